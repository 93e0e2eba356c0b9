/*
 * Binds a mixed list of show-home feed rows, where each ShowHomeMutilEntity carries one of three
 * payloads that convert checks in a fixed order: a ShowHomeEntity post, a ShowHomeCollectActEntity
 * collection campaign card, or a ShowHomeCustomEntity whose type picks either a label strip or a
 * single promo tile. The constructor registers three extra layouts keyed by the item type codes
 * and installs a custom load-more view. For post rows, convert fills user info, up to three
 * comment previews and capped counters. It routes most clicks through MyClickListener to an
 * externally supplied ClickListenerGenerator, while like and collect taps also flip the entity's
 * state and text locally. The static showLoadEnd flag is shared with the static load-more view and
 * with every adapter instance.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.diary.PositionPicture;
import com.selsavex.android.data.entity.showhome.ShowHomeCollectActEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeCustomEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeMutilEntity;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.loadmore.LoadMoreView;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.WholeHouseDiaryListActivity;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;
import com.evvalio.jiagallery.showhome.CollectionActivitiesListActivity;
import com.evvalio.jiagallery.showhome.NewShowHomeDetailActivity;
import com.evvalio.jiagallery.showhome.ShowHomeSpecialDetailActivity;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.FlowLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

/**
 * Desc: 秀家分类adapter
 */
public class ShowHomeAdapter extends BaseShowHomeAdapter<ShowHomeMutilEntity, BaseViewHolder> {

    /**
     * When false, convert hides the layout_designer header and skips every user, designer and
     * follow binding for post rows.
     */
    private boolean isShowUser = true;
    private boolean showMark = true;
    /**
     * Static so the static nested CsLoaderMoreView can read it; one setter call on any adapter
     * changes the load-end view for all of them.
     */
    private static boolean showLoadEnd = true;
    /**
     * Checked at bind time in convert, so post rows bound while this is null get no listeners on
     * the eight shared click targets; the like listener instead reads it at click time.
     */
    private ClickListenerGenerator listenerGenerator;


    /**
     * These codes are registered as layout keys in the constructor and are also compared against
     * ShowHomeCustomEntity.getType() in convert, so 30 and 40 double as custom payload kinds.
     */
    private static int ItemType_Campaign=20;
    private static int ItemType_Label=30;
    private static int ItemType_Pos5=40;
    /**
     * Post rows are not registered here; the three calls only map the campaign, label and promo
     * item types to their layouts.
     */
    public ShowHomeAdapter(List<ShowHomeMutilEntity> data) {
        super(data);
        addItemType(ItemType_Campaign, R.layout.item_showhome_campaign1);
        addItemType(ItemType_Label, R.layout.item_showhome_labels);
        addItemType(ItemType_Pos5,R.layout.item_showhome_position5);
        setLoadMoreView(new CsLoaderMoreView());
    }

    /**
     * Only post payloads have images; position indexes that post's image list, so an index past
     * its size makes List.get throw, and other payload kinds yield null.
     */
    @Override
    public String getImageUrl(ShowHomeMutilEntity item, int position) {
        if(item.getShowHomeEntity()!=null) {
            return item.getShowHomeEntity().getImageList().get(position).getUrl();
        }
        return null;
    }

    /**
     * A post payload opens its detail page with scroll_to set to 1 and a fixed source key, while
     * the other payload kinds start no activity from this listener.
     */
    @Override
    public View.OnClickListener onClickListener(final ShowHomeMutilEntity mutilEntity, int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter call here is paired with the exit call at the end of the method for
                // the click instrumentation.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ShowHomeEntity showHomeEntity = mutilEntity.getShowHomeEntity();
                if (showHomeEntity != null) {
                    Intent intent = NewShowHomeDetailActivity.getStartIntent(mContext, showHomeEntity.getId());
                    intent.putExtra("scroll_to", 1);
                    intent.putExtra("source_key", "show_home_list");
                    mContext.startActivity(intent);
                }else if(mutilEntity.getCollectActEntity()!=null){

                }else if(mutilEntity.getHomeCustomEntity()!=null){

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    @Override
    protected void convert(final BaseViewHolder helper, ShowHomeMutilEntity item) {
        // Payloads are tested in order post, campaign, custom, so an entity with several non-null
        // payloads renders only the first one.
        if(item.getShowHomeEntity()!=null) {
            final ShowHomeEntity showHomeItem=item.getShowHomeEntity();
            super.convert(helper,item);
            // pos is fixed at bind time and baked into every MyClickListener below, unlike the
            // like listener, which asks helper.getPosition() again at click time.
            final int pos = helper.getPosition();
            if (isShowUser) { //是否展示用户信息
                // A true flag shows the view and false hides it, matching the else branch that
                // hides layout_designer with false.
                helper.setGone(R.id.layout_designer, true);
                helper.setText(R.id.user_name, showHomeItem.getUserName());
                ((JiaSimpleDraweeView) helper.getView(R.id.row_portrait)).setImageUrl(showHomeItem.getUserPhoto());
                // Designers get the flag and a works-count line built from an HTML-formatted
                // string resource, while other users have both hidden.
                if (showHomeItem.isDesigner()) {
                    helper.setGone(R.id.row_flag, true);
                    helper.setGone(R.id.works_count, true);
                    helper.setText(R.id.works_count, Html.fromHtml(mContext.getString(R.string.works_count_format, showHomeItem.getWorksCount())));
                } else {
                    helper.setGone(R.id.row_flag, false);
                    helper.setGone(R.id.works_count, false);
                }

                TextView tvAttention = helper.getView(R.id.btn_attention);
                // Background, text and colour follow the attention flag, and the selected state
                // below mirrors it so state-based styling agrees.
                if (showHomeItem.isHasAttention()) {
                    helper.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_f3f3f3_rectangle_50);
                    tvAttention.setText(R.string.followed_it);
                    tvAttention.setTextColor(mContext.getResources().getColor(R.color.color_c1c1c1));
                } else {
                    helper.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_e5e5e5_rectangle_50);
                    tvAttention.setText("＋关注");
                    tvAttention.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                }
                tvAttention.setSelected(showHomeItem.isHasAttention());

                //自己发布的内容不显示关注按钮
                if (showHomeItem.getUserId().equals(MainApplication.getInstance().getUserId_2())) {
                    helper.setGone(R.id.ly_follow_status, false);
                } else {
                    helper.setGone(R.id.ly_follow_status, true);
                }
            } else {
                helper.setGone(R.id.layout_designer, false);
            }
            helper.setVisible(R.id.item_bottom_divider, true);

            // The parent of row_content is hidden, so this adapter never shows the text block of
            // the base layout.
            View rowContent = helper.getView(R.id.row_content);
            View rowContentContainer = (View) rowContent.getParent();
            rowContentContainer.setVisibility(View.GONE);

            // Comment views are reused by child index and inflated only when missing, so a
            // recycled row keeps its existing children for the first three slots.
            ViewGroup commentsContainer = helper.getView(R.id.comments_container);
            List<CommentResponse.CommentItem> comments = showHomeItem.getCommentList();
            if (comments != null && !comments.isEmpty()) {
                commentsContainer.setVisibility(View.VISIBLE);
                // At most three comments are shown; a list of 7 gives size 3.
                int size = Math.min(3, comments.size());
                for (int i = 0; i < size; i++) {
                    CommentResponse.CommentItem comment = comments.get(i);
                    if (comment == null) {
                        continue;
                    }
                    View commentView = commentsContainer.getChildAt(i);
                    if (commentView == null) {
                        commentView = mLayoutInflater.inflate(R.layout.comment_simple_item, null);
                        commentsContainer.addView(commentView);
                    }
                    updateCommentView(pos, commentView, comment);
                }

                // Children at index size or beyond are removed from the end; a recycled container
                // with 5 children and 2 comments removes indexes 4, 3 and 2.
                for (int i = commentsContainer.getChildCount(); i > size; ) {
                    commentsContainer.removeViewAt(--i);
                }
            } else {
                commentsContainer.setVisibility(View.GONE);
            }

            // A StateListDrawable lets the icon follow setSelected: state_selected shows the
            // collected icon and its negation shows the plain icon.
            StateListDrawable collectDrawables = new StateListDrawable();
            TextView collectTv = helper.getView(R.id.tv_collect);
            boolean isCollected = showHomeItem.isHasCollected();
            Drawable isCollectDrawable = mContext.getResources().getDrawable(R.drawable.icon_collected_black);
            Drawable noCollectDrawable = mContext.getResources().getDrawable(R.drawable.icon_collect_black);
            collectDrawables.addState(new int[]{android.R.attr.state_selected}, isCollectDrawable);
            collectDrawables.addState(new int[]{-android.R.attr.state_selected}, noCollectDrawable);
            collectTv.setSelected(isCollected);
            collectTv.setCompoundDrawablesWithIntrinsicBounds(collectDrawables,null,null,null);
            int collectCount = showHomeItem.getCollectCount();
            // A collected post never shows fewer than one collect, even if the server count lags.
            if (isCollected && collectCount < 1) {
                collectCount = 1;
            }
            // Counts above 999 show "999+" and counts below 1 show the word label; for example 0
            // uncollected gives "收藏", 42 gives "42" and 1500 gives "999+".
            String collectCountString = collectCount > 999 ? "999+" : collectCount < 1 ? "收藏" : String.valueOf(collectCount);
            collectTv.setText(collectCountString);


            ImageView shareIv = (ImageView) helper.getView(R.id.ibtn_share);
            // The like icon uses the same selected or unselected state-list scheme as the collect
            // icon.
            StateListDrawable drawables = new StateListDrawable();
            Drawable selDrawable = mContext.getResources().getDrawable(R.drawable.icon_zan_check);
            Drawable unSelDrawable = mContext.getResources().getDrawable(R.drawable.icon_zan_default);
            drawables.addState(new int[]{android.R.attr.state_selected}, selDrawable);
            drawables.addState(new int[]{-android.R.attr.state_selected}, unSelDrawable);
            boolean hasZaned = showHomeItem.isHasSupported();
            int likeCount1 = showHomeItem.getSupportCount();
            // Same floor as collects: a liked post with count 0 displays 1.
            if (hasZaned && likeCount1 < 1) {
                likeCount1 = 1;
            }
            String likeCountText = likeCount1 > 999 ? "999+" : likeCount1 < 1 ? "点赞" : String.valueOf(likeCount1);
            helper.setText(R.id.like_count, likeCountText);
            TextView likeTv = helper.getView(R.id.like_count);
            likeTv.setSelected(hasZaned);
            likeTv.setCompoundDrawablesWithIntrinsicBounds(drawables, null, null, null);

            // The comment counter uses the same 999+ cap and word fallback, but has no floor
            // because there is no per-user comment flag.
            int commentCount=showHomeItem.getCommentCount();
            String commentString=commentCount > 999 ? "999+" : commentCount < 1 ? "评论" : String.valueOf(commentCount);
            helper.setText(R.id.tv_comment_count, commentString);
            // Each target gets its own MyClickListener carrying pos and this post; only tv_collect
            // triggers local state changes in that listener, and the rest only forward to the
            // generator.
            if (listenerGenerator != null) {
                helper.setOnClickListener(R.id.row_portrait, generateClickEvent(mContext, pos, showHomeItem, listenerGenerator));
                helper.setOnClickListener(R.id.ly_follow_status, generateClickEvent(mContext, pos, showHomeItem, listenerGenerator));
                helper.setOnClickListener(R.id.tv_collect, generateClickEvent(mContext, pos, showHomeItem, listenerGenerator));
                helper.setOnClickListener(R.id.tv_comment, generateClickEvent(mContext, pos, showHomeItem, listenerGenerator));
                helper.setOnClickListener(R.id.ibtn_share, generateClickEvent(mContext, pos, showHomeItem, listenerGenerator));
                helper.setOnClickListener(R.id.layout_designer, generateClickEvent(mContext, pos, showHomeItem, listenerGenerator));
                helper.setOnClickListener(R.id.row_content, generateClickEvent(mContext, pos, showHomeItem, listenerGenerator));
                helper.setOnClickListener(R.id.image_container, generateClickEvent(mContext, pos, showHomeItem, listenerGenerator));
            }

            // Always attached, so likes toggle even with no generator and without any login check;
            // the generator is notified before the local toggle.
            helper.setOnClickListener(R.id.like_count, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listenerGenerator != null) {
                        listenerGenerator.onClick(v, helper.getPosition());
                    }
                    // The toggle moves the count by one and does not apply the 999+ cap; for
                    // example 5 not liked becomes 6 showing "6", and 1 liked becomes 0 showing
                    // "点赞".
                    int count = showHomeItem.getSupportCount();
                    if (showHomeItem.isHasSupported()) {
                        showHomeItem.setSupportCount(--count);
                        showHomeItem.setHasSupported(false);
                        String likeCountText =  count > 0 ? "" + count : "点赞";
                        ((TextView) v).setText(likeCountText);
                        v.setSelected(false);
                    } else {
                        showHomeItem.setSupportCount(++count);
                        showHomeItem.setHasSupported(true);
                        String likeCountText = "" + count;
                        ((TextView) v).setText(likeCountText);
                        v.setSelected(true);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }else if(item.getCollectActEntity()!=null){
            CardView mCardView=helper.getView(R.id.cardView);
            // CardView elevation is given in pixels, so this is 2px regardless of screen density.
            mCardView.setCardElevation(2);
            final ShowHomeCollectActEntity collectActEntity=item.getCollectActEntity();
            helper.setGone(R.id.reward_status,false);
            List<PositionPicture> picList=collectActEntity.getImageList();
            // Each of the three slots is set only when the list has a non-null entry at that
            // index, so slots past the list size keep whatever image the recycled view held.
            if(picList!=null&&!picList.isEmpty()){
                JiaTagDraweeView img_1=helper.getView(R.id.img_1);
                JiaTagDraweeView img_2=helper.getView(R.id.img_2);
                JiaTagDraweeView img_3=helper.getView(R.id.img_3);
                // All three images and the card itself, set below, open the same campaign detail
                // page.
                img_1.setOnClickListener(new goSpacecialDetailClickListener(collectActEntity));
                img_2.setOnClickListener(new goSpacecialDetailClickListener(collectActEntity));
                img_3.setOnClickListener(new goSpacecialDetailClickListener(collectActEntity));
                if(picList.get(0)!=null){
                    img_1.setImageUrl(picList.get(0).getUrl());
                }
                if(picList.size()>1&&picList.get(1)!=null){
                    img_2.setImageUrl(picList.get(1).getUrl());
                }
                if(picList.size()>2&&picList.get(2)!=null){
                    img_3.setImageUrl(picList.get(2).getUrl());
                }
            }
            helper.setText(R.id.title,item.getCollectActEntity().getTitle());
            // The join count is shown with a fixed "people joined" suffix.
            helper.setText(R.id.text1,item.getCollectActEntity().getJoinCount()+"人参与征集");
            FlowLayout mFlowLayout=(FlowLayout) helper.getView(R.id.fl_content);
            mFlowLayout.setFlag(true);
            mFlowLayout.cancleAll();
            mFlowLayout.setUrls(collectActEntity.getAvatarList());
            // See-more records a tracking event and then opens the full list of campaigns.
            helper.setOnClickListener(R.id.see_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    MainApplication.getTracker().trackButton("list_show_home_activity_more_click");
                    mContext.startActivity(new Intent(mContext, CollectionActivitiesListActivity.class));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            helper.getView(R.id.text2);

            //点击进入详情页
            mCardView.setOnClickListener(new goSpacecialDetailClickListener(collectActEntity));
        }else if(item.getHomeCustomEntity()!=null){
            ShowHomeCustomEntity customEntity=item.getHomeCustomEntity();
            // The custom payload's type is matched against the item type codes; types other than
            // 30 and 40 get no listeners here.
            if(customEntity.getType()==ItemType_Label){
                // Each of the six label chips sends the same event name with its label text as the
                // value and opens the diary list filtered by that same text.
                helper.getView(R.id.label1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        MainApplication.getTracker().trackButton("live_diary_label_click",new Attachment().putValue("value","人气推荐"));
                        mContext.startActivity(WholeHouseDiaryListActivity.getStartIntent(mContext,"人气推荐"));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                helper.getView(R.id.label2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        MainApplication.getTracker().trackButton("live_diary_label_click",new Attachment().putValue("value","热度美式风"));
                        mContext.startActivity(WholeHouseDiaryListActivity.getStartIntent(mContext,"热度美式风"));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                helper.getView(R.id.label3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        MainApplication.getTracker().trackButton("live_diary_label_click",new Attachment().putValue("value","现代简约风"));
                        mContext.startActivity(WholeHouseDiaryListActivity.getStartIntent(mContext,"现代简约风"));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                helper.getView(R.id.label4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        MainApplication.getTracker().trackButton("live_diary_label_click",new Attachment().putValue("value","性价比首选"));
                        mContext.startActivity(WholeHouseDiaryListActivity.getStartIntent(mContext,"性价比首选"));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                helper.getView(R.id.label5).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        MainApplication.getTracker().trackButton("live_diary_label_click",new Attachment().putValue("value","小户型"));
                        mContext.startActivity(WholeHouseDiaryListActivity.getStartIntent(mContext,"小户型"));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                helper.getView(R.id.label6).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        MainApplication.getTracker().trackButton("live_diary_label_click",new Attachment().putValue("value","大户型"));
                        mContext.startActivity(WholeHouseDiaryListActivity.getStartIntent(mContext,"大户型"));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }else if(customEntity.getType()==ItemType_Pos5){
                // The whole promo tile is clickable; one fixed URI is recorded as a page creation,
                // reported to Baidu StatService as a page start and then handed to
                // ProcessPushUtils.process.
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        MainApplication.getInstance().getTrack().onPageCreate("tukuapp://event_nvshen/novice/learn");
                        StatService.onPageStart(mContext, "tukuapp://event_nvshen/novice/learn");
                        ProcessPushUtils.process(mContext, "tukuapp://event_nvshen/novice/learn");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Wraps the arguments in a new MyClickListener so each bound view gets its own position and
     * item snapshot.
     */
    private View.OnClickListener generateClickEvent(Context context, int position, ShowHomeEntity item, ClickListenerGenerator listener) {
        return new MyClickListener(context, position, item, listener);
    }

    /**
     * update show detail comment.
     * @param commentView
     * @param comment
     */
    private void updateCommentView(final int position, View commentView, CommentResponse.CommentItem comment) {
        // Builds "sender 回复 receiver：content", or "sender：content" when there is no receiver id.
        // The sender name goes through Util.getSpecifiedLengthString with 8 first.
        if (commentView != null) {
            TextView commentTextView = (TextView) commentView.findViewById(R.id.comment_tv);

            if (comment != null) {
                SpannableStringBuilder span = new SpannableStringBuilder(Util.getSpecifiedLengthString(comment.getSenderNickName(), 8));
                int senderLength = span.length();
                int receiverLength = 0;
                if (!TextUtils.isEmpty(comment.getReceiverId())) {
                    // This colours only the sender when a receiver exists; the " 回复 " joiner
                    // between the two names stays in the default colour.
                    span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, senderLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.append(" 回复 ");
                    // receiverLength becomes the start of the receiver name; it stays 0 when there
                    // is no receiver, so the second span then covers the sender and the colon.
                    receiverLength = span.length();
                    String receiverName = comment.getReceiverNickName();
                    span.append(receiverName);
                }
                span.append("：");
                int end = span.length();
                // For sender "Ann" and receiver "Bo": the first span is 0 to 3, receiverLength is
                // 3 plus 4 for " 回复 ", giving 7, and end is 10, so this span covers "Bo：".
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), receiverLength, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The content is appended after the last span, so it keeps the TextView's own
                // colour.
                span.append(comment.getContent());

                commentTextView.setText(span);
            }

            // The comment is tagged on the view, possibly null, so the generator's handler can
            // read it from the clicked view.
            commentTextView.setTag(comment);
            // The item is null here; MyClickListener only reads its item when the clicked view is
            // tv_collect, so this listener just forwards the click and position.
            commentTextView.setOnClickListener(generateClickEvent(mContext, position, null, listenerGenerator));
        }
    }

    /**
     * Takes effect only on rows bound after the call.
     */
    public void setIsShowUser(boolean isShowUser) {
        this.isShowUser = isShowUser;
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    /**
     * Writes the static field, so every adapter instance and its load-more view see the new value.
     */
    public void setShowLoadEnd(boolean showLoadEnd) {
        ShowHomeAdapter.showLoadEnd = showLoadEnd;
    }

    /**
     * Should be set before rows are bound, because convert attaches the shared click listeners
     * only when this is non-null at bind time.
     */
    public void setListenerGenerator(ClickListenerGenerator listenerGenerator) {
        this.listenerGenerator = listenerGenerator;
    }

    /**
     * Layout used for post rows, whose ids convert and super.convert bind.
     */
    @Override
    public int getBaseLayoutId() {
        return R.layout.layout_show_home_base_item;
    }


    /**
     * The generator is told first, with the position captured at bind time. For logged-out users
     * nothing else happens. For logged-in users, a tap on tv_collect asks for a bound phone,
     * showing the bind dialog if there is none, and otherwise flips the collected flag and count
     * in the entity and the view.
     */
    @NBSInstrumented
    private static class MyClickListener implements View.OnClickListener{
        Context context;
        ShowHomeEntity item;
        int position;
        ClickListenerGenerator listener;

        public MyClickListener(Context context, int position , ShowHomeEntity item, ClickListenerGenerator listener) {
            this.context = context;
            this.item = item;
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (listener != null) {
                listener.onClick(v, position);
            }
            // Every early return calls onClickEventExit itself, keeping the instrumentation pair
            // balanced.
            if (!MainApplication.getInstance().getLoginStatus()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (v.getId() == R.id.tv_collect) {
                if (!MainApplication.getInstance().hasPhone()) {
                    DialogUtils.showBindDialog(context);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Clickability is dropped and restored within this same synchronous call, around
                // the state flip.
                v.setClickable(false);
                boolean isChecked = item.isHasCollected();
                int count = item.getCollectCount();
                if (isChecked) {
                    item.setHasCollected(!isChecked);
                    v.setSelected(!isChecked);
                    count -= 1;
                    // Uncollecting never goes below zero; a collected post with count 0 stays at 0
                    // and shows "收藏".
                    if (count < 0) {
                        count = 0;
                    }
                    item.setCollectCount(count);
                    String text = count > 0 ? "" + count : "收藏";
                    ((TextView) v).setText(text);
                } else {
                    item.setHasCollected(!isChecked);
                    v.setSelected(!isChecked);
                    // Collecting adds one with no 999+ cap, so 999 becomes "1000" until the row is
                    // rebound.
                    ++count;
                    item.setCollectCount(count);
                    ((TextView) v).setText("" + count);
                }
                v.setClickable(true);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }




    /**
     * Static nested class, so it reads the static showLoadEnd rather than any instance field.
     * Returning 0 for the load-end id is how a cleared flag reaches the base LoadMoreView.
     */
    static class CsLoaderMoreView extends LoadMoreView {
        @Override
        protected int getLoadEndViewId() {
            return showLoadEnd ? R.id.load_more_load_end_view : 0;
        }

        @Override
        public int getLayoutId() {
            return R.layout.quick_view_load_more1;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }
    }

    /**
     * Receives the clicked view and the adapter position for the user, follow, collect, comment,
     * share, content, image, comment-text and like targets.
     */
    public static interface ClickListenerGenerator {
        public void onClick(View view, int position);
    }

    /**
     * Inner, not static, because it uses the adapter's mContext; the campaign id is passed to the
     * detail page as a string.
     */
    @NBSInstrumented
    class goSpacecialDetailClickListener implements View.OnClickListener {
        private ShowHomeCollectActEntity mEntity;

        public goSpacecialDetailClickListener(ShowHomeCollectActEntity entity) {
            mEntity = entity;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            MainApplication.getTracker().trackButton("list_show_home_activity_detail_click");
            mContext.startActivity(ShowHomeSpecialDetailActivity.getStartIntent(mContext, mEntity.getId() + ""));
            NBSActionInstrumentation.onClickEventExit();
        }
    }


}
