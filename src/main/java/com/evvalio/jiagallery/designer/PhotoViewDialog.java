/*
 * Shows one image from a URL in a dialog. The public constructor stores the URL, and onCreate
 * inflates the layout and loads that URL into the image view. Tapping the image dismisses the
 * dialog.
 */
package com.evvalio.jiagallery.designer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

@NBSInstrumented
public class PhotoViewDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Set only by the two-argument public constructor. The protected constructors leave it null,
     * and onCreate still passes it to setImageUrl unchanged.
     */
    private String photoUrl;
    private JiaSimpleDraweeView imageView;

    public PhotoViewDialog(Context context, String imageUrl) {
        super(context);
        photoUrl = imageUrl;
    }

    protected PhotoViewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PhotoViewDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_dialog);
        // The lookup has to come after setContentView, because before that the dialog has no view
        // hierarchy to search.
        imageView = (JiaSimpleDraweeView) findViewById(R.id.image_view);
        imageView.setOnClickListener(this);
        imageView.setImageUrl(photoUrl);
        // A ratio of 1 asks the drawee view for equal width and height.
        imageView.setAspectRatio(1);
        // Edits the window's attribute object so the dialog spans the full screen width and is
        // only as tall as its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;// 控制对话框的宽度
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;// 控制对话框的高度
    }

    @Override
    public void onClick(View view) {
        // The enter and exit instrumentation calls bracket dismiss, so the click is recorded
        // around the dismissal.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
