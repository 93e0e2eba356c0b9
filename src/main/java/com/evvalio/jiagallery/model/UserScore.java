/*
 * Carries a user's points and level names as plain get/set pairs with no checks, so any numeric
 * use of the string scores needs parsing first.
 */
package com.evvalio.jiagallery.model;

/**
 * Level and points of a user. Scores are sent as numeric strings.
 */
public class UserScore {

    /**
     * All fields start null and no getter gives a default, so an unset value reads as null.
     */
    private String score;
    private String levelScore;
    /**
     * Stored as given; nothing here derives it from score and levelScore, so the three values can
     * disagree.
     */
    private String scoreLeft;
    private String levelName;
    private String levelDesignation;
    private String nextLevelName;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLevelScore() {
        return levelScore;
    }

    public void setLevelScore(String levelScore) {
        this.levelScore = levelScore;
    }

    public String getScoreLeft() {
        return scoreLeft;
    }

    public void setScoreLeft(String scoreLeft) {
        this.scoreLeft = scoreLeft;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelDesignation() {
        return levelDesignation;
    }

    public void setLevelDesignation(String levelDesignation) {
        this.levelDesignation = levelDesignation;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public void setNextLevelName(String nextLevelName) {
        this.nextLevelName = nextLevelName;
    }
}
