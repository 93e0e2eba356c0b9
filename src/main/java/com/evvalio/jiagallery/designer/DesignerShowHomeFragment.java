/*
 * Extends the user show-home list fragment with a designer header that holds three count fields.
 * The parent drives the flow: it calls initHeaderView for the layout from getHeaderViewResId, then
 * calls dealHeaderData with the owner result. This class finds the three text views, puts a gray
 * font-glyph icon to the left of each, and writes the capped counts.
 */
package com.evvalio.jiagallery.designer;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.showhome.ShowHomeOwnerResult;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.showhome.UserShowHomeListFragment;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

public class DesignerShowHomeFragment extends UserShowHomeListFragment implements View.OnClickListener {

    private TextView tvSuppCount;
    private TextView tvCollectCount;
    private TextView tvRecmdCount;

    public static DesignerShowHomeFragment newInstance(String id) {
        DesignerShowHomeFragment fragment = new DesignerShowHomeFragment();
        Bundle bundle = new Bundle(1);
        // The id is stored under the key userId in the arguments.
        bundle.putString("userId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initHeaderView() {
        // The parent's setup runs first because the header field is read right after it.
        super.initHeaderView();
        this.tvSuppCount = (TextView) this.header.findViewById(R.id.support_count);
        this.tvCollectCount = (TextView) this.header.findViewById(R.id.collect_count);
        this.tvRecmdCount = (TextView) this.header.findViewById(R.id.recmd_count);
        // Each icon is a font glyph drawn as a drawable in gray at the 13 text size and placed to
        // the left of its count.
        TypefaceDrawable tdCollect = new TypefaceDrawable(new TypefaceIcon(
                ContextCompat.getColorStateList(this.context, R.color.gray_99_99),
                "\ue7f9",
                getResources().getDimension(R.dimen.text_size_13)));
        this.tvCollectCount.setCompoundDrawablesWithIntrinsicBounds(tdCollect, null, null, null);
        TypefaceDrawable tdSupp = new TypefaceDrawable(new TypefaceIcon(
                ContextCompat.getColorStateList(this.context, R.color.gray_99_99),
                "\ue838",
                getResources().getDimension(R.dimen.text_size_13)));
        this.tvSuppCount.setCompoundDrawablesWithIntrinsicBounds(tdSupp, null, null, null);
        TypefaceDrawable tdRecmd = new TypefaceDrawable(new TypefaceIcon(
                ContextCompat.getColorStateList(this.context, R.color.gray_99_99),
                "\ue85b",
                getResources().getDimension(R.dimen.text_size_13)));
        this.tvRecmdCount.setCompoundDrawablesWithIntrinsicBounds(tdRecmd, null, null, null);
    }

    @Override
    public void dealHeaderData(ShowHomeOwnerResult bean) {
        if (bean != null) {
            // Each count is capped at 9999 for display, so 12345 shows as 9999 and 42 shows as 42;
            // a null bean leaves the old text in place.
            int voteCount = bean.getVoteTotal() > 9999 ? 9999 : bean.getVoteTotal();
            this.tvSuppCount.setText(voteCount + "");
            int collectCount = bean.getCollectTotal() > 9999 ? 9999 : bean.getCollectTotal();
            this.tvCollectCount.setText(collectCount + "");
            int recmdCount = bean.getGoodTomeTeaTotal() > 9999 ? 9999 : bean.getGoodTomeTeaTotal();
            this.tvRecmdCount.setText(recmdCount + "");
        }
    }

    @Override
    public int getHeaderViewResId() {
        return R.layout.header_showhome_designer;
    }

    @Override
    public String getTitle() {
        return "晒家";
    }
}
