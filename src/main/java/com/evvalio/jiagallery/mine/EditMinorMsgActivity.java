/*
 * Lets the user edit one longer free-text field (self introduction, design idea or company
 * address, chosen by the "id" extra) and returns it to the caller. setUpViews reads the extras,
 * preloads the old text and sets the title, hint and a 200-character budget. afterTextChanged
 * keeps a remaining-characters label in step with the text. The right-hand button runs doJudge,
 * which rejects text that is over the budget or made only of spaces, and in save mode returns the
 * text through setBack.
 */
package com.evvalio.jiagallery.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.PromptToast;

@NBSInstrumented
public class EditMinorMsgActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
    /**
     * Extra keys for the field id, the text to preload and the submit flag; the EDIT_ constants
     * are the field ids this screen handles.
     */
    public static final String TAG_ID = "id";
    public static final String TAG_OLD_MSG = "oldMSG";
    public static final String TAG_IS_SUBMIT = "isSubmit";
    public static final int EDIT_INTRODUCE = 19;
    public static final int EDIT_DESIGN_MIND = 20;
    public static final int EDIT_ADDRESS = 21;

    private TextView tvHint;
    private EditText et;
    private int id;
    private boolean isSubmit;
    /**
     * Character budget; stays 0 for an unknown id, which turns off the length check in doJudge.
     */
    private int contentLength;
    private String editMSG;

    private ProgressDialog mProgressDialog = null;
    private PromptToast mToast;

    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_edit_minor);
        mToast= new PromptToast(this);
        setUpViews();
        NBSAppInstrumentation.activityCreateEndIns();

    }
    /**
     * Flag 0 picks the Chinese name and any other flag the English one; only the introduction's
     * Chinese name comes from resources.
     */
    private String getPageId(int flag){
        String chineseName = "页面id获取错误";
        String englishName = "page id is error";
        switch (id){
            case EDIT_INTRODUCE:
                chineseName = getString(R.string.edit_self_introduction);
                englishName = "EditIntroducePage";
                 break;
            case EDIT_DESIGN_MIND:
                chineseName = "编辑设计理念";
                englishName = "EditDesignIdeaPage";
                break;
            case EDIT_ADDRESS:
                chineseName = "编辑公司地址";
                englishName = "EditCompanyAddressPage";
                break;
            default:
                break;
        }
        return flag == 0 ? chineseName : englishName;
    }

    private void setUpViews(){
        Intent intent = getIntent();
        id = intent.getIntExtra(TAG_ID, 0);
        String oldMSG = intent.getStringExtra(TAG_OLD_MSG);
        isSubmit = intent.getBooleanExtra(TAG_IS_SUBMIT,false);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        tvHint = (TextView) findViewById(R.id.tv_avaiable_hint);
        et = (EditText) findViewById(R.id.et);
        et.addTextChangedListener(this);
        // Setting the text fires afterTextChanged before contentLength is assigned below; the
        // cursor moves to the end so typing continues the old text.
        if (oldMSG != null) {
            et.setText(oldMSG);
            et.setSelection(oldMSG.length());
        }
        TextView tvTitle  = (TextView)findViewById(R.id.tv_title);
        TextView tvRight = (TextView)findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        if (id == EDIT_INTRODUCE){
            contentLength = 200;
            tvTitle.setText(R.string.my_introduce_title);
            et.setHint(R.string.please_input_your_introduce);
        } else if (id == EDIT_DESIGN_MIND) {
            contentLength = 200;
            tvTitle.setText(R.string.my_mind_title);
            et.setHint(R.string.please_input_your_idea);
        } else if (id == EDIT_ADDRESS) {
            contentLength = 200;
            tvTitle.setText(R.string.company_address);
            et.setHint(R.string.please_input_your_company_address);
        }
        // Only save mode relabels the button; in submit mode the layout's own text stays.
        if (!isSubmit){
            tvRight.setText(R.string.save);
        }
        // Recomputes the label now that contentLength is known, replacing the value written while
        // setText ran.
        setHintString(oldMSG != null ? oldMSG.length() : 0);
    }

    /**
     * Shows contentLength minus length: with a budget of 200 and 35 characters typed it reports
     * 165, and it goes negative once the text exceeds the budget.
     */
    private void setHintString(int length){
        tvHint.setText("还可以输入" + (contentLength - length) + "字");
    }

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

    /**
     * True when characters remain after removing plain spaces, so "   " fails while a tab or
     * newline still counts; also logs that length.
     */
    public boolean getCheck(String content) {
        String withoutSpaces = content.replace(" ", "");
        Log.e("apidata", withoutSpaces.length()+"");

        if(withoutSpaces.length()>0) {
            return true;
        }else{
            return false;
        }
    }

        @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.ibtn_left:
                if (et != null) {
                    Util.hideSoftInput(et);
                }
                finish();
                break;
            case R.id.tv_right:
                doJudge();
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
        setHintString(s.length());
    }
    /**
     * Checks length first: with a budget of 200, a 201-character text shows the over-limit toast
     * and stops. Otherwise blank or space-only text shows the content hint, and valid text is
     * returned through setBack only in save mode, after the keyboard is hidden.
     */
    private void doJudge(){
        editMSG = et.getText().toString();
        if (contentLength > 0 && editMSG.length() > contentLength) {
            ToastUtil.showToast(this, "超出字数限制");
            return;
        }
        if(getCheck(editMSG)) {//内容不能为空或只含空格
            if (id == EDIT_ADDRESS || !TextUtils.isEmpty(editMSG)) {
                if (!isSubmit) {
                    if (et != null) {
                        Util.hideSoftInput(et);
                    }
                    setBack();
                }
            }
        }else{
            ToastUtil.showToast(this,R.string.hint_content);
        }
    }
    /**
     * Returns editMSG under "editMSG" with RESULT_OK and closes; the back button finishes without
     * a result.
     */
    private void setBack(){
        Intent intent = new Intent();
        intent.putExtra("editMSG", editMSG);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * These overrides only wrap the superclass calls with tracing hooks.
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
