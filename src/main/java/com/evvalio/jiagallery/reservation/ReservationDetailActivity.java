/*
 * Shows one reservation's details: it reads the reservation ID from the launching intent, inflates
 * the fixed layout, then hands itself to a ReservationDetailPresenter as its view and starts the
 * detail request. setReservationDetail fills the common rows and picks one of three sub-layouts
 * for the ViewStub. initStubView then fills that sub-layout with designer, fee and order data.
 * Fields written there (seqNum, designerPhone, city, area, budget, time, nickName) are read later
 * by getOrderJson, call and findNewDesigner, so those only carry data once a non-null detail has
 * been applied. Lifecycle overrides wrap the super calls with tracing hooks.
 */
package com.evvalio.jiagallery.reservation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.reservation.ReservationDetailResult;
import com.selsavex.android.domain.reservate.IReservationDetailPresenter;
import com.selsavex.android.domain.reservate.ReservationDetailPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.MenuItem;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@NBSInstrumented
public class ReservationDetailActivity extends BaseActivity implements View.OnClickListener, IReservationDetailPresenter.ReservationDetailView {
    public static final String EXTRA_DETAIL_ID = "extra_detail_id"; //前一个界面跳转带入的预约ID
    /**
     * Matched with contains, not equals, so any composite status holding this token selects the
     * success prompt.
     */
    private static final String PASS_STATUS = "PASS";
    private static final String PENDING_STATUS = "PENDINGREVIEW";
    /**
     * Intent extra key whose value is a JSON object carrying "detail_id"; it is the second source
     * for detailId.
     */
    private static final String DATA = "data";
    public NBSTraceUnit _nbs_trace;
    private IReservationDetailPresenter presenter;
    private TextView titleText, cityText, budgetText, timeText, nameText, phoneText, subTitle, areaText, reservStatu;
    private View headLay;
    private View reminderLay;
    private View bottomView, bottomView1;
    private ViewStub viewStub;
    private View stubView;
    private View bottomTipLay;
    private View viewContainer;
    /**
     * Stays null when no intent source yields a value; getJson and getOrderJson then leave the ID
     * out of the request.
     */
    private String detailId;//预约基本信息ID
    private String designerId;
    /**
     * Copied from the detail result and sent back as "alipay_sequence_number" by getOrderJson;
     * null until a detail has arrived.
     */
    private String seqNum;
    /**
     * Taken from the designated designer; call() dials it, so it stays null when the detail has no
     * designer.
     */
    private String designerPhone;
    private Designer designer;
    /**
     * city, area, nickName, budget and time are cached only for the prefill extras in
     * findNewDesigner; each keeps its old value when a newer detail leaves that field empty.
     */
    private String city;
    private String area;
    private String nickName;
    private String budget;
    private String time;
    private ArrayList<String> statusList = null;

    /**
     * 加载详细信息。
     */
    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        // Reads the ID before the presenter exists, so the first request already sees detailId.
        intData();
        setContentView(R.layout.activity_reservation_detail);
        // Must run after setContentView, because every lookup in initViews needs the inflated
        // layout.
        initViews();
        presenter = new ReservationDetailPresenter();
        // The view is attached before the request starts, so the presenter has this activity to
        // query and update.
        presenter.setView(this);
        presenter.getReservationDetail();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化数据
     */
    private void intData() {
        // Sources are tried in a fixed order: the explicit ID extra, then the "data" JSON, then
        // "path". The first non-empty one wins and the rest are ignored.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_DETAIL_ID))) {
            detailId = getIntent().getStringExtra(EXTRA_DETAIL_ID);
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra(DATA))) {
            try {
                // A malformed JSON string falls into the catch and leaves detailId null; a missing
                // key gives optString's empty default.
                detailId = NBSJSONObjectInstrumentation.init(getIntent().getStringExtra(DATA)).optString("detail_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("path"))) {
            // Every slash is removed, not just the edges, so "/123/" becomes "123" and "/a/b"
            // becomes "ab".
            detailId = getIntent().getStringExtra("path").replace("/", "");
        }
        statusList = new ArrayList<>();
        statusList.add("PENDINGREVIEW");
        statusList.add("PASS,DESIGNATED");
        statusList.add("PASS,WAITING");
        statusList.add("PASS,ORGANIZATION");
        statusList.add("DUPLICATED");
        statusList.add("WAIT,ALIPAY");
    }

    /**
     * 初始化View
     */
    private void initViews() {
        viewContainer = getView(R.id.view_container);
        headLay = getView(R.id.head_layout);
        reminderLay = getView(R.id.reminder_layout);
        // Only the stub is kept here; which layout it inflates is decided later from the detail
        // result.
        viewStub = (ViewStub) getView(R.id.view_stub);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setTextColor(getResources().getColor(R.color.black_3333));
        reservStatu = (TextView) findViewById(R.id.reservation_statu);

        TypefaceDrawable iconDrawable = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.light_grey), "\ue810", getResources().getDimension(R.dimen.text_size_13)));
        ((ImageView) getView(R.id.icon_left)).setImageDrawable(iconDrawable);


        subTitle = (TextView) getView(R.id.sub_title);
        MenuItem cityItem = (MenuItem) getView(R.id.tv_city);
        // Each menu row's left label loses its compound drawables so only the text shows; the
        // right view is kept as the value field that setContent fills.
        cityItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        cityText = cityItem.getRightView();
        MenuItem budgetItem = (MenuItem) getView(R.id.tv_budget);
        // Square brackets in the string resource are turned into parentheses before the text is
        // parsed as HTML.
        budgetItem.getLeftView().setText(Html.fromHtml(getString(R.string.decoration_budget).replace("[", "(").replace("]", ")")));
        budgetItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        budgetText = budgetItem.getRightView();
        MenuItem areaItem = (MenuItem) getView(R.id.tv_house_area);
        areaItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        areaText = areaItem.getRightView();
        MenuItem timeItem = (MenuItem) getView(R.id.tv_decoration_time);
        timeItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        timeText = timeItem.getRightView();
        MenuItem nameItem = (MenuItem) getView(R.id.tv_nickname);
        nameItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        nameText = nameItem.getRightView();
        MenuItem phoneItem = (MenuItem) getView(R.id.tv_phone);
        phoneItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        phoneText = phoneItem.getRightView();

        TypefaceDrawable iconDrawable2 = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.orange_ff6d), "\ue810", getResources().getDimension(R.dimen.text_size_11)));
        ((ImageView) getView(R.id.icon_left_bottom)).setImageDrawable(iconDrawable2);

        bottomTipLay = getView(R.id.bottom_tip_lay);
        bottomView = getView(R.id.bottom_view);
        bottomView1 = getView(R.id.bottom_view1);
        TextView findNewBtn = (TextView) getView(R.id.find_other_designer);
        TextView cancelBid = (TextView) getView(R.id.tv_cancel_bid);
        // Both bid buttons live in bottomView1, which is only shown for third-party bids with
        // status code 1.
        TextView confirmBid = (TextView) getView(R.id.tv_confirm_bid);

        findNewBtn.setOnClickListener(this);
        cancelBid.setOnClickListener(this);
        confirmBid.setOnClickListener(this);

    }

    /**
     * 处理点击事件。
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left://点返回键
                finish();
                break;
            case R.id.find_other_designer://没有找到合适的，找其他设计师
                presenter.findNewDesigner();
                break;
            case R.id.tv_cancel_bid://用户主动取消可联系
                // The presenter is called only from the positive button; the negative listener is
                // null, so cancelling just closes the dialog.
                DialogUtils.TwoButtonShowMessageDialog(this, "", getResources().getString(R.string.user_cancelbid_tip),
                        getResources().getString(R.string.yes), getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.CancelBid();
                            }
                        }, null, false);
                break;
            case R.id.tv_confirm_bid://确认可以联系
                DialogUtils.TwoButtonShowMessageDialog(this, "", getResources().getString(R.string.user_confirmbid_tip),
                        getResources().getString(R.string.yes), getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                presenter.ConfirmBid();
                            }
                        }, null, false);
                break;
            // This view is inside the inflated stub and only gets this activity as its listener
            // when a designer is present.
            case R.id.tv_designer_phone://拨打电话
                call();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 获取登录的用户ID
     */
    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    /**
     * 获取查询详细信息需要的json。
     */
    @Override
    public String getJson() {
        // Empty values are left out rather than sent as empty strings, so with no user and no ID
        // the map is empty.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(getUserId_2())) {
            params.put("user_id", getUserId_2());
        }
        if (!TextUtils.isEmpty(detailId)) {
            params.put("detail_id", detailId);
        }

        return Util.objectToJson(params);
    }

    /**
     * 获取TP交易详情接口说json。
     */
    @Override
    public String getOrderJson() {
        // The same reservation ID is sent under "bid_id" here. seqNum is added only after
        // setReservationDetail has stored it.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(getUserId_2())) {
            params.put("user_id", getUserId_2());
        }
        if (!TextUtils.isEmpty(detailId)) {
            params.put("bid_id", detailId);
        }
        if (!TextUtils.isEmpty(seqNum)) {
            params.put("alipay_sequence_number", seqNum);
        }
        return Util.objectToJson(params);
    }

    /**
     * 获取预约ID。
     */
    @Override
    public String getDetailId() {
        return detailId;
    }

    /**
     * 获取领取人的ID
     */
    @Override
    public String getDesignerId() {
        // Maps a null or empty designerId to "" so callers never get null.
        return TextUtils.isEmpty(designerId) ? "" : designerId;
    }

    /**
     * 解析结果，加载界面布局。
     */
    @Override
    public void setReservationDetail(ReservationDetailResult detail) {
        // Clears bottom padding left from an earlier third-party render; initStubView sets it
        // again only for that layout.
        viewContainer.setPadding(0, 0, 0, 0);
        int layoutId = 0;
        // Layout choice: alipayBid picks the fee layout whatever the code. Otherwise codes 1 and 4
        // pick the icon-with-name layout and 2 and 3 the designer-fee layout. Any other code
        // leaves layoutId at 0, so nothing is inflated.
        if (null != detail) {
            seqNum = detail.alipaySeqNum;
            if (detail.alipayBid) {//表示在tp交易，两个按钮
                layoutId = R.layout.layout_reservation_with_fee;
            } else {//表示线下交易
                switch (detail.bidStatusCode) {
                    case 1:
                    case 4:
                        layoutId = R.layout.layout_usericon_with_name;
                        break;
                    case 2:
                    case 3:
                        layoutId = R.layout.layout_userinfo_with_designfee;
                        break;
                }
            }
            designer = detail.designatedDesigner;
            if (null != designer) {
                designerPhone = designer.getPhone();
            }

            // A ViewStub can inflate only once; after that it is detached and a second inflate
            // throws. stubView guards this, so a later detail keeps the first layout even if its
            // layoutId differs.
            if (layoutId > 0 && null != viewStub && null == stubView) {
                viewStub.setLayoutResource(layoutId);
                stubView = viewStub.inflate();
            }
            // Runs even when layoutId is 0; in that case the switch matches nothing and only the
            // padding step can apply.
            initStubView(detail, layoutId);
        }

        if (null == detail) {
            return;
        }
        String tip = detail.tipsMsg;
        // The reminder strip is shown only when there is tip text. The text is still set when
        // empty, which clears any old message.
        if (TextUtils.isEmpty(tip)) {
            reminderLay.setVisibility(View.GONE);
        } else {
            reminderLay.setVisibility(View.VISIBLE);
        }
        reservStatu.setText(tip);
        if (!TextUtils.isEmpty(detail.tipsTitle)) {
            titleText.setText(detail.tipsTitle);
        } else {
            titleText.setText(getString(R.string.waiting_for_service));
        }
        if (!TextUtils.isEmpty(detail.nickName)) {
            nickName = detail.nickName;
            nameText.setText(detail.nickName);
        }
        if (!TextUtils.isEmpty(detail.phone)) {
            phoneText.setText(detail.phone);
        }

        if (!TextUtils.isEmpty(detail.status)) {
            // Only an exact PENDINGREVIEW selects the processing prompt; every other non-empty
            // status, with PASS or without, selects the success prompt.
            if (detail.status.contains(PASS_STATUS)) {
                setSuccessPrompt();
            } else if (detail.status.equals(PENDING_STATUS)) {
                setProcessingPrompt();
            } else {
                setSuccessPrompt();
            }
        }

        if (!TextUtils.isEmpty(detail.city)) {
            city = detail.city;
        }
        if (!TextUtils.isEmpty(detail.area)) {
            // The unit sign is stripped so the value can be parsed. Example: "120㎡" gives 120 > 0
            // and shows "120㎡"; "0" shows the not-filled text; "abc" throws and also shows the
            // not-filled text.
            area = detail.area.replace("㎡", "");
            try {
                // Zero and negative areas count as not filled in.
                if (Float.parseFloat(area) <= 0) {
                    setContent(areaText, getResources().getString(R.string.no_fill_in));
                } else
                    setContent(areaText, area + "㎡");
            } catch (Exception e) {
                setContent(areaText, getResources().getString(R.string.no_fill_in));
            }
        } else
            setContent(areaText, getResources().getString(R.string.no_fill_in));
        if (!TextUtils.isEmpty(detail.budge)) {
            budget = detail.budge;
        }
        if (!TextUtils.isEmpty(detail.decorationTime)) {
            time = detail.decorationTime;
        }
        // These calls override the direct setText calls above: an empty field now shows the grey
        // not-filled placeholder instead of being left alone.
        setContent(timeText, detail.decorationTime);
        setContent(cityText, detail.city);
        setContent(budgetText, detail.budge);
        setContent(phoneText, detail.phone);
        setContent(nameText, detail.nickName);

        MenuItem budgetItem = (MenuItem) getView(R.id.tv_budget);
        // The budget row is hidden for third-party bids, whose fee is shown in the stub layout
        // instead.
        if (detail.alipayBid) {
            budgetItem.setVisibility(View.GONE);
        } else {
            budgetItem.setVisibility(View.VISIBLE);
        }

        TextView bottomTip = (TextView) getView(R.id.bottom_tip);
        String tipBottom = detail.bottomMsg;
        // The bottom tip layout follows the same rule as the reminder: shown only for non-empty
        // text, with the text always written.
        if (!TextUtils.isEmpty(tipBottom)) {
            bottomTipLay.setVisibility(View.VISIBLE);
        } else {
            bottomTipLay.setVisibility(View.GONE);
        }
        bottomTip.setText(tipBottom);
    }

    /**
     * 初始化子View布局。
     */
    private void initStubView(ReservationDetailResult detail, int layoutId) {
        JiaSimpleDraweeView avator = null;
        TextView nameText = null;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int padding = 0;
        // The avatar and name are read from whichever layout was inflated, so every sub-layout
        // must contain user_avatar and user_name.
        if (null != this.stubView) {
            avator = (JiaSimpleDraweeView) stubView.findViewById(R.id.user_avatar);
            nameText = (TextView) stubView.findViewById(R.id.user_name);
            if (null != designer) {
                avator.setImageUrl(designer.getPhoto());
                nameText.setText(designer.getAccountName());
            }
            avator.setOnClickListener(this);
        }
        switch (layoutId) {
            case R.layout.layout_usericon_with_name:
                // Code 4 shares this layout with code 1 but dims the designer to 30% opacity.
                if (detail.bidStatusCode == 4) {
                    avator.setAlpha(0.3f);
                    nameText.setAlpha(0.3f);
                }
                bottomView.setVisibility(View.GONE);
                // The padding is in dp and converted at the end; at density 2.0, 21 becomes 42
                // pixels.
                padding = 21;
                break;
            case R.layout.layout_userinfo_with_designfee:
                if (null != this.stubView) {
                    TextView fee = (TextView) stubView.findViewById(R.id.tv_design_fee);
                    TextView phone = (TextView) stubView.findViewById(R.id.tv_designer_phone);
                    phone.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(getResources()
                            .getColorStateList(R.color.green_a2d007), "\ue80d", getResources().getDimension(R.dimen.text_size_13))), null, null, null);
                    if (null != designer) {
                        String feeRange = designer.getDesignFeeRange();
                        // Prefixes the currency sign to the range, formatted through a string
                        // resource that adds the unit.
                        feeRange = "¥" + getString(R.string.unit_fee_format1, feeRange);
                        fee.setText(feeRange);
                        phone.setText(designer.getPhone());
                        phone.setOnClickListener(this);
                    }
                }
                bottomView.setVisibility(View.VISIBLE);
                padding = 21;
                break;
            case R.layout.layout_reservation_with_fee:
                if (null != this.stubView) {
                    MenuItem fee = (MenuItem) stubView.findViewById(R.id.tv_resveration_fee);
                    MenuItem seq_id = (MenuItem) stubView.findViewById(R.id.tv_resveration_id);
                    MenuItem time = (MenuItem) stubView.findViewById(R.id.tv_resveration_time);

                    TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(getResources()
                            .getColorStateList(R.color.green_a2d007), "\ue80d", getResources().getDimension(R.dimen.text_size_13)));

                    TextView phone = (TextView) stubView.findViewById(R.id.tv_designer_phone);
                    phone.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                    if (null != designer) {
                        phone.setText(designer.getPhone());
                        phone.setOnClickListener(this);
                    }

                    double fee2 = detail.alipayFee;
                    BigDecimal b = new BigDecimal(fee2);
                    // The fee is cut to one decimal with ties rounded down: 12.25 shows as "¥
                    // 12.2", 12.26 as "¥ 12.3". The BigDecimal is built from the double, so its
                    // binary value decides near-ties.
                    double f2 = b.setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
                    fee.getRightView().setText("¥ " + f2);

                    seq_id.getRightView().setText(detail.alipaySeqNum);

                    String timeStr = detail.bidTime;
                    if (null != timeStr) {
                        // Turns an ISO-like "yyyy-MM-ddTHH:mm:ss" text into "yyyy.MM.dd HH:mm:ss"
                        // before truncation.
                        timeStr = timeStr.replace("T", " ").replace("-", ".");
                        // 只显示到分钟
                        if (timeStr.length() > 16) {
                            // Keeping 16 characters leaves "yyyy.MM.dd HH:mm", dropping seconds
                            // and anything after them.
                            timeStr = timeStr.substring(0, 16);
                        }
                    }
                    time.getRightView().setText(timeStr);
                }
                // Code 1 shows the cancel/confirm bar. The container gets bottom padding so its
                // content is not hidden behind that bar; other codes hide it and clear the
                // padding.
                if (detail.bidStatusCode == 1) {
                    bottomView1.setVisibility(View.VISIBLE);
                    viewContainer.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.padding_50));
                } else {
                    bottomView1.setVisibility(View.GONE);
                    viewContainer.setPadding(0, 0, 0, 0);
                }

                // Codes 3 and above dim the designer; code 2 keeps full opacity.
                if (detail.bidStatusCode > 2) {
                    avator.setAlpha(0.3f);
                    nameText.setAlpha(0.3f);
                }
                break;
        }
        // For the fee layout padding is still 0 here, so its stub padding is cleared; the other
        // two layouts get 21dp.
        if (null != stubView) {
            stubView.setPadding(0, 0, 0, (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, dm)));
        }
    }

    private void setContent(TextView text, String data) {
        // Filled values use dark text; null or empty ones show the not-filled placeholder in grey,
        // so the two are visible at a glance.
        if (!TextUtils.isEmpty(data)) {
            text.setText(data);
            text.setTextColor(ContextCompat.getColor(this, R.color.black_3333));
        } else {
            text.setText(R.string.no_fill_in);
            text.setTextColor(ContextCompat.getColor(this, R.color.gray_99_99));
        }
    }

    @Override
    public void setProcessingPrompt() {
    }

    @Override
    public void setSuccessPrompt() {
    }

    @Override
    public void showFailedToast() {
    }

    @Override
    public void findNewDesigner() {
        // The intent is built only when the dialog's positive button fires, so it uses the cached
        // values as they stand at that moment.
        DialogUtils.RecommendNewDesignerDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = ReservationFillInActivity.getStartIntent(ReservationDetailActivity.this);

                // Each extra is added only when non-empty, so the form screen sees a missing key
                // rather than an empty value.
                if (!TextUtils.isEmpty(nickName)) {
                    intent.putExtra("extra_nick_name", nickName);
                }
                if (!TextUtils.isEmpty(city)) {
                    intent.putExtra("extra_city", city);
                }
                // area is passed with the unit already stripped; a non-numeric area is still
                // passed as it stands.
                if (!TextUtils.isEmpty(area)) {
                    intent.putExtra("extra_area", area);
                }

                if (!TextUtils.isEmpty(budget)) {
                    intent.putExtra("extra_budget", budget);
                }

                if (!TextUtils.isEmpty(time)) {
                    intent.putExtra("extra_time", time);
                }

                startActivity(intent);
            }
        });
    }

    @Override
    public void call() {
        // Dials whatever the last applied detail gave; with no designated designer designerPhone
        // stays null.
        Util.dialNumber(designerPhone, this);
    }

    @Override
    public void setResult() {
        // Tells the caller that this reservation changed; the caller sees RESULT_OK with
        // "databack" set to "HasChanged" when this screen finishes.
        Intent intent = new Intent();
        intent.putExtra("databack", "HasChanged");
        setResult(RESULT_OK, intent);
    }

    @Override
    public String getPageId() {
        // Fixed page identifier returned to the base activity's page hook.
        return "ReservationDetail";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then leaves handling to the base class.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override places begin and end tracing hooks around the super call so the
        // step's duration can be measured.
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
        // Start and stop also report the activity to the application state monitor, which tracks
        // whether the app is in the foreground.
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
