/*
 * A WebViewClient that hands requests for URLs not containing the home URL to ADFilterTool and
 * answers matches with an empty response. Every other request goes to the default handling.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class NoAdWebViewClient extends WebViewClient {
    private Context context;
    private String homeurl;

    public NoAdWebViewClient(Context context, String homeurl)
    {
        super();
        this.context = context;
        this.homeurl = homeurl;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url)
    {
        // The URL is lowercased before the contains check, so homeurl only matches if it is
        // lowercase. The lowercased URL is also what gets passed to super.
        url = url.toLowerCase();
        if(!url.contains(homeurl))
        {
            if(ADFilterTool.hasAd(context, url))
            {
                // 拦截广告请求，返回空响应
                return new WebResourceResponse(null,null,null);
            }
            return super.shouldInterceptRequest(view, url);
        }
        else
            return super.shouldInterceptRequest(view, url);
    }
}
