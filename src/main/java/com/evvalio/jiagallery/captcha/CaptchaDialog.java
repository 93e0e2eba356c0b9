/*
 * Dialog that shows an image captcha and submits the user's answer. The captcha id and Base64
 * image arrive in the arguments "captcha_id" and "captcha", and updatePicture draws them. The
 * next-picture button asks a CaptchaPresenter for a fresh captcha, which comes back through
 * onGetCaptchaSucess. Submitting hands the current id and the typed text to the
 * IValidateCodePresenter set with setValidateCodeGetter. A correct answer dismisses the dialog; a
 * wrong one shows the error and swaps in the replacement captcha from the response. Progress
 * appears on the host activity only when that activity is a BaseActivity, and the lifecycle
 * overrides also report session timing to a performance-tracing library.
 */
package com.evvalio.jiagallery.captcha;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.OnApiListener;
import com.selsavex.android.data.entity.capthca.CaptchaEntity;
import com.selsavex.android.data.entity.capthca.CaptchaResult;
import com.selsavex.android.data.entity.login.MobileParams;
import com.selsavex.android.domain.capthca.CaptchaPresenter;
import com.selsavex.android.domain.capthca.ICaptchaPresenter;
import com.selsavex.android.domain.capthca.ICaptchaView;
import com.selsavex.android.domain.capthca.IValidateCodePresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.utils.Util;

@NBSInstrumented
public class CaptchaDialog extends DialogFragment
        implements View.OnClickListener, ICaptchaView {
    public NBSTraceUnit _nbs_trace;
    private View view;
    /**
     * Id and Base64 image of the captcha on screen. Submit sends this id, so both are always
     * replaced together when a new captcha arrives.
     */
    private String catpchaId, catpcha;
    private ICaptchaPresenter presenter;
    /**
     * Supplied by the host through setValidateCodeGetter. While it is null, the submit button does
     * nothing and results are not forwarded.
     */
    private IValidateCodePresenter validateCodeGetter;

    private ImageView imageView;
    private EditText input_Text;
    private TextView tv_errorTip;

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(), "com.evvalio.jiagallery.captcha.CaptchaDialog");
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully black), so 0.4 partly darkens the content
        // behind the dialog.
        layoutParams.dimAmount = 0.4f;//黑暗度
        window.setAttributes(layoutParams);
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.evvalio.jiagallery.captcha.CaptchaDialog");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.captcha.CaptchaDialog");
        Bundle args = getArguments();
        if (args != null) {
            this.catpchaId = args.getString("captcha_id");
            this.catpcha = args.getString("captcha");
        }

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog are ignored, so only the close button or back dismisses it.
        getDialog().setCanceledOnTouchOutside(false);

        view = inflater.inflate(R.layout.dialog_captcha, null);

        view.findViewById(R.id.close_btn).setOnClickListener(this);
        view.findViewById(R.id.btn_next_pic).setOnClickListener(this);
        view.findViewById(R.id.submit_btn).setOnClickListener(this);

        tv_errorTip = (TextView) view.findViewById(R.id.text_error_message);
        imageView = (ImageView) view.findViewById(R.id.pic_captcha);
        input_Text = (EditText) view.findViewById(R.id.input_captcha);

        //给EditText背景着色
        input_Text.getBackground().setColorFilter(-0x5d2ff9, PorterDuff.Mode.SRC_IN);

        // Runs after imageView is found so the captcha from the arguments is drawn at once; if the
        // arguments are missing, nothing is drawn.
        updatePicture();

        // Only the next-picture button uses this presenter; submission goes through
        // validateCodeGetter instead.
        presenter = new CaptchaPresenter();
        presenter.setView(this);

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.captcha.CaptchaDialog");
        return view;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.btn_next_pic:
                presenter.changeValidateCode();
                break;
            case R.id.submit_btn:
                // With no getter there is nowhere to send the code, so the click is ignored and no
                // message is shown.
                if (validateCodeGetter == null) {
                    break;
                }

                Editable editable = input_Text.getText();
                if (editable == null) {
                    break;
                }

                String code = editable.toString();
                // An empty answer is rejected locally with an error text, and no request is sent.
                if (TextUtils.isEmpty(code)) {
                    showErrorMsg(getString(R.string.input_cannot_empty));
                    break;
                }

                // Progress stays up until a result arrives. Failure and error hide it directly;
                // success hides it through dismiss and onDismiss.
                showProgress();
                validateCodeGetter.getValidateCode(catpchaId, code, new OnApiListener<CaptchaResult>() {
                    @Override
                    public void onApiSuccess(String requestId, CaptchaResult result) {
                        // Only status 200 counts as a correct answer. Any other code, for example
                        // 400, is treated as a wrong answer, whereas onApiFailure means the
                        // request itself failed.
                        if (result.getStatusCode() != 200) {
                            CaptchaDialog.this.onGetValidateCodeFailure(result);
                        } else {
                            CaptchaDialog.this.onGetValidateCodeSuccess();
                        }
                    }

                    @Override
                    public void onApiFailure(String requestId, int statusCode, Exception e) {
                        CaptchaDialog.this.onGetValidateCodeError();
                    }
                });
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Hiding progress here covers every way the dialog closes, including the success path,
        // which calls dismiss without hiding progress itself.
        hideProgress();
    }

    @Override
    public void showProgress() {
        FragmentActivity activity = getActivity();
        // Progress is delegated to the host activity; any other activity type gets no progress
        // indicator.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgress();
        }
    }

    @Override
    public void hideProgress() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgress();
        }
    }

    @Override
    public void updatePicture() {
        // Both the id and the image must be present. If either is empty, the previous picture
        // stays.
        if (TextUtils.isEmpty(catpchaId) ||
                TextUtils.isEmpty(catpcha)) {
            return;
        }

        // The image text is decoded as Base64 with default flags, and all of the decoded bytes go
        // to the bitmap decoder.
        byte[] decode = Base64.decode(catpcha, Base64.DEFAULT);
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(decode, 0, decode.length);
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        tv_errorTip.setText(msg);
    }


    @Override
    public MobileParams getValidateCodeParams() {
        MobileParams params = new MobileParams();
        params.setAppKey("YOUR_APP_KEY");
        params.setPlatform("android");
        params.setClientIp(Util.getHostIp());
        params.setDeviceId(Util.getDeviceId());
        return params;
    }

    @Override
    public void onGetValidateCodeSuccess() {
        if (validateCodeGetter != null) {
            validateCodeGetter.onGetValidateCodeSuccess();
        }

        // dismiss triggers onDismiss, which hides the progress shown at submit.
        this.dismiss();
    }

    @Override
    public void onGetValidateCodeFailure(CaptchaResult result) {
        hideProgress();

        String errorMsg = result.getMsg();
        showErrorMsg(errorMsg);
        if (validateCodeGetter != null) {
            validateCodeGetter.onGetValidateCodeFailure(errorMsg);
        }

        // A wrong answer may carry a replacement captcha. Taking its id ties the next submit to
        // the picture now on screen; without one, the old captcha remains.
        CaptchaEntity captcha_result = result.getCaptcha_result();
        if (captcha_result != null) {
            this.catpchaId = captcha_result.getCaptchaId();
            this.catpcha = captcha_result.getCaptcha();
            updatePicture();
        }
    }

    @Override
    public void onGetValidateCodeError() {
        hideProgress();
    }

    @Override
    public void onGetCaptchaSucess(CaptchaEntity result) {
        hideProgress();
        // A null result only clears progress; the current captcha stays.
        if (result == null) {
            return;
        }

        this.catpchaId = result.getCaptchaId();
        this.catpcha = result.getCaptcha();
        updatePicture();
    }

    @Override
    public void onGetCaptchaFailure(String errorMsg) {
        hideProgress();
    }

    @Override
    public void onGetCaptchaError() {
        hideProgress();
    }

    /**
     * Must be set before the user submits. The dialog keeps this reference and calls its success
     * and failure hooks.
     */
    public void setValidateCodeGetter(IValidateCodePresenter validateCodeGetter) {
        this.validateCodeGetter = validateCodeGetter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each tracing call brackets the super call, with begin before it and end after it, so the
        // library times the framework's lifecycle step between them.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.evvalio.jiagallery.captcha.CaptchaDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.captcha.CaptchaDialog");
    }
}
