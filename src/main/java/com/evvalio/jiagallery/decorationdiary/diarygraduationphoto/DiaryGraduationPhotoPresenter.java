package com.evvalio.jiagallery.decorationdiary.diarygraduationphoto;

import com.evvalio.jiagallery.decorationdiary.AbsCollectDiaryPresenter;

/**
 * Collect state, sharing, the title bar and the bottom buttons of the graduation photo pager.
 */
public class DiaryGraduationPhotoPresenter extends AbsCollectDiaryPresenter {

    private final IDiaryGraduationPhotoView view;

    public DiaryGraduationPhotoPresenter(IDiaryGraduationPhotoView view) {
        super(view);
        this.view = view;
    }

    /**
     * Shows the title bar and bottom buttons when hidden, hides them when shown.
     */
    public void setTitleStatus() {
        view.changeTitleStatus();
    }

    public void doBid() {
        view.doBid();
    }

    public void doQuote() {
        view.doQuote();
    }
}
