// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage: the message to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    /**
     * There is no textObject or imageObject here, unlike the SDK's message.
     */
    public WebpageObject mediaObject;
}
