/*
 * Shows a paged, pull-to-refresh list of comment replies for the user id passed in the launching
 * intent, and routes taps on each row to other screens. The activity serves as the IReplyView for
 * a ReplyPresenter: it holds the page counter, the accumulated items and the no-more flag. The
 * presenter reads these before each request and writes results back through updateList, clearList
 * and setNoMore. A refresh resets the counter so the next non-empty response replaces the list
 * instead of appending to it. The static helpers build launch intents from a CommentItem, and the
 * nested adapter and click listener use them for each row.
 */
package com.evvalio.jiagallery.comment.reply;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavex.android.data.entity.comment.CommentResponse.CommentItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.AdapterBase;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.designcase.SnapableActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.pull.PullToRefreshBase;
import com.evvalio.jiagallery.widget.pull.PullToRefreshListView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CommentReplyActivity extends BaseActivity implements IReplyView, PullToRefreshBase.OnRefreshListener {

    public NBSTraceUnit _nbs_trace;
    private PullToRefreshListView pullToRefreshListView;
    private ReplyCommentAdapter adapter;
    /**
     * Accumulates every page received so far. The adapter is handed this same list each time, and
     * its size is what the presenter compares with the server total.
     */
    private List<CommentItem> commentItemList;
    /**
     * Number of pages appended since the last refresh; 0 means the next non-empty response starts
     * a fresh list. It is sent as the page index of the next request, then incremented in
     * updateList.
     */
    private int pageIndex;
    /**
     * Set once the loaded count reaches the server total; it blocks further load-more requests
     * until a pull-to-refresh clears it.
     */
    private boolean hasNoMore;

    public ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker is recorded after init, so the
        // traced span covers layout inflation and the first request being issued.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);
        init();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void init() {
        pageIndex = 0;
        commentItemList = new ArrayList<>();
        // Assigns the inherited presenter field before initView runs, because initView ends by
        // requesting the first page through it.
        iPresenter = new ReplyPresenter(this);
        initView();
    }

    private void initView() {
        mProgressDialog = new ProgressDialog(this);
        // Shown before the first request; the presenter dismisses it on both success and failure.
        showProgress();
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView titleTV = (TextView) findViewById(R.id.title_bar);
        titleTV.setText(R.string.reply_comment);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listView);
        pullToRefreshListView.getRefreshableView().setSelector
                (android.R.color.transparent);
        pullToRefreshListView.setOnRefreshListener(this);
        adapter = new ReplyCommentAdapter(this);
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_btn_disable_stroke)));
        // Converts 1 dp into pixels for the divider, e.g. 3 px on a screen with density 3.0.
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        listView.setAdapter(adapter);
        initData();
    }

    /**
     * Requests page 0 through the presenter; later pages come from onLoadMore and onRefresh.
     */
    private void initData() {
        ((ReplyPresenter) iPresenter).getRequestData();
    }


    @Override
    public void onRefresh() {
        // Only the counter is reset here. The old items stay in the list until a non-empty first
        // page arrives and the presenter clears them.
        pageIndex = 0;
        hasNoMore = false;
        pullToRefreshListView.setLoadMoreEnable(true);
        ((ReplyPresenter) iPresenter).getRequestData();
    }

    @Override
    public void onLoadMore() {
        // Skips the request once the end has been reached; the presenter's getRequestData checks
        // the same flag again.
        if (!hasNoMore) {
            ((ReplyPresenter) iPresenter).getRequestData();
        }
    }

    @Override
    public void updateList(List<CommentItem> list) {
        // Incremented before the next request reads it, so after the first page the following call
        // asks for page index 1.
        pageIndex++;
        commentItemList.addAll(list);
        // Passes the same backing list every time, so the adapter always sees the full accumulated
        // set.
        adapter.setList(commentItemList);
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void setNoMore() {
        // Also turns off the list's load-more trigger; onRefresh turns it back on.
        hasNoMore = true;
        pullToRefreshListView.setLoadMoreEnable(false);
    }

    @Override
    public boolean getNoMore() {
        return hasNoMore;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public int getCommentCount() {
        // The presenter compares this size with the server's total count to decide when paging is
        // finished.
        return commentItemList.size();
    }

    @Override
    public String getUserId_2() {
        // Read from the launching intent's "userId" extra on every call; null when the extra is
        // absent.
        return getIntent().getStringExtra("userId");
    }

    @Override
    public String getAppVersion() {
        return Util.getVersionName(CommentReplyActivity.this);
    }

    @Override
    public void clearList() {
        // Empties only the backing list; the adapter is refreshed by the updateList call that the
        // presenter makes right after.
        commentItemList.clear();
    }

    @Override
    public void showProgress() {
        mProgressDialog.show();
    }

    @Override
    public void hideProgress() {
        mProgressDialog.dismiss();
    }

    @Override
    public String getPageId() {
        return getString(R.string.comment_center_page_id);
    }

    @Override
    public String getName() {
        return getString(R.string.comment_center);
    }

    /**
     * Caches a row's child views plus one click listener per row view, so recycled rows reuse both
     * instead of looking them up again.
     */
    static class ViewHolder {
        JiaSimpleDraweeView userIcon;
        TextView commentText;
        TextView dateText;
        TextView senderNickName;
        JiaSimpleDraweeView pageImage;
        ItemContentOnclickListener listener;
    }

    static void gotoDesignerFace(Context context, String designerId) {
        // A null or empty id launches nothing; otherwise the id is parsed as an integer for the
        // designer profile screen.
        if (!TextUtils.isEmpty(designerId)) {
            context.startActivity(InfoDesignActivity.getStartIntent(context, Integer
                    .valueOf(designerId)));
        }
    }

    static void gotoCommentActivity(Context context, CommentItem commentItem) {
        if (commentItem == null) {
            return;
        }
        // Opens the comment thread of the item's target, passing its title, its target id as a
        // string and its target object type.
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("title", commentItem.getTargetTitle());
        intent.putExtra("targetId", String.valueOf(commentItem.getTargetId()));
        intent.putExtra("targetObject", commentItem.getTargetObject());
        context.startActivity(intent);
    }

    static void gotoPageLinkActivity(Context context, CommentItem commentItem) {
        if (commentItem == null) {
            return;
        }
        // Case-page targets open the snap viewer at position 0, tagged with a message-sender
        // source. Topic and article targets both open the strategy detail screen with the page id
        // parsed as an integer. Any other target type does nothing.
        if (commentItem.isAnLiPageTaget()) {
            Intent intent = SnapableActivity.getStarIntent(context, commentItem.getPageId(), 0);
            intent.putExtra("source_key", "message_sender");
            context.startActivity(intent);
        } else if (commentItem.isArticleTarget() || commentItem.isTopicTarget()) {
            Intent intent = null;
            if (commentItem.isTopicTarget()) {
                intent = StrategyDetailActivity.getStartIntent(context, Integer.valueOf(commentItem.getPageId()));
            } else if (commentItem.isArticleTarget()) {
                //Article 转到StrategyDetail
                intent = StrategyDetailActivity.getStartIntent(context, Integer.valueOf(commentItem.getPageId()));
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * These lifecycle overrides only bracket the superclass calls with the monitoring library's
     * begin and end hooks and add no behaviour of their own.
     */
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
     * Renders the activity's comment items; the list it shows is supplied through setList from
     * updateList.
     */
    static final class ReplyCommentAdapter extends AdapterBase<CommentItem> {
        private LayoutInflater layoutInflater;

        protected ReplyCommentAdapter(Context context) {
            super(context);
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentItem commentItem = list.get(position);
            ViewHolder holder = null;
            View view;
            // A null convertView means a fresh row, so it is inflated, its views are looked up
            // once and the holder is stored as the tag. Otherwise the holder is recovered from the
            // recycled view.
            if (convertView == null) {
                holder = new ViewHolder();
                view = layoutInflater.inflate(R.layout.item_reply_comment_list, parent, false);
                holder.userIcon = (JiaSimpleDraweeView) view.findViewById(R.id.user_icon);
                holder.commentText = (TextView) view.findViewById(R.id.reply_text);
                holder.dateText = (TextView) view.findViewById(R.id.reply_date_text);
                holder.senderNickName = (TextView) view.findViewById(R.id.sender_nick_name);
                holder.pageImage = (JiaSimpleDraweeView) view.findViewById(R.id.page_image);
                holder.listener = new ItemContentOnclickListener(context);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // Rebinds the row's single listener to this position's item, because a recycled row's
            // listener still points at the item it showed before.
            holder.listener.setCommentItem(list.get(position));
            holder.userIcon.setImageUrl(commentItem.getSenderPhotoUrl());
            // Requests the page image at the view's current width and height.
            holder.pageImage.setImageUrl(commentItem.getPageImage(), holder.pageImage.getWidth(),
                    holder.pageImage.getHeight());
            holder.commentText.setTag(Integer.valueOf(position));
            holder.commentText.setOnClickListener(holder.listener);
            holder.senderNickName.setOnClickListener(holder.listener);
            holder.userIcon.setOnClickListener(holder.listener);
            holder.pageImage.setOnClickListener(holder.listener);
            //昵称，点击可进入设计师
            String nameText = commentItem.isSenderDesigner() ? context.getString(R.string.designer_nick_name,
                    commentItem.getSenderNickName()) : commentItem.getSenderNickName();
            // Designers get their nickname wrapped in the designer_nick_name format string; other
            // senders show the bare nickname.
            holder.senderNickName.setText(nameText);
            //评论内容
            holder.commentText.setText(getCommentText(commentItem));
            //时间
            holder.dateText.setText(Util.getCommentTimeStamp(commentItem.getSendTime()));

            return view;
        }

        /**
         * A reply push always uses the replay_someone format with the receiver name and the
         * content, while a comment push shows the bare content. Ordinary messages use that format
         * only when the receiver nickname is non-empty. For example, receiver "Li" and content
         * "ok" are both passed to the format, but with no receiver only "ok" is shown.
         */
        String getCommentText(CommentItem commentItem) {
            if (commentItem.isReplyPush() || commentItem.isCommentPush()) {
                //推送，需要处理特殊情况
                return commentItem.isReplyPush() ? context.getString(R.string.replay_someone, commentItem.getReceiverNickName
                        (), commentItem.getContent()) : commentItem.getContent();
            } else {
                //评论消息。判断接受者昵称是否为空
                return !TextUtils.isEmpty(commentItem.getReceiverNickName()) ? context.getString(R.string
                        .replay_someone, commentItem
                        .getReceiverNickName(), commentItem
                        .getContent()) : commentItem.getContent();
            }
        }
    }

    @NBSInstrumented
    final static class ItemContentOnclickListener implements View.OnClickListener {
        /**
         * Replaced by setCommentItem on every bind, so it names the item the row currently shows.
         */
        private CommentItem commentItem;
        private Context context;

        public ItemContentOnclickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Each view id maps to one destination. The text opens the thread, and the name or
            // avatar open the sender's profile only for designer senders that have an id. The page
            // image opens the commented page.
            switch (v.getId()) {
                case R.id.reply_text:
                    gotoCommentActivity(context, commentItem);
                    break;
                case R.id.sender_nick_name:
                case R.id.user_icon:
                    if (commentItem.isSenderDesigner() && !TextUtils.isEmpty(commentItem.getSenderId())) {
                        gotoDesignerFace(context, commentItem.getSenderId());
                    }
                    break;
                case R.id.page_image:
                    gotoPageLinkActivity(context, commentItem);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setCommentItem(CommentItem commentItem) {
            this.commentItem = commentItem;
        }
    }

}
