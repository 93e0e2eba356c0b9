/*
 * Adapter for a collected-diary list in which every row uses one view type and one layout. Each
 * MyViewHolder builds six font-icon drawables and finds its views once, when created.
 * onBindViewHolder then fills the text, images and counts and shows sections according to the
 * diary's status. A row tap goes to the listener given to setOnItemClickListener. When no listener
 * is set, the tap opens the live diary screen with a "mine" source extra.
 */
package com.evvalio.jiagallery.diary.collect;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.new_diary.DiaryListBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.NewLiveDiaryDetailActivity;
import com.evvalio.jiagallery.mine.collection.BaseCollectionAdapter;
import com.evvalio.jiagallery.mine.collection.viewholder.base.BaseCollectionViewHolder;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

/**
 * 日记Adaper
 */
 class CollectDiaryAdapter extends BaseCollectionAdapter<DiaryListBean> {
    /**
     * Used for building icon drawables and for the fallback startActivity when no listener is set.
     */
    private Context mContext;
    /**
     * Returned for every row, so all rows share one holder class and layout.
     */
    int VIEW_TYPE_COLLECT_TYPE = 0;

    /**
     * Stays null until setOnItemClickListener is called, and a null value selects the direct-open
     * fallback.
     */
    private CustomOnItemClickListener mOnItemClickListener;

    /**
     * Receives the bean and the position that were passed to the holder at bind time.
     */
    public interface CustomOnItemClickListener {
        void onItemClick(DiaryListBean data, int position);
    }

    public CollectDiaryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public BaseCollectionViewHolder<DiaryListBean> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for its layout params but not attached, as RecyclerView
        // requires.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_check_in_diary_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Ignores bean and position.
     */
    @Override
    protected int onGetItemViewType(DiaryListBean bean, int position) {
        return VIEW_TYPE_COLLECT_TYPE;
    }

    public void setOnItemClickListener(CustomOnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class MyViewHolder extends BaseCollectionViewHolder<DiaryListBean> {
        RelativeLayout mParent;
        LinearLayout lyIsDown;// 已下架
        ImageButton ImgIsDown;

        TypefaceDrawable mZanDrawable;
        TypefaceDrawable mCommnetDrawable;
        TypefaceDrawable mCollectDrawable;
        TypefaceDrawable mShareDrawable;
        TypefaceDrawable mDraftDrawable;
        TypefaceDrawable mUnderDrawable;

        private final TextView tvTitle;
        private final TextView tvSubTitle;
        private final LinearLayout lyUser;
        private final JiaSimpleDraweeView imgCover;
        private final JiaSimpleDraweeView imgHead;
        private final TextView tvUserName;
        private final LinearLayout lyDraft;
        private final LinearLayout lyClick;

        private final ImageButton imgZan;
        private final ImageButton imgComment;
        private final ImageButton imgCollect;
        private final ImageButton imgShare;
        private final TextView tvZan;
        private final TextView tvComment;
        private final TextView tvCollect;
        private final TextView tvShare;
        private final ImageButton ImgDraft;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Drawables are built once per holder, not on every bind. The four counter icons use
            // color_mine_stage at padding_11, the draft icon white at padding_10 and the under
            // icon white at padding_40.
            mZanDrawable = FontIconUtil.getDrawable(mContext, R.color.color_mine_stage, "\ue838", R.dimen.padding_11);
            mCommnetDrawable = FontIconUtil.getDrawable(mContext, R.color.color_mine_stage, "\ue67e", R.dimen.padding_11);
            mCollectDrawable = FontIconUtil.getDrawable(mContext, R.color.color_mine_stage, "\ue7f9", R.dimen.padding_11);
            mShareDrawable = FontIconUtil.getDrawable(mContext, R.color.color_mine_stage, "\ue880", R.dimen.padding_11);
            mDraftDrawable = FontIconUtil.getDrawable(mContext, R.color.white, "\ue7ea", R.dimen.padding_10);
            mUnderDrawable = FontIconUtil.getDrawable(mContext, R.color.white, "\ue87e", R.dimen.padding_40);


            // Views are looked up once here and reused on every bind of this holder.
            mParent = (RelativeLayout) itemView.findViewById(R.id.parent);
            lyIsDown = (LinearLayout) itemView.findViewById(R.id.ly_is_down);
            ImgIsDown = (ImageButton) itemView.findViewById(R.id.img_under);
            lyDraft = (LinearLayout) itemView.findViewById(R.id.ly_draft);
            ImgDraft = (ImageButton) itemView.findViewById(R.id.img_0);
            tvTitle = (TextView) itemView.findViewById(R.id.text_view);
            tvSubTitle = (TextView) itemView.findViewById(R.id.text_view_1);
            lyUser = (LinearLayout) itemView.findViewById(R.id.ly_user);
            imgCover = (JiaSimpleDraweeView) itemView.findViewById(R.id.img_cover);
            imgHead = (JiaSimpleDraweeView) itemView.findViewById(R.id.img_head);
            tvUserName = (TextView) itemView.findViewById(R.id.text_view_2);
            lyClick = (LinearLayout) itemView.findViewById(R.id.ly_click);


            imgZan = (ImageButton) itemView.findViewById(R.id.img_1);
            imgComment = (ImageButton) itemView.findViewById(R.id.img_2);
            imgCollect = (ImageButton) itemView.findViewById(R.id.img_3);
            imgShare = (ImageButton) itemView.findViewById(R.id.img_4);
            tvZan = (TextView) itemView.findViewById(R.id.text_view_3);
            tvComment = (TextView) itemView.findViewById(R.id.text_view_4);
            tvCollect = (TextView) itemView.findViewById(R.id.text_view_5);
            tvShare = (TextView) itemView.findViewById(R.id.text_view_6);

        }

        /**
         * A null cover URL skips its setter, so the cover keeps whatever it already shows. Null
         * text fields and a null avatar clear their views.
         */
        @Override
        public void onBindViewHolder(final DiaryListBean item, final int position) {

            // 赞 收藏 分享 评论
            imgZan.setImageDrawable(mZanDrawable);
            // Icons are reassigned on each bind, so every row shows this holder's drawables.
            imgComment.setImageDrawable(mCommnetDrawable);
            imgCollect.setImageDrawable(mCollectDrawable);
            imgShare.setImageDrawable(mShareDrawable);
            ImgIsDown.setImageDrawable(mUnderDrawable);
            ImgDraft.setImageDrawable(mDraftDrawable);

            // 封面
            if (item.getCoverUrl() != null) {
                imgCover.setImageUrl(item.getCoverUrl());
            }
            if (item.getAvatar() == null) {
                imgHead.setImageDrawable(null);
                // Drops the kept url, so the same avatar on a later bind is loaded again.
                imgHead.setTag(null);
            }
            // title
            if (item.getTitle() != null) {
                tvTitle.setText(item.getTitle());
            } else {
                tvTitle.setText("");
            }

            // The subtitle depends on the title, not on its own fields. A null title blanks it
            // even when house type, area and budget are present.
            if (item.getTitle() != null) {
                tvSubTitle.setText(item.getHouseType() + " | " + item.getArea() + " | " + item.getBudget());
            } else {
                tvSubTitle.setText("");
            }

            // Runs after the null-avatar branch above, so exactly one of the two avatar paths
            // applies per bind.
            if (item.getAvatar() != null) {
                imgHead.setImageUrl(item.getAvatar());
            }
            if (item.getNickname() != null) {
                tvUserName.setText(item.getNickname());
            } else {
                tvUserName.setText("");
            }

            // 默认
            lyDraft.setVisibility(View.GONE);
            lyIsDown.setVisibility(View.GONE);


            // A new listener on every bind captures this bind's item and position.
            mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(item, position);
                    }else {
                        // Fallback used only when no item listener is set. It starts the screen
                        // directly, so no result comes back.
                        Intent itn = NewLiveDiaryDetailActivity.getStartIntent(mContext, item.getId());
                        itn.putExtra("source_key", "mine");
                        mContext.startActivity(itn);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // 3：已下架 2：草稿箱 1：展示
            switch (item.getStatus()) {

                // Status 1 shows the user strip. lyClick is hidden in every case, this one
                // included.
                case 1:
                    // 用户
                    lyUser.setVisibility(View.VISIBLE);
                    lyClick.setVisibility(View.GONE);
                    break;
                // Draft status shows the draft layer and hides the user strip.
                case 2:
                    //草稿箱
                    lyDraft.setVisibility(View.VISIBLE);
                    lyUser.setVisibility(View.GONE);
                    lyClick.setVisibility(View.GONE);
                    break;
                // Removed status shows the removed layer and hides the user strip.
                case 3:
                    lyIsDown.setVisibility(View.VISIBLE);
                    lyUser.setVisibility(View.GONE);
                    lyClick.setVisibility(View.GONE);

                    break;
                // An unknown status leaves lyUser untouched, so it keeps whatever visibility the
                // holder's previous bind gave it.
                default:
                    lyClick.setVisibility(View.GONE);
                    break;

            }

            // 赞 收藏 分享 评论
            tvZan.setText(item.getVoteCount() + "");
            tvComment.setText(item.getCommentCount() + "");
            tvCollect.setText(item.getCollectCount() + "");
            tvShare.setText(item.getShareCount() + "");

        }
    }
}
