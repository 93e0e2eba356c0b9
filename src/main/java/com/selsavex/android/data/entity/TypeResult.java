package com.selsavex.android.data.entity;

/**
 * Answer of an album request: statusCode 200 when done, and type telling which change was made (1 album deleted, 2 picture added, 3 pictures moved, 4 pictures removed).
 */
public class TypeResult extends BaseResult {
    private int statusCode;
    private int type;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
