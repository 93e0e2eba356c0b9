/*
 * Routes a chosen settings label to the view. Three labels open a page named by that label, one
 * shows the clear-cache dialog, one runs the version check, and any other label does nothing.
 */
package com.selsavex.android.domain.mine.settings;

public class MoreSettingPresenter implements IMoreSettingPresenter {
    private MoreSettingView view;

    @Override
    public void setView(MoreSettingView view) {
        this.view = view;
    }

    @Override
    public void optionSelect(String option) {
        switch (option) {
            case "关于我们":
            case "把大象家秀分享给好友":
            case "版权声明":
                view.toNextPage(option);
                break;
            case "清除缓存":
                view.showClearCacheDialog();
                break;
            case "版本检测":
                checkVersion();
                break;

            default:
                break;
        }
    }

    private void checkVersion() {
        // No request is made here; the view is always shown the no-newer-version dialog.
        view.showNoLatestDialog();
    }
}
