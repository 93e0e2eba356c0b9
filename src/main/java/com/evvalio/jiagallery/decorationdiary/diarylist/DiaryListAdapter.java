/*
 * Feeds a RecyclerView the page for one diary. Row 0 is a cover header, row 1 is a budget and
 * graduation-photo header, and each later row is one diary entry. The adapter keeps the single
 * Diary given to setDiary and forwards it, with the context and raw position, to each holder's own
 * bind method. Taps on the follow button, like and comment controls, photos and entry pictures are
 * passed back to the hosting BaseDiaryListActivity. Each entry row's listeners carry the index or
 * picture position from that row's last bind. The list stays empty until a diary with a non-null
 * entry list is set.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.Label;
import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.diary.Diary;
import com.selsavex.android.data.entity.diary.DiaryItem;
import com.selsavex.android.data.entity.diary.PositionPicture;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CommentAndLikeView;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class DiaryListAdapter extends BaseRecyclerAdapter<DiaryItem,DiaryListAdapter.DiaryViewHolder>{
    /**
     * View types are tied to fixed positions rather than to item content, so the diary entry at
     * list index i always sits at adapter position i + 2.
     */
    private static final int COVER_VIEW = 1;
    private static final int GRADUATION_VIEW = 2;
    private static final int DIARY_VIEW_TYPE = 3;

    /**
     * Set only through setDiary. The header holders read it when they are bound.
     */
    private Diary diary;

    /**
     * Position 0 gives COVER_VIEW and 1 gives GRADUATION_VIEW. Any higher position, for example 5,
     * gives DIARY_VIEW_TYPE, and that row shows entry index 3.
     */
    @Override
    public int getItemViewType(int position) {
        switch (position){
            case 0:
                return COVER_VIEW;
            case 1:
                return GRADUATION_VIEW;
            default:
                return DIARY_VIEW_TYPE;
        }
    }

    /**
     * Any view type other than the two header constants falls through to an entry holder. The
     * header constructors receive the diary but read nothing from it.
     */
    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent,final int viewType) {
        switch (viewType) {
            case COVER_VIEW:
                // Both header holders fill in their content when they are bound, so their rows
                // show the current diary.
                return new CoverViewHolder(parent.getContext(),diary,LayoutInflater.from(parent.getContext()).inflate(R.layout.header_cover_diary_list, parent, false));
            case GRADUATION_VIEW:
                return new GraduationViewHolder(parent.getContext(),diary,LayoutInflater.from(parent.getContext()).inflate(R.layout.header_photo_diary_list, parent, false));
        }
        return new DiaryItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diary_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder holder, int position) {
        // Each holder binds itself. The adapter passes the base class's mContext rather than the
        // parent's context, and the unadjusted adapter position.
        holder.onBindViewHolder(mContext, diary, holder, position);
    }

    @Override
    public int getItemCount() {
        // The count is two header rows plus one per entry, so 4 entries give 6 rows. With no diary
        // or a null entry list it returns 0, so no row is bound against a missing diary.
        return diary != null && diary.getDiaryItems() != null ? 2 + diary.getDiaryItems().size() : 0;
    }

    /**
     * Replaces the whole data set and rebinds every row, headers included. There is no per-item
     * notification.
     */
    public void setDiary(Diary diary) {
        this.diary = diary;

        notifyDataSetChanged();
    }

    public DiaryListAdapter(Context context) {
        super(context);
    }

    /**
     * Header row for the cover picture, title, author avatar and nickname, the city and style
     * line, an optional designer block and the follow button.
     */
    public static class CoverViewHolder extends DiaryViewHolder {
        private JiaSimpleDraweeView mCoverImageView;
        private JiaSimpleDraweeView mAuthorImageView;
        private TextView mDiaryTitleTextView;
        private TextView mTvUserName;
        private TextView mDiaryAuthorTextView;
        private Button mAttention;
        private Context mContext;

        /**
         * Only caches view references and the context that is later used to open LoginActivity.
         */
        public CoverViewHolder(Context context, final Diary diary, View view) {
            super(view);
            mContext = context;
            mCoverImageView = (JiaSimpleDraweeView) view.findViewById(R.id.iv_cover);
            mAuthorImageView = (JiaSimpleDraweeView) view.findViewById(R.id.iv_diary_author_avatar);
            mTvUserName = (TextView) view.findViewById(R.id.tv_user_name);
            mAttention = (Button) view.findViewById(R.id.btn_attention);
            mDiaryTitleTextView = (TextView) view.findViewById(R.id.tv_diary_title);
            mDiaryAuthorTextView = (TextView) view.findViewById(R.id.tv_diary_author_name);
        }

        @Override
        void onBindViewHolder(final Context context, final Diary diary, DiaryViewHolder holder, int position) {
            View view = itemView;
            // Concatenating with an empty string turns a null nickname into the text "null"
            // instead of throwing.
            mTvUserName.setText("" + diary.getNickName());
            if (diary.isFollowed()) {
                mAttention.setText("已关注");
            } else {
                mAttention.setText("关注");
            }

            mCoverImageView.setImageUrl(diary.getImage().getUrl());
            mAuthorImageView.setImageUrl(diary.getPhoto());
            mDiaryTitleTextView.setText(diary.getTitle());
            // Without a city the line is only the house-type and style text. With a city, the
            // string resource combines the city and that text.
            mDiaryAuthorTextView.setText(TextUtils.isEmpty(diary.getCity()) ? getStyle(context, diary) : context.getString(R.string.diary_list_head_blow_title,
                    diary.getCity(), getStyle(context, diary)));
            // The designer block is filled and shown only when the diary has a designer. Otherwise
            // it is hidden, so after setDiary the header does not keep an earlier diary's
            // designer.
            if (diary.getDesigner() != null) {
                View view1 = view.findViewById(R.id.designer_info_container);
                view1.setVisibility(View.VISIBLE);
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The designer's user id goes through Integer.valueOf, so a non-numeric id
                        // throws NumberFormatException when the block is tapped.
                        v.getContext().startActivity(InfoDesignActivity.getStartIntent(v.getContext(), Integer.valueOf(diary.getDesigner().getUserId())));
                    }
                });
                JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) view.findViewById(R.id.image_view);
                imageView.setImageUrl(diary.getDesigner().getPhoto());
                TextView textView2 = (TextView) view.findViewById(R.id.text_view_2);
                if (!TextUtils.isEmpty(diary.getDesigner().getAccountName())) {
                    textView2.setText("设计师：" + diary.getDesigner().getAccountName());
                } else {
                    textView2.setText("");
                }
            } else {
                view.findViewById(R.id.designer_info_container).setVisibility(View.GONE);
            }
            // The followed flag picks both the button label and its background drawable, so the
            // two always match.
            if (diary.isFollowed()) {
                mAttention.setText("已关注");
                mAttention.setBackgroundResource(R.drawable.shape_while_rectangle);
            } else {
                mAttention.setText("关注");
                mAttention.setBackgroundResource(R.drawable.drawable_42bd56);
            }
            // A logged-out user is sent to LoginActivity. Otherwise the activity gets the author's
            // user id as a string and the current followed flag, and decides whether to follow or
            // unfollow. The cast requires the view's context to be a BaseDiaryListActivity.
            mAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MainApplication.getInstance().getLoginStatus()) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        ((BaseDiaryListActivity) view.getContext()).onAttention(diary.getUserId() + "", diary.isFollowed());
                    }
                }
            });
        }

        /**
         * Builds "houseType / style". Every label in the house_type category is appended with no
         * separator between them, and only the first style label is kept. For example, labels
         * [house A, style X, style Y] give "A / X". With no house type the result is just "X", and
         * with no style it ends in " / ".
         */
        private String getStyle(Context context, Diary diary) {
            StringBuilder houseType = new StringBuilder();
            StringBuilder style = new StringBuilder();
            for (Label label : diary.getLabels()) {
                if (context.getString(R.string.house_type).equals(label.getCategoryName())) {
                    houseType.append(label.getLabelName());
                } else if (context.getString(R.string.style).equals(label.getCategoryName()) && style.length() == 0) {
                    style.append(label.getLabelName());
                }
            }
            if (houseType.length() > 0) {
                houseType.append(" / ");
            }
            return houseType.append(style).toString();
        }
    }

    /**
     * Second header: a budget line shown only for a positive budget, and a horizontal strip of the
     * diary's graduation photos.
     */
    public static class GraduationViewHolder extends DiaryViewHolder {
        private LinearLayout budgetContainer;
        private TextView mBudgetTextView;
        private HorizontalScrollView mGallery;
        private LinearLayout mPhotosLinearLayout;

        /**
         * Caches the containers only. The budget TextView is looked up on bind, and only when a
         * budget is shown.
         */
        public GraduationViewHolder(Context context, final Diary diary, View view) {
            super(view);
            budgetContainer = (LinearLayout) view.findViewById(R.id.linear_layout1);
            mPhotosLinearLayout = (LinearLayout) view.findViewById(R.id.ll_graduation_photo);
            mGallery = (HorizontalScrollView) view.findViewById(R.id.hs_graduation_photo);
        }

        /**
         * Header content is set on every bind, from the current diary.
         */
        @Override
        void onBindViewHolder(Context context, Diary diary, DiaryViewHolder holder, int position) {
            View view = itemView;
            // A budget of zero or below hides the whole budget container rather than showing an
            // empty line.
            if (diary.getBudget() > 0) {
                mBudgetTextView = (TextView) view.findViewById(R.id.tv_budget);
                mBudgetTextView.setText(Html.fromHtml(context.getString(R.string.diary_list_budget
                        , Util.formatNumber(diary.getBudget()))));
                budgetContainer.setVisibility(View.VISIBLE);
            } else {
                budgetContainer.setVisibility(View.GONE);
            }
            // Photos are added on every bind after the previous ones are removed, so they are not
            // duplicated.
            ((LinearLayout) mGallery.getChildAt(0)).removeAllViews();
            // A null or empty photo list hides the photo area. The gallery has already been
            // emptied just above, so no stale photos remain.
            if (diary.getGraduationPhotos() != null && diary.getGraduationPhotos().size() != 0) {
                mPhotosLinearLayout.setVisibility(View.VISIBLE);
                for (int i = 0, size = diary.getGraduationPhotos().size(); i < size; i++) {
                    final ImageView photoiImageView = getGraduationPhotoImageView(context, diary.getGraduationPhotos().get(i));
                    ((LinearLayout) mGallery.getChildAt(0)).addView(photoiImageView);
                    // The tag stores the photo's index in the list, so the click handler can tell
                    // the activity which photo was tapped. The third photo reports 2.
                    photoiImageView.setTag(i);
                    photoiImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getContext() instanceof BaseDiaryListActivity) {
                                ((BaseDiaryListActivity) view.getContext()).navigateToGraduationPhoto((Integer) view.getTag());
                            }
                        }
                    });
                }
            } else {
                mPhotosLinearLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Each photo is 110dp tall, with its width scaled to keep the aspect ratio. At 3x density
         * the height is 330px, so a 1600x900 picture gets a width of 1600*330/900 = 586px after
         * integer division. A zero picture height avoids dividing by zero and falls back to
         * WRAP_CONTENT.
         */
        private ImageView getGraduationPhotoImageView(Context context, Picture picture) {
            JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) View.inflate(context, R.layout.layout_jiasimpledraweeview, null);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams layoutParams;
            int width = picture.getHeight() != 0 ? picture.getWidth() * height / picture
                    .getHeight() : LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams = new LinearLayout.LayoutParams(width, height);
            imageView.setLayoutParams(layoutParams);
            // The right padding of 5 is in raw pixels and spaces neighbouring photos apart.
            imageView.setPadding(0, 0, 5, 0);
            imageView.setImageUrl(picture.getUrl(), width, height);
            return imageView;
        }
    }

    /**
     * One diary entry row: date, stage, an optional main picture, optional text, an inner
     * horizontal list of extra photos, and comment and like counts.
     */
    public static class DiaryItemViewHolder extends DiaryViewHolder{
        private Drawable drawableComment;
        DiaryLikeChangeListener listener;
        ColorStateList like;
        CommentAndLikeView likeView;
        View mSplitTop;
        JiaSimpleDraweeView mImageView;
        TextView mDateTextView;
        TextView mStageTextView;
        TextView mContentTextView;
        DiaryItemOnclickListener viewClickListener;
        private RecyclerView recyclerView;
        private DiaryItemPhotoAdapter adpter;
        private Drawable drawableLike;

        /**
         * Icons, listeners and the inner photo RecyclerView are built once per holder. Binding
         * only updates listener positions and data, so a recycled holder reuses them all.
         */
        public DiaryItemViewHolder(View view) {
            super(view);
            Resources resources = view.getContext().getResources();
            ColorStateList comment = resources.getColorStateList(R.color.icon_999999);
            drawableComment = new TypefaceDrawable(new TypefaceIcon(comment, "\ue63a",
                    resources.getDimension(R.dimen.text_size_23)));

            like = resources.getColorStateList(R.color.icon_999999_selected_7cb342);

            mSplitTop = view.findViewById(R.id.v_split_top);
            mDateTextView = (TextView) view.findViewById(R.id.tv_diary_date);
            mStageTextView = (TextView) view.findViewById(R.id.tv_diary_stage);
            mContentTextView = (TextView) view.findViewById(R.id.tv_diary_content);
            likeView = (CommentAndLikeView) view.findViewById(R.id.like_view);
            likeView.setCommentDrawable(drawableComment, null, null, null);
            drawableLike = new TypefaceDrawable(new TypefaceIcon(like, "\ue628",
                    resources.getDimension(R.dimen.text_size_22)));
            likeView.setLikeDrawable(drawableLike, null, null, null);

            mImageView = (JiaSimpleDraweeView) view.findViewById(R.id.iv_diary_image);

            // One click listener per holder, updated with a new position on each bind rather than
            // recreated.
            viewClickListener = new DiaryItemOnclickListener();
            mImageView.setOnClickListener(viewClickListener);

            listener = new DiaryLikeChangeListener();
            likeView.setClickListener(listener);

            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_1);
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            adpter = new DiaryItemPhotoAdapter(view.getContext());
            recyclerView.setAdapter(adpter);
        }

        @Override
        void onBindViewHolder(Context context, Diary diary, DiaryViewHolder holder, int position) {
            // the first two rows are the cover and graduation headers
            position -= 2;
            DiaryItem diaryItem = diary.getDiaryItems().get(position);
            // The like and comment listener receives the entry index (adapter position minus 2),
            // which it hands to onLikeChange and navigateToDiaryComment.
            listener.setPosition(position);
            likeView.setIsLike(diaryItem.isLike());
            likeView.setLeftText(diaryItem.getCommentCount());
            likeView.setRightText(diaryItem.getLikeCount());

            // The top divider is hidden only for the first entry, which sits directly under the
            // headers.
            if (position == 0) {
                mSplitTop.setVisibility(View.GONE);
            } else {
                mSplitTop.setVisibility(View.VISIBLE);
            }
            // Keeps the first 10 characters of modifyDate and turns dashes into dots, so a
            // yyyy-MM-dd prefix becomes yyyy.MM.dd. A string shorter than 10 characters throws
            // StringIndexOutOfBoundsException.
            mDateTextView.setText(diaryItem.getModifyDate().substring(0, 10).replace("-", "."));
            mStageTextView.setText(diaryItem.getDecorateLevel());

            PositionPicture positionPicture = diaryItem.getImage();
            if (positionPicture != null) {

                // The picture click reports the picture's own position field, not the entry index,
                // to navigateToDiaryPlay.
                viewClickListener.setPosition(positionPicture.getPosition());
                // The target width is the device width minus 31dp. Both the layout height below
                // and the image request use it.
                int scrrenWidth = Util.getDeviceWidth(context)
                        - Util.dip2px(context, 31);
                ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                // Height keeps the picture's aspect ratio at that width. For example, a 1000x500
                // picture at a width of 1049px gives a height of 524px.
                // A zero picture width falls back to WRAP_CONTENT.
                layoutParams.height = positionPicture.getWidth() != 0 ? (int) (positionPicture.getHeight() * 1.0f / positionPicture.getWidth() * scrrenWidth) : ViewGroup.LayoutParams.WRAP_CONTENT;
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setImageUrl(diaryItem.getImage().getUrl(), scrrenWidth, layoutParams.height);
                mImageView.setLayoutParams(layoutParams);
            } else {
                mImageView.setVisibility(View.GONE);
            }


            // Text that is null or empty hides the content view. Otherwise the view is shown
            // again, because a recycled holder may have hidden it.
            if (TextUtils.isEmpty(diaryItem.getContent())) {
                mContentTextView.setVisibility(View.GONE);
            } else {
                mContentTextView.setVisibility(View.VISIBLE);
                mContentTextView.setText(diaryItem.getContent());
            }

            // The inner adapter gets a new list only when there are photos. Otherwise the strip is
            // hidden and setList is not called.
            if (diaryItem.getImageList() == null || diaryItem.getImageList().size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            } else {
                adpter.setList(diaryItem.getImageList());
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the picture position from the last bind that had a picture. A click does nothing
     * unless the context is a BaseDiaryListActivity.
     */
    public static class DiaryItemOnclickListener implements View.OnClickListener{
        private int position;

        @Override
        public void onClick(View view) {
            if(view.getContext() instanceof BaseDiaryListActivity){
                ((BaseDiaryListActivity)view.getContext()).navigateToDiaryPlay(position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Routes like and comment actions for one entry index to the activity. onLikeChange returns
     * the activity's answer, or false when the context is not a BaseDiaryListActivity.
     */
    static class DiaryLikeChangeListener implements CommentAndLikeView.ClickListener {
        private int position;

        @Override
        public boolean onLikeChange(CommentAndLikeView view, Context context, boolean like) {
            return context instanceof BaseDiaryListActivity && ((BaseDiaryListActivity) context).onLikeChange(position, like);
        }

        @Override
        public void onCommentClick(CommentAndLikeView view, Context context) {
            if (context instanceof BaseDiaryListActivity) {
                ((BaseDiaryListActivity) context).navigateToDiaryComment(position);
            }
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Base for all three row kinds. Each subclass binds from the shared diary and the raw adapter
     * position, so the entry holder must subtract the two header rows itself.
     */
    public static abstract class DiaryViewHolder extends RecyclerView.ViewHolder{
        public DiaryViewHolder(View itemView) {
            super(itemView);
        }

        abstract void onBindViewHolder(Context context, Diary diary, DiaryViewHolder holder, int position);
    }
}
