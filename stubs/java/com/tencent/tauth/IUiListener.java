// Stand-in for the QQ open SDK (com.tencent.tauth.IUiListener): the outcome of a login or share.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
