package com.evvalio.jiagallery.decorationdiary;

import com.selsavex.android.data.api.diary.IDiaryInteractor;
import com.selsavex.android.domain.diary.IDiaryPresenter;
import com.evvalio.jiagallery.base.AbsPresenter;

/**
 * Base of the old decoration diary presenters; subclasses set interactor to the one they create.
 */
public abstract class AbsDiaryPresenter extends AbsPresenter implements IDiaryPresenter {

    protected IDiaryInteractor interactor;
    private final IDiaryView diaryView;

    public AbsDiaryPresenter(IDiaryView view) {
        this.diaryView = view;
    }

    @Override
    public void share() {
        if (diaryView != null) {
            diaryView.share();
        }
    }
}
