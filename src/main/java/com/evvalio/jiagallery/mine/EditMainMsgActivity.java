/*
 * Lets the user edit one profile field (phone, email or nickname, chosen by the "id" extra) and
 * hands the result back to the caller. The launching intent supplies the label, title, current
 * value, field id, a submit flag and a status. setUpViews stores these, and the later checks
 * switch on the stored id. While the user types, afterTextChanged runs isFit in lenient mode and
 * switches the clear button between a normal look and an error look. The right-hand button runs
 * doJudge, which applies the strict check and either returns the text through setBack or, in
 * submit mode, sends it to the server first and returns on success.
 */
package com.evvalio.jiagallery.mine;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.PromptToast;

import java.util.HashMap;

@NBSInstrumented
public class EditMainMsgActivity extends BaseActivity implements View.OnClickListener ,TextWatcher {
    public NBSTraceUnit _nbs_trace;
    /**
     * Field ids read from the TAG_ITEM_ID extra; they select the hint, input filter, validation
     * rule, page id and server parameter name.
     */
    public static final int EDITID_PHONE = 1;
    public static final int EDITID_EMAIL = 2;
    public static final int EDITID_NICKNAME = 3;

    /**
     * Intent extra keys the caller uses to launch this screen; the TAG_STATUS value picks the
     * endpoint in submit mode (0 for the general update, 1 for the designer update).
     */
    public static final String TAG_ITEM_NAME = "name";
    public static final String TAG_ITEM_MSG = "msg";
    public static final String TAG_ITEM_TITLE = "title";
    public static final String TAG_ITEM_ID = "id";
    public static final String TAG_ITEM_IS_SUBMIT = "isSubmit";
    public static final String TAG_STATUS = "status";

    private EditText et = null;
    private ProgressDialog mProgressDialog = null;

    /**
     * Clear button; its tag doubles as the error flag: null means the input looks valid, 1 means
     * the error text and red icon are showing.
     */
    private TextView tvClear;
    private Drawable drawableDelRed;
    private Drawable drawableDelGrey;

    /**
     * Text captured by doJudge; setBack returns it under the "editMSG" extra.
     */
    private String editMSG;

    private int id;
    private int status;
    private boolean isSubmit;
    private PromptToast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_edit_main);
        mToast=new PromptToast(this);
        setUpViews();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    /**
     * Maps the stored id to a page name: flag 0 gives the Chinese name and any other flag the
     * English one, so id 2 with flag 1 yields "EditEmailPage". Unknown ids keep the fallback
     * names.
     */
    private String getPageId(int flag){
        String chineseName = "页面id获取错误";
        String englishName = "page id is error";
        switch (id){
            case EDITID_PHONE:
                chineseName = "编辑联系方式";
                englishName = "EditContactPage";
                 break;
            case EDITID_EMAIL:
                chineseName = "编辑邮箱";
                englishName = "EditEmailPage";
                break;
            case EDITID_NICKNAME:
                chineseName = "编辑昵称";
                englishName = "EditNicknamePage";
                break;
            default:
                break;
        }
        return flag == 0 ? chineseName : englishName;
    }

    /**
     * Order matters here: id, the drawables and the filters must be in place before et.setText,
     * because setText fires afterTextChanged, which calls isFit (switching on id) and
     * setInputStatus (using the drawables).
     */
    private void setUpViews(){
        Intent intent = getIntent();
        String name = intent.getStringExtra(TAG_ITEM_NAME);
        String title = intent.getStringExtra(TAG_ITEM_TITLE);
        String msg = intent.getStringExtra(TAG_ITEM_MSG);
        isSubmit = intent.getBooleanExtra(TAG_ITEM_IS_SUBMIT,false);
        id = intent.getIntExtra(TAG_ITEM_ID,0);
        status = intent.getIntExtra(TAG_STATUS, 0);
        TextView tvHead = (TextView)findViewById(R.id.tv_title);
        tvHead.setText(title);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        TextView tvSubmit = (TextView) findViewById(R.id.tv_right);
        tvSubmit.setOnClickListener(this);
        // Submit mode labels the button "submit" and lets doJudge send a request; otherwise it
        // reads "save" and the text is only returned locally.
        if (isSubmit){
            tvSubmit.setText(R.string.submit);
        } else {
            tvSubmit.setText(R.string.save);
        }
        TextView tvItem = (TextView) findViewById(R.id.tv_item);
        tvItem.setText(name);
        tvClear=(TextView)findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(this);
        initDrawable();
        et = (EditText) findViewById(R.id.et_edit);
        initEditTextStatus(id);
        // The listener is attached before the value is preloaded, so the initial text is checked
        // at once.
        et.addTextChangedListener(this);
        et.setText(msg);
    }

    /**
     * Phone gets phone-style input capped at 11 characters and nickname is capped at 12; email
     * only gets a hint, so its length is not limited here.
     */
    private void initEditTextStatus(int type){
        switch (type){
            case EDITID_PHONE:
                et.setHint(R.string.hint_phone);
                et.setInputType(InputType.TYPE_CLASS_PHONE);
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case EDITID_EMAIL:
                et.setHint(R.string.hint_email);
                break;
            case EDITID_NICKNAME:
                et.setHint(R.string.hint_nickname);
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
                break;
            default:
                break;
        }
    }

    /**
     * Bounds are set explicitly because setCompoundDrawables draws with the bounds already on the
     * drawable.
     */
    private void initDrawable(){
        drawableDelRed = res.getDrawable(R.drawable.icon_delete_red);
        drawableDelGrey = res.getDrawable(R.drawable.icon_delete_gray);
        drawableDelRed.setBounds(0, 0, drawableDelRed.getMinimumWidth(), drawableDelRed.getMinimumHeight());
        drawableDelGrey.setBounds(0, 0, drawableDelGrey.getMinimumWidth(), drawableDelGrey.getMinimumHeight());
    }

    /**
     * Run from onDestroy; detaches each drawable's callback and drops the references.
     */
    private void clearDrawables(){
        if (drawableDelRed != null){
            drawableDelRed.setCallback(null);
            drawableDelRed = null;
        }
        if (drawableDelGrey != null){
            drawableDelGrey.setCallback(null);
            drawableDelGrey = null;
        }

    }

    /**
     * Creates the dialog lazily on first use and reuses it afterwards.
     */
    @Override
    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.show();
    }
    @Override
    @NonNull
    public String getPageId() {
        return getPageId(1);
    }
    private void dismissProgress() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearDrawables();
    }

    /**
     * Uses the lenient check so partial input is not flagged while typing. The look changes only
     * when validity flips, with the tag as the remembered state, so repeated keystrokes in the
     * same state leave the text and icon alone.
     */
    private void setInputStatus(String content){
        if (isFit(content, false)){
            if (tvClear.getTag() != null){
                tvClear.setText("");
                tvClear.setTag(null);
                tvClear.setCompoundDrawables(null, null, drawableDelGrey, null);
            }
        } else {
            if (tvClear.getTag() == null){
                tvClear.setTag(1);
                tvClear.setText(R.string.error_input);
                tvClear.setCompoundDrawables(null, null, drawableDelRed, null);
            }
        }
        tvClear.setVisibility(View.VISIBLE);
    }


    /**
     * With isSubmit false, input not yet at a checkable length counts as fine; with isSubmit true
     * it fails. Phone needs exactly 11 characters starting with "1", so "1380" passes only while
     * typing. Email: empty passes in both modes, more than 6 characters go to Util.isEmail, and 1
     * to 6 characters fail only on submit. Nickname: 1 to 12 characters go to Util.isNickName, and
     * empty fails only on submit. Unknown ids always pass.
     */
    private boolean isFit(String content, boolean isSubmit){
        switch (id) {
            case EDITID_PHONE:
                if (content.length() == 11){
                    return content.startsWith("1");
                }
                if (isSubmit){
                    return false;
                }
                break;
            case EDITID_EMAIL:
                if (TextUtils.isEmpty(content)){
                    return TextUtils.isEmpty(content);
                } else {
                    if (content.length() > 6){
                        return Util.isEmail(content);
                    }
                }
                if (isSubmit){
                    return false;
                }
                break;
            case EDITID_NICKNAME:
                if (content.length() >= 1 && content.length() <= 12){
                    return Util.isNickName(content);
                }
                if (isSubmit){
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Valid text in save mode closes the keyboard and returns the text. In submit mode only email
     * and nickname send a request: status 0 uses the general update, and status 1 uses the
     * designer update for nicknames only. Invalid text shows a toast and keeps the screen open.
     */
    private void doJudge(){
        editMSG = et.getText().toString();
        if (isFit(editMSG, true)){
            if (isSubmit) {
                if (id == EDITID_EMAIL || id == EDITID_NICKNAME) {
                    if (status == 0) {
                        doUpdateByGeneral();
                    } else if (status == 1) {
                        if (id == EDITID_NICKNAME)
                            doUpdateAccountNameOfDesigner();
                    }
                }
            } else {
                Util.hideSoftInput(et);
                setBack();
            }
        } else {
            ToastUtil.showToast(this, R.string.error_input_hint);
        }
    }

    /**
     * Request body for the general update; the constructor fills user_id from app.getUserInfo().
     */
    public class Param{
        public String user_id;
        public String param_name;
        public String param_value;
        public Param(){
            this.user_id = app.getUserInfo().user_id;
        }
    }

    /**
     * Maps the id to the server parameter name and sends the edited text as the value. On success
     * setBack returns the editMSG captured by doJudge; on failure the dialog closes and the screen
     * stays open so the user can retry.
     */
    private void doUpdateByGeneral(){
        showProgress();
        Param param=new Param();
        switch (id) {
            case EDITID_EMAIL:
                param.param_name = "mail";
                break;
            case EDITID_NICKNAME:
                param.param_name = "nickname";
                break;
            default:
                break;
        }
        param.param_value=et.getText().toString();
        RequestUtil.updateInfo(param, new CallBack() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                mToast.setText(res.getString(R.string.submit_success));
                setBack();
            }

            @Override
            public void onFailed(Object failedMsg) {
                dismissProgress();
                mToast.setText(res.getString(R.string.submit_failed));
            }
        });
    }

    /**
     * Sends the app version and user id to the designer endpoint; like doUpdateByGeneral, it
     * closes the dialog in both outcomes and returns only on success.
     */
    private void doUpdateAccountNameOfDesigner() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_version", Util.getVersionName(this));
        params.put("user_id", app.getUserInfo().user_id);

        RequestUtil.updateDesigner(params, new CallBack() {
            @Override
            public void onSuccess(Object result) {
                dismissProgress();
                mToast.setText(res.getString(R.string.submit_success));
                setBack();
            }

            @Override
            public void onFailed(Object failedMsg) {
                dismissProgress();
                mToast.setText(res.getString(R.string.submit_failed));
            }
        });
    }

    /**
     * Hands editMSG back with RESULT_OK and closes; the back button calls finish directly, so the
     * caller then gets no result data.
     */
    private void setBack(){
        Intent intent = new Intent();
        intent.putExtra("editMSG", editMSG);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_right:
                doJudge();
                break;
            case R.id.tv_clear:
                // Clearing the text fires afterTextChanged, which hides the button; the next lines
                // reset it to the non-error look for the next time text appears.
                et.setText("");
                tvClear.setText("");
                tvClear.setCompoundDrawables(null, null, drawableDelGrey, null);
                tvClear.setTag(null);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0){//非空，显示清空按钮
            setInputStatus(s.toString());
        } else {
            // Empty text hides the button but keeps its layout space; the tag is left as it was.
            tvClear.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * These lifecycle and key overrides only wrap the superclass calls with tracing hooks and add
     * no behaviour of their own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
