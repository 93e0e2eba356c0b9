/*
 * Binds good-home-tea entities into a multi-type list in which an item's type is also the number
 * of cover images it shows, from 0 to 9. The constructor maps each type to a grid layout.
 * getItemView wraps every grid layout inside one shared base layout through its ViewStub. convert
 * then fills the first N grid cells with a cover image, a comment count and a click listener that
 * opens the detail screen with the entity id and the image index. The load-more footer uses the
 * nested view class.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.showhome.CoverEntity;
import com.selsavex.android.data.entity.showhome.GoodHomeTeaEntity;
import com.selsavex.android.helper.BaseMultiItemQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.selsavex.android.helper.loadmore.LoadMoreView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.showhome.GoodHomeTeaDetailActivity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.List;

public class GoodHomeTeaAdapter extends BaseMultiItemQuickAdapter<GoodHomeTeaEntity, BaseViewHolder> {
    public GoodHomeTeaAdapter(List<GoodHomeTeaEntity> data) {
        super(data);
        // Types 0 and 1 share the single-image layout; for type 0, convert hides the grid because
        // the count is 0.
        addItemType(0, R.layout.layout_good_home_tea_grid_image1);
        addItemType(1, R.layout.layout_good_home_tea_grid_image1);
        addItemType(2, R.layout.layout_good_home_tea_grid_image2);
        addItemType(3, R.layout.layout_good_home_tea_grid_image3);
        addItemType(4, R.layout.layout_good_home_tea_grid_image4);
        addItemType(5, R.layout.layout_good_home_tea_grid_image5);
        addItemType(6, R.layout.layout_good_home_tea_grid_image6);
        addItemType(7, R.layout.layout_good_home_tea_grid_image7);
        addItemType(8, R.layout.layout_good_home_tea_grid_image8);
        addItemType(9, R.layout.layout_good_home_tea_grid_image9);

        setLoadMoreView(new CsLoaderMoreView());
    }

    @Override
    protected View getItemView(int layoutRes, ViewGroup parent) {
        // Only these nine layout ids are wrapped in the base layout; any other layout id is
        // inflated directly as the whole item view.
        switch (layoutRes) {
            case R.layout.layout_good_home_tea_grid_image1:
            case R.layout.layout_good_home_tea_grid_image2:
            case R.layout.layout_good_home_tea_grid_image3:
            case R.layout.layout_good_home_tea_grid_image4:
            case R.layout.layout_good_home_tea_grid_image5:
            case R.layout.layout_good_home_tea_grid_image6:
            case R.layout.layout_good_home_tea_grid_image7:
            case R.layout.layout_good_home_tea_grid_image8:
            case R.layout.layout_good_home_tea_grid_image9:
                // grid layouts are inflated into the shared base layout's stub
                View base = mLayoutInflater.inflate(getBaseLayoutId(), parent, false);
                // The stub is replaced by the chosen grid, and the base view is returned so the
                // holder can reach the title views and the grid through one view tree.
                ViewStub viewStub = (ViewStub) base.findViewById(R.id.view_stub);
                viewStub.setLayoutResource(layoutRes);
                viewStub.inflate();
                return base;
            default:
                return mLayoutInflater.inflate(layoutRes, parent, false);
        }
    }

    /**
     * This base layout must contain R.id.view_stub, and convert also expects title and sub_title
     * in it, because every grid type is inflated into it.
     */
    public int getBaseLayoutId() {
        return R.layout.layout_good_home_tea_base;
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodHomeTeaEntity item) {
        // If the layout has no image_container, getView gives null and only the two titles are
        // set.
        GridLayout imageContainer = holder.getView(R.id.image_container);
        if (imageContainer != null) {
            imageContainer.setVisibility(View.VISIBLE);
            // The item type is used as the image count: type 3 fills cells 0, 1 and 2. This needs
            // at least that many children in the grid, each a FrameLayout holding the image at
            // child 0 and a TextView at child 1, and at least that many cover entries.
            int count = item.getItemType();


            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    FrameLayout container = (FrameLayout) imageContainer.getChildAt(i);
                    JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) container.getChildAt(0);
                    // The image is requested at a 750 by 750 size.
                    imageView.setImageUrl(getImageUrl(item, i), 750, 750);
                    holder.addOnClickListener(imageView.getId());
                    // pos here is the image index inside the item, not the adapter position, so
                    // the detail page opens at the tapped cover.
                    imageView.setOnClickListener(onClickListener(item, i));
                    int commentNum  = item.getCoverList().get(i).getCount();
                    TextView countTextView = (TextView) container.getChildAt(1);
                    // The text is set even for a zero count, then hidden by the branch below.
                    countTextView.setText(commentNum + "");
                    if (commentNum > 0) {
                        countTextView.setVisibility(View.VISIBLE);
                    } else {
                        countTextView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A count of 0 or less hides the whole grid.
                imageContainer.setVisibility(View.GONE);
            }
        }
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.sub_title, item.getSubTitle());
    }

    public String getImageUrl(GoodHomeTeaEntity item, int index) {
        return item.getCoverList().get(index).getCover();
    }

    /**
     * The listener captures the entity and image index at bind time and builds the start intent
     * from the adapter's context.
     */
    public View.OnClickListener onClickListener(final GoodHomeTeaEntity entity, final int pos) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the click handling.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = GoodHomeTeaDetailActivity.getStartIntent(mContext, entity.getId(), pos);
                mContext.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    /**
     * Load-more footer that supplies its layout and the ids of its loading, failed and ended state
     * views.
     */
    static class CsLoaderMoreView extends LoadMoreView {
        @Override
        public int getLayoutId() {
            return R.layout.quick_view_load_more2;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;
        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {
            return R.id.load_more_load_end_view;
        }
    }
}
