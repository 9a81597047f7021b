/*
 * Stand-in for the QQ open SDK's callback (com.tencent.tauth.IUiListener), which no registry
 * serves: how a QQ share or sign-in ends.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
