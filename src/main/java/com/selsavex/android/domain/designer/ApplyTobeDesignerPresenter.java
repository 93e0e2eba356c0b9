/*
 * Both public methods go through send, which shows progress, posts the view's JSON body and routes
 * the answer. Status "success" ends in createDesignerSuccess. Otherwise the server's message is
 * toasted, or a generic failure toast is shown when there is no message. The view is fixed at
 * construction.
 */
package com.selsavex.android.domain.designer;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.domain.BaseUiPresenter;

/**
 * Sends the designer application (status "N") or the changed designer data (status "A"). The
 * server answers status "success" when it took the form.
 */
public class ApplyTobeDesignerPresenter extends BaseUiPresenter<IApplyTobeDesignerPresenter.IApplyTobeDesignerView>
        implements IApplyTobeDesignerPresenter {

    private static final String HOST = "http://wap.example/v1.2.4";

    public ApplyTobeDesignerPresenter(IApplyTobeDesignerView view) {
        setView(view);
    }

    @Override
    public void createDesigner() {
        send(String.format("%s/hybrid/designer/create", HOST));
    }

    @Override
    public void updateDesigner() {
        send(String.format("%s/hybrid/designer/update", HOST));
    }

    /**
     * Create and update take the same body from getJsonParams, so only the url differs between
     * them.
     */
    private void send(String url) {
        view.showProgress();
        post(url, view.getJsonParams(), BaseResult.class, new Answer<BaseResult>() {
            @Override
            public void onAnswer(BaseResult result) {
                // The status is compared exactly, so any other value counts as a refusal.
                if ("success".equals(result.status)) {
                    view.createDesignerSuccess();
                } else if (result.getMessage() != null) {
                    view.showToast(result.getMessage());
                } else {
                    view.showFailedToast();
                }
            }
        });
    }
}
