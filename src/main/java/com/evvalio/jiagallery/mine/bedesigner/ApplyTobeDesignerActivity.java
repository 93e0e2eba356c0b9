/*
 * Runs a three-step form for applying to become a designer. The three step fragments are stacked
 * in one container, only the current one is shown, and a StepView marks the position. Each
 * fragment calls onNextStep with its fields, and these are merged into the shared param map along
 * with the user id, nickname and status "N". After the last step, local photo and portrait paths
 * are uploaded and the returned URLs replace them in param. The presenter is then asked to create
 * the record, reading param back through getJsonParams and answering through createDesignerSuccess
 * or showFailedToast.
 */
package com.evvalio.jiagallery.mine.bedesigner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.domain.designer.ApplyTobeDesignerPresenter;
import com.selsavex.android.domain.designer.IApplyTobeDesignerPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.mine.bedesigner.fragment.BaseStepFragment;
import com.evvalio.jiagallery.mine.bedesigner.fragment.FirstStepFragment;
import com.evvalio.jiagallery.mine.bedesigner.fragment.SecondStepFragment;
import com.evvalio.jiagallery.mine.bedesigner.fragment.ThirdStepFragment;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.StepView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ApplyTobeDesignerActivity extends BaseActivity implements BaseStepFragment.NextStepListener,
        IApplyTobeDesignerPresenter.IApplyTobeDesignerView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    FirstStepFragment firstFragment;
    SecondStepFragment secondFragment;
    ThirdStepFragment thirdStepFragment;
    /**
     * Collects every step's fields across calls to onNextStep. A later step overwrites an earlier
     * key of the same name, and uploaded image URLs replace local paths here before getJsonParams
     * serialises the map.
     */
    HashMap<String, Object> param = new HashMap<>();
    ApplyTobeDesignerPresenter mPresenter;
    StepView stepView;
    /**
     * Created in onCreate only when the stored record has status "I", and there its query button
     * is wired to this activity's onClick; showAuditingDialog creates one without that wiring if
     * needed.
     */
    ApplyFailureDialog dialog;
    private ApplyGiveupDialog giveupDialog;

    /**
     * Builds an explicit intent. Callers may add an "avatar" string extra, which onCreate passes
     * to the first step.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ApplyTobeDesignerActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_to_designer);
        String avatar = getIntent().getStringExtra("avatar");
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mPresenter = new ApplyTobeDesignerPresenter(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("申请认证设计师");
        // With a stored record of status "I", the dialog is shown before the steps are built; its
        // button leads to onClick, which prefills all three steps from that record.
        if (MainApplication.getInstance().getUserInfo().designer != null
                && "I".equals(MainApplication.getInstance().getUserInfo().designer.getStatus())) {
            dialog = new ApplyFailureDialog();
            dialog.setOnQueryClickListener(this);
            showAuditingDialog();
        }
        stepView = (StepView) findViewById(R.id.step_view);
        stepView.setStep(0);
        firstFragment = new FirstStepFragment();
        firstFragment.initAvatarPath(avatar);
        firstFragment.setNextStepListener(this);
        secondFragment = new SecondStepFragment();
        secondFragment.setNextStepListener(this);
        thirdStepFragment = new ThirdStepFragment();
        thirdStepFragment.setNextStepListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation the fragment manager brings back the old step fragments in this
        // container. They are removed in the same transaction, so the container holds only the
        // three new instances that the fields point to.
        if (savedInstanceState != null && fragmentManager.getFragments() != null) {
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored != null && restored.getId() == R.id.fragment_container) {
                    transaction.remove(restored);
                }
            }
        }
        // Added third, second, first; initStepView(0) then hides all but the first in the next
        // transaction.
        transaction.add(R.id.fragment_container, thirdStepFragment);
        transaction.add(R.id.fragment_container, secondFragment);
        transaction.add(R.id.fragment_container, firstFragment);
        // Lets the commit go ahead even if instance state was already saved, at the cost of this
        // change not being kept in that saved state.
        transaction.commitAllowingStateLoss();
        initStepView(0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Shows exactly one fragment and moves the indicator to the same index. A step outside 0–2
     * only commits an empty transaction.
     */
    private void initStepView(int step) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (step) {
            case 0:
                stepView.setStep(0);
                transaction.show(firstFragment).hide(secondFragment).hide(thirdStepFragment);
                break;
            case 1:
                stepView.setStep(1);
                transaction.show(secondFragment).hide(firstFragment).hide(thirdStepFragment);
                break;
            case 2:
                stepView.setStep(2);
                transaction.show(thirdStepFragment).hide(secondFragment).hide(firstFragment);

                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Called by each fragment when its step is done. user_id, user_name and status are put after
     * the fragment's map on every call, so they always win over same-named keys. Steps 0 and 1
     * advance to the next fragment; step 2 or higher starts submission.
     */
    @Override
    public void onNextStep(int step, HashMap<String, Object> param) {
        this.param.putAll(param);
        this.param.put("user_id", MainApplication.getInstance().getUserId_2());
        this.param.put("user_name", MainApplication.getInstance().getUserInfo().nickname);
        this.param.put("status", "N");
        if (step < 2) {
            initStepView(step + 1);
        } else {
            // 上传设计师头像
            String photoPath = this.param.get("photo").toString();
            String portraitPath = this.param.get("portrait").toString();
            List<File> files = new ArrayList<>();
            // Photo adds 1 and portrait adds 2. For example, a local photo with an http portrait
            // gives files [photo] and type 1, and two local paths give type 3 with the photo
            // first.
            int uploadType = 0;

            // A value starting with "http" is kept as a remote URL; only a non-empty local path is
            // uploaded.
            if (!TextUtils.isEmpty(photoPath) && !photoPath.startsWith("http")) {
                files.add(new File(photoPath));
                uploadType = 1;
            }

            if (!TextUtils.isEmpty(portraitPath) && !portraitPath.startsWith("http")) {
                files.add(new File(portraitPath));
                uploadType += 2;
            }
            uploadAvatar(files, uploadType);

        }
    }

    /**
     * Builds the request body for the presenter: the app version plus the whole accumulated param
     * map nested under "designer", serialised to JSON.
     */
    @Override
    public String getJsonParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_version", Util.getVersionName(this));
        params.put("designer", this.param);
        return Util.objectToJson(params);
    }

    /**
     * Reports RESULT_OK to the caller, opens the auditing screen and finishes, so back does not
     * return to the form.
     */
    @Override
    public void createDesignerSuccess() {
        setResult(RESULT_OK);
        startActivity(new Intent(getContext(), ApplyAuditingActivity.class));
        finish();
    }

    @Override
    public void showFailedToast() {
        showToast(R.string.failed_to_be_designer);

    }

    /**
     * Reuses the dialog from onCreate when there is one.
     */
    public void showAuditingDialog() {
        if (dialog == null) {
            dialog = new ApplyFailureDialog();
        }
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 1代表只有photo，2代表只有portrait，3代表两者都有
     */
    private void uploadAvatar(List<File> files, final int uploadType) {
        // Progress is hidden here only on an upload failure. With no local files the upload is
        // skipped and creation starts at once.
        showProgress();
        if (!files.isEmpty()) {
            RequestUtil.UpLoadImage(files, new CallBack() {
                @Override
                public void onSuccess(Object object) {
                    ImageModelResult imageModelResult = (ImageModelResult) object;
                    // Results are matched by position. Index 0 is the first file sent, so for type
                    // 3 index 0 is the photo and index 1 the portrait, matching the order
                    // onNextStep added them.
                    if (imageModelResult != null && imageModelResult.result != null && !imageModelResult.result.isEmpty()) {

                        if (uploadType == 1) {
                            String url = imageModelResult.result.get(0).fileUrl;
                            param.put("photo", url);
                        } else if (uploadType == 2) {
                            String url = imageModelResult.result.get(0).fileUrl;
                            param.put("portrait", url);
                        } else if (uploadType == 3) {
                            String url = imageModelResult.result.get(0).fileUrl;
                            param.put("photo", url);
                            String urlDesigner = imageModelResult.result.get(1).fileUrl;
                            param.put("portrait", urlDesigner);
                        }
                        // Creation waits until the URLs are in param, so the JSON built from param
                        // carries remote URLs, not local paths.
                        mPresenter.createDesigner();
                    } else {
                        // A null or empty result is treated like a failed upload: progress is
                        // hidden and nothing is submitted.
                        hideProgress();
                        ToastUtil.showToast(getContext(), getString(R.string.update_image_error));
                    }
                }

                @Override
                public void onFailed(Object object) {
                    hideProgress();
                    ToastUtil.showToast(getContext(), getString(R.string.update_image_error));
                }
            });
        } else {
            mPresenter.createDesigner();
        }
    }

    /**
     * Handles the failure dialog's button: prefills all three steps from the user's stored record,
     * then closes the dialog.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Designer designer = MainApplication.getInstance().getUserInfo().designer;
        if (designer != null) {
            firstFragment.initWithDesigner(designer);
            secondFragment.initWithDesigner(designer);
            thirdStepFragment.initWithDesigner(designer);
        }
        dialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the give-up dialog decides.
        showGiveUpDialog();
    }

    /**
     * The dialog and its listener are built once and reused. Confirming flags the third step as
     * being destroyed before the activity finishes.
     */
    public void showGiveUpDialog() {
        if (giveupDialog == null) {
            giveupDialog = new ApplyGiveupDialog();
            giveupDialog.setOnQueryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    thirdStepFragment.setDestorying(true);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        giveupDialog.show(getSupportFragmentManager(), null);
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_post_designer_request";
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass calls with instrumentation
     * hooks.
     */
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
