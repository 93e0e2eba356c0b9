/*
 * Binds the same diary card as the non-swipe list adapter, but on a swipe row layout with two icon
 * buttons, row_icon1 and row_icon2, whose clicks are registered with the adapter on every bind.
 * setActivityType chooses TYPE_ALL or TYPE_MINE, which matters only for status-1 diaries of type
 * 2. The four font icons are created once in the two-argument constructor and shared by all rows.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.selsavex.android.data.entity.new_diary.DiaryListBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class CheckInDiaryListSwipeAdapter extends BaseQuickAdapter<DiaryListBean, BaseViewHolder> {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_MINE = 1;
    private TypefaceDrawable mUnderDrawable;
    private TypefaceDrawable mDraftDrawable;
    private TypefaceDrawable mEditDrawable;
    private TypefaceDrawable mDelDrawable;
    private int mType = TYPE_ALL;

    /**
     * This constructor leaves all four drawables null, so the icon views receive null in convert.
     */
    public CheckInDiaryListSwipeAdapter(List<DiaryListBean> list) {
        super(R.layout.layout_check_in_diary_swipe_item, list);
    }

    public CheckInDiaryListSwipeAdapter(List<DiaryListBean> list, Context context) {
        super(R.layout.layout_check_in_diary_swipe_item, list);
        mDraftDrawable = FontIconUtil.getDrawable(context, R.color.white, "\ue7ea", R.dimen.padding_10);
        mUnderDrawable = FontIconUtil.getDrawable(context, R.color.white, "\ue87e", R.dimen.padding_40);
        // mEditDrawable reuses mDraftDrawable's glyph in a dark color at padding_11, and
        // mDelDrawable is tinted color_fe4e4e.
        mEditDrawable = FontIconUtil.getDrawable(context, R.color.color_3e3e3e, "\ue7ea", R.dimen.padding_11);
        mDelDrawable = FontIconUtil.getDrawable(context, R.color.color_fe4e4e, "\ue808", R.dimen.padding_11);
    }

    public void setActivityType(int activityType) {
        mType = activityType;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryListBean item) {
        if (item.getTitle() != null) {
            helper.setText(R.id.text_view, item.getTitle());
        }
        if (item.getTitle() != null) {
            helper.setText(R.id.text_view, item.getTitle());
        }
        // A null part appears as the text null, for example "2B | null | 50".
        helper.setText(R.id.text_view_1, item.getHouseType() + " | " + item.getArea() + " | " + item.getBudget());
        if (item.getAvatar() != null) {
            JiaSimpleDraweeView imageView = helper.getView(R.id.img_head);
            // Unlike the non-swipe adapter, the avatar is loaded with no target size.
            imageView.setImageUrl(item.getAvatar());
        }
        if (item.getNickname() != null) {
            helper.setText(R.id.text_view_2, item.getNickname());
        }
        // Cleared up front; only a type-2 diary with status 3 sets it visible again below.
        helper.setVisible(R.id.ly_is_down, false);
        // These are registered on each bind because the holder may now show a different item.
        helper.addOnClickListener(R.id.row_icon1);
        helper.addOnClickListener(R.id.row_icon2);

        // A non-empty cover URL is loaded. An empty string shows bg_select_pic and null shows
        // default_empty_large_bg, both stretched with FIT_XY.
        if (!TextUtils.isEmpty(item.getCoverUrl())) {
            ((JiaSimpleDraweeView) helper.getView(R.id.img_cover)).setImageUrl(item.getCoverUrl());
        } else {
            JiaSimpleDraweeView imageView = helper.getView(R.id.img_cover);
            if ("".equals(item.getCoverUrl())) {
                imageView.setImageResource(R.drawable.bg_select_pic);
            } else {
                imageView.setImageResource(R.drawable.default_empty_large_bg);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        }
        if (item.getDiaryType() == 2) {
            // Status 1 sets ly_user from mType, status 2 shows ly_draft and status 3 shows
            // ly_is_down, and each clears the other badge. Any other status leaves the three views
            // as they were last set.
            switch (item.getStatus()) {
                case 1:
                    helper.setVisible(R.id.ly_draft, false);
                    helper.setVisible(R.id.ly_is_down, false);
                    if (mType == TYPE_MINE) {
                        helper.setGone(R.id.ly_user, false);
                    } else {
                        helper.setGone(R.id.ly_user, true);
                    }
                    break;
                case 2:
                    helper.setVisible(R.id.ly_draft, true);
                    helper.setGone(R.id.ly_user, false);
                    helper.setVisible(R.id.ly_is_down, false);
                    break;
                case 3:
                    helper.setVisible(R.id.ly_is_down, true);
                    helper.setGone(R.id.ly_user, false);
                    helper.setVisible(R.id.ly_draft, false);
                    break;
                default:
                    break;
            }
        } else {
            // A non-type-2 diary gets neither badge, and ly_user is set with true, the same value
            // status 1 gets outside TYPE_MINE.
            helper.setVisible(R.id.ly_draft, false);
            helper.setVisible(R.id.ly_is_down, false);
            helper.setGone(R.id.ly_user, true);
        }

        helper.setImageDrawable(R.id.img_0, mDraftDrawable);
        helper.setImageDrawable(R.id.row_icon1, mEditDrawable);
        helper.setImageDrawable(R.id.row_icon2, mDelDrawable);
        helper.setImageDrawable(R.id.img_under, mUnderDrawable);
    }
}
