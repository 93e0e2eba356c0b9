/*
 * Plain holder of one reservation line. Every field, the time included, is kept as the text the
 * server sent, and nothing here parses, formats or checks it. It is Serializable, so it can be
 * passed whole.
 */
package com.selsavex.android.data.entity;

import java.io.Serializable;

/**
 * One of the day's reservations as the reservation forms list them: where, which phone (masked)
 * and when.
 */
public class DailyInfoItem implements Serializable {
    private String name;
    private String city;
    private String area;
    private String phone;
    /**
     * A string, not a date, so any sorting or reformatting is left to the caller.
     */
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
