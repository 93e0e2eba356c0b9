/*
 * A mutable holder for six text values shown on a user info page, each with a getter and setter
 * that only read or write the field. Nothing is checked or converted.
 */
package com.evvalio.jiagallery.mine.user.beans;

/**
 * Decoration details of an ordinary user, shown on the user info page.
 */
public class UserInformationBean {

    /**
     * All six fields start null on a new object and every setter stores null as given, so a page
     * that shows them must handle null itself.
     */
    private String nickname;
    private String city;
    private String sex;
    private String budget;
    private String style;
    private String area;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
