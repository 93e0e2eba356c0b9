package com.selsavex.android.domain.mine.works;

/**
 * The designer's works page: four tabs (design cases, articles, show-homes, diaries).
 */
public interface IMyWorksPresenter {

    void setView(IMyWorksView view);

    /**
     * @param checkId the id of the checked tab button
     */
    void switchTab(int checkId);

    interface IMyWorksView {
        void queryCurrentTabFragment(int checkId);

        void showProgressDialog();

        void dismissProgressDialog();

        void showFailedToast();

        void showTabName(String name, int position);

        void hideBottomButton();

        void showBottomButton();
    }
}
