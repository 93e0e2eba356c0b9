/*
 * Shows one picture as a pager page, scaled to fit the screen, with tags on it: a tag carrying a
 * product opens that product, and a tap on the photo shows or hides the tags. The adapter calls
 * setPageInfo on a new instance before it is attached. When the system re-creates the page
 * instead, onCreate reads the picture back from the arguments, so pageItem is set before
 * onViewCreated sizes the view and loads the URL.
 */
package com.evvalio.jiagallery.showhome;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.Picture;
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

@NBSInstrumented
public class ShowHomeLargeImageViewFragment extends BaseFragment implements
    JiaTagDraweeView.OnTagClickListener, OnPhotoTapListener {

  /**
   * Bundle key under which setPageInfo stores the picture and onCreate reads it back.
   */
  private static final String ARG_PAGE_ITEM = "page_item";
  public NBSTraceUnit _nbs_trace;
  private String materialTitle;
  private String materialUrl;
  /**
   * The picture shown on this page; set by setPageInfo or restored from the arguments in onCreate.
   */
  private Picture pageItem;

  /**
   * Must be called before the view is created; onViewCreated reads pageItem without a null check.
   * Title and url are held only in fields; the picture also goes into the arguments bundle, from
   * which onCreate reads it back when the system re-creates this page.
   */
  public void setPageInfo(String materialTitle, String materialUrl, Picture pageItem) {
    this.materialTitle = materialTitle;
    this.materialUrl = materialUrl;
    this.pageItem = pageItem;
    Bundle args = new Bundle();
    args.putParcelable(ARG_PAGE_ITEM, pageItem);
    setArguments(args);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
        "com.evvalio.jiagallery.showhome.ShowHomeLargeImageViewFragment");
    View v = inflater.inflate(R.layout.layout_pager_image_item, container, false);
    NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
        "com.evvalio.jiagallery.showhome.ShowHomeLargeImageViewFragment");
    return v;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    JiaTagPhotoDraweeView photoView = (JiaTagPhotoDraweeView) view.findViewById(R.id.photo_view);
    int width = getResources().getDisplayMetrics().widthPixels;
    int height = (int) (getResources().getDisplayMetrics().heightPixels -
        getResources().getDimension(R.dimen.padding_48));
    float ratio;
    // A zero stored height would divide by zero, so the picture is then treated as square, e.g.
    // 800 by 0 gets ratio 1.
    if (pageItem.getHeight() != 0) {
      ratio = (float) pageItem.getWidth() / pageItem.getHeight();
    } else {
      ratio = 1.0f;
    }

    // Fits the image inside the screen width and the screen height minus padding_48. An image wider
    // than the available area keeps the full width, e.g. width 1080 with ratio 2 gives height 540.
    // Any other image keeps the full available height, e.g. height 1600 with ratio 0.5 gives width 800.
    if (ratio > (float) width / height) {
      height = (int) (width / ratio);
    } else {
      width = (int) (height * ratio);
    }

    // Requests the picture at the computed size, so it is loaded for the fitted area rather than
    // at full resolution.
    photoView.setImageUrl(pageItem.getUrl(), null, null, width, height);
    photoView.setOnPhotoTapListener(this);
  }

  /**
   * Tags without a product are ignored. The context is cast to Activity, so a non-Activity context
   * throws ClassCastException.
   */
  @Override
  public void onClick(Context context, Tag tag) {
    if (tag.getProduct() != null)
      ProductNavigateHelper.productNavigate((Activity) context, tag.getProduct(), null);
  }

  /**
   * Each tap on the tag photo view flips tag visibility, so two taps restore the first state; taps
   * on other views do nothing.
   */
  @Override
  public void onPhotoTap(View view, float x, float y) {
    if (view instanceof JiaTagPhotoDraweeView) {
      JiaTagPhotoDraweeView photoView = (JiaTagPhotoDraweeView) view;
      photoView.setIsShowTags(!photoView.isShowTags());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracingInFragment(getClass().getName());
    super.onCreate(savedInstanceState);
    // Only fills the field when it is still empty, which happens when the system re-creates this
    // page and setPageInfo was not called on the new instance.
    if (pageItem == null && getArguments() != null) {
      pageItem = getArguments().getParcelable(ARG_PAGE_ITEM);
    }
    NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
  }

  /**
   * These lifecycle callbacks report to the fragment session instrumentation and otherwise keep
   * the default behaviour.
   */
  @Override
  public void onPause() {
    NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
    super.onPause();
  }

  @Override
  public void onResume() {
    NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
        "com.evvalio.jiagallery.showhome.ShowHomeLargeImageViewFragment");
    super.onResume();
    NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
        "com.evvalio.jiagallery.showhome.ShowHomeLargeImageViewFragment");
  }

  @Override
  public void onStart() {
    NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
        "com.evvalio.jiagallery.showhome.ShowHomeLargeImageViewFragment");
    super.onStart();
    NBSFragmentSession.fragmentStartEnd(getClass().getName(),
        "com.evvalio.jiagallery.showhome.ShowHomeLargeImageViewFragment");
  }
}
