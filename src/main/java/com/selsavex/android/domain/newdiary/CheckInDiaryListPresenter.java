/*
 * Drives a check-in diary list screen: the full list, the user's own list, filter options and
 * diary deletion are all requested through one interactor, and its success and failure callbacks
 * forward results to the view. Every failure goes to the same view.setResponseFail. Filter results
 * are changed before display: each label category gets an extra checked label with id -1 at the
 * front of its label list.
 */
package com.selsavex.android.domain.newdiary;

import android.content.Context;
import android.util.Log;

import com.selsavex.android.data.api.newdiary.CheckInDiaryListInteractor;
import com.selsavex.android.data.api.newdiary.listener.CheckInDiaryListApiListener;
import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.new_diary.DiaryListResultBean;

public class CheckInDiaryListPresenter implements ICheckInDiaryListPresenter, CheckInDiaryListApiListener {

    /**
     * Created once in the constructor with this presenter as its listener, so all request outcomes
     * come back to the callbacks below.
     */
    private final CheckInDiaryListInteractor mInteractor;
    /**
     * Stays null until setView. The callbacks check it, but getFilterData reads it directly, so
     * setView must come before that call.
     */
    ICheckInDiaryListView view;

    public CheckInDiaryListPresenter() {
        mInteractor = new CheckInDiaryListInteractor();
        mInteractor.setListener(this);
    }

    @Override
    public void getDiaryListData(String json) {
        mInteractor.getCheckInListData(json);
    }

    @Override
    public void getMineDiaryListData(String json) {
        mInteractor.getMineCheckInListData(json);
    }

    @Override
    public void getFilterData(Context context) {
        mInteractor.getFilterData(view.getAppVersion());
    }

    @Override
    public void setView(ICheckInDiaryListView view) {
        this.view = view;
    }

    @Override
    public void deleteDiary(String userId, String mDiaryId) {
        mInteractor.deleteDiary(userId, mDiaryId);
    }

    @Override
    public void onApiFailedDirayList(String errorMessage) {
        if (view != null)
            view.setResponseFail(errorMessage);
    }

    @Override
    public void onApiFailedFilterData(String errorMessage) {
        if (view != null)
            view.setResponseFail(errorMessage);
    }

    @Override
    public void onApiSuccessDirayList(DiaryListResultBean diaryResultList) {
        Log.e("diarylist", "data:" + diaryResultList.toString());
        if (view != null)
            view.setResponse(diaryResultList);
    }

    @Override
    public void onApiSuccessFilterData(FilterResult entity) {
        if (view == null)
            return;
        // A failed result or a missing category list reaches the view unchanged.
        if (entity.isSuccess() && entity.labelCategoryList != null) {
            for (FilterResult.LabelCategory labelCategory : entity.labelCategoryList) {

            }
            // For categories 0 to 3 the inserted label name is the Chinese word for style, floor
            // area, layout and budget in that order; a fifth or later category gets an empty name.
            // For example, with four categories, category 2's list becomes the layout label
            // followed by its original labels. Each category's label list must be non-null and
            // accept add(0, ...).
            for (int i = 0; i < entity.labelCategoryList.size(); i++) {
                FilterResult.Label label = new FilterResult.Label();
                label.setId(-1);
                String label_name = "";
                switch (i) {
                    case 0:
                        label_name = "风格";
                        break;
                    case 1:
                        label_name = "面积";
                        break;
                    case 2:
                        label_name = "户型";
                        break;
                    case 3:
                        label_name = "预算";
                        break;
                }
                label.setLabel_name(label_name);
                label.setCheck(true);
                entity.labelCategoryList.get(i).getLabel_list().add(0, label);
            }
        }
        // Reached both when the categories were extended and when they were left as they came.
        view.setFilterData(entity);
    }

    /**
     * 日记删除
     *
     * @param baseResult
     */
    @Override
    public void onApiSuccessDeleteDiray(BaseResult baseResult) {
        if (view == null)
            return;
        view.setResponseDelDiary(baseResult);
    }

    @Override
    public void onApiFailedDeleteDiray(String errorMessage) {
        if (view == null)
            return;
        view.setResponseFail(errorMessage);
    }
}
