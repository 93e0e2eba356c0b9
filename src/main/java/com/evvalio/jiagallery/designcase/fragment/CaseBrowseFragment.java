/*
 * Shows one DesignCasePage picture inside a tag-capable photo view, sized to fit the screen, and
 * links its tags to product pages. setPageInfo must run before the fragment is created. It stores
 * the page, title and url in fields and also puts the page in the arguments. onCreate falls back
 * to those arguments when the field is empty. onViewCreated then loads the picture and tags and
 * registers this fragment both as the tag-click listener and as the photo-tap listener. The other
 * lifecycle overrides only wrap the superclass calls with NBSFragmentSession and NBSTraceEngine
 * calls.
 */
package com.evvalio.jiagallery.designcase.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.designcase.detail.DesignCasePage;
import com.selsavex.android.data.entity.designcase.detail.Tag;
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

/**
 * One pager page of the case picture browser: the picture fitted to the screen with its product
 * tags. Tapping the photo toggles the tags; tapping a tag opens its product.
 */
@NBSInstrumented
public class CaseBrowseFragment extends BaseFragment implements JiaTagDraweeView.OnTagClickListener, OnPhotoTapListener {

    /**
     * Key under which the page is kept in the arguments bundle. setPageInfo writes it and onCreate
     * reads it back.
     */
    private static final String ARG_PAGE_ITEM = "page_item";
    public NBSTraceUnit _nbs_trace;
    /**
     * Read only by onClick, which hands the title and url to the product page.
     */
    private String materialTitle;
    private String materialUrl;
    /**
     * May be null. onViewCreated then shows no picture and registers no listeners.
     */
    private DesignCasePage pageItem;

    /**
     * Must be called before the view is created. Title and url are held only in fields; the page
     * also goes into the arguments bundle, from which onCreate reads it back when the system
     * re-creates this page.
     */
    public void setPageInfo(String materialTitle, String materialUrl, DesignCasePage pageItem) {
        this.materialTitle = materialTitle;
        this.materialUrl = materialUrl;
        this.pageItem = pageItem;
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGE_ITEM, pageItem);
        // setArguments throws once the fragment is active, which is another reason setPageInfo
        // must run before the fragment is added.
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.evvalio.jiagallery.designcase.fragment.CaseBrowseFragment");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_pager_image_item, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container, "com.evvalio.jiagallery.designcase.fragment.CaseBrowseFragment");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        JiaTagPhotoDraweeView imageView = (JiaTagPhotoDraweeView) view.findViewById(R.id.photo_view);
        // With no page or no picture, the method leaves early, so this page gets no tags and no
        // tap handling.
        if (pageItem == null || pageItem.getPicture() == null) {
            return;
        }
        Picture picture = pageItem.getPicture();
        // Fits the picture into the screen minus a padding_48 strip, keeping its aspect ratio.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenHeight -= getResources().getDimension(R.dimen.padding_48);
        float ratio = 1.0f;
        // A zero height would make the float division infinite or NaN, so the ratio then stays 1
        // and the picture is treated as square.
        if (picture.getHeight() != 0) {
            ratio = (float) picture.getWidth() / picture.getHeight();
        }
        // A picture wider than the box is limited by width, and a taller one by height. For
        // example, a 1080x1920 screen with a 48 px strip gives a box of 1080x1872, a ratio of
        // about 0.577. A 2000x1000 picture (ratio 2.0) then gets 1080x540, and a 1000x2000 picture
        // (ratio 0.5) gets 936x1872.
        if (ratio > (float) screenWidth / screenHeight) {
            screenHeight = (int) (screenWidth / ratio);
        } else {
            screenWidth = (int) (screenHeight * ratio);
        }
        imageView.setImageUrl(picture.getUrl(), null, null, screenWidth, screenHeight);
        if (pageItem.getTags() != null) {
            // Passing a zero-length array lets toArray allocate a Tag array of the right size.
            imageView.setTags(pageItem.getTags().toArray(new Tag[0]));
        }
        // This fragment handles both tag clicks (onClick) and photo taps (onPhotoTap).
        imageView.setListener(this);
        imageView.setOnPhotoTapListener(this);
    }

    @Override
    public void onClick(Context context, Tag tag) {
        // Tags without a product are ignored.
        if (tag.getProduct() != null) {
            // The context is cast because ProductNavigateHelper takes an Activity, so the tag view
            // must pass an Activity here.
            ProductNavigateHelper.productNavigate((Activity) context, tag.getProduct(), null, materialTitle, materialUrl);
        }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // The tapped view's type is checked, so taps from any other kind of view are ignored.
        if (view instanceof JiaTagPhotoDraweeView) {
            JiaTagPhotoDraweeView imageView = (JiaTagPhotoDraweeView) view;
            // Each tap flips tag visibility, from shown to hidden or back.
            imageView.setIsShowTags(!imageView.isShowTags());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // The field is already set when setPageInfo ran on this instance. A page re-created by the
        // system has only its arguments, so the page is read back here, before onViewCreated needs
        // it.
        if (pageItem == null && getArguments() != null) {
            pageItem = (DesignCasePage) getArguments().getSerializable(ARG_PAGE_ITEM);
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
        // The Begin and End calls bracket super.onResume. The same bracketing wraps onCreateView
        // and onStart, and onCreate is bracketed by startTracingInFragment and
        // fragmentOnCreateEnd.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.evvalio.jiagallery.designcase.fragment.CaseBrowseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.evvalio.jiagallery.designcase.fragment.CaseBrowseFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.designcase.fragment.CaseBrowseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.designcase.fragment.CaseBrowseFragment");
    }
}
