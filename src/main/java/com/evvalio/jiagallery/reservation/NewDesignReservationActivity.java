/*
 * Runs a form for booking a design service and paying a deposit through the Alipay SDK, with a
 * designer preset from the launch intent or chosen later. initData reads the designer and title
 * from the intent, initViews builds the inputs, and setReservationInfo later fills the area, time,
 * designer card and fee from the presenter. City changes come back as EventBus events or activity
 * results, then go through checkInService and setCity, whose designer check ends in
 * setHasDesigner. Submitting validates the form and calls presenter.submitAlipay. submitSuccess
 * keeps the bid and sequence number that pay() and mHandler later send back with the payment
 * outcome. The fields city, area, time, phone and nickName are shared with the base class and read
 * again when getSubmitJson builds the request.
 */
package com.evvalio.jiagallery.reservation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.reservation.AlipayBidResult;
import com.selsavex.android.data.entity.reservation.BidSuccessResult;
import com.selsavex.android.data.entity.reservation.HasDesignerResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.selsavex.android.domain.reservate.IReservationPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.alipay.AlipaySucessActivity;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.inputline.InfoInputLine;
import com.evvalio.jiagallery.inputline.InfoValidator;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.login2.LoginActivity;
import com.evvalio.jiagallery.mine.InfoDesignActivity;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.utils.RSAUtil;
import com.evvalio.jiagallery.utils.SelectCityParamsCreateUtil;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ArrayWheelPicker;
import com.evvalio.jiagallery.widget.DateWheelPicker;
import com.evvalio.jiagallery.widget.MenuEditableItem;
import com.evvalio.jiagallery.widget.MenuItem;
import com.evvalio.jiagallery.widget.SelectCityView;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.popupwindow.events.EventSelectCity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class NewDesignReservationActivity extends BaseReservationActivity implements View.OnClickListener, ArrayWheelPicker.OnItemSelectedListener, DateWheelPicker.OnItemSelectedListener {
    /**
     * Trace handle used by the tracing instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    protected String title;
    protected TextView subTitle;
    protected TextView designFee;
    protected Designer designer;
    protected String designerId;
    protected View noDesignerView;
    protected TextView serviceAbleCity;
    protected TextView aboutFee;
    protected TextView aboutFee1;
    protected TextView attentionNum;
    protected TextView worksNum;
    protected TextView resvationFee;
    protected TextView aboutResvationFee;
    protected TextView designerName;
    private EditText areaEditText;
    protected TextView designConcept;
    protected View designerInfoView;
    private JiaSimpleDraweeView designerPortrait;
    protected InfoInputLine areaInputLine;
    private DateWheelPicker timePicker;
    private TextView setDesignerBtn;
    private TextView timeText;
    private ImageView iconConcept;
    private ImageView expandBtn;
    private View conceptLay;
    /**
     * Current province/city/district selection. It is loaded from preferences in initViews,
     * replaced by EventSelectCity events, and sent as city_list on submit.
     */
    private GeocodeBean mGeocode;
    private SelectCityView mSelectCityView;
    private boolean isExpand = false;
    /**
     * Copy of mGeocode taken when the province/city popup opens, so that declining the "recommend
     * a designer" dialog can restore the previous location.
     */
    private GeocodeBean mOldGeocode;
    /**
     * Article opened by the "about fee" links; -1 until setReservationInfo supplies the real id.
     */
    private int articleId = -1;
    private SharePreferenceUtil mSharePreferenceUtil;
    private View mTag;
    /**
     * When true, a new city must pass checkInService before it is applied; when false, any city is
     * accepted directly.
     */
    protected boolean canChange = false;
    protected boolean openAlipay = false;
    /**
     * Bid id and Alipay sequence number from submitSuccess. They are needed by the success screen
     * and by getPayResultJson, which returns null while either is empty.
     */
    private String bid;
    private String seqNum;


    /**
     * Builds the basic launch intent; the variants below add one source id (case, diary, strategy
     * or show home) on top of the designer id.
     */
    public static Intent getStartIntent(Context context, String designerId) {
        Intent intent = new Intent(context, NewDesignReservationActivity.class);
        intent.putExtra("extra_designer_id", designerId);
        return intent;
    }

    public static Intent getStartIntentFromDesignCase(Context context, String designerId, String caseId) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_design_case_id", caseId);
        return intent;
    }

    public static Intent getStartIntentFromDiary(Context context, String designerId, String diaryId) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_diary_id", diaryId);
        return intent;
    }

    public static Intent getStartIntentFromStrategy(Context context, String designerId, String id) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_strategy_id", id);
        return intent;
    }

    public static Intent getStartIntentFromShowHome(Context context, String designerId, String id) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_showhome_id", id);
        return intent;
    }

    /**
     * Routes a wheel picker choice by picker type: "Budget" indexes budgetArray and "Time" indexes
     * timeList. Any other type is ignored.
     */
    @Override
    public void OnItemSelected(String pickerType, int index) {
        switch (pickerType) {
            case "Budget":
                setBudget(budgetArray[index]);
                break;
            case "Time":
                setTime(timeList.get(index).labelName);
                break;
        }
    }

    @Override
    @NonNull
    public String getPageId() {
        // Uses the simple class name as the page identifier, so renaming the class changes the id.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Registration is needed for onEvent to receive city picker results; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void getRequirement() {
        // Asks the presenter for the Alipay variant of the reservation requirements; the answer
        // reaches this screen through setReservationInfo.
        presenter.getAlipayRequirement();
    }

    @Override
    protected void initData() {
        super.initData();
        // The designer id may come from "extra_designer_id" or "data". "data" is checked second,
        // so it wins when both are present.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_designer_id"))) {
            designerId = getIntent().getStringExtra("extra_designer_id");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
            designerId = getIntent().getStringExtra("data");
        }
        // Uses the default design-fee title when no title extra is given.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_title"))) {
            title = getIntent().getStringExtra("extra_title");
        } else {
            title = getString(R.string.order_fee_design);
        }
        // initViews also assigns city from the stored geocode.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_city"))) {
            city = getIntent().getStringExtra("extra_city");
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        mSharePreferenceUtil = new SharePreferenceUtil(this);
        // For a municipality the province name is used as the city name, both here and wherever
        // the geocode changes, so checkInService compares like with like.
        mGeocode = mSharePreferenceUtil.getGeocode();
        if (mGeocode.isMunicipality()){
            city = mGeocode.getProvinceName();
        }else {
            city = mGeocode.getCityName();
        }
        mTag = findViewById(R.id.v_tag);
        addIcons();
        // initDesigner must run before the designerId check below, because that branch writes to
        // subTitle, which initDesigner looks up.
        initDesigner();
        initLocation();
        initArea();
        initTime();
        initPickers();

        TypefaceDrawable rDrawable = new TypefaceDrawable(
                new TypefaceIcon(getResources().getColorStateList(R.color.orange_ff6d),
                        "\ue810", getResources().getDimension(R.dimen.text_size_13)));
        reminderIcon.setImageDrawable(rDrawable);

        noDesignerView = findViewById(R.id.no_designer_layout);
        designerInfoView = findViewById(R.id.designer_info_container);
        setDesignerBtn = (TextView) getView(R.id.tv_set_designer);
        setDesignerBtn.setOnClickListener(this);
        // With no designer id, the designer card is hidden, the "pick a designer" panel is shown,
        // and the subtitle asks for requirements so a designer can be matched.
        if (TextUtils.isEmpty(designerId)) {
            noDesignerView.setVisibility(View.VISIBLE);
            designerInfoView.setVisibility(View.GONE);
            subTitle.setText("填写您的装修要求，我们会为您找到最合适的设计师");
        } else {
            noDesignerView.setVisibility(View.GONE);
            designerInfoView.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.top_bar).setBackgroundResource(R.color.white);
        // Any touch on the form hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so children still get their clicks and scrolls.
        findViewById(R.id.linear_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                return false;
            }
        });


    }

    /**
     * Sets up the location row: it shows "province city" from the stored geocode and routes clicks
     * to mSelectClickListener.
     */
    private void initLocation() {
        TypefaceDrawable iconDrawable = new TypefaceDrawable(
                new TypefaceIcon(getResources().getColorStateList(R.color.color_text_black),
                        "\ue811", getResources().getDimension(R.dimen.text_size_20)));
        mSelectCityView = (SelectCityView) findViewById(R.id.cityselect);
        mSelectCityView.setOnSelectClickListener(mSelectClickListener);
        mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
        mSelectCityView.setIconDrawable(iconDrawable);

    }

    SelectCityView.OnSelectClickListener mSelectClickListener = new SelectCityView.OnSelectClickListener() {

        // Disables the selector while the popup is open, so a second tap cannot open another
        // popup. onEvent re-enables it when the popup reports back.
        @Override
        public void onProvinceCityClick() {
            mSelectCityView.setEnable(false);
            // The snapshot is taken before the popup can change mGeocode; the negative buttons in
            // onEvent and onActivityResult restore it.
            mOldGeocode = mGeocode.clone();
            PopWindowUtil.showProvinceCityPopWindowTranTop(NewDesignReservationActivity.this, mTag,
                    mSharePreferenceUtil.getProvinceCityListData(), mGeocode);
        }

        @Override
        public void onAreaClick() {
            // The progress indicator and the disabled state are undone in setDistriclListResult
            // and onEvent respectively; a failed district result re-enables in the former.
            showProgress();
            mSelectCityView.setEnable(false);
            if (mGeocode != null) {
                // The district list is fetched for the current city id. The progress indicator
                // stays visible until setDistriclListResult hides it, and with no geocode the
                // indicator and disabled state remain.
                presenter.getDistrictList(mGeocode.getCityId());

            }
        }
    };

    /**
     * Subscribes to every EventBus event type and acts only on EventSelectCity.
     */
    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof EventSelectCity) {
            // Re-enabled before the isSelect check, so a cancelled popup also unlocks the
            // selector.
            mSelectCityView.setEnable(true);
            EventSelectCity entity = (EventSelectCity) object;
            if (!entity.isSelect()) {
                return;
            }
            mGeocode = entity.getGeocodeBean();
            mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
            // Appending "" turns a null district into the text "null" rather than passing null to
            // the view.
            mSelectCityView.setAreaData(mGeocode.getDistrictName() + "");

            if (mGeocode.isMunicipality()) {
                city = mGeocode.getProvinceName();
            } else {
                city = mGeocode.getCityName();
            }
            // An empty city changes nothing further. Otherwise the city is applied directly when
            // canChange is false, or only after the designer's service check when it is true.
            if (!TextUtils.isEmpty(city)) {
                if (canChange) {
                    if (checkInService(city)) {
                        setCity(city);
                        // updateDesignFee redraws the fee from the loaded designer; the designer
                        // itself is not reloaded here.
                        updateDesignFee();
                    } else {
                        // The dialog asks whether to recommend a designer for this city. "Yes"
                        // opens the other reservation screen and still applies the city here; "no"
                        // rolls back to mOldGeocode.
                        DialogUtils.TwoButtonShowMessageDialog(NewDesignReservationActivity.this, "该设计师无法为" + city + "提供服务，是否需要我们给您推荐设计师？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = NewDesignReservationActivity1.getStartIntent(NewDesignReservationActivity.this, null, false, true);
                                        startActivity(intent);
                                        setCity(city);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // mGeocode is assigned before the null check. When no
                                        // snapshot exists, mGeocode becomes null and the display
                                        // keeps the rejected city.
                                        mGeocode = mOldGeocode;
                                        if (mGeocode == null) {
                                            return;
                                        }
                                        mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
                                        mSelectCityView.setAreaData(mGeocode.getDistrictName() + "");
                                        if (mGeocode.isMunicipality()) {
                                            city = mGeocode.getProvinceName();
                                        } else {
                                            city = mGeocode.getCityName();
                                        }
                                    }
                                }, false);
                    }

                } else {
                    setCity(city);
                    updateDesignFee();
                }
            }

        }
    }


    //给输入框和按钮增加Icon图标
    private void addIcons() {
        float inputTextSize = getResources().getDimension(R.dimen.text_size_20);
        ColorStateList inputIconColor = getResources().getColorStateList(R.color.black_3333);
        //电话01
        MenuEditableItem phoneMenuEditableItem = (MenuEditableItem) getView(R.id.tv_phone);
        phoneMenuEditableItem.addView(getAImageView());
        phoneMenuEditableItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(
                new TypefaceIcon(inputIconColor, "\ue7ff", inputTextSize)), null, null, null);
        //房屋面积02
        MenuEditableItem areaInput = (MenuEditableItem) getView(R.id.tv_house_area);
        areaInput.getLeftView().setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(
                new TypefaceIcon(inputIconColor, "\ue80a", inputTextSize)), null, null, null);
        //称呼 03
        MenuEditableItem nameInput = (MenuEditableItem) getView(R.id.tv_nickname);
        TextView left = nameInput.getLeftView();
        left.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(
                new TypefaceIcon(inputIconColor, "\ue809", inputTextSize)), null, null, null);
        left.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(
                new TypefaceIcon(inputIconColor, "\ue809", inputTextSize)), null, null, null);

        //装修时间 04
        MenuItem timeInput = (MenuItem) getView(R.id.tv_decoration_time);
        TextView lTimeInput = timeInput.getLeftView();
        lTimeInput.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(
                new TypefaceIcon(inputIconColor, "\ue801", inputTextSize)), null, null, null);

    }

    /**
     * Builds a 15dp square marker placed to the right of the row's tv_left label and centered
     * vertically. For example, at density 2.0 it is 30px square with 8px right and 14px bottom
     * padding.
     */
    private View getAImageView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Drawable d = getResources().getDrawable(R.drawable.icon_asterisk);
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(d);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_left);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, dm));
        imageView.setLayoutParams(params);
        return imageView;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        // title is filled in initData, which must run before this method or the bar shows null.
        titleText.setText(title);
    }

    @Override
    protected void initSubmitButton() {
        // The submit button is the Alipay button. Its clicks go to the alipay_btn branch of
        // onClick.
        submitBtn = (TextView) findViewById(R.id.alipay_btn);
        submitBtn.setText(getString(R.string.use_alipay));
        submitBtn.setOnClickListener(this);
        submitBtn.setEnabled(true);
    }

    private void initDesigner() {
        designerPortrait = (JiaSimpleDraweeView) findViewById(R.id.designer_portrait);
        designerName = (TextView) findViewById(R.id.designer_info);
        designFee = (TextView) findViewById(R.id.design_fee);
        serviceAbleCity = (TextView) findViewById(R.id.serviceable_city);
        conceptLay = findViewById(R.id.concept_lay);
        designConcept = (TextView) findViewById(R.id.design_concept);
        iconConcept = (ImageView) findViewById(R.id.icon_concept);
        expandBtn = (ImageView) findViewById(R.id.expand_btn);
        attentionNum = (TextView) findViewById(R.id.attention_count);
        worksNum = (TextView) findViewById(R.id.works_count);
        aboutFee = (TextView) findViewById(R.id.about_fee);
        aboutFee1 = (TextView) this.findViewById(R.id.about_fee1);
        resvationFee = (TextView) findViewById(R.id.reservation_fee);
        aboutResvationFee = (TextView) findViewById(R.id.about_reservation_fee);
        // The three "about" links share one orange glyph style; aboutFee1 is later shown or hidden
        // by setHasDesigner.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.orange_ff6c);
        float size = getResources().getDimension(R.dimen.text_size_12);
        aboutFee.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(
                new TypefaceIcon(colorStateList, "\ue80e", size)), null, null, null);
        aboutFee1.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(
                new TypefaceIcon(colorStateList, "\ue80e", size)), null, null, null);
        aboutResvationFee.setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(
                new TypefaceIcon(colorStateList, "\ue80e", size)), null, null, null);
        designerPortrait.setOnClickListener(this);
        aboutFee.setOnClickListener(this);
        aboutFee1.setOnClickListener(this);
        aboutResvationFee.setOnClickListener(this);

        // subTitle is looked up by the generic id R.id.title.
        subTitle = (TextView) getView(R.id.title);
    }

    @Override
    public View initNikeNameViews() {
        // Hands the nickname field to the base class, which assigns the nameEditText field used by
        // setUserName and setReservationInfo.
        MenuEditableItem editableItem = (MenuEditableItem) findViewById(R.id.tv_nickname);
        nameEditText = editableItem.getRightView();
        return editableItem;
    }

    @Override
    public View initPhoneViews() {
        MenuEditableItem editableItem = (MenuEditableItem) findViewById(R.id.tv_phone);
        phoneEditText = editableItem.getRightView();
        return editableItem;
    }

    private void initArea() {
        MenuEditableItem areaLine = (MenuEditableItem) findViewById(R.id.tv_house_area);
        areaEditText = areaLine.getRightView();
        // The numeric keyboard and Done action fit a whole-number area. The InfoInputLine reports
        // each change to AreaValidator and to the shared observer.
        areaEditText.setTag(Integer.valueOf(2));
        areaEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        areaEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        areaInputLine = new InfoInputLine(areaEditText, new AreaValidator(this));
        areaInputLine.addObserver(observer);
    }

    private void initTime() {
        MenuItem timeLine = (MenuItem) findViewById(R.id.tv_decoration_time);
        // A click on the row goes through onClick to showTimePicker; timeText shows the chosen
        // month.
        timeLine.setOnClickListener(this);
        timeText = timeLine.getRightView();
    }

    private void initPickers() {
        timePicker = new DateWheelPicker(this);
        timePicker.setItemSelectedListener(this);
        // The shadow overlay is shown by showTimePicker and hidden here when the picker closes by
        // any route.
        timePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadow.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setUserName(String name) {
        nameEditText.setText(name);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base class handles its own views first; this switch only adds ids specific to this
        // screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view5:
                showBudgetPicker();
                break;
            case R.id.about_fee:
            case R.id.about_fee1:
                // Both "about fee" links open the article whose id came from setReservationInfo,
                // or -1 if that has not arrived yet.
                startActivity(StrategyDetailActivity.getStartIntent(v.getContext(), articleId));
                break;
            case R.id.about_reservation_fee:
                DialogUtils.AboutSomeThingDialog(this, getResources().getString(R.string.what_is_reserfee),
                        getResources().getString(R.string.about_reserfee));
                break;
            case R.id.tv_decoration_time:
                showTimePicker();
                break;
            case R.id.alipay_btn:
                // The checks run in order: login, phone, city, name. The first failure stops the
                // submit, and each early return still closes the click trace.
                if (!MainApplication.getInstance().getLoginStatus()) {
                    startActivity(LoginActivity.getStartIntent(this));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else if (!checkPhone()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else if (!checkCity()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                } else if (!checkName()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                else {
                    // If the chosen city is outside the designer's service cities, a dialog
                    // explains this and lets the user submit anyway through DialogOnClickListener.
                    if (checkInService(city)) {
                        presenter.submitAlipay();
                    } else {
                        DialogUtils.CannotServiceDialog(this, this.getResources().getString(R.string.no_service_tip, city), new DialogOnClickListener(presenter));
                    }
                }
                break;
            case R.id.designer_portrait:
                if (designer != null) {
                    // Opens the designer's profile. getUserId() must hold a decimal integer or
                    // parseInt throws.
                    startActivity(InfoDesignActivity.getStartIntent(this, Integer.parseInt(designer.getUserId())));
                }
                break;
            case R.id.tv_set_designer:
                // Opens the designer finder for the current city and designer. Request code 1 is
                // not handled here, so its result goes to the base class.
                startActivityForResult(FindDesignerActivity.getStartIntent(this, city, designerId), 1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the city error in the reminder bar when city is empty; otherwise it hides the bar.
     */
    public boolean checkCity() {
        boolean result = !TextUtils.isEmpty(city);
        if (result) {
            recover();
        } else {
            displayError(getString(R.string.city_error_prompt));
        }
        return result;
    }

    /**
     * An empty phone is rejected here with the phone error; a non-empty one is judged by the
     * presenter.
     */
    public boolean checkPhone() {
        if (TextUtils.isEmpty(phone)) {
            displayError(getPhoneError());
        } else {
            return presenter.checkPhone(phone);
        }
        return false;
    }

    /**
     * The name is optional: an empty nickname passes, and only a non-empty one goes to the
     * presenter.
     */
    public boolean checkName() {
        if (!TextUtils.isEmpty(nickName)) {
            return presenter.checkName(nickName);
        }
        return true;
    }

    /**
     * Decides whether the designer serves cityName. With no designer id, any city passes. If the
     * designer is not loaded yet, or has no serve-city list, it fails. Otherwise the
     * comma-separated list is split and must contain cityName exactly, with no trimming. For
     * example, the list "X,Y" accepts "Y" but rejects " Y".
     */
    private boolean checkInService(String cityName) {
        if (TextUtils.isEmpty(designerId)) {// 如果未设定设计师，默认返回可用
            return true;
        }
        boolean result = false;

        if (designer == null) {
            return result;
        }
        String city = designer.getServeCity();

        if (TextUtils.isEmpty(city)) {
            return result;
        }

        if (!TextUtils.isEmpty(cityName)) {
            try {
                // Rebuilds the string from its bytes in the platform default charset, read back as
                // UTF-8, before the lookup.
                cityName = new String(cityName.getBytes(), "UTF-8");
                List<String> serveCities = Arrays.asList(city.split(","));
                result = serveCities.indexOf(cityName) >= 0;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Static listener for the out-of-service dialog. It holds only the presenter and submits the
     * Alipay order when the user confirms.
     */
    private static class DialogOnClickListener implements DialogInterface.OnClickListener {
        IReservationPresenter presenter;

        public DialogOnClickListener(IReservationPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (presenter != null) {
                presenter.submitAlipay();
            }
        }
    }

    @Override
    public void setUserPhone() {
        phoneEditText.setText(phone);
    }

    /**
     * Stores the city, tells the name input's observers, then asks the presenter whether this city
     * has designers. The answer arrives in setHasDesigner.
     */
    @Override
    public void setCity(String city) {
        this.city = city;
        if (nameInputLine != null) {
            nameInputLine.updateObservers();
        }
        //设计师可用城市
        presenter.checkHasDesigner(city);
    }

    @Override
    public void setBudget(String budget) {

    }

    /**
     * Stores the bare value but shows it with the square-metre sign. For example, "90" is shown as
     * "90㎡".
     */
    @Override
    public void setArea(String area) {
        this.area = area;
        areaEditText.setText(area + "㎡");
    }

    @Override
    public void showTimePicker() {
        // time is expected in the displayed "yyyy年MM月" form. If it does not parse, the picker
        // keeps its previous date but still opens.
        SimpleDateFormat formarter = new SimpleDateFormat("yyyy年MM月");
        try {
            Date date = formarter.parse(time);
            timePicker.setDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timePicker.showAtLocation(scrollView, Gravity.BOTTOM, 0, 0);
        shadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBudgetPicker() {
        // Only the shadow overlay is shown here; no budget picker is opened.
        shadow.setVisibility(View.VISIBLE);

    }

    /**
     * Fills the form from the presenter's data, keeping any area or time the user already has and
     * using the server defaults only when empty.
     */
    @Override
    public void setReservationInfo(ReservationInfoResult resultObj) {
        super.setReservationInfo(resultObj);
        articleId = resultObj.getArticleId();
        if (TextUtils.isEmpty(area)) {
            area = resultObj.getDefaultArea();
        }
        if (TextUtils.isEmpty(time)) {
            time = resultObj.getDecorateTime();
        }
        Designer designer = resultObj.getDesigner();
        setDesignerInfo(designer);
        if (!TextUtils.isEmpty(area)) {
            setArea(area);
        }
        // nickName is written back into the field; the base setReservationInfo may change it.
        nameEditText.setText(nickName);
        // The server sends the time as "yyyy-MM", and it is reformatted to "yyyy年MM月" for display
        // and for showTimePicker. With no time, the current month is used. If parsing fails, the
        // raw text stays and the picker's minimum date is not set.
        SimpleDateFormat inputFormart = new SimpleDateFormat("yyyy-MM");

        try {
            Date date = time != null ? inputFormart.parse(time) : new Date();
            timePicker.setMinDate(new Date());
            SimpleDateFormat outputFormart = new SimpleDateFormat("yyyy年MM月");
            time = outputFormart.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeText.setText(time);
        // The fee is rounded to one decimal with ties going down. For example, 12.25 becomes 12.2
        // and shows as "¥ 12.2"; 8 shows as "¥ 8.0".
        double fee = resultObj.getAlipayFee();
        BigDecimal bd = new BigDecimal(fee);
        double newFee = bd.setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        resvationFee.setText("¥ " + newFee);


    }



    /**
     * Fills the designer card. A null designer leaves both the card and the stored designer
     * unchanged.
     */
    private void setDesignerInfo(Designer designer) {
        if (designer != null) {
            this.designer = designer;
            designerName.setText(designer.getAccountName());
            subTitle.setText(getString(R.string.know_you_more, designer.getAccountName()));
            updateDesignFee();
            designerPortrait.setImageUrl(designer.getPhoto(), getResources().getDimensionPixelSize(R.dimen.padding_30),
                    getResources().getDimensionPixelSize(R.dimen.padding_30));
            String serveCityStr = designer.getServeCity();
            if (!TextUtils.isEmpty(serveCityStr)) {
                // Commas in the serve-city list become the Chinese list separator, so "X,Y" is
                // shown as "X、Y". The gray span covers the first 5 characters, which is exactly
                // the "服务城市：" label.
                String tempCityStr = "服务城市：" + serveCityStr.replaceAll(",", "、");
                SpannableStringBuilder builder = new SpannableStringBuilder(tempCityStr);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
                builder.setSpan(foregroundColorSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                serviceAbleCity.setText(builder);
                serviceAbleCity.setVisibility(View.VISIBLE);
            } else {
                serviceAbleCity.setVisibility(View.GONE);
            }
            String concept = designer.getDesignConcept();
            designConcept.setText(concept);
            TypefaceIcon typefaceIcon = new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.gray_99_99), "\ue80c", getResources().getDimension(R.dimen.padding_12));
            iconConcept.setImageDrawable(new TypefaceDrawable(typefaceIcon));
            typefaceIcon = new TypefaceIcon(ContextCompat.getColorStateList(this, R.color.gray_99_99), "\ue7d9", getResources().getDimension(R.dimen.padding_20));
            if (!TextUtils.isEmpty(concept)) {
                conceptLay.setVisibility(View.VISIBLE);
            } else {
                conceptLay.setVisibility(View.GONE);
            }
            expandBtn.setImageDrawable(new TypefaceDrawable(typefaceIcon));
            // The expand arrow appears only when the concept text already reports three or more
            // lines.
            if (designConcept.getLineCount() >= 3) {
                expandBtn.setVisibility(View.VISIBLE);
            } else {
                expandBtn.setVisibility(View.GONE);
            }
            conceptLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    rotateArrow();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            attentionNum.setText("" + designer.getFollowCount());
            worksNum.setText(String.valueOf(designer.getProductionCount()));
        }
    }

    /**
     * Toggles the concept text between 3 lines and effectively unlimited lines (1000). It rotates
     * the arrow to -180 degrees when expanding and back to 0 when collapsing, over 500 ms.
     */
    private void rotateArrow() {
        if (expandBtn != null) {
            expandBtn.animate().rotation(isExpand ? 0 : -180).setDuration(500).start();
        }
        isExpand = !isExpand;
        if (expandBtn != null) {
            designConcept.setMaxLines(isExpand ? 1000 : 3);
        }
    }

    @Override
    public void submitSuccess(BidSuccessResult result) {
        // The presenter must pass an AlipayBidResult here, or the cast throws. bid and seqNum are
        // stored before pay starts, because the payment handler reads them.
        AlipayBidResult alipayResult = (AlipayBidResult) result;
        bid = result.getBidId();
        seqNum = alipayResult.getSeqNum();
        pay(alipayResult.getOrderInfo());
    }



    /**
     * Builds the requirement query, with only the non-empty values among designer id, phone and
     * user id.
     */
    @Override
    public String getRequiredJson() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(designerId)) {
            map.put("designer_id", designerId);
        }
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            map.put("user_id", app.getUserId_2());
        }
        return Util.objectToJson(map);
    }

    /**
     * Builds the reservation request. Optional ids are added only when set. The form answers go as
     * a JSON string under "require_form", and the phone is encrypted once and used in both places.
     */
    @Override
    public String getSubmitJson() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            map.put("user_id", app.getUserId_2());
        }
        if (designer != null && !TextUtils.isEmpty(designer.getUserId()))
            map.put("desired_designer_ids", designer.getUserId());
        if (!TextUtils.isEmpty(designerId)) {
            map.put("designer_id", designerId);
        }
        //在此进行加密，顺便不再重新赋值
        String encryptPhone = RSAUtil.encryptPhone(phone);
        // Example: city "X", area "90", time "T", name "N" give a basicInfo0 object with the
        // values X, 90㎡, T, N and the encrypted phone. An empty area is sent as "". Values are
        // inserted without JSON escaping.
        map.put("require_form",
                String.format("{\"basicInfo0\":{\"所在城市\":\"%1$s\",\"面积\":\"%2$s\"," +
                                "\"开始装修时间\":\"%3$s\", \"称呼\":\"%4$s\", \"手机号码\": \"%5$s\"}}",
                        city, TextUtils.isEmpty(area) ? "" : String.format("%s㎡", area), time, nickName, encryptPhone));
        if (!TextUtils.isEmpty(designCaseId)) {
            map.put("design_case_id", designCaseId);
        }
        if (!TextUtils.isEmpty(inspirationId)) {
            map.put("inspiration_id", inspirationId);
        }
        if (!TextUtils.isEmpty(strategyId)) {
            map.put("strategy_id", strategyId);
        }
        if (!TextUtils.isEmpty(diaryId)) {
            map.put("diary_id", diaryId);
        }
        if (!TextUtils.isEmpty(showHomeId)) {
            map.put("entity_id", showHomeId);
        }
        // -1 marks an unknown source, and in that case the key is left out.
        if (sourceType != -1) {
            map.put("source_from_type", sourceType);
        }

        map.put("platform_id", JiaGetuiPushManager.getInstance().getCID(this));
        map.put("phone", encryptPhone);
        map.put("require_ratio", 1);
        map.put("app_version", Util.getVersionName(this));
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            map.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        }
        // The location is sent as the structured geocode, separate from the city name inside
        // require_form.
        map.put("city_list", SelectCityParamsCreateUtil.formatGeocode(mGeocode));
        return Util.objectToJson(map);
    }



    /**
     * Builds the payload for the payment outcome calls. It returns null unless the user id, bid
     * and sequence number are all set. For example, bid 12, sequence "ab" and user 7 give
     * {"bid_id":12,"alipay_sequence_number": "ab","user_id":7}, where the ids are unquoted.
     */
    private String getPayResultJson() {
        String userId = MainApplication.getInstance().getUserId_2();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(bid) && !TextUtils.isEmpty(seqNum)) {
            String data = String.format("{\"bid_id\":%s,\"alipay_sequence_number\": \"%s\",\"user_id\":%s}", bid, seqNum, userId);
            return data;
        }
        return null;
    }

    @Override
    public boolean doValidate() {
        // True only if the name is empty or passes, and the phone, area and geocode all pass. The
        // checks short-circuit in that order, so after the first failure the later presenter
        // checks do not run.
        return !(!(TextUtils.isEmpty(nickName) || presenter.checkName(nickName)) || !presenter.checkPhone(phone) || !presenter.checkArea(area) || !presenter.checkCity(mGeocode));
    }

    @Override
    public void setDistriclListResult(DistrictListResultBean retObj) {
        // Hides the progress indicator shown in onAreaClick. On success the area popup's
        // EventSelectCity re-enables the selector; on failure it is re-enabled here.
        hideProgress();
        if (retObj.isSuccess()) {
            List<String> stringList = retObj.getDistrictList();
            PopWindowUtil.showAreaPopWindowTranTop(this, mTag, stringList, mGeocode);
        } else {
            mSelectCityView.setEnable(true);
        }

    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
     * posted to mHandler as message 1 for handling on the thread that created the handler.
     */
    public void pay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(NewDesignReservationActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // 构造Message
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void OnItemSelected(int year, int month) {
        // Pads one-digit months with a zero, so month 7 gives "07月" and month 11 gives "11月". This
        // matches the "yyyy年MM月" pattern that showTimePicker parses.
        if (month > 9) {
            time = year + "年" + month + "月";
        } else {
            time = year + "年0" + month + "月";
        }
        if (timeText != null) {
            timeText.setText(time);
        }
    }

    /**
     * Handles the payment result on the thread whose looper was current when the activity was
     * built. A missing or unparsable resultStatus leaves -1, which matches no case.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    int orderStatus = -1;
                    String resultStr = "";
                    Map<String, String> result = (Map) msg.obj;

                    if (result.containsKey("resultStatus")) {
                        String str = result.get("resultStatus");
                        try {
                            orderStatus = Integer.parseInt(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (result.containsKey("memo")) {
                        resultStr = result.get("memo");
                    }
                    switch (orderStatus) {
                        // Status 9000 opens the success screen with the stored sequence number and
                        // bid, and closes this screen.
                        case 9000:
                            // "支付成功";
                            AlipaySucessActivity.entryActivity(NewDesignReservationActivity.this, seqNum, bid);
                            finish();
                            break;
                        // Statuses 6002, 6001 and 4000 go to the expired, cancelled and failed
                        // calls respectively. Each gets getPayResultJson, which may be null.
                        case 6002:
                            presenter.payExpired(getPayResultJson());
                            break;
                        case 6001:
                            presenter.payCancel(getPayResultJson());
                            break;
                        case 4000:
                            presenter.payFailled(getPayResultJson());
                            break;
                        default:
                            break;
                    }
                    // The SDK's memo text, if any, is shown whatever the status.
                    if (!TextUtils.isEmpty(resultStr)) {
                        ToastUtil.showToast(NewDesignReservationActivity.this, resultStr);
                    }
                }
            }
        }
    };

    @Override
    public void displayError(String Msg) {
        // All validation errors share one reminder bar, so each message replaces the previous one
        // and recover hides it.
        reminderLayout.setVisibility(View.VISIBLE);
        reminderText.setText(Msg);
    }

    @Override
    public void recover() {
        reminderLayout.setVisibility(View.GONE);
    }

    /**
     * Validates the area input. It holds the activity only weakly, so the input line that owns the
     * validator does not keep a destroyed activity alive; once the activity is gone the validator
     * does nothing and reports invalid.
     */
    static class AreaValidator extends InfoValidator {
        WeakReference<NewDesignReservationActivity> mWeakReference;

        public AreaValidator(NewDesignReservationActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        private NewDesignReservationActivity getActivity() {
            if (mWeakReference != null) {
                return mWeakReference.get();
            }
            return null;
        }

        @Override
        protected boolean isValid() {
            NewDesignReservationActivity activity = getActivity();
            if (activity != null) {
                return activity.presenter.checkArea(activity.area);
            }
            return false;
        }

        @Override
        protected void onTextChanged(@Nullable CharSequence s) {
            final NewDesignReservationActivity activity = getActivity();
            // Copies the text into area only while the field has focus, so the "90㎡" text that
            // setArea writes is not stored back as the value.
            if (activity != null && activity.areaEditText.isFocused()) {
                activity.area = activity.areaEditText.getText().toString().trim();
            }
        }

        @Override
        protected void onEditEmptyChanged() {

        }

        @Override
        protected void onError() {
            NewDesignReservationActivity activity = getActivity();
            if (activity != null) {
                activity.displayError(activity.getString(R.string.area_error_prompt));
            }
        }

        /**
         * Clears the area error, then re-runs the name check, or the phone check when the name is
         * empty, so an outstanding problem in those fields can be reported again.
         */
        @Override
        protected void onPass() {
            final NewDesignReservationActivity activity = getActivity();
            if (activity != null) {
                activity.recover();
                if (!TextUtils.isEmpty(activity.nickName)) {
                    activity.presenter.checkName(activity.nickName);
                } else if (!TextUtils.isEmpty(activity.phone)) {
                    activity.presenter.checkPhone(activity.phone);
                }
            }
        }

        @Override
        protected void OnEditLengthChanged(@TextLengthStyle int style) {
            final NewDesignReservationActivity activity = getActivity();
            if (activity != null) {
                // For style 1 the field takes at most 4 characters and shows the bare number, with
                // the cursor moved to the end after the text is set. For other styles it allows 10
                // characters so the "㎡" suffix from setArea fits.
                if (style == 1) {
                    activity.areaEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    if (!TextUtils.isEmpty(activity.area)) {
                        activity.areaEditText.setText(activity.area);
                        activity.areaEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.areaEditText.setSelection(activity.areaEditText.getText().length());
                            }
                        });
                    }
                } else {
                    activity.areaEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    if (!TextUtils.isEmpty(activity.area)) {
                        activity.setArea(activity.area);
                    }
                }
            }
        }



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles a city returned for request 3000. An empty or unchanged city is ignored. Other
        // request codes or results are passed to the base class.
        if (resultCode == RESULT_OK && requestCode == 3000) {
            final String city = data.getStringExtra("city");
            if (TextUtils.isEmpty(city) || city.equals(this.city)) {
                return;
            } else {
                // Same rules as onEvent: the city is applied directly unless canChange requires
                // the service check. This rollback checks for a missing snapshot before
                // overwriting mGeocode.
                if (canChange) {
                    if (checkInService(city)) {
                        setCity(city);
                        updateDesignFee();
                    } else {
                        DialogUtils.TwoButtonShowMessageDialog(NewDesignReservationActivity.this, "该设计师无法为" + city + "提供服务，是否需要我们给您推荐设计师？",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = NewDesignReservationActivity1.getStartIntent(NewDesignReservationActivity.this, null, false, true);
                                        startActivity(intent);
                                        setCity(city);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (mOldGeocode == null) {
                                            return;
                                        }
                                        mGeocode = mOldGeocode;
                                        mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
                                        mSelectCityView.setAreaData(mGeocode.getDistrictName() + "");
                                        if (mGeocode.isMunicipality()) {
                                            NewDesignReservationActivity.this.city = mGeocode.getProvinceName();
                                        } else {
                                            NewDesignReservationActivity.this.city = mGeocode.getCityName();
                                        }
                                    }
                                }, false);
                    }
                } else {
                    setCity(city);
                    updateDesignFee();
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Shows the designer's fee range formatted as a unit price. An empty range or "0~0" is shown
     * in light gray as not filled in. "价格面议" (price negotiable) replaces the text verbatim but
     * keeps the black color set for non-empty ranges.
     */
    private void updateDesignFee() {
        if (designer != null) {
            String fee = designer.getDesignFeeRange();
            if (!TextUtils.isEmpty(fee) && !fee.equals("0~0")) {
                designFee.setTextColor(getResources().getColor(R.color.black_3333));
                designFee.setText("¥" + getString(R.string.unit_fee_format1, fee));
            } else {
                designFee.setTextColor(getResources().getColor(R.color.txt_light_gray));
                designFee.setText(getString(R.string.no_fill_in));
            }
            if ("价格面议".equals(fee)) designFee.setText(fee);
        }
    }

    /**
     * Applies the presenter's answer to checkHasDesigner. When the city has no designers,
     * designerId is cleared, which switches the screen to the no-designer panel and makes
     * checkInService accept any city. A null or failed answer changes nothing.
     */
    @Override
    public void setHasDesigner(HasDesignerResult object) {
        if (object != null && object.isSuccess()) {
            if (object.isHasDesigner()) {
                setDesignerBtn.setVisibility(View.VISIBLE);
                aboutFee1.setVisibility(View.VISIBLE);
            } else {
                setDesignerBtn.setVisibility(View.GONE);
                aboutFee1.setVisibility(View.GONE);
                designerId = "";
            }

            if (TextUtils.isEmpty(designerId)) {
                noDesignerView.setVisibility(View.VISIBLE);
                designerInfoView.setVisibility(View.GONE);
                subTitle.setText("填写您的装修要求，我们会为您找到最合适的设计师");
            } else {
                noDesignerView.setVisibility(View.GONE);
                designerInfoView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter and drops the click, picker and EventBus links made
        // during setup, so late callbacks do not reach this destroyed screen.
        presenter.setView(null);
        setDesignerBtn.setOnClickListener(null);
        conceptLay.setOnClickListener(null);
        findViewById(R.id.tv_decoration_time).setOnClickListener(null);
        designerPortrait.setOnClickListener(null);
        aboutFee.setOnClickListener(null);
        aboutFee1.setOnClickListener(null);
        aboutResvationFee.setOnClickListener(null);
        submitBtn.setOnClickListener(null);
        timePicker.setItemSelectedListener(null);
        timePicker.setOnDismissListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    int getContentLayoutId() {
        // The layout must contain every id looked up in initViews and its helpers, or those
        // lookups return null.
        return R.layout.activity_design_reservation_new;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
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
