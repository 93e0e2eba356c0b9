/*
 * Binds and unbinds third-party accounts for the security settings screen through a
 * SafeSettingInteractor created in the constructor. Each call shows progress and passes its own
 * anonymous listener, which hides progress and branches on the response code; network failures
 * only hide progress. The view can be replaced or cleared with setView, and every callback
 * rechecks it, so a reply arriving after the view is gone is dropped.
 */
package com.selsavex.android.domain.mine.settings;

import android.util.Log;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.mine.SafeSettingInteractor;
import com.selsavex.android.data.entity.StatusResult;
import com.selsavex.android.data.entity.login.BindThirdResponse;
import com.selsavex.android.data.entity.login.BindUserInfo;
import com.selsavex.android.data.entity.login.LoginParams;

public class SafeSettingPresenter implements ISafeSettingPresenter {
    private ISafeSettingView view;
    private SafeSettingInteractor mInteractor;

    public SafeSettingPresenter(ISafeSettingView view) {
        this.view = view;
        this.mInteractor = new SafeSettingInteractor();
    }

    @Override
    public void setView(ISafeSettingView view) {
        this.view = view;
    }

    @Override
    public void bindThirdAccount(LoginParams params) {
        // Nothing is sent without a view to report to or without login parameters.
        if (view == null) {
            return;
        }

        if (null == params) {
            return;
        }

        view.showProgress();
        mInteractor.bindThirdAccount(params, new OnApiListener<BindThirdResponse>() {
            @Override
            public void onApiSuccess(String tag, BindThirdResponse response) {
                Log.i("loginSafeSetting", "UserResponse:" + response.toString());
                if (view == null) {
                    return;
                }
                view.hideProgress();

                BindUserInfo bindUserInfo;
                int code = response.getCode();
                // Code 200 passes the bound user info to the view and shows a success toast. Code
                // 500 also carries user info, which goes to onBindThirdFailed. Any other code only
                // shows the server message.
                switch (code) {
                    case 200:
                        bindUserInfo = response.getBindUserInfo();
                        view.onBindThirdSuccess(bindUserInfo);
                        view.showToast("绑定成功");
                        break;
                    case 500:
                        bindUserInfo = response.getBindUserInfo();
                        view.onBindThirdFailed(bindUserInfo);
                        break;
                    default:
                        view.showToast(response.getMessage());
                        break;
                }
            }

            @Override
            public void onApiFailure(String tag, int code, Exception exception) {
                if (view != null) {
                    view.hideProgress();
                }
            }
        });
    }

    @Override
    public void unBindThirdAccount(final int type) {
        if (view == null) {
            return;
        }

        view.showProgress();
        // The request body comes from the view. type is not sent but is captured so the callbacks
        // can report which account changed.
        mInteractor.unBindThirdAccount(view.getUnbindJson(), new OnApiListener<StatusResult>() {
            @Override
            public void onApiSuccess(String tag, StatusResult result) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                // Status 200 marks the account unbound and shows the server message. Status 502
                // goes to onUnbindFailed with no toast, and any other status shows the message
                // only.
                if (200 == result.getStatusCode()) {
                    view.onUnbindSuccess(type);
                    view.showToast(result.getMsg());
                } else if (502 == result.getStatusCode()) {
                    view.onUnbindFailed(type);
                } else {
                    view.showToast(result.getMsg());
                }
            }

            @Override
            public void onApiFailure(String tag, int code, Exception exception) {
                if (view != null) {
                    view.hideProgress();
                }
            }
        });
    }
}
