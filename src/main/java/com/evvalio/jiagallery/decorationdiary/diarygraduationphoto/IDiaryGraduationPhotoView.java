/*
 * Contract of the graduation photo pager screen: a collectable diary view plus title and content,
 * title bar toggling and the bid and quote actions.
 */
package com.evvalio.jiagallery.decorationdiary.diarygraduationphoto;

import com.selsavex.android.domain.diary.IDiaryPresenter;

public interface IDiaryGraduationPhotoView extends IDiaryPresenter.ICollectableDiaryView {

    void setTitleAndContent();

    void changeTitleStatus();

    boolean getTitleStatus();

    void doBid();

    void doQuote();
}
