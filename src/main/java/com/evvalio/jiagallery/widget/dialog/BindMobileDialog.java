/*
 * Dialog that collects a mobile number and an SMS captcha and hands them to an
 * OnMobileBindListener to rebind the phone. As the mobile field changes, its observer copies the
 * text into mobileNumber and recolors the send control by validity. Tapping send validates the
 * number, starts a one-minute countdown that disables the control, then calls sendCaptcha. Tapping
 * done validates both fields, passes the captcha to bindPhone and dismisses. setMobileNumber may
 * run before onCreate; the stored number is written into the field once the views exist.
 */
package com.evvalio.jiagallery.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.InputLine;
import com.evvalio.jiagallery.login2.Validator;
import com.evvalio.jiagallery.utils.Util;

import java.util.Observable;
import java.util.Observer;

/**
 * 重新绑定手机号
 */
@NBSInstrumented
public class BindMobileDialog extends AlertDialog implements View.OnClickListener{

    /**
     * Millisecond units: MINUTE is the countdown length and SECOND both the tick interval and the
     * divisor for the seconds shown.
     */
    public static final long MINUTE = 60 * 1000;
    public static final long SECOND = 1000;

    /**
     * sendCaptcha gets the number last copied from the mobile field; bindPhone gets only the
     * captcha, so the number reaches the listener only through sendCaptcha.
     */
    public interface OnMobileBindListener{
        void sendCaptcha(String phoneNumber);
        void bindPhone(String captcha);
    }

    /**
     * Eleven digits: a 1, a second digit from 3, 7, 5, 8 or 4, then nine more; "13000000000"
     * matches while "12000000000" fails on the second digit.
     */
    private static final String PHONE_PATTERN = "^1([37584])\\d{9}$";

    private EditText captchaEdit;
    private EditText mobileEdit;
    private TextView queryButton;
    private TextView sendText;
    private TextView promptText;

    private OnMobileBindListener mListener;
    private Context mContext;
    /**
     * Filled by setMobileNumber or by the mobile field's observer; it is what sendCaptcha
     * receives.
     */
    private String mobileNumber;
    private InputLine inputLineMobile;
    private InputLine inputLineCaptcha;
    /**
     * Holds the running countdown, or null when none is active; onFinish resets it to null.
     */
    private CountDownTimer timer;


    public BindMobileDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_mobile);
        // With both flags off, neither an outside touch nor the back key closes the dialog; only
        // the cancel button or a successful done does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // allow the soft keyboard to show for the dialog's inputs
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        queryButton = (TextView) findViewById(R.id.done);
        queryButton.setOnClickListener(this);
        // Done starts in the inactive color and turns active only once the captcha observer sees
        // valid input.
        queryButton.setTextColor(ContextCompat.getColor(mContext, R.color.login_line));
        findViewById(R.id.cancel).setOnClickListener(this);

        //提示语
        promptText = (TextView) findViewById(R.id.text_error_message);

        View mobileLine = findViewById(R.id.input_mobile);
        mobileEdit = (EditText) mobileLine.findViewById(android.R.id.input);
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileEdit.setHint(R.string.mobile);
        // Limit equals the eleven digits PHONE_PATTERN requires.
        mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        inputLineMobile = new InputLine(mobileLine, R.drawable.icon_mobile);
        Validator mobileValidator = new Validator(R.string.mobile_input_err) {
            @Override
            public boolean isValid(@Nullable CharSequence input) {
                return input != null && input.toString().matches(PHONE_PATTERN);
            }

            @Override
            public void onPass() {
                promptText.setVisibility(View.GONE);
            }

            @Override
            public void onError(int errorMessage) {
                promptText.setVisibility(View.VISIBLE);
                promptText.setText(errorMessage);
            }
        };
        inputLineMobile.setValidator(mobileValidator);
        inputLineMobile.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Keeps mobileNumber in step with the field so the send click passes the current
                // text.
                if (inputLineMobile.getInput() != null) {
                    mobileNumber = inputLineMobile.getInput().toString();
                }
                // Send is shown active only for a number that passes PHONE_PATTERN.
                if (inputLineMobile.validate()) {
                    promptText.setVisibility(View.GONE);
                    sendText.setTextColor(ContextCompat.getColor(mContext, R.color.txt_bg));
                } else {
                    sendText.setTextColor(ContextCompat.getColor(mContext, R.color.txt_light_gray));
                }
            }
        });

        View captchaLine = findViewById(R.id.input_password);
        sendText = (TextView) captchaLine.findViewById(R.id.btn_get_validate_code);
        sendText.setTextColor(
                ContextCompat.getColor(mContext, R.color.txt_light_gray));
        sendText.setText(R.string.get_verify_number);
        sendText.setEnabled(true);
        sendText.setOnClickListener(this);

        captchaEdit = (EditText) captchaLine.findViewById(android.R.id.input);
        captchaEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        captchaEdit.setHint(R.string.validate_code);
        // Caps the captcha at six characters, while its validator only requires it to be
        // non-empty.
        captchaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        inputLineCaptcha = new InputLine(captchaLine, R.drawable.icon_code);
        Validator captchaValidator = new Validator(R.string.captcha_input_err) {
            @Override
            public boolean isValid(@Nullable CharSequence input) {
                return input != null && input.length() > 0;
            }

            @Override
            public void onError(int errorMessage) {
                promptText.setVisibility(View.VISIBLE);
                promptText.setText(errorMessage);
            }

            @Override
            public void onPass() {
                promptText.setVisibility(View.GONE);
            }
        };
        inputLineCaptcha.setValidator(captchaValidator);
        inputLineCaptcha.addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (inputLineCaptcha.validate()) {
                    promptText.setVisibility(View.GONE);
                    queryButton.setTextColor(ContextCompat.getColor(mContext, R.color.txt_bg));
                } else {
                    queryButton.setTextColor(ContextCompat.getColor(mContext, R.color.login_line));
                }
            }
        });

        // Applies a number given to setMobileNumber before the views were created.
        if (!TextUtils.isEmpty(mobileNumber)) {
            mobileEdit.setText(mobileNumber);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.done:
                captchaEdit.clearFocus();
                // && short-circuits, so a bad mobile number stops here and the captcha is not
                // validated.
                if (inputLineMobile.validate() && inputLineCaptcha.validate()) {
                    Util.hideSoftInput(v);
                    // Without a listener, done validates and hides the keyboard but leaves the
                    // dialog open.
                    if (mListener != null) {
                        mListener.bindPhone(captchaEdit.getText().toString());
                        dismiss();
                    }
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
            case R.id.btn_get_validate_code:
                mobileEdit.clearFocus();
                if (inputLineMobile.validate()) {
                    Util.hideSoftInput(v);
                    if (mListener != null) {
                        // The countdown starts before the callback, so the send control is already
                        // disabled while the listener runs; the listener can call resume to
                        // re-enable it early.
                        startCountDown();
                        mListener.sendCaptcha(mobileNumber);
                    }
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void startCountDown() {
        sendText.setEnabled(false);
        // Runs for 60 seconds and calls onTick about once per second.
        timer = new CountDownTimer(MINUTE, SECOND) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 42300 ms remaining shows "42s".
                sendText.setText(String.format("%ss",
                        String.valueOf(millisUntilFinished / SECOND)));
            }

            @Override
            public void onFinish() {
                // Stops this timer, clears the field so resume finds no timer to cancel, then
                // resume restores the send control.
                cancel();
                timer = null;
                resume();
            }
        };
        timer.start();
    }

    public void setOnMobileBindListener(OnMobileBindListener listener) {
        mListener = listener;
    }

    /**
     * Works before or after onCreate: before, the value is only stored and onCreate writes it into
     * the field.
     */
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        if (mobileEdit != null) {
            mobileEdit.setText(this.mobileNumber);
        }
    }

    public void setPromptText(String promptMessage) {
        // Before onCreate promptText is null and the message is dropped.
        if (promptText != null) {
                promptText.setVisibility(View.VISIBLE);
            promptText.setText(promptMessage);
        }
    }

    /**
     * Cancels any running countdown and re-enables the send control with the send-again label; the
     * null checks let it run before onCreate without touching views.
     */
    public void resume() {
        if (timer != null) {
            timer.cancel();
        }
        if (sendText != null) {
            sendText.setEnabled(true);
            sendText.setText(R.string.send_again);
            // Picks the same active or inactive color the mobile observer uses, based on whether
            // the current number passes validation.
            sendText.setTextColor(ContextCompat.getColor(mContext,
                    inputLineMobile != null && inputLineMobile.validate() ?
                            R.color.txt_bg : R.color.txt_light_gray));
        }
    }
}
