package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * An EditText that reports the back key pressed while the keyboard is still up, so a bottom
 * sheet can close together with the keyboard.
 */
public class MyEditText extends AppCompatEditText {

    private MyEditBackListener listener;

    public interface MyEditBackListener {
        void onBackPresPreIme();
    }

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(MyEditBackListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
            listener.onBackPresPreIme();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
