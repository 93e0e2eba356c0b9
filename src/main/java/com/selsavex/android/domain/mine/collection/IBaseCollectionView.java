package com.selsavex.android.domain.mine.collection;

import java.util.List;

/**
 * A paged list screen fed by a collection presenter.
 */
public interface IBaseCollectionView<Entity> {

    int pageIndex();

    int pageSize();

    String getUserId();

    void setList(List<Entity> list);

    void setTotalCount(int total);

    void loadComplete();

    void loadFailure();

    void showFailedToast();

    void hideProgress();
}
