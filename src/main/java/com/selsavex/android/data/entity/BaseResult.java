package com.selsavex.android.data.entity;

import java.io.Serializable;

/**
 * Envelope of most answers: status "success" means the call worked; message says why not.
 */
public class BaseResult implements Serializable {
    public String status;
    public String message;

    public boolean isSuccess() {
        return "success".equals(status);
    }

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
