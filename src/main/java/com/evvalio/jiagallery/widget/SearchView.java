/*
 * A search box built in code from an EditText, which fills the row, and a clear button shown only
 * while the box has text. A TextWatcher reports each edit to the OnQueryTextListener unless
 * setQueryText is writing. The keyboard's search action and onSubmitQuery both submit the trimmed
 * text. The clear button empties the box and then calls the OnCloseListener. The boolean results
 * of both listeners are ignored.
 */
package com.evvalio.jiagallery.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search box: a one-line text field and a clear button. Typing reports each change to the
 * OnQueryTextListener; the keyboard's search key or onSubmitQuery reports the text as submitted;
 * the clear button empties the box and asks the OnCloseListener.
 */
public class SearchView extends LinearLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnCloseListener {
        boolean onClose();
    }

    private final EditText queryText;
    private final TextView clearButton;
    private OnQueryTextListener onQueryTextListener;
    private OnCloseListener onCloseListener;
    /**
     * True while setQueryText writes the text, so that change is not reported as typing.
     */
    private boolean settingText;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        queryText = new EditText(context);
        queryText.setSingleLine(true);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        queryText.setTextColor(Color.parseColor("#333333"));
        queryText.setHintTextColor(Color.parseColor("#999999"));
        // Width 0 with weight 1 makes the field take whatever width the clear button leaves.
        addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clearButton = new TextView(context);
        clearButton.setText("×");
        clearButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        clearButton.setTextColor(Color.parseColor("#999999"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        clearButton.setPadding(padding, 0, padding, 0);
        clearButton.setVisibility(GONE);
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        queryText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including setQueryText and clearing, so the clear button
                // always matches whether the box is empty.
                clearButton.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (!settingText && onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }
        });
        queryText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's search action arrives with a null event. A hardware enter
                // key sends a down event and an up event, and only the down submits, so one press
                // submits once; returning true consumes both.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    onSubmitQuery();
                }
                return true;
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box goes through the TextWatcher while settingText is false. The
                // query listener therefore hears onQueryTextChange("") before onClose is called.
                queryText.setText("");
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    public void setQueryHint(CharSequence hint) {
        queryText.setHint(hint);
    }

    /**
     * Writes query into the box, cursor at the end, without reporting it as typing.
     */
    public void setQueryText(String query) {
        settingText = true;
        // The finally block resets the flag even if setText throws, so later typing is still
        // reported.
        try {
            queryText.setText(query);
            // Puts the cursor after the last character; for "cat" the selection is 3.
            queryText.setSelection(queryText.getText().length());
        } finally {
            settingText = false;
        }
    }

    public String getQueryText() {
        return queryText.getText().toString();
    }

    /**
     * Reports the text in the box as submitted; an empty box submits nothing.
     */
    public void onSubmitQuery() {
        // Trimming means "  cat " submits "cat", while a box holding only spaces submits nothing.
        String query = getQueryText().trim();
        if (!TextUtils.isEmpty(query) && onQueryTextListener != null) {
            onQueryTextListener.onQueryTextSubmit(query);
        }
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        queryText.clearFocus();
    }
}
