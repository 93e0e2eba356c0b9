package com.selsavex.android.domain.inspiration;

import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.inspiration.InspirationDetail;

/**
 * Uploading, editing and deleting a designer's inspiration picture.
 */
public interface IInspirationEditPresenter {

    void setView(IInspirationEditView view);

    void onViewDestroy();

    /**
     * The label categories (space, style…) to pick tags from.
     */
    void getFilterData();

    void getInspiration(int id);

    void submit(String params, boolean isUpdate);

    void delete(String designerId, int pictureId);

    interface IInspirationEditView {
        void showProgress();

        void hideProgress();

        void setFilterResult(FilterResult result);

        void setInspirationDetail(InspirationDetail detail);

        void onSubmitSuccess();

        void onDeleteSuccess();
    }
}
