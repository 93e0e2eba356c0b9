/*
 * Edit text whose right compound drawable works as a clear button. init picks the icon and hides
 * it. Focus and text callbacks, both registered on the view itself, show the icon only while the
 * field has focus and is non-empty. onTouchEvent treats a release over the icon's column as a
 * request to empty the field. The hasFocus field carries the focus state from onFocusChange to
 * onTextChanged.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.EditTextChangeListener;

/**
 * An edit text with a clear button at its right end, shown while it has focus and text; a tap
 * on the button empties it. Text and focus changes are passed on to an EditTextChangeListener.
 */
public class ClearAppCompatEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;
    private EditTextChangeListener mEditTextChangeListener;

    public ClearAppCompatEditText(Context context) {
        this(context, null);
    }

    public ClearAppCompatEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable; one set in XML is used in preference to the default
        // resource.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.img_cm_del);
        }
        if (mClearDrawable != null) {
            // setCompoundDrawables needs bounds. The icon side is 1.2 times the text size, so a
            // text size of 42px gives 50px.
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(false);
        // Because the view registers itself here, a later setOnFocusChangeListener call would
        // replace it and stop the icon from updating on focus changes.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setEditTextTextChangeListener(EditTextChangeListener listener) {
        this.mEditTextChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a release counts, and only while the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon column runs from the width minus the total right padding to the width minus
            // the plain right padding. For a 300px view with 70 and 10, that is x between 230 and
            // 290.
            int right = getWidth() - getTotalPaddingRight();
            boolean touchable = event.getX() > right && event.getX() < getWidth() - getPaddingRight();
            if (touchable) {
                // Clearing goes through the text watcher, which hides the icon and notifies the
                // listener.
                setText("");
                // Consuming the release keeps it from reaching the normal edit text handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        // The icon shows on focus only if text is already present; losing focus always hides it.
        setClearIconVisible(hasFocus && getText() != null && getText().length() > 0);
        if (mEditTextChangeListener != null) {
            mEditTextChangeListener.onFocusChange(v, hasFocus);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are kept as they are.
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus the icon stays hidden, even when text is set from code.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, including the clear done by a tap on the icon.
        if (mEditTextChangeListener != null) {
            mEditTextChangeListener.textChangeListener();
        }
    }
}
