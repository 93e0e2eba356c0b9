/*
 * Image that grows out of the edge as a horizontal bounce decorator over-scrolls. setDec hooks the
 * decorator's update listener to setOffse, which sizes or hides the image and tracks a pull
 * threshold. hasReachThreshold carries state between updates, so a short toast fires once when a
 * deep pull is released.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvalio.jiagallery.R;

import me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollUpdateListener;

public class InfoMoreView2 extends LinearLayout {


    private ImageView mCardView;

    /**
     * A pull must go below this pixel offset to count as deep, and hasReachThreshold records that
     * it did.
     */
    private int Threshold = -100;
    private boolean hasReachThreshold = false;

    private Context mContext;

    public InfoMoreView2(Context context) {
        this(context, null);
    }

    public InfoMoreView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoMoreView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.ly_moreview, this);
        mCardView = (ImageView) view.findViewById(R.id.image);
    }

    public void setSize(int width, int height){
        // Unlike setOffse, this method tolerates a missing image.
        if (mCardView == null) return;
        ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        mCardView.setLayoutParams(layoutParams);
    }

    public void setDec(HorizontalOverScrollBounceEffectDecorator decoratorh) {
        decoratorh.setOverScrollUpdateListener(new IOverScrollUpdateListener() {
                                                   @Override
                                                   public void onOverScrollUpdate(IOverScrollDecor decor, int i, float v) {

                                                       // The float offset is truncated to an int before
                                                       // use.
                                                       setOffse((int) v);
                                                   }
                                               }
        );
    }

    /**
     * A negative offset shows the image at 70% of the pull distance, so -200 gives a width of 140.
     * Zero or positive offsets hide it.
     */
    public void setOffse(int offset) {
        if (offset < 0) {
            mCardView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams layoutParams = mCardView.getLayoutParams();
            layoutParams.width = (int) (Math.abs(offset) * 0.7F);
            mCardView.setLayoutParams(layoutParams);
        }else {
            mCardView.setVisibility(GONE);
        }
        // Only non-positive offsets touch the flag. Going below -100 sets it, and returning to
        // between -100 and 0 with it set shows the toast and clears it. So -150 followed by -40
        // toasts once, while -100 exactly does not count as past the threshold.
        if(offset <= 0){
            if(offset < Threshold) {
                hasReachThreshold = true;
            }else {
                if(hasReachThreshold == true) {
                    Toast.makeText(mContext,"go detail",Toast.LENGTH_SHORT).show();
                }
                hasReachThreshold = false;
            }
        }
    }
}
