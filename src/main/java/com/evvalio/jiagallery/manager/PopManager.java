package com.evvalio.jiagallery.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.DialogUtils;

/**
 * Shows the app's one-time popups, one at a time, in order: the updated user agreement, the
 * designer card offer (designers whose card is not activated), then the bind-phone reminder
 * (logged-in users without a phone). Each is shown once per install. The agreement dialog posts
 * EventCheckPop when closed, which brings the next one.
 */
public class PopManager {

    static final String KEY_AGREEMENT = "isShowAgreementUpdate";
    static final String KEY_DESIGNER_CARD = "isShowDesignerCard";
    static final String KEY_BIND_PHONE = "isShowBindPhoneDialog";

    public static void checkPop(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!SpManager.getBoolean(KEY_AGREEMENT, false)) {
            SpManager.setBoolean(KEY_AGREEMENT, true);
            DialogUtils.showAgreementUpdate(activity);
            return;
        }
        MainApplication app = MainApplication.getInstance();
        if (!app.getLoginStatus()) {
            return;
        }
        UserInfo userInfo = app.getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (app.isDesigner() && userInfo.getDesigner() != null
                && TextUtils.isEmpty(userInfo.getDesigner().getCardActivationTime())
                && !SpManager.getBoolean(KEY_DESIGNER_CARD, false)) {
            SpManager.setBoolean(KEY_DESIGNER_CARD, true);
            DialogUtils.showDesignerDialog(activity);
            return;
        }
        if (TextUtils.isEmpty(userInfo.phone) && !SpManager.getBoolean(KEY_BIND_PHONE, false)) {
            SpManager.setBoolean(KEY_BIND_PHONE, true);
            DialogUtils.showBindDialog(activity);
        }
    }
}
