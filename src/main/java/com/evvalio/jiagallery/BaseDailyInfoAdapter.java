/*
 * Recycler adapter base for DailyInfoItem rows. It inflates one shared row layout into a holder
 * that caches four text views, and leaves all binding to subclasses through onBindChildViewHolder.
 */
package com.evvalio.jiagallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavex.android.data.entity.DailyInfoItem;

public abstract class BaseDailyInfoAdapter extends BaseRecyclerAdapter<DailyInfoItem, BaseDailyInfoAdapter.DailyInfoViewHolder> {

    public BaseDailyInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public DailyInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. mInflater is the
        // inflater inherited from BaseRecyclerAdapter.
        return new DailyInfoViewHolder(mInflater.inflate(R.layout.layout_daily_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DailyInfoViewHolder holder, int position) {
        // Binding is passed on unchanged, so each subclass decides which DailyInfoItem fields fill
        // the four views for a position.
        onBindChildViewHolder(holder, position);
    }

    protected abstract void onBindChildViewHolder(DailyInfoViewHolder holder, int position);

    static public class DailyInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView rowName;
        public TextView rowSubName;
        public TextView phone;
        public TextView time;

        public DailyInfoViewHolder(View itemView) {
            super(itemView);
            // The field names do not match the view ids. rowName shows R.id.city, and rowSubName
            // shows R.id.area.
            rowName = (TextView) itemView.findViewById(R.id.city);
            rowSubName = (TextView) itemView.findViewById(R.id.area);
            phone = (TextView) itemView.findViewById(R.id.phone);
            time = (TextView) itemView.findViewById(R.id.time);
        }

    }
}
