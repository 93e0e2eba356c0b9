/*
 * Shows one or more images full screen in a black, focusable popup that holds a swipeable pager.
 * The static helpers take a list, a single URL or an array. The list and array helpers copy the
 * input into a new list, the single-URL helper wraps it in one, and each shows the popup at the
 * parent window's origin. Each page inflates its own view, starts loading its image and hides its
 * spinner once the final image is set. Tapping any photo dismisses the popup.
 */
package com.evvalio.jiagallery.feedback;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.facebook.drawee.controller.BaseControllerListener;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.widget.JiaProgressBar;
import com.evvalio.jlib.fresco.drawee_view.JiaPhotoDraweeView;
import com.evvalio.jlib.photodraweeview.OnPhotoTapListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShowFullSizeImagePW extends PopupWindow {

    public static void showFullSize(Context context, final List<String> url, View parent,int position) {
        // A null context, or null or empty input, shows nothing.
        if (context == null || url == null || url.size() == 0) {
            return;
        }
        // The adapter works on this copy rather than on the caller's list.
        ArrayList<String> array = new ArrayList<>();
        array.addAll(url);
        ShowFullSizeImagePW popupWindow = new ShowFullSizeImagePW(context, array, position);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public static void showFullSize(Context context, String url, View parent) {
        if (context == null || url == null) {
            return;
        }
        ShowFullSizeImagePW popupWindow = null;
        ArrayList<String> array = new ArrayList<>();
        array.add(url);
        popupWindow = new ShowFullSizeImagePW(context, array, 0);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public static void showFullSize(Context context, String[] url, View parent,int position) {
        if (context == null || url == null || url.length == 0) {
            return;
        }
        ArrayList<String> array = new ArrayList<>(Arrays.asList(url));
        ShowFullSizeImagePW popupWindow = new ShowFullSizeImagePW(context, array, position);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public ShowFullSizeImagePW(Context context, ArrayList<String> array, int position) {
        super(context);
        //外部View
        ViewPager viewPager = (ViewPager) View.inflate(context, R.layout.full_size_image_show, null);
        // Keeps up to five pages on each side of the current page alive, so nearby images are not
        // reloaded when swiping back.
        viewPager.setOffscreenPageLimit(5);
        setContentView(viewPager);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup receive key input, so the back key can dismiss it.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottomRightInLeftOut);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        ImageListAdapter imageListAdapter = new ImageListAdapter(array, context);
        viewPager.setAdapter(imageListAdapter);
        // Page 0 is the pager's default. Any other index is jumped to without animation, and the
        // pager clamps an index that is out of range.
        if (position != 0){
            viewPager.setCurrentItem(position,false);
        }
    }

    private class ImageListAdapter extends PagerAdapter implements OnPhotoTapListener {

        private ArrayList<String> imageurls = null;
        private Context mContext = null;

        public ImageListAdapter(ArrayList<String> imageurls, Context context) {
            super();
            this.imageurls = imageurls;
            mContext = context;
        }

        @Override
        public int getCount() {
            return imageurls == null ? 0 : imageurls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are matched by identity with the root view that instantiateItem returns.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final String url = imageurls.get(position);
            final View itemView = View.inflate(mContext, R.layout.item_pager_image_a, null);
            JiaPhotoDraweeView photoView = (JiaPhotoDraweeView) itemView.findViewById(R.id.photoView);
            final JiaProgressBar mProgressBar = (JiaProgressBar) itemView.findViewById(R.id.loading);
            // The adapter is the tap listener for every page, and a tap dismisses the enclosing
            // popup.
            photoView.setOnPhotoTapListener(this);

            photoView.setImageUrl(url, null, new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    // Hides the spinner only when the final image is set.
                    mProgressBar.setVisibility(View.GONE);
                }
            });

            container.addView(itemView);
            return itemView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same root view that instantiateItem added to the container.
            container.removeView((View) object);
        }


        @Override
        public void onPhotoTap(View view, float x, float y) {
            // This is the outer popup's dismiss, reached through the inner class.
            dismiss();
        }
    }
}
