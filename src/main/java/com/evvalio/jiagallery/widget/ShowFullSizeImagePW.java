/*
 * Full-screen popup that pages through images by URL in a ViewPager. The static entry points turn
 * a Picture list, a String list, one URL or an array into an ArrayList of URLs, then show the
 * popup at the anchor window's top-left corner. Each page inflates its own photo view, which loads
 * its URL and hides its progress bar once the final image is set. A tap on a photo dismisses the
 * popup, and each page selection is passed to an optional CallBack.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.facebook.drawee.controller.BaseControllerListener;
import com.selsavex.android.data.entity.Picture;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaPhotoDraweeView;
import com.evvalio.jlib.photodraweeview.OnPhotoTapListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class ShowFullSizeImagePW extends PopupWindow implements ViewPager.OnPageChangeListener {

    /**
     * Does nothing when the context is null or the list is null or empty. Each Picture's URL is
     * copied in order, so pager index i matches list index i. position is passed on unchecked.
     */
    public static void showFullSizePicture(Context context, List<Picture> urls, View parent, int position, CallBack callBack){
        if (context != null && urls != null && urls.size() != 0) {
            ArrayList<String> urls_ = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                urls_.add(i, urls.get(i).getUrl());
            }
            ShowFullSizeImagePW imagePW = new ShowFullSizeImagePW(context, urls_, position, callBack);
            imagePW.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public static void showFullSize(Context context, List<String> urls, View parent, int position, CallBack callBack) {
        if( context != null && urls != null && urls.size() != 0 ){
            ArrayList<String> urls_ = new ArrayList<>();
            // Copies the caller's list, so later changes to it do not reach the adapter.
            urls_.addAll(urls);
            ShowFullSizeImagePW imagePW = new ShowFullSizeImagePW(context, urls_,position, callBack);
            imagePW.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public static void showFullSize(Context context, String url, View parent, CallBack callBack) {
        // A single URL always opens at page 0; only null is rejected.
        if( context != null && url != null ){
            ArrayList<String> urls_ = new ArrayList<>();
            urls_.add(url);
            ShowFullSizeImagePW imagePW = new ShowFullSizeImagePW(context, urls_,0, callBack);
            imagePW.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    public static void showFullSize(Context context, String[] urls, View parent, int position, CallBack callBack) {
        if( context != null && urls != null && urls.length != 0 ){
            // Wrapping Arrays.asList in a new ArrayList gives a separate, growable copy that the
            // array does not back.
            ArrayList<String> urls_ = new ArrayList<>(Arrays.asList(urls));
            ShowFullSizeImagePW imagePW = new ShowFullSizeImagePW(context, urls_,position, callBack);
            imagePW.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    private CallBack callBack;
    public ShowFullSizeImagePW(Context context, ArrayList<String> imageurls, int CurrentPosition, CallBack callBack) {
        super(context);
        this.callBack = callBack;
        ViewPager viewpaper = (ViewPager) View.inflate(context, R.layout.full_size_image_show, null);
        // Keeps up to five pages on each side of the current one alive, so swiping back nearby
        // does not inflate those pages again and start new loads.
        viewpaper.setOffscreenPageLimit(5);
        setContentView(viewpaper);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottomRightInLeftOut);
        // 实例化一个黑色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // The listener is attached before the start page is set, so the initial jump goes through
        // the same listener.
        viewpaper.setAdapter(new ImageListAdapter(imageurls, context));
        viewpaper.setOnPageChangeListener(this);
        // The pager already starts at 0, so only other positions are applied; false jumps there
        // without a scroll animation.
        if (CurrentPosition != 0)
            viewpaper.setCurrentItem(CurrentPosition, false);
    }

    public interface CallBack {
        void onPhotoPageSelected(int position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // CallBack is optional; a null one skips the notification.
        if (callBack != null) {
            callBack.onPhotoPageSelected(position);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class ImageListAdapter extends PagerAdapter implements OnPhotoTapListener {
        private ArrayList<String> imageurls = null;
        private Context mContext;

        public ImageListAdapter(ArrayList<String> imageurls, Context context) {
            super();
            this.imageurls = imageurls;
            this.mContext = context;
        }

        @Override
        public int getCount() {
            // Treats a null list as zero pages.
            return null == imageurls ? 0 : imageurls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each page gets a fresh layout. The progress bar is captured as final so the load
            // listener below can hide its own page's bar.
            String url_ = imageurls.get(position);
            View v = View.inflate(mContext, R.layout.item_pager_image_a, null);
            JiaPhotoDraweeView mImageView = (JiaPhotoDraweeView) v.findViewById(R.id.photoView);
            final JiaProgressBar mProgressBar = (JiaProgressBar) v.findViewById(R.id.loading);
            mImageView.setOnPhotoTapListener(this);
            mImageView.setImageUrl(url_,null, new BaseControllerListener(){
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    // Hides this page's spinner once the final image has been set.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            // The view must be added to the container before it is returned as the page key.
            container.addView(v);
            return v;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view, so removing it from the container frees the page.
            container.removeView((View) object);
        }

        @Override
        public void onPhotoTap(View view, float x, float y) {
            // Calls the outer popup's dismiss, so a tap on any page closes the whole viewer.
            dismiss();
        }
    }
}
