/*
 * Holds eight counters of the user's interactions along with the answer's status and message.
 * Votes, comments, collections and messages each get a new count and a total. The four kinds match
 * the four lists of InteractionInteractor, with votes going with the vote list that fills the
 * likes. The counters are plain ints, so any left unset stay 0. The class is Serializable, so it
 * can be put in an Intent or Bundle.
 */
package com.evvalio.jiagallery.interaction.beans;

import java.io.Serializable;

/**
 * Unread ("new") and total counts of the user's interactions: likes, comments, collections and
 * messages.
 */
public class InteractionNnReadBaen implements Serializable {
    /**
     * Null when unset; nothing in the class interprets it.
     */
    private String status;
    private String message;
    /**
     * Each new count pairs with the total of the same kind below; nothing here keeps a new count
     * at or under its total.
     */
    private int newvotecount;
    private int newcommentcount;
    private int newcollectcount;
    private int newmessagecount;
    private int totalvotecount;
    private int totalcommentcount;
    private int totalcollectcount;
    private int totalmessagecount;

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

    public int getNewmessagecount() {
        return newmessagecount;
    }

    public void setNewmessagecount(int newmessagecount) {
        this.newmessagecount = newmessagecount;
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
}
