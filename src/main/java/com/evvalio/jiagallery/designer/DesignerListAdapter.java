/*
 * Binds designer rows for a paged list: portrait, name, four counts, a reservation button, a
 * three-column image strip and, for item type 1, the city and design fee range. Tapping a row
 * opens a designer or a user profile depending on the identity value. The button forwards the row
 * item to an OnReservateListener that the host sets through setReservaListener. The constructor
 * installs a custom load-more footer.
 */
package com.evvalio.jiagallery.designer;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.mine.UserListEntity;
import com.selsavex.android.data.entity.reservation.DesignerListEntity;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.loadmore.LoadMoreView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.mine.InfoUserActivity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class DesignerListAdapter extends BaseQuickAdapter<DesignerListEntity, BaseViewHolder> {

    /**
     * Captured by each ClickListener when its row is bound, so setting a listener later only
     * reaches rows bound after that; it may be null, and ClickListener checks for that.
     */
    private OnReservateListener reservateListener;

    public DesignerListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        setLoadMoreView(new CsLoaderMoreView());
    }

    @Override
    protected void convert(BaseViewHolder helper, final DesignerListEntity item) {
        JiaSimpleDraweeView portraitView = (JiaSimpleDraweeView) helper.getView(R.id.row_portrait);
        String imgUrl = item.getPhotoUrl();
        // TextUtils.isEmpty is true for both null and "", so either case falls back to a bundled
        // resource image.
        if (TextUtils.isEmpty(imgUrl)) {
            portraitView.setImageUrl("res:///2131231257", 200, 200);
        } else {
            portraitView.setImageUrl(imgUrl, 200, 200);
        }
        TextView userName = (TextView) helper.getView(R.id.user_name);
        userName.setText(item.getNickname());
        // The counts are turned into strings before being set as text.
        helper.setText(R.id.case_count, item.getDesignCaseAmount() + "");
        helper.setText(R.id.strategy_count, item.getArticleAmount() + "");
        helper.setText(R.id.showhome_count, item.getShowHomeAmount() + "");
        helper.setText(R.id.fans_count, item.getFanAmount() + "");

        helper.setGone(R.id.follow_date, false);
        helper.setGone(R.id.followed_you, false);
        // New listeners on every bind capture the current item, so recycled row views act on the
        // entity they now show.
        helper.convertView.setOnClickListener(new ClickListener1(item));
        TextView followButton = (TextView) helper.getView(R.id.follow_btn);
        followButton.setOnClickListener(new ClickListener(reservateListener, helper, item));
        // Both branches set the text, selected and enabled states because row views are reused; an
        // entity already checked shows as reserved and cannot be clicked again.
        if (item.isAlreadyCheck()) {
            followButton.setText(R.string.has_reservated);
            followButton.setSelected(true);
            followButton.setEnabled(false);
        } else {
            followButton.setText(R.string.reservate_it);
            followButton.setSelected(false);
            followButton.setEnabled(true);
        }
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.recycler_view);
        // A new three-column grid layout manager is installed on every bind.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The image strip is hidden when the list is null or empty.
        if (item.getImageList() != null && !item.getImageList().isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(getImageAdapter(item.getImageList()));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // Only item type 1 fills in the city and the fee range, the latter formatted through the
        // design_fee_range string.
        if (item.getItemType() == 1) {
            helper.setText(R.id.cityText, item.getCity());
            helper.setText(R.id.design_fee, mContext.getResources().getString(R.string.design_fee_range, item.getDesignFeeRange()));
        }

    }

    private BaseQuickAdapter<Picture, BaseViewHolder> getImageAdapter(List<Picture> imageList) {
        return new ImageAdapter(R.layout.drawee_view_item, imageList);
    }

    public void setReservaListener(OnReservateListener listener) {
        reservateListener = listener;
    }

    public interface OnReservateListener {
        void onReservate(DesignerListEntity item);
    }

    /**
     * Maps the loading, failed and ended footer states to the views inside quick_view_load_more3.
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

    /**
     * Forwards the click only when the listener, holder and item are all non-null.
     */
    @NBSInstrumented
    private static class ClickListener implements View.OnClickListener {

        private OnReservateListener reservateListener;
        private BaseViewHolder helper;
        private DesignerListEntity item;

        public ClickListener(OnReservateListener listener, BaseViewHolder helper, DesignerListEntity item) {

            this.reservateListener = listener;
            this.helper = helper;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (reservateListener != null && helper != null && item != null)
                reservateListener.onReservate(item);
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Identity 1 opens the designer info screen by user id; any other value opens the user info
     * screen with the id as a string, the photo URL and the nickname.
     */
    @NBSInstrumented
    private static class ClickListener1 implements View.OnClickListener {

        private UserListEntity item;

        /**
         * Storing the argument as a UserListEntity compiles only because DesignerListEntity is
         * assignable to that type.
         */
        public ClickListener1(DesignerListEntity item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (item == null) {
                // The exit call must run before the early return so that every enter call is
                // paired with an exit.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (item.getIdentity() == 1) {
                view.getContext().startActivity(InfoDesignActivity.getStartIntent(view.getContext(), item.getUserId()));
            } else {
                view.getContext().startActivity(InfoUserActivity.getStartIntent(view.getContext(), item.getUserId() + "", item.getPhotoUrl(), item.getNickname()));
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    /**
     * Each item view is itself the drawee view; it gets a fixed padding_55 height and a padding_7
     * right margin, an aspect ratio of 1 so its width follows its height, and an image requested
     * at 300 by 300 pixels.
     */
    private static class ImageAdapter extends BaseQuickAdapter<Picture, BaseViewHolder> {

        public ImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Picture item) {
            final JiaSimpleDraweeView imageview = (JiaSimpleDraweeView) helper.convertView;
            int height = imageview.getResources().getDimensionPixelSize(R.dimen.padding_55);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            int margin = imageview.getContext().getResources().getDimensionPixelSize(R.dimen.padding_7);
            lp.setMargins(0, 0, margin, 0);
            imageview.setLayoutParams(lp);
            imageview.setImageUrl(item.getUrl(), 300, 300);
            imageview.setAspectRatio(1.0F);
        }
    }

}
