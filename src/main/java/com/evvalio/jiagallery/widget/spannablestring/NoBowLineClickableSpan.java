/*
 * A clickable text span that paints its text in the color given at construction, with no
 * underline, and shows a short fixed toast when tapped.
 */
package com.evvalio.jiagallery.widget.spannablestring;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * func:无下划线
 */
@NBSInstrumented
public class NoBowLineClickableSpan extends ClickableSpan {

    private Context context;
    /**
     * An ARGB color value applied to the paint as is, not a resource id.
     */
    int color;

    public NoBowLineClickableSpan(Context context, int color) {
        this.context = context;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setColor(color);
        ds.setUnderlineText(false);

    }


    @Override
    public void onClick(View view) {
        // The enter and exit hooks bracket the click so instrumentation can record it, and the
        // exit call has to follow whatever runs between them.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        Toast.makeText(context, "gogogo", Toast.LENGTH_SHORT).show();
        NBSActionInstrumentation.onClickEventExit();
    }
}
