/*
 * Footer row holder that shows a title and hands the title/URL pair to one click listener on the
 * title view.
 */
package com.evvalio.jiagallery.designcase;

import android.view.View;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

class LastViewHolder extends ViewHolder<String[]> {

    LastViewClickListener listener = new LastViewClickListener();

    public LastViewHolder(View itemView) {
        super(itemView);

        itemView.findViewById(R.id.material_title).setOnClickListener(listener);
    }

    @Override
    public void onBindViewHolder(String[] info) {
        ((TextView) itemView.findViewById(R.id.material_title)).setText(info[0]);
        // info needs at least two entries: index 0 is the title, index 1 the URL.
        listener.materialTitle = info[0];
        listener.materialUrl = info[1];
    }
}
