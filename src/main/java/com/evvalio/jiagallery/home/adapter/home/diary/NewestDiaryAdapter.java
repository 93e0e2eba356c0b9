/*
 * Renders a list of diary entries in a RecyclerView. Each row shows the author's avatar and name,
 * a title, collapsible text, a grid of up to nine pictures, comment and like counts and a view
 * count; any position past the entries goes to the base adapter as a progress row. On each bind,
 * onBindViewHolder hands the entry to the holder and to its three reusable listeners, so later
 * clicks act on the entry currently shown. The holder posts itself to the content view to decide
 * after layout whether to show an expand/collapse toggle, whose click flips the entry's own expand
 * flag so a re-bound row shows the same state.
 */
package com.evvalio.jiagallery.home.adapter.home.diary;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.home.NewestDiaryResponse;
import com.selsavex.android.data.entity.home.NewestDiaryResponse.NewestDiary;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.decorationdiary.diarylist.MyDiaryActivity;
import com.evvalio.jiagallery.decorationdiary.diarylist.NewestDiaryListActivity;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.home.adapter.base.BaseProgressAdapter;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.CommentAndLikeView;
import com.evvalio.jiagallery.widget.ShowFullSizeImagePW;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class NewestDiaryAdapter extends BaseProgressAdapter<NewestDiary> {
    /**
     * View type for real entries; every other type is passed to the base class, which creates and
     * binds the progress row.
     */
    private static final int NEWEST_DIARY_ITEM_TYPE = 15002;

    /**
     * Together with MAX_ROW_COUNT this gives nine prebuilt picture slots per row; images past the
     * ninth are never shown.
     */
    private final static int MAX_COLUMN_COUNT = 3;
    private final static int MAX_ROW_COUNT = 3;

    /**
     * Text longer than this collapses to this many lines and gets the toggle.
     */
    private static final int CONTENT_MAX_LINES = 3;

    /**
     * Pixel size requested when loading each thumbnail, computed once in the constructor from the
     * screen width.
     */
    private int width;
    private int height;
    private float size;
    private Drawable drawableComment;
    private ColorStateList like;

    /**
     * Read both here and by every holder constructor, so a change only affects adapters and
     * holders created afterwards.
     */
    public static float ITEM_ASPECT_RATIO = 1f;

    public NewestDiaryAdapter(Context context) {
        super(context);

        // Example: a 1080 px wide screen with padding_7 at 21 px gives paddingSpace 42, width
        // (1080 - 42) / 3 = 346, and height 346 at ratio 1.
        float paddingSpace = context.getResources().getDimension(R.dimen.padding_7) * 2;
        this.width = (int) (((float)context.getResources().getDisplayMetrics().widthPixels - paddingSpace) / MAX_COLUMN_COUNT);
        this.height = (int) (width * ITEM_ASPECT_RATIO);

        Resources resources = context.getResources();
        size = resources.getDimension(R.dimen.text_size_14);

        size = resources.getDimension(R.dimen.text_size_14);
        ColorStateList commentColor = resources.getColorStateList(R.color.icon_999999);
        // Built once and shared by every bound row, unlike the like icon, which is rebuilt on each
        // bind.
        drawableComment = new TypefaceDrawable(new TypefaceIcon(commentColor, "\ue63a", size));
        like = resources.getColorStateList(R.color.icon_999999_selected_7cb342);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past mList.size() is treated as the progress row.
        if (position < mList.size())
            return NEWEST_DIARY_ITEM_TYPE;
        return PROGRESS_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != NEWEST_DIARY_ITEM_TYPE)
            return super.onCreateViewHolder(parent, viewType);
        return new NewestDiaryViewHolder(mInflater.inflate(R.layout.newest_diary_fragment_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress rows are bound by the base class; only entry rows may be cast to
        // NewestDiaryViewHolder below.
        if (getItemViewType(position) != NEWEST_DIARY_ITEM_TYPE) {
            super.onBindViewHolder(holder, position);
            return;
        }

        NewestDiaryViewHolder newestDiaryViewHolder = (NewestDiaryViewHolder) holder;
        NewestDiaryResponse.NewestDiary entity = mList.get(position);
        // The listeners are created once per holder and reused, so they must be re-pointed at the
        // entry on every bind or a recycled row would act on the entry it showed before.
        newestDiaryViewHolder.listener.setDiary(entity);
        newestDiaryViewHolder.imageListener.setDiary(entity);
        newestDiaryViewHolder.likeChangeListener.setDiary(entity);

        // Also sets the content text and posts the line-count check that drives the toggle.
        newestDiaryViewHolder.setDiary(entity);
        // A null or empty photo URL falls back to a bundled resource URI; otherwise the photo is
        // loaded at 100 by 100.
        if (TextUtils.isEmpty(entity.getUserPhoto())) {
            newestDiaryViewHolder.userIcon.setImageUrl("res:///2131231439");
        } else {
            newestDiaryViewHolder.userIcon.setImageUrl(entity.getUserPhoto(), 100, 100);
        }
        newestDiaryViewHolder.title.setText(entity.getTitle());
        newestDiaryViewHolder.houseType.setText(entity.getUserName());

        if (null != entity.getImageList() && entity.getImageList().size() > 0) {
            int imageCount = entity.getImageList().size();
            // Ceiling of imageCount / 3: 4 images give 1 + 1 = 2 rows, 6 give 2 + 0 = 2.
            int rowCount = imageCount / MAX_COLUMN_COUNT + (imageCount % MAX_COLUMN_COUNT == 0 ? 0 : 1);
            // Walks all nine slots, since a recycled holder may still show slots from its previous
            // entry.
            for (int i = 0; i < MAX_COLUMN_COUNT * MAX_ROW_COUNT; i++) {
                if (i < imageCount) {
                    JiaSimpleDraweeView img = ((JiaSimpleDraweeView)
                            newestDiaryViewHolder.imageContainer.getChildAt(i));
                    img.setImageUrl(entity.getImageList().get(i).getUrl(), width, height);
                    newestDiaryViewHolder.imageContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    newestDiaryViewHolder.imageContainer.getChildAt(i).setClickable(true);
                } else if (i >= rowCount * MAX_COLUMN_COUNT) {
                    newestDiaryViewHolder.imageContainer.getChildAt(i).setVisibility(View.GONE);
                    newestDiaryViewHolder.imageContainer.getChildAt(i).setClickable(false);
                } else {
                    newestDiaryViewHolder.imageContainer.getChildAt(i).setVisibility(View.INVISIBLE);
                    newestDiaryViewHolder.imageContainer.getChildAt(i).setClickable(false);
                }
            }
            // Reset explicitly because a recycled holder may have hidden the grid for an entry
            // with no images.
            newestDiaryViewHolder.imageContainer.setVisibility(View.VISIBLE);
        } else {
            newestDiaryViewHolder.imageContainer.setVisibility(View.GONE);
        }

        newestDiaryViewHolder.likeView.setIsLike(entity.isLike());

        newestDiaryViewHolder.likeView.setLeftText(entity.getCommentCount());
        newestDiaryViewHolder.likeView.setRightText(entity.getLikeCount());

        newestDiaryViewHolder.likeView.setCommentDrawable(drawableComment, null, null, null);
        // Uses the selectable colour list so the icon can reflect the like state set on likeView
        // above.
        TypefaceDrawable drawableLike = new TypefaceDrawable(new TypefaceIcon(like, "\ue609", size));
        newestDiaryViewHolder.likeView.setLikeDrawable(drawableLike, null, null, null);

        newestDiaryViewHolder.viewCount.setText(Util.getViewCounts(entity.getViewCount()));

    }

    /**
     * Forwards comment and like events to the hosting activity only when the context is a
     * HomeActivity; otherwise a comment click does nothing and onLikeChange returns false.
     */
    static class DiaryLikeChangeListener implements CommentAndLikeView.ClickListener {
        private NewestDiary diary;

        public void setDiary(NewestDiary diary) {
            this.diary = diary;
        }

        @Override
        public void onCommentClick(final CommentAndLikeView v, Context context) {
            if (null != context && context instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) context;
                activity.onCommentClick(diary);
            }
        }

        @Override
        public boolean onLikeChange(final CommentAndLikeView v, Context context, boolean isLike) {
            if (null != context && context instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) context;
                return activity.onLikeChange(diary, isLike);
            }
            return false;
        }
    }

    /**
     * Also serves as the Runnable posted to the content view; all child lookups and listener
     * wiring happen once in the constructor.
     */
    public static class NewestDiaryViewHolder extends RecyclerView.ViewHolder implements Runnable {

        private JiaSimpleDraweeView userIcon;
        private GridLayout imageContainer;
        private TextView title;
        private TextView content;
        private TextView houseType;
        private ItemClickListener listener;
        private TextView expand;

        private NewestDiary diary;

        private CommentAndLikeView likeView;
        private ImageClickListener imageListener;
        private DiaryLikeChangeListener likeChangeListener;

        private TextView viewCount;

        public NewestDiaryViewHolder(View itemView) {
            super(itemView);
            userIcon = (JiaSimpleDraweeView) itemView.findViewById(R.id.iv_user_icon);
            imageContainer = (GridLayout) itemView.findViewById(R.id.image_container);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            houseType = (TextView) itemView.findViewById(R.id.tv_house_type);
            // One ItemClickListener serves the title, the relative layout, the content, the whole
            // row and the toggle; its onClick tells the toggle apart by id.
            listener = new ItemClickListener();
            listener.setContentTextView(content);
            itemView.findViewById(R.id.title_container).setOnClickListener(listener);
            itemView.findViewById(R.id.relative_layout).setOnClickListener(listener);
            content.setOnClickListener(listener);
            itemView.setOnClickListener(listener);
            likeView = (CommentAndLikeView) itemView.findViewById(R.id.like_view);
            likeView.setCommentDrawable(new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_white), "\ue637", itemView.getResources().getDimension(R.dimen.text_size_14))), null, null,  null);
            likeView.setLikeDrawable(new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_white), "\ue609", itemView.getResources().getDimension(R.dimen.text_size_12))), null, null,  null);
            imageListener = new ImageClickListener();
            expand = (TextView) itemView.findViewById(R.id.text_view_1);
            viewCount = (TextView) itemView.findViewById(R.id.text_view_2);
            expand.setOnClickListener(listener);
            viewCount.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(itemView.getResources().getColorStateList(R.color.icon_white), "\ue637", itemView.getResources().getDimension(R.dimen.text_size_20))), null, null, null);

            likeChangeListener =  new DiaryLikeChangeListener();
            likeView.setClickListener(likeChangeListener);

            // Builds the nine picture slots once: slot i sits at row i / 3 and column i % 3, with
            // column weight 1 so the three columns share the width equally. The tag i is the start
            // index later passed to the full-size viewer.
            for (int i = 0; i < MAX_COLUMN_COUNT * MAX_ROW_COUNT; i++) {
                // Inflated without a parent, so layout parameters are assigned explicitly below.
                JiaSimpleDraweeView img = (JiaSimpleDraweeView) LayoutInflater.from(itemView.getContext()).inflate(R.layout
                        .drawee_view_item, null, false);

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.columnSpec = GridLayout.spec(i % MAX_COLUMN_COUNT, GridLayout.FILL, 1.0f);
                layoutParams.rowSpec = GridLayout.spec(i / MAX_COLUMN_COUNT);
                int padding = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.padding_3);
                layoutParams.setMargins(padding, padding, padding, padding);
                img.setLayoutParams(layoutParams);
                img.setAspectRatio(ITEM_ASPECT_RATIO);
                img.setTag(i);
                img.setOnClickListener(imageListener);
                imageContainer.addView(img);
            }
        }

        /**
         * The line count is only known once the new text has been laid out, so the check in run is
         * posted rather than called directly; TextView.getLineCount returns 0 while there is no
         * layout.
         */
        public void setDiary(NewestDiary diary) {
            this.diary = diary;
            this.content.setText(diary.getContent());
            content.post(this);
        }

        @Override
        public void run() {
            // Only text longer than three lines gets the toggle. Its label and the line limit
            // follow the entry's expand flag, with the expanded state limiting to the full line
            // count. The tag hands the entry to the toggle's click handler.
            if (content.getLineCount() > CONTENT_MAX_LINES) {
                if(diary.isExpand()) {
                    expand.setText(expand.getContext().getString(R.string.retract));
                    content.setMaxLines(content.getLineCount());
                } else {
                    expand.setText(expand.getContext().getString(R.string.whole_text));
                    content.setMaxLines(CONTENT_MAX_LINES);
                }
                expand.setVisibility(View.VISIBLE);
                expand.setTag(diary);
            } else expand.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the slot index from the tapped view's tag and opens the full-size viewer over the
     * activity's decor view with the entry's whole image list. The context is cast to
     * BaseActivity, so the row must live in one.
     */
    static class ImageClickListener implements View.OnClickListener {
        private NewestDiary diary;

        public void setDiary(NewestDiary diary) {
            this.diary = diary;
        }

        @Override
        public void onClick(View itemView) {
            int index = (int) itemView.getTag();
            ShowFullSizeImagePW.showFullSizePicture(itemView.getContext(), diary.getImageList(), ((BaseActivity) itemView
                            .getContext()).getWindow().getDecorView(),
                    index, new ShowFullSizeImagePW.CallBack() {
                        @Override
                        public void onPhotoPageSelected(int position) {

                        }
                    });
        }
    }

    /**
     * Handles two kinds of click: the expand toggle, and every other wired view, which opens a
     * diary screen for the bound entry.
     */
    static class ItemClickListener implements View.OnClickListener {
        private NewestDiaryResponse.NewestDiary diary;

        private TextView contentTextView;

        public void setDiary(NewestDiaryResponse.NewestDiary diary) {
            this.diary = diary;
        }

        @Override
        public void onClick(View v) {
            // Toggle path: the entry comes from the tag set in run, not from the field. It swaps
            // the label and the line limit, then flips the flag so a later bind restores the same
            // state.
            if(v.getId() == R.id.text_view_1) {
                Object object = v.getTag();
                if(null != object && object instanceof NewestDiary) {
                    NewestDiary diary = (NewestDiary) object;
                    if(diary.isExpand()) {
                        ((TextView) v).setText(v.getContext().getString(R.string.whole_text));
                        contentTextView.setMaxLines(CONTENT_MAX_LINES);
                    } else {
                        ((TextView) v).setText(v.getContext().getString(R.string.retract));
                        contentTextView.setMaxLines(contentTextView.getLineCount());
                    }
                    diary.setExpand(!diary.isExpand());
                }
            } else {
                // The field stays null until the first bind, and clicks before then are ignored.
                if (diary == null) return;


                // The user's own entries open the personal diary screen; all others, and every
                // click while the user id is empty, open the author's diary list by its diary id.
                String userId = MainApplication.getInstance().getUserId_2();
                if (!TextUtils.isEmpty(userId) && userId.equals(diary.getUserId()))
                    MyDiaryActivity.startMyDiaryActivity(v.getContext());
                else
                    v.getContext().startActivity(NewestDiaryListActivity.getNewestDiaryListIntent(v.getContext(),diary.getUserDiaryId()));
            }
        }

        /**
         * The holder constructor sets this; the toggle path dereferences it without a null check.
         */
        public void setContentTextView(TextView contentTextView) {
            this.contentTextView = contentTextView;
        }
    }
}
