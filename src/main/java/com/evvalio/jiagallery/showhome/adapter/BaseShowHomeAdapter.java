/*
 * Base for multi-type list adapters whose item type is the number of cover images, 0 to 9, with -1
 * mapped to layout_nothing. getItemView inflates the subclass's base layout from getBaseLayoutId
 * and swaps the chosen grid layout into its view stub. convert then fills the first n image views
 * of that grid with URLs from getImageUrl. Subclasses supply the base layout, the URL for each
 * image index and a click listener.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import com.selsavex.android.helper.BaseMultiItemQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.entity.MultiItemEntity;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public abstract class BaseShowHomeAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseMultiItemQuickAdapter<T, K> {

    public BaseShowHomeAdapter(List data) {
        super(data);
        // Types 0 and 1 share the one-image layout, but convert hides the grid for type 0, so it
        // shows no image.
        addItemType(-1, R.layout.layout_nothing);
        addItemType(0, R.layout.layout_show_home_grid_image1);
        addItemType(1, R.layout.layout_show_home_grid_image1);
        addItemType(2, R.layout.layout_show_home_grid_image2);
        addItemType(3, R.layout.layout_show_home_grid_image3);
        addItemType(4, R.layout.layout_show_home_grid_image4);
        addItemType(5, R.layout.layout_show_home_grid_image5);
        addItemType(6, R.layout.layout_show_home_grid_image6);
        addItemType(7, R.layout.layout_show_home_grid_image7);
        addItemType(8, R.layout.layout_show_home_grid_image8);
        addItemType(9, R.layout.layout_show_home_grid_image9);
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // The case labels are layout ids; any layout other than the nine grids, such as
        // layout_nothing, is inflated on its own without the base layout.
        switch (layoutResId) {
            case R.layout.layout_show_home_grid_image1:
            case R.layout.layout_show_home_grid_image2:
            case R.layout.layout_show_home_grid_image3:
            case R.layout.layout_show_home_grid_image4:
            case R.layout.layout_show_home_grid_image5:
            case R.layout.layout_show_home_grid_image6:
            case R.layout.layout_show_home_grid_image7:
            case R.layout.layout_show_home_grid_image8:
            case R.layout.layout_show_home_grid_image9:
                // The base layout must contain a ViewStub with id view_stub; the grid layout
                // replaces it in place.
                View view = mLayoutInflater.inflate(getBaseLayoutId(), parent, false);
                ViewStub viewStub = (ViewStub) view.findViewById(R.id.view_stub);
                viewStub.setLayoutResource(layoutResId);
                viewStub.inflate();
                return view;
            default:
                return mLayoutInflater.inflate(layoutResId, parent, false);
        }
    }

    /**
     * 基础layout id
     *
     * @return R.layout.XXX
     */
    public abstract int getBaseLayoutId();

    /**
     * 图片url
     */
    public abstract String getImageUrl(T entity, int position);

    /**
     * 点击事件
     */
    public abstract View.OnClickListener onClickListener(T entity, int position);

    @Override
    protected void convert(K holder, T entity) {
        GridLayout layout = (GridLayout) holder.getView(R.id.image_container);
        // A holder with no image_container is left unbound.
        if (null != layout) {
            layout.setVisibility(View.VISIBLE);
            // The item type doubles as the image count: type 3 fills children 0, 1 and 2 with
            // getImageUrl(entity, 0), (entity, 1) and (entity, 2), so each grid needs at least
            // that many JiaSimpleDraweeView children; 0 or below hides the grid.
            int length = entity.getItemType();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JiaSimpleDraweeView childView = (JiaSimpleDraweeView) layout.getChildAt(i);
                    childView.setImageUrl(getImageUrl(entity, i));
                    childView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }
}
