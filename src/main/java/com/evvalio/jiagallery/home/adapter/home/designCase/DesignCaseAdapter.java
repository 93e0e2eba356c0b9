/*
 * Sorts each loaded AnliItem into a case row or a banner row by its localType, and leaves
 * positions past the list to BaseNoMoreAdapter, which adds the footer or the loading row.
 * onCreateViewHolder picks a layout by view type, and onBindViewHolder dispatches by holder class.
 * Each holder fills its row from the item, from the banner matched by getBannerFor, or, for the
 * footer, from filterStr, mode and the recommendations. The setters for mode, filters and
 * recommendations do not notify, so their values show at the footer's next bind.
 */
package com.evvalio.jiagallery.home.adapter.home.designCase;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.selsavex.android.data.entity.home.AnliItem;
import com.selsavex.android.data.entity.showhome.DesignCaseBannerEntity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.home.UrlManager;
import com.evvalio.jiagallery.home.adapter.base.BaseNoMoreAdapter;
import com.evvalio.jiagallery.home.adapter.home.diary.NoMoreViewHolder;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The filtered case list of the legacy design-case tab: case rows, banner rows (items with
 * localType 1, filled in order from setDesignCaseBanner), and the "no more" footer with cases to
 * try instead. mode 1 filters by style and house type, mode 2 also by space; the footer prompt
 * quotes the active filters.
 */
public class DesignCaseAdapter extends BaseNoMoreAdapter<AnliItem> {

    /**
     * Kept apart from the base types 15001 and 15004 so that the row kinds never collide.
     */
    private static final int CASE_TYPE = 16001;
    private static final int BANNER_TYPE = 16002;

    /**
     * 1 puts two filters into the footer prompt; 2 puts three.
     */
    private int mode = 1;
    /**
     * Starts empty, and setFilterStr replaces null with an empty array, so getFilterText never
     * reads null.
     */
    private String[] filterStr = new String[0];
    /**
     * Filled by copying, so later changes to the caller's list do not reach the footer.
     */
    private final List<DesignCase> recommendItemList = new ArrayList<>();
    private final List<DesignCaseBannerEntity> banners = new ArrayList<>();

    public DesignCaseAdapter(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Texts of the style, house type and space tabs.
     */
    public void setFilterStr(String[] filterStr) {
        this.filterStr = filterStr == null ? new String[0] : filterStr;
    }

    public void setRecommendList(List<DesignCase> list) {
        // Cleared first, so null or an empty list hides the footer's recommendation block.
        recommendItemList.clear();
        if (list != null) {
            recommendItemList.addAll(list);
        }
    }

    public List<AnliItem> getData() {
        return mList;
    }

    /**
     * Banners for the banner rows; with inList false they are only kept for later.
     */
    public void setDesignCaseBanner(List<DesignCaseBannerEntity> records, boolean inList) {
        banners.clear();
        if (records != null) {
            banners.addAll(records);
        }
        if (inList) {
            // Rebinds every row so banner rows pick up the new entities.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the list size are the footer or the loading row and go to the base
        // class.
        if (position < mList.size()) {
            return mList.get(position).getLocalType() == 1 ? BANNER_TYPE : CASE_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == CASE_TYPE) {
            return new CaseViewHolder(mInflater.inflate(R.layout.item_design_case_list, parent, false));
        }
        if (viewType == BANNER_TYPE) {
            return new BannerViewHolder(mInflater.inflate(R.layout.item_design_case_banner, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CaseViewHolder) {
            ((CaseViewHolder) holder).bind(mList.get(position));
        } else if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bind(getBannerFor(position));
        } else if (holder instanceof NoMoreViewHolder) {
            NoMoreViewHolder noMore = (NoMoreViewHolder) holder;
            // An empty list gets the plain no-more text; otherwise the prompt quotes the active
            // filters.
            noMore.promptText.setText(mList.isEmpty() ? mContext.getString(R.string.no_more_content)
                    : mContext.getString(R.string.no_more_prompt, getFilterText()));
            noMore.typeName.setText(mContext.getString(R.string.guess_you_like));
            // INVISIBLE rather than GONE keeps the block's space when there is nothing to
            // recommend.
            noMore.layoutContainer.setVisibility(recommendItemList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            // A new adapter over the shared recommendation list is built on every footer bind.
            noMore.listLinearLayout.setAdapter(new DesignCaseRecommendListAdapter(mContext, recommendItemList));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * The n-th banner row shows the n-th banner.
     */
    private DesignCaseBannerEntity getBannerFor(int position) {
        // Counts the banner items before the position. With rows case, banner, case, banner and
        // position 3, one banner lies before it, so index is 1 and the row shows the second
        // banner.
        int index = 0;
        for (int i = 0; i < position; i++) {
            if (mList.get(i).getLocalType() == 1) {
                index++;
            }
        }
        // More banner rows than banners gives null, and BannerViewHolder then hides the row.
        return index < banners.size() ? banners.get(index) : null;
    }

    /**
     * The active filters joined with "+", e.g. "\"现代+三居\"".
     */
    private String getFilterText() {
        // With mode 1 and filters 现代, empty, 三居, only the first two are read and the empty one is
        // skipped, so the text is 现代 inside its quotes.
        int count = mode == 2 ? 3 : 2;
        StringBuilder builder = new StringBuilder("\"");
        for (int i = 0; i < count && i < filterStr.length; i++) {
            if (TextUtils.isEmpty(filterStr[i])) {
                continue;
            }
            // A length above 1 means an entry already follows the opening quote, so no '+' leads.
            if (builder.length() > 1) {
                builder.append('+');
            }
            builder.append(filterStr[i]);
        }
        return builder.append('"').toString();
    }

    class CaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final JiaTagDraweeView cover;
        final JiaSimpleDraweeView designer;
        final TextView title;
        final TextView designerInfo;
        final View badge;
        /**
         * Set on each bind so that a recycled holder opens the row it now shows.
         */
        AnliItem item;

        CaseViewHolder(View itemView) {
            super(itemView);
            cover = (JiaTagDraweeView) itemView.findViewById(R.id.iv_design_case_img);
            designer = (JiaSimpleDraweeView) itemView.findViewById(R.id.iv_design_case_designer);
            title = (TextView) itemView.findViewById(R.id.tv_desigh_title);
            designerInfo = (TextView) itemView.findViewById(R.id.tv_designer_info);
            badge = itemView.findViewById(R.id.today_new_updata);
            itemView.setOnClickListener(this);
            // The row and the designer picture share this listener; onClick tells them apart by
            // the view.
            designer.setOnClickListener(this);
        }

        void bind(AnliItem item) {
            this.item = item;
            title.setText(item.getTitle());
            // Without a cover the controller is cleared, so a recycled row does not keep the
            // previous picture.
            if (!TextUtils.isEmpty(item.getCaseCoverImage())) {
                cover.setImageUrl(item.getCaseCoverImage(), 750, 750);
                // An empty or null tag list gives null instead of an empty array.
                cover.setTags(item.getTags() != null && item.getTags().size() > 0
                        ? item.getTags().toArray(new Tag[item.getTags().size()]) : null);
            } else {
                cover.setController(null);
                cover.setTag(null);
            }
            designer.setImageUrl(item.getDesignerPhotoUrl());
            // Gives "name | city", or the name alone when the city is empty.
            designerInfo.setText(TextUtils.isEmpty(item.getDesignerCity()) ? item.getDesignerName()
                    : item.getDesignerName() + " | " + item.getDesignerCity());
            // The editor badge wins over the new-today badge when both apply.
            if (item.getEditorRecommend() == 1) {
                badge.setVisibility(View.VISIBLE);
                badge.setBackgroundResource(R.drawable.icon_editor_recommend);
            } else if (item.isNewToday()) {
                badge.setVisibility(View.VISIBLE);
                badge.setBackgroundResource(R.drawable.today_new_updata);
            } else {
                badge.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // There is no item before the first bind, so a tap then does nothing.
            if (item == null) {
                return;
            }
            Intent intent;
            if (v == designer) {
                // The designer picture opens nothing when the item has no designer id.
                if (TextUtils.isEmpty(item.getDesignerId())) {
                    return;
                }
                intent = InfoDesignActivity.getStartIntent(mContext, Integer.parseInt(item.getDesignerId()));
            } else {
                // A tap elsewhere opens the case at the item's picture number.
                intent = SnapableActivity.getStarIntent(mContext, item.getDesignCaseId(), item.getPicSeqNum());
            }
            mContext.startActivity(intent);
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        final JiaSimpleDraweeView image;

        BannerViewHolder(View itemView) {
            super(itemView);
            image = (JiaSimpleDraweeView) itemView.findViewById(R.id.banner_view);
        }

        void bind(final DesignCaseBannerEntity banner) {
            if (banner == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // Visibility is reset because a recycled holder may have been hidden for a missing
            // banner.
            itemView.setVisibility(View.VISIBLE);
            image.setImageUrl(banner.getImageUrl());
            // Replaced on every bind, so the listener opens the banner this row now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlManager.SwitchOption(v.getContext(), banner.getLinkUrl());
                }
            });
        }
    }
}
