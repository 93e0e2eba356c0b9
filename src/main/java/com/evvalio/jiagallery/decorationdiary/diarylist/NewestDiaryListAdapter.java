/*
 * Backs a RecyclerView for one user's diary wall. Position 0 is a header built from the stored
 * UserDiary: title, cover image, user photo, and house type with the first style. Each later
 * position p shows mList entry p-1 as a row with date, content, level, a grid of up to nine images
 * and a comment/like bar. Nothing is shown until setUserDiary is called, because the item count
 * stays 0 while userDiary is null. Each row holder owns one image listener and one comment/like
 * listener; every bind points them at the bound entry, and they pass clicks to the hosting
 * AbsNewestDiaryListActivity.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;
import com.selsavex.android.data.entity.diary.NewestDiaryListResponse.UserDiaryInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CommentAndLikeView;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class NewestDiaryListAdapter extends BaseRecyclerAdapter<UserDiaryInfo, RecyclerView.ViewHolder> {

    /**
     * Built once in the constructor and shared by every row's comment icon.
     */
    private Drawable drawableComment;
    /**
     * Color list wrapped in a new like drawable on each row bind.
     */
    private ColorStateList like;
    /**
     * Pixel size from text_size_14, used for both the comment and the like glyph.
     */
    private float size;
    /**
     * Pixel size requested for each grid image; height equals width because ASPECT_RATIO is 1.
     */
    private int width, height;
    static final float ASPECT_RATIO = 1.0f;
    /**
     * View type of position 0 only; rows use whatever the superclass returns.
     */
    protected static final int HEAD_TYPE = 1;
    /**
     * Caps the image grid at 3 x 3 = 9 cells; each row holder creates exactly nine image views.
     */
    private static final int MAX_ROW_COUNT = 3, MAX_COLUMN_COUNT = 3;

    /**
     * With more than one item only the header at position 0 is redrawn. With zero or one item the
     * whole list is refreshed, and that draws nothing while userDiary is null.
     */
    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
        if (getItemCount() > 1) {
            notifyItemChanged(0);
        } else {
            notifyDataSetChanged();
        }
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    /**
     * May be empty until set; binding the header replaces an empty value with a bundled resource
     * URI, and the getter returns that afterwards.
     */
    protected String coverImageUrl;
    protected NewestDiaryListResponse.UserDiary userDiary;//日记墙信息

    /**
     * userDiary must be non-null, since its entries are read here and passed to setList for the
     * rows.
     */
    public void setUserDiary(NewestDiaryListResponse.UserDiary userDiary) {
        this.userDiary = userDiary;
        setList(userDiary.getUserDiaryInfo());
    }

    public NewestDiaryListAdapter(Context context) {
        super(context);
        //grid的item图片大小
        width = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen.padding_21)) / 3;
        height = (int) (width / ASPECT_RATIO);
        Resources resources = context.getResources();
        size = resources.getDimension(R.dimen.text_size_14);
        ColorStateList colors = resources.getColorStateList(R.color.icon_999999);
        drawableComment = new TypefaceDrawable(new TypefaceIcon(colors, "\ue63a", size));
        like = resources.getColorStateList(R.color.icon_999999_selected_7cb342);
    }

    @Override
    public int getItemCount() {
        // Without a UserDiary even the header is hidden.
        if (userDiary == null) {
            return 0;
        }

        // One header plus one row per entry; the header still shows when mList is null.
        return mList != null ? 1 + mList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than HEAD_TYPE gets a diary row layout.
        if (viewType != HEAD_TYPE) {
            return new DiaryViewHolder(
                    mInflater.inflate(R.layout.newest_diary_list_item, parent, false));
        }

        return new HeaderViewHolder(mInflater.inflate(R.layout.newest_diary_list_item_header, parent, false));
    }

    /**
     * Returns the text before the first comma, so "A,B,C" gives "A", and text without a comma
     * comes back whole; styles must be non-null.
     */
    private String getStyle(String styles) {
        if (styles.contains(",")) {
            String[] styleLab = styles.split(",");
            return styleLab[0];
        } else {
            return styles;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType != HEAD_TYPE) {//日记列表
            DiaryViewHolder mHolder = (DiaryViewHolder) holder;
            // Shift by one because position 0 is the header.
            UserDiaryInfo info = mList.get(position - 1);
            //设置间距
            if (position == 1) {//第一条数据隐藏background
                mHolder.topBackgroundView.setVisibility(View.INVISIBLE);
            } else {
                mHolder.topBackgroundView.setVisibility(View.VISIBLE);
            }
            mHolder.date.setText(Util.getDiaryTimeStamp(info.getPublishTime()));
            mHolder.content.setText(info.getDiaryContent());
            //装修等级
            mHolder.decorateLevel.setText(info.getDecorateLevel());
            // Holders are recycled, so the shared listener is pointed at this entry on every bind.
            mHolder.imageListener.setUserDiaryInfo(info);
            //图片九宫格的设置
            if (info.getImageDetailList() != null && info.getImageDetailList().size() > 0) {
                int size = info.getImageDetailList().size();
                // Rows needed is size divided by 3, rounded up. For example, 4 images give 4/3 + 1
                // = 2 rows.
                int row = size / MAX_COLUMN_COUNT + (size % MAX_COLUMN_COUNT == 0 ? 0 : 1);
                //直接先赋值
                for (int i = 0; i < MAX_ROW_COUNT * MAX_COLUMN_COUNT; i++) {
                    if (i < size) {
                        JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) mHolder.gridLayout.getChildAt(i);
                        imageView.setImageUrl(info.getImageDetailList().get(i).getUrl(), width, height);
                        mHolder.gridLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        mHolder.gridLayout.getChildAt(i).setClickable(true);
                    } else if (i >= (row * MAX_COLUMN_COUNT)) {
                        mHolder.gridLayout.getChildAt(i).setVisibility(View.GONE);
                        mHolder.gridLayout.getChildAt(i).setClickable(false);
                    } else {
                        mHolder.gridLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                        mHolder.gridLayout.getChildAt(i).setClickable(false);
                    }
                }
                mHolder.gridLayout.setVisibility(View.VISIBLE);
            } else {
                // An entry with a null or empty image list hides the whole grid.
                mHolder.gridLayout.setVisibility(View.GONE);
            }

            mHolder.clickListener.setUserDiaryInfo(info);
            // The diary title goes along to the comment screen opened from this row.
            mHolder.clickListener.setUserDiaryTitle(userDiary.getTitle());
            mHolder.likeView.setIsLike(info.isLike());
            mHolder.likeView.resetAnimationView();
            mHolder.likeView.setLeftText(info.getCommentCount());
            mHolder.likeView.setRightText(info.getLikeCount());
            mHolder.likeView.setCommentDrawable(drawableComment, null, null, null);
            // A new like drawable is built on every bind from the shared color list and size,
            // unlike the shared comment drawable.
            TypefaceDrawable likeDrawable = new TypefaceDrawable(new TypefaceIcon(like, "\ue628", size));
            mHolder.likeView.setLikeDrawable(likeDrawable, null, null, null);
        } else {//日记头部
            HeaderViewHolder mHolder = (HeaderViewHolder) holder;
            mHolder.title.setText(userDiary.getTitle());
            mHolder.prompt.setText(Html.fromHtml(mContext.getString(R.string.how_to_become_handpick)));
            // A null or empty cover falls back to a bundled resource URI. The fallback is written
            // back to the field.
            if (TextUtils.isEmpty(coverImageUrl)) {
                coverImageUrl = "res:///2131231034";
            }

            // Cover height is 9/16 of the cell width, matching the 16:9 ratio set in
            // HeaderViewHolder: a 339 px width requests 339 * 9 / 16 = 190 px.
            mHolder.coverImage.setImageUrl(coverImageUrl, width, width * 9 / 16);
            //用户头像的设置
            if (TextUtils.isEmpty(userDiary.getUserPhoto())) {
                mHolder.userIcon.setImageUrl("res:///2131231439");
            } else {
                mHolder.userIcon.setImageUrl(userDiary.getUserPhoto(), 100, 100);
            }
            //户型和风格
            mHolder.houseType.setText(userDiary.getHouseTypeValuse() + " / " + getStyle(userDiary.getStyleValues()));

        }
    }

    /**
     * Creates the nine grid image views once per holder. Binding only changes their URLs and
     * visibility and never adds or removes views.
     */
    static class DiaryViewHolder extends RecyclerView.ViewHolder {
        protected TextView date, content,decorateLevel;
        private CommentAndLikeView likeView;
        private View topBackgroundView;//item顶部背景图，间距
        private GridLayout gridLayout;//图片展示布局
        private ImageClickListener imageListener;//图片点击
        private UserDiaryClickListener clickListener;

        public DiaryViewHolder(View itemView) {
            super(itemView);
            //日期
            date = (TextView) itemView.findViewById(R.id.date_text);
            //内容
            content = (TextView) itemView.findViewById(R.id.content);
            //装修等级
            decorateLevel= (TextView) itemView.findViewById(R.id.level_text);
            //图片展示布局
            gridLayout = (GridLayout) itemView.findViewById(R.id.grid_layout);
            //设置item间距背景
            topBackgroundView = itemView.findViewById(R.id.bg_view_top);
            likeView = (CommentAndLikeView) itemView.findViewById(R.id.like_view);
            // One listener of each kind per holder; onBindViewHolder re-targets them at the bound
            // entry.
            imageListener = new ImageClickListener();
            clickListener = new UserDiaryClickListener();
            likeView.setClickListener(clickListener);

            //根据数量初始化DraweeView的数量
            for (int j = 0; j < MAX_ROW_COUNT * MAX_COLUMN_COUNT; j++) {
                JiaSimpleDraweeView draweeView = (JiaSimpleDraweeView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.drawee_view_item, null, false);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(j % MAX_COLUMN_COUNT, GridLayout.FILL, 1f);
                params.rowSpec = GridLayout.spec(j / MAX_COLUMN_COUNT);
                int space = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_3);
                params.setMargins(space, space, space, space);
                draweeView.setLayoutParams(params);
                draweeView.setAspectRatio(ASPECT_RATIO);
                // The tag is the cell index 0-8, which the image listener passes on as the picture
                // position.
                draweeView.setTag(j);
                draweeView.setOnClickListener(imageListener);
                gridLayout.addView(draweeView);
            }
        }

    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        protected JiaSimpleDraweeView coverImage;//背景图
        protected JiaSimpleDraweeView userIcon;//用户头像
        protected TextView title, prompt;//标题和提示文字
        protected TextView houseType;//户型和风格

        public HeaderViewHolder(View itemView) {
            super(itemView);
            coverImage = (JiaSimpleDraweeView) itemView.findViewById(R.id.cover_image);
            coverImage.setAspectRatio(1.7777778f);
            userIcon = (JiaSimpleDraweeView) itemView.findViewById(R.id.user_icon);
            houseType = (TextView) itemView.findViewById(R.id.tv_house_type);
            title = (TextView) itemView.findViewById(R.id.title);
            prompt = (TextView) itemView.findViewById(R.id.prompt_text);
        }
    }

    /**
     * Forwards like and comment actions for the entry set at bind time. The click context must be
     * an AbsNewestDiaryListActivity, or the casts fail.
     */
    static class UserDiaryClickListener implements CommentAndLikeView.ClickListener {
        private UserDiaryInfo userDiaryInfo;
        private String title;

        @Override
        public boolean onLikeChange(CommentAndLikeView likeView, Context context, boolean isLike) {
            // Returns the activity's answer for the like change to the view, with the entry's id
            // and the entry itself.
            return ((AbsNewestDiaryListActivity) context).onLikeChange(userDiaryInfo.getId(), isLike, userDiaryInfo);
        }

        @Override
        public void onCommentClick(CommentAndLikeView likeView, Context context) {
            ((AbsNewestDiaryListActivity) context).navigateToComment(userDiaryInfo.getId(), title);
        }

        public void setUserDiaryInfo(UserDiaryInfo userDiaryInfo) {
            this.userDiaryInfo = userDiaryInfo;
        }

        public void setUserDiaryTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Reads the clicked cell's index from its tag and opens the entry's pictures at that index.
     * The calls before and after are instrumentation hooks.
     */
    @NBSInstrumented
    static class ImageClickListener implements View.OnClickListener {
        private UserDiaryInfo userDiaryInfo;
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int position = (int) v.getTag();
            ((AbsNewestDiaryListActivity) v.getContext()).onPicturesClick(userDiaryInfo, position);
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setUserDiaryInfo(UserDiaryInfo userDiaryInfo) {
            this.userDiaryInfo = userDiaryInfo;
        }
    }
}
