/*
 * Bottom-anchored share popup. Its two share buttons send clicks to a caller-supplied listener,
 * and its cancel text closes the popup through its own onClick. show places it at the bottom of
 * the parent's window and fades the host activity window's alpha from 1 to 0.5 over 300 ms;
 * dismiss removes it and fades back. The constructor's context must be an Activity, because the
 * alpha is written to that activity's window.
 */
package com.evvalio.jiagallery.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;

@NBSInstrumented
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Alpha the host window fades to while the popup is open; the show and dismiss animators both
     * use it as an end point.
     */
    private float mShowAlpha = 0.5f;
    private Context mContext;

    public SharePopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        mContext = context;
        View conentView = View.inflate(context, R.layout.popupwindow_share, null);

        ((TextView) conentView.findViewById(R.id.tv_cancel)).setOnClickListener(this);
        this.setContentView(conentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom_popu);

        // A non-null background together with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x33000000);
        this.setBackgroundDrawable(dw);

        this.setOutsideTouchable(true);
        Button btnWechat = (Button) conentView.findViewById(R.id.btn_wechat);
        Button btnMoments = (Button) conentView.findViewById(R.id.btn_wechatmoments);
        // The share buttons do not close the popup themselves; only the cancel text is wired to
        // this class's onClick.
        btnWechat.setOnClickListener(listener);
        btnMoments.setOnClickListener(listener);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Registered only on the cancel text, so it always just closes the popup.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        showAnimator().start();
    }

    @Override
    public void dismiss() {
        // Runs for every close, including outside touches and back, so the window fade-back runs
        // whichever way the popup closes.
        super.dismiss();
        dismissAnimator().start();
    }

    private ValueAnimator showAnimator() {
        // Fades from fully opaque (1) down to mShowAlpha (0.5); each frame writes the value to the
        // host window.
        ValueAnimator va = ValueAnimator.ofFloat(1f, mShowAlpha);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(alpha);
            }
        });
        va.setDuration(300);
        return va;
    }

    private ValueAnimator dismissAnimator() {
        ValueAnimator va = ValueAnimator.ofFloat(mShowAlpha, 1f);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                setWindowBackgroundAlpha(alpha);
            }
        });
        va.setDuration(300);
        return va;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Casts the context to Activity, so any other Context type fails here on the first animation
     * frame. Each frame adds dim-behind, sets a black window background and writes the new alpha
     * into the window attributes.
     */
    private void setWindowBackgroundAlpha(float alpha) {
        Window window = ((Activity)getContext()).getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawableResource(android.R.color.black);
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

}
