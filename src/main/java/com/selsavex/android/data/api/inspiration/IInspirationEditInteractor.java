package com.selsavex.android.data.api.inspiration;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.inspiration.InspirationDetail;

/**
 * Requests of the inspiration upload page; every answer goes to the listener set with
 * setListener.
 */
public interface IInspirationEditInteractor {

    void setListener(ApiListener listener);

    void getFilterData();

    void getInspiration(int id);

    /**
     * params is {"designer_id","description","image_url","img_width","img_height",
     * "label_info_list"}.
     */
    void create(String params);

    /**
     * params is as for create, with "picture_id".
     */
    void update(String params);

    void deleteInspiration(String designerId, int pictureId);

    interface ApiListener {
        void onFilterDataSuccess(FilterResult result);

        void onFilterDataFailed();

        void onInspirationSuccess(InspirationDetail detail);

        void onInspirationFailed();

        void onCreateSuccess(BaseResult result);

        void onCreateFail();

        void onUpdateSuccess(BaseResult result);

        void onUpdateFail();

        void onDeleteSuccess(BaseResult result);

        void onDeleteFail();
    }
}
