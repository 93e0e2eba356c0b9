/*
 * Links the settings presenter, which receives a chosen option label, to a view that opens a page
 * or shows a dialog.
 */
package com.selsavex.android.domain.mine.settings;

import com.selsavex.android.domain.IUiView;

public interface IMoreSettingPresenter {
    void optionSelect(String option);

    void setView(MoreSettingView view);

    interface MoreSettingView extends IUiView {
        void toNextPage(String option);

        void showClearCacheDialog();

        void showNoLatestDialog();
    }
}
