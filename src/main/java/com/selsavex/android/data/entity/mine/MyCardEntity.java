package com.selsavex.android.data.entity.mine;

/**
 * The designer card image, a base64 JPEG in record.
 */
public class MyCardEntity {

    private String record;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

}
