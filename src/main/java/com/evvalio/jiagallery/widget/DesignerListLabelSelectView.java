/*
 * Drop-down panel that lists labels in a grid and lets the user pick one. setData copies the
 * labels into the list the adapter is bound to, setVisible(true) refreshes the grid and slides it
 * down from above, and a tap on a label checks only that label, reports it with the stored index
 * to OnLabelSelectListener and hides the panel. A tap on the parent area resets the linked
 * DesignerListSelectBar, marks the panel as closing and slides the grid up. The hide after that
 * slide happens only while mIsClose is true.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selsavex.android.data.entity.designcase.DesignerListLabelBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.evvalio.jiagallery.R;

import java.util.ArrayList;
import java.util.List;

public class DesignerListLabelSelectView extends LinearLayout {

    private List<DesignerListLabelBean> mData;
    private Context mContext;

    private RecyclerView mRecyclerView;

    BaseQuickAdapter mAdapter;

    private DesignerListSelectBar mDesignerListSelectBar;

    private OnLabelSelectListener mListener;

    private int mIndex;

    public DesignerListLabelSelectView(Context context) {
        this(context, null);
    }

    public DesignerListLabelSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignerListLabelSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_designer_list_label_select, this);
        view.findViewById(R.id.parent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mDesignerListSelectBar != null) {
                    mDesignerListSelectBar.initAnim(null, null);
                    mIsClose = true;
                    animClose();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = getDataAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the check flag on every label, so the tap that follows leaves only the tapped label
     * checked.
     */
    private void initDataStatus() {
        if (mList == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setCheck(false);
        }
    }

    /**
     * Java runs this initializer before the constructor body, so the list exists when init creates
     * the adapter. The adapter keeps this same instance, so setData clears and refills it rather
     * than replacing it.
     */
    List<DesignerListLabelBean> mList = new ArrayList<>();

    /**
     * Creates the adapter once and returns the same instance on later calls. Each cell shows the
     * label name, with a null name shown as the text "null", and a checked label gets the
     * highlight color and its marker.
     */
    public BaseQuickAdapter getDataAdapter() {
        if (mAdapter == null) {
            mAdapter = new BaseQuickAdapter<DesignerListLabelBean, BaseViewHolder>(R.layout.item_desiger_list_label_select, mList) {
                @Override
                protected void convert(BaseViewHolder helper, final DesignerListLabelBean value) {
                    helper.setText(R.id.tv, "" + value.getLabelName());
                    if (value.isCheck()) {
                        helper.setTextColor(R.id.tv, mContext.getResources().getColor(R.color.color_42bd56));
                        helper.setVisible(R.id.index, true);
                    } else {
                        helper.setTextColor(R.id.tv, mContext.getResources().getColor(R.color.color_333333));
                        helper.setVisible(R.id.index, false);
                    }
                    helper.getView(R.id.parent).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            initDataStatus();
                            if (value != null) {
                                value.setCheck(true);
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                            // The panel hides itself only when a listener is set; without one, the
                            // tap just moves the check.
                            if (mListener != null) {
                                mListener.onSelectValue(mIndex, value.getLabelName());
                                setVisibility(View.GONE);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            };
        }
        return mAdapter;
    }

    boolean useLastHeight;

    public void setUserLaseHeight() {
        useLastHeight = true;
    }

    int lastOpenHeight = 0;
    int lastCloseHeight = 0;

    public void setDesignerListSelectBar(DesignerListSelectBar designerListSelectBar) {
        this.mDesignerListSelectBar = designerListSelectBar;
    }

    /**
     * 展开
     */
    private void animOpen() {
        mAdapter.notifyDataSetChanged();
        mRecyclerView.clearAnimation();
        // The current grid height is the start offset, so the grid slides from fully above its
        // slot down into place. Before the first layout the height is 0, and no slide is visible.
        lastOpenHeight = mRecyclerView.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", -lastOpenHeight, 0);
        animator.setDuration(200);
        animator.start();

    }

    /**
     * 关闭
     */
    private void animClose() {
        mRecyclerView.clearAnimation();
        int height = mRecyclerView.getHeight();
        // lastCloseHeight only grows, keeping the tallest height seen at close time.
        if (lastCloseHeight <= height) {
            lastCloseHeight = height;
        }
        // The close slide always moves a fixed 1000 pixels up, whatever the grid height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", 0, -1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mAdapter.notifyDataSetChanged();
                // setVisible(false) does not set mIsClose, so whether the panel goes away after
                // the slide depends on the last value from setIsClose or from the parent-area tap.
                if (mIsClose) {
                    setVisibility(View.GONE);
                }
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Stores the index passed back in callbacks and copies the labels; a null list leaves the grid
     * empty. The adapter is not notified here: the refresh comes from animOpen or from the end of
     * a close slide.
     */
    public void setData(int index, List<DesignerListLabelBean> data) {
        mIndex = index;
        mData = data;
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
    }

    public void setOnLabelSelectListener(OnLabelSelectListener listener) {
        mListener = listener;
    }

    public interface OnLabelSelectListener {
        void onSelectValue(int firstIndex, String content);
    }

    public void setVisible(boolean isShow) {
        if (isShow) {
            setVisibility(View.VISIBLE);
            animOpen();
        } else {
            animClose();
        }
    }

    private boolean mIsClose;

    public void setIsClose(boolean isClose) {
        mIsClose = isClose;
    }
}
