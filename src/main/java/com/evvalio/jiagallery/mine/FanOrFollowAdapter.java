/*
 * Binds user list entries into rows of a recycler list and builds each row from the entry fields.
 * A row shows the avatar, the nickname with an optional gold medal, a designer flag, counters for
 * the content kinds above zero, an optional fee range, a follow button and a three-column grid of
 * images. View types 0 and 1 both inflate the same row layout. A tap on the row or its mask view
 * opens one of two profile screens, chosen by the entry's identity. A custom footer supplies the
 * layouts for the loading, failed and ended states of load-more.
 */
package com.evvalio.jiagallery.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.base.Userinfo;
import com.selsavex.android.data.entity.mine.UserListEntity;
import com.selsavex.android.helper.BaseMultiItemQuickAdapter;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.loadmore.LoadMoreView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.widget.view.AttentionBtnView;
import com.evvalio.jiagallery.widget.view.KeyValView;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class FanOrFollowAdapter extends BaseMultiItemQuickAdapter<UserListEntity, BaseViewHolder> {

    private boolean showTime = false;
    private OnFollowListener followListener;


    /**
     * Registers both item types against the same layout, so entries of type 0 and type 1 render
     * identically, then installs the custom load-more footer.
     */
    public FanOrFollowAdapter(List data) {
        super(data);

        addItemType(0, R.layout.item_fans_follow);
        addItemType(1, R.layout.item_fans_follow);
        setLoadMoreView(new CsLoaderMoreView());

    }

    @Override
    protected void convert(BaseViewHolder helper, UserListEntity item) {
        JiaSimpleDraweeView avatar = (JiaSimpleDraweeView) helper.getView(R.id.avatar);
        String avatarStr = item.getPhotoUrl();
        // A null or empty photo URL falls back to a bundled resource URI; the image is requested
        // at 200x200.
        avatar.setImageUrl(TextUtils.isEmpty(avatarStr) ? "res:///2131231257" : avatarStr, 200, 200);

        TextView nickname = (TextView) helper.getView(R.id.user_name);
        nickname.setText(item.getNickname());
        // Identity 1 marks a designer; the same test picks the profile screen in ClickListener1
        // and the flag passed to Userinfo.
        helper.setVisible(R.id.iv_designer_flag, item.getIdentity() == 1);

        // Both branches set the drawable and the padding because row views are recycled; without
        // the else branch a reused row would keep the medal of a previous golden entry.
        if(item.isGolden()){
            nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_gold_medal, 0);
            nickname.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen.padding_8));
        }else{
            nickname.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nickname.setCompoundDrawablePadding(0);
        }

        LinearLayout container1 = (LinearLayout) helper.getView(R.id.linear_layout2);
        // Recycled rows keep their old children, so the container is emptied before each bind;
        // otherwise the counters would pile up. For example, an entry with 3 schemes and 0
        // articles, shows and diaries adds exactly one KeyValView.
        container1.removeAllViews();
        int designNums = item.getDesignCaseAmount();
        if(designNums > 0){
            container1.addView((new KeyValView(mContext)).set("方案", "" + designNums));
        }
        int essayNums = item.getArticleAmount();
        if(essayNums > 0){
            container1.addView((new KeyValView(mContext)).set("文章", "" + essayNums));
        }
        int hostNums = item.getShowHomeAmount();
        if(hostNums > 0){
            container1.addView((new KeyValView(mContext)).set("晒家", "" + hostNums));
        }
        int diaryNums = item.getDiaryCount();
        if(diaryNums > 0){
            container1.addView((new KeyValView(mContext)).set("日记", "" + diaryNums));
        }
        /** 前边的设计费用范围  **/

        if (!TextUtils.isEmpty(item.getDesignFeeRange())) {
            // A non-empty range gets the unit suffix, so "200-500" is shown as "200-500元/㎡"; the
            // boolean passed to setGone follows whether a range is present.
            helper.setText(R.id.quota_tv, item.getDesignFeeRange() + "元/㎡");
            helper.setGone(R.id.quota_lay, true);
        } else {
            helper.setGone(R.id.quota_lay, false);
        }

        // One listener instance serves both the whole row and the mask view, so either tap opens
        // the same profile.
        ClickListener1 listener = new ClickListener1(item);
        helper.convertView.setOnClickListener(listener);
        helper.getView(R.id.mask_view).setOnClickListener(listener);

        // The numeric user id is turned into a string, and identity 1 becomes the designer
        // boolean; the follow type gives the button its starting state.
        Userinfo userinfo = new Userinfo(item.getUserId()+"", item.getNickname(), item.getPhotoUrl(), item.getIdentity()==1, item.getFollowType());
        AttentionBtnView button = (AttentionBtnView) helper.getView(R.id.attention_btn);
        button.initView(userinfo);

        List<Picture> imageList = item.getImageList();
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);
        // The grid always uses 3 columns, and each bind wraps the entry's list in a fresh adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // A null or empty image list hides the grid entirely instead of leaving an empty area.
        if (imageList != null && !imageList.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(getImageAdapter(imageList));
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    private BaseQuickAdapter<Picture, BaseViewHolder> getImageAdapter(List<Picture> list) {

        return new ImageAdapter(R.layout.drawee_view_item, list);
    }

    /**
     * Each item view is the drawee view itself, which is why convertView is cast directly.
     */
    private static class ImageAdapter extends BaseQuickAdapter<Picture, BaseViewHolder> {

        public ImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, Picture picture) {
            JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) baseViewHolder.convertView;
            // The height is fixed to the padding_77 dimension and the width wraps, with a
            // padding_7 right margin between cells; the aspect ratio of 1 then makes the image
            // square, loaded at 300x300.
            int width = imageView.getResources().getDimensionPixelSize(R.dimen.padding_77);
            RecyclerView.LayoutParams param=new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, width);
            param.setMargins(0, 0, imageView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_7), 0);
            imageView.setLayoutParams(param);
            imageView.setImageUrl(picture.getUrl(), 300, 300);
            imageView.setAspectRatio(1f);
        }
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setFollowListener(OnFollowListener followListener) {
        this.followListener = followListener;
    }

    /**
     * Maps follow type 0, 1 and 2 to their labels, so type 2 yields "互相关注"; any other value yields
     * an empty string.
     */
    private String getFollowText(int type) {
        String tag = "";
        switch (type){
            case 0:
                tag = "关注";
                break;
            case 1:
                tag = "已关注";
                break;
            case 2:
                tag = "互相关注";
                break;
            default:
                tag = "";
        }
        return tag;
    }

    /**
     * Receives the adapter position, the user id as a string and whether that user is currently
     * followed.
     */
    interface OnFollowListener {
        void onFollow(int position, String id, boolean following);

    }

    /**
     * When logged in, it reports a follow toggle, with following true when the follow type is
     * above zero: type 0 gives false and type 2 gives true. If the listener, holder or item is
     * null, nothing happens. When logged out, it opens the login screen instead.
     */
    @NBSInstrumented
    private static class ClickListener implements View.OnClickListener {

        private Context mContext;
        private OnFollowListener followListener;
        private BaseViewHolder helper;
        private UserListEntity item;

        public ClickListener(Context mContext, OnFollowListener followListener,
                             BaseViewHolder helper, UserListEntity item) {
            this.mContext = mContext;
            this.followListener = followListener;
            this.helper = helper;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The enter and exit calls bracket the handler, and both branches fall through to the
            // exit call.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (MainApplication.getInstance().getLoginStatus()) {
                if (followListener != null && helper != null && item != null) {
                    followListener.onFollow(helper.getPosition(), "" + item.getUserId(), item.getFollowType() > 0);
                }
            }else{
                Intent intent =new Intent();
                intent.setClass(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Opens the designer info screen for identity 1, passing the numeric id. Any other identity
     * opens the user info screen, passing the id as a string with the photo URL and nickname.
     */
    @NBSInstrumented
    private static class ClickListener1 implements View.OnClickListener {

        private UserListEntity item;

        public ClickListener1(UserListEntity item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if(item == null){
                // The early return makes its own exit call, so the enter and exit calls stay
                // paired.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            if (item.getIdentity() == 1 ){
                v.getContext().startActivity(InfoDesignActivity.getStartIntent(v.getContext(), item.getUserId()));
            }else {
                v.getContext().startActivity(InfoUserActivity.getStartIntent(v.getContext(), item.getUserId() + "",
                        item.getPhotoUrl(), item.getNickname()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Supplies the footer layout and the ids of the three state views that the base load-more view
     * switches between.
     */
    static class CsLoaderMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            return R.layout.quick_view_load_more3;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }
    }
}
