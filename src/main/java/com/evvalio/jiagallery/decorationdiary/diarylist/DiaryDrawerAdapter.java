/*
 * Builds the rows of a list of DiaryDecoration entries as plain TextViews. A recycled row is
 * reused when it is a TextView, and a padded row is built otherwise. Each row shows the entry
 * name, plus a day count when time is positive. Its colour comes from comparing its position with
 * selectedPosition, so callers must redraw the list after changing that field for the highlight to
 * move.
 */
package com.evvalio.jiagallery.decorationdiary.diarylist;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.evvalio.jiagallery.AdapterBase;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.model.DiaryDecoration;

/**
 * Stage list of the diary drawer; the row at selectedPosition is drawn in green.
 */
public class DiaryDrawerAdapter extends AdapterBase<DiaryDecoration> {

    /**
     * Defaults to the first row. A value outside the item range leaves every row in color_333333.
     */
    public int selectedPosition = 0;

    public DiaryDrawerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // instanceof is also false for a null convertView, so each new slot gets a freshly built
        // row.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_14);
            // The left padding is double the other sides. For example, a padding_14 of 14 px gives
            // 28 px on the left and 14 px on the top, right and bottom.
            textView.setPadding(padding * 2, padding, padding, padding);
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_15));
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        DiaryDecoration decoration = getItem(position);
        // Stage entries carry their day count; the overview and graduation entries have none.
        textView.setText(decoration.time > 0 ? decoration.name + "  第" + decoration.time + "天" : decoration.name);
        textView.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.color_42bd56
                : R.color.color_333333));
        return textView;
    }
}
