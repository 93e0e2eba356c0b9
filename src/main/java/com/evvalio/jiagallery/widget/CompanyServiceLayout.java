/*
 * Lists service lines under a title view that every constructor adds as child 0. setAdapter writes
 * the adapter's strings into the children after the title. It reuses existing TextViews, inflates
 * company_service_item for missing ones and removes leftovers, so after a non-empty adapter the
 * child count is the item count plus one.
 */
package com.evvalio.jiagallery.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

import java.util.List;

public class CompanyServiceLayout extends LinearLayout {
    private ServiceAdapter adapter;
    private TextView title;

    /**
     * This layout reads only getItem and getCount.
     */
    public interface ServiceAdapter {
        String getItem(int index);

        int getCount();

        void setList(List<String> content);

        List<String> getList();

    }

    public void setAdapter(ServiceAdapter adapter) {
        // A null or empty adapter hides the layout and returns early, keeping the previous rows
        // and adapter in place.
        if (adapter == null || adapter.getCount() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.adapter = adapter;
        TextView textView;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Child i + 1 holds item i because index 0 is the title; every child past the title is
            // cast to TextView.
            textView = (TextView) getChildAt(i + 1);
            if (getChildAt(i+1) == null) {
                textView = (TextView) inflate(getContext(), R.layout.company_service_item, null);
            }
            textView.setText(adapter.getItem(i));
            // reused children are already attached
            if (textView.getParent() == null) {
                addView(textView);
            }
        }
        // Trims rows left from a longer earlier list; e.g. 6 children and 3 items remove 2 views
        // starting at index 4.
        if (getChildCount() > adapter.getCount() + 1){
            removeViews(adapter.getCount() + 1, getChildCount() - adapter.getCount() - 1);
        }
    }

    public CompanyServiceLayout(Context context) {
        super(context);
        initTitle();

    }

    public CompanyServiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTitle();
    }

    public CompanyServiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTitle();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CompanyServiceLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTitle();
    }

    /**
     * Runs in every constructor, before any setAdapter call, which relies on the title being child
     * 0.
     */
    private void initTitle(){
        title = (TextView) View.inflate(getContext(), R.layout.company_service_title, null);
        addView(title);
    }
}
