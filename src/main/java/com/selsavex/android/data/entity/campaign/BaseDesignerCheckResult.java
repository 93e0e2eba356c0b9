package com.selsavex.android.data.entity.campaign;

/**
 * Answer of a designer check before grabbing an order: statusCode says which dialog to show and message is its text.
 */
public class BaseDesignerCheckResult {

    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
