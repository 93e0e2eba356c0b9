package com.selsavex.android.domain.designcase;

/**
 * The screen holding the booking form of a case.
 */
public interface CaseDetailView {

    void clearFocus();

    String getName();

    String getNameError();

    String getPhone();

    String getPhoneError();

    String getArea();

    String getAreaError();

    void hideReminder();

    void showReminder(String reminder);

    void selectCity();

    void setBudget(String budget);

    void setTime(String time);

    void showBudgetWindow();

    void showTimeWindow();

    void toDesignerPage();

    /**
     * The form as the JSON body of the reservation request.
     */
    String getSubmitJson();

    void submitSuccess();

    void hideProgress();
}
