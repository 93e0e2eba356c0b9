/*
 * Lists photo filters as thumbnails with their names. The constructor builds one PhotoFilter per
 * name, pairing the name at index i with the filter type at index i and the icon at index i.
 * setSelected keeps a single selected flag and refreshes the old and new rows.
 */
package com.evvalio.jiagallery.showhome.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvalio.jiagallery.BaseRecyclerAdapter;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.showhome.entity.PhotoFilter;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;
import com.evvalio.jlib.gpuimage.util.GPUImageFilterTools;

import java.util.ArrayList;
import java.util.List;

public class PhotoFilterAdapter extends BaseRecyclerAdapter<PhotoFilter, PhotoFilterAdapter.FilterImageViewHolder> {

    private List<PhotoFilter> filterList;

    private final String[] names;
    private int selectedIndex = -1;

    public PhotoFilterAdapter(Context context) {
        super(context);
        names = context.getResources().getStringArray(R.array.filter_types);
        // filterList has no initializer, so it is still null here and this branch runs on every
        // construction.
        if (filterList == null) {
            filterList = new ArrayList<>();
            TypedArray a = context.getResources().obtainTypedArray(R.array.filter_icons);
            // The name array sets the count, so the filter_types field and the icon array must
            // each hold at least that many entries; the field holds six.
            for (int i = 0; i < names.length; i++) {
                // getResourceId gives -1 when the icon array has no resource at i.
                filterList.add(new PhotoFilter(names[i], filter_types[i], a.getResourceId(i, -1)));
            }
            a.recycle();
            setList(filterList);
        }
    }

    /**
     * Although declared after the constructor, this field is set before the constructor body runs,
     * so the array is ready when index i is read. Index 0, ORIGINAL, pairs with the first name.
     */
    private GPUImageFilterTools.FilterType[] filter_types = {
            GPUImageFilterTools.FilterType.ORIGINAL,
            GPUImageFilterTools.FilterType.I_LOMO,
            GPUImageFilterTools.FilterType.I_WALDEN,
            GPUImageFilterTools.FilterType.I_EARLYBIRD,
            GPUImageFilterTools.FilterType.I_SUTRO,
            GPUImageFilterTools.FilterType.I_AMARO};

    @Override
    public FilterImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterImageViewHolder(mInflater.inflate(R.layout.list_filter_photo_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterImageViewHolder holder, int position) {
        PhotoFilter photoFilter = getItem(position);
        holder.rowName.setText(photoFilter.getName());
        holder.rowName.setSelected(photoFilter.isSelected());
        holder.rowImage.setImageUrl("res:///" + photoFilter.getDrawableRes());
    }

    static class FilterImageViewHolder extends RecyclerView.ViewHolder {

        private TextView rowName;
        private JiaSimpleDraweeView rowImage;

        public FilterImageViewHolder(View view) {
            super(view);
            rowImage = (JiaSimpleDraweeView) view.findViewById(R.id.row_image);
            rowName = (TextView) view.findViewById(R.id.row_name);
        }

    }

    /**
     * selectedIndex of -1 means nothing is selected. Choosing 2 and then 4 clears and refreshes
     * row 2, then sets and refreshes row 4; choosing the current index again returns early.
     */
    public void setSelected(int index) {
        if (this.selectedIndex == index) return;
        if (this.selectedIndex != -1) {
            filterList.get(selectedIndex).setSelected(false);
            notifyItemChanged(selectedIndex);
        }
        this.selectedIndex = index;
        filterList.get(selectedIndex).setSelected(true);
        notifyItemChanged(selectedIndex);
    }

    public String getTypeName(int position) {
        // Gives the name at that position, or an empty string when the name array is null or
        // empty.
        return names != null && names.length > 0 ? names[position] : "";
    }
}
