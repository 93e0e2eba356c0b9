/*
 * Shows a service reminder screen whose content depends on an integer type passed in the launching
 * intent, and lets the user either ask for a callback or place a phone call. On creation the
 * activity binds its views, reads the type and asks an OrderServicePresenter for reminder info.
 * The presenter answers through onServiceInfoResponse, which fills the detailed layout for type 1
 * and a shorter layout for any other value. Button1 asks the presenter to send a call request,
 * whose outcome arrives in onCallResultResponse; button2 goes through the permissions dispatcher,
 * so the phone call is placed only while CALL_PHONE is held. Lifecycle overrides wrap the
 * superclass calls with tracing hooks.
 */
package com.evvalio.jiagallery.order;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.order.ServiceRemindResult;
import com.selsavex.android.domain.order.IOrderServicePresenter;
import com.selsavex.android.domain.order.OrderServicePresenter;
import com.selsavex.gettui.push.JiaGetuiPushUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.reservation.ImproveInfoSuccessActivity;
import com.evvalio.jiagallery.utils.DateFormatUtil;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.FontIconUtil;
import com.evvalio.jiagallery.utils.Util;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@NBSInstrumented
@RuntimePermissions
public class ServiceReminderActivity extends BaseActivity implements View.OnClickListener, IOrderServicePresenter
        .IServiceReminderView{
    /**
     * Intent extra key for the reminder type; initData reads it back with a default of 1.
     */
    private static final String EXTRA_TYPE = "extra_type";
    /**
     * Request code handed to the missing-permission dialog; onActivityResult matches on it to
     * retry the call once CALL_PHONE is no longer denied.
     */
    private static final int PHONECALL_PERMISSION_REQCODE = 4;
    public NBSTraceUnit _nbs_trace;

    private TextView remindTitle;
    private TextView remindContent;
    private TextView prompt;
    private ImageView iconView;
    private View container;

    /**
     * Reminder variant from the intent: 1 selects the detailed layout with the application
     * container, and any other value selects the short layout.
     */
    private int type;

    /**
     * Created in initData, so it is null until onCreate has run; the button1 click depends on it.
     */
    private IOrderServicePresenter presenter;

    /**
     * Callers should build the launch intent here so the type is stored under EXTRA_TYPE, which is
     * the key initData reads.
     */
    public static Intent getStartIntent(Context context, int type){
        Intent intent=new Intent(context, ServiceReminderActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after the data request is issued, so the
        // measured span covers layout inflation and presenter setup.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_reminder);

        // Views must be bound before initData, because the presenter's reply writes into
        // remindTitle, container and the other view fields.
        initViews();

        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews(){
        TextView titleTextView = ((TextView) findViewById(R.id.tv_title));
        titleTextView.setText(R.string.order_service_reminder);

        findViewById(R.id.ibtn_left).setOnClickListener(this);
        remindTitle =(TextView) findViewById(R.id.text_view_1);
        remindContent = (TextView) findViewById(R.id.text_view_2);
        prompt = (TextView) findViewById(R.id.text_view_3);
        iconView = (ImageView) findViewById(R.id.image_view);
        findViewById(R.id.button1).setOnClickListener(this);
        ((ImageView)findViewById(R.id.image_view_1)).setImageDrawable(FontIconUtil.getDrawable(this,
                R.color.color_42bd56, "\ue80d", R.dimen.padding_16));
        findViewById(R.id.button2).setOnClickListener(this);

        container = findViewById(R.id.container);
    }

    private void initData(){
        // A missing extra falls back to 1, so an intent without the extra shows the detailed
        // reminder.
        type = getIntent().getIntExtra(EXTRA_TYPE, 1);

        presenter = new OrderServicePresenter(this);
        // The reply is delivered to onServiceInfoResponse through the IServiceReminderView
        // interface this activity implements.
        presenter.getRemindInfo();
    }

    @Override
    public void onClick(View v) {
        // The enter and exit hooks bracket every branch, so each click is recorded, including
        // clicks handled by the default case.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch(v.getId()){
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.button1:
                // Tracking runs before the request is sent, so the tap is logged even when the
                // call request later fails.
                track.trackButton("crm_page_1_request");
                presenter.sendCallAgain();
                break;
            case R.id.button2:
                // Routed through the dispatcher instead of calling Call400 directly, so the
                // CALL_PHONE check, and the request when needed, come first.
                ServiceReminderActivityPermissionsDispatcher.Call400WithPermissionCheck(this);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reached through the dispatcher, either at once or after a grant, so callNumber runs only
     * while CALL_PHONE is held.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void Call400(){
        track.trackButton("crm_page_1_call");
        Util.callNumber("4000000000", this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can run Call400 on a grant or
        // onReadPhoneStateDenied on a refusal; without this forwarding a permission request would
        // never lead to either.
        ServiceReminderActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onReadPhoneStateDenied() {
        // Passes PHONECALL_PERMISSION_REQCODE so that onActivityResult can recognise the return
        // from this dialog.
        DialogUtils.showMissingPermissionDialog(this, PHONECALL_PERMISSION_REQCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Retries only when the request code matches and findDeniedPermissions reports CALL_PHONE
        // as no longer denied; in every other case nothing happens.
        if (requestCode == PHONECALL_PERMISSION_REQCODE && MainApplication.getInstance()
                .findDeniedPermissions(new String[]{Manifest.permission.CALL_PHONE}).isEmpty()) {
            // Still routed through the dispatcher, which checks the permission again before
            // calling.
            ServiceReminderActivityPermissionsDispatcher.Call400WithPermissionCheck(this);
        }
    }

    @Override
    public String getCid(){
        // Supplies the push client ID to the presenter through the view interface.
        return JiaGetuiPushUtil.getCID(this);
    }

    @Override
    public void onServiceInfoResponse(ServiceRemindResult result){
        // A failed result leaves the screen as it was inflated, and no message is shown.
        if(result.isSuccess()){
            if(type == 1){
                container.setVisibility(View.VISIBLE);

                remindTitle.setText(R.string.warm_prompt);
                prompt.setText(R.string.service_prompt1);
                iconView.setImageResource(R.drawable.ic_order_reminder1);
                // Rendered through Html.fromHtml so that any markup in the string resource is
                // applied instead of being shown as text.
                remindContent.setText(Html.fromHtml(getString(R.string.remind_tips_1)));

                // Each detail is set only when it is non-empty, so missing values keep whatever
                // text the layout defines.
                if (!TextUtils.isEmpty(result.getApplyId())){
                    ((TextView) findViewById(R.id.id_text)).setText(result.getApplyId());
                }

                // The apply date is converted by DateFormatUtil before display.
                if (!TextUtils.isEmpty(result.getApplyDate())){
                    ((TextView) findViewById(R.id.date_text)).setText(DateFormatUtil.getSimpleTimeExStamp(result
                            .getApplyDate()));
                }

                if (!TextUtils.isEmpty(result.getApplyCity())){
                    ((TextView) findViewById(R.id.city_text)).setText(result.getApplyCity());
                }

                if (!TextUtils.isEmpty(result.getApplyType())){
                    ((TextView) findViewById(R.id.type_text)).setText(result.getApplyType());
                }
            }else{
                // Hides the application details block; in this variant only the tip text carries
                // the apply date and type.
                container.setVisibility(View.GONE);

                remindTitle.setText(R.string.dear_user);
                prompt.setText(R.string.service_prompt2);
                iconView.setImageResource(R.drawable.ic_order_reminder2);
                // Formats the apply date to month and day, then substitutes it and the apply type
                // into remind_tips_2.
                remindContent.setText(Html.fromHtml(getString(R.string.remind_tips_2, DateFormatUtil.getMonthDayStamp
                                (result.getApplyDate()),
                        result.getApplyType())));
            }
        }
    }

    @Override
    public void onCallResultResponse(BaseResult result){
        if (result.isSuccess()){
            // On success, opens the success page with true and finishes, so that Back does not
            // return to this reminder.
            startActivity(ImproveInfoSuccessActivity.getStartIntent(this,true));
            finish();
        } else {
            // Falls back to the generic failure string when the server message is empty.
            showToast(TextUtils.isEmpty(result.message)? getString(R.string.failed_to_contact) : result.message);
        }
    }

    @NonNull
    @Override
    public String getPageId() {
        // Page identifier; it matches the crm_page_1 prefix of the button events tracked in this
        // activity.
        return "crm_page_1";
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key to instrumentation, then defers to the default handling so Back keeps
        // working.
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
        // The state monitor is notified before super.onStart runs; onStop mirrors this for
        // stopping.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());   super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());   super.onStop();
    }
}
