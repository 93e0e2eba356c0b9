/*
 * Empty-state view for a design list. It inflates its layout into itself and shows a title plus a
 * button that opens RecommendDesignForMeActivity through the view's context. Callers change the
 * title and the button's visibility with setTitle.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designer.RecommendDesignForMeActivity;

public class DesignListEmptyView extends LinearLayout {

    private Context mContext;

    private TextView mTvTitle1;
    private TextView mTvTitle2;

    public DesignListEmptyView(Context context) {
        this(context, null);
    }

    public DesignListEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignListEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the parent attaches the inflated layout as a child, so the returned view
        // is this layout and the lookups search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_design_list, this);
        mTvTitle1 = (TextView) view.findViewById(R.id.tv_title);
        mTvTitle2 = (TextView) view.findViewById(R.id.btn_choose);
        mTvTitle2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent();
                intent.setClass(getContext(), RecommendDesignForMeActivity.class);
                mContext.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A null title leaves the current text in place. Hiding uses INVISIBLE rather than GONE, so
     * the button keeps its space and the layout does not shift.
     */
    public void setTitle(String title, boolean isTitle2Visiable) {
        if (mTvTitle1 != null && title != null) {
            mTvTitle1.setText(title);
        }
        if (mTvTitle2 != null) {
            if (isTitle2Visiable) {
                mTvTitle2.setVisibility(View.VISIBLE);
            } else {
                mTvTitle2.setVisibility(View.INVISIBLE);
            }
        }
    }
}
