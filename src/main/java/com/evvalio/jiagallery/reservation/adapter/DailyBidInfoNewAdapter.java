package com.evvalio.jiagallery.reservation.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.evvalio.jiagallery.BaseDailyInfoAdapter;
import com.selsavex.android.data.entity.DailyInfoItem;

/**
 * Today's free-design requests on the reservation form: who (city, name), the house area, the
 * masked phone and how long ago.
 */
public class DailyBidInfoNewAdapter extends BaseDailyInfoAdapter {

    public DailyBidInfoNewAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindChildViewHolder(DailyInfoViewHolder holder, int position) {
        DailyInfoItem item = getItem(position);
        holder.rowName.setText(DailyBidInfoAdapter.join(item.getCity(), item.getName()));
        holder.rowSubName.setText(TextUtils.isEmpty(item.getArea()) ? "" : item.getArea());
        holder.phone.setText(item.getPhone());
        holder.time.setText(TextUtils.isEmpty(item.getTime()) ? "" : item.getTime() + " 预约了免费设计");
    }
}
