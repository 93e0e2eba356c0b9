/*
 * Screen for refusing one order. It reads the order id and status from its start intent and asks
 * RefuseReasonPresenter for the refusal reasons. Each reason becomes a radio button whose tag
 * holds the reason's id. On submit, the presenter pulls the order id, status, designer id, chosen
 * reason id and reason text back through this view's getters. After a successful refusal the
 * returned order is set as the activity result and the screen closes. The presenter is given this
 * view before the first request and is told in onDestroy that the view is gone.
 */
package com.evvalio.jiagallery.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsavex.android.data.api.order.DesignerOrder;
import com.selsavex.android.data.api.order.RefuseListResponse;
import com.selsavex.android.domain.mine.order.IRefuseReasonPresenter;
import com.selsavex.android.domain.mine.order.RefuseReasonPresenter;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;

/**
 * Refusing an order: the designer picks one of the reasons the server offers for the order's
 * status (or writes one) and submits. The refused order returns as the Parcelable extra
 * "for_result_designer" with RESULT_OK.
 */
public class RefuseReasonActivity extends BaseActivity implements IRefuseReasonPresenter.IRefuseReasonView, View.OnClickListener {

    /**
     * These are the intent extra keys, shared by getStartIntent and onCreate, so the two must stay
     * in step.
     */
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_ORDER_STATUE = "order_statue";

    private IRefuseReasonPresenter presenter;
    private RadioGroup reasonGroup;
    private EditText reasonEdit;
    private int orderId;
    private int orderStatue;

    public static Intent getStartIntent(Context context, int orderId, int orderStatue) {
        Intent intent = new Intent(context, RefuseReasonActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_STATUE, orderStatue);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_reason);
        // A missing extra leaves -1, which is then passed on to the presenter unchanged.
        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, -1);
        orderStatue = getIntent().getIntExtra(EXTRA_ORDER_STATUE, -1);

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.refuse_order_title);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        TextView submit = (TextView) findViewById(R.id.tv_right);
        submit.setText(R.string.submit);
        submit.setOnClickListener(this);
        reasonGroup = (RadioGroup) findViewById(R.id.radio_group);
        reasonEdit = (EditText) findViewById(R.id.et_edit);

        // setView must come before getRefuseReasonList so the list callback has a view to fill.
        presenter = new RefuseReasonPresenter();
        presenter.setView(this);
        presenter.getRefuseReasonList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter drop its view after the activity is gone.
        presenter.onViewDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_right:
                // Submit is blocked only when no reason is checked and nothing is written. For
                // example, with nothing checked and "busy" written, the reason id -1 is sent with
                // the text "busy".
                if (getRefuseReasonId() < 0 && TextUtils.isEmpty(getRefuseReason())) {
                    showToast(getString(R.string.refuse_reason_empty));
                    return;
                }
                // The presenter reads the order and the reason through the getters below.
                presenter.refuseOder();
                break;
        }
    }

    @Override
    public int getOrderStatue() {
        return orderStatue;
    }

    @Override
    public String getDesingerId() {
        return MainApplication.getInstance().getUserId_2();
    }

    @Override
    public int getOrderId() {
        return orderId;
    }

    /**
     * The id of the checked reason, or -1 when none is checked.
     */
    @Override
    public int getRefuseReasonId() {
        // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById finds no view
        // for -1, so the method returns -1.
        View checked = reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId());
        // The tag holds the server's reason id, set when the buttons were built.
        if (checked != null && checked.getTag() instanceof Integer) {
            return (Integer) checked.getTag();
        }
        return -1;
    }

    /**
     * The written reason when there is one, otherwise the text of the checked reason.
     */
    @Override
    public String getRefuseReason() {
        // Written text takes priority over a checked reason; trimming makes text of only spaces
        // count as empty.
        String text = reasonEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        View checked = reasonGroup.findViewById(reasonGroup.getCheckedRadioButtonId());
        if (checked instanceof RadioButton) {
            return ((RadioButton) checked).getText().toString();
        }
        return "";
    }

    @Override
    public void onGetRefuseReasonListSuccess(RefuseListResponse refuseListResponse) {
        // Old buttons are cleared first, so a repeated list answer does not add the same reasons
        // twice.
        reasonGroup.removeAllViews();
        // With no list, the group stays empty, and only a written reason can be submitted.
        if (refuseListResponse.getReasonList() == null) {
            return;
        }
        for (RefuseListResponse.RefuseReason reason : refuseListResponse.getReasonList()) {
            RadioButton button = new RadioButton(this);
            // RadioGroup tracks the checked button by view id, so each button needs its own id.
            button.setId(View.generateViewId());
            button.setTag(reason.getId());
            button.setText(reason.getReason());
            reasonGroup.addView(button);
        }
    }

    @Override
    public void onRefuseOrderSuccess(DesignerOrder bid) {
        Intent data = new Intent();
        // The order from the presenter goes back to the caller under the key
        // "for_result_designer".
        data.putExtra("for_result_designer", bid);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showFailedToast() {
        showToast(getString(R.string.submit_failed));
    }

    @NonNull
    @Override
    public String getPageId() {
        return "RefuseReasonPage";
    }
}
