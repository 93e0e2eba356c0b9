package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Empty view of the all-diaries list: when filters match nothing it says so and still offers to
 * write a diary.
 */
public class CheckInDiaryAllEmptyView extends CheckInDiaryEmptyView {

    public CheckInDiaryAllEmptyView(Context context) {
        this(context, null);
    }

    public CheckInDiaryAllEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true for the list of everybody's diaries, false for a single user's list.
     */
    public void setAllType(boolean isAll) {
        if (isAll) {
            promptView.setText("没有符合条件的入住日记，换个条件试试吧");
            actionButton.setVisibility(VISIBLE);
        } else {
            setShowType(TYPE_MINE, true);
        }
    }
}
