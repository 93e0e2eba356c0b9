/*
 * Shows search suggestions with the current keyword highlighted in each title. Every literal
 * occurrence of the keyword is wrapped in a green font tag, and the result is rendered with
 * Html.fromHtml.
 */
package com.evvalio.jiagallery.search.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.Html;

import com.selsavex.android.data.entity.search.SearchSuggestItem;
import com.selsavex.android.helper.BaseQuickAdapter;
import com.selsavex.android.helper.BaseViewHolder;
import com.evvalio.jiagallery.R;

import java.util.List;

public class SearchSuggestListAdapter extends BaseQuickAdapter<SearchSuggestItem, BaseViewHolder> {

    private String keyword;

    /**
     * Must be set to a non-null value before rows bind, since String.replace rejects a null
     * target.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchSuggestListAdapter(@LayoutRes int layoutResId, @Nullable List<SearchSuggestItem> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchSuggestItem item) {
        String title = item.getTitle();

        // Title "oak floor" with keyword "oak" becomes "<font color=\"#42BD56\">oak</font> floor".
        title = title.replace(keyword,"<font color=\"#42BD56\">" + keyword + "</font>");

        helper.setText(R.id.text_view1,Html.fromHtml(title));
    }
}
