/*
 * Dialog that offers to open the WeChat app. On creation it makes an API handle, inflates its
 * layout, registers itself as the click listener for the confirm and cancel buttons, and sets a
 * tinted font icon as the title's left drawable. Confirming opens WeChat and closes the dialog,
 * while cancelling only closes it.
 */
package com.evvalio.jiagallery.mine.center;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

@NBSInstrumented
public class AttentionZmzxDialog extends AlertDialog implements View.OnClickListener{
    private IWXAPI iwxapi;
    private Button ok;
    private Button cancel;

    public AttentionZmzxDialog(Context context) {
        super(context);
    }

    public AttentionZmzxDialog(Context context, int theme) {
        super(context, theme);
    }

    public AttentionZmzxDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is built in onCreate with the application context. The buttons only exist
        // after the layout is set below, so onClick can never run before the handle exists.
        iwxapi = WXAPIFactory.createWXAPI(getContext().getApplicationContext(),"YOUR_WECHAT_APP_ID",false);
        setContentView(R.layout.layout_attention_zmzx_dialg);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);

        TextView title = (TextView)findViewById(R.id.title);
        // The icon is drawn from a font glyph, colored by this color state list and sized by the
        // 24 text-size dimension, and it goes to the left of the title text.
        ColorStateList color = getContext().getResources().getColorStateList(R.color.icon_66cc00);
        TypefaceIcon icon = new TypefaceIcon(color,"",getContext().getResources().getDimension(R.dimen.text_size_24));
        title.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(icon),null,null,null);
    }


    @Override
    public void onClick(View v) {
        // These enter and exit calls wrap the handler for click instrumentation. Every path
        // through the switch reaches the exit call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch(v.getId()){
            case R.id.btn_ok:
                iwxapi.openWXApp();
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
