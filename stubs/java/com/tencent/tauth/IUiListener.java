/*
 * Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth; the SDK is not served by the
 * registry): the result callback of a QQ share.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
