/*
 * Drives the write-diary screen: it loads the decoration level for the current user and submits a
 * diary entry, editing an existing one or creating a new one. setView must be called first,
 * because each method returns early while the view is null. Each request has its own listener, and
 * every callback checks the view again in case it was replaced with null while the request ran.
 */
package com.selsavex.android.domain.diary;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.api.diary.IWriteDiaryInteractor;
import com.selsavex.android.data.api.diary.WriteDiaryInteractor;
import com.selsavex.android.data.entity.diary.DecorateLevelResponse;
import com.selsavex.android.data.entity.diary.DiaryBaseResult;

public class WriteDiaryPresenter implements IWriteDiaryPresenter {

    private IWriteDiaryInteractor interactor;
    private IWriteDiaryView view;

    public WriteDiaryPresenter() {
        interactor = new WriteDiaryInteractor();
    }

    @Override
    public void setView(final IWriteDiaryView view) {
        this.view = view;
    }

    /**
     * Progress is hidden on success and on failure. Only a result whose status equals "success"
     * updates the level; any other status leaves the view as it was.
     */
    @Override
    public void getDiaryInfoLevel() {
        if (view == null || interactor == null) {
            return;
        }
        view.showProgress();
        interactor.diaryInfoLevelRequest(view.userId(), new OnApiListener<DecorateLevelResponse>() {
            @Override
            public void onApiSuccess(String tag, DecorateLevelResponse result) {
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (result != null && result.status.equals("success")) {
                    view.setDecorateLevel(result.getDecorateLevel());
                }
            }

            @Override
            public void onApiFailure(String tag, int errorCode, Exception e) {
                if (view != null) {
                    view.hideProgress();
                }
            }
        });
    }

    /**
     * The view's diaryInfoId picks the path: 15 modifies the existing entry 15, while 0 or any
     * negative value creates a new one. Unlike getDiaryInfoLevel, no progress is shown here.
     */
    @Override
    public void submit() {
        if (view == null || interactor == null) {
            return;
        }
        if (view.diaryInfoId() > 0) {
            interactor.diaryInfoModify(view.userId(), view.diaryId(), view.diaryInfoId(), view.content(), view.images(), view.decorateLevel(), view.isGraduation(), new OnApiListener<String>() {

                @Override
                public void onApiSuccess(String tag, String result) {
                    if (view != null) {
                        view.submitSuccess();
                    }
                }

                @Override
                public void onApiFailure(String tag, int errorCode, Exception e) {
                    if (view != null) {
                        view.submitFailure();
                    }
                }
            });
        } else {
            // The create response comes back as a raw JSON string and is parsed only to check coin
            // qualification. addCoin runs before submitSuccess. An empty result skips parsing but
            // still counts as success.
            interactor.diaryInfoCreate(view.userId(), view.diaryId(), view.content(), view.images(), view.decorateLevel(), view.isGraduation(), new OnApiListener<String>() {

                @Override
                public void onApiSuccess(String tag, String result) {
                    if(!TextUtils.isEmpty(result)){
                        DiaryBaseResult baseResult = JSON.parseObject(result,DiaryBaseResult.class);
                        if(baseResult.isCoinQualified() && view != null) {//增加积分
                            view.addCoin();
                        }
                    }
                    if (view != null) {
                        view.submitSuccess();
                    }
                }

                @Override
                public void onApiFailure(String tag, int errorCode, Exception e) {
                    if (view != null) {
                        view.submitFailure();
                    }
                }
            });
        }
    }
}
