/*
 * Runs the contact step of a multi-step form. It collects a phone number, a wx ID, an email and a
 * self-introduction, checks them, and hands them on in a shared map. The phone field gates the
 * rest: the other three fields unlock once the phone matches its pattern, and leaving the field
 * checks it again. A valid phone that differs from the account's stored phone opens a bind dialog
 * or a change dialog, and checkPhone fails until onBindSuccess makes the old and new numbers
 * equal. The next and previous buttons both report to the step listener with the same map.
 */
package com.evvalio.jiagallery.mine.bedesigner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selsavex.android.data.entity.Designer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login.BindMobileDialogFragment;
import com.evvalio.jiagallery.login.ProtocolActivity;
import com.evvalio.jiagallery.mine.bedesigner.PhoneChangeDialog;
import com.evvalio.jiagallery.model.UserInfo;
import com.evvalio.jiagallery.utils.ToastUtil;

import java.util.HashMap;

@NBSInstrumented
public class ThirdStepFragment extends BaseStepFragment implements View.OnClickListener,
        BindMobileDialogFragment.BindSuccessListener{

    /**
     * Surrounding whitespace is allowed. The local part starts with a word character, and the
     * domain needs a dot before a last label of letters only, so a.b@x-y.com matches but
     * a@localhost does not.
     */
    private final static String EMAIL_PATTERN =
            "^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";

    /**
     * Eleven digits: a three-digit prefix from 130-139, 150-159 except 154, or 170-189, then eight
     * more digits. So 13812345678 matches, while 15412345678 and any ten-digit number fail.
     */
    private final static String PHONE_PATTERN =
            "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$";

    public NBSTraceUnit _nbs_trace;

    private EditText phoneText, wxTextView, emailView;
    private UserInfo userinfo;
    private View.OnFocusChangeListener onFocusChangeListener;
    /**
     * phoneOld is the phone already on the account and stays null when logged out. phoneNew is the
     * field's current text, refreshed by the watcher and by checkPhone.
     */
    private String phoneOld, phoneNew, wxId, email, intrduce;
    private EditText intrduceView;

    private CheckBox checkBox;

    private PhoneChangeDialog dialog;

    /**
     * Passed to the step listener by both buttons. checkState only adds or overwrites keys, so
     * values from an earlier successful check stay in the map.
     */
    HashMap<String, Object> param = new HashMap<>();

    /**
     * Set only when the phone-change dialog really shows, and cleared by any phone edit, so
     * repeated checks show that dialog once per typed value.
     */
    boolean hasAlert = false;
    /**
     * Set from outside through setDestorying; while it is true, showPhoneDiffDialog shows nothing.
     */
    private boolean isDestorying = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.evvalio.jiagallery.mine.bedesigner.fragment.ThirdStepFragment");
        View view = inflater.inflate(R.layout.fragment_contact_info, container, false);
        phoneText = (EditText) view.findViewById(R.id.phone_edit);
        wxTextView = (EditText) view.findViewById(R.id.wx_edit);
        emailView = (EditText) view.findViewById(R.id.email_edit);
        intrduceView = (EditText) view.findViewById(R.id.introduce_edit);
        checkBox = (CheckBox) view.findViewById(R.id.check_box);
        phoneText.setFocusable(true);
        phoneText.setFocusableInTouchMode(true);

        // The prefill runs before the text watcher is attached, so it neither clears hasAlert nor
        // sets phoneNew. When logged out, phoneOld stays null, which checkPhone treats as empty
        // and answers with the bind dialog.
        if (MainApplication.getInstance().getLoginStatus()) {
            userinfo = MainApplication.getInstance().getUserInfo();
            phoneOld = userinfo.phone;
            phoneText.setText(phoneOld);
            Editable etext = phoneText.getText();
            Selection.setSelection(etext, etext.length());
        }
        view.findViewById(R.id.btn_next_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // checkState may open a dialog and return false instead of advancing; it runs only
                // when a listener is present.
                if (nextStepListener != null && checkState()) {
                    nextStepListener.onNextStep(2, param);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.btn_prev_step).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Going back skips all validation and passes the map as it stands.
                if (nextStepListener != null) {
                    nextStepListener.onNextStep(0, param);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view.findViewById(R.id.to_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(getContext(), ProtocolActivity.class);
                intent.putExtra("isDesignerRule", true);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This must come after the views are found, since initWithDesigner writes to them. It also
        // comes before the listeners are attached, so its setText calls fire no watcher.
        if(designer != null){
            initWithDesigner(designer);
        }
        onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the phone field runs the full checkPhone, toasts and dialogs included,
                // but only while the fragment is visible. checkPhone already locks or unlocks the
                // other fields itself.
                if(!hasFocus){
                    if(!isHidden()){
                        if(checkPhone()){
                            wxTextView.setEnabled(true);
                            emailView.setEnabled(true);
                            intrduceView.setEnabled(true);
                        }
                    }
                } else{
                    // Gaining focus unlocks the other fields whatever the phone holds.
                    wxTextView.setEnabled(true);
                    emailView.setEnabled(true);
                    intrduceView.setEnabled(true);
                }
            }
        };

        phoneText.setOnFocusChangeListener(onFocusChangeListener);

        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit lets the phone-change dialog show again.
                hasAlert = false;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneNew = phoneText.getText().toString();
                // A matching number unlocks the other fields as soon as it is typed. A
                // non-matching one leaves them as they were; only checkPhone locks them.
                if(phoneNew.matches(PHONE_PATTERN)){
                    wxTextView.setEnabled(true);
                    emailView.setEnabled(true);
                    intrduceView.setEnabled(true);
                }
            }
        });
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
                "com.evvalio.jiagallery.mine.bedesigner.fragment.ThirdStepFragment");
        return view;
    }

    /**
     * Returns true only for a number that matches PHONE_PATTERN and equals phoneOld. Empty or
     * malformed input shows a toast and locks the other fields. With no old phone, a valid number
     * opens the bind dialog. With a different old phone, the change dialog opens unless it was
     * already shown for this value. Example: old 13800000000 and new 13900000000 returns false and
     * shows the change dialog once.
     */
    private boolean checkPhone(){
        phoneNew = phoneText.getText().toString();
        if (TextUtils.isEmpty(phoneNew)) {
            ToastUtil.showToast(getContext(), "请填写手机号");
            wxTextView.setEnabled(false);
            emailView.setEnabled(false);
            intrduceView.setEnabled(false);
            return false;
        } else if (!phoneNew.matches(PHONE_PATTERN)) {
            ToastUtil.showToast(getContext(), "请输入正确的手机号");
            wxTextView.setEnabled(false);
            emailView.setEnabled(false);
            intrduceView.setEnabled(false);
            return false;
        }

        wxTextView.setEnabled(true);
        emailView.setEnabled(true);
        intrduceView.setEnabled(true);

        if(TextUtils.isEmpty(phoneOld) && !TextUtils.isEmpty(phoneNew)){
            BindMobileDialogFragment fragment
                    = BindMobileDialogFragment.newInstance(false, phoneNew);
            fragment.setBindSuccessListener(this);
            fragment.show(getChildFragmentManager(), "bindPhone");
            return false;
        } else if(!TextUtils.isEmpty(phoneOld) && !TextUtils.isEmpty(phoneNew)
                && !phoneOld.equals(phoneNew)){
            if(!hasAlert){
                showPhoneDiffDialog(phoneOld);
            }
            return false;
        }
        return true;
    }

    /**
     * Checks in order the phone, wx ID, email presence, email pattern, introduction and agreement
     * checkbox, stopping with a toast at the first failure. Only after all of them pass are the
     * four values written to param under wechat, email, phone and description.
     */
    private boolean checkState() {
        if(!checkPhone()) return false;
        wxId = wxTextView.getText().toString();
        email = emailView.getText().toString();
        intrduce = intrduceView.getText().toString();
        if (TextUtils.isEmpty(wxId)) {
            ToastUtil.showToast(getContext(), "请填写微信号");
            return false;
        } else if (TextUtils.isEmpty(email)) {
            ToastUtil.showToast(getContext(), "请填写邮箱地址");
            return false;
        } else if (!email.matches(EMAIL_PATTERN)) {
            ToastUtil.showToast(getContext(), "请填写正确的邮箱地址");
            return false;
        }else if (TextUtils.isEmpty(intrduce)) {
            ToastUtil.showToast(getContext(), "请完善自我介绍");
            return false;
        } else if(!checkBox.isChecked()){
            ToastUtil.showToast(getContext(), "您还未同意优居设计师注册协议");
            return false;
        }
        if (!TextUtils.isEmpty(wxId)) {
            param.put("wechat", wxId);
        }
        if (!TextUtils.isEmpty(email)) {
            param.put("email", email);
        }
        if (!TextUtils.isEmpty(phoneNew)) {
            param.put("phone", phoneNew);
        }
        if (!TextUtils.isEmpty(intrduce)) {
            param.put("description", intrduce);
        }
        return true;
    }

    /**
     * The dialog shows only while the fragment is attached, visible and not being torn down. A
     * suppressed call leaves hasAlert false, so the next check tries again.
     */
    public void showPhoneDiffDialog(String phone){
        // The dialog is built once. Its message is set from the phone of each call.
        String message = "您之前注册的手机号为\r\n"
                + phone + "\r\n" + " 和新输入的不一致";
        if(dialog == null){
            dialog = new PhoneChangeDialog();
            dialog.setOnQueryClickListener(this);
        }
        dialog.setMessage(message);
        if (isAdded()) {
            if (!isHidden()) {
                if(!isDestorying){
                    dialog.show(getChildFragmentManager(), null);
                    hasAlert = true;
                }
            }
        }
    }

    /**
     * Handles the phone-change dialog's buttons, because that dialog gets this fragment as its
     * listener. Confirming opens the bind dialog for phoneNew, and that dialog's own query button
     * restores the old number. Cancelling restores the old number, which fires the watcher and
     * clears hasAlert.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if(v.getId() == R.id.query_tv){
            BindMobileDialogFragment fragment
                    = BindMobileDialogFragment.newInstance(true, phoneNew);
            fragment.setBindSuccessListener(this);
            fragment.setOnQueryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    phoneText.setText(phoneOld);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            fragment.show(getChildFragmentManager(), "bindPhone");
            dialog.dismiss();
        }else if(v.getId() == R.id.cancel_tv){
            phoneText.setText(phoneOld);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void initWithDesigner(Designer designer) {
        phoneText.setText(designer.getPhone());
        wxTextView.setText(designer.getWechat());
        emailView.setText(designer.getEmail());
        intrduceView.setText(designer.getDescription());
        checkBox.setChecked(true);

        Editable etext = phoneText.getText();
        Selection.setSelection(etext, etext.length());
        etext = wxTextView.getText();
        Selection.setSelection(etext, etext.length());
        etext = emailView.getText();
        Selection.setSelection(etext, etext.length());
    }

    public void setDestorying(boolean destorying) {
        isDestorying = destorying;
    }

    @Override
    public void onBindSuccess(String phone) {
        // Making both numbers equal lets the next checkPhone pass. The setText fires the watcher,
        // which clears hasAlert.
        phoneNew = phoneOld = phone;
        phoneText.setText(phoneNew);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override keeps its super call between the NBS session begin and end
        // calls.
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
                "com.evvalio.jiagallery.mine.bedesigner.fragment.ThirdStepFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.bedesigner.fragment.ThirdStepFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.evvalio.jiagallery.mine.bedesigner.fragment.ThirdStepFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.evvalio.jiagallery.mine.bedesigner.fragment.ThirdStepFragment");
    }

}
