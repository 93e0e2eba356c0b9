/*
 * Binds timeline steps to rows, picking one of three icons, a text colour and a text weight for
 * each step from its type.
 */
package com.evvalio.jiagallery.diary.adapter;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.diary.TimeLineBean;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;

import java.util.List;

public class WholeCourseDiaryTimeLineAdapter extends BaseQuickAdapter<TimeLineBean, BaseViewHolder> {
    public WholeCourseDiaryTimeLineAdapter(@Nullable List<TimeLineBean> data) {
        super(R.layout.item_timeline, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeLineBean item) {
        helper.setText(R.id.text, item.getName());
        // The type is the index into the step's resource array, so type 2 needs at least three
        // ids; e.g. type 1 shows resID[1] in bold with the dark text colour.
        int type = item.getType();
        TextView text = helper.getView(R.id.text);
        // Types other than 0, 1 and 2 set no icon, colour or weight, so a recycled row keeps
        // whatever its previous step set.
        switch (type) {
            case 0:
                helper.setImageResource(R.id.img,item.getResID()[0]);
                helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.color_333333));
                text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                helper.setImageResource(R.id.img,item.getResID()[1]);
                helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.color_333333));
                text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            // Type 2 uses the lighter colour resource with normal weight.
            case 2:
                helper.setImageResource(R.id.img,item.getResID()[2]);
                helper.setTextColor(R.id.text, mContext.getResources().getColor(R.color.color_cdcdcd));
                text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
        }

        View parent = helper.getView(R.id.parent);

    }

}
