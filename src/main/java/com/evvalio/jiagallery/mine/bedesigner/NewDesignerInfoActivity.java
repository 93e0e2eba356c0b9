/*
 * Reuses the three-step designer form to edit the user's existing designer record. The step
 * fragments are preset from the stored record before they are added, then shown one at a time as
 * each step reports through onNextStep into the shared param map. The status sent here is "A".
 * After the last step, local photo and portrait paths are uploaded and swapped for their URLs
 * before the presenter's updateDesigner builds its request from getJsonParams. Success opens the
 * auditing screen marked as not a new application.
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
public class NewDesignerInfoActivity extends BaseActivity implements BaseStepFragment.NextStepListener, IApplyTobeDesignerPresenter.IApplyTobeDesignerView {

    /**
     * Explicit intent for this screen; an optional "avatar" extra reaches the first step in
     * onCreate.
     */
    public static Intent getStartIntent(Context context){
        Intent intent = new Intent();
        intent.setClass(context, NewDesignerInfoActivity.class);
        return intent;
    }

    public NBSTraceUnit _nbs_trace;
    FirstStepFragment firstFragment;
    SecondStepFragment secondFragment;
    ThirdStepFragment thirdStepFragment;
    /**
     * Shared across all steps: each onNextStep merges into it, and getJsonParams sends it whole as
     * the "designer" object.
     */
    HashMap<String, Object> param = new HashMap<>();
    ApplyTobeDesignerPresenter mPresenter;
    StepView stepView;
    private ApplyGiveupDialog giveupDialog;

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
        tv_title.setText("设计师资料修改");

        // Read before the fragments are added so each step can be preset with setDesigner; with no
        // stored record the steps start empty.
        Designer designer = MainApplication.getInstance().getUserInfo().designer;

        stepView = (StepView) findViewById(R.id.step_view);
        stepView.setStep(0);
        firstFragment = new FirstStepFragment();
        firstFragment.initAvatarPath(avatar);
        firstFragment.setNextStepListener(this);
        secondFragment = new SecondStepFragment();
        secondFragment.setNextStepListener(this);
        thirdStepFragment = new ThirdStepFragment();
        thirdStepFragment.setNextStepListener(this);
        if(designer!=null){
            firstFragment.setDesigner(designer);
            secondFragment.setDesigner(designer);
            thirdStepFragment.setDesigner(designer);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On recreation the restored step fragments are removed in this same transaction. This
        // keeps the container to the three new instances the fields refer to, so show and hide in
        // initStepView act on the visible ones.
        if (savedInstanceState != null && fragmentManager.getFragments() != null) {
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored != null && restored.getId() == R.id.fragment_container) {
                    transaction.remove(restored);
                }
            }
        }
        // Insertion order is third, second, first; the following initStepView(0) hides the second
        // and third.
        transaction.add(R.id.fragment_container, thirdStepFragment);
        transaction.add(R.id.fragment_container, secondFragment);
        transaction.add(R.id.fragment_container, firstFragment);
        // Allowed even after state has been saved, but then the change is not part of the saved
        // state.
        transaction.commitAllowingStateLoss();
        initStepView(0);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Keeps the indicator and the visible fragment in step: exactly one of the three is shown for
     * 0, 1 or 2; other values commit nothing.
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

    @Override
    public void onNextStep(int step, HashMap<String, Object> param) {
        this.param.putAll(param);
        this.param.put("user_id", MainApplication.getInstance().getUserId_2());
        this.param.put("user_name", MainApplication.getInstance().getUserInfo().nickname);
        this.param.put("status", "A");
        if (step < 2) {
            initStepView(step + 1);
        } else {
            // 上传设计师头像
            String photoPath = this.param.get("photo").toString();
            String portraitPath = this.param.get("portrait").toString();
            List<File> files = new ArrayList<>();
            // Photo adds 1 and portrait adds 2, so two local paths give 3. For example, an http
            // photo with a local portrait sends one file with type 2.
            int uploadType = 0;

            // Paths that are empty or already start with "http" stay as they are in param and are
            // not uploaded.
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
     * Called when the update request is built: the app version plus the accumulated param under
     * "designer", as JSON.
     */
    @Override
    public String getJsonParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("app_version", Util.getVersionName(this));
        params.put("designer", this.param);
        return Util.objectToJson(params);
    }

    /**
     * Sets RESULT_OK, opens the auditing screen with isNewApply false, and finishes this activity.
     */
    @Override
    public void createDesignerSuccess() {
        setResult(RESULT_OK);
        Intent intent = new Intent(getContext(), ApplyAuditingActivity.class);
        intent.putExtra("isNewApply",false);
        startActivity(intent);
        finish();
    }

    @Override
    public void showFailedToast() {
        showToast(R.string.failed_to_be_designer);

    }

    /**
     * 1代表只有photo，2代表只有portrait，3代表两者都有
     * */
    private void uploadAvatar(List<File> files, final int uploadType) {
        // Shows progress first; if there are no local files the update starts straight away
        // without an upload.
        showProgress();
        if (!files.isEmpty()) {
            RequestUtil.UpLoadImage(files, new CallBack() {
                @Override
                public void onSuccess(Object object) {
                    ImageModelResult imageModelResult = (ImageModelResult) object;
                    // The returned list is read by position in the order files were added: photo
                    // before portrait. With type 3, index 0 is the photo URL and index 1 the
                    // portrait URL.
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

                        // Runs only after param holds the remote URLs, so the request built from
                        // getJsonParams sends them in place of local paths.
                        mPresenter.updateDesigner();
                    } else {
                        // A missing or empty upload result ends submission with a toast and no
                        // update.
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
            mPresenter.updateDesigner();
        }
    }

    @Override
    public void onBackPressed() {
        // Back press is routed to the give-up confirmation instead of closing the screen.
        showGiveUpDialog();
    }

    /**
     * Built once and reused. Confirming marks the third step as being destroyed and then finishes.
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
        // Fixed page identifier required by the base activity.
        return "ApplyTobeDesignerActivity";
    }

    /**
     * This and the lifecycle overrides below only add instrumentation hooks around the superclass
     * calls.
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
