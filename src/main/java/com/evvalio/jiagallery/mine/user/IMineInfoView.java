/*
 * Lists what the user-info presenter calls on its screen: setters that push edited profile values
 * into the rows, access to the user id and host activity, a way to start activities for a result,
 * and progress show and hide. The budget, style and information-bean methods cover extra profile
 * fields that an implementation may ignore.
 */
package com.evvalio.jiagallery.mine.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evvalio.jiagallery.base.core.IUiView;
import com.evvalio.jiagallery.decorationdiary.write.StyleSelectActivity;
import com.evvalio.jiagallery.mine.user.beans.UserInformationBean;

import java.util.ArrayList;

public interface IMineInfoView extends IUiView {
    void setAvatar(String path);
    void setNickname(String nickname);
    void setEmail(String email);
    void setCity(String city);
    void setSex(String sex);
    void setMobile(String mobile);
    /**
     * Implementations return the application's value for this id.
     */
    String getUserId_2();
    /**
     * Lets the presenter start an editor screen whose result comes back through the activity's
     * onActivityResult.
     */
    void startActivityForResult(Intent intent, int code, @Nullable Bundle bundle);
    Activity getActivity();
    void setUserInfoMationShow(UserInformationBean userInformation);
    void setBudgetList(String[] budgetList);
    void setStyle(String styleStr);
    /**
     * An implementation may return null, as MineInfoActivity does.
     */
    ArrayList<StyleSelectActivity.Item> getStyleList();
    void showProgress();
    void hideProgress();
}
