/*
 * Shows one show-home post in detail: a header with its image pager, author, labels, campaign,
 * comment preview and designer card, a bottom bar for like, comment and collect, and under them a
 * two-column grid of recommended posts loaded page by page. initView() wires the views and binds
 * the header once, and setDetailInfo later stores the loaded detail, binds the header again and
 * reveals the grid. setSearchResult appends each page to the grid adapter and advances pageIndex,
 * which getSearchParams sends with the next load-more request. Most clicks go through onClick,
 * which either changes local state first (likes) or hands off to presenter calls and other
 * screens. Results come back through setCollectState, setAttentionState and onGetCommentSuccess,
 * which redraw the affected parts of the header.
 */
package com.evvalio.jiagallery.showhome;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selsavex.android.data.Ext;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.designcase.detail.CaseSample;
import com.selsavex.android.data.entity.showhome.CampaignEntity;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.ShowHomeDetailResult;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeSearchResult;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.tjj.Attachment;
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
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.diary.LiveDiaryGetCaseFragment;
import com.evvalio.jiagallery.home.fragment.mine.events.OpenPushEvent;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.reservation.NewDesignReservationActivity1;
import com.evvalio.jiagallery.reservation.ReservationFillInActivity;
import com.evvalio.jiagallery.showhome.adapter.ShowHomeSpecialAdapter;
import com.evvalio.jiagallery.showhome.base.BaseShowHomeActivity;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.popupwindow.Tips;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class NewShowHomeDetailActivity extends BaseShowHomeActivity {
    /**
     * Trace unit field declared for the NBS instrumentation that the lifecycle overrides below
     * call into.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Adapter for the recommended-posts grid. It is created in initView(), so setSearchResult
     * returns early if results arrive before that.
     */
    private ShowHomeSpecialAdapter mQuickAdapter;

    private TextView tvZan;
    private TextView tvComment;
    /**
     * Collect toggle in the bottom bar. Its icon and label are redrawn from isCollected and the
     * entity's collect count, both in the header bind and in setCollectState.
     */
    CheckBox tvCollect;

    RecyclerView mRecyclerView;
    /**
     * Page number sent in the next recommendation request. setSearchResult overwrites it with the
     * page the server answered and then adds one, so it always points one page past the last
     * result handled.
     */
    private int pageIndex = 0;

    /**
     * Passed to the header's designer row when binding, so subclasses can change whether the
     * author row applies.
     */
    protected boolean showUserInfo = true;
    // header view
    protected BaseViewHolder viewHolder;
    /**
     * Bottom action button. Its text becomes the booking label when the post has a designer, and
     * its click is handled under show_register in onClick.
     */
    private TextView bottomBtn;
    /**
     * Current user's avatar in the comment input row. It stays null until initCommentSection runs,
     * which is why onResume checks it first.
     */
    private JiaSimpleDraweeView myAvatar;

    /**
     * Builds the intent that opens this screen for one post. The id travels under "extra_id",
     * which is presumably what getId() reads back in the base class.
     */
    public static Intent getStartIntent(Context context, String id) {
        Intent intent = new Intent(context, NewShowHomeDetailActivity.class);
        intent.putExtra("extra_id", id);
        return intent;
    }

    /**
     * Called when the post detail arrives. It hides the loading mask, reveals the grid that
     * initView() left invisible, and rebinds the header. If the detail is null, isCollected keeps
     * its previous value and the rebind does nothing.
     */
    @Override
    public void setDetailInfo(ShowHomeDetailResult entity) {
        findViewById(R.id.mask_view).setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        this.entity = entity.getDetail();
        if (this.entity != null) {
            isCollected = this.entity.isHasCollected();
        }
        initView(viewHolder);
    }

    /**
     * Merges one page of recommended posts into the grid. Example: the server answers page 1, the
     * list already holds 10 items and 10 more arrive. Then count is 10, total is 20,
     * notifyItemRangeInserted(10, 10) runs, load-more ends if 20 reaches the total record count,
     * and pageIndex becomes 2.
     */
    @Override
    public void setSearchResult(ShowHomeSearchResult result) {
        pageIndex = result.getPageIndex();
        if (mQuickAdapter == null) return;
        // The loading footer is closed before the list changes, so a later load-more can fire
        // again.
        mQuickAdapter.loadMoreComplete();
        List<ShowHomeEntity> list = mQuickAdapter.getData();
        // Page 0 means a fresh load, so earlier items are dropped and the whole list is refreshed
        // instead of inserted into.
        if (pageIndex == 0) {
            list.clear();
        }
        int count = list.size();
        if (result.getRecords() != null) {
            list.addAll(result.getRecords());
            int total = list.size();
            if (pageIndex == 0) {
                mQuickAdapter.notifyDataSetChanged();
            } else {
                mQuickAdapter.notifyItemRangeInserted(count, total - count);
            }
            if (total >= result.getTotalRecords())
                mQuickAdapter.loadMoreEnd();
        } else if (pageIndex == 0) {
            mQuickAdapter.notifyDataSetChanged();
        }
        pageIndex++;
    }

    /**
     * Builds the JSON body for the recommendation request. It asks for 10 posts per page at the
     * current pageIndex, scoped to this post's id, the user id and the device id.
     */
    @Override
    public String getSearchParams() {
        HashMap<String, Object> paramsContent = new HashMap<>();
        paramsContent.put("page_size", 10);
        paramsContent.put("page_index", pageIndex);
        paramsContent.put("show_home_id", getId());
        paramsContent.put("user_id", app.getUserId_2());
        paramsContent.put("device_token", Ext.getInstance().getDeviceId());
        return Util.objectToJson(paramsContent);
    }

    @Override
    public void initView() {
        // The bottom-bar views must be found before the header is bound, because the header bind
        // writes to tvCollect and reads the cb_zan checkbox.
        tvZan = (TextView) findViewById(R.id.cb_zan);
        tvComment = (TextView) findViewById(R.id.cb_comment);
        tvCollect = (CheckBox) findViewById(R.id.cb_collect);
        tvZan.setOnClickListener(this);
        tvComment.setOnClickListener(this);
        tvCollect.setOnClickListener(this);

        bottomBtn = (TextView) findViewById(R.id.show_register);
        bottomBtn.setOnClickListener(this);

        // The detail header sits in the activity layout rather than in the grid adapter. It is
        // wrapped in a BaseViewHolder so the same binding helpers can be used, and its comment_bar
        // is hidden here.
        View header = findViewById(R.id.header_showhomedetail_new);
        header.findViewById(R.id.comment_bar).setVisibility(View.GONE);
        viewHolder = new BaseViewHolder(header);
        // The first bind runs before the detail has loaded. While entity is null it changes
        // nothing, and setDetailInfo repeats it once data is present.
        initView(viewHolder);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Kept invisible until setDetailInfo shows it, so the grid does not appear before the post
        // it belongs to.
        mRecyclerView.setVisibility(View.INVISIBLE);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mQuickAdapter = new ShowHomeSpecialAdapter(R.layout.item_showhome_special_sample, new ArrayList<ShowHomeEntity>());
        // The grid item reports a like tap here. The presenter call is chosen from the item's
        // hasSupported flag as it stands when the adapter calls back.
        mQuickAdapter.setZanListener(new ShowHomeSpecialAdapter.ZanListener() {
            @Override
            public void zan(ShowHomeEntity item) {
                if (item.isHasSupported()) {
                    presenter.doLike(item);
                } else {
                    presenter.doNotLike(item);
                }
            }
        });
        // Each load-more request goes through getSearchParams, so it carries the pageIndex left by
        // the last setSearchResult.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.getRecmdShowHomes(getSearchParams());
            }
        });
        mQuickAdapter.bindToRecyclerView(mRecyclerView);
        // The raw 26-pixel side padding adds to the 20-pixel item spacing from
        // SpacesItemDecoration.
        mRecyclerView.setPadding(26, 0, 26, 0);
        NewShowHomeDetailActivity.SpacesItemDecoration itemDecoration = new NewShowHomeDetailActivity.SpacesItemDecoration(20);
        mRecyclerView.addItemDecoration(itemDecoration);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        findViewById(R.id.ibtn_right).setOnClickListener(this);
    }

    /**
     * Refreshes the comment-row avatar each time the screen comes back, so returning from a login
     * shows the user's photo and a logout clears it.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (myAvatar != null) {
            if (app.getLoginStatus()) {
                myAvatar.setImageUrl(app.getUserInfo().photo_url, 300, 300);
            } else {
                myAvatar.setImageUrl("");
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Posts an OpenPushEvent on the default EventBus before the activity closes, so any subscriber
     * hears about it whichever way the screen was left.
     */
    @Override
    public void finish() {
        EventBus.getDefault().post(new OpenPushEvent());
        super.finish();
    }

    /**
     * Binds the header from entity: image pager, collect state, author row, follow button, like
     * and comment counts, recommend mark, campaign tag, labels, text, comment preview and designer
     * card. It does nothing while entity is null.
     */
    private void initView(BaseViewHolder holder) {
        if (entity != null) {
            RecyclerView recyclerView = holder.getView(R.id.recycler_view1);
            if (entity.getImageList() != null && !entity.getImageList().isEmpty()) {
                recyclerView.setAdapter(getPicAdapter(entity.getImageList()));
                // A PagerSnapHelper makes the horizontal image list stop on one picture at a time.
                // It is attached only when there are images to show.
                new PagerSnapHelper().attachToRecyclerView(recyclerView);
            }
            if (isCollected) {
                tvCollect.setButtonDrawable(R.drawable.icon_collected_black);
            } else {
                tvCollect.setButtonDrawable(R.drawable.icon_collect_black);
            }
            holder.setGone(R.id.layout_designer, showUserInfo);
            holder.setOnClickListener(R.id.layout_designer, this);
            holder.setText(R.id.user_name, entity.getUserName());
            // Despite its name, this local holds the collect count. 0 shows "收藏", 150 shows "99+",
            // and 42 shows "42".
            int commentCount = entity.getCollectCount();
            if (commentCount < 1) {
                tvCollect.setText("收藏");
            } else if (commentCount > 99) {
                tvCollect.setText("99+");
            } else {
                tvCollect.setText("" + entity.getCollectCount());
            }
            JiaSimpleDraweeView user_icon = (JiaSimpleDraweeView) holder.getView(R.id.row_portrait);
            user_icon.setImageUrl(entity.getUserPhoto());
            // The like control is cast to CheckBox here, and its checked state mirrors whether the
            // current user has already liked the post.
            CheckBox vote_btn = (CheckBox) findViewById(R.id.cb_zan);
            vote_btn.setChecked(entity.isHasSupported());
            if (entity.isDesigner()) {
                holder.setGone(R.id.row_flag, true);
                holder.setGone(R.id.works_count, true);
                // The designer's works count is rendered through Html.fromHtml, so the
                // works_count_format string may carry markup.
                holder.setText(R.id.works_count, Html
                        .fromHtml(getString(R.string.works_count_format, entity.getWorksCount())));
            } else {
                holder.setGone(R.id.row_flag, false);
                holder.setGone(R.id.works_count, false);
            }
            // The follow button's background, text and colour all come from the entity's attention
            // flag. setAttentionState repeats the same styling after a follow or unfollow
            // completes.
            TextView btn_attention = (TextView) holder.getView(R.id.btn_attention);
            if (entity.isHasAttention()) {
                holder.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_f3f3f3_rectangle_50);
                btn_attention.setText(R.string.followed_it);
                btn_attention.setTextColor(getResources().getColor(R.color.color_c1c1c1));
            } else {
                holder.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_e5e5e5_rectangle_50);
                btn_attention.setText("＋关注");
                btn_attention.setTextColor(getResources().getColor(R.color.color_333333));
            }
            btn_attention.setSelected(entity.isHasAttention());
            // Follow status is hidden when the post's author is the logged-in user. This needs
            // getUserId() to be non-null, since equals is called on it.
            if (entity.getUserId().equals(MainApplication.getInstance().getUserId_2())) {
                holder.setGone(R.id.ly_follow_status, false);
            } else {
                holder.setGone(R.id.ly_follow_status, true);
            }
            holder.getView(R.id.ly_follow_status).setOnClickListener(this);

            // 点赞
            updateVoteView();
            // 评论
            updateCommentView();
            // An icon-font glyph in the orange colour list, sized by padding_14, is drawn to the
            // left of the recommend mark. The mark itself shows only for recommended posts.
            ColorStateList iconColor = ContextCompat.getColorStateList(this,
                    R.color.orange_ff6d);
            TypefaceIcon heart = new TypefaceIcon(iconColor, "\ue83c",
                    getResources().getDimension(R.dimen.padding_14));
            TypefaceDrawable heartDraw = new TypefaceDrawable(heart);

            TextView mark = (TextView) holder.getView(R.id.row_mark);
            mark.setCompoundDrawablesWithIntrinsicBounds(heartDraw, null, null, null);
            mark.setVisibility(entity.isHasRecommend() ? View.VISIBLE : View.GONE);
            // For a post in a campaign, the title is wrapped in hashes: "Spring" shows as
            // "#Spring#". Tapping it opens the campaign page for the campaign id. With an empty
            // title the view is hidden, although the listener is still set.
            final CampaignEntity campaignEntity = entity.getCampaign();
            if (campaignEntity != null) {
                holder.setGone(R.id.activity_name, true);
                String title = campaignEntity.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    holder.setText(R.id.activity_name, "#" + title + "#");
                } else {
                    holder.setGone(R.id.activity_name, false);
                }
                holder.getView(R.id.activity_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        //跳转到活动页面
                        startActivity(ShowHomeSpecialDetailActivity.getStartIntent(getContext(), campaignEntity.getId()));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                holder.setGone(R.id.activity_name, false);
            }
            // Offsets shared with the clickable spans below. Both start at zero.
            final int[] expandPositions = new int[]{0, 0};

            String content = entity.getContent();
            if (!TextUtils.isEmpty(content)) {
                content = content.trim();
            }
            // 标签
            final String labels;
            // Labels from every picture are joined with commas, skipping null pictures and empty
            // labels. For example, labels "a,b" and "c" give "a,b,c".
            List<Picture> imageList = entity.getImageList();
            String labelStr = "";
            if (imageList != null && !imageList.isEmpty()) {
                for (Picture picture : imageList) {
                    if (picture != null && !TextUtils.isEmpty(picture.getLabels())) {
                        if (!TextUtils.isEmpty(labelStr)) {
                            labelStr += ",";
                        }
                        labelStr += picture.getLabels();
                    }
                }
            }
            SpannableStringBuilder labelBuilder = new SpannableStringBuilder("");
            if (!TextUtils.isEmpty(labelStr)) {
                // Both ASCII and full-width commas become " #", and a leading "#" and trailing
                // space are added. So "a,b,c" is shown as "#a #b #c ".
                labels = labelStr.replace(",", " #").replace("，", " #");
                //初始化labelBuilder
                labelBuilder.append("#").append(labels).append(" ");
                holder.setVisible(R.id.label_content, true);
                holder.setText(R.id.label_content, labelBuilder);
            } else {
                labels = "";
                holder.setGone(R.id.label_content, false);
            }
            // Two builders hold the post text: index 0 is what is shown first, and index 1 is a
            // copy used by the second span's click. They are arrays so the anonymous spans can
            // read them.
            final SpannableStringBuilder[] builder = new SpannableStringBuilder[]{
                    new SpannableStringBuilder(""), new SpannableStringBuilder("")};

            if (!TextUtils.isEmpty(content)) {
                builder[0] = builder[0].append(content);
                builder[1] = builder[1].append(builder[0]);
            }
            final TextView tvContent = (TextView) holder.getView(R.id.row_content);
            tvContent.setText(builder[0]);
            final ClickableSpan[] clickableSpans = new ClickableSpan[]{null, null};
            // The first span keeps the normal text colour without an underline. Clicking it puts
            // builder[0] back into the content view.
            clickableSpans[0] = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_text_black));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    tvContent.setText(builder[0]);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            // The second span is green without an underline. Clicking it drops the view's own
            // click listener, lays the first span over builder[1] from expandPositions[1] to the
            // end, and shows builder[1].
            clickableSpans[1] = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_0DB065));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    view.setOnClickListener(null);
                    builder[1].setSpan(clickableSpans[0], expandPositions[1], builder[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.setText(builder[1]);
                    NBSActionInstrumentation.onClickEventExit();
                }
            };
            // LinkMovementMethod is what lets ClickableSpans in the content view receive taps.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());

            initCommentSection(holder);
            // With a designer attached, the designer card is filled and the bottom button is
            // relabelled for booking. Without one, the card is hidden and the button keeps its
            // layout text.
            if (entity.getDesigner() != null) {
                initDesignerCardView(entity.getDesigner());
                bottomBtn.setText("预约TA");
            } else {
                holder.setGone(R.id.layout_designer_card_new, false);
            }
        }
    }

    /**
     * Fills the header's comment preview. It binds the input row's avatar and listeners, decides
     * whether the "see all" link shows, and reuses or creates one row view per previewed comment.
     * It is called again from onGetCommentSuccess, so it has to cope with rows left over from the
     * last call.
     */
    private void initCommentSection(BaseViewHolder holder) {
        View section = holder.getView(R.id.comment_section_new);
        ViewGroup commentsContainer = (ViewGroup) section.findViewById(R.id.comments_container);
        holder.setOnClickListener(R.id.more_comment, this);
        section.findViewById(R.id.tv_comment).setOnClickListener(this);
        myAvatar = (JiaSimpleDraweeView) section.findViewById(R.id.my_avatar);
        if (app.getLoginStatus()) {
            myAvatar.setImageUrl(app.getUserInfo().photo_url, 300, 300);
        } else {
            myAvatar.setImageUrl("");
        }
        List<CommentResponse.CommentItem> commentList = entity
                .getCommentList();
        int commentCount = entity.getCommentCount();
        if (commentList == null || commentList.isEmpty()) {
            commentsContainer.setVisibility(View.GONE);
            holder.setGone(R.id.more_comment, false);
        } else {
            commentsContainer.setVisibility(View.VISIBLE);
            // The "see all" link appears only when there are more than two comments in total. For
            // example, 5 comments shows "查看全部5条评论", while 2 shows no link.
            if (commentCount > 2) {
                holder.setGone(R.id.more_comment, true);
                holder.setText(R.id.more_comment, "查看全部" + commentCount + "条评论");
            } else {
                holder.setGone(R.id.more_comment, false);
            }
            // The preview count is capped by the server total and by the list size.
            int viewCount = Math.min(Math.min(2, commentCount), commentList.size());
            for (int i = 0; i < viewCount; i++) {
                CommentResponse.CommentItem data = commentList.get(i);
                if (data != null) {
                    // Row views are reused by index and inflated only when the container has no
                    // child at that position yet. A null comment in the list skips its slot
                    // without creating a row.
                    View item = commentsContainer.getChildAt(i);
                    if (item == null) {
                        item = getLayoutInflater().inflate(
                                R.layout.comment_simple_item1, null);
                        commentsContainer.addView(item);
                    }
                    updateCommentView(item, data);
                }
            }
            // Rows beyond the preview are removed from the end. For example, if the container held
            // 2 rows and viewCount is now 1, the row at index 1 is removed and the loop stops.
            int count = commentsContainer.getChildCount();
            while (count > viewCount) {
                commentsContainer.removeViewAt(count - 1);
                count = commentsContainer.getChildCount();
            }
        }
    }


    /**
     * Returns the URL of one header image. This needs a non-null image list and an index inside
     * it, otherwise the list access throws.
     */
    public String getImageUrl(int index) {
        if (entity != null) {
            return entity.getImageList().get(index).getUrl();
        } else
            return null;
    }

    /**
     * Renders one comment row as "sender：content", or "sender 回复 receiver：content" when the
     * comment has a receiver. Names and the colon are bold and #333333. The tag and the click
     * listener let onClick open a reply, and a long press lets the author delete the comment.
     */
    private void updateCommentView(View item, final CommentResponse.CommentItem data) {
        if (item != null) {
            TextView commentTV = (TextView) item.findViewById(R.id.comment_tv);
            if (data != null) {
                int start = 0;
                // The sender's nickname is passed through Util.getSpecifiedLengthString with a
                // limit of 8 before it is styled.
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        Util.getSpecifiedLengthString(data.getSenderNickName(), 8));
                int length = builder.length();
                String receiverId = data.getReceiverId();
                // With a receiver, the sender name gets its own bold span, " 回复 " stays plain, and
                // start moves past it, so the second span covers only the receiver's name and the
                // colon.
                if (!TextUtils.isEmpty(receiverId)) {
                    builder.setSpan(new ForegroundColorSpan(
                            Color.parseColor("#333333")), 0, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new StyleSpan(Typeface.BOLD), 0, length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    builder.append(" 回复 ");
                    start = builder.length();
                    builder.append(data.getReceiverNickName());
                }
                // Without a receiver, start is still 0, so the span below covers the sender's name
                // and the colon together.
                builder.append("：");
                int end = builder.length();
                builder.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#333333")), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(data.getContent());
                commentTV.setText(builder);
            }
            commentTV.setTag(data);
            commentTV.setOnClickListener(this);
            commentTV.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    // The pressed comment is kept in currentLongPressItem, so the dialog callback
                    // deletes exactly that comment when it is confirmed later.
                    currentLongPressItem = data;
                    if (data != null
                            && data.getSenderId().equals(app.getUserId_2())) {
                        DialogUtils.TwoButtonShowMessageDialog(
                                getContext(),
                                "您要删除该评论吗？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        ((ICommentPresenter) iPresenter)
                                                .deleteComment(currentLongPressItem.getId(),
                                                        getUserId_2());
                                    }
                                },
                                false);
                    }
                    NBSActionInstrumentation.onLongClickEventExit();
                    // Only the author's long press is consumed. Any other leaves it unconsumed, so
                    // lifting the finger can still deliver the normal click, which opens a reply.
                    return data != null && data.getSenderId().equals(app.getUserId_2());
                }
            });
        }
    }

    /**
     * Fills the designer card: avatar, "name/city", fee, case, booking and fan counts, and up to
     * two sample cases. The name, avatar and button1 route back to onClick.
     */
    private void initDesignerCardView(Designer entity) {
        TextView userName = ((TextView) viewHolder.getView(R.id.designer_name_with_city));
        JiaSimpleDraweeView userIcon = (JiaSimpleDraweeView) viewHolder.getView(R.id.user_icon);
        TextView designFees = (TextView) viewHolder.getView(R.id.button1);
        TextView designFee = (TextView) viewHolder.getView(R.id.design_fee);
        TextView caseCount = (TextView) viewHolder.getView(R.id.case_count);
        TextView bookingCount = (TextView) viewHolder.getView(R.id.booking_count);
        TextView fansCount = (TextView) viewHolder.getView(R.id.fans_count);

        userName.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        designFees.setOnClickListener(this);
        //sample case info
        viewHolder.getView(R.id.button1).setOnClickListener(this);
        View case_layout = viewHolder.getView(R.id.case_sample);
        JiaSimpleDraweeView case_icon0 = (JiaSimpleDraweeView) viewHolder.getView(R.id.case_sample_cover0);
        JiaSimpleDraweeView case_icon1 = (JiaSimpleDraweeView) viewHolder.getView(R.id.case_sample_cover1);
        TextView case_name_title0 = (TextView) viewHolder.getView(R.id.sample_case_title0);
        TextView case_name_title1 = (TextView) viewHolder.getView(R.id.sample_case_title1);
        TextView case_style0 = (TextView) viewHolder.getView(R.id.sample_case_descp0);
        TextView case_style1 = (TextView) viewHolder.getView(R.id.sample_case_descp1);

        userIcon.setImageUrl(entity.getPhoto());
        userName.setText(entity.getAccountName() + "/" + entity.getCity());
        float size = getResources().getDimension(R.dimen.text_size_20);
        ColorStateList color = getResources().getColorStateList(R.color.color_other_text);

        // The local fee range is used unless it is empty or "0~0". In that case the remote range
        // is tried the same way, and with neither the fee line is hidden. For example, local "0~0"
        // and remote "100~200" shows the remote range.
        if (!TextUtils.isEmpty(entity.getDesignFeeRange()) && !"0~0".equals(entity.getDesignFeeRange())) {
            designFee.setVisibility(View.VISIBLE);
            designFee.setText(getString(R.string.unit_fee_format, entity.getDesignFeeRange()));
        } else if (!TextUtils.isEmpty(entity.getRemoteDesignFeeRange()) && !"0~0".equals(entity.getRemoteDesignFeeRange())) {
            designFee.setVisibility(View.VISIBLE);
            designFee.setText(getString(R.string.unit_fee_format, entity.getRemoteDesignFeeRange()));
        } else {
            designFee.setVisibility(View.GONE);
        }
        caseCount.setText(entity.getCaseCount() + "");
        fansCount.setText(entity.getFollowCount() + "");
        bookingCount.setText(entity.getReservationCount() + "");

        final ArrayList<CaseSample> case_list = entity.getSampleCase();
        // The sample-case block needs at least two cases and shows only the first two. With one
        // case or none, the whole block is hidden.
        if (case_list != null && case_list.size() > 1) {
            case_layout.setVisibility(View.VISIBLE);
            final CaseSample case0 = case_list.get(0);
            final CaseSample case1 = case_list.get(1);
            case_icon0.setImageUrl(case0.getImageUrl(), 600, 600);
            case_name_title0.setText(case0.getTitle());
            case_style0.setText(case0.getLabelStr());
            ((View) (case_style0.getParent())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = SnapableActivity.getStarIntent(NewShowHomeDetailActivity.this, case0.getId(), 0);
                    intent.putExtra("source_key", "show_home_detail");
                    startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            case_icon1.setImageUrl(case1.getImageUrl(), 600, 600);
            case_name_title1.setText(case1.getTitle());
            case_style1.setText(case1.getLabelStr());
            ((View) (case_style1.getParent())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent intent = SnapableActivity.getStarIntent(NewShowHomeDetailActivity.this, case1.getId(), 0);
                    intent.putExtra("source_key", "show_home_detail");
                    startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            case_layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getEntity() {
        return "show_home";
    }

    /**
     * Called after the comment list is reloaded, for example after returning from the comment
     * screen. It stores the new count and list in the entity, then redraws the preview and the
     * bottom-bar comment count.
     */
    @Override
    public void onGetCommentSuccess(CommentResponse result) {
        if (result != null) {
            entity.setCommentCount(result.getCount());
            entity.setCommentList(result.getCommentList());
            initCommentSection(viewHolder);
            updateCommentView();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_comment:
                this.commentOrReplay(entity, null);
                break;
            case R.id.cb_zan:
                // A like is applied locally first. Example: liked with 5 likes becomes unliked
                // with 4, and the bar is redrawn before like() is told the new state.
                boolean vote_status = entity.isHasSupported();
                //点赞或取消点赞
                if (vote_status) {
                    entity.setSupportCount(entity.getSupportCount() - 1);
                    entity.setHasSupported(!vote_status);
                    updateVoteView();
                } else {
                    entity.setSupportCount(entity.getSupportCount() + 1);
                    entity.setHasSupported(!vote_status);
                    updateVoteView();
                }
                like(v, !vote_status);
                break;
            case R.id.cb_collect:
                // Collecting requires a logged-in user. While the setup count is under 3 and the
                // click count is 0, a share tip is shown next to ibtn_share, which is looked up in
                // the tapped view's parent. Raising the click count to 1 skips that tip while the
                // stored value stays non-zero.
                if (LoginStatus.loginStatus(getContext())) {
                    int count = MainApplication.getInstance().getClickCount();
                    if (MainApplication.getInstance().getSetupCount() < 3
                            && count == 0) {
                        View p = (View) v.getParent();
                        MainApplication.getInstance().setClickCount(count + 1);
                        Tips.showTips(v.getContext(), getString(R.string.share_showhome_tip),
                                p.findViewById(R.id.ibtn_share));
                    }
                    doCollect();
                }
                break;
            case R.id.iv_user_icon:
            case R.id.sender_nick_name:
                // Avatar and nickname views carry the comment item as their tag. A designer sender
                // opens the designer profile, which needs the sender id to parse as a decimal
                // integer. Anyone else opens the user profile with their photo and nickname.
                if (v.getTag() != null
                        && v.getTag() instanceof CommentResponse.CommentItem) {
                    CommentResponse.CommentItem data = (CommentResponse.CommentItem) v
                            .getTag();
                    Intent intent = data.isSenderDesigner() ? InfoDesignActivity
                            .getStartIntent(v.getContext(), Integer.valueOf(data
                                    .getSenderId())) : InfoUserActivity
                            .getStartIntent(v.getContext(), data.getSenderId(),
                                    data.getSenderPhotoUrl(), data.getSenderNickName());
                    v.getContext().startActivity(intent);
                }
                break;
            case R.id.more_comment:
            case R.id.cb_comment:
                // Request code 3001 ties this launch to onActivityResult, which reloads the
                // comments when the comment screen returns RESULT_OK.
                startActivityForResult(CommentActivity.getCommentIntent(getContext(), entity.getSourceId() + "",
                        entity.getSourceCommentFrom(), ""), 3001);
                overridePendingTransition(R.anim.slide_in_from_bottom,
                        R.anim.slide_out_to_bottom);
                break;
            // Tapping a comment row starts a reply to that comment, using the item stored as the
            // row's tag.
            case R.id.comment_tv:
                if (v.getTag() != null
                        && v.getTag() instanceof CommentResponse.CommentItem) {
                    commentOrReplay(entity, (CommentResponse.CommentItem) v.getTag());
                }
                break;
            case R.id.ly_follow_status:
                if (LoginStatus.loginStatus(getContext())) {
                    payAttentionOrNot();
                }
                break;
            case R.id.designer_name_with_city:
            case R.id.user_icon:
            case R.id.layout_designer:
                onUserClick(entity);
                break;
            case R.id.button2://直接预约
                goToFreeDesign();
                break;
            case R.id.button1://我要设计
                // Designers of type 1 are tracked and sent to the free-design form. Every other
                // type goes through navigateToReservation.
                if (entity.getDesigner().getType() == 1) {
                    Attachment attachment = new Attachment();
                    attachment.putObjectId(MainApplication.getInstance().getUserId_2());
                    track.trackButton("show_home_detail_designer_require_click", attachment);
                    goToFreeDesign();
                } else {
                    navigateToReservation();
                }
                break;
            case R.id.show_register:
                // The bottom button books the post's designer when there is one. Otherwise it
                // opens a LiveDiaryGetCaseFragment dialog with "215" and this post's id, the same
                // value that goToFreeDesign sends as its source type.
                if (entity != null && entity.getDesigner() != null) {
                    Attachment attachment = new Attachment();
                    attachment.putObjectId(MainApplication.getInstance().getUserId_2());
                    track.trackButton("show_home_bottom_require_click", attachment);
                    navigateToReservation();
                } else if (entity != null) {
                    LiveDiaryGetCaseFragment fragment = LiveDiaryGetCaseFragment.newInstance
                            ("215", "entity_id", entity.getId() + "");
                    fragment.show(getSupportFragmentManager().beginTransaction(), "show_home_detail");
                }
                break;
            default:
                super.onClick(v);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Restyles the follow button and shows a toast after a follow change. It reads
     * entity.isHasAttention() after super.setAttentionState has run, so it reflects whatever state
     * the entity holds at that point.
     */
    @Override
    public void setAttentionState(Boolean result) {
        super.setAttentionState(result);
        TextView attention_btn = ((TextView) viewHolder.getView(R.id.btn_attention));
        if (entity.isHasAttention()) {
            viewHolder.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_f3f3f3_rectangle_50);
            attention_btn.setText(R.string.followed_it);
            attention_btn.setTextColor(getResources().getColor(R.color.color_c1c1c1));
            ToastUtil.showToast(this, "关注成功");
        } else {
            viewHolder.setBackgroundRes(R.id.ly_follow_status, R.drawable.shape_e5e5e5_rectangle_50);
            attention_btn.setText("＋关注");
            attention_btn.setTextColor(getResources().getColor(R.color.color_333333));
            ToastUtil.showToast(this, "取消关注成功");
        }
        attention_btn.setSelected(entity.isHasAttention());
    }

    /**
     * Without a user id, the user is sent to login. With one, LoginStatus.loginStatus must still
     * pass before commentUtil opens the comment or reply input.
     */
    public void commentOrReplay(Object entity, CommentResponse.CommentItem comment) {
        if (TextUtils.isEmpty(app.getUserId_2())) {
            navigateToLogin();
        } else {
            if (!LoginStatus.loginStatus(getContext())) {
                return;
            }
            commentUtil.commentOrReplay(entity, comment);
        }
    }

    /**
     * Opens the comment screen directly with this post's id and source, not for a result, so
     * onActivityResult does not reload comments for this path.
     */
    public void navigateToComment() {
        Intent intent = new Intent();
        intent.setClass(this, CommentActivity.class);
        intent.putExtra("targetId", entity.getId());
        intent.putExtra("targetObject", entity.getSourceCommentFrom());
        intent.putExtra("title", "");
        startActivity(intent);
    }

    /**
     * Opens the reservation form for this post, marked with source type 215.
     */
    public void goToFreeDesign() {
        Intent intent = ReservationFillInActivity.getStartIntentFromShowHome(getContext(), entity.getId());
        intent.putExtra("source_from_type", 215);
        startActivity(intent);
    }

    /**
     * Booking depends on the designer. A registered designer opens NewDesignReservationActivity1
     * with source type 311 and the ask_for_design title, plus the Alipay and designer-change flags
     * when getOpenAlipay() is 1. Any other designer gets the fill-in form with source type 215.
     * Nothing happens without a designer.
     */
    public void navigateToReservation() {
        Designer designer = entity.getDesigner();
        if (designer != null) {
            String content = getResources().getString(R.string.order_free_design);
            if (designer.isRegisterDesigner()) {
                content = getResources().getString(R.string.ask_for_design);
            }
            Intent intent;
            if (designer.isRegisterDesigner()) {
                if (designer.getOpenAlipay() == 1) {
                    intent = NewDesignReservationActivity1.getStartIntentFromShowHome(this, designer.getUserId(), "");
                    intent.putExtra("source_from_type", 311);
                    intent.putExtra("extra_open_alipay", true);
                    intent.putExtra("extra_canchange_designer", true);
                    intent.putExtra("extra_title", content);
                } else {
                    intent = NewDesignReservationActivity1.getStartIntentFromShowHome(this, designer.getUserId(), "");
                    intent.putExtra("source_from_type", 311);
                    intent.putExtra("extra_title", content);
                }
            } else {//直接预约
                intent = ReservationFillInActivity.getStartIntentFromShowHome(this, entity.getId());
                intent.putExtra("source_from_type", 215);
            }
            intent.putExtra("source_key", "show_home_detail");
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_showdetail_new;
    }

    @Override
    public void setVoteState(VoteResult result) {
        result.isSuccess();
    }

    /**
     * Updates the collect toggle after the server answers. Type 0 means the post is now collected,
     * and any other type means it is not. The label reads the entity's collect count after
     * super.setCollectState, with the same 0, 1–99 and 99+ rules as the header bind.
     */
    @Override
    public void setCollectState(CollectResult result) {
        super.setCollectState(result);
        if (result.isSuccess()) {
            isCollected = result.getType() == 0;
            if (isCollected) {
                new PromptToast(getContext()).setText(getString(R.string.collect_success));
            } else {
                new PromptToast(getContext()).setText(getString(R.string.uncollect_success));
            }
            if (isCollected) {
                tvCollect.setButtonDrawable(R.drawable.icon_collected_black);
            } else {
                tvCollect.setButtonDrawable(R.drawable.icon_collect_black);
            }
            int commentCount = entity.getCollectCount();
            if (commentCount < 1) {
                tvCollect.setText("收藏");
            } else if (commentCount > 99) {
                tvCollect.setText("99+");
            } else {
                tvCollect.setText("" + entity.getCollectCount());
            }
        }
    }


    /**
     * Shows the like count on the bar: 0 or less shows "点赞", 1 to 99 shows the number, and more
     * shows "99+". The count is read from entity before the null checks, so entity must already be
     * set.
     */
    private void updateVoteView() {
        int count = entity.getSupportCount();
        if (tvZan != null && entity != null) {
            if (count > 0) {
                if (count > 99) {
                    tvZan.setText("99+");
                } else {
                    tvZan.setText("" + count);
                }
            } else {
                tvZan.setText("点赞");
            }
        }
    }

    /**
     * Shows the comment count on the bar with the same rules as likes, using "评论" when the count
     * is 0 or less. It also reads entity before checking the view.
     */
    private void updateCommentView() {
        int count = entity.getCommentCount();
        if (tvComment != null && tvComment != null) {
            if (count > 0) {
                if (count > 99) {
                    tvComment.setText("99+");
                } else {
                    tvComment.setText("" + count);
                }
            } else {
                tvComment.setText("评论");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the comment screen (request code 3001) triggers a reload. The
        // reloaded list returns through onGetCommentSuccess.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3001:
                    ((ICommentPresenter) iPresenter).getCommentList();
                    break;
            }
        }
    }

    /**
     * Adapter for the header's horizontal image pager. Each page shows its picture and an
     * "n/total" index, so the first of three reads "1/3". Tapping a picture opens the large-image
     * viewer at that position for the whole post.
     */
    private BaseQuickAdapter<Picture, BaseViewHolder> getPicAdapter(final List<Picture> pics) {
        return new BaseQuickAdapter<Picture, BaseViewHolder>(R.layout.item_drawee_view, pics) {
            @Override
            protected void convert(BaseViewHolder helper, final Picture item) {
                final int position = helper.getPosition();
                JiaSimpleDraweeView simpleDraweeView = helper.getView(R.id.drawee_view);
                simpleDraweeView.setImageUrl(item.getUrl());
                helper.setText(R.id.tv_index, (position + 1) + "/" + pics.size());
                simpleDraweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        startActivity(ShowHomeLargeImageViewActivity
                                .getStartPageIntent(mContext, position, "", entity));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        };
    }

    /**
     * The NBS hooks bracket each lifecycle super call so the agent can time it. Any new setup
     * belongs between or after them, in the same order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Gives every grid item 20 pixels of spacing on each side. Items at adapter positions 0 and 1,
     * which form the first row of the two-column grid, get 60 pixels on top.
     */
    static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            outRect.top = space;

            // getChildAdapterPosition returns NO_POSITION (-1) for a view whose adapter position
            // is unknown, which also passes this check and gets the larger top gap.
            if (parent.getChildAdapterPosition(view) < 2) {
                outRect.top = 60;
            }
        }
    }
}
