/*
 * Feeds a list of recommended design cases into a view-holder based list adapter; each row shows a
 * cover image, a title, and a view count with an icon beside it. Rows are inflated once and then
 * reused through the holder kept in the view's tag, and a tap opens the case viewer with
 * "recommend_case" as its source.
 */
package com.evvalio.jiagallery.home.adapter.home.designCase;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.AbsAdapter;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class DesignCaseRecommendListAdapter extends AbsAdapter<DesignCase> {
    /**
     * Width-to-height ratio of the requested cover; at 1 the request is square. Being a public
     * static field, a change affects only adapters constructed after it.
     */
    public static float ITEM_ASPECT_RATIO = 1;
    private final int width;
    private final int height;

    public DesignCaseRecommendListAdapter(Context context, List<DesignCase> list) {
        super(context, list);
        // Height comes from the padding_80 dimension and width is that height times
        // ITEM_ASPECT_RATIO, e.g. a 240px height gives a 240x240 image request.
        height = (int) context.getResources().getDimension(R.dimen.padding_80);
        width = (int) (height * ITEM_ASPECT_RATIO);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row pays for inflation, view lookups and building the icon; a recycled row
        // gets its holder back from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_recommend_item_layout, parent,
                    false);
            holder.rowImage = (JiaSimpleDraweeView) convertView.findViewById(R.id.rowImage);
            holder.title = (TextView) convertView.findViewById(R.id.rowName);
            holder.subTitle = (TextView) convertView.findViewById(R.id.rowSubName);
            holder.viewCounts = (TextView) convertView.findViewById(R.id.viewCount);

            float dimen = convertView.getResources().getDimension(R.dimen.text_size_14);
            ColorStateList textColor = convertView.getResources().getColorStateList(R.color.icon_999999);
            // The view-count icon is a typeface glyph sized by the text_size_14 dimension, colored
            // by the icon_999999 color list and placed left of the count text.
            TypefaceIcon icon = new TypefaceIcon(textColor, "\ue637", dimen);
            TypefaceDrawable drawable = new TypefaceDrawable(icon);
            holder.viewCounts.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DesignCase dc = list.get(position);
        holder.rowImage.setImageUrl(dc.getCoverImage().getUrl(), width, height);
        // The current case is stored under object_tag on every bind, so the click handler reads
        // the case this possibly recycled row shows now.
        convertView.setTag(R.id.object_tag, dc);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DesignCase designCase = (DesignCase) v.getTag(R.id.object_tag);
                // Opens the case at picture sequence number 0 and marks the source as
                // recommend_case.
                Intent intent = SnapableActivity.getStarIntent(v.getContext(), designCase.getId(), 0);
                intent.putExtra("source_key", "recommend_case");
                v.getContext().startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holder.title.setText(dc.getTitle());
        // The raw page view number is formatted by Util.getViewCounts before it is displayed.
        holder.viewCounts.setText(Util.getViewCounts(dc.getPageView()));
        return convertView;
    }

    private static class ViewHolder {
        JiaSimpleDraweeView rowImage;
        TextView title;
        TextView subTitle;
        TextView viewCounts;
    }
}
