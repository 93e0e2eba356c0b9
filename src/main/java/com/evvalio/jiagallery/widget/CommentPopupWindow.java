/*
 * Full-screen popup anchored at the bottom that offers copy and delete actions, inflated from
 * popupwindow_comment. The caller's listener receives clicks on copy and delete, while the cancel
 * button and a tap above the menu block dismiss the popup here. setShowDeleteButton hides delete
 * together with its divider, and show places the popup at the bottom of the given view's window.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

public class CommentPopupWindow extends PopupWindow {

    private View mMenuView;
    private TextView copyTv,deleteTv;
    private View divider;
    @SuppressWarnings("deprecation")
    public CommentPopupWindow(Context context,  View.OnClickListener itemsOnClick) {
        super();
        mMenuView = LayoutInflater.from(context).inflate(R.layout.popupwindow_comment, null);
        setContentView(mMenuView);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom_popu);
        // A fully transparent background lets the area above the menu show the screen beneath.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        mMenuView.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Touches that reach the root without a child taking them are consumed. On release, a
        // point above the menu's top edge dismisses: with the menu top at 900 px, a release at y
        // 400 closes the popup and one at y 950 does not.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.layout_menu).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        copyTv = (TextView)mMenuView.findViewById(R.id.copy_tv);
        copyTv.setOnClickListener(itemsOnClick);
        deleteTv = (TextView)mMenuView.findViewById(R.id.delete_tv);
        deleteTv.setOnClickListener(itemsOnClick);
        divider = mMenuView.findViewById(R.id.divider_line);
    }

    /**
     * The divider is toggled with the delete button so no stray line remains when delete is
     * hidden.
     */
    public void setShowDeleteButton(boolean isShow){
        deleteTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        divider.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void show(View view) {
        this.showAtLocation(view,
                Gravity.BOTTOM, 0, 0);
    }

}
