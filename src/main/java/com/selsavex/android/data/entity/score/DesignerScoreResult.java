/*
 * Holds a designer's total score and a list of records, and does not extend BaseResult. The total
 * is a separate int, not a sum over the list, whose scores are text.
 */
package com.selsavex.android.data.entity.score;

import java.util.List;

/**
 * Total score of a designer and the latest records.
 */
public class DesignerScoreResult {

    private int totalScore;
    private List<ScoreRecordItem> recordList;

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public List<ScoreRecordItem> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<ScoreRecordItem> recordList) {
        this.recordList = recordList;
    }

}
