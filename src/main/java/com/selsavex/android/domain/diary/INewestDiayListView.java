/*
 * View contract for the newest diary list. It has separate success and fail callbacks for the
 * user's diaries and for a category's, success callbacks for adding and removing a favorite, and
 * delete, cover change and write-diary hooks.
 */
package com.selsavex.android.domain.diary;

import com.selsavex.android.data.entity.collect.CollectModel;
import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;

public interface INewestDiayListView {

    void showProgress();

    void hideProgress();

    void onGetUserDiaryFail();

    void onGetUserDiarySuccess(NewestDiaryListResponse list);

    void navigateToWriteDairy();

    void onGetSpecDiaryFail();

    void onGetSpecDiarySuccess(NewestDiaryListResponse list);

    void onAddFavoriteDiarySuccess(CollectModel model);

    void onRemFavoriteDiarySuccess(CollectModel model);

    void onDeleteDiarySuccess();

    void onCoverImageChange();
}
