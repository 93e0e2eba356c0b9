/*
 * Builds a full-screen hint in code, with no layout file. It is a vertical, centred column on a
 * dimmed background holding an arrow line, a hint line and a confirm label. The confirm label has
 * no listener of its own. The only click listener sits on the root, so a tap anywhere, including
 * on the label, ends the activity. finish() is overridden so that every close uses the slide
 * animations.
 */
package com.evvalio.jiagallery.designcase;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.jiagallery.R;

/**
 * Shown over the first case a user opens: tells that swiping left and right moves between cases.
 * Any tap closes it.
 */
public class CaseDetailGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xcc000000);

        TextView arrows = new TextView(this);
        arrows.setText("← →");
        arrows.setTextColor(Color.WHITE);
        arrows.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        root.addView(arrows);

        TextView hint = new TextView(this);
        hint.setText("左右滑动，查看更多方案");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(hint);

        TextView ok = new TextView(this);
        ok.setText("我知道了");
        ok.setTextColor(Color.WHITE);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Converts 10 dp to pixels for this screen. At a density of 2.0 that is 20 px, so the
        // label gets 40 px of padding left and right, 20 px top and bottom, and sits 60 px below
        // the hint.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        ok.setPadding(padding * 2, padding, padding * 2, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding * 3;
        root.addView(ok, params);

        // The label is not clickable, so its taps fall through to this root listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(root);
    }

    /**
     * overridePendingTransition comes right after super.finish so the slide animations apply to
     * this exit. This holds whether the exit comes from the tap or from any other call to finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
    }
}
