// Stand-in for the Tencent QQ SDK's com.tencent.tauth.UiError (an error reported to a listener).
package com.tencent.tauth;

public class UiError {
}
