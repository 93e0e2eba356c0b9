package com.evvalio.jiagallery.decorationdiary.diaryplay;

import com.selsavex.android.domain.diary.IDiaryPlayPresenter;
import com.evvalio.jiagallery.decorationdiary.AbsCollectDiaryPresenter;

/**
 * Collect state and sharing for the full-screen diary picture pager.
 */
public class DiaryPlayPresenter extends AbsCollectDiaryPresenter implements IDiaryPlayPresenter {

    public DiaryPlayPresenter(IDiaryPlayView view) {
        super(view);
    }
}
