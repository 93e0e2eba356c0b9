/*
 * Base activity for feed screens of show-home posts, handling each row click: commenting and
 * replying, following, collecting, voting, opening profiles and sharing. A click converts the
 * adapter position to a data index, saves it in the matching on* field and calls the presenter.
 * The presenter's reply comes back through setResponse, which uses that saved index to find and
 * update the entity. Actions that need a signed-in user send the user to LoginActivity instead.
 * Sharing sets entityToShare, builds the ShareModel and opens the share screen; a later ShareEvent
 * on the EventBus reports the share and clears entityToShare.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeMutilEntity;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.showhome.IShowHomePresenter;
import com.selsavex.android.domain.showhome.ShowHomePresenter;
import com.selsavex.share.obj.ShareModel;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.share.events.ShareEvent;
import com.evvalio.jiagallery.showhome.adapter.ShowHomeAdapter;
import com.evvalio.jiagallery.viewholder.BottomCommentsHolder;
import com.evvalio.jiagallery.widget.CommentUtil;
import com.evvalio.jiagallery.widget.popupwindow.Tips;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 晒家基本用户交互类，包含点支持，关注，收藏，评论，分享功能
 */

public abstract class ShowHomeBaseActivity extends BaseActivity
        implements IShowHomePresenter.IShowHomeView, CommentFragment.CommentFragmentListener,
        BottomCommentsHolder.OnCommentClickListener, ShowHomeAdapter.ClickListenerGenerator {

    /**
     * Request code used when navigateToLogin starts LoginActivity.
     */
    protected static final int REQUEST_CODE_LOGIN = 1002;
    protected int index;
    protected ShowHomePresenter showHomePresenter;
    protected Context context;
    /**
     * Data indices (header rows excluded) of the item whose vote, collect, follow or comment
     * request is pending; setResponse and onCommentFinish read onCollect and onComment to find the
     * entity to update.
     */
    protected int onVote;
    protected int onCollect;
    protected int onAttention;
    protected int onComment;
    protected ShowHomeAdapter showHomeAdapter;
    private CommentUtil commentUtil;//评论或者回复评论的util

    /**
     * Data index removed from the adapter when request 10002 returns RESULT_OK in
     * onActivityResult.
     */
    protected int itemSelected;

    /**
     * Created lazily and reused by getShareModel, which overwrites its fields on every share.
     */
    protected ShareModel shareModel;//ShowHomeShareActivity2分享用到

    /**
     * Post chosen by the share button; read by share and getShareModel, and cleared once a
     * ShareEvent is handled.
     */
    protected ShowHomeEntity entityToShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onEvent subscribes to Object, so it is called
        // for any posted event.
        EventBus.getDefault().register(this);
        context = this;
        // Needs the fragment manager, so it is built here; commentOrReplay must not run before
        // onCreate.
        commentUtil = new CommentUtil(this, getSupportFragmentManager());
    }

    /**
     * Called with a null comment from the comment button and with the clicked CommentItem from the
     * comment area; tag is the post entity.
     */
    public void commentOrReplay(Object tag, CommentResponse.CommentItem comment) {
        String id = userId();

        // A null or empty user id counts as logged out.
        if (TextUtils.isEmpty(id)) {//没登陆
            navigateToLogin();
        } else {
            commentUtil.commentOrReplay(tag, comment);
        }
    }

    public String userId() {
        return MainApplication.getInstance().getUserId_2();
    }

    public void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void onCommentFinish(boolean success) {
        if (success) {
            // Awards coins for the comment, then reloads that post's comments; the CommentResponse
            // returns through setResponse, which refreshes the row.
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(), "XW00023", getString(R.string.post_comments));
            //评论之后重请该晒家评论数据
            ArrayList<ShowHomeMutilEntity> data = (ArrayList<ShowHomeMutilEntity>) showHomeAdapter.getData();

            // Bounds check skips the reload if the list has shrunk since the click.
            if (data != null && onComment >= 0 && onComment < data.size()) {
                ShowHomeEntity entity = data.get(onComment).getShowHomeEntity();
                if (entity != null) {
                    showHomePresenter.getComment(entity, MainApplication.getInstance().getLoginStatus());
                }
            }
        }
    }

    @Override
    public void onCommentItemClick(Object tag, CommentResponse.CommentItem commentItem) {
        commentOrReplay(tag, commentItem);
    }

    public void share() {
        String url = null;
        if (entityToShare != null) {
            List<Picture> picList = entityToShare.getImageList();
            if (picList != null && !picList.isEmpty()) {
                // Takes the first picture with a non-empty URL: for URLs "", "a", "b" the loop
                // stops at "a". If none has one, url stays empty or null.
                for (int i = 0, length = picList.size(); TextUtils.isEmpty(url) && i < length; i++) {
                    url = picList.get(i).getUrl();
                }
            }
        }

        // model is the shareModel field, so the imagePath set here travels with shareModel into
        // the share intent. entityToShare must be non-null, because getShareModel dereferences it.
        ShareModel model = getShareModel();
        model.imagePath = url;
        entityToShare.setShareUrl(model.shareUrl);
        startActivity(ShowHomeShareActivity2.getStartIntent(ShowHomeBaseActivity.this, entityToShare, shareModel));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public ShareModel getShareModel() {
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家首页";
        // The user id is only overwritten when non-empty, so otherwise the value from an earlier
        // share stays.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }

        shareModel.shareUrl = "http://share.example/sj/detail-" + entityToShare.getId();
        shareModel.title = parseShareParams(getString(R.string.showhome_share_title, entityToShare.getUserName()));
        // Empty post content falls back to the fixed slogan in parseShareParams.
        shareModel.description = parseShareParams(entityToShare.getContent());

        return shareModel;
    }

    private String parseShareParams(String params) {
        return TextUtils.isEmpty(params) ? "数百套绝美装修案例，我就要装成这个范儿！" : params;
    }

    @Override
    public void onClick(View view, int position) {
        // Adapter positions count header rows; subtracting them gives the index into getData().
        // With one header, adapter position 3 becomes data index 2. Later notifyItemChanged calls
        // add the count back.
        int headerCount = showHomeAdapter.getHeaderLayoutCount();
        position -= headerCount;

        final ShowHomeEntity clickEntity = showHomeAdapter.getItem(position).getShowHomeEntity();
        if (null == clickEntity) return;

        String userId = MainApplication.getInstance().getUserId_2();

        switch (view.getId()) {
            // Saving the index lets onCommentFinish and setResponse refresh this row after the
            // comment is posted.
            case R.id.tv_comment: {
                //点击评论
                onComment = position;
                commentOrReplay(clickEntity, null);
            }

            break;

            case R.id.comment_tv://点击评论区域中的评论/回复
            case R.id.sender_nick_name://点击用户名
                onComment = position;
                // Only a CommentItem tag opens a reply; otherwise just onComment is updated.
                if (view.getTag() != null && view.getTag() instanceof CommentResponse.CommentItem) {
                    CommentResponse.CommentItem tag = (CommentResponse.CommentItem) view.getTag();
                    onCommentItemClick(clickEntity, tag);
                }
                break;

            case R.id.ly_follow_status:
            case R.id.btn_attention://关注
                // Follow uses the login status flag rather than the user id check in
                // commentOrReplay.
                if (!MainApplication.getInstance().getLoginStatus()) {
                    navigateToLogin();
                    return;
                }
                onAttention = position;
                // Sends the current follow state with the user id; setResponse ignores
                // FollowResult, so the row is not updated here.
                showHomePresenter.attention(clickEntity.getUserId(), clickEntity.isHasAttention());
                break;

            case R.id.tv_collect://收藏
                int count = MainApplication.getInstance().getClickCount();
                // One-off tip shown only while setup count is below 3 and click count is 0.
                // Raising the count to 1 stops it repeating, and like_count shares the same
                // counter. The tip is anchored to the share button found in the clicked view's
                // parent.
                if (MainApplication.getInstance().getSetupCount() < 3 && count == 0) {
                    View container = (View) view.getParent();
                    MainApplication.getInstance().setClickCount(++count);
                    Tips.showTips(view.getContext(), getString(R.string.share_showhome_tip), container.findViewById(R.id.ibtn_share));
                }

                if (MainApplication.getInstance().getLoginStatus()) {
                    onCollect = position;
                    // Chooses uncollect or collect from the current state; setResponse then sets
                    // hasCollected from the result type.
                    if (clickEntity.isHasCollected()) {//如果已经收藏过执行取消操作
                        showHomePresenter.unCollectShowHome(clickEntity.getId());
                    } else {
                        showHomePresenter.collectShowHome(clickEntity.getId());
                    }
                } else {
                    navigateToLogin();
                }
                break;

            case R.id.like_count: {
                int clickCount = MainApplication.getInstance().getClickCount();
                if (MainApplication.getInstance().getSetupCount() < 3 && clickCount == 0) {
                    View container = (View) view.getParent();
                    MainApplication.getInstance().setClickCount(++clickCount);
                    Tips.showTips(view.getContext(), getString(R.string.share_showhome_tip), container.findViewById(R.id.ibtn_share));
                }

                onVote = position;
                // Votes use the source-from and source id, not the post id. Unlike follow and
                // collect, there is no login check here.
                if (clickEntity.isHasSupported()) {//如果已支持执行投票取消
                    showHomePresenter.voteCancel(clickEntity.getSourceFrom(), clickEntity.getSourceId());
                } else {//添加投票
                    showHomePresenter.voteAdd(clickEntity.getSourceFrom(), clickEntity.getSourceId());
                }
            }
            break;

            case R.id.row_portrait://用户头像
            {
                if (clickEntity.isDesigner()) {//设计师模块首页
                    // The designer's user id is parsed with Integer.valueOf, so a non-numeric id
                    // throws NumberFormatException.
                    Intent intent = InfoDesignActivity.getStartIntent(
                            context, Integer.valueOf(clickEntity.getUserId()));
                    intent.putExtra("source_key", "show_list");
                    startActivity(intent);
                } else {
                    startActivity(InfoUserActivity.getStartIntent(
                            context, clickEntity.getUserId(),
                            clickEntity.getUserPhoto(), clickEntity.getUserName()));
                }
            }
            break;


            case R.id.iv_user_icon:
                //评论中的头像
                onComment = position;
                if (view.getTag() != null && view.getTag() instanceof CommentResponse.CommentItem) {
                    CommentResponse.CommentItem tag = (CommentResponse.CommentItem) view.getTag();
                    if (tag.isSenderDesigner()) {
                        startActivity(InfoDesignActivity.getStartIntent(
                                context,
                                Integer.valueOf(tag.getSenderId())));
                    } else {
                        startActivity(InfoUserActivity.getStartIntent(
                                context, tag.getSenderId(),
                                tag.getSenderPhotoUrl(), tag.getSenderNickName()));
                    }
                }
                break;

            case R.id.ibtn_share://分享
                // Set before share(), since share and getShareModel read it.
                entityToShare = clickEntity;
                share();
                break;
        }
    }

    @Override
    public void setResponse(Object t) {
        // The cast requires the adapter's data list to be an ArrayList.
        ArrayList<ShowHomeMutilEntity> data = (ArrayList<ShowHomeMutilEntity>) showHomeAdapter.getData();
        int headerCount = showHomeAdapter.getHeaderLayoutCount();
        if (t instanceof FollowResult) {
            //关注回调，此处不处理
        } else if (t instanceof VoteResult) {
            //投票回调，此处不处理
        } else if (t instanceof CollectResult) {
            //收藏回调
            CollectResult result = (CollectResult) t;
            if (result != null && data != null && onCollect >= 0 && onCollect < data.size()) {
                ShowHomeEntity entity = data.get(onCollect).getShowHomeEntity();
                if (result.status.equals("success")) {
                    // hasCollected becomes true only for result type 0; a successful result of any
                    // other type clears it.
                    entity.setHasCollected(result.getType() == 0);
                }
            }
        } else if (t instanceof CommentResponse) {
            //获取评论回调
            CommentResponse response = (CommentResponse) t;
            if (data != null && onComment >= 0 && onComment < data.size()) {
                ShowHomeEntity entity = data.get(onComment).getShowHomeEntity();
                if (entity != null) {
                    entity.setCommentCount(response.getCount());
                    entity.setCommentList(response.getCommentList());
                    // Adds the header count back to turn the data index into an adapter position.
                    showHomeAdapter.notifyItemChanged(onComment + headerCount);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int headerCount = showHomeAdapter.getHeaderLayoutCount();
        // Only request code 10002 is handled; the index in itemSelected is removed from the data
        // and the row is animated out at its header-shifted position.
        if (requestCode == 10002) {
            if (resultCode == RESULT_OK) {
                showHomeAdapter.getData().remove(itemSelected);
                showHomeAdapter.notifyItemRemoved(itemSelected + headerCount);
            }
        }
    }

    @Subscribe
    public void onEvent(Object object) {
        // Reports the share behaviour and awards coins once per share, because entityToShare is
        // cleared afterwards and later ShareEvents are ignored.
        if (object instanceof ShareEvent && entityToShare != null) {
            RequestUtil.userBehaviorApi("", "XW00006", entityToShare.getId());
            RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00005", entityToShare.getId(), getString(R.string.showhome_share));
            entityToShare = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (showHomeAdapter != null) {
            // Clears the listener generator so the adapter no longer holds this activity as the
            // click listener source.
            showHomeAdapter.setListenerGenerator(null);
        }
    }
}
