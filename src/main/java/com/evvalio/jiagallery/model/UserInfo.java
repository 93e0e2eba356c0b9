/*
 * A mutable record of one user's profile, rewards and unread or total counters.
 * RequestUtil.getUser parses the user info answer into it and, for the signed-in user, hands it to
 * the app to keep. Every field is public and also has a getter and setter that do nothing else, so
 * writing a field directly and calling its setter have the same effect. No method checks, converts
 * or derives any value.
 */
package com.evvalio.jiagallery.model;

import com.selsavex.android.data.entity.Designer;

/**
 * The signed-in user as the app keeps it (MainApplication.getUserInfo); identity "1" is a designer,
 * "0" a home owner. Signed out, the id, name, photo and phone are empty strings.
 */
public class UserInfo {
    /**
     * Only these four fields start as empty strings. Every other String field starts null, so
     * identity, mail, sex, city and the account names still need null checks. RequestUtil.getUser
     * treats a parsed answer whose user_id is empty as a failure.
     */
    public String user_id = "";
    public String nickname = "";
    public String photo_url = "";
    public String phone = "";
    /**
     * Kept as text, so any test on it must compare with the strings "1" or "0", not with numbers.
     */
    public String identity;
    public String mail;
    public String sex;
    public String city;
    /**
     * Library entity; it is null on a new object until parsing or setDesigner fills it.
     */
    public Designer designer;
    /**
     * Nested score record whose values are all strings; it is null on a new object.
     */
    public UserScore userScore;
    public String wxAccountName;
    public String wbAccountName;
    public String qqAccountName;
    /**
     * The counters are plain ints that start at 0 on a new object. Nothing here ties a "new" count
     * to its matching total, or keeps either from going negative.
     */
    public int un_read_feedback_count;
    public int fan_count;
    public int new_fan_count;
    public int new_reservation_count;
    public int new_interaction_count;
    public int newmessagecount;
    public int newvotecount;
    public int newcommentcount;
    public int newcollectcount;
    public int totalvotecount;
    public int totalcommentcount;
    public int totalcollectcount;
    public int totalmessagecount;
    /**
     * Held separately from userScore; nothing in this class derives one from the other.
     */
    public int coin_count;
    public int designer_score;
    /**
     * Both flags start false on a new object.
     */
    public boolean hasQuote;
    public boolean hasCoupon;
    public int diary_id;
    public int decorationStatus;

    public String getUser_id() {
        return user_id;
    }

    /**
     * Setters store whatever they get, including null. For example, setUser_id(null) replaces the
     * empty-string default, so a later getUser_id() returns null instead of "".
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Designer getDesigner() {
        return designer;
    }

    public void setDesigner(Designer designer) {
        this.designer = designer;
    }

    public UserScore getUserScore() {
        return userScore;
    }

    public void setUserScore(UserScore userScore) {
        this.userScore = userScore;
    }

    public String getWxAccountName() {
        return wxAccountName;
    }

    public void setWxAccountName(String wxAccountName) {
        this.wxAccountName = wxAccountName;
    }

    public String getWbAccountName() {
        return wbAccountName;
    }

    public void setWbAccountName(String wbAccountName) {
        this.wbAccountName = wbAccountName;
    }

    public String getQqAccountName() {
        return qqAccountName;
    }

    public void setQqAccountName(String qqAccountName) {
        this.qqAccountName = qqAccountName;
    }

    public int getUn_read_feedback_count() {
        return un_read_feedback_count;
    }

    public void setUn_read_feedback_count(int un_read_feedback_count) {
        this.un_read_feedback_count = un_read_feedback_count;
    }

    public int getFan_count() {
        return fan_count;
    }

    public void setFan_count(int fan_count) {
        this.fan_count = fan_count;
    }

    public int getNew_fan_count() {
        return new_fan_count;
    }

    public void setNew_fan_count(int new_fan_count) {
        this.new_fan_count = new_fan_count;
    }

    public int getNew_reservation_count() {
        return new_reservation_count;
    }

    public void setNew_reservation_count(int new_reservation_count) {
        this.new_reservation_count = new_reservation_count;
    }

    public int getNew_interaction_count() {
        return new_interaction_count;
    }

    public void setNew_interaction_count(int new_interaction_count) {
        this.new_interaction_count = new_interaction_count;
    }

    public int getNewmessagecount() {
        return newmessagecount;
    }

    public void setNewmessagecount(int newmessagecount) {
        this.newmessagecount = newmessagecount;
    }

    public int getNewvotecount() {
        return newvotecount;
    }

    public void setNewvotecount(int newvotecount) {
        this.newvotecount = newvotecount;
    }

    public int getNewcommentcount() {
        return newcommentcount;
    }

    public void setNewcommentcount(int newcommentcount) {
        this.newcommentcount = newcommentcount;
    }

    public int getNewcollectcount() {
        return newcollectcount;
    }

    public void setNewcollectcount(int newcollectcount) {
        this.newcollectcount = newcollectcount;
    }

    public int getTotalvotecount() {
        return totalvotecount;
    }

    public void setTotalvotecount(int totalvotecount) {
        this.totalvotecount = totalvotecount;
    }

    public int getTotalcommentcount() {
        return totalcommentcount;
    }

    public void setTotalcommentcount(int totalcommentcount) {
        this.totalcommentcount = totalcommentcount;
    }

    public int getTotalcollectcount() {
        return totalcollectcount;
    }

    public void setTotalcollectcount(int totalcollectcount) {
        this.totalcollectcount = totalcollectcount;
    }

    public int getTotalmessagecount() {
        return totalmessagecount;
    }

    public void setTotalmessagecount(int totalmessagecount) {
        this.totalmessagecount = totalmessagecount;
    }

    public int getCoin_count() {
        return coin_count;
    }

    public void setCoin_count(int coin_count) {
        this.coin_count = coin_count;
    }

    public int getDesigner_score() {
        return designer_score;
    }

    public void setDesigner_score(int designer_score) {
        this.designer_score = designer_score;
    }

    public boolean getHasQuote() {
        return hasQuote;
    }

    public void setHasQuote(boolean hasQuote) {
        this.hasQuote = hasQuote;
    }

    public boolean getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public int getDiary_id() {
        return diary_id;
    }

    public void setDiary_id(int diary_id) {
        this.diary_id = diary_id;
    }

    public int getDecorationStatus() {
        return decorationStatus;
    }

    public void setDecorationStatus(int decorationStatus) {
        this.decorationStatus = decorationStatus;
    }
}
