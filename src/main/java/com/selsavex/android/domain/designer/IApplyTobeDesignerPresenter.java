package com.selsavex.android.domain.designer;

import com.selsavex.android.domain.IUiView;

/**
 * Sends the designer form: a new application, or changes to an existing designer.
 */
public interface IApplyTobeDesignerPresenter {

    void createDesigner();

    void updateDesigner();

    interface IApplyTobeDesignerView extends IUiView {
        void showToast(String msg);

        /**
         * The request body: {"app_version","designer":{...}} built from the three steps.
         */
        String getJsonParams();

        void createDesignerSuccess();
    }
}
