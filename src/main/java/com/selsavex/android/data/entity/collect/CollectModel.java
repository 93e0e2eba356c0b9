/*
 * Holds the outcome of collect, like and unlike calls; status and message stay as the server's
 * strings.
 */
package com.selsavex.android.data.entity.collect;

/**
 * Answer of a collect, like or unlike request.
 */
public class CollectModel {

    private String status;
    private String message;
    /**
     * Defaults to 0 when the key is absent, and this class never changes it.
     */
    private int count;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
