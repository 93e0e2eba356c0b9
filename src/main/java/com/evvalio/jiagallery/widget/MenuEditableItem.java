/*
 * Turns the form row's right-hand value into a single-line, borderless input field and passes its
 * text to one listener. MenuItem's setup calls createRightView while the base constructor runs, so
 * the right view is already an EditText when any constructor here returns; that is what makes the
 * cast in getRightView hold. setOnTextChangeListener attaches one watcher on first use, and that
 * watcher looks up the current listener on every edit.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A form row whose right side is an input field.
 */
public class MenuEditableItem extends MenuItem {

    /**
     * Told the input's whole text after every change.
     */
    public interface TextChangeListener {
        void textChange(String text);
    }

    private TextChangeListener textChangeListener;
    /**
     * Set once the watcher is attached, so repeated listener calls never stack watchers.
     */
    private boolean watching;

    public MenuEditableItem(Context context) {
        super(context);
    }

    public MenuEditableItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuEditableItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected TextView createRightView(Context context) {
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setBackground(null);
        return editText;
    }

    @Override
    public EditText getRightView() {
        return (EditText) super.getRightView();
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        // The watcher is added once; later calls only swap the listener it reports to.
        if (!watching) {
            watching = true;
            getRightView().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // With a null listener set later, edits are ignored while the watcher stays
                    // attached.
                    if (textChangeListener != null) {
                        textChangeListener.textChange(s.toString());
                    }
                }
            });
        }
        this.textChangeListener = listener;
    }
}
