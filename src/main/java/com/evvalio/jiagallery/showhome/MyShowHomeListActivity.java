/*
 * Hosts the OwnerFragment declared in the layout, with a back button that closes the screen and a
 * right-hand button that starts a new entry. The right button goes through
 * MyShowHomeListActivityPermissionsDispatcher, which runs toShowHome at once if
 * read-external-storage access is held and otherwise requests it. A denial shows a
 * missing-permission dialog, whose outcome returns through onActivityResult; that method re-runs
 * the check if the permission has since been granted. Lifecycle and key callbacks are wrapped with
 * tracing instrumentation calls.
 */
package com.evvalio.jiagallery.showhome;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.login2.LoginStatus;
import com.evvalio.jiagallery.mine.works.fragment.BaseRecyclerViewFragment;
import com.evvalio.jiagallery.showhome.owner.OwnerFragment;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FontIconUtil;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * RuntimePermissions pairs this class with MyShowHomeListActivityPermissionsDispatcher, which
 * calls back into the NeedsPermission and OnPermissionDenied methods below, so those methods must
 * stay non-private.
 */
@RuntimePermissions
@NBSInstrumented
public class MyShowHomeListActivity extends BaseActivity implements BaseRecyclerViewFragment.DealListener {

    public NBSTraceUnit _nbs_trace;
    /**
     * Looked up by id in onCreate, so it is set only if activity_owner_showhomes declares a
     * fragment with id fragment; the cast throws if that fragment is not an OwnerFragment.
     */
    OwnerFragment fragment;
    /**
     * Request code handed to the missing-permission dialog and matched in onActivityResult; it
     * differs from the dispatcher's own request code 6, so the two flows cannot be confused.
     */
    private static final int STORAGE_PERMISSION_REQCODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that layout inflation and view setup are
        // included up to activityCreateEndIns at the end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_showhomes);
        fragment = (OwnerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        ImageButton btn_right = (ImageButton) findViewById(R.id.ibtn_right);
        btn_right.setImageDrawable(FontIconUtil.getDrawable(
                getContext(), R.color.color_42bd56, "\ue83d", R.dimen.padding_20));
        btn_right.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) btn_right.getLayoutParams()).setMargins(0, 0, 0, 0);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Calls the dispatcher rather than toShowHome directly, so the storage permission
                // is checked or requested first.
                MyShowHomeListActivityPermissionsDispatcher.toShowHomeWithPermissionCheck(MyShowHomeListActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyShowHomeListActivity.this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void toShowHome() {
        //未登录
        if (!LoginStatus.loginStatus(getContext())) {
            return;
        }
        // Reached only with storage access granted and a logged-in user; the picker is started
        // without waiting for a result.
        startActivity(PickPhotoActivity.getStartIntent(this));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher route its own request code to toShowHome or
        // onReadStorageDeny; it ignores any other code.
        MyShowHomeListActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onReadStorageDeny() {
        // The dialog gets STORAGE_PERMISSION_REQCODE, and its outcome comes back to
        // onActivityResult below.
        DialogUtils.showMissingPermissionDialog(this, STORAGE_PERMISSION_REQCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STORAGE_PERMISSION_REQCODE) {
            // An empty list of still-denied permissions means storage access is now granted, so
            // the flow is retried through the dispatcher; a still-denied permission or any other
            // request code does nothing.
            List<String> deniedPermissions = MainApplication.getInstance().findDeniedPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            if (deniedPermissions.isEmpty()) {
                MyShowHomeListActivityPermissionsDispatcher.toShowHomeWithPermissionCheck(this);
            }
        }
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

    /**
     * The DealListener callbacks have empty bodies, so this screen shows no tab name, bottom
     * button or progress dialog when the fragment asks for one.
     */
    @Override
    public void showTabName(String tabName, int position) {

    }

    @Override
    public void showBottomButton() {

    }

    @Override
    public void hideBottomButton() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void showProgressDialog() {

    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_my_show_home";
    }
}
