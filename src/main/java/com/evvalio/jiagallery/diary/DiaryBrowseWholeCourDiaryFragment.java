/*
 * One pager page that shows a single diary image at the largest size fitting the screen, with its
 * aspect ratio kept. setPageInfo supplies the page item before the view is built. After
 * re-creation, onCreate restores the item from the arguments, and onViewCreated sizes and loads
 * the image from it. Tapping the photo toggles its tags, and a tag click opens the tag's product
 * when it has one.
 */
package com.evvalio.jiagallery.diary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jiagallery.tags.JiaTagPhotoDraweeView;
import com.evvalio.jlib.photodraweeview.OnPhotoTapListener;

@NBSInstrumented
public class DiaryBrowseWholeCourDiaryFragment extends BaseFragment implements JiaTagDraweeView.OnTagClickListener, OnPhotoTapListener {
    /**
     * Arguments key for the page item, shared by setPageInfo and onCreate.
     */
    private static final String ARG_PAGE_ITEM = "page_item";
    public NBSTraceUnit _nbs_trace;
    /**
     * Set by setPageInfo; unlike pageItem, they are not kept in the arguments, so they are null on
     * a re-created page.
     */
    private String materialTitle;
    private String materialUrl;
    private WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean pageItem;

    /**
     * Must be called before the view is created, because onViewCreated reads pageItem without a
     * null check. Title and url are held only in fields; the item also goes into the arguments
     * bundle, from which onCreate reads it back when the system re-creates this page.
     */
    public void setPageInfo(String materialTitle, String materialUrl, WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean pageItem) {
        this.materialTitle = materialTitle;
        this.materialUrl = materialUrl;
        this.pageItem = pageItem;
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAGE_ITEM, pageItem);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the image page layout; the begin and end calls time this step for the NBS
        // agent.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),"com.evvalio.jiagallery.diary.DiaryBrowseWholeCourDiaryFragment");
        View view = inflater.inflate(R.layout.layout_pager_image_item, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),container,"com.evvalio.jiagallery.diary.DiaryBrowseWholeCourDiaryFragment"); return view;
    }

    @Override
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        JiaTagPhotoDraweeView pictureView = (JiaTagPhotoDraweeView) contentView.findViewById(R.id.photo_view);
        // The image's area is the full screen width by the screen height less padding_48.
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        int maxHeight = (int) (getResources().getDisplayMetrics().heightPixels - getResources().getDimension(R.dimen.padding_48));
        // scale is width over height. A zero height leaves it at 1, which bounds the image as a
        // square and avoids dividing by zero.
        float scale = 1f;
        if (pageItem.getImg_height() != 0) {
            scale = (float) pageItem.getImg_width() / pageItem.getImg_height();
        }
        // Images wider than the area's aspect fill the width; others fill the height. On a 1080 x
        // 1776 area, a 2000 x 1000 image (scale 2) gets maxHeight 540. A 1000 x 2000 image
        // (scale 0.5) gets maxWidth 888.
        if (scale > (float) maxWidth / maxHeight) {
            maxHeight = (int) (maxWidth / scale);
        } else {
            maxWidth = (int) (maxHeight * scale);
        }
        // Loads the image url, passing the computed width and height.
        pictureView.setImageUrl(pageItem.getImage().getUrl(), null, null, maxWidth, maxHeight);

        pictureView.setOnPhotoTapListener(this);
    }

    @Override
    public void onClick(Context context, Tag tag) {
        // Only tags that carry a product navigate; context is cast to Activity, so it must be one.
        if(tag.getProduct()!=null){
            ProductNavigateHelper.productNavigate((Activity) context, tag.getProduct(), null);
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Each tap flips whether the photo draws its tags.
        if (view instanceof JiaTagPhotoDraweeView) {
            ((JiaTagPhotoDraweeView) view).setIsShowTags(!((JiaTagPhotoDraweeView) view).isShowTags());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The field is read from the arguments only while it is still null, so a value that
        // setPageInfo set on this instance is used as is.
        if (pageItem == null && getArguments() != null) {
            pageItem = getArguments().getParcelable(ARG_PAGE_ITEM);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // Pause, resume and start report to the NBS fragment session around the super calls.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.evvalio.jiagallery.diary.DiaryBrowseWholeCourDiaryFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.evvalio.jiagallery.diary.DiaryBrowseWholeCourDiaryFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.evvalio.jiagallery.diary.DiaryBrowseWholeCourDiaryFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.evvalio.jiagallery.diary.DiaryBrowseWholeCourDiaryFragment");
    }

}
