/*
 * Contract between the magazine list screen and its presenter: the view supplies the paging body
 * and receives each loaded page through setResult.
 */
package com.selsavex.android.domain.magazine;

import com.selsavex.android.data.entity.magazine.MagazineListResult;
import com.selsavex.android.domain.IUiView;

/**
 * The list of magazines, page by page.
 */
public interface IMagazineListPresenter {

    void setView(View view);

    void getMagazineList();

    interface View extends IUiView {
        /**
         * {"page_index","page_size"}.
         */
        String getParamsJson();

        void setResult(MagazineListResult result);
    }
}
