// Stand-in for the QQ open SDK IUiListener (not served by Maven Central): result callback of QQ calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
