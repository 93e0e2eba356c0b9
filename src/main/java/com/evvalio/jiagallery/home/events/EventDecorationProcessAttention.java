package com.evvalio.jiagallery.home.events;

import com.selsavex.android.data.entity.new_strategy.StrategyLabel;

/**
 * The follow button of an article's author was tapped in a decoration-process list. hasdCode is
 * the hash of the list's label id, so only the list that shows the article acts on it.
 */
public class EventDecorationProcessAttention {

    private int hasdCode;
    private StrategyLabel label;

    public int getHasdCode() {
        return hasdCode;
    }

    public void setHasdCode(int hasdCode) {
        this.hasdCode = hasdCode;
    }

    public StrategyLabel getLabel() {
        return label;
    }

    public void setLabel(StrategyLabel label) {
        this.label = label;
    }
}
