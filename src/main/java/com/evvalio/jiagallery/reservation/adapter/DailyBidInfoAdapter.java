/*
 * Fills each row of a daily information list from the DailyInfoItem at its position, writing four
 * text views of the holder. The title joins city and name; the area, phone and time are shown
 * exactly as the item holds them.
 */
package com.evvalio.jiagallery.reservation.adapter;

import android.content.Context;

import com.evvalio.jiagallery.BaseDailyInfoAdapter;
import com.selsavex.android.data.entity.DailyInfoItem;

/**
 * Today's requests on the supervision and fund-guarantee forms: city and name, area, the masked
 * phone and when.
 */
public class DailyBidInfoAdapter extends BaseDailyInfoAdapter {

    public DailyBidInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindChildViewHolder(DailyInfoViewHolder holder, int position) {
        DailyInfoItem item = getItem(position);
        holder.rowName.setText(join(item.getCity(), item.getName()));
        holder.rowSubName.setText(item.getArea());
        holder.phone.setText(item.getPhone());
        holder.time.setText(item.getTime());
    }

    /**
     * Skips a null city and an empty or null name. It adds a space only when both parts are
     * present. For example, ("Hangzhou", "Li") gives "Hangzhou Li", (null, "Li") gives "Li", and
     * ("Hangzhou", "") gives "Hangzhou".
     */
    static String join(String city, String name) {
        StringBuilder builder = new StringBuilder();
        if (city != null) {
            builder.append(city);
        }
        if (name != null && name.length() > 0) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(name);
        }
        return builder.toString();
    }
}
