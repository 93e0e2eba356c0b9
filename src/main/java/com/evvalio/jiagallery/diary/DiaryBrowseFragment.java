/*
 * Renders one diary section's picture as a pager page, scaled to fit the display less the
 * padding_48 dimension in height. The section comes from setPageInfo, or from the arguments bundle
 * when the page is re-created, and onViewCreated then sizes and loads the image. Tapping the photo
 * toggles its tag overlay, and clicking a tag that has a product opens that product through
 * ProductNavigateHelper. The lifecycle overrides wrap the superclass calls in tracing hooks.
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
import com.selsavex.android.data.entity.new_diary.DiarySectionBean;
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
public class DiaryBrowseFragment extends BaseFragment implements JiaTagDraweeView.OnTagClickListener, OnPhotoTapListener {

    /**
     * Arguments key under which setPageInfo stores the section and onCreate reads it back.
     */
    private static final String ARG_PAGE_ITEM = "page_item";
    public NBSTraceUnit _nbs_trace;
    private String materialTitle;
    private String materialUrl;
    private DiarySectionBean pageItem;

    /**
     * Must be called before the view is created, since onViewCreated reads pageItem directly.
     * Title and url are held only in fields; the section also goes into the arguments bundle, from
     * which onCreate reads it back when the system re-creates this page.
     */
    public void setPageInfo(String title, String url, DiarySectionBean item) {
        materialTitle = title;
        materialUrl = url;
        this.pageItem = item;
        Bundle args = new Bundle();
        args.putParcelable(ARG_PAGE_ITEM, item);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.diary.DiaryBrowseFragment");
        View view = inflater.inflate(R.layout.layout_pager_image_item, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.diary.DiaryBrowseFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
         JiaTagPhotoDraweeView imageView = (JiaTagPhotoDraweeView) view.findViewById(R.id.photo_view);
        // The available box is the full display width by the display height minus padding_48;
        // getDimension returns pixels, and the compound assignment truncates the result back to
        // int.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenHeight -= getResources().getDimension(R.dimen.padding_48);
        float ratio = 1.0f;
        // A zero image height keeps ratio 1, so the image is fitted as a square.
        if(pageItem.getImgHeight() != 0){
            ratio = (float) pageItem.getImgWidth() / pageItem.getImgHeight();
        }
        // Fits the image inside that box while keeping its aspect: a relatively wider image keeps
        // full width and loses height, otherwise height stays and width shrinks. E.g. a 1000x500
        // image (ratio 2) in a 1080x1776 box (ratio about 0.61) becomes 1080x540.
        if (ratio > (float) screenWidth / screenHeight) {
            screenHeight = (int) (screenWidth / ratio);
        } else {
            screenWidth = (int) (screenHeight * ratio);
        }
        // The fitted size is passed along with the url to the view's image load.
        imageView.setImageUrl(pageItem.getPicUrl(), null, null, screenWidth, screenHeight);
        imageView.setOnPhotoTapListener(this);
    }

    @Override
    public void onClick(Context context, Tag tag) {
        if (tag.getProduct() != null) {
            ProductNavigateHelper.productNavigate((Activity) context, tag.getProduct(),  null);
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Each tap flips the tag overlay of that view on or off.
        if (view instanceof JiaTagPhotoDraweeView) {
            JiaTagPhotoDraweeView imageView = (JiaTagPhotoDraweeView) view;
            imageView.setIsShowTags(!imageView.isShowTags());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The field is kept when setPageInfo already set it on this instance; only a re-created
        // fragment, whose fields start out null, reads the section back from its arguments.
        if (pageItem == null && getArguments() != null) {
            pageItem = getArguments().getParcelable(ARG_PAGE_ITEM);
        }
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.diary.DiaryBrowseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.diary.DiaryBrowseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.diary.DiaryBrowseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.diary.DiaryBrowseFragment");
    }
}
