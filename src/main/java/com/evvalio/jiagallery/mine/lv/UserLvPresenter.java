/*
 * Fetches the user's task list for the level screen. getJobMessage passes the view's user id to
 * the interactor, whose success callback fills the view with the task type and tasks and whose
 * failure callback shows a toast.
 */
package com.evvalio.jiagallery.mine.lv;

import android.text.TextUtils;

import com.evvalio.jiagallery.base.AbsPresenter;
import com.evvalio.jiagallery.model.TaskList;
import com.evvalio.jiagallery.utils.Log;

public class UserLvPresenter extends AbsPresenter implements IUserLvPresenter, IUserLvInteractor.OnApiListener {

    private IUserLvView view;

    private final IUserLvInteractor interactor = new UserLvInteractor();

    @Override
    public void getJobMessage() {
        // No request is sent before setView is called or when the user id is empty.
        if(view  == null)
            return;
        String userid = view.getUserid();
        if(TextUtils.isEmpty(userid))
            return;
        interactor.apiTask(userid, this);
    }

    @Override
    public void onApiTaskSuccess(TaskList taskList) {
        view.setJobType(taskList.getTaskType());
        view.setUserTasks(taskList.getTasks());
    }

    @Override
    public void onApiTaskFailure() {
        Log.d(getClass().getSimpleName(), "getTask failed");
        view.showToast("获取任务列表失败");
    }

    public void setView(IUserLvView view){
        this.view = view;
    }
}
