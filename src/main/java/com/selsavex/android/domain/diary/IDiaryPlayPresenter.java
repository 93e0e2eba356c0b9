/*
 * Diary play presenter: checks and toggles the collect state on a collectable diary view.
 */
package com.selsavex.android.domain.diary;

public interface IDiaryPlayPresenter extends IDiaryPresenter {

    void isCollection();

    void collect();

    interface IDiaryPlayView extends ICollectableDiaryView {
    }
}
