/*
 * Declares the contract between the bind-or-replace phone dialog and its presenter. The view
 * supplies the JSON body for each request and receives results, and the presenter has one method
 * per server call.
 */
package com.selsavex.android.domain.mine.mobile;

import com.selsavex.android.domain.IUiView;

public interface IBindMobile2Presenter {

    interface IBindMobileView extends IUiView {
        String getCaptchaJson();//获取短信验证码

        void showGraphEdit(String captcha, String captchaId);//显示图像验证码

        String getGraphCaptchaJson();//获取图像验证码

        void disableSendBtn();//禁用验证码按钮

        void sendSuccess();//短信验证码发送成功

        /**
         * The presenter sends this same body for both binding and replacing the number.
         */
        String getSubmitJson();//获取提交数据

        void bindSuccess();//绑定/替换成功

        String getValidateJson();//获取校验数据

        void showToast(String message);//显示消息通知

        void hideDialog();//隐藏手机号码绑定和替换对话框
    }

    void setView(IBindMobileView view);

    void getCaptcha();

    void getGraphCaptcha();

    void updateMobile();

    void validateMobile();

    void bindMobile();//绑定手机号
}
