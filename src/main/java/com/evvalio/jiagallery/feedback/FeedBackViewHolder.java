/*
 * Holds the views of one feedback bubble: the avatar, message text, time, the picture container
 * and four picture slots that start hidden until the adapter binds pictures into them. One click
 * listener is shared by the four slots of a holder. Each slot carries its own index as a tag, and
 * the listener opens the full-size viewer with the holder's URL list and that index.
 */
package com.evvalio.jiagallery.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

public class FeedBackViewHolder extends RecyclerView.ViewHolder {

    JiaSimpleDraweeView avatarImage;

    TextView contentText;

    TextView timeText;

    View imageContent;

    /**
     * Fixed at four slots; the constructor loop and the adapter's bind loop both count to four.
     */
    JiaSimpleDraweeView[] imageViews = new JiaSimpleDraweeView[4];

    OnImageClickListener listener;

    public FeedBackViewHolder(View itemView) {
        super(itemView);
        avatarImage = (JiaSimpleDraweeView) itemView.findViewById(R.id.avatar);
        contentText = (TextView) itemView.findViewById(R.id.text_content);
        timeText = (TextView) itemView.findViewById(R.id.text_time);
        imageContent = itemView.findViewById(R.id.image_content);
        imageViews[0] = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_content_1);
        imageViews[0].setVisibility(View.GONE);
        imageViews[1] = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_content_2);
        imageViews[1].setVisibility(View.GONE);
        imageViews[2] = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_content_3);
        imageViews[2].setVisibility(View.GONE);
        imageViews[3] = (JiaSimpleDraweeView) itemView.findViewById(R.id.image_content_4);
        imageViews[3].setVisibility(View.GONE);
        listener = new OnImageClickListener();
        for (int i = 0; i < 4; i++) {
            imageViews[i].setOnClickListener(listener);
            // The index is stored under the image_content id key and read back as the starting
            // position when the slot is clicked.
            imageViews[i].setTag(R.id.image_content, i);
        }
    }

    @NBSInstrumented
    static class OnImageClickListener implements View.OnClickListener {
        /**
         * Filled by the adapter in slot order on each bind, so entry i is the picture shown in
         * slot i.
         */
        final ArrayList<String> urls = new ArrayList<>(4);

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // The cast assumes every view using this listener was tagged with its index in the
            // holder constructor.
            ShowFullSizeImagePW.showFullSize(v.getContext(), urls, v, (Integer) v.getTag(R.id.image_content));
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
