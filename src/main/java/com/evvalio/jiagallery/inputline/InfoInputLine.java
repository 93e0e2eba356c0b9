/*
 * Wraps one EditText and turns its focus and text events into calls on an InfoValidator. It is
 * also an Observable that notifies its observers after each text change. Focus changes move the
 * line between the input, default and empty states and pick a length style. validate hands the
 * decision to the validator's isValid.
 */
package com.evvalio.jiagallery.inputline;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.Validatable;

import java.util.Observable;

public class InfoInputLine extends Observable implements Validatable {

    private final EditText editText;

    /**
     * The view is either the EditText itself or a container holding one under R.id.item_txt_edit.
     */
    public InfoInputLine(View view, InfoValidator validator) {
        this.validator = validator;
        if (view instanceof EditText) {
            editText = (EditText) view;
        } else {
            editText = (EditText) view.findViewById(R.id.item_txt_edit);
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus always reports SHORT. Losing focus reports LONG when text remains;
                // otherwise it reports the field as empty instead of giving a length style.
                if (hasFocus) {
                    validator.OnEditLengthChanged(InfoValidator.TextLengthStyle.SHORT);
                    status = InputStatus.INPUT_STATUS;
                } else {
                    if (!TextUtils.isEmpty(editText.getText())) {
                        validator.OnEditLengthChanged(InfoValidator.TextLengthStyle.LONG);
                        status = InputStatus.DEFAULT_STATUS;
                    } else {
                        status = InputStatus.EMPTY_STATUS;
                        validator.onEditEmptyChanged();
                    }
                }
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
                validator.onTextChanged(s);
                // setChanged must come before notifyObservers, or Observable sends nothing.
                setChanged();
                notifyObservers();
            }
        });
    }

    private InfoValidator validator;

    /**
     * Starts at DEFAULT_STATUS; the focus listener sets it to INPUT, DEFAULT or EMPTY.
     */
    @InputStatus
    private int status = InputStatus.DEFAULT_STATUS;

    public @interface InputStatus {
        int DEFAULT_STATUS = 0;
        int EMPTY_STATUS = 1;
        int ERROR_STATUS = 2;
        int CORRECT_STATUS = 3;
        int INPUT_STATUS = 4;
    }

    @Override
    public boolean validate() {
        if (validator != null) {
            return validator.isValid();
        }
        // With no validator, the line never validates.
        return false;
    }

    private void verify() {
        if (validator == null) {
            return;
        }

        switch (status) {
            case InputStatus.ERROR_STATUS:
                validator.onError();
                break;
            case InputStatus.CORRECT_STATUS:
                validator.onPass();
                break;
            default:
                break;
        }
    }

    /**
     * Notifies observers on demand, outside of text changes.
     */
    public void updateObservers(){
        setChanged();
        notifyObservers();
    }

}
