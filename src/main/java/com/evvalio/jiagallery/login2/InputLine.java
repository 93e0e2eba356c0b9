/*
 * Drives one input row view, an EditText with a left icon and a right clear/ok icon, from a
 * five-value status. Focus changes and text edits set the status and call invalidate, which
 * recolours the icons and the row background. Losing focus also runs the Validator and calls its
 * onPass or onError. As an Observable, it notifies observers after every text change and through
 * updateObservers, so other code can recompute state such as a button's enabled flag. The
 * validator is DEFAULT_VALIDATOR until setValidator replaces it.
 */
package com.evvalio.jiagallery.login2;

import android.graphics.PorterDuff;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

import java.util.Observable;

public class InputLine extends Observable implements Validatable {


    /**
     * ARGB colours applied with PorterDuff SRC_IN, so each icon keeps its shape but takes this
     * colour.
     */
    static final int COLOR_GREEN = 0xFF76B330, COLOR_GRAY = 0xFFD7D7D7, COLOR_RED = 0xFFFF3300;


    /**
     * Right-icon images: clean is shown while typing or in error, and ok after a passing focus
     * loss.
     */
    @DrawableRes
    private int clean, ok;

    /**
     * Accepts any input, null included. With it, any field that loses focus, even an empty one,
     * becomes STATUS_VALIDATE_OK.
     */
    static final Validator DEFAULT_VALIDATOR = new Validator(0) {
        @Override
        public boolean isValid(@Nullable CharSequence input) {
            return true;
        }
    };

    /**
     * INPUT_NULL means the field is empty after gaining focus or after an edit. INPUT means text
     * is present. VALIDATE_OK and VALIDATE_ERR are the results of the check made on focus loss.
     */
    public static final int STATUS_DEFAULT = 0,
            STATUS_INPUT_NULL = 1,
            STATUS_INPUT = 2,
            STATUS_VALIDATE_OK = 3,
            STATUS_VALIDATE_ERR = 4;
    private final View view;
    private final EditText editText;
    private final ImageView drawableLeft, drawableRight;

    private Validator validator = DEFAULT_VALIDATOR;
    private int status = STATUS_DEFAULT;
    private OnStatusChangedListener onStatusChangedListener;

    public InputLine(View view, @DrawableRes int drawableLeftId) {
        this.view = view;

        clean = R.drawable.icon_clean;
        ok = R.drawable.icon_validate_ok;

        // One listener serves both the row and the right icon. A click on the icon clears the text
        // only if the field is focused or in error, and any click then focuses the field. Clearing
        // fires afterTextChanged, which sets STATUS_INPUT_NULL.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (v.getId() == R.id.drawable_right) {
                    if (editText.hasFocus() || status == STATUS_VALIDATE_ERR) {
                        editText.setText("");
                    }
                }
                editText.requestFocus();
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        view.setOnClickListener(onClickListener);

        // The row must contain views with these ids; if one is missing, the calls below throw
        // NullPointerException.
        editText = (EditText) view.findViewById(android.R.id.input);
        drawableLeft = (ImageView) view.findViewById(R.id.drawable_left);
        drawableLeft.setImageResource(drawableLeftId);

        drawableRight = (ImageView) view.findViewById(R.id.drawable_right);
        drawableRight.setImageResource(clean);
        drawableRight.setColorFilter(COLOR_GRAY, PorterDuff.Mode.SRC_IN);
        // Starts hidden; invalidate shows it again according to status.
        drawableRight.setVisibility(View.INVISIBLE);
        drawableRight.setOnClickListener(onClickListener);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus gain, status depends only on whether the field is empty. On loss, the
                // validator decides: "abc" under the password validator is invalid and non-empty,
                // so it becomes VALIDATE_ERR and onError runs. An empty invalid field goes to
                // DEFAULT without any validator callback.
                if (hasFocus) {
                    if (TextUtils.isEmpty(editText.getText())) {
                        status = STATUS_INPUT_NULL;
                    } else {
                        status = STATUS_INPUT;
                    }
                } else {
                    if (validate()) {
                        status = STATUS_VALIDATE_OK;
                        validator.onPass();
                    } else {
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            status = STATUS_VALIDATE_ERR;
                            validator.onError(validator.getErrorMessage());
                        } else {
                            status = STATUS_DEFAULT;
                        }
                    }
                }
                // Status is assigned directly here, not through setStatus, so
                // onStatusChangedListener is not told.
                invalidate();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setChanged is required, since java.util.Observable only delivers after it.
                // Observers run before the status below is updated.
                setChanged();
                notifyObservers();
                // Any edit moves to INPUT_NULL or INPUT, even from VALIDATE_OK or VALIDATE_ERR;
                // the validation look returns only on the next focus loss.
                if (TextUtils.isEmpty(s)) {
                    status = STATUS_INPUT_NULL;
                } else {
                    status = STATUS_INPUT;
                }
                invalidate();
            }
        });

        // First paint, in STATUS_DEFAULT.
        invalidate();
    }


    public void setValidator(Validator validator) {
        // Passing the current instance does nothing, and null restores DEFAULT_VALIDATOR.
        if (validator == this.validator) {
            return;
        }
        this.validator = validator == null ? DEFAULT_VALIDATOR : validator;
        invalidate();
    }

    /**
     * Only this path notifies the status listener, and only when the value actually changes.
     */
    public void setStatus(int status) {
        if (this.status == status) {
            return;
        }
        this.status = status;
        invalidate();
        if (onStatusChangedListener != null) {
            onStatusChangedListener.onStatusChanged(status);
        }
    }

    /**
     * Repaints from status alone; a value outside the five constants leaves the views as they are.
     * The row view must have a background, since every branch tints it. In DEFAULT, the left icon
     * is green only while the field has focus.
     */
    public void invalidate() {
        switch (status) {
            case STATUS_DEFAULT:
                drawableLeft.setColorFilter(editText.hasFocus() ? COLOR_GREEN : COLOR_GRAY,
                        PorterDuff.Mode.SRC_IN);
                drawableRight.setVisibility(View.INVISIBLE);
                view.getBackground().setColorFilter(0xFFEEEEEE, PorterDuff.Mode.SRC_IN);
                break;
            case STATUS_INPUT_NULL:
                drawableLeft.setColorFilter(COLOR_GREEN, PorterDuff.Mode.SRC_IN);
                drawableRight.setVisibility(View.INVISIBLE);
                view.getBackground().setColorFilter(COLOR_GREEN, PorterDuff.Mode.SRC_IN);
                break;
            case STATUS_INPUT:
                drawableLeft.setColorFilter(COLOR_GREEN, PorterDuff.Mode.SRC_IN);
                drawableRight.setImageResource(clean);
                drawableRight.setColorFilter(COLOR_GRAY, PorterDuff.Mode.SRC_IN);
                drawableRight.setVisibility(View.VISIBLE);
                view.getBackground().setColorFilter(COLOR_GREEN, PorterDuff.Mode.SRC_IN);
                break;
            case STATUS_VALIDATE_OK:
                drawableLeft.setColorFilter(COLOR_GRAY, PorterDuff.Mode.SRC_IN);
                drawableRight.setImageResource(ok);
                drawableRight.setColorFilter(COLOR_GREEN, PorterDuff.Mode.SRC_IN);
                drawableRight.setVisibility(View.VISIBLE);
                view.getBackground().setColorFilter(0xFFEEEEEE, PorterDuff.Mode.SRC_IN);
                break;
            case STATUS_VALIDATE_ERR:
                drawableLeft.setColorFilter(COLOR_RED, PorterDuff.Mode.SRC_IN);
                drawableRight.setImageResource(clean);
                drawableRight.setColorFilter(COLOR_GRAY, PorterDuff.Mode.SRC_IN);
                // In error, the clear icon hides once the text is empty, since there is nothing to
                // clear.
                drawableRight.setVisibility(TextUtils.isEmpty(editText.getText()) ?
                        View.INVISIBLE : View.VISIBLE);
                view.getBackground().setColorFilter(COLOR_RED, PorterDuff.Mode.SRC_IN);
                break;

        }
    }

    public void setOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        this.onStatusChangedListener = onStatusChangedListener;
    }

    @Override
    public boolean validate() {
        // Checks the current text with the current validator; it is used on focus loss and by
        // observers.
        return validator.isValid(editText.getText());
    }


    public CharSequence getInput() {
        return editText.getText();
    }
    public void setInput(String s){
        if(editText!=null){
            editText.setText(s);
        }
    }
    /**
     * Notifies observers without a text change, for example after setValidator, so an observer can
     * re-read validate().
     */
    public void updateObservers() {
        setChanged();
        notifyObservers();
    }

    interface OnStatusChangedListener {
        void onStatusChanged(int status);
    }

}
