/*
 * Shows the signed-in user's own show-home post and lets them edit it, delete it and work with its
 * comments. After initView builds the header holder, the shared detail flow calls setDetailInfo,
 * which stores the post in the inherited entity field and binds images, author, tags and comments
 * into that holder. Clicks on the edit and delete icons go through confirmation dialogs to the
 * release screen or to the presenter. onActivityResult reloads the post after an edit or the
 * comment list after commenting. onGetCommentSuccess redraws only the comment section. The
 * lifecycle overrides wrap each super call in tracing hooks.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.showhome.CampaignEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeDetailResult;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.comment.ICommentPresenter;
import com.evvalio.jiagallery.showhome.base.BaseShowHomeActivity;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

@NBSInstrumented
public class MyShowHomeDetailActivity extends BaseShowHomeActivity {
    /**
     * Request codes for screens this activity starts. onActivityResult matches only
     * EDIT_REQUEST_CODE and COMMENT_REQUEST_CODE to choose between reloading the post and
     * reloading its comments.
     */
    public static final int REQ_ID = 0x2712;
    private static final int EDIT_REQUEST_CODE = 0x2711;
    private static final int COMMENT_REQUEST_CODE = 3001;
    public NBSTraceUnit _nbs_trace;

    /**
     * The post id travels under the "extra_id" key, so a caller only needs a context and the id
     * string to open this screen.
     */
    public static Intent getStartIntent(Context context, String id) {
        Intent intent = new Intent(context, MyShowHomeDetailActivity.class);
        intent.putExtra("extra_id", id);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_showdetail_mine;
    }

    @Override
    public void setSearchResult(ShowHomeSearchResult entity) {

    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_show_home_detail";
    }

    @Override
    public String getSearchParams() {
        // Returning null means no search parameters are sent for this page.
        return null;
    }


    @Override
    public void onClick(View v) {
        // The enter and exit tracing calls bracket the whole handler, and every branch falls
        // through to the exit call at the end.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.cb_comment || id == R.id.more_comment) {
            // The post's source id is turned into a string by concatenation. It is sent with its
            // comment-origin value, and the result returns under COMMENT_REQUEST_CODE so a
            // successful comment reloads the list.
            startActivityForResult(CommentActivity.getCommentIntent(getContext(), "" + entity.getSourceId(), entity.getSourceCommentFrom(), ""), COMMENT_REQUEST_CODE);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        } else if (id == R.id.collect_count) {

            // A post carrying the recommend flag needs an explicit "continue modifying"
            // confirmation before the release screen opens in edit mode. Any other post opens it
            // directly.
            if (entity != null && entity.isHasRecommend()) {
                DialogUtils.displayShowHomeDialog(this, getString(R.string.show_home_edit_msg),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivityForResult(ShowHomeReleaseActivity.getStartIntent(MyShowHomeDetailActivity.this, entity), EDIT_REQUEST_CODE);
                            }
                        }, R.string.cancel, R.string.go_on_modifying);
            } else {
                startActivityForResult(ShowHomeReleaseActivity.getStartIntent(this, entity), EDIT_REQUEST_CODE);

            }

        } else if (id == R.id.iv_collect) {
            // Deletion runs only from the dialog's positive button. On success the presenter's
            // deleteSH flow ends in deleteSuccess, which closes this screen.
            DialogUtils.displayShowHomeDialog(this, getString(R.string.show_home_delete_msg),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            presenter.deleteSH();
                        }
                    }, R.string.cancel, R.string.delete);

        } else {
            // Ids not handled here, including the comment rows' comment_tv, are passed to the base
            // activity's handler.
            super.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void initView() {
        // The "you may want to see" label is hidden both on the activity layout here and inside
        // the header further down.
        findViewById(R.id.label_youwant_see).setVisibility(View.GONE);
        ImageView ivCollect = (ImageView) findViewById(R.id.iv_collect);
        // The collect slot is reused as a delete button showing a black font-icon glyph drawn at
        // padding_20 size.
        ivCollect.setImageDrawable(FontIconUtil.getDrawable(this, R.color.color_text_black, "\ue7f4", R.dimen.padding_20));
        ivCollect.setOnClickListener(this);

        TextView collect = (TextView) findViewById(R.id.collect_count);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) collect.getLayoutParams();
        // The collect_count text view is repositioned, emptied and given an icon background so it
        // acts as the edit button instead of showing a count.
        params.leftMargin = (int) getResources().getDimension(R.dimen.padding_15);
        params.topMargin = (int) getResources().getDimension(R.dimen.padding_10);
        collect.setLayoutParams(params);
        collect.setText("");
        collect.setBackgroundDrawable(FontIconUtil.getDrawable(this, R.color.color_text_black, "\ue7ea", R.dimen.padding_20));
        collect.setOnClickListener(this);
        ImageView share = (ImageView) findViewById(R.id.ibtn_right);
        RelativeLayout.LayoutParams shareParams = (RelativeLayout.LayoutParams) share.getLayoutParams();
        shareParams.leftMargin = (int) getResources().getDimension(R.dimen.padding_45);
        share.setOnClickListener(this);

        View header = findViewById(R.id.header_showhomedetail_new);
        header.findViewById(R.id.comment_bar).setVisibility(View.GONE);
        // The header view is wrapped once and kept in viewHolder. Every later bind, from
        // setDetailInfo and from the comment callbacks, writes into this same holder.
        viewHolder = new BaseViewHolder(header);

        // If entity is still null at this point, the bound method does nothing. The real bind
        // happens once setDetailInfo supplies the post.
        initView(viewHolder);
        viewHolder.setGone(R.id.layout_designer_card_new, false);
        header.findViewById(R.id.label_youwant_see).setVisibility(View.GONE);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
    }

    @Override
    public void setDetailInfo(ShowHomeDetailResult entity) {
        // Hides the loading mask and replaces entity with the detail payload. isCollected is
        // copied before rebinding because the bind reads it to set the selected state of
        // iv_collect.
        findViewById(R.id.mask_view).setVisibility(View.GONE);
        this.entity = entity.getDetail();
        isCollected = this.entity.isHasCollected();
        initView(viewHolder);
    }

    protected BaseViewHolder viewHolder;

    /**
     * Fills the header from entity. It runs again for every detail load, so each step overwrites
     * earlier state instead of assuming a fresh view.
     */
    private void initView(BaseViewHolder viewHolder) {
        if (entity != null) {
            // 图片轮播
            RecyclerView recyclerView = (RecyclerView) viewHolder.getView(R.id.recycler_view1);
            if (entity.getImageList() != null && !entity.getImageList().isEmpty()) {
                recyclerView.setAdapter(getPicAdapter(entity.getImageList()));
                // attachToRecyclerView throws if a different fling listener is already set.
                // Because this method runs on every reload, the snap helper is attached only the
                // first time and the new adapter reuses it.
                if (recyclerView.getOnFlingListener() == null) {
                    PagerSnapHelper snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(recyclerView);
                }
            }
            findViewById(R.id.iv_collect).setSelected(isCollected);
            // 设计师信息
            viewHolder.setGone(R.id.layout_designer, false);
            viewHolder.setOnClickListener(R.id.layout_designer, this);
            viewHolder.setText(R.id.user_name, entity.getUserName());
            JiaSimpleDraweeView avatarView = (JiaSimpleDraweeView) viewHolder.getView(R.id.row_portrait);
            avatarView.setImageUrl(entity.getUserPhoto());
            // 是否为设计师
            if (entity.isDesigner()) {
                viewHolder.setGone(R.id.row_flag, true);
                viewHolder.setGone(R.id.works_count, false);
                viewHolder.setText(R.id.works_count, Html.fromHtml(getString(R.string
                        .works_count_format, entity.getWorksCount())));
            } else {
                viewHolder.setGone(R.id.row_flag, false);
                viewHolder.setGone(R.id.works_count, false);
            }

            // 是否关注了他
            TextView tvFollow = (TextView) viewHolder.getView(R.id.btn_attention);
            if (entity.isHasAttention()) {
                viewHolder.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_f3f3f3_rectangle_50);
                tvFollow.setText(R.string.followed_it);
                tvFollow.setTextColor(getResources().getColor(R.color.color_c1c1c1));
            } else {
                viewHolder.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_e5e5e5_rectangle_50);
                tvFollow.setText("＋关注");
                tvFollow.setTextColor(getResources().getColor(R.color.color_333333));
            }
            tvFollow.setSelected(entity.isHasAttention());
            // The follow area's visibility flag depends on whether the author's user id equals the
            // app's current user id from getUserId_2.
            if (entity.getUserId().equals(MainApplication.getInstance().getUserId_2())) {
                viewHolder.setGone(R.id.ly_follow_status, false);
            } else {
                viewHolder.setGone(R.id.ly_follow_status, true);
            }
            viewHolder.getView(R.id.ly_follow_status).setOnClickListener(this);
            // A font-icon glyph in the orange colour state list, sized at padding_14, is set as
            // the left drawable of row_mark. The row itself is visible only when the post has the
            // recommend flag.
            TypefaceIcon typefaceIcon = new TypefaceIcon(ContextCompat.getColorStateList
                    (this, R.color.orange_ff6d), "\ue83c", getResources()
                    .getDimension(R.dimen.padding_14));
            TypefaceDrawable typefaceDrawable = new TypefaceDrawable(typefaceIcon);
            TextView tvMark = (TextView) viewHolder.getView(R.id.row_mark);
            tvMark.setCompoundDrawablesWithIntrinsicBounds(typefaceDrawable, null,
                    null, null);
            boolean isMark = entity.isHasRecommend();
            tvMark.setVisibility(isMark ? View.VISIBLE : View.GONE);
            // 有活动
            final CampaignEntity campaignEntity = entity.getCampaign();
            // A campaign title is wrapped in hash marks, so "Spring" shows as "#Spring#". An empty
            // title hides the view. The click listener is attached either way and opens the
            // campaign detail by its id.
            if (campaignEntity != null) {
                viewHolder.setGone(R.id.activity_name, true);
                String actName = campaignEntity.getTitle();
                if (!TextUtils.isEmpty(actName)) {
                    viewHolder.setText(R.id.activity_name, "#" + actName + "#");
                } else {
                    viewHolder.setGone(R.id.activity_name, false);
                }
                viewHolder.getView(R.id.activity_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        startActivity(ShowHomeSpecialDetailActivity.getStartIntent(getContext(), campaignEntity.getId()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                viewHolder.setGone(R.id.activity_name, false);
            }

            String content = entity.getContent();
            // Trimming runs only on non-empty content, which keeps a null content from being
            // dereferenced.
            if (!TextUtils.isEmpty(content)) {
                content = content.trim();
            }
            String labels = "";
            final List<Picture> images = entity.getImageList();
            // Labels from every non-null image are joined with commas. For example, images
            // labelled "a,b" and "c" give "a,b,c".
            if (images != null && !images.isEmpty()) {
                for (Picture item : images) {
                    if (item != null && !TextUtils.isEmpty(item.getLabels())) {
                        if (!TextUtils.isEmpty(labels)) {
                            labels += ",";
                        }
                        labels += item.getLabels();
                    }
                }
            }


            SpannableStringBuilder ssbLable = new SpannableStringBuilder("");
            if (!TextUtils.isEmpty(labels)) {
                // Both ASCII and full-width commas become "# #", so "a,b,c" renders as "#a# #b#
                // #c# ", one hash-wrapped tag per label.
                labels = labels.replace(",", "# #");
                labels = labels.replace("，", "# #");
                ssbLable.append("#").append(labels).append("# ");
                viewHolder.setVisible(R.id.label_content, true);
                viewHolder.setText(R.id.label_content, ssbLable);
            } else {
                viewHolder.setGone(R.id.label_content, false);
            }

            // The trimmed content is put into two separate builders held in final arrays, so the
            // anonymous spans below can reach them. The text view starts out showing builder[0].
            final SpannableStringBuilder[] builder = {null, null};
            builder[0] = new SpannableStringBuilder("");
            builder[1] = new SpannableStringBuilder("");
            if (!TextUtils.isEmpty(content)) {
                builder[0].append(content);
                builder[1].append(builder[0]);
            }
            final TextView tvContent = (TextView) viewHolder.getView(R.id.row_content);
            tvContent.setText(builder[0]);
            final int[] starts = {0, 0};
            final ClickableSpan[] clickableSpans = {null, null};
            clickableSpans[0] = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_text_black));
                    //去除下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    tvContent.setText(builder[0]);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            clickableSpans[1] = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_0DB065));
                    //去除下划线
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                    widget.setOnClickListener(null);
                    builder[1].setSpan(clickableSpans[0], starts[1], builder[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(builder[1]);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            // LinkMovementMethod routes touches on the content text to any clickable spans it
            // holds. Without it, the spans would draw but not react.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            // The comment section is rebuilt last, on every full bind, from the comment list and
            // count stored in entity.
            initCommentSection(viewHolder);
        }
    }

    @Override
    public void deleteSuccess() {
        super.deleteSuccess();
        // RESULT_OK is set before leaving so the screen that opened this one with a request code
        // can tell that the post was removed.
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == EDIT_REQUEST_CODE) {
            // A successful edit refetches the whole post by id. setDetailInfo then rebinds the
            // header from the fresh data.
            presenter.getDetails(getId());
        } else if (resultCode == RESULT_OK && requestCode == COMMENT_REQUEST_CODE) {
            ((ICommentPresenter) iPresenter).getCommentList();
        } else {
            // Cancelled results and unknown request codes are passed to the base activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onGetCommentSuccess(CommentResponse result) {
        // A null response is ignored. Otherwise the new count and list are written into entity, so
        // a later full bind shows the same comments, and then only the comment section is redrawn.
        if (result != null) {
            entity.setCommentCount(result.getCount());
            entity.setCommentList(result.getCommentList());
            initCommentSection(viewHolder);
        }
    }

    /**
     * Returns the URL of the image at pos in the post's image list, or null while no post is
     * loaded.
     */
    public String getImageUrl(int pos) {
        if (entity != null) {
            List<Picture> images = entity.getImageList();
            return images.get(pos).getUrl();
        }
        return null;
    }

    private void initCommentSection(BaseViewHolder viewHolder) {
        View view = viewHolder.getView(R.id.comment_section_new);
        ViewGroup commentsLayout = (ViewGroup) view.findViewById(R.id.comments_container);
        viewHolder.setOnClickListener(R.id.more_comment, this);
        view.findViewById(R.id.tv_comment).setOnClickListener(this);
        JiaSimpleDraweeView draweeView = (JiaSimpleDraweeView) view.findViewById(R.id.my_avatar);
        // Logged-in users see their own photo, requested at 300 by 300, beside the comment input.
        // Otherwise an empty URL is set.
        if (app.getLoginStatus()) {
            draweeView.setImageUrl(app.getUserInfo().photo_url, 300, 300);
        } else {
            draweeView.setImageUrl("");
        }
        // 评论
        List<CommentResponse.CommentItem> lstComment = entity.getCommentList();
        int commentCount = entity.getCommentCount();
        if (lstComment != null && !lstComment.isEmpty()) {

            commentsLayout.setVisibility(View.VISIBLE);
            // Only when the total count exceeds two does more_comment get a "view all N comments"
            // label with the count filled in.
            if (commentCount > 2) {
                viewHolder.setGone(R.id.more_comment, true);
                viewHolder.setText(R.id.more_comment, "查看全部" + commentCount + "条评论");

            } else {
                viewHolder.setGone(R.id.more_comment, false);
            }
            // Rows shown are capped at two and bounded by commentCount and by the list size.
            // Existing child rows are reused and only missing ones are inflated.
            int min = Math.min(Math.min(2, commentCount), lstComment.size());
            for (int i = 0; i < min; i++) {
                final CommentResponse.CommentItem item = lstComment.get(i);
                if (item != null) {
                    View childView = commentsLayout.getChildAt(i);
                    if (childView == null) {
                        childView = getLayoutInflater().inflate(R.layout.comment_simple_item1, null);
                        commentsLayout.addView(childView);
                    }
                    updateCommentView(childView, item);
                }
            }
            int childCount = commentsLayout.getChildCount();
            // Surplus rows are removed from the end until exactly min children remain. For
            // example, two rows left from a previous bind drop to one when min becomes 1.
            while (childCount > min) {
                commentsLayout.removeViewAt(childCount - 1);
                childCount = commentsLayout.getChildCount();
            }

        } else {
            // With no loaded comments, the container and the "view all" link are both hidden,
            // whatever the count says.
            commentsLayout.setVisibility(View.GONE);
            viewHolder.setGone(R.id.more_comment, false);
        }
    }

    /**
     * Builds one comment row in the form "sender: text" or "sender reply receiver: text", and
     * wires the tap and long-press handlers.
     */
    private void updateCommentView(View view, final CommentResponse.CommentItem item) {
        if (view != null) {
            TextView tvComment = (TextView) view.findViewById(R.id.comment_tv);
            if (item != null) {
                // The sender's nickname is first passed through Util.getSpecifiedLengthString with
                // a limit of 8, so len is the length of that result.
                SpannableStringBuilder builder = new SpannableStringBuilder(Util
                        .getSpecifiedLengthString(item.getSenderNickName(), 8));
                int len = builder.length();
                int replyPos = 0;
                if (!TextUtils.isEmpty(item.getReceiverId())) {
                    // For a reply, the sender's name is coloured on its own and replyPos moves
                    // past the reply marker. Example: sender "Ann" (len 3) plus the 4-character
                    // marker gives replyPos 7, then "Bob" and the colon end at pos 11.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333"))
                            , 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(" 回复 ");
                    replyPos = builder.length();
                    builder.append(item.getReceiverNickName());
                }
                builder.append("：");
                int pos = builder.length();
                // This span covers replyPos to pos, which is the receiver's name and colon for a
                // reply (7 to 11 in the example), or the sender's name and colon otherwise ("Ann："
                // gives 0 to 4).
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333"))
                        , replyPos, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(item.getContent());
                tvComment.setText(builder);
            }
            // The item rides on the view's tag so the base activity's click handler, reached
            // through this class's onClick, can tell which comment was tapped.
            tvComment.setTag(item);
            tvComment.setOnClickListener(this);
            tvComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    NBSActionInstrumentation.onLongClickEventEnter(view, this);
                    // The item is saved in the shared currentLongPressItem field. The dialog
                    // callback reads that field, not the captured item, when it sends the delete
                    // request.
                    currentLongPressItem = item;
                    // Deletion is offered only on comments whose sender id matches the logged-in
                    // user id. Only that case consumes the long press.
                    if (item != null && item.getSenderId().equals(app.getUserId_2())) {
                        DialogUtils.TwoButtonShowMessageDialog(getContext(),
                                "您要删除该评论吗？", new
                                        DialogInterface.OnClickListener() {
                                            @Override
                                            public void
                                            onClick(DialogInterface dialog, int
                                                    which) {
                                                ((ICommentPresenter) iPresenter).deleteComment(currentLongPressItem
                                                                .getId(), getUserId_2());
                                            }
                                        }, false);
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    return item != null && item.getSenderId().equals(app.getUserId_2());
                }
            });
        }
    }
    /**
     * Adapter for the image carousel. Each page shows its picture and a 1-based counter, so
     * position 0 of 5 pictures shows "1/5".
     */
    private BaseQuickAdapter<Picture, BaseViewHolder> getPicAdapter(final List<Picture> pics) {
        BaseQuickAdapter<Picture, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<Picture, BaseViewHolder>(R.layout.item_drawee_view, pics) {
            @Override
            protected void convert(BaseViewHolder helper, final Picture item) {
                // The position is read at bind time and captured by the click listener, so a tap
                // opens the large-image screen at that index along with the whole post.
                final int position = helper.getPosition();
                JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) helper.getView(R.id.drawee_view);
                imageView.setImageUrl(item.getUrl());
                helper.setText(R.id.tv_index, (position + 1) + "/" + pics.size());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        startActivity(ShowHomeLargeImageViewActivity.getStartPageIntent(mContext, position, "", entity));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
        return baseQuickAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the base class's setup is included in the
        // measured creation time.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is logged to the tracer before normal key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override calls its begin hook before super and its end hook after it, so
        // the traced span covers the base class's work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The tracer records that the activity became visible before the base class's onStart
        // runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is recorded before the base class's onStop, which pairs with the start recorded
        // in onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
