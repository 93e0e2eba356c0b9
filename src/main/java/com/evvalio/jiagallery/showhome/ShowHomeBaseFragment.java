/*
 * Shared base for show-home list fragments. It turns taps on adapter rows into presenter calls,
 * navigation or sharing, and folds presenter and activity results back into the adapter's list.
 * Click handling records the tapped data position in onComment, onVote, onAttention, onCollect or
 * itemSelected. Later callbacks such as setResponse, onCommentFinish and onActivityResult read
 * those fields to find the row to update, adding the adapter's header count back to get its
 * adapter position. The fragment registers with EventBus in onCreate, and onDestroy unregisters it
 * and clears the adapter's listener generator.
 */
package com.evvalio.jiagallery.showhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.FollowResult;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.comment.CommentResponse;
import com.selsavex.android.data.entity.showhome.CollectResult;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeMutilEntity;
import com.selsavex.android.data.entity.showhome.VoteResult;
import com.selsavex.android.domain.showhome.IShowHomePresenter;
import com.selsavex.android.domain.showhome.ShowHomePresenter;
import com.selsavex.share.obj.MSG;
import com.selsavex.share.obj.ShareCallBack;
import com.selsavex.share.obj.ShareModel;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ScrollAbleFragment;
import com.evvalio.jiagallery.comment.CommentActivity;
import com.evvalio.jiagallery.comment.CommentFragment;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.showhome.adapter.ShowHomeAdapter;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.viewholder.BottomCommentsHolder;
import com.evvalio.jiagallery.widget.CommentUtil;
import com.evvalio.jiagallery.widget.popupwindow.Tips;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class ShowHomeBaseFragment extends ScrollAbleFragment implements IShowHomePresenter.IShowHomeView
        , CommentFragment.CommentFragmentListener, BottomCommentsHolder.OnCommentClickListener,
        ShareCallBack, ShowHomeAdapter.ClickListenerGenerator {

    /**
     * These three hold data positions, with header rows excluded, recorded in onClick before the
     * presenter request for collect, vote and follow respectively.
     */
    protected int onCollect;
    protected int onVote;
    protected int onAttention;
    private int index;
    protected ShowHomeAdapter showHomeAdapter;
    protected int pageIndex = 0;
    protected int pageSize = 10;
    /**
     * Data position whose comments are refreshed after posting. Both onCommentFinish and
     * setResponse bounds-check it against the adapter list before use.
     */
    protected int onComment;

    protected ShowHomePresenter showHomePresenter;

    protected static final int REQUEST_CODE_LOGIN = 1002;

    /**
     * Data position opened in the comment or detail screen. A value of -1 means none, and
     * onActivityResult ignores results while it is negative.
     */
    protected int itemSelected = -1;
    /**
     * Entry being shared. It must be set before getShareModel or shareSuccess runs, since both
     * read it without a null check.
     */
    protected ShowHomeEntity entityToShare;
    private CommentUtil commentUtil;
    /**
     * Cached and reused across shares, with most of its fields rewritten on each getShareModel
     * call.
     */
    private ShareModel shareModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEvent receive posts. It must be balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Comment input is shown through the child fragment manager, so it lives and dies with
        // this fragment.
        commentUtil = new CommentUtil(this,getChildFragmentManager());
    }

    @Subscribe
    public void onEvent(Object object) {
    }

    /**
     * A null or empty user id counts as logged out and opens login instead of the comment input.
     */
    public void commentOrReplay(Object view, CommentResponse.CommentItem m) {
        if(TextUtils.isEmpty(userId())) {
            navigateToLogin();
        }else {
            commentUtil.commentOrReplay(view, m);
        }
    }

    public String userId() {
        return MainApplication.getInstance().getUserId_2();
    }

    /**
     * Started for a result under REQUEST_CODE_LOGIN so the result returns to this fragment.
     */
    public void navigateToLogin() {
        Intent i = new Intent();
        i.setClass(context, LoginActivity.class);
        startActivityForResult(i, REQUEST_CODE_LOGIN);
    }

    @Override
    public void onCommentItemClick(Object view, CommentResponse.CommentItem m) {
        commentOrReplay(view, m);
    }

    @Override
    public void onCommentFinish(boolean isComment) {
        // Only when isComment is true does it award coins and re-fetch comments for the onComment
        // row. The fetched comments arrive later in setResponse as a CommentResponse.
        if (isComment){
            RequestUtil.userGoldCoinsApi(MainApplication.getInstance().getUserId_2(),"XW00023",getString(R.string.post_comments));
            // The bounds check guards against onComment having been set for a row that was since
            // removed or reloaded.
            ArrayList datas = (ArrayList) showHomeAdapter.getData();
            if (datas != null && onComment >=  0 && onComment < datas.size()) {
                ShowHomeEntity homeEntity = ((ShowHomeMutilEntity) datas.get(onComment)).getShowHomeEntity();
                if(homeEntity != null) {
                    showHomePresenter.getComment(homeEntity, MainApplication.getInstance().getLoginStatus());
                }
            }
        }
    }

    /**
     * Picks the first picture with a non-empty URL. For example, URLs ["", "a.jpg"] stop the loop
     * at "a.jpg", and no pictures leave it null.
     */
    public void share() {
        String imagePath = null;
        if(entityToShare != null) {
            List<Picture> pictures = entityToShare.getImageList();
            if(pictures != null && !pictures.isEmpty()) {
                for(int i = 0, size = pictures.size(); TextUtils.isEmpty(imagePath) && i < size; i++) {
                    imagePath = pictures.get(i).getUrl();
                }
            }
        }

        // getShareModel sets imagePath to the first picture's URL even when empty. These lines
        // overwrite it, and imageUrl, with the non-empty URL found above, or null.
        ShareModel shareModel = getShareModel();
        shareModel.imagePath = imagePath;
        shareModel.imageUrl = imagePath;

        Intent i = ShowHomeShareActivity2.getStartIntent(getActivity(), entityToShare, shareModel);

        startActivity(i);
        // The fade transition must follow startActivity to apply to this launch.
        getActivity().overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }


    //刷新分享的model
    public ShareModel getShareModel(){
        // Lazily created once. userId is written only when non-empty, so a value from an earlier
        // share is kept when the current id is empty.
        if (shareModel == null){
            shareModel = new ShareModel();
        }
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家首页";
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)){
            shareModel.userId = app.getUserInfo().user_id;
        }
        List<Picture> pictures = entityToShare.getImageList();
        if (pictures != null && !pictures.isEmpty()) {
            shareModel.imagePath = pictures.get(0).getUrl();
        }
        shareModel.shareUrl = "http://share.example/sj/detail-"+entityToShare.getId();
        // The title format string receives the poster's user name.
        shareModel.title = String.format(getString(R.string.showhome_share_title), entityToShare.getUserName());
        shareModel.description = entityToShare.getContent();
        return shareModel;
    }


    /**
     * Returns desc, or the fixed fallback text when desc is null or empty.
     */
    private String parseShareParams(String desc) {
        String shareContent = "数百套绝美装修案例，我就要装成这个范儿！";
        if(!TextUtils.isEmpty(desc)) {
            shareContent = desc;
        }

        return shareContent;
    }

    @Override
    public void shareFailed(MSG msg) {
    }

    @Override
    public void shareSuccess() {
        // Both the behavior report and the coin request are keyed by the shared entity's id.
        RequestUtil.userBehaviorApi("","XW00006",entityToShare.getId());
        RequestUtil.userGoldCoinsApi(app.getUserId_2(),"XW00005",entityToShare.getId(),getString(R.string.showhome_share));
    }

    @Override
    public void onClick(View v, int position) {
        // Adapter positions include header rows. Subtracting the header count gives the data
        // index: with one header, position 3 becomes index 2. Every result handler adds the count
        // back.
        final int headerLayoutCount = showHomeAdapter.getHeaderLayoutCount(); //头部布局的数量
        position = position - headerLayoutCount;
        ShowHomeMutilEntity items = showHomeAdapter.getItem(position);
        // Taps that resolve to no item or no entity are ignored.
        if (items == null) {
            return;
        }
        final ShowHomeEntity entity = items.getShowHomeEntity();
        if (entity == null) return;
        String userId = MainApplication.getInstance().getUserId_2();
        switch (v.getId()) {
            case R.id.iv_user_icon:
                onComment = position;
                // Avatars inside a comment carry their CommentItem as the view tag. Designer ids
                // go through Integer.valueOf, which throws NumberFormatException for a non-numeric
                // id.
                if (v.getTag() != null && v.getTag() instanceof CommentResponse.CommentItem) {
                    CommentResponse.CommentItem commentItem = (CommentResponse.CommentItem) v.getTag();
                    if (commentItem.isSenderDesigner()) {
                        startActivity(InfoDesignActivity.getStartIntent(context, Integer.valueOf(commentItem.getSenderId())));
                    } else {
                        startActivity(InfoUserActivity.getStartIntent(context,commentItem.getSenderId(),commentItem.getSenderPhotoUrl(),commentItem.getSenderNickName()));
                    }
                }
                break;
            case R.id.layout_designer:
            case R.id.row_portrait:
                //晒家条目下面的设计师信息点击事件
                if (entity.isDesigner()) {
                    Intent i = InfoDesignActivity.getStartIntent(context, Integer.valueOf(entity.getUserId()));
                    i.putExtra("source_key", "show_list");
                    startActivity(i);
                } else {
                    startActivity(InfoUserActivity.getStartIntent(context, entity.getUserId(), entity.getUserPhoto(), entity.getUserName()));
                }
                break;
            case R.id.comment_tv:
            case R.id.sender_nick_name:
            case R.id.tv_comment:
                if (entity != null) {
                    itemSelected = position;
                    startActivity(CommentActivity.getCommentIntent(getContext(), entity.getId(), "7", ""));
                    getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
                }
                break;
            //跳转至晒家详情
            case R.id.row_content:
            case R.id.image_container:
                if (entity != null) {
                    itemSelected = position;
                    if (userId.equals(entity.getUserId())) {
                        Intent intent = NewShowHomeDetailActivity.getStartIntent(context, entity.getId());
                        intent.putExtra("scroll_to",0);
                        intent.putExtra("source_key", "show_home_list");
                        // Request code 1001 makes onActivityResult replace this row's entity with
                        // the one the detail screen returns.
                        startActivityForResult(intent,1001);
                    }else {
                        Intent intent = NewShowHomeDetailActivity.getStartIntent(context, entity.getId());
                        intent.putExtra("scroll_to",0);
                        intent.putExtra("source_key", "show_home_list");
                        startActivityForResult(intent,1001);
                    }
                }
                break;
            case R.id.btn_attention:
            case R.id.ly_follow_status:
                //关注或取消关注
                if (!LoginStatus.loginStatus(getContext())) {
                    return;
                }
                if (MainApplication.getInstance().getLoginStatus()) {
                    onAttention = position;
                    // The presenter gets the state from before the toggle. The flag is then
                    // flipped and the button restyled at once, without waiting for the reply.
                    showHomePresenter.attention(entity.getUserId(), entity.isHasAttention());
                    entity.setHasAttention(!entity.isHasAttention());
                    // View.findViewById returns the view itself when its own id matches. This
                    // finds the label whether the tap came from btn_attention or from the
                    // ly_follow_status container holding it.
                    TextView tvAttention = (TextView)v.findViewById(R.id.btn_attention);
                    if(entity.isHasAttention()){
                        tvAttention.setText(R.string.followed_it);
                        tvAttention.setTextColor(v.getContext().getResources().getColor(R.color.color_c1c1c1));
                        v.setBackgroundResource(R.drawable.shape_f3f3f3_rectangle_50);
                        ToastUtil.showToast(v.getContext(), "关注成功");
                    }else {
                        tvAttention.setText("＋关注");
                        tvAttention.setTextColor(v.getContext().getResources().getColor(R.color.color_333333));
                        v.setBackgroundResource(R.drawable.shape_e5e5e5_rectangle_50);
                        ToastUtil.showToast(v.getContext(), "取消关注成功");
                    }
                    v.setSelected(entity.isHasAttention());
                } else {
                    navigateToLogin();
                }

                break;
            case R.id.like_count:
                // 启动少于三次且未点击过时显示分享晒家的提示
                int clickCount = MainApplication.getInstance().getClickCount();
                // The share tip shows at most once. It needs fewer than 3 setups and a click count
                // of 0, and the increment to 1 blocks later shows. Like and collect share this
                // counter.
                if (MainApplication.getInstance().getSetupCount() < 3 && clickCount == 0) {
                    // The share button is looked up in the tapped view's parent, so it must be a
                    // sibling in that layout.
                    View outsideView = (View)v.getParent();
                    MainApplication.getInstance().setClickCount(++clickCount);
                    Tips.showTips(v.getContext(), getString(R.string.share_showhome_tip), outsideView.findViewById(R.id.ibtn_share));
                }

                onVote = position;
                //喜欢或取消喜欢
                if (entity.isHasSupported()) {
                    showHomePresenter.voteCancel(entity.getSourceFrom(), entity.getSourceId());
                } else {
                    showHomePresenter.voteAdd(entity.getSourceFrom(), entity.getSourceId());
                }
                break;
            case R.id.tv_collect:

                // 启动少于三次且未点击过时显示分享晒家的提示
                clickCount = MainApplication.getInstance().getClickCount();
                if (MainApplication.getInstance().getSetupCount() < 3 && clickCount == 0) {
                    View outsideView = (View)v.getParent();
                    MainApplication.getInstance().setClickCount(++clickCount);
                    Tips.showTips(v.getContext(), getString(R.string.share_showhome_tip), outsideView.findViewById(R.id.ibtn_share));
                }

                // Collecting needs login. Without it the user is sent to login, while the tip
                // above may still have shown.
                if (MainApplication.getInstance().getLoginStatus()) {
                    //收藏或取消收藏
                    onCollect = position;
                    if (entity.isHasCollected()) {
                        showHomePresenter.unCollectShowHome(entity.getId());
                    } else {
                        showHomePresenter.collectShowHome(entity.getId());
                    }
                    return;
                } else {
                    navigateToLogin();
                }
                break;
            case R.id.ibtn_share:
                // share() and getShareModel read this field, so it is set first.
                entityToShare = entity;
                share();
                break;
            default:
                break;
        }
    }

    @Override
    public void setResponse(Object jiaResponse) {
        List<ShowHomeMutilEntity> datas = (ArrayList<ShowHomeMutilEntity>) showHomeAdapter.getData();
        int headerLayoutCount = showHomeAdapter.getHeaderLayoutCount(); //头部布局的数量
        if (jiaResponse instanceof FollowResult) {
        }
        if (jiaResponse instanceof VoteResult) {
        }
        if (jiaResponse instanceof CollectResult) {
        }
        // Of the result types, only CommentResponse changes a row. The count and list go into the
        // entity at onComment, and that row is redrawn at onComment plus the header count.
        if (jiaResponse instanceof CommentResponse) {
            CommentResponse commentResponse = (CommentResponse) jiaResponse;
            if (datas != null && onComment >= 0 && onComment < datas.size()) {
                ShowHomeEntity showHomeEntity = datas.get(onComment).getShowHomeEntity();
                if (showHomeEntity != null) {
                    showHomeEntity.setCommentCount(commentResponse.getCount());
                    showHomeEntity.setCommentList(commentResponse.getCommentList());
                    showHomeAdapter.notifyItemChanged(onComment + headerLayoutCount);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int headerLayoutCount = showHomeAdapter.getHeaderLayoutCount(); //头部布局的数量
        // An OK result for 10002 removes the itemSelected row from the data and notifies removal
        // at its adapter position.
        if(requestCode == 10002 && resultCode == Activity.RESULT_OK){
            if (itemSelected >=0){
                showHomeAdapter.getData().remove(itemSelected);
                showHomeAdapter.notifyItemRemoved(itemSelected + headerLayoutCount);
            }
        }else if(requestCode == 1001 && resultCode == Activity.RESULT_OK){
            // The Intent is read without a null check, so an OK result for 1001 must carry one.
            // Only resultType 2 is handled: a returned entity replaces the row's, and the row is
            // redrawn either way.
            int type = data.getIntExtra("resultType",-1);
            if (type == 2){
                ShowHomeEntity entity = data.getParcelableExtra("showHomeEntity");
                if (itemSelected >=0){
                    if (entity != null){
                        showHomeAdapter.getData().get(itemSelected).setShowHomeEntity(entity);
                    }
                    showHomeAdapter.notifyItemChanged(itemSelected + headerLayoutCount);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate.
        EventBus.getDefault().unregister(this);
        if (showHomeAdapter != null){
            showHomeAdapter.setListenerGenerator(null);
        }
    }

}
