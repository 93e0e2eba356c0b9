package com.evvalio.jiagallery.home.fragment.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.selsavex.android.data.entity.home.bean.BannerBean;
import com.selsavex.tjj.Attachment;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.Tracker;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a banner carousel. With more than one banner the pages run in a circle: a copy of the
 * last banner comes first and a copy of the first banner last, so page 1 is the first banner and
 * CycleCirclePageIndicator jumps from a copy to the banner it copies. A tap opens the banner's
 * link as an in-app link.
 */
public class BannerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BannerBean> banners = new ArrayList<>();

    public BannerAdapter(Context context, List<BannerBean> banners) {
        this.context = context;
        if (banners != null) {
            this.banners.addAll(banners);
        }
    }

    public void setBanners(List<BannerBean> banners) {
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    /**
     * Number of real banners (without the two copies).
     */
    public int getRealCount() {
        return banners.size();
    }

    /**
     * Index of the banner shown on a page.
     */
    public int getRealPosition(int position) {
        int size = banners.size();
        if (size <= 1) {
            return 0;
        }
        if (position == 0) {
            return size - 1;
        }
        if (position == size + 1) {
            return 0;
        }
        return position - 1;
    }

    @Override
    public int getCount() {
        int size = banners.size();
        return size > 1 ? size + 2 : size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final BannerBean bean = banners.get(getRealPosition(position));
        JiaSimpleDraweeView imageView = new JiaSimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageView.setImageUrl(bean.getBannerUrl());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker tracker = MainApplication.getTracker();
                if (tracker != null) {
                    tracker.trackButton("banner_click", new Attachment().putObjectId(bean.getId()));
                }
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    ProcessPushUtils.process(v.getContext(), bean.getUrl());
                }
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt whenever the banner list changes.
        return POSITION_NONE;
    }
}
