package com.selsavex.android.domain.designcase;

/**
 * The booking form on the case-detail page: field checks, pickers and submit.
 */
public interface ICaseDetailPresenter {

    void setView(CaseDetailView view);

    void clearFocus();

    boolean checkName();

    boolean checkPhone();

    boolean checkArea();

    void hideReminder();

    void showReminder(String reminder);

    void selectCity();

    void setBudget(String budget);

    void setTime(String time);

    void showBudgetWindow();

    void showTimeWindow();

    void toDesignerPage();

    void submit();
}
