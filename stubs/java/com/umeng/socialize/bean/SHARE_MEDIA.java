// Stand-in for Umeng share SHARE_MEDIA (not served by Maven Central): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, SINA
}
