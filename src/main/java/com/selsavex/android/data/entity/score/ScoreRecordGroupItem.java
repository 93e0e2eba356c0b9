/*
 * Groups score records under one month number. The month is a plain int with no range check, so
 * any value is accepted, including 0 when unset; the list may be null.
 */
package com.selsavex.android.data.entity.score;

import java.util.List;

/**
 * Score records of one month.
 */
public class ScoreRecordGroupItem {

    private int month;
    private List<ScoreRecordItem> scoreGroupByMonthList;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public List<ScoreRecordItem> getScoreGroupByMonthList() {
        return scoreGroupByMonthList;
    }

    public void setScoreGroupByMonthList(List<ScoreRecordItem> scoreGroupByMonthList) {
        this.scoreGroupByMonthList = scoreGroupByMonthList;
    }

}
