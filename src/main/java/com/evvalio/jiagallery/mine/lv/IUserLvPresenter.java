package com.evvalio.jiagallery.mine.lv;

import com.evvalio.jiagallery.base.core.IPresenter;

/**
 * Loads the task list of the user level page.
 */
public interface IUserLvPresenter extends IPresenter {

    void getJobMessage();
}
