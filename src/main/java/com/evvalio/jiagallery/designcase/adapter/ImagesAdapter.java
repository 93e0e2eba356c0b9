/*
 * Pages through a design case's pictures in a ViewPager. Each page is a zoomable photo view with
 * product tags laid over it. instantiateItem inflates a page, fits the picture into a screen-sized
 * box, attaches that page's tags and adds the view to the container. The adapter is also the
 * listener for tag clicks, which open the tagged product, and for photo taps, which show or hide
 * the tags. Each page object is the inflated view itself, so destroyItem removes it and
 * isViewFromObject compares by identity.
 */
package com.evvalio.jiagallery.designcase.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.designcase.detail.DesignCasePage;
import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.ali.ProductNavigateHelper;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;
import com.evvalio.jiagallery.tags.JiaTagPhotoDraweeView;
import com.evvalio.jlib.photodraweeview.OnPhotoTapListener;

import java.util.List;

public class ImagesAdapter extends PagerAdapter implements JiaTagDraweeView.OnTagClickListener, OnPhotoTapListener {


    private Context mContext;

    private List<DesignCasePage> mPages;

    /**
     * This is the full screen width, used as the fitting box width for wide pictures.
     */
    private int width;

    /**
     * The screen height less padding_48, used as the fitting box height for tall or square
     * pictures.
     */
    private int height;

    private String materialTitle;
    private String materialUrl;

    public ImagesAdapter(Context context, List<DesignCasePage> list,String materialTitle, String materialUrl) {
        mContext = context;
        mPages = list;
        Resources resources = mContext.getResources();
        width = resources.getDisplayMetrics().widthPixels;
        height = (int) (resources.getDisplayMetrics().heightPixels - resources.getDimension(R.dimen.padding_48));
        this.materialTitle = materialTitle;
        this.materialUrl =  materialUrl ;
    }

    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DesignCasePage page = mPages.get(position);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_pager_image_item, container, false);
        JiaTagPhotoDraweeView photoView = (JiaTagPhotoDraweeView) inflate.findViewById(R.id.photo_view);

        int createwidth;
        int createheight;

        float scale = 1;
        // A zero picture height leaves scale at 1, avoiding a division by zero, and the picture is
        // then fitted as if square.
        if (page.getPicture().getHeight() != 0) {
            scale = page.getPicture().getWidth() / page.getPicture().getHeight();
        }

        // When scale is above 1 the picture is width-bound; for example, scale 2 on a 1080 px
        // screen gives 1080 x 540. Otherwise it is height-bound; for example, scale 1 with a box
        // height of 1776 gives 1776 x 1776.
        if (scale > 1) {
            createwidth = width;
            createheight = (int) (width / scale);
        } else {
            createheight = height;
            createwidth = (int) (height * scale);
        }

        photoView.setImageUrl(page.getPicture().getUrl(),  null,null,createwidth, createheight);

        // The tag list is copied into an array for the view, and the tag-click listener is
        // attached only when there is at least one tag.
        if(page.getTags() != null && page.getTags().size() > 0) {
            Tag[] tags = new Tag[page.getTags().size()];
            page.getTags().toArray(tags);
            photoView.setTags(tags);
            photoView.setListener(this);
        }else {
            // A null or empty tag list clears the tags on the view.
            photoView.setTags(null);
        }

        // Every page gets the tap listener, whether or not it has tags.
        photoView.setOnPhotoTapListener(this);

        // The view must be added here and returned, because destroyItem and isViewFromObject treat
        // the returned object as that view.
        container.addView(inflate);

        return inflate;
    }

    @Override
    public void onClick(Context context, Tag tag) {
       // Tags without a product are ignored. The context must be an Activity for the cast.
       if(tag.getProduct() != null ){
           ProductNavigateHelper.productNavigate((Activity)context,tag.getProduct(),null);
       }
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        // Each tap flips tag visibility on that page only.
        if (view instanceof JiaTagPhotoDraweeView) {
            JiaTagPhotoDraweeView photoDraweeView = ((JiaTagPhotoDraweeView) view);
            photoDraweeView.setIsShowTags(!photoDraweeView.isShowTags());
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
