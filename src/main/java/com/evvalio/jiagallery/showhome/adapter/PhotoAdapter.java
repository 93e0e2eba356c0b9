/*
 * Pages through a fixed list of prebuilt GPUImageView instances. Each page object is the view
 * itself, so isViewFromObject compares identity. instantiateItem and destroyItem only add and
 * remove the same instance at that position and never create views.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.jlib.gpuimage.GPUImageView;

import java.util.List;

public class PhotoAdapter extends PagerAdapter {

    private final List<GPUImageView> imageList;

    public PhotoAdapter(List<GPUImageView> images) {
       imageList = images;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the list after removal, so it can be added back when the page returns.
        container.removeView(imageList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageList.get(position));
        return imageList.get(position);
    }
}
