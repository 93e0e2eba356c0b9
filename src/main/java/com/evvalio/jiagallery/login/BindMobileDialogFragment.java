/*
 * Runs a dialog that is never cancelled by the back key or an outside touch, where the user enters
 * a phone number, a numeric SMS code and, when the server asks for it, a four-character image
 * code; all network work is handed to a presenter. The presenter calls back through the view
 * interface, both to pull JSON bodies built from the current inputs and to report results such as
 * showGraphEdit, sendSuccess, hideDialog and bindSuccess. The shared field graphId, when
 * non-empty, marks the image-code row as active: it changes which button the input observer
 * enables and adds image-code fields to the code request. Arguments must be set through
 * newInstance before onAttach reads them and creates the presenter, and onCreateDialog must build
 * the views and input lines before any click or presenter callback touches them.
 */
package com.evvalio.jiagallery.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.domain.mine.mobile.BindMobile2Presenter;
import com.selsavex.android.domain.mine.mobile.IBindMobile2Presenter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.Validator;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

@NBSInstrumented
public class BindMobileDialogFragment extends DialogFragment implements View.OnClickListener, IBindMobile2Presenter.IBindMobileView {
    /**
     * Bundle keys shared by newInstance and onAttach; ONE_MINUTE is the countdown length in
     * milliseconds.
     */
    private static final String IS_MODIFY = "is_modify";
    private static final int ONE_MINUTE = 60000;
    private static final String PHONE = "phone";

    private Dialog dialog;
    private SimpleInputLine phoneLine;
    private SimpleInputLine captchaLine;
    private SimpleInputLine graphLine;
    private EditText phoneEdit, captchaEdit, graphEdit;
    private TextView sendBtn, queryBtn, titleTv;
    private CountDownTimer timer;

    private boolean isModify;

    private View.OnClickListener queryClickListener;
    private ImageView graphIv;
    /**
     * Id of the image code currently shown; empty or null means no image code is pending.
     */
    private String graphId;
    private String graphStr;
    /**
     * Starts as the phone passed to newInstance and is overwritten with the typed number each time
     * getSubmitJson runs, so bindSuccess reports whichever value was stored last.
     */
    private String phone;

    private IBindMobile2Presenter presenter;

    public static BindMobileDialogFragment newInstance(boolean isModify, String phone) {
        Bundle args = new Bundle();
        args.putBoolean(IS_MODIFY, isModify);
        args.putString(PHONE, phone);
        BindMobileDialogFragment fragment = new BindMobileDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the fragment was not created through newInstance, because getArguments would
        // then return null.
        isModify = getArguments().getBoolean(IS_MODIFY, false);
        phone = getArguments().getString(PHONE);
        presenter = new BindMobile2Presenter();
        presenter.setView(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built once and cached, so a second call returns the same views and
        // listeners instead of inflating again.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.DialogFragmentStyle);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_bind_mobile, null, false);
            dialog.setContentView(view);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(this);
            // Consuming the back key, together with the two non-cancellable settings, leaves the
            // close button and hideDialog as the ways this dialog closes itself.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });

            // Dismisses first, then forwards the same click to any listener set through
            // setOnQueryClickListener.
            view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (queryClickListener != null)
                        queryClickListener.onClick(v);
                }
            });

            titleTv = (TextView) view.findViewById(android.R.id.title);
            titleTv.setText(isModify ? "修改手机号码" : "验证手机号码");

            phoneEdit = (EditText) view.findViewById(R.id.phone_edit);
            phoneEdit.setText(phone);
            captchaEdit = (EditText) view.findViewById(R.id.captcha_edit);
            graphEdit = (EditText) view.findViewById(R.id.graph_edit);
            graphIv = (ImageView) view.findViewById(R.id.graph_img);
            graphIv.setOnClickListener(this);
            sendBtn = (TextView) view.findViewById(R.id.send_btn);
            sendBtn.setOnClickListener(this);
            queryBtn = (TextView) view.findViewById(R.id.bottom_button);
            queryBtn.setText(isModify ? "确认替换" : "绑定");
            queryBtn.setOnClickListener(this);


            // These must run after the edits are found, because each line wraps its EditText and
            // registers the shared observer.
            initPhoneEdit();
            initCaptchaEdit();
            initGraphEdit();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that later ticks do not write to the button of a destroyed
        // dialog.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Called when any of the three input lines notifies it. While an image code is pending, only
     * the send button is gated, on the image code being valid; otherwise the submit button needs
     * both a valid phone and a valid SMS code.
     */
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (!TextUtils.isEmpty(graphId))
                sendBtn.setEnabled(graphLine.validate());
            else
                queryBtn.setEnabled(phoneLine.validate() && captchaLine.validate());
        }
    };

    private void initPhoneEdit() {
        phoneLine = new SimpleInputLine(phoneEdit);
        phoneLine.setValidator(new Validator() {
            public boolean isValid(@Nullable CharSequence input) {
                // Accepts exactly 11 digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine
                // more digits, so 13912345678 passes and 12912345678 fails.
                return input != null && input.toString().matches("^1([37584])\\d{9}$");
            }
        });
        phoneLine.addObserver(observer);
    }

    private void initCaptchaEdit() {
        captchaLine = new SimpleInputLine(captchaEdit);
        captchaLine.setValidator(new Validator() {
            public boolean isValid(@Nullable CharSequence input) {
                // SMS code must be 4 to 6 ASCII digits; 1234 and 123456 pass, 123 and 12a4 fail.
                return input != null && input.toString().matches("^[0-9]{4,6}$");
            }
        });
        captchaLine.addObserver(observer);
    }

    private void initGraphEdit() {
        graphLine = new SimpleInputLine(graphEdit);
        graphLine.setValidator(new Validator() {
            public boolean isValid(@Nullable CharSequence input) {
                // Image code must be exactly four letters or digits.
                return input != null && input.toString().matches("^[0-9A-Za-z]{4}$");
            }
        });
        graphLine.addObserver(observer);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn: {
                // The phone format is checked locally before any request is sent; an invalid
                // number only produces a toast.
                if (phoneLine.validate()) {
                    validateMobile();
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.pls_input_right_phone_number));
                }

                break;
            }
            case R.id.bottom_button: {
                submit();
                break;
            }
            case R.id.graph_img: {
                getGraphCaptcha();
                break;
            }
        }
    }

    private void startCountDownTimer() {
        // Ticks every second for 60 seconds. The label shows whole seconds left, so 59500 ms
        // remaining displays as 59.
        timer = new CountDownTimer(ONE_MINUTE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendBtn.setText(String.format("重新获取%1$ss", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button gets its resend text and is enabled again.
                cancel();
                sendBtn.setText("重新获取");
                sendBtn.setEnabled(true);
            }
        };

        timer.start();
    }


    private void getCaptcha() {
        presenter.getCaptcha();
    }

    private void submit() {
        // The mode fixed by newInstance chooses between the update request and the first-time bind
        // request.
        if (isModify) {
            presenter.updateMobile();
        } else {
            presenter.bindMobile();
        }
    }

    private void getGraphCaptcha() {
        presenter.getGraphCaptcha();
    }

    private void validateMobile() {
        presenter.validateMobile();
    }

    @Override
    public void showProgress() {
        ((BaseActivity) getActivity()).showProgress();
    }

    @Override
    public void hideProgress() {
        ((BaseActivity) getActivity()).hideProgress();
    }

    @Override
    public String getCaptchaJson() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appkey", "YOUR_APP_KEY");
        paramsMap.put("deviceid", Util.getDeviceId());
        paramsMap.put("platform", "android");

        paramsMap.put("mobile", phoneLine.getInput().toString());
        paramsMap.put("client_ip", Util.getHostIp());

        // While an image code is pending, the current text of the image-code field is copied into
        // graphStr; captcha and captcha_id are each added only when non-empty, so a plain request
        // sends neither.
        if (!TextUtils.isEmpty(graphId) && graphEdit != null)
            graphStr = graphEdit.getText().toString();
        if (!TextUtils.isEmpty(graphStr))
            paramsMap.put("captcha", graphStr);

        if (!TextUtils.isEmpty(graphId))
            paramsMap.put("captcha_id", graphId);
        return Util.objectToJson(paramsMap);
    }

    @Override
    public void sendSuccess() {
        // Clearing both values makes the next code request leave out the image-code fields and
        // switches the observer back to gating the submit button.
        graphId = "";
        graphStr = "";
        // The image row is the ImageView's parent, so hiding the parent hides the image together
        // with its input.
        if (graphIv != null && ((ViewGroup) (graphIv.getParent())).getVisibility() == View.VISIBLE) {
            ((ViewGroup) (graphIv.getParent())).setVisibility(View.GONE);
        }
        startCountDownTimer();
    }

    @Override
    public void showGraphEdit(String url, String captchaId) {
        // Recording the id here is what switches the observer and getCaptchaJson into image-code
        // mode.
        graphId = captchaId;
        if (graphIv != null) {
            if (((ViewGroup) (graphIv.getParent())).getVisibility() == View.GONE) {
                ((ViewGroup) (graphIv.getParent())).setVisibility(View.VISIBLE);
            }
            // The url argument is treated as Base64-encoded image bytes and decoded directly into
            // a bitmap.
            byte[] decode = Base64.decode(url, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            graphIv.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showToast(String result) {
        ToastUtil.showToast(getContext(), result);
    }

    @Override
    public void showFailedToast() {
        
    }

    @Override
    public String getGraphCaptchaJson() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appkey", "YOUR_APP_KEY");
        paramsMap.put("deviceid", Util.getDeviceId());
        paramsMap.put("platform", "android");

        paramsMap.put("mobile", phoneLine.getInput().toString());
        paramsMap.put("client_ip", Util.getHostIp());

        return Util.objectToJson(paramsMap);
    }

    @Override
    public String getSubmitJson() {
        // Copies the typed number into the phone field before building the request, which is the
        // value bindSuccess later hands to its listener.
        phone = phoneLine.getInput().toString();
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appkey", "YOUR_APP_KEY");
        paramsMap.put("deviceid", Util.getDeviceId());
        paramsMap.put("platform", "android");
        paramsMap.put("mobile", phone);
        paramsMap.put("code", captchaLine.getInput().toString());
        paramsMap.put("client_ip", Util.getHostIp());
        paramsMap.put("user_id", MainApplication.getInstance().getUserId_2());
        paramsMap.put("session_id", MainApplication.getInstance().getSession());

        return Util.objectToJson(paramsMap);
    }

    @Override
    public String getValidateJson() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("appkey", "YOUR_APP_KEY");
        paramsMap.put("deviceid", Util.getDeviceId());
        paramsMap.put("platform", "android");
        paramsMap.put("mobile", phoneLine.getInput().toString());
        paramsMap.put("client_ip", Util.getHostIp());
        return Util.objectToJson(paramsMap);
    }

    @Override
    public void hideDialog() {
        //save userinfo
        UserInfo userInfo = MainApplication.getInstance().getUserInfo();
        // The typed number is written into the stored user info before the dialog closes.
        userInfo.phone = phoneLine.getInput().toString();
        MainApplication.getInstance().saveUserInfo(userInfo);
        // Dismissal is delayed by 1000 ms and posted through the submit button's view, so it only
        // happens if the views were built.
        if (queryBtn != null)
            queryBtn.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1000);
    }

    @Override
    public void bindSuccess() {
        // The listener is optional, and the callback does nothing when none is set.
        if (bindSuccessListener != null)
            bindSuccessListener.onBindSuccess(phone);
    }

    @Override
    public void disableSendBtn() {
        // Called by the presenter; the countdown's onFinish is what enables the button again.
        sendBtn.setEnabled(false);
    }

    public void setOnQueryClickListener(View.OnClickListener listener) {
        this.queryClickListener = listener;
    }

    public void setBindSuccessListener(BindSuccessListener listener) {
        this.bindSuccessListener = listener;
    }

    private BindSuccessListener bindSuccessListener;

    /**
     * Receives the phone number held in the phone field at the moment the bind succeeds.
     */
    public interface BindSuccessListener {
        void onBindSuccess(String phone);
    }
}
