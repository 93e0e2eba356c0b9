/*
 * Interface for supplying a card count, a base elevation and the CardView at each position.
 */
package com.evvalio.jiagallery.home.adapter.home.labdetail;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    int getCount();

    float getBaseElevation();

    CardView getCardViewAt(int position);
}
