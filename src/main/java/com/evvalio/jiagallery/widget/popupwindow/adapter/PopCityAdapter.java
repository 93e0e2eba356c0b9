package com.evvalio.jiagallery.widget.popupwindow.adapter;

import android.support.v4.content.ContextCompat;

import com.selsavex.android.data.entity.city.CityBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;

import java.util.List;

/**
 * The cities of the chosen province in the province and city menu; the selected one is
 * highlighted. Taps on the name reach the menu as child clicks on R.id.text_view.
 */
public class PopCityAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    public PopCityAdapter(List<CityBean> data) {
        super(R.layout.item_pop_city, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityBean item) {
        helper.setText(R.id.text_view, item.getCityCn());
        helper.setTextColor(R.id.text_view, ContextCompat.getColor(mContext,
                item.isSelect() ? R.color.color_42bd56 : R.color.color_333333));
        helper.getView(R.id.text_view).setSelected(item.isSelect());
        helper.addOnClickListener(R.id.text_view);
    }
}
