package com.evvalio.jiagallery.model;

/**
 * Answer of a user info update: the status and the message shown to the user.
 */
public class UserInfoResponse {

    public String status;

    public String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
