/*
 * Binds a design case's labels as tappable tags in a flex row, and its related cases as a nested
 * two-column list. onBindViewHolder clears the tags and re-inflates one tag view per non-null
 * label; each tag opens a filter screen preset to that single label. It then stores the related
 * cases in the data field and creates a new adapter from getCaseAdapter, which reads that field
 * when it is built, so the field must be assigned first. MyItemDecoration splits the horizontal
 * gap between the two columns.
 */
package com.evvalio.jiagallery.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.selsavex.android.data.entity.designcase.detail.CaseSample;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.data.entity.designcase.detail.DesignerSample;
import com.selsavex.android.data.entity.home.ParamFilter;
import com.selsavex.android.data.entity.inspiration.InspirationDetail;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.FilterCasesActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CaseRecmdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private FlexboxLayout mFlexboxLayout;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Related cases of the most recently bound design case; getCaseAdapter hands this list to each
     * new adapter.
     */
    private ArrayList<CaseSample> data;
    /**
     * A single instance per holder, so onBindViewHolder can remove it before re-adding it and
     * avoid stacking offsets.
     */
    private MyItemDecoration mItemDecoration;

    public CaseRecmdViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mFlexboxLayout = (FlexboxLayout) itemView.findViewById(R.id.ll_tags);
        mRecyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        mItemDecoration = new MyItemDecoration();
    }

    public void onBindViewHolder(DesignCase data, CaseRecmdViewHolder holder, final int pos) {

        // The holder is rebound with different cases, so old tags are cleared first; otherwise
        // tags from earlier cases would pile up.
        mFlexboxLayout.removeAllViews();
        List<InspirationDetail.LabelInfoObjListEntity> listEntities = data
                .getLabelList();
        if (null != listEntities) {
            for (final InspirationDetail.LabelInfoObjListEntity label : listEntities) {
                if (null != label) {
                    View layout = LayoutInflater.from(mContext).inflate(R.layout
                            .layout_case_tag_textview, null);
                    TextView tv = (TextView) layout.findViewById(R.id.tag_content);
                    // Budget labels get a "预算" prefix before the label name; other categories show
                    // only the label name.
                    if ("预算".equals(label.getCategoryName())) {
                        tv.setText("预算" + label.getLabelName());
                    } else {
                        tv.setText(label.getLabelName());
                    }

                    mFlexboxLayout.addView(layout);
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            ArrayList<ParamFilter> list = new
                                    ArrayList<>();
                            ParamFilter param = new ParamFilter();
                            // The category id is parsed to an Integer. The label id and name are
                            // turned into strings by concatenation, so an id of 12 becomes "12".
                            param.setCategoryId(Integer.valueOf(label.getCategoryId()));
                            param.setCategoryName(label.getCategoryName());
                            param.setLabelIds("" + label.getLabelId());
                            param.setLabelName("" + label.getLabelName());
                            list.add(param);
                            // The filter screen is opened with a list holding just this one label.
                            Intent intent = FilterCasesActivity.getStarIntent(mContext, list);
                            mContext.startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                }

            }
        }

        this.data = data.getRelativeCase();
        // A new adapter is built on each bind so it captures the current related-case list.
        mRecyclerView.setAdapter(getCaseAdapter());
        // RecyclerView keeps duplicate decorations, so removing before adding ensures exactly one
        // stays attached across rebinds.
        mRecyclerView.removeItemDecoration(mItemDecoration);
        mRecyclerView.addItemDecoration(mItemDecoration);

    }

    /**
     * 适用于两列的
     */
    class MyItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Even layout positions form the left column and get right padding; odd ones get left
         * padding, each padding_4, so the gap between columns is twice that. For example,
         * positions 0 and 2 pad right and 1 pads left. Any exception is printed and the item keeps
         * its default offsets.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
                .State state) {
            try {
                if (parent.getChildLayoutPosition(view) % 2 == 0) {//left
                    outRect.right = (int) view.getResources().getDimension(R.dimen.padding_4);
                } else {
                    outRect.left = (int) view.getResources().getDimension(R.dimen.padding_4);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only brackets the instrumentation hooks; no view-specific handling happens here.
     */
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * An anonymous BaseQuickAdapter inflates item_case_sample for each CaseSample in data, and
     * convert fills each item.
     */
    private BaseQuickAdapter getCaseAdapter() {
        return new BaseQuickAdapter<CaseSample, BaseViewHolder>
                (R.layout.item_case_sample, data) {
            @Override
            protected void convert(BaseViewHolder helper, CaseSample data) {
                JiaSimpleDraweeView sdv = helper.getView(R.id.case_sample_cover);
                sdv.setImageUrl(data.getImageUrl(), 600, 600);
                helper.setText(R.id.case_title, data.getTitle());
                DesignerSample designerSample = data.getDesigner();
                // Designer avatar and name are set only when the sample carries a designer.
                if (designerSample != null) {
                    JiaSimpleDraweeView jiaSimpleDraweeView = helper.getView(R.id.user_icon);
                    jiaSimpleDraweeView.setImageUrl(designerSample.getDesignerPhotoUrl(), 300,
                            300);
                    helper.setText(R.id.tv_nickname, designerSample.getDesignerName());
                }
                helper.setText(R.id.tv_tags, data.getLabelStr());
                // Captured as final so the click listener below can use it after convert returns.
                final String caseId = data.getId();
                helper.convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Records the click with the case id as the object id, then opens the case
                        // with a source_key extra naming this related-cases page.
                        MainApplication.getTracker().trackButton("case_detail_recommend_click",
                                new Attachment().putObjectId(caseId));
                        Intent intent = SnapableActivity.getStarIntent(mContext, caseId, 0);
                        intent.putExtra("source_key", "design_case_related_page");

                        mContext.startActivity(intent);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
    }

    /**
     * Layout resource the adapter inflates for this holder.
     */
    public static int getItemLayout() {
        return R.layout.layout_case_recmd;
    }
}
