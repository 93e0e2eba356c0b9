/*
 * Shows recommended diaries as rows in an AbsAdapter-backed list, each with a cover image, a title
 * and a browse count that has an icon on its left. Rows are recycled through a ViewHolder kept as
 * the view's tag. The bound DiaryRecommend is stored under a separate tag key, and a row click
 * reads it back to open DiaryListActivity for that entry's id.
 */
package com.evvalio.jiagallery.home.adapter.home.diary;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.bean.DiaryRecommend;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.AbsAdapter;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.decorationdiary.diarylist.DiaryListActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class DiaryRecommendListAdapter extends AbsAdapter<DiaryRecommend> {
    /**
     * Width-to-height ratio of the decoded cover image, so a 100 px height gives a 176 px width.
     */
    public static float ITEM_ASPECT_RATIO = 176f/100;
    private int height;
    private int width;

    public DiaryRecommendListAdapter(Context context) {
        super(context);
    }

    public DiaryRecommendListAdapter(Context context, List<DiaryRecommend> list) {
        super(context, list);
        // The decode size is computed once per adapter: the height is padding_80 in pixels and the
        // width is that height times 1.76, so 80 px gives 140 (140.8 truncated).
        height = (int)context.getResources().getDimension(R.dimen.padding_80);
        width = (int) (height * ITEM_ASPECT_RATIO);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.diary_list_recommend_item_layout,parent, false);
            viewHolder.rowImage = view.findViewById(R.id.rowImage);
            viewHolder.title = view.findViewById(R.id.rowName);
            viewHolder.subTitle = view.findViewById(R.id.rowSubName);
            viewHolder.viewCounts = view.findViewById(R.id.viewCount);
            // The view-count icon is built only when a row is inflated, because a recycled row
            // keeps the drawable already set on it.
            float textSize = view.getResources().getDimension(R.dimen.text_size_14);
            ColorStateList colorStateList = view.getResources().getColorStateList(R.color.icon_999999);
            TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(colorStateList,"\ue637",textSize));
            viewHolder.viewCounts.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }


        DiaryRecommend recommend = list.get(position);
        // The cover is requested at the width and height fixed in the constructor, not at the size
        // of the view.
        viewHolder.rowImage.setImageUrl(recommend.getCoverImage().getUrl(), width,height);
        // The bound entry goes under object_tag, apart from the ViewHolder tag, so a recycled
        // row's listener always reads the entry bound most recently.
        view.setTag(R.id.object_tag,recommend);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                view.getContext().startActivity(DiaryListActivity.getStartIntent(view.getContext(),((DiaryRecommend)view.getTag(R.id.object_tag)).getId()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        viewHolder.title.setText(recommend.getTitle());
        // The raw browse count is formatted by Util.getViewCounts before display.
        viewHolder.viewCounts.setText(Util.getViewCounts(recommend.getBrowseCount()));
        return view;
    }

    private static class ViewHolder{
        JiaSimpleDraweeView rowImage;
        TextView title;
        TextView subTitle;
        TextView viewCounts;
    }
}
