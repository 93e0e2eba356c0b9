/*
 * Tracks one EditText's input state as a small status code and checks its text against a pluggable
 * Validator. On gaining focus, the focus listener sets the status from whether the text is empty.
 * On losing focus, it runs validate and calls the validator's onPass or onError. The text watcher
 * notifies java.util.Observable observers on every edit and resets the status to empty or
 * non-empty. Only setStatus reports changes to the OnStatusChangedListener; the constructor's
 * listeners assign the field directly.
 */
package com.evvalio.jiagallery.login;

import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evvalio.jiagallery.login2.Validatable;
import com.evvalio.jiagallery.login2.Validator;

import java.util.Observable;

public class SimpleInputLine extends Observable implements Validatable {
    public static final int STATUS_DEFAULT = 0;      //初始状态
    public static final int STATUS_INPUT_NULL = 1;   //输入但为空
    public static final int STATUS_INPUT = 2;        //输入但不为空（还未校验）
    public static final int STATUS_VALIDATE_OK = 3;  //校验通过
    public static final int STATUS_VALIDATE_ERR = 4; //校验失败

    /**
     * Accepts any text, including empty text, so with no validator set, leaving the field ends in
     * STATUS_VALIDATE_OK.
     */
    static final Validator DEFAULT_VALIDATOR = new Validator(0) {
        @Override
        public boolean isValid(@Nullable CharSequence sequence) {
            return true;
        }
    };

    private final EditText editText;
    private Validator validator = DEFAULT_VALIDATOR;

    /**
     * Moves through the STATUS_ constants. For example, focusing an empty field gives 1, typing
     * "a" gives 2, and leaving it with a validator that rejects "a" gives 4.
     */
    private int status = STATUS_DEFAULT;

    private OnStatusChangedListener onStatusChangedListener;

    public SimpleInputLine(EditText editText) {
        this.editText = editText;
        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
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
                        // Empty text that fails validation is not treated as an error: the status
                        // returns to STATUS_DEFAULT and no onError is sent.
                        if (!TextUtils.isEmpty(editText.getText().toString())) {
                            status = STATUS_VALIDATE_ERR;
                            validator.onError(validator.getErrorMessage());
                        } else {
                            status = STATUS_DEFAULT;
                        }
                    }
                }
            }
        });

        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Observers are notified before the status below is updated, so during
                // notification the status still holds its previous value.
                updateObservers();
                if (TextUtils.isEmpty(editable)) {
                    status = STATUS_INPUT_NULL;
                } else {
                    status = STATUS_INPUT;
                }
            }
        });
    }

    @Override
    public boolean validate() {
        return validator.isValid(editText.getText());
    }

    public void setValidator(Validator validator) {
        // Passing the current validator again does nothing, and null restores DEFAULT_VALIDATOR.
        if (validator == this.validator) return;

        this.validator = (null == validator) ? DEFAULT_VALIDATOR : validator;
        validate();
    }

    public void setOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
        this.onStatusChangedListener = onStatusChangedListener;
    }

    public void setStatus(int status) {
        // Setting the current value again neither stores it nor notifies the listener.
        if (this.status == status) return;
        this.status = status;
        if (onStatusChangedListener != null) {
            onStatusChangedListener.onStatusChanged(status);
        }
    }

    public CharSequence getInput() {
        return editText.getText();
    }

    public void updateObservers() {
        // setChanged is required because Observable.notifyObservers does nothing unless the
        // changed flag is set.
        setChanged();
        notifyObservers();
    }

    interface OnStatusChangedListener {
        void onStatusChanged(int status);
    }
}
