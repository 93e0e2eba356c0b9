/*
 * Shows the result of a finished payment. onCreate reads the sequence number and bid id from the
 * launch intent and asks an AlipayPresenter for the payment details and for recommendations. The
 * presenter answers through IAlipaySuccessView: updatePaySuccessMsg fills the fee, sequence, time
 * and phone rows, and setRecommends feeds GuessLikeAdapter. entryActivity starts the screen with
 * the two extras onCreate reads. The remaining lifecycle overrides only wrap the superclass calls
 * with tracing instrumentation.
 */
package com.evvalio.jiagallery.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.alipay.JiaPayResult;
import com.selsavex.android.data.entity.alipay.RecmdResult;
import com.selsavex.android.domain.alipay.AlipayPresenter;
import com.selsavex.android.domain.alipay.IAlipaySuccessView;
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
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.MenuItem;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

import java.math.BigDecimal;

@NBSInstrumented
public class AlipaySucessActivity extends BaseActivity implements View.OnClickListener, IAlipaySuccessView{

    /**
     * Trace handle for the instrumentation library; it is never read in this class.
     */
    public NBSTraceUnit _nbs_trace;
    private ImageView iconView;
    private TextView subTitle;
    private RecyclerView recyclerView;
    private TextView tipView;
    private TextView feeView;
    private TextView seqView;
    private TextView timeView;
    private TextView phoneView;
    /**
     * Created in onCreate before either presenter request, so setRecommends finds it non-null.
     */
    GuessLikeAdapter adapter = null;

    /**
     * Set by updatePaySuccessMsg, which is also the only place the phone row gets its click
     * listener, so dialing works only after the details load.
     */
    private String designerPhone;
    private AlipayPresenter presenter;

    @Override
    @NonNull
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_payfee_result);
        getView(R.id.ibtn_left).setOnClickListener(this);
        // Both stay null when there is no intent or no such extra, and are passed to the presenter
        // as they are.
        String seqNum = null;
        String bidId = null;
        Intent intent = getIntent();
        if(intent != null) {
            seqNum = intent.getStringExtra("seqNum");
            bidId = intent.getStringExtra("bid_id");
        }
        // The header views and the adapter are set up before the presenter requests below, because
        // the presenter's callbacks write into them.
        recyclerView = getView(R.id.recycler_view);
        initHeadView();
        adapter = new GuessLikeAdapter(this);
        recyclerView.setAdapter(adapter);
        String userId = MainApplication.getInstance().getUserId_2();
        presenter = new AlipayPresenter();
        presenter.setSuccView(this);
        presenter.getPaySuccessMsg(userId, bidId, seqNum);
        presenter.getRecommendsRequest();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initHeadView() {
        iconView = getView(R.id.icon);
        subTitle = getView(R.id.title);
        tipView = getView(R.id.tip);
        // Fee, sequence and time values go into the right-hand text view of each MenuItem row, not
        // into the row itself.
        feeView = ((MenuItem)getView(R.id.tv_resveration_fee)).getRightView();
        seqView = ((MenuItem)getView(R.id.tv_resveration_id)).getRightView();
        timeView = ((MenuItem)getView(R.id.tv_resveration_time)).getRightView();
        // An icon-font drawable in the green colour state list, sized by the text_size_13
        // dimension, is placed to the left of the phone number.
        TypefaceDrawable innerColorDrawable = new TypefaceDrawable(new TypefaceIcon(getResources().getColorStateList(R.color.green_a2d007),
                "\ue80d", getResources().getDimension(R.dimen.text_size_13)));
        phoneView = getView(R.id.tv_phone);
        phoneView.setCompoundDrawablesWithIntrinsicBounds(innerColorDrawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // tv_phone reaches this method only after updatePaySuccessMsg registers the listener; an
        // empty number is ignored.
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            case R.id.tv_phone:
                if(!TextUtils.isEmpty(designerPhone)) {
                    Util.dialNumber(designerPhone, this);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Does nothing, so after a failed request the header keeps the text the layout already had.
     */
    @Override
    public void showFailedToast() {
    }

    @Override
    public void updatePaySuccessMsg(JiaPayResult jiaPayResult) {
        if(jiaPayResult != null) {
            tipView.setText(R.string.pay_success_tip);
            double payFeeOrig = jiaPayResult.getPayFee();
            // new BigDecimal(double) takes the exact binary value and rounds it to one decimal
            // with half-down rounding. For example, 12.25 is exact in binary and becomes 12.2; a
            // whole fee shows as "¥ 12.0".
            double payFee = new BigDecimal(payFeeOrig).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            feeView.setText("¥ "+payFee);
            seqView.setText(jiaPayResult.getSeqNum());
            String bidTimeStr = jiaPayResult.getBidTime();
            if(bidTimeStr != null) {
                // Every 'T' becomes a space and every '-' a dot, so a yyyy-MM-ddTHH:mm:ss value
                // reads yyyy.MM.dd HH:mm:ss. A null time leaves the row unchanged.
                bidTimeStr = bidTimeStr.replace("T", " ");
                bidTimeStr = bidTimeStr.replace("-", ".");
                timeView.setText(bidTimeStr);
            }
            designerPhone = jiaPayResult.getDesignerPhone();
            phoneView.setText(designerPhone);
            phoneView.setOnClickListener(this);
        }
    }

    /**
     * The extra keys here must match those onCreate reads.
     */
    public static void entryActivity(Activity activity, String seqNum, String bidId) {
        Intent intent = new Intent(activity, AlipaySucessActivity.class);
        intent.putExtra("seqNum", seqNum);
        intent.putExtra("bid_id", bidId);
        activity.startActivity(intent);
    }

    @Override
    public void setRecommends(RecmdResult result) {
        // result must be non-null; a null or empty record list leaves the adapter's current list
        // untouched.
        if(result.getRecords() != null && !result.getRecords().isEmpty()) {
            adapter.setList(result.getRecords());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end calls bracket super.onRestart, so the instrumentation covers the whole
        // restart step; onResume and onStart follow the same pattern.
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
