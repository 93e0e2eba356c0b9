/*
 * Binds the label dialog's sectioned rows. Header rows show the section title, and label rows show
 * a checkbox named after the label. A label row's background and delete marker follow the Label's
 * selected flag. Checking a box writes the new state back to the Label and, when an ItemChecker is
 * set, reports the row position and state to it.
 */
package com.evvalio.jiagallery.label.adapter;

import android.widget.CompoundButton;

import com.selsavex.android.data.entity.home.Label;
import com.selsavex.android.data.entity.label.LabelSection;
import com.selsavex.android.helper.BaseSectionQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;

import java.util.List;

public class LabelListAdapter extends BaseSectionQuickAdapter<LabelSection, BaseViewHolder> {

    /**
     * Optional callback, null until setItemChecker is called. Check changes are still written to
     * the Label when it is absent.
     */
    private ItemChecker itemChecker;

    public LabelListAdapter(List<LabelSection> list) {
        super(R.layout.grid_row_lable_item_layout, R.layout.list_row_label_head_item, list);
    }

    public interface ItemChecker {
        void onItemCheck(int position, boolean isCheck);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, LabelSection item) {
        helper.setText(R.id.row_title, item.header);
    }

    @Override
    protected void convert(final BaseViewHolder helper, LabelSection item) {
        // `t` holds the Label of a non-header section entry.
        final Label label = item.t;
        helper.setOnCheckedChangeListener(R.id.check_box, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Keeps the model flag in step with the checkbox, so a recycled or rebound row
                // shows the same state.
                label.setSelected(isChecked);
                if (isChecked) {
                    helper.setBackgroundRes(R.id.check_box, R.drawable.shape_while_rectangle_42bd56_6);
                    helper.setVisible(R.id.delete, true);

                } else {
                    helper.setVisible(R.id.delete, false);
                    helper.setBackgroundRes(R.id.check_box, R.drawable.shape_rectangle_f5f5f5_6);
                }
                if (itemChecker != null) {
                    // Reports the holder's position at the time of the change, not the position it
                    // had when it was bound.
                    itemChecker.onItemCheck(helper.getPosition(), isChecked);
                }
            }
        });
        helper.setText(R.id.check_box, label.getName());

        // The style is set from the model on every bind because row views are reused for different
        // labels.
        if (label.isSelected()) {
            helper.setBackgroundRes(R.id.check_box, R.drawable.shape_while_rectangle_42bd56_6);
            helper.setChecked(R.id.check_box, true);
            helper.setVisible(R.id.delete, true);
        } else {
            helper.setVisible(R.id.delete, false);
            helper.setChecked(R.id.check_box, false);
            helper.setBackgroundRes(R.id.check_box, R.drawable.shape_rectangle_f5f5f5_6);
        }
    }

    public void setItemChecker(ItemChecker itemChecker) {
        this.itemChecker = itemChecker;
    }
}
