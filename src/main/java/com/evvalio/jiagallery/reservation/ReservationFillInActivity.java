/*
 * Runs a reservation form in which the user enters a name, phone number and city, on top of a base
 * reservation activity whose presenter validates, loads reservation data and submits. This class
 * supplies the layout, views, validation rule and request JSON, and reacts to the presenter's
 * callbacks. onCreate copies launch extras into the inherited form fields, and initViews seeds the
 * city selector from the saved geocode. City picks then come back as EventSelectCity events that
 * replace mGeocode. setReservationInfo renders the server's counts and work-time state,
 * getSubmitJson builds the submit body, and submitSuccess opens the follow-up screen. Phone-call
 * buttons go through the permission dispatcher before dialing.
 */
package com.evvalio.jiagallery.reservation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.reservation.BidConfig;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.reservation.adapter.DailyBidInfoNewAdapter;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.utils.RSAUtil;
import com.evvalio.jiagallery.utils.SelectCityParamsCreateUtil;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.MenuEditableItem;
import com.evvalio.jiagallery.widget.SelectCityView;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.popupwindow.events.EventSelectCity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 预约填写页面
 */

@NBSInstrumented
@RuntimePermissions
public class ReservationFillInActivity extends BaseReservationActivity implements NestedScrollView.OnScrollChangeListener {

    /**
     * Extra keys read only in onCreate; each value overrides the inherited field only when it is
     * non-empty.
     */
    public static final String EXTRA_NICK_NAME = "extra_nick_name";
    public static final String EXTRA_CITY = "extra_city";
    public static final String EXTRA_AREA = "extra_area";
    public static final String EXTRA_BUDGET = "extra_budget";
    public static final String EXTRA_TIME = "extra_time";
    /**
     * Request code handed to the missing-permission dialog and matched in onActivityResult; it is
     * separate from the dispatcher's own permission request code.
     */
    private static final int PHONECALL_PERMISSION_REQCODE = 4;

    public NBSTraceUnit _nbs_trace;
    private DailyBidInfoNewAdapter adapter;
    private TextView dailyCountText;
    private TextView reminderText1;
    private TextView submitBtn1;
    private View reminderLay;
    private View bottomView;
    private TextView bottomBtn;
    private TextView call400Btn;
    private View mTag;
    /**
     * Current province, city and district selection. It starts from the saved preference, is
     * replaced on every EventSelectCity, is checked in doValidate and is serialized into city_list
     * on submit.
     */
    private GeocodeBean mGeocode;
    private SelectCityView mSelectCityView;
    private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * Set only when the server marks the decorate time as real. Otherwise it stays "" and is
     * passed that way to ImproveInfoActivity.
     */
    private String timeStr = "";

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, ReservationFillInActivity.class);
        return intent;
    }

    /**
     * Each source factory adds exactly one id extra, under its own key, to the plain start intent.
     */
    public static Intent getStartIntentFromDiary(Context context, String diaryId) {
        Intent intent = getStartIntent(context);
        intent.putExtra("extra_diary_id", diaryId);
        return intent;
    }

    public static Intent getStartIntentFromCase(Context context, String caseId) {
        Intent intent = getStartIntent(context);
        intent.putExtra("extra_design_case_id", caseId);
        return intent;
    }

    public static Intent getStartIntentFromInspiration(Context context, String inspirationId) {
        Intent intent = getStartIntent(context);
        intent.putExtra("extra_inspiration_id", inspirationId);
        return intent;
    }

    public static Intent getStartIntentFromStrategy(Context context, String strategyId) {
        Intent intent = getStartIntent(context);
        intent.putExtra("extra_strategy_id", strategyId);
        return intent;
    }

    public static Intent getStartIntentFromShowHome(Context context, String showHomeId) {
        Intent intent = getStartIntent(context);
        intent.putExtra("extra_showhome_id", showHomeId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing brackets the whole create, including super.onCreate, and ends with
        // activityCreateEndIns below.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without this registration onEvent never
        // receives city selections.
        EventBus.getDefault().register(this);

        // A missing or empty extra leaves the inherited default untouched, so an empty string
        // never clears an existing value.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_NICK_NAME))) {
            nickName = getIntent().getStringExtra(EXTRA_NICK_NAME);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_CITY))) {
            city = getIntent().getStringExtra(EXTRA_CITY);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_AREA))) {
            area = getIntent().getStringExtra(EXTRA_AREA);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_BUDGET))) {
            budget = getIntent().getStringExtra(EXTRA_BUDGET);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TIME))) {
            time = getIntent().getStringExtra(EXTRA_TIME);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initReminder() {
        reminderText = (TextView) findViewById(R.id.reminder_text);
    }


    /**
     * The && chain stops at the first failing check. With a nickname, all of name, phone and
     * geocode must pass; without one, only the phone decides the result.
     */
    @Override
    public boolean doValidate() {
        boolean result;
        /**
         * 昵称不为空时，校验昵称、手机和城市
         * 否则只校验手机号
         */
        if (!TextUtils.isEmpty(nickName)) {
            result = presenter.checkName(nickName)
                    && presenter.checkPhone(phone)
                    && presenter.checkCity(mGeocode);
        } else {
            result = presenter.checkPhone(phone);
        }
        return result;
    }

    @Override
    public void recover() {
        reminderText.setVisibility(View.GONE);
    }

    @Override
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    protected void initViews() {
        // scrollView and nameEditText are used below, so they must already be assigned; this class
        // assigns them in initTitle and initNikeNameViews.
        super.initViews();
        mSharePreferenceUtil = new SharePreferenceUtil(this);
        // The geocode is read once here. Afterwards only onEvent changes it, and the province-city
        // label below is built from it.
        mGeocode = mSharePreferenceUtil.getGeocode();
        mTag = findViewById(R.id.v_tag);
        scrollView.setOnScrollChangeListener(this);

        // NEXT lets the keyboard move on to the phone field when it is shown; DONE closes input
        // when the name is the last field.
        if (showPhone) {
            nameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else {
            nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        reminderLay = getView(R.id.reminder_layout);
        bottomView = getView(R.id.bottom_view);
        reminderText1 = (TextView) getView(R.id.reminder_text1);

        TypefaceDrawable iconRegionDrawable = new TypefaceDrawable(new TypefaceIcon(getResources().getColorStateList(R.color.light_grey), "\ue810",
                getResources().getDimension(R.dimen.text_size_13)));
        ImageView icLeft = (ImageView) getView(R.id.icon_left);
        icLeft.setImageDrawable(iconRegionDrawable);

        submitBtn1 = (TextView) getView(R.id.submit_btn1);
        submitBtn1.setOnClickListener(this);

        addIcons();
        initBottomAdSection();
        findViewById(R.id.more_service).setOnClickListener(this);
        // Touching the form hides the soft keyboard. Returning false lets the touch continue to
        // the views underneath.
        findViewById(R.id.linear_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ReservationFillInActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                return false;
            }
        });

        TypefaceDrawable iconCityDrawable = new TypefaceDrawable(new TypefaceIcon(getResources().getColorStateList(R.color.color_text_black), "\ue811",
                getResources().getDimension(R.dimen.text_size_12_66)));
        mSelectCityView = (SelectCityView) findViewById(R.id.cityselect);
        mSelectCityView.setOnSelectClickListener(mSelectClickListener);
        mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
        mSelectCityView.setIconDrawable(iconCityDrawable);
    }

    /**
     * Both clicks disable the selector while a popup or district request is pending. It is
     * re-enabled in onEvent after a pick, or in setDistriclListResult when the request fails.
     */
    SelectCityView.OnSelectClickListener mSelectClickListener = new SelectCityView.OnSelectClickListener() {

        @Override
        public void onProvinceCityClick() {
            mSelectCityView.setEnable(false);
            PopWindowUtil.showProvinceCityPopWindow(ReservationFillInActivity.this, mTag,
                    mSharePreferenceUtil.getProvinceCityListData(), mGeocode);
        }

        @Override
        public void onAreaClick() {
            // Progress is shown on every click and hidden in setDistriclListResult. The district
            // request is only sent when a geocode exists.
            showProgress();
            if (mGeocode != null) {
                mSelectCityView.setEnable(false);
                presenter.getDistrictList(mGeocode.getCityId() + "");
            }
        }
    };

    /**
     * Subscribing to Object delivers every posted event, so only EventSelectCity is acted on and
     * all others are ignored.
     */
    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof EventSelectCity) {
            mSelectCityView.setEnable(true);
            EventSelectCity event = (EventSelectCity) object;
            mGeocode = event.getGeocodeBean();
            mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
            mSelectCityView.setAreaData(mGeocode.getDistrictName() + "");
            // For a municipality the province name is used as the city value sent to the presenter
            // and in require_form; otherwise the city name is used.
            if (mGeocode.isMunicipality()) {
                city = mGeocode.getProvinceName();
            } else {
                city = mGeocode.getCityName();
            }
            // Re-checks designer availability whenever the city changes.
            presenter.checkHasDesigner(city);
        }
    }


    @Override
    protected void initTitle() {
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
    }

    @Override
    public void setUserName(String name) {
        nameEditText.setText(name);
    }

    @Override
    public void setUserPhone() {
        phoneEditText.setText(phone);
    }

    @Override
    protected void initSubmitButton() {
        super.initSubmitButton();
        dailyCountText = (TextView) findViewById(R.id.daily_count);

        initRecyclerView();
        submitBtn.setText(R.string.do_reservation_now);

        bottomBtn = (TextView) findViewById(R.id.tv_resveration);
        call400Btn = (TextView) getView(R.id.tv_call_400);
        bottomBtn.setText(R.string.do_reservation_now);
        call400Btn.setOnClickListener(this);
        bottomBtn.setOnClickListener(this);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
        // instead of scrolling on its own; fixed size is off because the item count changes with
        // server data.
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new DailyBidInfoNewAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View initNikeNameViews() {
        MenuEditableItem nicknameView = (MenuEditableItem) findViewById(R.id.tv_nickname);
        nameEditText = nicknameView.getRightView();
        return nicknameView;
    }

    @Override
    public View initPhoneViews() {
        MenuEditableItem mobileView = (MenuEditableItem) findViewById(R.id.tv_phone);
        phoneEditText = mobileView.getRightView();
        // The hint gets a 12 dip text size (the true flag means dip) spanning its whole length,
        // making it smaller than typed text.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.chance_for_free_fee));
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(12, true);
        spannableString.setSpan(textSize, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mobileView.getRightView().setHint(new SpannedString(spannableString));
        // Appends the 15 dp asterisk image built by getAImageView next to the phone label.
        mobileView.addView(getAImageView());
        return mobileView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base class handles its own view ids first; the switch covers only the views this
        // class registered.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_resveration:
                // The floating bottom button does not submit; it asks the presenter to scroll back
                // to the form at the top.
                presenter.moveToTop();
                break;
            case R.id.tv_call_400:
            case R.id.submit_btn1:
                // Both call entry points share one path: dial at once if the permissions are held,
                // otherwise request them.
                ReservationFillInActivityPermissionsDispatcher.Call400WithPermissionCheck(this);
                break;
            case R.id.more_service:
                // Opens a fixed strategy detail page by its numeric id.
                startActivity(StrategyDetailActivity.getStartIntent(v.getContext(), 3363));
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs only once both permissions are granted, either directly or after the request result
     * arrives in the dispatcher.
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})
    public void Call400() {
        Util.callNumber("4000000000", this);
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE})
    void onReadPhoneStateDenied() {
        // The request code passed here is what onActivityResult matches when the user returns from
        // the dialog's follow-up screen.
        DialogUtils.showMissingPermissionDialog(this, PHONECALL_PERMISSION_REQCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHONECALL_PERMISSION_REQCODE) {
            // On return, the call is retried only when neither permission is still denied;
            // otherwise nothing happens.
            if (MainApplication.getInstance().findDeniedPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}).isEmpty()) {
                ReservationFillInActivityPermissionsDispatcher.Call400WithPermissionCheck(this);
            }
        }
    }


    @Override
    public void setReservationInfo(ReservationInfoResult reservationInfoResult) {
        super.setReservationInfo(reservationInfoResult);
        // time is overwritten unconditionally, but timeStr is set only when the time is real and
        // non-null, so ImproveInfoActivity gets "" otherwise.
        time = reservationInfoResult.getDecorateTime();
        if (reservationInfoResult.isRealDecorateTime() && time != null) {
            timeStr = time;
        }

        // The bid quantity is formatted into an HTML string resource and rendered with its markup.
        dailyCountText.setText(Html.fromHtml(getString(R.string.reservation_count, reservationInfoResult.getBidQty())));

        // A null or empty list leaves the adapter's current contents as they are.
        if (reservationInfoResult.getBidDetailList() != null && !reservationInfoResult.getBidDetailList().isEmpty()) {
            adapter.setList(reservationInfoResult.getBidDetailList());
        }

        BidConfig bidConfig = reservationInfoResult.getBidConfig();
        // Without a config, the tip, buttons and form visibility stay as laid out.
        if (bidConfig != null) {
            if (!TextUtils.isEmpty(bidConfig.getTip())) {
                reminderText1.setText(bidConfig.getTip());
            }

            // During work time the inline call button is enabled and green, the top call button is
            // shown and the reminder is hidden. Outside work time all of this is reversed.
            if (bidConfig.isWorktime()) {
                getView(R.id.submit_btn1_lay).setEnabled(true);
                submitBtn1.setTextColor(getResources().getColor(R.color.color_42bd56));
                submitBtn1.setClickable(true);
                call400Btn.setVisibility(View.VISIBLE);
                reminderLay.setVisibility(View.GONE);

            } else {
                getView(R.id.submit_btn1_lay).setEnabled(false);
                submitBtn1.setTextColor(getResources().getColor(R.color.txt_light_gray));
                submitBtn1.setClickable(false);
                call400Btn.setVisibility(View.GONE);
                reminderLay.setVisibility(View.VISIBLE);
            }

            // This block runs after the work-time block, so when ordering is off it hides the call
            // button even during work time.
            if (bidConfig.isOrder()) {
                getView(R.id.linear_layout).setVisibility(View.VISIBLE);
            } else {
                getView(R.id.linear_layout).setVisibility(View.GONE);
                call400Btn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void submitSuccess(BidSuccessResult vo) {
        // An empty bid id does nothing: the form stays open and no navigation happens.
        if (!TextUtils.isEmpty(vo.getBidId())) {
            // Records a fixed coin-reward action against the new bid before moving on.
            RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00020", vo.getBidId(), getString(R.string.design_reservation));
            startActivity(ImproveInfoActivity.getStartIntent(this, budgetArray, timeList,
                    vo.getBidId(), "", "", timeStr, vo.isPhoneHasCoupon()));
            // Finishing removes the form, so Back from the next screen does not return to it.
            finish();
        }
    }

    @Override
    public void setDistriclListResult(DistrictListResultBean bean) {
        hideProgress();
        // On failure the progress is hidden and the selector is enabled again; no popup opens.
        if (bean.isSuccess()) {
            // On success the district popup opens; the selector is re-enabled later by onEvent
            // when a district is picked.
            List<String> districtList = bean.getDistrictList();
            PopWindowUtil.showAreaPopWindow(this, mTag, districtList, mGeocode);
        } else {
            mSelectCityView.setEnable(true);
        }
    }

    @Override
    public String getRequiredJson() {
        // Contains only user_id, and only when that id is non-empty; otherwise the map is
        // serialized empty.
        Map<String, Object> purposeMap = new HashMap<>();
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            purposeMap.put("user_id", app.getUserId_2());
        }
        return Util.objectToJson(purposeMap);
    }


    @Override
    public String getSubmitJson() {
        Map<String, Object> purposeMap = new HashMap<>();
        // Encrypted once and used in two places: inside require_form and as the top-level phone
        // value.
        String encryptPhone = RSAUtil.encryptPhone(phone);
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            purposeMap.put("user_id", app.getUserId_2());
        }
        // require_form is a JSON text stored as a string value. City, nickname and encrypted phone
        // fill positions 1 to 3, while budget, area and start time are sent as empty strings.
        String str = String.format("{\"basicInfo0\":{\"所在城市\":\"%1$s\", \"称呼\":\"%2$s\", \"手机号码\": \"%3$s\", \"装修预算\":\"\",\"面积\":\"\",\"开始装修时间\":\"\"}}", city, nickName, encryptPhone);
        purposeMap.put("require_form", str);

        if (!TextUtils.isEmpty(designCaseId)) {
            purposeMap.put("design_case_id", designCaseId);
        }
        if (!TextUtils.isEmpty(inspirationId)) {
            purposeMap.put("inspiration_id", inspirationId);
        }
        if (!TextUtils.isEmpty(strategyId)) {
            purposeMap.put("strategy_id", strategyId);
        }
        if (!TextUtils.isEmpty(diaryId)) {
            purposeMap.put("diary_id", diaryId);
        }
        if (!TextUtils.isEmpty(showHomeId)) {
            purposeMap.put("entity_id", showHomeId);
        }
        if (!TextUtils.isEmpty(searchContent)) {
            purposeMap.put("search_content", searchContent);
        }
        // -1 marks an unset source, so the key is omitted.
        if (sourceType != -1) {
            purposeMap.put("source_from_type", sourceType);
        }
        purposeMap.put("phone", encryptPhone);

        // Push client id and app version are always sent, whether or not optional ids are present.
        purposeMap.put("platform_id", JiaGetuiPushManager.getInstance().getCID(this));
        purposeMap.put("app_version", Util.getVersionName(this));
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            purposeMap.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        }
        // The full current geocode is sent alongside the city name in require_form.
        purposeMap.put("city_list", SelectCityParamsCreateUtil.formatGeocode(mGeocode));
        return Util.objectToJson(purposeMap);
    }


    /**
     * The threshold is the top of buttons_lay plus the submit button's bottom inside it. For
     * example, a top of 800 px and a bottom of 120 px show the bar once scrollY reaches 920.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                               int oldScrollX, int oldScrollY) {

        //滚动越过提交按钮后显示底部栏，否则隐藏
        if (scrollY >= getView(R.id.buttons_lay).getTop() + submitBtn.getBottom()) {
            // The visibility check skips a redundant set on every scroll step while the bar is
            // already shown.
            if (bottomView.getVisibility() == View.GONE) {
                bottomView.setVisibility(View.VISIBLE);
            }
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    /**
     * Both left icons are icon-font glyphs with the same color and 13-size dimension, set as left
     * compound drawables of each item's label.
     */
    private void addIcons() {
        float textSize = getResources().getDimension(R.dimen.text_size_13);
        ColorStateList colors = getResources().getColorStateList(R.color.black_3333);
        MenuEditableItem editPhone = (MenuEditableItem) getView(R.id.tv_phone);
        TypefaceDrawable iconDrawable = new TypefaceDrawable(new TypefaceIcon(colors, "\ue7ff",
                textSize));
        editPhone.getLeftView().setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);

        MenuEditableItem editName = (MenuEditableItem) getView(R.id.tv_nickname);
        TypefaceDrawable iconNameDrawable = new TypefaceDrawable(new TypefaceIcon(colors, "\ue809",
                textSize));
        editName.getLeftView().setCompoundDrawablesWithIntrinsicBounds(iconNameDrawable, null, null, null);
    }

    /**
     * Builds a 15 dp square asterisk placed right of tv_left and centered vertically, with 4 dp
     * right and 7 dp bottom padding. At density 2.0 that is 30, 8 and 14 px; the int cast
     * truncates fractions.
     */
    private View getAImageView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Drawable imgIcon = getResources().getDrawable(R.drawable.icon_asterisk);

        ImageView imageViewContainer = new ImageView(this);
        imageViewContainer.setImageDrawable(imgIcon);
        int size_15_in_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size_15_in_dp, size_15_in_dp);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_left);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        int size_7_in_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, dm);
        int size_4_in_dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        imageViewContainer.setPadding(0, 0, size_4_in_dp, size_7_in_dp);
        imageViewContainer.setLayoutParams(layoutParams);
        return imageViewContainer;
    }

    /**
     * Both sections reuse one layout with the same inner ad_title id, so each lookup is scoped to
     * its own container to reach the right title.
     */
    private void initBottomAdSection() {
        View serviceLay = findViewById(R.id.ad_title_layout1);
        TextView title1 = (TextView) serviceLay.findViewById(R.id.ad_title);
        title1.setText(R.string.what_service_will_you_get);

        View reasonLay = findViewById(R.id.ad_title_layout2);
        TextView title2 = (TextView) reasonLay.findViewById(R.id.ad_title);
        title2.setText(R.string.why_do_u_choose_us);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void displayError(String message) {
        // recover hides this text again.
        reminderText.setVisibility(View.VISIBLE);
        reminderText.setText(message);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the dispatcher route its request code to Call400 or to the denial
        // handler.
        ReservationFillInActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    int getContentLayoutId() {
        return R.layout.activity_reservation_fill_in;
    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page identifier returned to the base class.
        return "page_free_design_request";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the super call with instrumentation
        // calls and add no behavior.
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
