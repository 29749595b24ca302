// Stand-in for OkGo 2.x com.lzy.okgo.cache.CacheMode (the cache mode setting; the stand-in keeps no cache).
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * Only this constant exists here; OkGo 2.x also defines DEFAULT, NO_CACHE and its other cache
     * modes.
     */
    FIRST_CACHE_THEN_REQUEST
}
