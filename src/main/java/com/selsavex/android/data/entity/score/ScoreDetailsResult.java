package com.selsavex.android.data.entity.score;

import java.util.List;

/**
 * A page of score records grouped by month, with the total count.
 */
public class ScoreDetailsResult {

    private int total;
    private List<ScoreRecordGroupItem> scoreGroupList;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ScoreRecordGroupItem> getScoreGroupList() {
        return scoreGroupList;
    }

    public void setScoreGroupList(List<ScoreRecordGroupItem> scoreGroupList) {
        this.scoreGroupList = scoreGroupList;
    }

}
