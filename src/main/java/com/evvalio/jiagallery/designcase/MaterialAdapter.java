/*
 * Lists product tags and then one footer row. getItemViewType picks the type from the position
 * alone, and the create and bind steps both switch on that type. Positions below the tag count get
 * a MaterialViewHolder with that tag's product. The single last position gets a LastViewHolder
 * with the material title and URL. The tag list is copied at construction and not changed
 * afterwards.
 */
package com.evvalio.jiagallery.designcase;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selsavex.android.data.entity.designcase.detail.Tag;
import com.evvalio.jiagallery.R;

import java.util.ArrayList;
import java.util.Collection;

public class MaterialAdapter extends RecyclerView.Adapter<ViewHolder> {

    static final int PRODUCT_LAYOUT = 0;  // 普通商品
    static final int PRODUCT_PACKAGE = 1;

    private final ArrayList<Tag> tags = new ArrayList<>();

    private final String materialTitle;
    private final String materialUrl;

    public MaterialAdapter(Collection<Tag> tags, String materialTitle, String materialUrl) {
        this.tags.addAll(tags);

        this.materialTitle = materialTitle;
        this.materialUrl = materialUrl;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty tag collection still gives one row. For
        // example, 3 tags give 4 rows: positions 0 to 2 are products and position 3 is the footer.
        return tags.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PRODUCT_LAYOUT:
                return new MaterialViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_product_item_2, parent, false), materialTitle, materialUrl);
            case PRODUCT_PACKAGE:
                return new LastViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_material_bottom, parent, false));
            default:
                throw new IllegalArgumentException("unknown viewType " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case PRODUCT_LAYOUT:
                // The position is below tags.size() here, so get cannot go out of range.
                holder.onBindViewHolder(tags.get(position).getProduct());
                break;
            case PRODUCT_PACKAGE:
                // The footer is bound with the adapter's own title and URL, in the order
                // LastViewHolder reads them.
                holder.onBindViewHolder(new String[] {materialTitle, materialUrl});
                break;
            default:
                throw new IllegalArgumentException("unknown viewType");

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position tags.size() reaches PRODUCT_PACKAGE, because getItemCount stops there.
        if(position < tags.size()) {
            return PRODUCT_LAYOUT;
        }

        return PRODUCT_PACKAGE;
    }

}
