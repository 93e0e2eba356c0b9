package com.evvalio.jiagallery.login2;

import android.text.TextUtils;

import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.model.UserInfo;
import com.selsavex.android.data.entity.User;

/**
 * Turns the user a sign-in returned into the app's UserInfo.
 */
public class UserDataMapper {

    private UserDataMapper() {
    }

    /**
     * The session that came with the user is kept as the app's session too, since the password
     * and account calls that follow a sign-in send it. A null user gives null.
     */
    public static UserInfo transform(User user) {
        if (user == null) {
            return null;
        }
        if (!TextUtils.isEmpty(user.getSessionId())) {
            MainApplication.getInstance().saveSession(user.getSessionId());
        }
        UserInfo info = new UserInfo();
        info.user_id = user.getUserId();
        info.nickname = user.getNickname();
        info.photo_url = user.getPhotoUrl();
        info.phone = user.getPhone();
        info.identity = user.getIdentity();
        info.sex = user.getSex();
        info.city = user.getCity();
        info.mail = user.getMail();
        info.wxAccountName = user.getWxAccountName();
        info.wbAccountName = user.getWbAccountName();
        info.qqAccountName = user.getQqAccountName();
        info.designer = user.getDesigner();
        return info;
    }
}
