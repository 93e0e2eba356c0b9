package com.evvalio.jiagallery.mine.lv;

import com.evvalio.jiagallery.model.TaskList;

/**
 * Fetches the tasks that earn a user points.
 */
public interface IUserLvInteractor {

    void apiTask(String userId, OnApiListener listener);

    interface OnApiListener {
        void onApiTaskSuccess(TaskList taskList);

        void onApiTaskFailure();
    }
}
