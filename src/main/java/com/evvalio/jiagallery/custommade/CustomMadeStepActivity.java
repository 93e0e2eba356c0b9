/*
 * Runs a two-page form that collects a decoration request and submits it. Page one takes a name
 * and phone, and page two takes city, area, style, budget and start time. Each ImageEditView
 * reports its validation through checkString or checkPhone, which store the text and a flag.
 * dealNextButtonStatus then recomputes the error text, the remaining-step counter and whether the
 * next button is enabled. Pickers, popups and EventBus events write chosen values back into the
 * views, and the presenter fetches defaults and district lists and submits the form, answering
 * through the ICustomMadeView callbacks.
 */
package com.evvalio.jiagallery.custommade;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.custommade.RecommendObjectResult;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.selsavex.android.domain.custommade.CustomMadePresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.custommade.events.ActivityFinishEvent;
import com.evvalio.jiagallery.diary.events.ReleaseStyleEvent;
import com.evvalio.jiagallery.diary.release.ReleaseStyleFragment;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.DateUtil;
import com.evvalio.jiagallery.utils.KeyboardStatusDetector;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.utils.RSAUtil;
import com.evvalio.jiagallery.utils.SelectCityParamsCreateUtil;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ArrayWheelPicker;
import com.evvalio.jiagallery.widget.DateWheelPicker;
import com.evvalio.jiagallery.widget.ImageEditView;
import com.evvalio.jiagallery.widget.dialogfragmnet.CustomMadeOrderDialogFragment;
import com.evvalio.jiagallery.widget.popupwindow.events.EventSelectCity;
import com.evvalio.jiagallery.widget.view_pager.StepProcessView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registers itself on EventBus in onCreate and unregisters in onDestroy, so every subscribed event
 * arrives through onEvent while the activity exists.
 */
@NBSInstrumented
public class CustomMadeStepActivity extends BaseActivity implements ImageEditView.OnCheckListener, View.OnClickListener, ImageEditView.OnItemClickListener, CustomMadePresenter.ICustomMadeView {

    public NBSTraceUnit _nbs_trace;
    /**
     * Holds 1 or 2; it decides which flags gate the next button and what the back and next buttons
     * do.
     */
    int page = 1;
    /**
     * setDefaultAreaTime only runs while this is below 1 and then increments it, so server
     * defaults are applied on the first entry to page two only.
     */
    int curStep = 0;
    /**
     * The string fields mirror the views' current text and feed getParamsJson directly.
     */
    String name = "";
    String phone = "";
    String city = "";
    String cityarea = "";
    String hoursearea = "";
    String style = "";
    String willpay = "";
    /**
     * Holds either a "year年month月" string or one of the two fixed labels set by the date picker.
     */
    String time = "";
    /**
     * Sent as source_from_type unless it is -1.
     */
    int sourceType = 410;

    /**
     * Set from each view's validation result in checkString and checkPhone.
     */
    boolean cityAreaCheck;
    boolean cityCheck;
    boolean nameCheck;
    boolean phoneCheck;
    boolean hourseAreaCheck;
    boolean styleCheck;
    boolean willPayCheck;
    boolean timeCheck;
    private View lyContent1;
    private ImageEditView etName;
    private TextView tvInfo;
    private ImageEditView etPhone;
    private ImageEditView etCity;
    private ImageEditView etCityArea;
    private ArrayWheelPicker budgetSheet;
    private ImageEditView etHourseArea;
    private ImageEditView etStyle;
    private DateWheelPicker mPickerWillHasTime;
    private ImageEditView etWillPay;
    private ImageEditView etTime;
    private TextView tvError;
    private TextView tvNext;
    private TextView tvStep;
    private ReservationInfoResult infoResult;
    private SharePreferenceUtil sharePreferenceUtil;
    private GeocodeBean mGeocode;
    private CustomMadePresenter persenter;
    private View lyContent2;
    private View mTag;
    private StepProcessView stepProcessView;
    private ArrayList<ReleaseStyleFragment.Item> styleList;
    /**
     * These flags block repeated opens while a district request or the delayed city popup is still
     * pending.
     */
    boolean isCityAreaClick = true;
    boolean isCityClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Emptied and refilled from the current style text before each style picker opens.
        styleList = new ArrayList<>(3);
        EventBus.getDefault().register(this);
        sharePreferenceUtil = new SharePreferenceUtil(this);
        // The saved geocode seeds the city text, the district lookup and the city_list parameter
        // until a city event replaces it.
        mGeocode = sharePreferenceUtil.getGeocode();
        persenter = new CustomMadePresenter();
        // The view must be set before any request so presenter callbacks reach this activity.
        persenter.setView(this);
        // Created before initListener, which attaches its selection listener.
        mPickerWillHasTime = new DateWheelPicker(this);
        setContentView(R.layout.activity_custom_made_step);
        // initView needs the content view set first, because it looks up every widget by id.
        initView();
        initListener();
        // A logged-in user with a known phone gets the phone field prefilled and focused.
        if (MainApplication.getInstance().getLoginStatus()
                && MainApplication.getInstance().getUserInfo() != null
                && !TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().phone)) {
            etPhone.setText(MainApplication.getInstance().getUserInfo().phone);
            etPhone.requestFocus();
        } else {

            // Hides the name cursor after a 300 ms delay when no phone was prefilled.
            etName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    etName.setCursorVisible(false);
                }
            }, 300);

        }

        if (persenter != null) {
            // Reservation info arrives later in setReservationInfo; if it has not arrived before
            // the user reaches page two, no defaults are filled.
            persenter.getRequirementRequest();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initListener() {
        // Year -1 and -2 map to the two fixed labels; any other pair gives, for example, year Y
        // and month M as "Y年M月", with the month unpadded.
        mPickerWillHasTime.setItemSelectedListener(new DateWheelPicker.OnItemSelectedListener() {
            @Override
            public void OnItemSelected(int year, int month) {
                if (-1 == year) {
                    time = "正在装修中";
                } else if (-2 == year) {
                    time = "已经装修完";

                } else {
                    time = year + "年" + month + "月";
                }
                etTime.setText(time);
            }
        });
    }

    /**
     * Binds the views and keeps page two hidden until next is pressed on page one.
     */
    private void initView() {
        mTag = findViewById(R.id.v_tag);
        findViewById(R.id.bgly).setOnClickListener(this);
        MainApplication.getInstance().getLatitude();
        tvStep = (TextView) findViewById(R.id.tv_step);
        findViewById(R.id.ibtn_back).setOnClickListener(this);
        stepProcessView = (StepProcessView) findViewById(R.id.step_process);
        lyContent1 = findViewById(R.id.ly_content1);
        lyContent2 = findViewById(R.id.ly_content2);
        lyContent2.setVisibility(View.GONE);

        etName = (ImageEditView) findViewById(R.id.et_name);
        tvInfo = (TextView) findViewById(R.id.tv_info);
        etPhone = (ImageEditView) findViewById(R.id.et_phone);
        etCity = (ImageEditView) findViewById(R.id.et_city);
        etCityArea = (ImageEditView) findViewById(R.id.et_cityarea);

        etHourseArea = (ImageEditView) findViewById(R.id.et_hoursearea);
        etStyle = (ImageEditView) findViewById(R.id.et_style);

        etWillPay = (ImageEditView) findViewById(R.id.et_willpay);
        etTime = (ImageEditView) findViewById(R.id.et_time);

        tvError = (TextView) findViewById(R.id.tv_error);
        tvNext = (TextView) findViewById(R.id.tv_next);

        etName.setOnCheckListener(this);
        tvNext.setOnClickListener(this);
        etPhone.setOnCheckListener(this);
        etCity.setOnCheckListener(this);
        etCityArea.setOnCheckListener(this);
        etHourseArea.setOnCheckListener(this);
        etStyle.setOnCheckListener(this);
        etWillPay.setOnCheckListener(this);
        etTime.setOnCheckListener(this);

        // Only the city, district, style, budget and time fields open pickers on tap; name, phone
        // and area are typed directly.
        etCity.setOnMyItemClickListener(this);
        etCityArea.setOnMyItemClickListener(this);

        etStyle.setOnMyItemClickListener(this);
        etWillPay.setOnMyItemClickListener(this);
        etTime.setOnMyItemClickListener(this);
    }

    /**
     * Runs after every validation callback and after returning to page one, so the button always
     * reflects the flags of the current page.
     */
    private void dealNextButtonStatus() {

        dealErrorShow();
        dealStepValue();
        if (page == 1) {
            if (nameCheck && phoneCheck) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
        } else if (page == 2) {
            // The district flag is not required here; page two needs only these five flags.
            if (cityCheck && hourseAreaCheck && styleCheck && willPayCheck && timeCheck) {
                tvNext.setEnabled(true);
            } else {
                tvNext.setEnabled(false);
            }
        }

    }

    /**
     * Only reports problems with the page-one fields, and stays silent while both are empty.
     */
    private void dealErrorShow() {
        if (nameCheck && phoneCheck) {
            tvError.setVisibility(View.GONE);
        } else {
            tvError.setVisibility(View.VISIBLE);
            if ("".equals(phone) && ("").equals(name)) {
                tvError.setText("");
                return;
            }
            // When both fields are wrong and non-empty, the phone message is written first and
            // then overwritten by the name message, so the name error wins.
            if (!phoneCheck) {
                if (!phone.equals("")) {
                    tvError.setText("请认真核对手机号码是否正确");
                } else {
                    tvError.setText("");
                }
                if (!nameCheck) {
                    if (!name.equals("")) {
                        tvError.setText("请认真核对称呼是否正确");
                    }
                }
            } else {
                if (!nameCheck) {
                    if (!name.equals("")) {
                        tvError.setText("请认真核对称呼是否正确");
                    } else {
                        tvError.setText("");
                    }
                }
            }
        }
    }

    /**
     * Counts seven of the flags (the district flag is not among them). For example, a valid name
     * and phone only give index 2 and the text "还剩5小步".
     */
    private void dealStepValue() {
        int step = 0;

        if (nameCheck)
            ++step;
        if (phoneCheck)
            ++step;
        if (cityCheck)
            ++step;
        if (hourseAreaCheck)
            ++step;
        if (styleCheck)
            ++step;
        if (willPayCheck)
            ++step;
        if (timeCheck)
            ++step;

        stepProcessView.setIndex(step);

        setStepString(7 - step);

    }

    /**
     * A remaining count of 0 shows the completion label instead of the count.
     */
    private void setStepString(int step) {
        if (step == 0) {
            tvStep.setText("完成");
        } else {
            tvStep.setText(String.format("还剩%d小步", step));
        }

    }

    /**
     * Stores the content even when it fails validation, so dealErrorShow can tell an empty field
     * from a wrong one.
     */
    @Override
    public void checkString(View view, boolean check, String content) {
        switch (view.getId()) {
            case R.id.et_city:
                cityCheck = check;
                city = content;
                break;
            case R.id.et_cityarea:
                cityarea = content;
                cityAreaCheck = check;
                break;
            case R.id.et_hoursearea:
                this.hoursearea = content;
                hourseAreaCheck = check;
                break;
            case R.id.et_name:
                // A name counts as valid only when both the view's own check and Util.isNickName
                // accept it.
                if (Util.isNickName(content)) {
                    nameCheck = check;
                } else {
                    nameCheck = false;
                }
                name = content;
                break;
            case R.id.et_style:
                this.style = content;
                styleCheck = check;
                break;
            case R.id.et_time:
                time = content;
                timeCheck = check;
                break;
            case R.id.et_willpay:
                willpay = content;
                willPayCheck = check;

                break;
        }

        dealNextButtonStatus();
    }


    @Override
    public void checkPhone(View view, boolean check, String content) {

        switch (view.getId()) {
            case R.id.et_phone:
                phoneCheck = check;
                phone = content;
                break;

        }

        dealNextButtonStatus();
    }

    /**
     * Builds seven fixed style items with indices 0 to 6; dealStyleList matches saved style text
     * against these titles, so the titles must equal the ones written by updateStyle.
     */
    ArrayList<ReleaseStyleFragment.Item> getItems() {
        ArrayList<ReleaseStyleFragment.Item> list = new ArrayList<>();
        list.add(new ReleaseStyleFragment.Item(R.drawable.style_oushi, this.getString(R.string.perfer_style_oushi), false, 0));
        list.add(new ReleaseStyleFragment.Item(R.drawable.style_tianyuan, this.getString(R.string.perfer_style_tianyuan), false, 1));
        list.add(new ReleaseStyleFragment.Item(R.drawable.style_xiandai, this.getString(R.string.perfer_style_xiandai), false, 2));
        list.add(new ReleaseStyleFragment.Item(R.drawable.style_zhongshi, this.getString(R.string.perfer_style_zhongshi), false, 3));
        list.add(new ReleaseStyleFragment.Item(R.drawable.style_dizhonghai, this.getString(R.string.perfer_style_dizhonghai), false, 4));
        list.add(new ReleaseStyleFragment.Item(R.drawable.style_yijia, this.getString(R.string.perfer_style_yijia), false, 5));
        list.add(new ReleaseStyleFragment.Item(R.drawable.style_meishi, this.getString(R.string.perfer_style_meishi), false, 6));
        return list;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // On page two, back returns to page one and re-evaluates the button against the name
            // and phone flags instead of closing.
            case R.id.ibtn_back:
                if (page == 1) {
                    finish();
                } else if (page == 2) {
                    page = 1;
                    tvInfo.setText(getString(R.string.step1));
                    lyContent1.setVisibility(View.VISIBLE);
                    lyContent2.setVisibility(View.GONE);
                    dealNextButtonStatus();
                    tvNext.setText("下一步");
                }
                break;
            case R.id.tv_next:

                // The layout switch below also runs on page two, where it leaves page two visible.
                etCity.setNoAutoVisibleShowTouchClick(true);

                lyContent1.setVisibility(View.GONE);
                lyContent2.setVisibility(View.VISIBLE);
                etHourseArea.requestFocus();
                // On the first press, the page moves forward and the button is disabled until a
                // page-two validation callback enables it.
                if (page == 1) {
                    page++;
                    tvNext.setEnabled(false);

                    // The city text is rebuilt from the current geocode every time page two is
                    // entered.
                    city = mGeocode.getProvinceName() + " " + mGeocode.getCityName();
                    etCity.setText(city);
                    tvInfo.setText(getString(R.string.step2));
                    tvNext.setText(getString(R.string.do_reservation_now));
                    setDefaultAreaTime(infoResult);
                } else if (page == 2) {

                    // The submit result comes back through setBidSuccessResult or showFailedToast.
                    if (persenter != null) {
                        persenter.onSubmit(getParamsJson());
                    }
                    tvNext.requestFocus();
                }
                break;
            case R.id.bgly:
                // Tapping the background only hides the soft keyboard.
                KeyboardStatusDetector detector = new KeyboardStatusDetector();
                detector.hideKeyboard(this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Subscribes to every event type and dispatches with instanceof, so unrelated events pass
     * through without effect.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof EventSelectCity) {//选择城市
            // Re-enables the district tap even when the city selection was cancelled.
            isCityAreaClick = true;
            EventSelectCity event1 = (EventSelectCity) event;
            if (!event1.isSelect()){
                return;
            }
            // Replacing the geocode changes the later district lookup and the city_list parameter
            // as well as the shown text.
            mGeocode = event1.getGeocodeBean();
            city = mGeocode.getProvinceName() + " " + mGeocode.getCityName();
            etCity.setText(city);
            // A null district name is stored and shown as an empty string.
            cityarea = mGeocode.getDistrictName() != null ? mGeocode.getDistrictName() : "";
            etCityArea.setText(cityarea);
        }

        if (event instanceof ReleaseStyleEvent) {
            List<ReleaseStyleFragment.Item> items = ((ReleaseStyleEvent) event).getItems();
            // An empty or null item list is ignored, so this event cannot clear the chosen styles.
            if (items != null && !items.isEmpty()) {
                styleList.clear();
                styleList.addAll(items);
                updateStyle();
            }
        }
        if (event instanceof ActivityFinishEvent){
            finish();
        }
    }

    /**
     * Joins the chosen titles with commas, for example items A and B become "A,B"; dealStyleList
     * splits on the same comma.
     */
    private void updateStyle() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < styleList.size(); i++) {
            sb.append(styleList.get(i).getTitle());
            if (i != styleList.size() - 1) {
                sb.append(",");
            }
        }
        style = sb.toString();
        etStyle.setText(style);
    }

    /**
     * The picker is built once and reused; the selected index is looked up in the same budget
     * array that filled the picker.
     */
    private void showBudgetSheet() {
        if (budgetSheet == null) {
            budgetSheet = new ArrayWheelPicker(getContext());
            budgetSheet.setItemSelectedListener(new ArrayWheelPicker.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(String item, int index) {
                    willpay = getResources().getStringArray(R.array.budget_array)[index];
                    etWillPay.setText(willpay);
                }
            });
            budgetSheet.setDataArrays(getResources().getStringArray(R.array.budget_array));
        }
        budgetSheet.showAtLocation(mTag, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onMyClick(View view) {
        // Any picker tap hides the area field's cursor.
        etHourseArea.setCursorVisible(false);
        switch (view.getId()) {
            case R.id.et_city:
                // The flag drops repeated taps during the 400 ms delay and is reset only once the
                // popup has been shown.
                if (etCity != null && isCityClick) {
                    isCityClick = false;
                    etCity.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PopWindowUtil.showProvinceCityPopWindow(CustomMadeStepActivity.this,
                                    mTag, sharePreferenceUtil.getProvinceCityListData(), mGeocode);
                            isCityClick = true;
                        }
                    }, 400);
                }
                break;
            case R.id.et_cityarea:
                // Needs a geocode for the city id; the flag is reset in setDailyListResult or
                // showFailedToast, so a lost response leaves district taps blocked.
                if (mGeocode != null && isCityAreaClick) {
                    showProgress();
                    isCityAreaClick = false;
                    persenter.getDistrictList(mGeocode.getCityId() + "");
                }
                break;
            case R.id.et_style:
                // Rebuilds styleList from the current style text so the picker opens with the
                // saved choices marked.
                dealStyleList();
                ReleaseStyleFragment.newInstance(3, styleList).show(getSupportFragmentManager().beginTransaction(), "style");
                break;
            case R.id.et_time:
                showTime();
                break;
            case R.id.et_willpay:
                showBudgetSheet();
                break;
        }
    }

    /**
     * A time that is not a fixed label is parsed as "yyyy年MM月" into the picker; any parse
     * exception is printed and the picker keeps its previous date. The fixed labels reset the
     * picker to today.
     */
    private void showTime() {

        if (!time.equals("正在装修中") && !time.equals("已经装修完")) {
            try {
                mPickerWillHasTime.setDate(DateUtil.ConverToDate(time, "yyyy年MM月"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mPickerWillHasTime.setDate(new Date());
        }

        mPickerWillHasTime.showAtLocation(mTag, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Titles that match no fixed item are dropped, and the result follows the order of the style
     * text.
     */
    private void dealStyleList() {
        styleList.clear();
        String[] styles = style.split(",");
        if (styles.length <= 0) {
            return;
        }
        List<ReleaseStyleFragment.Item> allList = getItems();
        for (String perferStyle : styles) {
            for (ReleaseStyleFragment.Item item : allList) {
                if (perferStyle.equals(item.getTitle())) {
                    styleList.add(item);
                    break;
                }
            }
        }
    }

    /**
     * Builds the submit body; user_id and tracking_id are added only when non-empty.
     */
    private String getParamsJson() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            paramsMap.put("user_id", app.getUserId_2());
        }
        // The encrypted phone goes into both the form's phone entry and the top-level phone key.
        String phone = RSAUtil.encryptPhone(this.phone);
        // The positional arguments 1 to 7 map to city, area, time, name, encrypted phone, budget
        // and style, and are inserted into the JSON text as they are.
        paramsMap.put("require_form", String.format("{\"basicInfo0\":{\"所在城市\":\"%1$s\",\"面积\":\"%2$s\",\"开始装修时间\":\"%3$s\", \"称呼\":\"%4$s\", \"手机号码\": \"%5$s\", \"装修预算\": \"%6$s\", \"装修风格\": \"%7$s\"}}", city, hoursearea, time, name, phone, willpay, style));
        if (sourceType != -1) {
            paramsMap.put("source_from_type", sourceType);
        }
        paramsMap.put("platform_id", JiaGetuiPushManager.getInstance().getCID(this));
        paramsMap.put("phone", phone);
        paramsMap.put("require_ratio", 1);
        paramsMap.put("app_version", Util.getVersionName(this));
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            paramsMap.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        }
        paramsMap.put("city_list", SelectCityParamsCreateUtil.formatGeocode(mGeocode));
        return Util.objectToJson(paramsMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A failed result shows no popup, but the district tap is re-enabled in both cases.
     */
    @Override
    public void setDailyListResult(DistrictListResultBean result) {
        hideProgress();
        if (result.isSuccess()) {
            List<String> districtList = result.getDistrictList();
            PopWindowUtil.showAreaPopWindow(this, mTag, districtList, mGeocode);
        }
        isCityAreaClick = true;
    }

    /**
     * On success, shows the order dialog and requests the coin reward for this bid; a failed or
     * null result does nothing here.
     */
    @Override
    public void setBidSuccessResult(BidSuccessResult result) {
        if (result != null && result.isSuccess()) {
            CustomMadeOrderDialogFragment fragment = new CustomMadeOrderDialogFragment();
            fragment.show(getSupportFragmentManager(), null);
            /** 预约设计师奖励金币 */
            RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00022", result.getBidId(), getString(R.string.design_reservation));
        }
    }

    /**
     * Carries only user_id, and is built from an empty map when there is no user id.
     */
    @Override
    public String getRequiredJson() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            params.put("user_id", app.getUserId_2());
        }
        return Util.objectToJson(params);
    }

    /**
     * Only stores the result; it is applied when the user first moves to page two.
     */
    @Override
    public void setReservationInfo(ReservationInfoResult result) {
        infoResult = result;
    }

    @Override
    public void setRecommendObjectResult(RecommendObjectResult result) {

    }


    /**
     * Stores the raw default area and shows it with a ㎡ suffix. The default time is read as
     * "yyyy-MM" and rewritten as "yyyy年MM月", and a null time becomes the current month.
     */
    private void setDefaultAreaTime(ReservationInfoResult result) {
        if (result != null && curStep < 1) {
            hoursearea = result.getDefaultArea();
            etHourseArea.setText(hoursearea + "㎡");
            time = result.getDecorateDefaultTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

            try {
                Date date;
                if (time != null)
                    date = dateFormat.parse(time);
                else
                    date = new Date();
                time = new SimpleDateFormat("yyyy年MM月").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            etTime.setText(time);
            // Incrementing here keeps a later return to page two from overwriting the user's
            // edits.
            curStep++;
        }
    }

    /**
     * Serves as the general failure callback, and also re-enables the district tap so the lookup
     * can be retried.
     */
    @Override
    public void showFailedToast() {
        hideProgress();
        Toast.makeText(app, "预约失败", Toast.LENGTH_SHORT).show();
        isCityAreaClick = true;
    }

    @NonNull
    @Override
    public String getPageId() {
        return "CustomMadeStepActivity";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the following lifecycle overrides only wrap the super call with monitoring begin
     * and end calls and add no behaviour of their own.
     */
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
