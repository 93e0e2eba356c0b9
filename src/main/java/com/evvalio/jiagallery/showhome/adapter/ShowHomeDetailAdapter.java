/*
 * Adapter for a detail screen whose list has a header row built from one ShowHomeEntity, followed
 * by one row per comment. setDetailInfo stores the entity and passes its comment list to the base
 * adapter. getItemCount adds one row for the header, and getItemViewType sends position 0 to the
 * header and every other position to a comment holder. The header bind fills an optional user
 * section, an image grid chosen by the entity's item type, a campaign title and a combined
 * tag-and-content text. Clicks go to the hosting context, which must implement both listener
 * interfaces; the notify methods later refresh the follow and like views from the stored entity.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ShowLargeImageActivity;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.viewholder.BottomCommentsHolder1;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ShowHomeDetailAdapter extends BaseRecyclerAdapter<CommentResponse.CommentItem, RecyclerView.ViewHolder> {
    /**
     * Returned by getItemViewType and matched in onCreateViewHolder and onBindViewHolder to pick
     * the holder type.
     */
    private static final int VIEW_ITEM_HEADER = 0x01;
    private static final int VIEW_ITEM_COMMENT = 0x02;
    /**
     * Defaults to false, so the user info section stays hidden unless setShowUserSection(true) is
     * called before the header is bound.
     */
    private boolean showUserSection;
    private final BottomCommentsHolder1.OnCommentClickListener listener;
    /**
     * Null until setDetailInfo runs. The header bind skips all content while it is null, but the
     * notify methods and showImageClickListener read it directly, so they need it set first.
     */
    private ShowHomeEntity detailInfo;
    private final StateListDrawable likeDrawable;
    private final OnButtonClickListener clickListener;
    private final Drawable markDrawable;

    /**
     * The context is cast to both listener types. If it lacks either one, a ClassCastException is
     * thrown whose message is the package name followed by the missing interface.
     */
    public ShowHomeDetailAdapter(final Context context) {
        super(context);
        try {
            this.listener = (BottomCommentsHolder1.OnCommentClickListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + "must implement OnCommentClickListener");
        }

        try {
            this.clickListener = (OnButtonClickListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + "must implement OnButtonClickListener");
        }

        // A selected-state drawable using the color_42bd56 glyph, with an unselected fallback
        // using the black-text glyph. Both are sized by text_size_17.
        likeDrawable = new StateListDrawable();
        final TypefaceDrawable tDrawable =
                new TypefaceDrawable(new TypefaceIcon(
                        ContextCompat.getColorStateList(context, R.color.color_42bd56),
                        "\ue839",
                        context.getResources().getDimension(R.dimen.text_size_17)));
        final TypefaceDrawable tDrawable2 =
                new TypefaceDrawable(new TypefaceIcon(
                        ContextCompat.getColorStateList(context, R.color.color_text_black),
                        "\ue838",
                        context.getResources().getDimension(R.dimen.text_size_17)));
        likeDrawable.addState(new int[]{android.R.attr.state_selected}, tDrawable);
        likeDrawable.addState(new int[]{-android.R.attr.state_selected}, tDrawable2);

        // Drawn to the left of the recommend mark text in the header bind, and sized by the
        // padding_14 dimension.
        markDrawable = new TypefaceDrawable(new TypefaceIcon(
                ContextCompat.getColorStateList(context, R.color.orange_ff6d),
                "\ue83c",
                context.getResources().getDimension(R.dimen.padding_14)
        ));
    }

    public void setShowUserSection(boolean showUserSection) {
        this.showUserSection = showUserSection;
    }

    /**
     * detail info set.
     *
     * @param entity info
     */
    public void setDetailInfo(final ShowHomeEntity entity) {
        detailInfo = entity;
        // The entity must not be null, because its comment list is read at once and becomes the
        // adapter's item list.
        setList(detailInfo.getCommentList());
    }

    private boolean hasComment() {
        // True only for a non-null, non-empty comment list.
        return (mList != null && mList.size() > 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == VIEW_ITEM_HEADER) {
            return new TopShowHouseViewHolder(mInflater.inflate(R.layout.layout_show_home_detail_header, parent, false));
        } else if (viewType == VIEW_ITEM_COMMENT) {
            // The comment holder supplies its own layout id. Any view type other than the two
            // constants gets no holder (null).
            return new BottomCommentsHolder1(mInflater.inflate(BottomCommentsHolder1.getItemLayoutId(), parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder != null) {
            if (getItemViewType(position) == VIEW_ITEM_HEADER) {
                //顶部秀家
                onBindViewHolder((TopShowHouseViewHolder) holder);
            } else
                //评论区域
                if (getItemViewType(position) == VIEW_ITEM_COMMENT) {
                    // The raw adapter position is passed on, so the first comment arrives as
                    // position 1, not as list index 0.
                    onBindViewHolder((BottomCommentsHolder1) holder, position);
                }
        }
    }

    @Override
    public int getItemCount() {
        //返回的数据总数+1，因为刚开始有一个Head
        return super.getItemCount() + 1;
    }

    /**
     * Builds the header from detailInfo. The click listener and the user-section visibility are
     * applied on every bind, even when no entity has been set.
     */
    public void onBindViewHolder(final TopShowHouseViewHolder holder) {
        holder.setClickListener(clickListener);
        holder.userInfoSection.setVisibility(showUserSection ? View.VISIBLE : View.GONE);
        if (detailInfo != null) {
            if (showUserSection) {
                // An empty photo or name leaves whatever the view showed before, rather than
                // clearing it.
                if (!TextUtils.isEmpty(detailInfo.getUserPhoto())) {
                    holder.portrait.setImageUrl(detailInfo.getUserPhoto());
                }
                if (!TextUtils.isEmpty(detailInfo.getUserName())) {
                    holder.userName.setText(detailInfo.getUserName());
                }
                // Both the portrait and the name report the same entity through onUserClick.
                holder.portrait.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onUserClick(detailInfo);
                    }
                });
                holder.userName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onUserClick(detailInfo);
                    }
                });

                // Designers get a badge and an HTML-formatted works count. Non-designers have both
                // views hidden, so a recycled holder does not keep a stale badge.
                if (detailInfo.isDesigner()) {
                    holder.designerFlag.setVisibility(View.VISIBLE);
                    holder.worksCount.setVisibility(View.VISIBLE);
                    holder.worksCount.setText(Html.fromHtml(mContext.getString(R.string.works_count_format, detailInfo.getWorksCount())));
                } else {
                    holder.designerFlag.setVisibility(View.GONE);
                    holder.worksCount.setVisibility(View.GONE);
                }
                // The selected state and the label both follow the entity's attention flag, which
                // is what notifyAttentionBtnStateChanged refreshes later.
                if (detailInfo.isHasAttention()) {
                    holder.btnAttention.setSelected(true);
                    holder.btnAttention.setText(R.string.followed_it);
                } else {
                    holder.btnAttention.setSelected(false);
                    holder.btnAttention.setText("＋关注");
                }
                holder.mark.setVisibility(detailInfo.isHasRecommend() ? View.VISIBLE : View.GONE);
            }

            if (detailInfo.getImageList() != null && !detailInfo.getImageList().isEmpty()) {
                GridLayout view;
                // Item types 1 to 9 each pick a matching grid layout. Any other value leaves the
                // image container untouched.
                switch (detailInfo.getItemType()) {
                    case 1:
                        // Inflated without a parent, so it gets attached further down.
                        view = (GridLayout) mInflater.inflate(R.layout.layout_show_home_grid_image1, null);
                        break;

                    case 2:
                        view = (GridLayout) mInflater.inflate(R.layout.layout_show_home_grid_image2, null);
                        break;
                    case 3:
                        view = (GridLayout) mInflater.inflate(R.layout.layout_show_home_grid_image3, null);
                        break;
                    case 4:
                        view = (GridLayout) mInflater.inflate(R.layout.layout_show_home_grid_image4, null);
                        break;
                    case 5:
                        view = (GridLayout) mInflater.inflate(R.layout.layout_show_home_grid_image5, null);
                        break;
                    case 6:
                        view = (GridLayout) mInflater.inflate(R.layout.layout_show_home_grid_image6, null);
                        break;
                    case 7:
                        view = (GridLayout) mInflater.inflate(R.layout.layout_show_home_grid_image7, null);
                        break;
                    case 8:
                        view = (GridLayout) mInflater.inflate(R.layout.layout_show_home_grid_image8, null);
                        break;
                    case 9:
                        view = (GridLayout) mInflater.inflate(R.layout.layout_show_home_grid_image9, null);
                        break;
                    default:
                        view = null;
                        break;
                }
                if (view != null) {
                    // The loop runs itemType times, giving child i the picture at index i and tag
                    // i. For type 3, children 0 to 2 show images 0 to 2 and carry tags 0 to 2,
                    // which the image click listener uses as the start index. Missing children are
                    // skipped.
                    for (int index = 0; index < detailInfo.getItemType(); index++) {
                        final View imageChild = view.getChildAt(index);
                        if (null != imageChild) {
                            ((JiaSimpleDraweeView) imageChild).setImageUrl(detailInfo.getImageList().get(index).getUrl(), 750, 750);
                            imageChild.setTag(index);
                            imageChild.setOnClickListener(showImageClickListener);
                        }
                    }
                    if (null != holder.imagesContainer) {
                        // The container is cleared first so that rebinding replaces the grid
                        // instead of stacking a second one.
                        holder.imagesContainer.removeAllViews();
                        holder.imagesContainer.addView(view);
                    }
                }
            }

            holder.mark.setCompoundDrawablesWithIntrinsicBounds(markDrawable, null, null, null);
            holder.mark.setVisibility(detailInfo.isHasRecommend() ? View.VISIBLE : View.GONE);
            final SpannableStringBuilder builder = new SpannableStringBuilder();

            //活动
            if (detailInfo.getCampaign() != null && !TextUtils.isEmpty(detailInfo.getCampaign().getTitle())) {
                // A campaign title such as Spring is shown as #Spring#.
                String temp = String.format("#%1$s#", detailInfo.getCampaign().getTitle());
                holder.activityName.setText(temp);
                holder.activityName.setVisibility(View.VISIBLE);
            } else {
                holder.activityName.setVisibility(View.GONE);
            }

            // Tags
            String tags = "";
            final List<Picture> pictureList = detailInfo.getImageList();
            if (pictureList != null && !pictureList.isEmpty()) {
                // All pictures' labels are joined, with a comma inserted between pictures.
                for (Picture picture : pictureList) {
                    if (picture != null && picture.getLabels() != null) {
                        final String labels = String.valueOf(picture.getLabels());
                        if (!TextUtils.isEmpty(tags) && !TextUtils.isEmpty(labels)) {
                            tags += ",";
                        }
                        tags += labels;
                    }
                }
            }
            if (!TextUtils.isEmpty(tags)) {
                // Both the ASCII and the full-width comma are turned into tag separators. For
                // example, labels "a,b" and "c" join to "a,b,c", which becomes "#a# #b# #c# ".
                // That whole prefix is coloured green.
                tags = tags.replace(",", "# #");
                tags = tags.replace("，", "# #");
                builder.append("#").append(tags).append("# ");
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#42BD56")), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(detailInfo.getContent())) {
                // The content is appended after the tags in grey. When neither tags nor content
                // are present, the text is set to an empty builder.
                final SpannableStringBuilder builder1 = new SpannableStringBuilder(detailInfo.getContent());
                builder1.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, detailInfo.getContent().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.append(builder1);
            }
            holder.content.setText(builder);
        }
    }

    /**
     * Re-reads the attention flag from detailInfo and updates the button's selected state and
     * label. detailInfo must already be set.
     */
    public void notifyAttentionBtnStateChanged(TopShowHouseViewHolder viewHolder){
        if (detailInfo.isHasAttention()) {
            viewHolder.btnAttention.setSelected(true);
            viewHolder.btnAttention.setText(R.string.followed_it);
        } else {
            viewHolder.btnAttention.setSelected(false);
            viewHolder.btnAttention.setText(R.string.follow);
        }
    }

    /**
     * The like view's selected state and count text are taken from the stored entity.
     */
    public void notifyLikeBtnStateChanged(TopShowHouseViewHolder viewHolder) {
        viewHolder.likeCount.setSelected(detailInfo.isHasSupported());
        viewHolder.likeCount.setText(String.valueOf(detailInfo.getSupportCount()));
    }

    /**
     * Shared by all grid images. Each view's tag, set during binding, becomes the start index when
     * the full image list is passed to ShowLargeImageActivity. A view without a tag does nothing.
     */
    private final View.OnClickListener showImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (detailInfo.getImageList() != null
                    && !detailInfo.getImageList().isEmpty() && v.getTag() != null) {
                v.getContext().startActivity(
                        ShowLargeImageActivity.getStartIntent(v.getContext(), (ArrayList) detailInfo.getImageList(), (int) v.getTag()));
            }
        }
    };

    private void onBindViewHolder(final BottomCommentsHolder1 holder, final int position) {
        // The listener from the context is set before binding, and the holder receives the full
        // comment list plus the raw adapter position.
        holder.setListener(listener);
        holder.onBindViewHolder((ArrayList) mList, holder, position);
    }

    /**
     * Wraps any given view in a header holder, for example to pass to the notify methods, which
     * take a holder.
     */
    public TopShowHouseViewHolder getViewHolder(View v) {
        return new TopShowHouseViewHolder(v);
    }

    /**
     * Only position 0 is the header, so the comment rows are the positions from 1 up to
     * getItemCount() - 1.
     */
    @Override
    public int getItemViewType(final int position) {
        if (position == 0) {
            return VIEW_ITEM_HEADER;
        } else {
            return VIEW_ITEM_COMMENT;
        }
    }

    /**
     * top show house view holder
     */
    public static class TopShowHouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Set on each header bind. Before that, onClick would find no listener.
         */
        public void setClickListener(OnButtonClickListener clickListener) {
            this.clickListener = clickListener;
        }

        private OnButtonClickListener clickListener;

        private JiaSimpleDraweeView portrait;
        private ImageView designerFlag;
        private TextView userName;
        private TextView worksCount;
        private TextView btnAttention;
        private FrameLayout imagesContainer;
        private LinearLayout userInfoSection;
        private TextView mark;
        private TextView content;
        private TextView likeCount;
        private TextView tvCollect;
        private ImageView shareBtn;
        private TextView activityName;

        /**
         * Only the attention button is wired to this holder here. The portrait, name and image
         * clicks are set by the adapter during binding.
         */
        public TopShowHouseViewHolder(final View itemView) {
            super(itemView);
            portrait = (JiaSimpleDraweeView) itemView.findViewById(R.id.row_portrait);
            designerFlag = (ImageView) itemView.findViewById(R.id.row_flag);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            worksCount = (TextView) itemView.findViewById(R.id.works_count);
            btnAttention = (TextView) itemView.findViewById(R.id.btn_attention);
            btnAttention.setOnClickListener(this);
            imagesContainer = (FrameLayout) itemView.findViewById(R.id.container);
            userInfoSection = (LinearLayout) itemView.findViewById(R.id.linear_layout);
            mark = (TextView) itemView.findViewById(R.id.row_mark);
            content = (TextView) itemView.findViewById(R.id.row_content);
            likeCount = (TextView) itemView.findViewById(R.id.like_count);
            tvCollect = (TextView) itemView.findViewById(R.id.tv_collect);
            shareBtn = (ImageView) itemView.findViewById(R.id.ibtn_share);
            activityName = (TextView) itemView.findViewById(R.id.activity_name);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btn_attention) {
                // Only the attention button is handled. The listener decides whether to follow or
                // unfollow.
                clickListener.payAttentionOrNot();
            }
        }
    }

    /**
     * 按钮点击事件
     */
    public interface OnButtonClickListener {
        void like(View v, boolean cancel);

        void collect(View v, boolean cancel);

        void share();

        void payAttentionOrNot();

        /**
         * Called from the header's portrait and name clicks with the bound entity.
         */
        void onUserClick(ShowHomeEntity data);
    }
}
