/*
 * Lets the user pick interest preferences from check boxes in a PreferView, keeping at most two
 * selected, then submits them through a presenter and moves on to HomeActivity. onCreate wires
 * every child of the PreferView to onCheckedChanged, which records the selection order in
 * checkBoxes and toggles the submit button. The presenter is created and attached in onStart and
 * detached and dropped in onStop, so it exists only while the activity is started. As the
 * presenter's view, the activity supplies the joined interest values and a device id, and shows a
 * toast on failure.
 */
package com.evvalio.jiagallery.prefer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.domain.prefer.IUserPreferPresenter;
import com.selsavex.android.domain.prefer.UserPreferPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.home.HomeActivity;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.PreferView;

import java.util.ArrayList;

@NBSInstrumented
public class UserPreferActivity extends BaseActivity implements IUserPreferPresenter.IUserPreferView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public NBSTraceUnit _nbs_trace;

    private IUserPreferPresenter presenter;

    private Button btnSubmit;

    /**
     * Checked boxes in the order they were ticked, oldest at index 0; onCheckedChanged trims the
     * list back to two.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>(3);

    private SharePreferenceUtil mSharePreferenceUtil;

    public static Intent getStartIntent(Context ctx) {
        return new Intent(ctx, UserPreferActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userprefer);

        mSharePreferenceUtil = new SharePreferenceUtil(this);

        ((TextView) findViewById(R.id.title)).setText(Html.fromHtml(getString(R.string.txt_select_prefer)));

        findViewById(R.id.skip_btn).setOnClickListener(this);
        btnSubmit = (Button) findViewById(R.id.submit_btn);
        btnSubmit.setOnClickListener(this);
        PreferView preferView = (PreferView) findViewById(R.id.prefer_view);
        int childCount = preferView.getChildCount();
        // Each child is cast to CheckBox, so the PreferView must hold only check boxes.
        for (int i = 0; i < childCount; i++) {
            CheckBox checkBox = (CheckBox) preferView.getChildAt(i);
            checkBox.setOnCheckedChangeListener(this);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @NonNull
    @Override
    public String getPageId() {
        return super.getPageId();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // A new presenter is made and attached on every start; onClick depends on it existing
        // between onStart and onStop.
        presenter = new UserPreferPresenter();
        presenter.setUserPreferView(this);
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * Submission results get no handling here, since onClick already moves to home right after
     * submitting.
     */
    @Override
    public void onSubmitSuccess() {
    }

    @Override
    public void onSubmitFailure() {
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.skip_btn:
                navigateToHome();
                break;
            // Submit asks the presenter to send the choices and then leaves for home at once,
            // without waiting for onSubmitSuccess or onSubmitFailure.
            case R.id.submit_btn:
                presenter.submitUserPrefer();
                navigateToHome();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Detaches this view from the presenter before releasing it; the next onStart creates a
        // fresh one.
        presenter.setUserPreferView(null);
        presenter = null;
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public String getInterestValues() {
        // Joins each checked box's content description with commas and cuts the trailing comma,
        // e.g. descriptions "a" and "b" build "a,b," and yield "a,b"; the result is also stored
        // through setStyle before it is returned.
        int size = checkBoxes.size();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            CharSequence str = checkBoxes.get(i).getContentDescription();
            builder.append(str);
            builder.append(",");
        }
        String result = builder.substring(0, builder.length() - 1);
        mSharePreferenceUtil.setStyle(result);
        return result;
    }

    @Override
    public String getDeviceId_2() {
        String deviceId = Util.getDeviceId();
        return deviceId;
    }

    private void navigateToHome() {
        Intent intent = new Intent();
        // Calling finish removes this screen, so going back from home does not return to the
        // preference picker.
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showFailedToast() {
        Toast.makeText(this, getString(R.string.get_data_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checking adds the box to the end of the list; once three are held, the oldest is removed
        // and unchecked, e.g. ticking A, B then C leaves [B, C] with A cleared.
        if (isChecked) {
            btnSubmit.setEnabled(true);
            if (!checkBoxes.contains(compoundButton)) {
                checkBoxes.add((CheckBox) compoundButton);
                if (checkBoxes.size() > 2) {
                    CheckBox checkBox = checkBoxes.remove(0);
                    // This re-enters the listener with isChecked false, but A is already removed,
                    // so that call changes nothing.
                    checkBox.setChecked(false);
                }
            }
        } else {
            // Unchecking removes the box from the list, and when none remain the submit button is
            // disabled until another box is checked.
            if (checkBoxes.contains(compoundButton)) {
                checkBoxes.remove(compoundButton);
                if (checkBoxes.size() == 0) {
                    btnSubmit.setEnabled(false);
                }
            }
        }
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
}
