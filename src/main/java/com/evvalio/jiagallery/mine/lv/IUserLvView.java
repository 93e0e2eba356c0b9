package com.evvalio.jiagallery.mine.lv;

import com.evvalio.jiagallery.model.UserTask;

import java.util.ArrayList;

/**
 * The user level page as UserLvPresenter sees it.
 */
public interface IUserLvView {

    String getUserid();

    void setJobType(String type);

    void setUserTasks(ArrayList<UserTask> list);

    void showToast(String msg);
}
