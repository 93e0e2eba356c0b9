/*
 * Builds a black, centred page in code with a question and a button that opens the quote form as a
 * child dialog. newInstance stores the design case, if there is one, as a JSON string in the
 * arguments, and onCreate parses it back into a new DesignCase. The case therefore survives
 * re-creation through the arguments alone. At click time the handler picks the form's source and
 * entity id based on whether that case is present.
 */
package com.evvalio.jiagallery.designcase.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvalio.jiagallery.diary.DiaryBrowDialogFragment;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;

/**
 * The last page of a picture browser: asks what a home like this costs and opens the quote form.
 * With a design case the request carries the case (source 1); without one it is a plain quote
 * request from a browser (source 34).
 */
public class CaseQuoteFragment extends Fragment {

    /**
     * This key is absent from the arguments when newInstance received a null case.
     */
    private static final String ARG_CASE = "design_case";

    private DesignCase designCase;

    public static CaseQuoteFragment newInstance(DesignCase designCase) {
        CaseQuoteFragment fragment = new CaseQuoteFragment();
        // A bundle is always set, even if empty, so onCreate usually finds a bundle with no key
        // rather than no bundle at all.
        Bundle args = new Bundle();
        if (designCase != null) {
            // fastjson turns the case into a String, so the bundle holds only text and DesignCase
            // needs no Bundle-specific interface.
            args.putString(ARG_CASE, JSON.toJSONString(designCase));
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing bundle and a missing key both end as a null designCase, which the click
        // handler treats as a plain quote request.
        String json = getArguments() == null ? null : getArguments().getString(ARG_CASE);
        designCase = json == null ? null : JSON.parseObject(json, DesignCase.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);

        TextView question = new TextView(getActivity());
        question.setText("喜欢这样的家？");
        question.setTextColor(Color.WHITE);
        question.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        root.addView(question);

        TextView button = new TextView(getActivity());
        button.setText("免费获取装修报价");
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setBackgroundColor(0xff42bd56);
        // Converts 12 dp to pixels. At a density of 3.0 that is 36 px, giving 72 px of padding
        // left and right, 36 px top and bottom, and a 72 px top margin.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        button.setPadding(padding * 2, padding, padding * 2, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding * 2;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is made at click time from the field that onCreate set.
                DiaryBrowDialogFragment fragment = designCase != null
                        ? DiaryBrowDialogFragment.newInstance("1", designCase.getId())
                        : DiaryBrowDialogFragment.newInstance("34", "");
                // Shown through the child fragment manager, so the dialog is tied to this page.
                // The tag "quote" names it in that manager.
                fragment.show(getChildFragmentManager().beginTransaction(), "quote");
            }
        });
        root.addView(button, params);
        return root;
    }
}
