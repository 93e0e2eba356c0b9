package com.evvalio.jiagallery.showhome.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.comment.CommentPresenter;
import com.evvalio.jiagallery.comment.ICommentPresenter;
import com.evvalio.jiagallery.comment.ICommentView;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.share.events.ShareEvent;
import com.evvalio.jiagallery.showhome.ShowHomeShareActivity2;
import com.evvalio.jiagallery.showhome.events.EventType;
import com.evvalio.jiagallery.showhome.events.PostEvent;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CommentUtil;
import com.selsavex.android.data.Ext;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.showhome.IShowHomeDetailPresenter;
import com.selsavex.android.domain.showhome.ShowHomeDetailPresenter;
import com.selsavex.share.obj.ShareModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the show-home post detail screens (anyone's post, or one's own). It loads the post whose
 * id came in "extra_id", keeps it in {@link #entity}, and does the work the screens share:
 * follow, like, collect, delete, share and the comment previews with reply and delete.
 * Subclasses lay the post out in setDetailInfo and the recommended posts in setSearchResult.
 */
public abstract class BaseShowHomeActivity extends BaseActivity implements IShowHomeDetailPresenter.IShowHomeDetailView,
        ICommentView, View.OnClickListener, CommentFragment.CommentFragmentListener {

    protected static final int REQUEST_CODE_LOGIN = 1002;
    private static final int COMMENT_PAGE_SIZE = 3;

    protected ShowHomeEntity entity;
    protected boolean isCollected;
    protected ShowHomeDetailPresenter presenter;
    /**
     * The comment being long-pressed, for the delete dialog.
     */
    protected CommentResponse.CommentItem currentLongPressItem;
    /**
     * Opens the box to comment on the post or to reply to a comment.
     */
    protected CommentUtil commentUtil;
    protected ShareModel shareModel;

    private String id;
    private boolean shared;

    public abstract int getLayoutId();

    /**
     * Finds the views; runs once, before the detail is requested.
     */
    public abstract void initView();

    /**
     * The body of the recommended-posts request, or null when the screen shows none.
     */
    public abstract String getSearchParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("extra_id");
        presenter = new ShowHomeDetailPresenter();
        presenter.setView(this);
        iPresenter = new CommentPresenter(this);
        commentUtil = new CommentUtil(this, getSupportFragmentManager());
        initView();
        presenter.getDetails(id);
        presenter.getRecmdShowHomes(getSearchParams());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.clean();
        }
        super.onDestroy();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getUserId_2() {
        return MainApplication.getInstance().getUserId_2();
    }

    // <editor-fold desc="follow, like, collect, delete">

    public void navigateToLogin() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    /**
     * Follows the author, or stops following.
     */
    public void payAttentionOrNot() {
        if (entity != null) {
            presenter.payAttention();
        }
    }

    @Override
    public String getAttentionUserId() {
        return entity == null ? "" : entity.getUserId();
    }

    /**
     * The state asked for: follow when not followed yet.
     */
    @Override
    public boolean getAttentionState() {
        return entity != null && !entity.isHasAttention();
    }

    @Override
    public void setAttentionState(Boolean followed) {
        if (entity != null && followed != null) {
            entity.setHasAttention(followed);
        }
    }

    /**
     * Sends the like (or its cancel) of the post; the count on screen was already changed.
     */
    public void like(View view, boolean like) {
        if (entity == null) {
            return;
        }
        if (like) {
            presenter.doLike(entity);
        } else {
            presenter.doNotLike(entity);
        }
    }

    @Override
    public String getVoteJson(ShowHomeEntity item) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("entity_type", item.getSourceFrom());
        params.put("entity_id", item.getSourceId());
        params.put("user_id", getUserId_2());
        params.put("device_token", Ext.getInstance().getDeviceId());
        return Util.objectToJson(params);
    }

    /**
     * The like was applied on screen when tapped; a failed answer changes nothing.
     */
    @Override
    public void setVoteState(VoteResult result) {
    }

    /**
     * Collects the post, or takes it out of the collection.
     */
    public void doCollect() {
        if (entity == null) {
            return;
        }
        if (isCollected) {
            presenter.unCollect();
        } else {
            presenter.collect();
        }
    }

    /**
     * Type 0 means the post was added to the collection.
     */
    @Override
    public void setCollectState(CollectResult result) {
        if (result == null || !result.isSuccess() || entity == null) {
            return;
        }
        boolean collected = result.getType() == 0;
        if (collected != entity.isHasCollected()) {
            entity.setCollectCount(Math.max(0, entity.getCollectCount() + (collected ? 1 : -1)));
        }
        entity.setHasCollected(collected);
        isCollected = collected;
    }

    @Override
    public String getDeleteJson() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("user_id", getUserId_2());
        return Util.objectToJson(params);
    }

    /**
     * Lists showing the post reload.
     */
    @Override
    public void deleteSuccess() {
        EventBus.getDefault().post(new PostEvent(EventType.DEL, entity));
    }

    @Override
    public void showFailedToast() {
        ToastUtil.showToast(this, getString(R.string.failed_to_contact));
    }

    /**
     * Opens the author's page: the designer page for designers, the user page otherwise.
     */
    public void onUserClick(ShowHomeEntity item) {
        if (item == null) {
            return;
        }
        Intent intent;
        if (item.isDesigner()) {
            intent = InfoDesignActivity.getStartIntent(this, Integer.valueOf(item.getUserId()));
            intent.putExtra("source_key", "show_home_detail");
        } else {
            intent = InfoUserActivity.getStartIntent(this, item.getUserId(), item.getUserPhoto(), item.getUserName());
        }
        startActivity(intent);
    }

    // </editor-fold>

    // <editor-fold desc="share">

    /**
     * Shares the post as a poster image; the share URL is its page on the share site.
     */
    @Override
    public void doShare() {
        if (entity == null) {
            return;
        }
        String url = null;
        List<Picture> pictures = entity.getImageList();
        if (pictures != null) {
            for (int i = 0; TextUtils.isEmpty(url) && i < pictures.size(); i++) {
                url = pictures.get(i).getUrl();
            }
        }
        if (shareModel == null) {
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家详情";
        shareModel.userId = getUserId_2();
        shareModel.shareUrl = "http://share.example/sj/detail-" + entity.getId();
        shareModel.title = getString(R.string.showhome_share_title, entity.getUserName());
        shareModel.description = TextUtils.isEmpty(entity.getContent()) ? shareModel.title : entity.getContent();
        shareModel.imagePath = url;
        entity.setShareUrl(shareModel.shareUrl);
        shared = true;
        startActivity(ShowHomeShareActivity2.getStartIntent(this, entity, shareModel));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Subscribe
    public void onEvent(Object object) {
        // Only a share started from this screen is rewarded.
        if (object instanceof ShareEvent && shared && entity != null) {
            RequestUtil.userBehaviorApi("", "XW00006", entity.getId());
            RequestUtil.userGoldCoinsApi(getUserId_2(), "XW00005", entity.getId(), getString(R.string.showhome_share));
            shared = false;
        }
    }

    // </editor-fold>

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ibtn_back || viewId == R.id.ibtn_left) {
            onBackPressed();
        } else if (viewId == R.id.ibtn_right || viewId == R.id.ibtn_share) {
            presenter.share();
        }
    }

    // <editor-fold desc="comments (ICommentView)">

    @Override
    public void onCommentFinish(boolean isComment) {
        if (isComment) {
            RequestUtil.userGoldCoinsApi(getUserId_2(), "XW00023", getString(R.string.post_comments));
            ((ICommentPresenter) iPresenter).getCommentList();
        }
    }

    @Override
    public boolean isLogin() {
        return MainApplication.getInstance().getLoginStatus();
    }

    @Override
    public void setSendButtonEnable() {
    }

    @Override
    public void setSendButtonUnable() {
    }

    @Override
    public void showSuccessToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showFailedToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void addCoin() {
    }

    /**
     * After a comment was deleted the previews reload.
     */
    @Override
    public void refreshDataAndUi(boolean isMyComment) {
        currentLongPressItem = null;
        ((ICommentPresenter) iPresenter).getCommentList();
    }

    @Override
    public void hasUpdate(boolean isComment) {
        setResult(RESULT_OK);
    }

    @Override
    public String getCurrentReceiverId() {
        return currentLongPressItem == null ? "" : currentLongPressItem.getSenderId();
    }

    @Override
    public String getContent() {
        return null;
    }

    @Override
    public String getTargetObject() {
        return entity == null ? "7" : entity.getSourceCommentFrom();
    }

    @Override
    public String getUserNickName() {
        return MainApplication.getInstance().getUserInfo().nickname;
    }

    @Override
    public String getTargetTitle() {
        return entity == null ? "" : entity.getContent();
    }

    @Override
    public String getTargetId() {
        return entity == null ? id : entity.getSourceId() + "";
    }

    @Override
    public String getSubTargetId() {
        return null;
    }

    @Override
    public String getParentId() {
        return null;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    /**
     * The previews are always the first comments.
     */
    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return COMMENT_PAGE_SIZE;
    }

    @Override
    public boolean getIsSpecialQuery() {
        return isLogin();
    }

    @Override
    public void setNoMore() {
    }

    @Override
    public void onGetCommentFail() {
    }

    // </editor-fold>
}
