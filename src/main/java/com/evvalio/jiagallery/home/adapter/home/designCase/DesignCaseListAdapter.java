/*
 * Binds a mixed home-feed list of design cases into three row layouts and turns taps on those rows
 * into screen launches. convert picks the layout by view type: case rows get a cover image with
 * tags, a badge and a designer line; topic rows host a horizontal nested list backed by
 * DesignCaseListTuijianAdapter; the footer row shows an end-of-list prompt and a recommended-case
 * list fed by DesignCaseRecommendListAdapter. The adapter registers itself as both its item and
 * its child click listener, so whole-row taps arrive in onItemClick and per-view taps arrive in
 * onItemChildClick. setLabel, setRecommendList and setPraentLabel store state that later binds and
 * clicks read, so they take effect only for rows bound or tapped after the call.
 */
package com.evvalio.jiagallery.home.adapter.home.designCase;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.selsavex.android.data.entity.home.AnliItem;
import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.home.ParamFilter;
import com.selsavex.android.helper.BaseMultiItemQuickAdapter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jiagallery.widget.ListLinearLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class DesignCaseListAdapter extends BaseMultiItemQuickAdapter<AnliItem, BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Label whose source is attached as the "source_key" extra when a case screen is opened; while
     * it is null the extra is left out.
     */
    private Label mPraentLabel;
    /**
     * Filters whose label names getNoMorePrompt joins into the footer's prompt text.
     */
    private List<ParamFilter> mLabel;

    /**
     * Owned list of the cases shown in the footer's recommendation block; setRecommendList
     * replaces its contents, never the reference.
     */
    private List<DesignCase> recommendItemList = new ArrayList<>();

    public DesignCaseListAdapter(List<AnliItem> data) {
        super(data);
        // item types: 0 = normal case, 2 = recommended topics, 3 = footer
        addItemType(0, R.layout.item_design_case_list);
        addItemType(2, R.layout.item_design_case_list_tuijian);
        addItemType(3, R.layout.mars_footer);

        // The adapter listens to its own clicks, so row taps and the child views registered in
        // convert are routed to the two handlers below.
        setOnItemClickListener(this);
        setOnItemChildClickListener(this);
    }


    @Override
    protected void convert(BaseViewHolder helper, AnliItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                // Registering these ids sends taps on the designer avatar and on the cover to
                // onItemChildClick instead of onItemClick.
                helper.addOnClickListener(R.id.iv_design_case_designer);
                helper.addOnClickListener(R.id.iv_design_case_img);

                helper.setText(R.id.tv_desigh_title, item.getTitle());

                JiaTagDraweeView jiaDraw = (JiaTagDraweeView) helper.getView(R.id.iv_design_case_img);
                // Width divided by height as a float, e.g. a 1200x800 image gives 1.5; if either
                // side is zero or negative the ratio falls back to 1, a square view, and no
                // division by zero can happen.
                float itemH = item.getImage().getWidth() > 0 && item.getImage().getHeight() > 0 ? item.getImage().getWidth() / (float) item.getImage().getHeight() : 1;
                jiaDraw.setAspectRatio(itemH);


                // With a cover URL the image is requested at 750x750 and the tags go in as an
                // array, or as null when the list is null or empty; without a URL the controller
                // is cleared so a recycled view stops showing the previous row's image.
                if (!TextUtils.isEmpty(item.getCaseCoverImage())) {
                    jiaDraw.setImageUrl(item.getCaseCoverImage(), 750, 750);
                    jiaDraw.setTags(item.getTags() != null && item.getTags().size() > 0 ? item.getTags().toArray(new Tag[item.getTags().size()]) : null);
                } else {
                    jiaDraw.setController(null);
                    jiaDraw.setTag(null);
                }

                // The editor-recommend badge takes priority over the new-today badge when both
                // apply; with neither, the badge view is hidden so a recycled row does not keep a
                // stale badge.
                if (item.getEditorRecommend() == 1) {
                    helper.setVisible(R.id.today_new_updata, true);
                    helper.setBackgroundRes(R.id.today_new_updata, R.drawable.icon_editor_recommend);
                } else if (item.isNewToday()) {
                    helper.setVisible(R.id.today_new_updata, true);
                    helper.setBackgroundRes(R.id.today_new_updata, R.drawable.today_new_updata);
                } else {
                    helper.setVisible(R.id.today_new_updata, false);
                }
                helper.setText(R.id.tv_desigh_title, item.getTitle());

                helper.setText(R.id.tv_designer_info, getDesignerShowText(item));

                JiaSimpleDraweeView ivDesigner = (JiaSimpleDraweeView) helper.getView(R.id.iv_design_case_designer);
                ivDesigner.setImageUrl(item.getDesignerPhotoUrl());
                break;
            case 2:
                // A new horizontal layout manager and a new adapter are built on every bind, so
                // the nested list always shows this item's recommend list and designer id.
                RecyclerView tuijianRec = (RecyclerView) helper.getView(R.id.recycler_view);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                tuijianRec.setLayoutManager(linearLayoutManager);

                DesignCaseListTuijianAdapter tuijianAdapter = new DesignCaseListTuijianAdapter(item.getRecommendList());
                tuijianAdapter.setDesignID(item.getDesignerId());
                tuijianAdapter.setItem(item);
                tuijianRec.setAdapter(tuijianAdapter);
                tuijianAdapter.notifyDataSetChanged();
                break;
            case 3:
                // checkIsNoMore is true when the data holds more than one item, which selects the
                // label-based prompt; with one item or none the generic no_more_content string is
                // shown.
                if (checkIsNoMore()) {
                    helper.setText(R.id.promptText, getNoMorePrompt());
                } else {
                    helper.setText(R.id.promptText, mContext.getString(R.string.no_more_content));
                }
                helper.setText(R.id.groupName, mContext.getString(R.string.guess_you_like));
                // The guess-you-like block is hidden when no recommended cases are set, while its
                // list adapter is still attached with the current, possibly empty, list.
                helper.setVisible(R.id.textContainer, recommendItemList.size() > 0);
                ((ListLinearLayout) helper.getView(R.id.listLayout)).setAdapter(
                        new DesignCaseRecommendListAdapter(mContext, recommendItemList));
                break;
            default:

                break;
        }
    }

    private boolean checkIsNoMore() {
        return mData.size() > 1;
    }

    /**
     * Wraps the label names in quotes, joined by "+": labels A and B first build a quote, A+B+,
     * then the trailing "+" is removed and the closing quote added. A null or empty label list
     * yields just two quote marks. The result fills the no_more_prompt format string.
     */
    private String getNoMorePrompt() {
        StringBuilder buffer = new StringBuilder("\"");
        if (mLabel != null && mLabel.size() > 0) {
            for (ParamFilter paramFilter : mLabel) {
                buffer.append(paramFilter.getLabelName()).append("+");
            }
            int index = buffer.lastIndexOf("+");
            if (index >= 0) {
                buffer.deleteCharAt(index);
            }
        }
        buffer.append("\"");
        return mContext.getString(R.string.no_more_prompt, buffer.toString());
    }

    /**
     * Copies the given cases into the owned list; the adapter is not refreshed here, so the footer
     * shows them on its next bind.
     */
    public void setRecommendList(List<DesignCase> list) {
        recommendItemList.clear();
        recommendItemList.addAll(list);
    }

    /**
     * Joins name, city and collect count with " | ", skipping an empty name or city; e.g. name X,
     * no city and 12 collects gives "X | 收藏数12". The separator before the city is added even when
     * the name is empty, so such text starts with " | ".
     */
    private String getDesignerShowText(AnliItem dataBean) {
        StringBuilder designerInfo = new StringBuilder();
        if (!TextUtils.isEmpty(dataBean.getDesignerName())) {
            designerInfo.append(dataBean.getDesignerName());
        }
        if (!TextUtils.isEmpty(dataBean.getDesignerCity())) {
            designerInfo.append(" | ");
            designerInfo.append(dataBean.getDesignerCity());
        }
        designerInfo.append(" | ");
        designerInfo.append("收藏数" + dataBean.getCollectCount());
        return designerInfo.toString();
    }

    public void setLabel(List<ParamFilter> label) {
        this.mLabel = label;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getItem(position);
        if (obj == null || !(obj instanceof AnliItem)) {
            return;
        }
        AnliItem item = (AnliItem) obj;
        // Rows whose local type is 3, the same number registered for the footer layout, open
        // nothing; all others open the case viewer at the item's picture sequence number.
        if (item.getLocalType() != 3) {
            Intent intent = SnapableActivity.getStarIntent(mContext, item.getDesignCaseId(), item.getPicSeqNum());
            if (mPraentLabel != null) {
                intent.putExtra("source_key", mPraentLabel.getSource());
            }
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions with no item, or with an item that is not an AnliItem, are ignored before the
        // cast below.
        if (adapter.getItem(position) == null || !(adapter.getItem(position) instanceof AnliItem)) {
            return;
        }
        AnliItem item = (AnliItem) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_design_case_designer:
                // The designer id string is parsed with Integer.valueOf, so it must hold a decimal
                // integer or a NumberFormatException is thrown.
                view.getContext().startActivity(InfoDesignActivity.getStartIntent(view.getContext(), Integer.valueOf(item.getDesignerId())));
                break;
            case R.id.iv_design_case_img:
                // Same launch as a whole-row tap, including the optional source_key taken from the
                // parent label.
                Intent intent = SnapableActivity.getStarIntent(mContext, item.getDesignCaseId(), item.getPicSeqNum());
                if (mPraentLabel != null) {
                    intent.putExtra("source_key", mPraentLabel.getSource());
                }
                mContext.startActivity(intent);
                break;
        }
    }

    public void setPraentLabel(Label mPraentLabel) {
        this.mPraentLabel = mPraentLabel;
    }

}
