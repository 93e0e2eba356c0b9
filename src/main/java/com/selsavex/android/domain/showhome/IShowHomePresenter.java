package com.selsavex.android.domain.showhome;

import com.selsavex.android.domain.IUiView;

/**
 * Show-home lists, feeds and profiles. Every answer reaches the view through setResponse; the view
 * tells the result classes apart.
 */
public interface IShowHomePresenter {

    void setView(IShowHomeView v);

    interface IShowHomeView extends IUiView {

        /**
         * The body of the list request the view wants next.
         */
        String getJson();

        String getUserId_2();

        void setResponse(Object response);

        void showFailedToast();
    }
}
