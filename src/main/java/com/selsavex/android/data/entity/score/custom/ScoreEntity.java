package com.selsavex.android.data.entity.score.custom;

/**
 * Row of the score detail list: a month heading (group) or one record with its date and points.
 */
public class ScoreEntity {

    private boolean group;
    private String name;
    private String des;
    private String score;

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
