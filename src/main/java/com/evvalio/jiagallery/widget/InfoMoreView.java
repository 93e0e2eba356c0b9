/*
 * Card showing a title and a count, inflated straight into this layout. setShowContent fills the
 * two texts and setSize resizes the card.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

public class InfoMoreView extends LinearLayout{

    private TextView mTvCount;
    private TextView mTvTitle;
    private CardView mCardView;

    private Context mContext;

    public InfoMoreView(Context context) {
        this(context, null);
    }

    public InfoMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init(){
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.moreview_item_info_user_ct_case, this);
        mCardView = (CardView) view.findViewById(R.id.parent);

        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvCount = (TextView) view.findViewById(R.id.tv_count);
    }

    /**
     * The suffix 篇 is appended to the count, so "12" shows as "12篇" and a null count shows as
     * "null篇".
     */
    public void setShowContent(String title, String count) {
        if (mTvTitle != null) mTvTitle.setText(title);
        if (mTvCount != null) mTvCount.setText(count + "篇");
    }

    public void setSize(int width, int height){
        if (mCardView == null) return;
        // The cast requires the card's parent in the inflated layout to be a LinearLayout, or it
        // throws ClassCastException. Width and height are pixels or the MATCH_PARENT and
        // WRAP_CONTENT constants.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mCardView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mCardView.setLayoutParams(layoutParams);
    }
}
