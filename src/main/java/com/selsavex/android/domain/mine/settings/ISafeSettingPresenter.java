package com.selsavex.android.domain.mine.settings;

import com.selsavex.android.data.entity.login.BindUserInfo;
import com.selsavex.android.data.entity.login.LoginParams;
import com.selsavex.android.domain.IUiView;

/**
 * Binds and unbinds the third-party accounts of the logged-in user.
 */
public interface ISafeSettingPresenter {

    void setView(ISafeSettingView view);

    void bindThirdAccount(LoginParams params);

    /**
     * @param type the account kind, handed back to the view with the answer
     */
    void unBindThirdAccount(int type);

    interface ISafeSettingView extends IUiView {
        void showToast(String msg);

        void onBindThirdSuccess(BindUserInfo bindUserInfo);

        /**
         * The account is already bound to the user described by userInfo.
         */
        void onBindThirdFailed(BindUserInfo userInfo);

        /**
         * The unbind request body: {"deviceid","client_ip","user_id","td_type"}.
         */
        String getUnbindJson();

        void onUnbindSuccess(int unbindType);

        void onUnbindFailed(int unbindType);
    }
}
