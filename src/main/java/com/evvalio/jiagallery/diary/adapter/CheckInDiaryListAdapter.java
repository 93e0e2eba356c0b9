/*
 * Binds diary cards in a RecyclerView list: a cover image or placeholder, the title, a house type,
 * area and budget line, the author's avatar and nickname, and status badges. setActivityType
 * chooses TYPE_ALL or TYPE_MINE, and that choice only changes how ly_user is set for status-1
 * diaries of type 2. Rows already on screen keep their old state until they are bound again. The
 * two badge icons are built once in the two-argument constructor and shared by every row.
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

public class CheckInDiaryListAdapter extends BaseQuickAdapter<DiaryListBean, BaseViewHolder> {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_MINE = 1;
    private TypefaceDrawable mUnderDrawable;
    private TypefaceDrawable mDraftDrawable;
    private int mType = TYPE_ALL;

    /**
     * With this constructor mDraftDrawable and mUnderDrawable stay null, so convert hands null to
     * img_0 and img_under.
     */
    public CheckInDiaryListAdapter(List<DiaryListBean> list) {
        super(R.layout.layout_check_in_diary_item, list);
    }

    public CheckInDiaryListAdapter(List<DiaryListBean> list, Context context) {
        super(R.layout.layout_check_in_diary_item, list);
        // Both icons are made once here from font glyphs, tinted white, at padding_10 and
        // padding_40 sizes, instead of once per bound row.
        mDraftDrawable = FontIconUtil.getDrawable(context, R.color.white, "\ue7ea", R.dimen.padding_10);
        mUnderDrawable = FontIconUtil.getDrawable(context, R.color.white, "\ue87e", R.dimen.padding_40);
    }

    public void setActivityType(int activityType) {
        mType = activityType;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaryListBean item) {
        // Three cover cases: a non-empty URL is loaded, an empty string shows bg_select_pic, and a
        // null URL shows default_empty_large_bg. Both placeholders are stretched with FIT_XY.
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
        if (item.getTitle() != null) {
            helper.setText(R.id.text_view, item.getTitle());
        }
        if (item.getTitle() != null) {
            helper.setText(R.id.text_view, item.getTitle());
        }
        // A null part prints as the text null. For example, house type "2B", a null area and
        // budget "50" give "2B | null | 50".
        helper.setText(R.id.text_view_1, item.getHouseType() + " | " + item.getArea() + " | " + item.getBudget());
        // The avatar is requested at 300 by 300 rather than at full size.
        if (item.getAvatar() != null) {
            JiaSimpleDraweeView imageView = helper.getView(R.id.img_head);
            imageView.setImageUrl(item.getAvatar(), 300, 300);
        }
        if (item.getNickname() != null) {
            helper.setText(R.id.text_view_2, item.getNickname());
        }

        // Badges apply only to diary type 2. Status 1 hides both badges, status 2 shows ly_draft,
        // and status 3 shows ly_is_down. ly_user gets true for status 1 outside TYPE_MINE and for
        // every diary of another type.
        if (item.getDiaryType() == 2) {
            // Statuses other than 1, 2 and 3 take the default branch and change none of the three
            // views, leaving them as the holder last had them.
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
            // ly_user is shown again, as the layout has it, in case a recycled row hid it.
            helper.setGone(R.id.ly_user, true);
            helper.setVisible(R.id.ly_draft, false);
            helper.setVisible(R.id.ly_is_down, false);
        }

        // These are set on every bind, so each row gets the shared icons whichever branch ran
        // above.
        helper.setImageDrawable(R.id.img_0, mDraftDrawable);
        helper.setImageDrawable(R.id.img_under, mUnderDrawable);
    }
}
