/*
 * Pager adapter over a list of image views built by the caller: each page is the list's view
 * itself, added to the pager when it is shown and removed when the pager drops it.
 */
package com.evvalio.jiagallery.product.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class ProductImageAdapter extends PagerAdapter {

    private List<JiaSimpleDraweeView> imageList;

    public ProductImageAdapter(List<JiaSimpleDraweeView> data) {
        imageList = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages; the other methods index the list directly and assume
        // it is non-null.
        return imageList == null ? 0 : imageList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(imageList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageList.get(position));
        return imageList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough to match page and view.
        return view == object;
    }
}
