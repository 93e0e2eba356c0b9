/*
 * Shows a whole-course diary as a list of entries, each with an optional cover picture, its
 * content as the title and a modification date line. Tapping a picture opens a browse screen for
 * that cover, passing the whole diary detail and the entry's content. Picture sizing follows the
 * same rule as LiveDiaryDetailAdapter, and images of unknown size reuse its controller listener.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.DiaryBrowseWholeCourDiaryActivity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class WholeCourseDiaryDetailAdapter extends BaseQuickAdapter<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean, BaseViewHolder> {

    /**
     * Set through setDetail; it must be set before a picture tap, since the browse intent carries
     * it.
     */
    WholeCourseDiaryDetailBean mDetailBean;
    /**
     * Holds the entries with a non-empty cover URL, collected once in the constructor; later
     * changes to the data do not update it.
     */
    ArrayList<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> imgList = new ArrayList<>();

    public WholeCourseDiaryDetailAdapter(@Nullable List<WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean> data) {
        super(R.layout.item_whole_course_diary, data);

        // Scans mData as filled by the superclass constructor, so it covers only the list given at
        // construction.
        for (WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean levelDataBean : mData) {
            if (!TextUtils.isEmpty(levelDataBean.getCover_url())) {
                imgList.add(levelDataBean);
            }
        }
    }

    public void setDetail(WholeCourseDiaryDetailBean detailBean) {
        mDetailBean = detailBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, final WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean item) {
        JiaSimpleDraweeView Img = helper.getView(R.id.img);

        // An entry without a cover hides its picture but keeps its text rows.
        if (TextUtils.isEmpty(item.getCover_url())) {
            Img.setVisibility(View.GONE);
        } else {
            Img.setVisibility(View.VISIBLE);
            if (item.getImg_width() > 0 && item.getImg_height() > 0) {
                Img.setAspectRatio((float) item.getImg_width() / (float) item.getImg_height());
                Img.setImageUrl(item.getCover_url(), item.getImg_width(), item.getImg_height());
            } else {
                // An image of unknown size starts at a 2:1 ratio until the loaded image corrects
                // it.
                Img.setAspectRatio(2);
                Img.setImageUrl(item.getCover_url(), null, new LiveDiaryDetailAdapter.DownloadControllerListener(Img), 0, 0);
            }
        }
        // The listener is set even on hidden pictures; a hidden view receives no taps.
        Img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity for the fade transition, so the adapter needs an
                // Activity context. The content travels under the extra key "contxt".
                Intent intent = DiaryBrowseWholeCourDiaryActivity.getStartPageIntent(mContext, item.getCover_url(), mDetailBean);
                intent.putExtra("contxt", item.getContent());
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        helper.setText(R.id.title, item.getContent());
        // Puts a fixed label in front of the modification date.
        helper.setText(R.id.time, "发布于 " + item.getModify_date());
    }


}
