package com.selsavex.android.domain.label;

import com.selsavex.android.data.entity.label.LabelListResult;
import com.selsavex.android.domain.IUiView;

/**
 * The label categories a picture of one module can be tagged with.
 */
public interface ILabelPresenter {

    void getLabelList();

    interface ILabelView extends IUiView {

        /**
         * The module asking for labels (13 for show-home pictures).
         */
        int getModuleId();

        void setLabelList(LabelListResult result);
    }
}
