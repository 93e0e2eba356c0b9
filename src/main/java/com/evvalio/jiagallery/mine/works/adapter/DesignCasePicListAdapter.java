/*
 * Shows design cases as full-width picture rows, each with its title underneath, on top of a base
 * adapter that owns the list and a progress footer. Positions inside the list get the picture
 * type, and any other position is left to the base class to create and bind. Binding puts the item
 * on the row as its tag and sizes the image from the item's stored dimensions. Tapping a row reads
 * that tag back and opens SnapableActivity for the case id.
 */
package com.evvalio.jiagallery.mine.works.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.works.DesignCaseItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.home.adapter.base.BaseProgressAdapter;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class DesignCasePicListAdapter extends BaseProgressAdapter<DesignCaseItem> {

    /**
     * Must differ from 15001, the type returned for positions past the list, or pictures and
     * footer would share holders.
     */
    private static final int DESIGN_CASE_PIC_TYPE = 15002;

    /**
     * Screen width in pixels, read once in the constructor and used as the display width of every
     * picture.
     */
    private int width;

    public DesignCasePicListAdapter(Context context) {
        super(context);
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getItemViewType(int position) {
        // positions past the list belong to the progress footer
        return position < mList.size() ? DESIGN_CASE_PIC_TYPE : 15001;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == DESIGN_CASE_PIC_TYPE) {
            return new DesignCasePicViewHolder(mInflater.inflate(R.layout.design_case_pic_item, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == DESIGN_CASE_PIC_TYPE) {
            DesignCasePicViewHolder viewHolder = (DesignCasePicViewHolder) holder;
            DesignCaseItem item = mList.get(position);
            viewHolder.itemView.setTag(item);
            int width = this.width;
            // Cleared so a recycled holder takes the layout's height, as a new one does.
            viewHolder.coverImage.setAspectRatio(0f);
            // Skipped when either dimension is zero or negative, which also avoids dividing by
            // zero; the request then uses the screen width for both sides.
            if (item.getImage().getWidth()>0 && item.getImage().getHeight()>0) {
                float aspectRatio = (float) item.getImage().getWidth() / item.getImage().getHeight();
                viewHolder.coverImage.setAspectRatio(aspectRatio);
                // The local now holds a height: with a 1080-pixel screen and an 800x600 image the
                // ratio is about 1.333, so the request is 1080 by 810.
                width = (int) (this.width / aspectRatio);
            }
            viewHolder.coverImage.setImageUrl(item.getImage().getUrl(), this.width, width);
            viewHolder.description.setText(item.getTitle());
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
    
    @NBSInstrumented
    static class DesignCasePicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private JiaSimpleDraweeView coverImage;
        private TextView description;

        public DesignCasePicViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            coverImage = (JiaSimpleDraweeView) view.findViewById(R.id.cover_image);
            description = (TextView) view.findViewById(R.id.description);
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // A row clicked before its first bind has no tag and is ignored.
            if (v.getTag() != null) {
                DesignCaseItem tag = (DesignCaseItem) v.getTag();
                Intent intent = SnapableActivity.getStarIntent(v.getContext(), tag.getCaseId(), 0);
                v.getContext().startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
