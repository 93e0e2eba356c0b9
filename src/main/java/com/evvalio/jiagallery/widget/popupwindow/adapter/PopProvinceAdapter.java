package com.evvalio.jiagallery.widget.popupwindow.adapter;

import android.support.v4.content.ContextCompat;

import com.selsavex.android.data.entity.city.ProvinceBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;

import java.util.List;

/**
 * The provinces of the province and city menu; the selected one is highlighted. Taps on the
 * name reach the menu as child clicks on R.id.text_view.
 */
public class PopProvinceAdapter extends BaseQuickAdapter<ProvinceBean, BaseViewHolder> {

    public PopProvinceAdapter(List<ProvinceBean> data) {
        super(R.layout.item_pop_province, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceBean item) {
        helper.setText(R.id.text_view, item.getProCn());
        helper.setTextColor(R.id.text_view, ContextCompat.getColor(mContext,
                item.isSelect() ? R.color.color_42bd56 : R.color.color_333333));
        helper.setBackgroundRes(R.id.text_view, item.isSelect() ? R.color.white : R.color.txt_bg);
        helper.getView(R.id.text_view).setSelected(item.isSelect());
        helper.addOnClickListener(R.id.text_view);
    }
}
