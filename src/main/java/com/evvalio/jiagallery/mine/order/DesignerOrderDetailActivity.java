package com.evvalio.jiagallery.mine.order;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.api.order.DesignerOrder;
import com.selsavex.android.domain.mine.order.DesignerOrderDetailPresenter;
import com.selsavex.android.domain.mine.order.IDesignerOrderDetailPresenter;
import com.selsavex.tjj.Attachment;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.MenuItem;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Detail screen for one designer order. From here the designer can accept it, mark it complete,
 * refuse it, or call the customer. The server's copy of the order drives every view.
 */
@NBSInstrumented
@RuntimePermissions
public class DesignerOrderDetailActivity extends BaseActivity implements IDesignerOrderDetailPresenter.IDesignerOrderDetailView, View.OnClickListener {
    private static final String ORDER_ID_KEY = "order_id";
    private static final String ORDER_STATUE = "order_statue";
    private static final int PHONECALL_PERMISSION_REQCODE = 4;
    public NBSTraceUnit _nbs_trace;
    private TextView noteView;
    private TextView sourceView;
    private TextView statueView;
    private TextView orderTimeView;
    private TextView nickNameView;
    private TextView cityView;
    private TextView budgeView;
    private TextView areaView;
    private TextView decorationTime;
    private TextView phoneTextView;
    private Button leftButton;
    private Button rightButton;

    private View bottonLay;

    private IDesignerOrderDetailPresenter presenter;
    private DesignerOrder designerOrder;

    private TextView subTitle;
    private View reminderLay;

    private int orderId;
    private int orderStatue;

    private static final int REFUSE_REQUEST_CODE = 1001;

    private boolean isOrderStatueChange;

    /**
     * These extras are read back by initData. An omitted status arrives as -1.
     */
    public static Intent getStartIntent(Context context, int designerOrderId, int orderStatue) {
        Intent intent = new Intent(context, DesignerOrderDetailActivity.class);
        intent.putExtra(ORDER_ID_KEY, designerOrderId);
        intent.putExtra(ORDER_STATUE, orderStatue);
        return intent;
    }

    @NonNull
    @Override
    public String getPageId() {
        // orderStatue starts as the intent extra and is later replaced by the loaded order's
        // status, so the page id follows the current status. A missing extra (-1) counts as
        // "other".
        return orderStatue == 0 ? "new_bj_detail" : "other_bj_detail";
    }

    @Override
    public String getName() {
        return getString(R.string.designer_order_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Runs before super.onCreate so orderId and orderStatue already hold the intent values
        // while the base class initialises.
        initData();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_designer_order_detail);
        initView();
        // The presenter is created after initView, so its callbacks always find the widgets bound.
        // getOrder reads the id through getOrderId.
        presenter = new DesignerOrderDetailPresenter();
        presenter.setView(this);
        presenter.getOrder();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Prefers the int extra. Otherwise it takes the "path" string with every "/" removed, so
     * "/123/" gives 123. Any other character makes parseInt throw. With neither extra, orderId
     * stays 0.
     */
    private void initData() {
        // -1 is the absent marker, so a real id of -1 falls through to the "path" branch.
        if (getIntent().getIntExtra(ORDER_ID_KEY, -1) != -1) {
            orderId = getIntent().getIntExtra(ORDER_ID_KEY, -1);
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("path"))) {
            orderId = Integer.parseInt(getIntent().getStringExtra("path").replace("/", ""));
        }
        orderStatue = getIntent().getIntExtra(ORDER_STATUE, -1);
    }

    private void initView() {
        reminderLay = getView(R.id.reminder_layout);
        bottonLay = getView(R.id.botton_lay);

        subTitle = ((TextView) getView(R.id.sub_title));
        noteView = (TextView) getView(R.id.tv_order_msg);
        // The reminder row's left icon is a font glyph drawn at 13sp size in light grey.
        TypefaceDrawable drawable = new TypefaceDrawable(
                new TypefaceIcon(
                        getResources().getColorStateList(R.color.light_grey), "\ue810",
                        getResources().getDimension(R.dimen.text_size_13)
                ));
        ((ImageView) getView(R.id.icon_left)).setImageDrawable(drawable);
        sourceView = ((MenuItem) getView(R.id.tv_order_source)).getRightView();
        statueView = ((MenuItem) getView(R.id.tv_order_statu)).getRightView();
        orderTimeView = ((MenuItem) getView(R.id.tv_order_time)).getRightView();

        ((MenuItem) getView(R.id.tv_nickname)).getLeftView().setText(getString(R.string.call));
        ((MenuItem) getView(R.id.tv_phone)).getLeftView().setText(getString(R.string.mobile));
        nickNameView = ((MenuItem) getView(R.id.tv_nickname)).getRightView();
        phoneTextView = ((MenuItem) getView(R.id.tv_phone)).getRightView();
        cityView = ((MenuItem) getView(R.id.tv_city)).getRightView();
        ((MenuItem) getView(R.id.tv_budget)).getLeftView().setText(

                Html.fromHtml(getString(R.string.decoration_budget).replace("[", "(").replace("]", ")"))
        );
        budgeView = ((MenuItem) getView(R.id.tv_budget)).getRightView();
        areaView = ((MenuItem) getView(R.id.tv_house_area)).getRightView();
        decorationTime = ((MenuItem) getView(R.id.tv_decoration_time)).getRightView();

        // button_1 always opens the refuse flow. button_2 accepts or completes, depending on
        // status.
        leftButton = (Button) findViewById(R.id.button_1);
        rightButton = (Button) findViewById(R.id.button_2);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar)).setText(getString(R.string.designer_order_detail));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        subTitle.setText(getString(R.string.user_decoration_require));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its reference to this view once the activity is gone.
        presenter.onViewDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                onBackPressed();
                break;
            case R.id.button_1:
                onLeftButtonClick();
                break;
            case R.id.button_2:
                onRightButtonClick();
                break;
            case R.id.image_view:
                // Goes through the generated dispatcher so CALL_PHONE is checked or requested
                // before callNumer runs.
                DesignerOrderDetailActivityPermissionsDispatcher.callNumerWithPermissionCheck(this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after an accept, completion or refusal, so the opener can tell
        // whether to reload.
        if (isOrderStatueChange) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Does nothing until the order has loaded, because the number comes from designerOrder.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void callNumer() {
        if (designerOrder == null) {
            return;
        }
        Util.callNumber(designerOrder.getPhone(), this);
        track.trackUserAction("call_user", new Attachment().putObjectId("order_id"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DesignerOrderDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onReadPhoneStateDenied() {
        DialogUtils.showMissingPermissionDialog(this, PHONECALL_PERMISSION_REQCODE);
    }

    /**
     * Shared by the accept and the complete dialogs. updateOrder asks for getTagetOrderStatue, so
     * both just advance the status by one.
     */
    private DialogInterface.OnClickListener acceptOrderDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            presenter.updateOrder();
        }
    };

    /**
     * New orders get the accept prompt and received orders the completion prompt. Any other status
     * does nothing.
     */
    private void onRightButtonClick() {
        if (designerOrder == null) {
            return;
        }
        if (designerOrder.isNewOrder()) {
            DialogUtils.TwoButtonShowMessageDialog(DesignerOrderDetailActivity.this,
                    R.string.accept_order_note, acceptOrderDialogListener, false);
        } else if (designerOrder.isReceiveOrder()) {
            DialogUtils.TwoButtonShowMessageDialog(DesignerOrderDetailActivity.this,
                    R.string.success_order_note, acceptOrderDialogListener, false);
        }
    }

    /**
     * The refusal is made on RefuseReasonActivity. The updated order returns under
     * REFUSE_REQUEST_CODE.
     */
    private void onLeftButtonClick() {
        if (designerOrder == null) {
            return;
        }
        startActivityForResult(
                RefuseReasonActivity.getStartIntent(this, designerOrder.getDetailId(), designerOrder.getDesignateDesignerStatus()),
                REFUSE_REQUEST_CODE);
    }

    @Override
    public int getOrderId() {
        return orderId;
    }

    @Override
    public String getDesignerId() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public void onOrderDetailSuccess(DesignerOrder result) {
        // The scroll view is revealed only once an order has loaded.
        findViewById(R.id.scrollview).setVisibility(View.VISIBLE);
        showChangeDataAndView(result);
    }

    /**
     * Single refresh path for loads, updates and refusals. It keeps orderId and orderStatue in
     * step with the server, which getTagetOrderStatue and getPageId depend on. Alipay bids never
     * show the action buttons.
     */
    private void showChangeDataAndView(DesignerOrder result) {
        this.designerOrder = result;
        orderId = result.getDetailId();
        orderStatue = result.getDesignateDesignerStatus();
        changNoteView();
        if (result.isAlipayBid()) {
            bottonLay.setVisibility(View.GONE);
        } else {
            changeButton();
        }
        changePhoneView();
        setGenderData();
    }

    @Override
    public void onUpdateOrderSuccess(DesignerOrder result) {
        // Set before refreshing so that leaving the screen reports the change.
        isOrderStatueChange = true;
        showChangeDataAndView(result);
    }

    @Override
    public int getTagetOrderStatue() {
        // The next status is the current one plus one, so status 0 requests 1. This relies on
        // statuses being numbered in workflow order.
        return orderStatue + 1;
    }

    private void setGenderData() {
        if (designerOrder == null) {
            return;
        }
        sourceView.setText(designerOrder.getBidSource());
        statueView.setText(getOrderStatueString());

        // With no create date, the time view keeps whatever it showed before.
        if (designerOrder.getCreateDate() != null) {
            orderTimeView.setText(
                    Util.getCommentTimeStamp(designerOrder.getCreateDate())
            );
        }
        nickNameView.setText(designerOrder.getNickName());
        cityView.setText(designerOrder.getCity());
        budgeView.setText(designerOrder.getBudge());
        String buildArea = designerOrder.getBuildArea();
        // The area is shown with "㎡" only when its number is positive. For example, "85㎡" stays
        // "85㎡", while "0", "-3" or "abc" show no_fill_in. The original digits are kept, so "85.0"
        // shows as "85.0㎡".
        if (!TextUtils.isEmpty(buildArea)) {

            String nmuber = buildArea.replace("㎡", "");

            try {
                float areaNumber = Float.parseFloat(nmuber);
                // 为0或者是小于0
                if (areaNumber <= 0) {
                    nmuber = getResources().getString(R.string.no_fill_in);
                } else {
                    nmuber += "㎡";
                }

            } catch (Exception e) {
                nmuber = getResources().getString(R.string.no_fill_in);
            }

            areaView.setText(nmuber);
        } else {
            areaView.setText(getResources().getString(R.string.no_fill_in));
        }
        decorationTime.setText(designerOrder.getDecorationTime());
    }

    private void changePhoneView() {
        if (designerOrder == null) {
            return;
        }
        // The real number appears only for received, successful or Alipay orders. Other statuses
        // see the hidden-phone placeholder.
        if (designerOrder.isReceiveOrder() || designerOrder.isSuccessOrder() || designerOrder.isAlipayBid()) {
            phoneTextView.setText(designerOrder.getPhone());
            // Only non-Alipay orders get the call icon and the tap-to-call listener.
            if (!designerOrder.isAlipayBid()) {
                TypefaceDrawable drawable = new TypefaceDrawable(
                        new TypefaceIcon(getResources().getColorStateList(R.color.green_a2d007),
                                "\ue80d", getResources().getDimension(R.dimen.text_size_13))
                );
                phoneTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                phoneTextView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.padding_5));
                phoneTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        callNumer();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                phoneTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            phoneTextView.setText(getString(R.string.hind_phone));
        }
    }

    private void changeButton() {
        if (designerOrder == null) {
            return;
        }
        if (designerOrder.isNewOrder()) {
            rightButton.setText(getString(R.string.accept_order));
            bottonLay.setVisibility(View.VISIBLE);
        } else if (designerOrder.isReceiveOrder()) {
            rightButton.setText(getString(R.string.success_order));
            bottonLay.setVisibility(View.VISIBLE);
        } else {
            bottonLay.setVisibility(View.GONE);
        }
    }

    /**
     * The raw refuse reason is shown first, and Alipay bids stop there. Refused orders wrap the
     * reason in the refuse_reason template and overdue ones show it as is. For other statuses the
     * reminder is visible only for new orders, whatever the note holds.
     */
    private void changNoteView() {
        if (designerOrder == null) {
            return;
        }
        String message = designerOrder.getRefuseReason();
        noteView.setText(message);
        if (!TextUtils.isEmpty(message)) {
            reminderLay.setVisibility(View.VISIBLE);
        } else {
            reminderLay.setVisibility(View.GONE);
        }
        if (designerOrder.isAlipayBid()) {
            return;
        }
        if (designerOrder.isRefuseOrder() || designerOrder.isOverdueOrder()) {
            String refuseRemark;
            if (designerOrder.isRefuseOrder()) {
                refuseRemark = getString(R.string.refuse_reason, designerOrder.getRefuseReason());
            } else {
                refuseRemark = designerOrder.getRefuseReason();
            }
            noteView.setText(refuseRemark);
            if (!TextUtils.isEmpty(refuseRemark)) {
                reminderLay.setVisibility(View.VISIBLE);
            } else {
                reminderLay.setVisibility(View.GONE);
            }
        } else {
            if (designerOrder.isNewOrder()) {
                reminderLay.setVisibility(View.VISIBLE);
            } else {
                reminderLay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null for an unrecognised status, so the status view is left empty.
     */
    public String getOrderStatueString() {
        if (designerOrder == null) {
            return null;
        }
        if (designerOrder.isNewOrder()) {
            return getString(R.string.order_new);
        } else if (designerOrder.isReceiveOrder()) {
            return getString(R.string.order_receive);
        } else if (designerOrder.isSuccessOrder()) {
            return getString(R.string.order_success);
        } else if (designerOrder.isRefuseOrder()) {
            return getString(R.string.order_refuse);
        } else if (designerOrder.isOverdueOrder()) {
            return getString(R.string.order_overdue);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the missing-permission dialog, the call is retried once the checked
        // permission is no longer denied.
        if (requestCode == PHONECALL_PERMISSION_REQCODE) {
            if (MainApplication.getInstance().findDeniedPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).isEmpty()) {
                DesignerOrderDetailActivityPermissionsDispatcher.callNumerWithPermissionCheck(this);
            }
        } else if (resultCode == RESULT_OK && requestCode == REFUSE_REQUEST_CODE && data != null) {
            if (data.getParcelableExtra("for_result_designer") != null
                    && data.getParcelableExtra("for_result_designer") instanceof DesignerOrder) {
                isOrderStatueChange = true;
                showChangeDataAndView((DesignerOrder) data.getParcelableExtra("for_result_designer"));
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
        // These lifecycle overrides only wrap the super calls in tracing hooks. Keep the begin and
        // end hooks around super.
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
