// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.common.UiError (an error reported to a listener).
package com.sina.weibo.sdk.common;

public class UiError {
}
