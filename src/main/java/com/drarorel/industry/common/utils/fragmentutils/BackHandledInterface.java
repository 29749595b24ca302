package com.drarorel.industry.common.utils.fragmentutils;

/**
 * @Package: com.drarorel.industry.common.utils.fragmentutils
 */

public interface BackHandledInterface {
    /**
     * 主页面会用它把 selectedFragment 传进来
     *
     * @param selectedFragment
     */
    void setSelectedFragment(BackHandledFragment selectedFragment);
}
