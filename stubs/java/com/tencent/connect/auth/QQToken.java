// Stand-in for the QQ open SDK QQToken (not served by Maven Central): the token of a QQ session that is never signed in.
package com.tencent.connect.auth;

public class QQToken {
    public QQToken(String appId) {
    }
}
