/*
 * Edits a minimum and a maximum fee and returns them to the caller as the "minFee" and "maxFee"
 * extras with RESULT_OK. initViews reads the title, the submit or save label and two flags from
 * the intent. setData then fills both fields, either from the logged-in designer's stored fees
 * (design or remote, chosen by isDesignFee) or from a "fee_range" string. Tapping the right-hand
 * text runs validateFee, which shows one alert at a time and finishes only when both values pass.
 * The back button finishes without setting a result.
 */
package com.evvalio.jiagallery.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.evvalio.jiagallery.utils.Util;

import java.math.BigDecimal;
import java.util.regex.Pattern;

@NBSInstrumented
public class DesignFeeActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The TAG_ITEM_ constants are intent extra keys read in initViews and setData.
     */
    public static final  String TAG_ITEM_TITLE = "title";
    public static final  String TAG_ITEM_IS_SUBMIT  = "submit";
    public static final  String TAG_ITEM_IS_DESIGN_FEE = "design_fee";
    public static final  String TAG_ITEM_FROM_DESIGN_INFO  = "from_design";
    public static final  String TAG_ITEM_FEE_RANGE  = "fee_range";

    public NBSTraceUnit _nbs_trace;

    /**
     * Picks which pair of stored designer fees setData shows: design fees when true, remote fees
     * when false. It is used only when isFromDesignerInfo is set.
     */
    private boolean isDesignFee;

    private EditText minFeeEdit;

    private EditText maxFeeEdit;

    private TextView alertText;

    private boolean isFromDesignerInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_fee);
        initViews();
        setData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews(){
        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setText(getIntent().getStringExtra(TAG_ITEM_TITLE));
        boolean isSubmit = getIntent().getBooleanExtra(TAG_ITEM_IS_SUBMIT, false);
        isDesignFee = getIntent().getBooleanExtra(TAG_ITEM_IS_DESIGN_FEE,false);
        isFromDesignerInfo = getIntent().getBooleanExtra(TAG_ITEM_FROM_DESIGN_INFO,false);
        //add back button listener
        View ibtnLeft = findViewById(R.id.ibtn_left);
        ibtnLeft.setOnClickListener(this);
        //add right button listener and text
        TextView rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setTextColor(getResources().getColor(R.color.txt_bg));
        // Only the label differs between submit and save; the click handling is the same.
        rightText.setText(getString(isSubmit?R.string.submit:R.string.save));
        rightText.setOnClickListener(this);
        minFeeEdit = (EditText) findViewById(R.id.minFeeEdit);
        maxFeeEdit = (EditText) findViewById(R.id.maxFeeEdit);
        alertText = (TextView) findViewById(R.id.fee_alert);
    }

    private void setData(){
        // Values come from app.getUserInfo().designer, so this branch needs a logged-in user with
        // designer data; an empty stored value leaves its field blank.
        if (isFromDesignerInfo){
            if (isDesignFee){
                if(!TextUtils.isEmpty(app.getUserInfo().designer.getDesignFee())){
                    minFeeEdit.setText(app.getUserInfo().designer.getDesignFee());
                }
                if (!TextUtils.isEmpty(app.getUserInfo().designer.getMaxDesignFee())){
                    maxFeeEdit.setText(app.getUserInfo().designer.getMaxDesignFee());
                }
            }else{
                if (!TextUtils.isEmpty(app.getUserInfo().designer.getRemoteDesignFee())){
                    minFeeEdit.setText(app.getUserInfo().designer.getRemoteDesignFee());
                }
                if (!TextUtils.isEmpty(app.getUserInfo().designer.getMaxRemoteDesignFee())){
                    maxFeeEdit.setText(app.getUserInfo().designer.getMaxRemoteDesignFee());
                }
            }
        }else {
            if (!TextUtils.isEmpty(getIntent().getStringExtra(TAG_ITEM_FEE_RANGE))) {
                String feeRange = getIntent().getStringExtra(TAG_ITEM_FEE_RANGE);
                // The split is on " ~ " with spaces, so "100 ~ 300" gives min "100" and max "300";
                // a value without "~", such as "200", fills both fields.
                if (feeRange.contains("~")) {
                    minFeeEdit.setText(feeRange.split(" ~ ")[0]);
                    maxFeeEdit.setText(feeRange.split(" ~ ")[1]);
                } else {
                    minFeeEdit.setText(feeRange);
                    maxFeeEdit.setText(feeRange);
                }
            }

        }
        }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_right:
                // Hides the keyboard and clears any earlier alert before the new check can show
                // one.
                Util.hideSoftInput(minFeeEdit);
                alertText.setVisibility(View.INVISIBLE);
                validateFee();
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The checks run in order and stop at the first failure: an empty field, then min greater than
     * max, then a leading zero or non-digit.
     */
    private void validateFee(){
        final String minFee = minFeeEdit.getText().toString();
        String maxFee = maxFeeEdit.getText().toString();

        if(TextUtils.isEmpty(minFee) || TextUtils.isEmpty(maxFee)){
            alertText.setText(getString(R.string.input_can_not_be_null));
            alertText.setVisibility(View.VISIBLE);
        }else if(new BigDecimal(minFee).compareTo(new BigDecimal(maxFee)) > 0){
            alertText.setText(getString(R.string.fee_alert));
            alertText.setVisibility(View.VISIBLE);
        }
        else if (((minFee.length()>1) && !Pattern.compile("^[1-9][0-9]*$").matcher(minFee).matches()) || ((maxFee.length()>1)&&!Pattern.compile("^[1-9][0-9]*$").matcher(maxFee).matches())){
            alertText.setText(getString(R.string.fee_un_begin_with_0));
            alertText.setVisibility(View.VISIBLE);
        }else{
            Intent intent = new Intent();
            // The values are returned as the entered strings, not as parsed numbers.
            intent.putExtra("minFee",minFee);
            intent.putExtra("maxFee",maxFee);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        return "EditFeePage";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
