/*
 * Feeds a RecyclerView that renders one strategy detail. Each entry of the detail's item list
 * becomes one row: a compact card when the detail's type is 1, or a full article block otherwise.
 * These may be followed by a designer card or a free-entry row, and the last row always shows
 * comments. setStrategyDetail must run before layout; until then, or when the type is outside
 * 1..2, the list has no rows. The comment list is mirrored from the detail, and setComments
 * refreshes only the last row. Several bind paths and click listeners cast the context to
 * StrategyDetailActivity and forward user actions to it.
 */
package com.evvalio.jiagallery.strategy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.base.CommentInfo;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.strategy.StrategyDetail;
import com.selsavex.android.data.entity.strategy.StrategyItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.viewholder.LiveDiaryDetailCommentsHolder;
import com.evvalio.jiagallery.viewholder.NewDesignCardHolder;
import com.evvalio.jiagallery.widget.view.CommentPopView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;

/**
 * Also receives comment clicks and long clicks from LiveDiaryDetailCommentsHolder, because it
 * registers itself as that holder's listener when binding comments.
 */
public class StrategyDetailAdapter extends RecyclerView.Adapter implements LiveDiaryDetailCommentsHolder.OnCommentClickListener {

    /**
     * Cast to StrategyDetailActivity when binding the comment row and when deleting a comment, so
     * it must be that activity in practice.
     */
    private Context context;

    private StrategyDetail strategyDetail;

    /**
     * Mirrors strategyDetail.getComments(); every setter refreshes it from the detail so both
     * references stay the same list.
     */
    private ArrayList<CommentResponse.CommentItem> comments;

    /**
     * Row kinds returned by getArticleViewType and switched on when creating and binding holders.
     */
    static final int VIEW_SPEICAL_ITEM = 0x01;
    static final int VIEW_ARTICLE_ITEM = 0x02;
    static final int VIEW_DESIGNER_TIEM = 0x03;
    static final int VIEW_ARTICLE_COMMENT = 0x04;
    static final int VIEW_FREE_ENTRY = 0x05;

    /**
     * Both widths are the screen width in pixels; itemImageWidth is the requested image width, and
     * coverImageWidth scales the requested height.
     */
    private int coverImageWidth = 0;
    private int itemImageWidth = 0;

    /**
     * 109.33dp converted to pixels for the current display density.
     */
    private int imageWidth = 0;

    /**
     * Reads display metrics once, so the widths do not follow later rotation or resizing.
     */
    StrategyDetailAdapter(Context context) {
        this.context = context;
        coverImageWidth = context.getResources().getDisplayMetrics().widthPixels;
        itemImageWidth = coverImageWidth;
        imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 109.33f, context.getResources().getDisplayMetrics());
    }

    /**
     * Inflates the layout for the row kind; an unknown kind returns null, which the null check in
     * onBindViewHolder tolerates.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_SPEICAL_ITEM: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_strategy_special, parent, false);
                holder = new SpecialItem(view);
            }
            break;
            case VIEW_ARTICLE_ITEM: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strategy_detail_article_item, parent, false);
                holder = new ArticleItem(view);
            }
            break;
            case VIEW_DESIGNER_TIEM: {
                View view = LayoutInflater.from(parent.getContext()).inflate(NewDesignCardHolder.getItemLayout(), parent, false);
                holder=new NewDesignCardHolder(view,null);
            }
            break;
            case VIEW_ARTICLE_COMMENT: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_strategy_detail_page_comments_new, parent, false);
                holder = new ArticleComment(view);
            }
            break;
            case VIEW_FREE_ENTRY: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_free_bid_design, parent, false);
                holder =new FreeBidItemHolder(view);
            }
            break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        // Casting to the concrete holder makes Java pick the matching overload below; item
        // positions equal indices into getStrategyItems because item rows come first.
        switch (getItemViewType(position)) {
            case VIEW_SPEICAL_ITEM:
                onBindViewHolder((SpecialItem) holder, position);
                break;
            case VIEW_ARTICLE_ITEM:
                onBindViewHolder((ArticleItem) holder, position);
                break;
            case VIEW_DESIGNER_TIEM://跟踪设计师
                onBindViewHolder((NewDesignCardHolder) holder,position);
                break;
            case VIEW_ARTICLE_COMMENT://评论
                onBindViewHolder((ArticleComment) holder);
                break;
            case VIEW_FREE_ENTRY:
                onBindViewHolder((FreeBidItemHolder) holder, position);
                break;
        }
    }

    /**
     * The designer row delegates all binding to the holder itself, passing the detail's designer.
     */
    void onBindViewHolder(NewDesignCardHolder holder, int position) {
        holder.onBindViewHolder(strategyDetail.getDesigner(), holder, position);
    }

    /**
     * Shortens counts to units of ten thousand with one truncated decimal, e.g. 9999 gives "9999",
     * 10500 gives "1w" (remainder 500 is below 1000), and 12345 gives "1.2w".
     */
    private String dealNubmer(int number) {
        String outNumber = null;
        if (number < 10000) {
            outNumber = number + "";
        } else {
            String wan = number / 10000 + "";
            int Suffix = number % 10000;
            if (Suffix < 1000) {
                outNumber = wan + "w";
            } else {
                String qian = Suffix / 1000 + "";
                outNumber = wan + "." + qian + "w";
            }
        }
        return outNumber;
    }


    /**
     * Binds a compact card for a type-1 detail; the image is requested at a fixed 333x249 size
     * rather than a screen-derived one.
     */
    void onBindViewHolder(SpecialItem item, final int position) {

        //设置图片
        StrategyItem strategyItem = strategyDetail.getStrategyItems().get(position);
        Picture image = strategyItem.getImage();
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            item.coverImage.setImageUrl(image.getUrl(), 333, 249);
        }
        //设置标题
        item.title.setText(strategyItem.getTitle());
        //设置副标题
        item.subTitle.setText(strategyItem.getSubTitle());
        //浏览次数
        item.readCount.setText(dealNubmer(strategyItem.getPageView()));
        //评论次数
        item.commentCount.setText(dealNubmer(strategyItem.getCommentCount()));
        // A new listener is attached on every bind so the captured position matches the item this
        // recycled holder now shows.
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Only type-1 details open a nested StrategyDetailActivity for the tapped item's
                // id.
                if (strategyDetail.getType() == 1) {
                    StrategyItem item = strategyDetail.getStrategyItems().get(position);
                    view.getContext().startActivity(StrategyDetailActivity.getStartIntent(view.getContext(), item.getId()));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The margin is set in both branches because holders are recycled; the last card gets
        // 100px below it, the rest 42px.
        if(position==strategyDetail.getStrategyItems().size()-1){
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) item.itemView.getLayoutParams();
            params.bottomMargin=100;
        }else{
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) item.itemView.getLayoutParams();
            params.bottomMargin=42;
        }
    }

    /**
     * Binds a full article block; the holder's views are shown or hidden case by case, since a
     * recycled holder keeps whatever state the previous item left.
     */
    void onBindViewHolder(ArticleItem item, int position) {
        //设置导航跳转
        item.contentNavigateView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // For type 2 only the last item gets the padding_52 bottom padding; the others are reset
        // to zero so recycled holders lose it.
        if (strategyDetail.getType() == 2) {
            if (position == strategyDetail.getStrategyItems().size() - 1) {
                item.itemView.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.padding_52));
            } else {
                item.itemView.setPadding(0, 0, 0, 0);
            }
        }
        //设置图片
        StrategyItem strategyItem = strategyDetail.getStrategyItems().get(position);
        // A missing image hides the whole image container instead of leaving an empty frame.
        Picture image = strategyItem.getImage();
        if (image != null && !TextUtils.isEmpty(image.getUrl())) {
            // A zero product means width or height is unknown, so the image is shown square at
            // itemImageWidth by itemImageWidth.
            if (0 == image.getWidth() * image.getHeight()) {
                item.coverImage.setAspectRatio(1);
                item.coverImage.setImageUrl(image.getUrl(), itemImageWidth, itemImageWidth);
            } else {
                // Keeps the source aspect at screen width, e.g. 1080px screen and an 800x600 image
                // give height 1080*600/800 = 810 and ratio 1.333.
                int heigtH = (coverImageWidth * image.getHeight()) / image.getWidth();
                item.coverImage.setAspectRatio(image.getWidth() * 1.0f / image.getHeight());
                item.coverImage.setImageUrl(image.getUrl(), itemImageWidth, heigtH);
            }
            item.coverImageContainer.setVisibility(View.VISIBLE);
            // The topic shortcut over the image appears only when the detail's type is 1.
            item.topicNavigateView.setVisibility(strategyDetail.getType() == 1 ? View.VISIBLE : View.GONE);
        } else {
            item.coverImageContainer.setVisibility(View.GONE);
        }
        //设置文本
        if (!TextUtils.isEmpty(strategyItem.getContent())) {
            item.content.setVisibility(View.VISIBLE);
            // Content is HTML, so it is parsed into styled text rather than shown raw.
            item.content.setText(Html.fromHtml(strategyItem.getContent()));
        } else {
            item.content.setVisibility(View.GONE);
        }

        // The listener is created once per holder, so each bind must overwrite its position and
        // detail before any of its three click targets fire.
        item.listener.position = position;
        item.listener.strategyDetail = strategyDetail;

        // A non-empty product list is handed to the nested horizontal adapter; otherwise both the
        // header and the list are hidden.
        if (strategyItem.getProducts() != null && strategyItem.getProducts().size() > 0) {
            item.productNavigateView.setVisibility(View.VISIBLE);
            item.adapter.setList(strategyItem.getProducts());
            item.productsView.setVisibility(View.VISIBLE);
        } else {
            item.productNavigateView.setVisibility(View.GONE);
            item.productsView.setVisibility(View.GONE);
        }

        // The button needs both a label and a target URL; with either missing it stays hidden.
        if (!TextUtils.isEmpty(strategyItem.getButtonTitle()) && !TextUtils.isEmpty(strategyItem.getButtonUrl())) {
            item.configButton.setText(strategyItem.getButtonTitle());
            item.configButton.setVisibility(View.VISIBLE);
        } else {
            item.configButton.setVisibility(View.GONE);
        }

        // An empty title hides the title view so it takes no space.
        if (TextUtils.isEmpty(strategyItem.getTitle())) {
            item.itemTitleView.setVisibility(View.GONE);
        } else {
            item.itemTitleView.setText(strategyItem.getTitle());
            item.itemTitleView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * With no comments, the holder gets a null list and an empty 0..0 range; in both cases this
     * adapter is registered to receive the click and long-click callbacks.
     */
    void onBindViewHolder(LiveDiaryDetailCommentsHolder holder) {
        if (hasComment()) {
            holder.onBindViewHolder(comments, holder, 0, comments.size());
            holder.setListener(this);
        } else {
            holder.onBindViewHolder(null, holder, 0, 0);
            holder.setListener(this);
        }
    }

    /**
     * Builds the comment widget's data from the detail, its comment count and comment list, each
     * time the last row is bound.
     */
    void onBindViewHolder(ArticleComment comment) {
        // The cast requires the adapter's context to be StrategyDetailActivity, or binding throws
        // ClassCastException.
        comment.commentWidgetView.setCommentInfo((StrategyDetailActivity) context, new CommentInfo(strategyDetail, strategyDetail.getCommentCount(), strategyDetail.getComments()));
        // Forwards only non-null responses from the widget to the activity.
        comment.commentWidgetView.setCommetChangeListener(new CommentPopView.CommentChangeListener() {
            @Override
            public void onCommentChange(CommentResponse response) {
                if (response != null) {
                    ((StrategyDetailActivity)context).getCommentSuccess(response);
                }
            }
        });
    }

    /**
     * Renders one comment line as sender, optional reply marker and receiver, a full-width colon,
     * then the content, and tags the view with the comment for click handling.
     */
    void setCommentView(ArticleComment comment, View commentView, CommentResponse.CommentItem commentItem) {

        if (commentView != null) {
            TextView tv = (TextView) commentView.findViewById(R.id.comment_tv);
            if (commentItem != null) {
                // The sender nickname is first shortened by Util.getSpecifiedLengthString with a
                // limit of 8 before any styling.
                SpannableStringBuilder builder = new SpannableStringBuilder(Util.getSpecifiedLengthString(commentItem.getSenderNickName(), 8));
                int headLength = builder.length();
                int contenLength = 0;
                // With a receiver, the sender is styled on its own and contenLength moves past the
                // reply marker, e.g. sender "Ann" spans 0..3, " 回复 " brings the length to 7, and
                // receiver "Bo" plus the colon then span 7..10.
                if (!TextUtils.isEmpty(commentItem.getReceiverId())) {
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, headLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, headLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(" 回复 ");
                    contenLength = builder.length();
                    builder.append(commentItem.getReceiverNickName());
                }
                // Without a receiver, contenLength stays 0, so the span below covers the sender
                // and colon together.
                builder.append("：");
                int numberLength = builder.length();
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), contenLength, numberLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), contenLength, numberLength, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(commentItem.getContent());
                tv.setText(builder);
            }
            // The tag is set even when commentItem is null; CommentClickListener ignores a null
            // tag for comment_tv.
            tv.setTag(commentItem);
            tv.setOnClickListener(comment.listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getArticleViewType(position);
    }

    /**
     * 文章ViewType
     */
    int getArticleViewType(int position) {

        // Every position is resolved against the current count, so the last row is always comments
        // and the extra row, when present, is second to last.
        int count = getItemCount();

        // Without a designer or product article there is no extra row, e.g. 3 items give 4 rows:
        // items 0..2, then comments at 3.
        if (!hasDesigner() && !isProductArticle()) {
            if (position == count - 1) {
                return VIEW_ARTICLE_COMMENT;
            } else {
                if (strategyDetail.getType() == 1) {
                    return VIEW_SPEICAL_ITEM;
                } else {
                    return VIEW_ARTICLE_ITEM;
                }
            }
        }
        // With the extra row, e.g. 3 items give 5 rows: items 0..2, designer card at 3 (or free
        // entry when there is no designer but it is a product article), and comments at 4.
        if (position == count - 1) {
            return VIEW_ARTICLE_COMMENT;
        } else if (position == count - 2) {
            return hasDesigner() ? VIEW_DESIGNER_TIEM : VIEW_FREE_ENTRY;
        } else {
            if (strategyDetail.getType() == 1) {
                return VIEW_SPEICAL_ITEM;
            } else {
                return VIEW_ARTICLE_ITEM;
            }
        }
    }

    /**
     * A null detail or a type other than 1 or 2 yields no rows, which also keeps the helpers below
     * from dereferencing a null detail.
     */
    @Override
    public int getItemCount() {
        if (strategyDetail != null && strategyDetail.getType() >= 1 && strategyDetail.getType() <= 2) {
            return getArticleItemCount();
        }
        return 0;
    }

    /**
     * True only for a non-null, non-empty comment list.
     */
    private boolean hasComment() {
        return comments != null && comments.size() > 0;
    }

    /**
     * Presence of a designer object decides between the designer card and the free-entry row.
     */
    private boolean hasDesigner() {
        return (strategyDetail.getDesigner() != null);
    }

    private boolean isProductArticle() {
        return strategyDetail.isProductArticle();
    }

    /**
     * Counts item rows plus one comment row, then one extra row for a designer or product article;
     * a null item list adds neither items nor the comment row.
     */
    int getArticleItemCount() {
        int count = 0;
        ArrayList<StrategyItem> items = strategyDetail.getStrategyItems();
        if (items != null) {
            count += (strategyDetail.getStrategyItems().size() + 1);
        }
        if (hasDesigner() || isProductArticle()) {
            count += 1;
        }
        return count;
    }

    /**
     * Replaces the detail and re-reads its comments; no change notification is sent here, so the
     * list redraws only when the caller asks it to.
     */
    public void setStrategyDetail(StrategyDetail strategyDetail) {
        this.strategyDetail = strategyDetail;
        comments = strategyDetail.getComments();
    }

    /**
     * Writes through the detail and reads back, then rebinds only the last row, which is the
     * comment row; the detail must already be set.
     */
    public void setComments(ArrayList<CommentResponse.CommentItem> comments) {
        strategyDetail.setComments(comments);
        this.comments = strategyDetail.getComments();
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Same as the one-argument form but also stores the new total, so the rebound comment widget
     * shows the updated count.
     */
    public void setComments(ArrayList<CommentResponse.CommentItem> comments, int commentCount) {
        strategyDetail.setComments(comments);
        strategyDetail.setCommentCount(commentCount);
        this.comments = strategyDetail.getComments();
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Caches the views of a compact strategy card so binding avoids repeated findViewById calls.
     */
    static class SpecialItem extends RecyclerView.ViewHolder {
        JiaSimpleDraweeView coverImage;
        TextView title;
        TextView subTitle;
        TextView readCount;
        TextView commentCount;

        public SpecialItem(View view) {
            super(view);
            coverImage = (JiaSimpleDraweeView) view.findViewById(R.id.cover_image);
            title = (TextView) view.findViewById(R.id.title);
            subTitle = (TextView) view.findViewById(R.id.sub_title);
            readCount = (TextView) view.findViewById(R.id.read_count);
            commentCount = (TextView) view.findViewById(R.id.comment_count);
        }
    }

    /**
     * Holds an article block's views, its reusable click listener and a nested product list.
     */
    static class ArticleItem extends RecyclerView.ViewHolder {
        JiaSimpleDraweeView coverImage;
        TextView content;
        TextView configButton;
        TextView contentNavigateView;
        TextView productNavigateView;
        View topicNavigateView;
        View coverImageContainer;
        TextView itemTitleView;
        OnArticleClickListener listener;
        RecyclerView productsView;
        StrategyProductItemAdapter adapter;

        public ArticleItem(View view) {
            super(view);
            coverImage = (JiaSimpleDraweeView) view.findViewById(R.id.cover_image);
            content = (TextView) view.findViewById(R.id.content);
            configButton = (TextView) view.findViewById(R.id.config_button);
            contentNavigateView = (TextView) view.findViewById(R.id.text_view_4);
            productNavigateView = (TextView) view.findViewById(R.id.text_view_5);
            topicNavigateView = view.findViewById(R.id.image_view_3);
            coverImageContainer = view.findViewById(R.id.frameLayout_1);
            itemTitleView = (TextView) view.findViewById(R.id.text_view_13);

            // One listener instance serves the button, the image and the topic shortcut; it tells
            // them apart by view id.
            listener = new OnArticleClickListener();

            configButton.setOnClickListener(listener);
            coverImage.setOnClickListener(listener);
            topicNavigateView.setOnClickListener(listener);

            // The product list scrolls horizontally and keeps its own adapter for the holder's
            // lifetime, so binds only swap its data.
            productsView = (RecyclerView) view.findViewById(R.id.product_list);
            productsView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            adapter = new StrategyProductItemAdapter(view.getContext());
            productsView.setAdapter(adapter);
        }
    }

    /**
     * Resolves the tapped item from the position and detail set during the latest bind.
     */
    @NBSInstrumented
    static class OnArticleClickListener implements View.OnClickListener {
        StrategyDetail strategyDetail;
        int position;

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Instrumentation enter and exit calls bracket the handler, so the exit call must stay
            // reachable after every case.
            switch (view.getId()) {
                case R.id.config_button:
                    // Opens the item's button URL through ProcessPushUtils.
                    StrategyItem strategyItem = strategyDetail.getStrategyItems().get(position);
                    ProcessPushUtils.process(view.getContext(), strategyItem.getButtonUrl());
                    break;
                // The topic shortcut and the cover image share one action: opening the nested
                // strategy when type is 1.
                case R.id.image_view_3:
                case R.id.cover_image:
                    if (strategyDetail.getType() == 1) {
                        StrategyItem item = strategyDetail.getStrategyItems().get(position);
                        view.getContext().startActivity(StrategyDetailActivity.getStartIntent(view.getContext(), item.getId()));
                    }
                    break;
                case R.id.user_icon:
                    // User identity 1 opens the designer profile with a source tag; any other
                    // value opens a plain user profile from the detail's id, photo and name.
                    if (strategyDetail.getUserIdentity() == 1) {
                        // Integer.valueOf throws NumberFormatException if the designer's user id
                        // is not numeric.
                        Intent intent = InfoDesignActivity.getStartIntent(view.getContext(), Integer.valueOf(strategyDetail.getDesigner().getUserId()));
                        intent.putExtra("source_key", "article_detail");
                        view.getContext().startActivity(intent);
                    } else {
                        view.getContext().startActivity(InfoUserActivity.getStartIntent(view.getContext(), strategyDetail.getDesignerId() + "", strategyDetail.getUserPhoto(), strategyDetail.getUserName()));
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * The inflated layout's root doubles as the comment widget; the listener is kept for comment
     * lines wired in setCommentView.
     */
    static class ArticleComment extends RecyclerView.ViewHolder {
        CommentPopView commentWidgetView;
        CommentClickListener listener;

        public ArticleComment(View view) {
            super(view);
            // The inflated layout's root view must itself be a CommentPopView for this cast.
            commentWidgetView = (CommentPopView) view;
            listener = new CommentClickListener();
        }
    }

    /**
     * Routes comment-area taps to StrategyDetailActivity; each case checks the context type first
     * and does nothing otherwise.
     */
    @NBSInstrumented
    static class CommentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // more_comment opens the full comment list, tv_comment starts a new top-level comment
            // (null target), and comment_tv replies to the comment stored in the tag.
            switch (view.getId()) {
                case R.id.more_comment:
                    if (view.getContext() instanceof StrategyDetailActivity) {
                        ((StrategyDetailActivity) view.getContext()).goToComment();
                    }
                    break;
                case R.id.tv_comment:
                    if (view.getContext() instanceof StrategyDetailActivity) {
                        ((StrategyDetailActivity) view.getContext()).commentOrReplay(null);
                    }
                    break;
                case R.id.comment_tv:
                    if (view.getContext() instanceof StrategyDetailActivity) {
                        if (view.getTag() != null && view.getTag() instanceof CommentResponse.CommentItem) {
                            ((StrategyDetailActivity) view.getContext()).commentOrReplay((CommentResponse.CommentItem) view.getTag());
                        }
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Starts a reply to the clicked comment when hosted in StrategyDetailActivity.
     */
    @Override
    public void onCommentItemClick(Object tag, CommentResponse.CommentItem commentItem) {
        if (context instanceof StrategyDetailActivity) {
            ((StrategyDetailActivity) context).commentOrReplay(commentItem);
        }

    }

    /**
     * Offers deletion only for comments whose sender id equals the signed-in user's id; a null
     * item does nothing.
     */
    @Override
    public void onCommentItemLongClick(Object tag, final CommentResponse.CommentItem commentItem) {
        if (commentItem != null && commentItem.getSenderId().equals(MainApplication.getInstance().getUserId_2())) {
            // On confirmation, the activity's presenter deletes the comment using the current user
            // id and the comment's id.
            DialogUtils.TwoButtonShowMessageDialog(context, "您要删除该评论吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StrategyDetailActivity strategyDetailActivity= (StrategyDetailActivity) context;
                    strategyDetailActivity.presenter.deleteComment(MainApplication.getInstance().getUserId_2(),commentItem.getId());
                }
            }, false);
        }
    }

    /**
     * Nothing varies per position; the holder wires its click listener once in its constructor.
     */
    void onBindViewHolder(FreeBidItemHolder holder, int position) {
    }

    /**
     * Two image entries share one listener that distinguishes them by view id.
     */
    static class FreeBidItemHolder extends RecyclerView.ViewHolder {
        ImageView ivFreeBid;
        ImageView ivFreeDesign;
        FreeItemClickListener onClickListener;

        public FreeBidItemHolder(View view) {
            super(view);
            ivFreeBid = (ImageView) view.findViewById(R.id.iv_free_bid);
            ivFreeDesign = (ImageView) view.findViewById(R.id.iv_free_design);
            onClickListener = new FreeItemClickListener();
            ivFreeBid.setOnClickListener(onClickListener);
            ivFreeDesign.setOnClickListener(onClickListener);
        }
    }

    /**
     * Casts without a type check, so the view's context must be StrategyDetailActivity or a tap
     * throws ClassCastException.
     */
    @NBSInstrumented
    static class FreeItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // iv_free_bid opens the quote flow and iv_free_design opens the reservation flow.
            switch (view.getId()) {
                case R.id.iv_free_bid:
                    ((StrategyDetailActivity) view.getContext()).goToQuote();
                    break;
                case R.id.iv_free_design:
                    ((StrategyDetailActivity) view.getContext()).goToReservation();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Caches a designer card's views and attaches one shared listener to the avatar and both
     * buttons.
     */
    static class DesignerItemHolder extends RecyclerView.ViewHolder {
        TextView userNameTextView;
        TextView cityView;
        JiaSimpleDraweeView userAvatarImageView;
        TextView reservationTextView;
        TextView worksNumTextView;
        TextView askForDesign;
        TextView designFeeTextView;
        DesignerClickListener designerClickListener;

        public DesignerItemHolder(View view) {
            super(view);
            userNameTextView = (TextView) view.findViewById(R.id.designer_name_with_city);
            cityView = (TextView) view.findViewById(R.id.text_view_8);
            userAvatarImageView = (JiaSimpleDraweeView) view.findViewById(R.id.user_icon);
            askForDesign = (TextView) view.findViewById(R.id.button1);
            reservationTextView = (TextView) view.findViewById(R.id.reservation_num);
            designFeeTextView = (TextView) view.findViewById(R.id.design_fee);
            worksNumTextView = (TextView) view.findViewById(R.id.works_num);

            designerClickListener = new DesignerClickListener();

            userAvatarImageView.setOnClickListener(designerClickListener);
            askForDesign.setOnClickListener(designerClickListener);
            view.findViewById(R.id.button2).setOnClickListener(designerClickListener);
        }
    }

    /**
     * button1 and button2 forward to reservation and free design when hosted in
     * StrategyDetailActivity; the avatar opens the designer profile.
     */
    @NBSInstrumented
    static class DesignerClickListener implements View.OnClickListener {

        /**
         * Read only by the avatar case, which dereferences it, so setStrategyDetail must run
         * before that click.
         */
        private StrategyDetail strategyDetail;

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {
                case R.id.user_icon:
                    Intent intent = InfoDesignActivity.getStartIntent(view.getContext(), Integer.valueOf(strategyDetail.getDesigner().getUserId()));
                    intent.putExtra("source_key", "article_detail");
                    view.getContext().startActivity(intent);
                    break;
                case R.id.button1:
                    if (view.getContext() instanceof StrategyDetailActivity) {
                        ((StrategyDetailActivity) view.getContext()).goToReservation();
                    }
                    break;
                case R.id.button2:
                    if (view.getContext() instanceof StrategyDetailActivity) {
                        ((StrategyDetailActivity) view.getContext()).goToFreeDesign();
                    }
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        /**
         * Supplies the detail whose designer id the avatar click uses.
         */
        public void setStrategyDetail(StrategyDetail strategyDetail) {
            this.strategyDetail = strategyDetail;
        }
    }
}
