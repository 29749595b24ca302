// Stand-in for the Tencent QQ SDK's com.tencent.connect.auth.QQToken (the QQ session's token).
package com.tencent.connect.auth;

public class QQToken {
}
