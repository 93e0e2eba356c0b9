package com.selsavex.android.data.entity.score;

/**
 * One change of a designer score: what happened, when, and the points (as text).
 */
public class ScoreRecordItem {

    private String message;
    private String createTime;
    private String score;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

}
