/*
 * Shows a three-step progress indicator by inflating one layout, then switching the enabled state
 * of the second and third step views and the visibility of two connector lines. Each constructor
 * leads to the three-argument one. That constructor inflates the layout, caches its child views
 * and resets the display to step 0. After that, setStep maps a step number onto the cached views,
 * and stepValue records the last step applied.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

/**
 * 步骤指示组件
 */

public class StepView extends LinearLayout {

    /**
     * Connector lines between steps; the step logic changes only line2 and line3, so line1 keeps
     * the visibility set in the layout.
     */
    private View line1;
    private View line2;
    private View line3;

    private TextView tvStep1Img;
    private TextView tvStep2Img;
    private TextView tvStep3Img;
    private TextView tvStep1Txt;
    private TextView tvStep2Txt;
    private TextView tvStep3Txt;

    private Context context;
    /**
     * Last applied step, visible within the package; setStep resets it to 0 whenever it gets an
     * out-of-range value.
     */
    int stepValue = 0;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setOrientation(LinearLayout.HORIZONTAL);
        initView();
    }

    private void initView() {
        // With no parent given, the root layout params from the XML are dropped, so the
        // MATCH_PARENT by WRAP_CONTENT params passed to addView below decide the size.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_step_view, null, true);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        line3 = view.findViewById(R.id.line3);

        tvStep1Img = (TextView) view.findViewById(R.id.tv_setp1_img);
        tvStep2Img = (TextView) view.findViewById(R.id.tv_setp2_img);
        tvStep3Img = (TextView) view.findViewById(R.id.tv_setp3_img);

        tvStep1Txt = (TextView) view.findViewById(R.id.tv_setp1_txt);
        tvStep2Txt = (TextView) view.findViewById(R.id.tv_setp2_txt);
        tvStep3Txt = (TextView) view.findViewById(R.id.tv_setp3_txt);

        this.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Must run after the views are cached, because initStep dereferences every one of them.
        initStep();
    }

    private void initStep() {
        // Step 0 state: both connector lines visible and steps two and three disabled; step one is
        // never disabled anywhere, so it always shows as reached.
        stepValue = 0;
        line2.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);
        tvStep2Img.setEnabled(false);
        tvStep2Txt.setEnabled(false);
        tvStep3Img.setEnabled(false);
        tvStep3Txt.setEnabled(false);
    }

    /**
     * 设置当前步骤
     * @param stepValue 步骤值，0、1、2，其他值按0处理
     */
    public void setStep(int stepValue) {
        this.stepValue = stepValue;
        switch (this.stepValue) {
            case 0:
                initStep();
                break;
            case 1:
                // Step 1 hides line2 and enables step two while step three stays disabled; each
                // branch sets all six views, so the result never depends on the previous step.
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.VISIBLE);
                tvStep2Img.setEnabled(true);
                tvStep2Txt.setEnabled(true);
                tvStep3Img.setEnabled(false);
                tvStep3Txt.setEnabled(false);
                break;
            case 2:
                line2.setVisibility(View.INVISIBLE);
                line3.setVisibility(View.INVISIBLE);
                tvStep2Img.setEnabled(true);
                tvStep2Txt.setEnabled(true);
                tvStep3Img.setEnabled(true);
                tvStep3Txt.setEnabled(true);
                break;
            // Any other value, e.g. 3 or -1, is first stored and then overwritten with 0 by
            // initStep, so stepValue never keeps an out-of-range number.
            default:
                initStep();
                break;
        }
    }
}
