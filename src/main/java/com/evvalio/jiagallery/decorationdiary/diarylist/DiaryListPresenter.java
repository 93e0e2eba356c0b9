/*
 * Connects a diary detail view to its interactor: each user action reads its arguments from the
 * view and calls the interactor, which reports back through the listener callbacks implemented
 * here, and those callbacks update the view. The same interactor instance is stored here and in
 * the base presenter's field, so both sides drive one object. Loading a diary brackets the request
 * with the view's progress indicator. Favoriting sets a collecting flag on the view while a
 * request runs, and a failure clears it.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.text.TextUtils;

import com.selsavex.android.data.api.diary.IDiaryListInteractor;
import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.diary.Diary;
import com.selsavex.android.domain.diary.IDiaryListPresenter;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.decorationdiary.AbsDiaryPresenter;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.utils.Log;

public class DiaryListPresenter extends AbsDiaryPresenter implements IDiaryListPresenter, IDiaryListInteractor.OnUpdateDiaryListListener {
    private IDiaryListView view;
    private IDiaryListInteractor interactor;

    public DiaryListPresenter(IDiaryListView view) {
        super(view);
        this.view = view;
        // The presenter registers itself as the interactor's listener, and the next assignment
        // shares this instance with AbsDiaryPresenter, so calls made by the base class use the
        // same interactor and their results return here.
        interactor = new DiaryListInteractor(this);
        super.interactor = interactor;
    }

    @Override
    public void getDiaryList() {
        // The progress shown here is hidden again in both onGetDiaryListSuccess and
        // onGetDiaryListFailure.
        view.showProgress();
        interactor.getDiaryList(view.getDiaryId(), view.getUserId_2(), view.getDeviceId_2(),
                view.getAppVersion(), view.getSourceFrom());
    }

    /**
     * 检查日记的收藏状态
     */
    @Override
    public void checkFavoriteStatus() {
        String diaryId = view.getDiaryId();
        // Both guards stop before any request is sent; an empty id only logs, and the view's
        // collection state is left untouched.
        if(TextUtils.isEmpty(diaryId)) {
            Log.e("DiaryId is null");
            return;
        }

        String userId = view.getUserId_2();
        if(TextUtils.isEmpty(userId)) {
            Log.e("user id is null");
            return;
        }

        interactor.getFavoriteStatus (diaryId, userId, view.getDiaryCollectEntityType());
    }

    /**
     * 收藏日记
     */
    @Override
    public void collectDiary() {
        // A signed-out user is sent to login instead of toggling anything.
        if(TextUtils.isEmpty(view.getUserId_2())) {
            view.navigateToLogin();
            return;
        }

        // Toggles the state: an already collected diary is removed, otherwise it is added. The
        // collecting flag is set first; the failure callbacks clear it, and the success callbacks
        // instead report the new state through favoriteOperate.
        if (view.isDiaryCollected()) {
            view.setIsCollecting(true);
            interactor.delFavoriteDiary(view.getDiaryId() + "", view.getUserId_2(), view.getDiaryCollectEntityType());
        } else {
            view.setIsCollecting(true);
            interactor.addFavoriteDiary(view.getDiaryId() + "", view.getUserId_2(), view.getDiaryCollectEntityType());
        }
    }

    /**
     * 收藏日记成功
     */
    @Override
    public void onAddFavoriteDiarySuccess() {
        view.favoriteOperate(true);
    }

    /**
     * 收藏日记失败
     */
    @Override
    public void onAddFavoriteDiaryFailure() {
        view.setIsCollecting(false);
    }

    /**
     * 取消收藏日记成功
     */
    @Override
    public void onDelFavoriteDiarySuccess() {
        view.favoriteOperate(false);
    }

    /**
     * 取消收藏日记失败
     */
    @Override
    public void onDelFavoriteDiaryFailure() {
        view.setIsCollecting(false);
    }

    @Override
    public void onGetFavortieStatusFailure() {

    }

    /**
     * 获得日记收藏状态
     *
     * @param isFavorite
     * @param collectionCount
     */
    @Override
    public void onGetFavortieStatusSuccess(boolean isFavorite, int collectionCount) {
        view.setCollection(isFavorite, collectionCount);
    }

    /**
     * on get diary list success
     *
     * @param result
     */
    @Override
    public void onGetDiaryListSuccess(Diary result) {
        view.hideProgress();
        // Progress is hidden before this check, so a null result still clears the spinner but sets
        // nothing on the view.
        if (result == null) {
            return;
        }
        //每次打开就给用户金币
        if (!TextUtils.isEmpty(view.getUserId_2())) {
            // Only signed-in users trigger the reward request, and it is sent again on every
            // successful non-null load.
            RequestUtil.userGoldCoinsApi(view.getUserId_2(), "XW00010", view.getDiaryId(), "查看日记");
        }
        view.setDiary(result);
    }

    /**
     * on get diary list failure
     */
    @Override
    public void onGetDiaryListFailure() {
        view.hideProgress();
    }

    /**
     * on attention success
     *
     * @param result
     */
    @Override
    public void onAttentionSuccess(FollowResult result) {
        view.attentionSuccess(result);
    }

    /**
     * on attention failed
     */
    @Override
    public void onAttentionFailed() {
        view.attentionFail();
    }


    @Override
    public void onLikeChange(int id, boolean isLiked, String userId, int likeType) {
        // isLiked is the new state: true sends likeDiary and false sends unLikeDiary, each with
        // the same id, user and like type.
        if (isLiked) {
            interactor.likeDiary(id, userId, likeType);
        } else {
            interactor.unLikeDiary(id, userId, likeType);
        }
    }

    @Override
    public void attention(String followUserId, boolean isAttention) {
        // The follower id comes from MainApplication, not from the view, and the flag is inverted:
        // a currently followed user (true) sends false, and the reverse.
        interactor.attention(MainApplication.getInstance().getUserId_2(),
                followUserId, !isAttention);
    }


}
