package com.selsavex.android.domain.reservate;

import com.selsavex.android.domain.IUiView;

/**
 * Completing a requirement after the free-design form: house area, budget and start month.
 */
public interface IImproveInfoPresenter {

    void setView(IImproveInfoView view);

    void setBudget(String budget);

    void setTime(String time);

    /**
     * Whether the area entered is a usable number of square metres; shows the error if not.
     */
    boolean checkArea();

    void submit();

    interface IImproveInfoView extends IUiView {

        void setBack();

        void clearFocus();

        void setBudgetContent(String content);

        void setTimeContent(String content);

        void setAreaContent(String content);

        String getArea();

        String getBudget();

        String getTime();

        void showErrorPrompt(String content);

        void showNormalPrompt();

        /**
         * {bid_detail_id, build_area, budge, decoration_time}
         */
        String getParamJson();

        void updateSuccess();
    }
}
