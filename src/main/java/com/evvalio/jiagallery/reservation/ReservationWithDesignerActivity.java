/*
 * Runs a screen for booking one designer and paying a reservation fee through the Alipay SDK.
 * Extras from the start intent choose the designer and an optional source item. The presenter then
 * loads reservation info, which fills the designer card, the default area and the fee. City
 * changes arrive either as EventSelectCity events from the province and district pop windows or
 * through onActivityResult; when canChange is true, each new city is checked against the
 * designer's serve-city list before it is adopted. Submitting validates login, phone, city and
 * name, and the presenter's submitSuccess callback starts payment on a worker thread whose result
 * returns to mHandler on the main thread.
 */
package com.evvalio.jiagallery.reservation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.selsavex.share.obj.ShareModel;
import com.selsavex.tjj.Attachment;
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
import com.evvalio.jiagallery.share.ShareDesignerActivity;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.utils.RSAUtil;
import com.evvalio.jiagallery.utils.SelectCityParamsCreateUtil;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.StatusBarUtils;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ArrayWheelPicker;
import com.evvalio.jiagallery.widget.DateWheelPicker;
import com.evvalio.jiagallery.widget.MenuEditableItem;
import com.evvalio.jiagallery.widget.SelectCityView;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.popupwindow.events.EventSelectCity;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity serves as the presenter's view. The form state it reads (city, area, phone,
 * nickName, time, presenter, reminder views) is inherited, and this class adds the designer card,
 * the area input, city selection and the Alipay payment flow. It also implements the picker and
 * text-change callbacks used by the form widgets.
 */
@NBSInstrumented
public class ReservationWithDesignerActivity extends BaseReservationActivity implements View.OnClickListener,
        ArrayWheelPicker.OnItemSelectedListener, DateWheelPicker.OnItemSelectedListener,
        MenuEditableItem.TextChangeListener {

    public NBSTraceUnit _nbs_trace;

    /**
     * Stays -1 until setReservationInfo copies the article id from the loaded reservation info.
     */
    private int articleId = -1;

    /**
     * Designer card views are bound in initDesigner and filled by setDesignerInfo and
     * updateDesignFee. designer stays null until reservation info carries one, and share,
     * checkInService and updateDesignFee all treat null as not loaded.
     */
    protected View designerInfoView;
    protected Designer designer;
    protected TextView designerName;
    protected TextView designFee;
    protected TextView serviceAbleCity;
    protected TextView workYear;
    protected TextView tvCompany;
    protected TextView respForCons;
    protected TextView otherInfo;
    protected TextView aboutFee;
    protected TextView resvationFee;
    protected TextView aboutResvationFee;

    private JiaSimpleDraweeView designerPortrait;
    protected InfoInputLine areaInputLine;
    private EditText areaEditText;
    /**
     * bid and seqNum are set by submitSuccess and are later passed to the presenter or the success
     * screen once the payment result arrives.
     */
    private String bid;
    private String seqNum;

    /**
     * designerId comes from the start intent; when it is empty the screen books without a specific
     * designer, hiding the card and accepting any city.
     */
    protected String designerId;
    protected String title;
    private SelectCityView mSelectCityView;
    /**
     * mGeocode is the current province/city/district choice, seeded from saved preferences.
     * mOldGeocode is a clone taken before the province pop window opens, so a declined city can be
     * rolled back.
     */
    private GeocodeBean mGeocode;
    private GeocodeBean mOldGeocode;
    /**
     * Anchor view under which the province and district pop windows are shown.
     */
    private View mTag;
    private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * Every factory below starts from this intent, so the designer id extra is always present;
     * each one adds one more extra keyed by the kind of source it was started from.
     */
    public static Intent getStartIntent(Context context, String designerId) {
        Intent intent = new Intent(context, ReservationWithDesignerActivity.class);
        intent.putExtra("extra_designer_id", designerId);
        return intent;
    }

    public static Intent getStartIntentFromDesignCase(Context context, String designerId, String designCase) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_design_case_id", designCase);
        return intent;
    }

    public static Intent getStartIntentFromDiary(Context context, String designerId, String diary) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_diary_id", diary);
        return intent;
    }


    public static Intent getStartIntentFromStrategy(Context context, String designerId, String strategy) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_strategy_id", strategy);
        return intent;
    }

    public static Intent getStartIntentFromShowHome(Context context, String designerId, String showHome) {
        Intent intent = getStartIntent(context, designerId);
        intent.putExtra("extra_showhome_id", showHome);
        return intent;
    }

    /**
     * Routes a wheel pick by its key. 'Budget' indexes budgetArray and 'Time' indexes timeList, so
     * index must lie within the list the picker was built from; any other key is ignored. For
     * example, key 'Time' with index 2 passes the label of the third time entry to setTime.
     */
    @Override
    public void OnItemSelected(String key, int index) {

        switch (key) {
            case "Budget":
                this.setBudget(budgetArray[index]);
                break;
            case "Time":
                this.setTime(timeList.get(index).labelName);
                break;
            default:
                break;
        }
    }

    /**
     * When true, a newly chosen city must be one the designer serves, otherwise a dialog offers a
     * recommendation; when false, any city is adopted directly.
     */
    protected boolean canChange = false;
    protected boolean openAlipay = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing calls bracket super.onCreate. The EventBus registration is paired with the
        // unregister in onDestroy; without it, EventSelectCity results from the city pop windows
        // would never reach onEvent.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public void getRequirement() {
        // Requirement data for this screen is fetched through the Alipay-specific presenter call.
        presenter.getAlipayRequirement();
    }


    @Override
    protected void initData() {
        super.initData();

        // The 'data' extra is read after 'extra_designer_id', so when both are present 'data'
        // wins.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_designer_id"))) {
            designerId = getIntent().getStringExtra("extra_designer_id");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("data"))) {
            designerId = getIntent().getStringExtra("data");
        }

        // Without an explicit extra_title, the design-fee string resource becomes the title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_title"))) {
            title = getIntent().getStringExtra("extra_title");
        } else {
            title = getString(R.string.order_fee_design);
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("extra_city"))) {
            city = getIntent().getStringExtra("extra_city");
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        // City is derived from the saved geocode: for a municipality the province name serves as
        // the city, otherwise the city name is used. The same rule is applied again wherever the
        // geocode changes.
        mSharePreferenceUtil = new SharePreferenceUtil(this);
        mGeocode = mSharePreferenceUtil.getGeocode();
        if (mGeocode.isMunicipality()) {
            city = mGeocode.getProvinceName();
        } else {
            city = mGeocode.getCityName();
        }

        mTag = findViewById(R.id.v_tag);
        addIcons();

        // The designer card, location row and area input are bound here because
        // setReservationInfo, setArea and the city handlers write into these views.
        initDesigner();
        initLocation();
        initArea();
        initTime();
        initPickers();
        TypefaceDrawable drawable = new TypefaceDrawable(
                new TypefaceIcon(getResources().getColorStateList(R.color.orange_ff6d), "\ue810",
                        getResources().getDimension(R.dimen.text_size_13)));
        reminderIcon.setImageDrawable(drawable);
        designerInfoView = findViewById(R.id.designer_info_container);
        // The card is hidden when no designer was requested; setHasDesigner applies the same rule
        // again after each city check.
        if (TextUtils.isEmpty(designerId)) {
            designerInfoView.setVisibility(View.GONE);
        } else {
            designerInfoView.setVisibility(View.VISIBLE);
        }


        View tranbarView = findViewById(R.id.tranbar);
        // On API 23 and above the utility hides the status bar and the tranbar view is shown in
        // its place; older versions keep tranbar gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarHid(this);
            tranbarView.setVisibility(View.VISIBLE);
        } else {
            tranbarView.setVisibility(View.GONE);
        }

        // Touching the background hides the soft keyboard; returning false lets the touch carry on
        // to normal handling.
        findViewById(R.id.linear_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(ReservationWithDesignerActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                return false;
            }
        });

        // The right title button opens sharing, which does nothing until the designer has loaded.
        findViewById(R.id.ibtn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                share();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Binds the city selector, shows 'province city' from the saved geocode, and routes the
     * selector's clicks to mSelectClickListener.
     */
    private void initLocation() {
        TypefaceDrawable drawable = new TypefaceDrawable(
                new TypefaceIcon(getResources().getColorStateList(R.color.color_text_black), "\ue811",
                        getResources().getDimension(R.dimen.text_size_20)));
        mSelectCityView = (SelectCityView) findViewById(R.id.cityselect);
        mSelectCityView.setOnSelectClickListener(mSelectClickListener);
        mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
        mSelectCityView.setIconDrawable(drawable);
    }

    /**
     * Both clicks disable the selector so a second tap cannot open another pop window. onEvent
     * re-enables it when a pop window reports back, and setDistriclListResult re-enables it if the
     * district fetch fails.
     */
    SelectCityView.OnSelectClickListener mSelectClickListener = new SelectCityView.OnSelectClickListener() {
        @Override
        public void onProvinceCityClick() {
            mSelectCityView.setEnable(false);
            // The snapshot is taken before the pop window can change mGeocode, so the decline
            // branch of the service dialog can restore it.
            mOldGeocode = mGeocode.clone();
            PopWindowUtil.showProvinceCityPopWindowTranTop(ReservationWithDesignerActivity.this, mTag, mSharePreferenceUtil.getProvinceCityListData(), mGeocode);
        }

        @Override
        public void onAreaClick() {
            // Fetches the district list for the current city; the result comes back in
            // setDistriclListResult, which hides this progress.
            showProgress();
            mSelectCityView.setEnable(false);
            if (mGeocode != null) {
                presenter.getDistrictList(mGeocode.getCityId());
            }
        }
    };

    /**
     * Receives every posted event and keeps only EventSelectCity. The selector is re-enabled
     * before the isSelect check, so a cancelled pick still unlocks it.
     */
    @Subscribe
    public void onEvent(Object o) {
        if (o instanceof EventSelectCity) {
            mSelectCityView.setEnable(true);
            EventSelectCity eventSelectCity = (EventSelectCity) o;
            if (!eventSelectCity.isSelect()) {
                return;
            }
            // Adopts the new geocode, refreshes both selector texts and recomputes city using the
            // municipality rule.
            mGeocode = eventSelectCity.getGeocodeBean();
            mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
            mSelectCityView.setAreaData(mGeocode.getDistrictName() + "");
            if (mGeocode.isMunicipality()) {
                city = mGeocode.getProvinceName();
            } else {
                city = mGeocode.getCityName();
            }
            // With canChange, an unsupported city opens a two-button dialog. The positive button
            // opens the designer-recommendation screen and still adopts the city. The negative
            // button restores mOldGeocode and its city text without calling setCity. For example,
            // picking 杭州 when the designer serves only 上海 shows the dialog with 杭州 in its message.
            if (!TextUtils.isEmpty(city)) {
                if (canChange) {
                    if (checkInService(city)) {
                        setCity(city);
                        updateDesignFee();
                    } else {
                        DialogUtils.TwoButtonShowMessageDialog(ReservationWithDesignerActivity.this, "该设计师无法为" + city + "提供服务，是否需要我们给您推荐设计师？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转到选择设计师页面
                                        Intent intent = NewDesignReservationActivity1.getStartIntent(ReservationWithDesignerActivity.this, null, false, true);
                                        startActivity(intent);
                                        setCity(city);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Returns early when no snapshot was taken, leaving the
                                        // selector text as it was.
                                        mGeocode = mOldGeocode;
                                        if (mGeocode == null) return;
                                        mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
                                        mSelectCityView.setAreaData(mGeocode.getDistrictName() + "");
                                        if (mGeocode.isMunicipality()) {
                                            city = mGeocode.getProvinceName();
                                        } else {
                                            city = mGeocode.getCityName();
                                        }
                                    }
                                }, false
                        );
                    }

                } else {
                    // Without canChange, the city is adopted and the fee text refreshed regardless
                    // of service area.
                    setCity(city);
                    updateDesignFee();
                }

            }

        }
    }

    private void initPickers() {

    }

    private void initTime() {
    }

    /**
     * Puts icon-font glyphs at the left of the phone, area and nickname rows and adds an asterisk
     * image to the phone row. It also registers this activity as the phone row's text-change
     * listener, so typing there hides the reminder through textChange.
     */
    private void addIcons() {
        float size = getResources().getDimension(R.dimen.text_size_20);
        ColorStateList colors = getResources().getColorStateList(R.color.black_3333);
        MenuEditableItem menuEditableItem = (MenuEditableItem) getView(R.id.tv_phone);
        menuEditableItem.setOnTextChangeListener(this);
        View view = getAImageView();
        menuEditableItem.addView(view);
        menuEditableItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(
                new TypefaceDrawable(new TypefaceIcon(colors, "\ue7ff",
                        size)), null, null, null);

        menuEditableItem= (MenuEditableItem) getView(R.id.tv_house_area);
        menuEditableItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(
                new TypefaceDrawable(new TypefaceIcon(colors, "\ue80a",
                        size)), null, null, null);
        menuEditableItem= (MenuEditableItem) getView(R.id.tv_nickname);
        TextView leftView=menuEditableItem.getLeftView();
        size = getResources().getDimension(R.dimen.text_size_20);
        leftView.setCompoundDrawablesWithIntrinsicBounds(
                new TypefaceDrawable(new TypefaceIcon(colors, "\ue809",
                        size)), null, null, null);
        size = getResources().getDimension(R.dimen.text_size_20);
        leftView.setCompoundDrawablesWithIntrinsicBounds(
                new TypefaceDrawable(new TypefaceIcon(colors, "\ue809",
                        size)), null, null, null);

    }

    /**
     * Builds a 15dp square asterisk image placed to the right of the row's left label and
     * vertically centred, with 4dp right padding and 7dp bottom padding. On a density-2.0 screen
     * that is 30px square with 8px and 14px padding.
     */
    private View getAImageView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Drawable d = this.getResources().getDrawable(R.drawable.icon_asterisk);
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(d);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(size, size);
        menuParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_left);
        menuParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageView.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm)
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, dm));
        imageView.setLayoutParams(menuParams);
        return imageView;
    }


    /**
     * Shows the title chosen in initData: either the intent's extra_title or the design-fee
     * string.
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        titleText.setText(title);
    }


    /**
     * Replaces the base submit button with the Alipay button; its clicks land in this class's
     * onClick under alipay_btn.
     */
    @Override
    protected void initSubmitButton() {
        submitBtn = (TextView) findViewById(R.id.alipay_btn);
        submitBtn.setText(getString(R.string.use_alipay));
        submitBtn.setOnClickListener(this);
        submitBtn.setEnabled(true);
    }

    /**
     * Binds the designer card views and makes the portrait, fee-help and reservation-fee-help
     * views clickable; onDestroy clears these listeners.
     */
    private void initDesigner() {
        designerPortrait = (JiaSimpleDraweeView) findViewById(R.id.designer_portrait);
        designerName = (TextView) findViewById(R.id.designer_info);
        designFee = (TextView) findViewById(R.id.design_fee);
        serviceAbleCity = (TextView) findViewById(R.id.serviceable_city);
        workYear = (TextView) findViewById(R.id.tv_work_years);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        respForCons = (TextView) findViewById(R.id.resp_for_construct);
        otherInfo = (TextView) findViewById(R.id.other_info);
        aboutFee = (TextView) findViewById(R.id.about_fee);
        resvationFee = (TextView) findViewById(R.id.reservation_fee);
        aboutResvationFee = (TextView) findViewById(R.id.about_reservation_fee);
        ColorStateList iconColors = getResources().getColorStateList(R.color.orange_ff6c);
        float iconSize = getResources().getDimension(R.dimen.text_size_12);
        aboutResvationFee.setCompoundDrawablesWithIntrinsicBounds(
                new TypefaceDrawable(new TypefaceIcon(iconColors, "\ue80e",
                        iconSize)), null, null, null);

        designerPortrait.setOnClickListener(this);
        aboutFee.setOnClickListener(this);
        aboutResvationFee.setOnClickListener(this);
    }

    /**
     * Hands the base class the nickname row and sets nameEditText to the row's right-side edit
     * text; initPhoneViews does the same for the phone.
     */
    @Override
    public View initNikeNameViews() {
        MenuEditableItem menuEditableItem = (MenuEditableItem) findViewById(R.id.tv_nickname);
        nameEditText = menuEditableItem.getRightView();
        return menuEditableItem;
    }

    @Override
    public View initPhoneViews() {
        MenuEditableItem menuEditableItem = (MenuEditableItem) findViewById(R.id.tv_phone);
        phoneEditText = menuEditableItem.getRightView();
        return menuEditableItem;
    }

    /**
     * Sets up the area field for numeric entry with a Done action and wraps it in an
     * InfoInputLine. The line's AreaValidator keeps area in sync with what is typed and reports
     * errors.
     */
    private void initArea() {
        MenuEditableItem menuEditableItem = (MenuEditableItem) findViewById(R.id.tv_house_area);
        areaEditText = menuEditableItem.getRightView();
        areaEditText.setTag(2);
        areaEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        areaEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        areaInputLine = new InfoInputLine(areaEditText, new AreaValidator(this));
        areaInputLine.addObserver(observer);
    }

    /**
     * Any edit in a row that uses this listener hides the error reminder.
     */
    @Override
    public void textChange(String text) {
        reminderLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBudgetPicker() {
        shadow.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the city, re-runs the name line's observers so its validation state reflects the
     * change, and asks the presenter whether designers exist in that city; the answer returns
     * through setHasDesigner.
     */
    @Override
    public void setCity(String city) {
        this.city = city;

        if (nameInputLine != null) {
            nameInputLine.updateObservers();
        }
        presenter.checkHasDesigner(city);
    }

    /**
     * Shows the area with a ㎡ suffix, so '90' displays as '90㎡'. The stored area keeps the bare
     * number because AreaValidator only copies text while the field has focus.
     */
    @Override
    public void setArea(String area) {
        this.area = area;
        areaEditText.setText(area + "㎡");
    }

    @Override
    public void setBudget(String budget) {

    }

    @Override
    public void showTimePicker() {

    }


    /**
     * Fills the form once reservation info loads. The default area is used only when the user has
     * none yet, and the designer card is populated. The fee is rounded to one decimal with
     * HALF_DOWN before display, so 12.34 shows as '¥ 12.3' and 30 as '¥ 30.0'.
     */
    @Override
    public void setReservationInfo(ReservationInfoResult result) {
        super.setReservationInfo(result);

        articleId = result.getArticleId();
        if (TextUtils.isEmpty(area)) {
            area = result.getDefaultArea();
        }

        setDesignerInfo(result.getDesigner());

        if (!TextUtils.isEmpty(area)) {
            setArea(area);
        }

        nameEditText.setText(nickName);
        double fee = result.getAlipayFee();

        BigDecimal bd = new BigDecimal(fee);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_DOWN);
        double f = bd.doubleValue();
        resvationFee.setText("¥ " + f);
    }

    /**
     * A null designer leaves the card untouched. Service cities have their commas turned into '、',
     * with a cross-city note when acceptRemoteDesign is 1. Work years below 1 hide that line, and
     * an empty company name hides the company line.
     */
    private void setDesignerInfo(Designer designer) {
        if (designer != null) {
            this.designer = designer;
            designerName.setText(designer.getAccountName());
            updateDesignFee();
            designerPortrait.setImageUrl(designer.getPhoto(), 600, 600);
            String cityStr = designer.getCity();
            if (!TextUtils.isEmpty(cityStr)) {
                cityStr = cityStr.replaceAll(",", "、");
                String str = "服务城市: " + cityStr;
                if (designer.getAcceptRemoteDesign() == 1) {
                    str += "（接受跨城市）";
                }
                serviceAbleCity.setText(str);
                serviceAbleCity.setVisibility(View.VISIBLE);
            } else {
                serviceAbleCity.setVisibility(View.GONE);
            }
            int year = designer.getWorkYears();
            workYear.setText("从业年限: " + year + "年");
            if (year < 1) {
                workYear.setVisibility(View.GONE);
            }
            String company = designer.getCompanyName();
            if (TextUtils.isEmpty(company)) {
                tvCompany.setVisibility(View.GONE);
            } else {
                tvCompany.setVisibility(View.VISIBLE);
                String str = "公司机构: " + company;
                tvCompany.setText(str);
            }
            if (designer.getIsChargeConstruct() == 1) {
                respForCons.setVisibility(View.VISIBLE);
            } else {
                respForCons.setVisibility(View.GONE);
            }

            // Builds the stats line. Follow and production counts appear when zero or more,
            // reservations only when above zero, and the parts are joined by ' | '. For example,
            // follow 12, works 3 and reservations 0 give '关注度 12 | 作品 3'.
            String other = "";
            int follow = designer.getFollowCount();
            if (follow >= 0) {
                other = "关注度 " + follow;
            }
            int work = designer.getProductionCount();
            if (work >= 0) {
                if (!TextUtils.isEmpty(other)) {
                    other += " | ";
                }
                other += "作品 " + work;
            }
            int res = designer.getReservationCount();
            if (res > 0) {
                if (!TextUtils.isEmpty(other)) {
                    other += " | ";
                }
                other += "预约数 " + res;
            }
            otherInfo.setText(other);
        }

    }


    /**
     * Tracing enter/exit calls bracket the handler, and each early return calls the exit itself so
     * every enter is matched. super.onClick runs first, for the views the base class handles.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.designer_portrait:
                if (designer != null) {
                    // The designer's user id must be numeric text here, since it is parsed to an
                    // int for the profile screen.
                    Intent intent = InfoDesignActivity.getStartIntent(this, Integer.parseInt(designer.getUserId()));
                    startActivity(intent);
                }
                break;
            case R.id.tv_set_designer:
                // Opens designer search for the current city and designer id with request code 1.
                Intent intent = FindDesignerActivity.getStartIntent(this, city, designerId);
                startActivityForResult(intent, 1);
                break;
            // Submission runs in order. A logged-out user is tracked and sent to login. Then
            // phone, city and name must each pass, with the name optional. A city outside the
            // designer's service list shows a dialog whose confirm button still submits, through
            // DialogOnClickListener.
            case R.id.alipay_btn:
                if (!MainApplication.getInstance().getLoginStatus()) {
                    track.trackButton("case_detail_bottom_require_click", new Attachment().putObjectId(app.getUserId_2()));
                    startActivity(LoginActivity.getStartIntent(this));
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!checkPhone()) {
                    break;
                }
                if (!checkCity()) {
                    break;
                }
                if (!checkName()) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (checkInService(city)) {
                    presenter.submitAlipay();
                } else {
                    DialogUtils.CannotServiceDialog(this, getResources().getString(R.string.no_service_tip, city), new DialogOnClickListener(presenter));
                }
                break;
            case R.id.about_fee:
            case R.id.about_fee1:
                Intent intent1 = DesignFeesStaticActivity.getStartIntent(v.getContext());
                startActivity(intent1);
                break;
            case R.id.about_reservation_fee:
                DialogUtils.AboutSomeThingDialog(this, getResources().getString(R.string.what_is_reserfee), getResources().getString(R.string.about_reserfee));
                break;
            case R.id.tv_decoration_time:
                showTimePicker();
                break;
            case R.id.view5:
                showBudgetPicker();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Passes for any non-empty city and clears the reminder; otherwise shows the city error.
     */
    public boolean checkCity() {
        boolean validate = false;
        if (!TextUtils.isEmpty(city)) {
            validate = true;
            recover();
        } else {
            displayError(getString(R.string.city_error_prompt));
        }

        return validate;
    }

    /**
     * An empty phone shows the phone error without asking the presenter; a non-empty one is judged
     * by presenter.checkPhone.
     */
    public boolean checkPhone() {
        boolean validate = false;
        if (TextUtils.isEmpty(phone)) {
            displayError(getPhoneError());
        } else {
            validate = presenter.checkPhone(phone);
        }

        return validate;
    }

    /**
     * An empty nickname counts as valid, so the name is optional; a non-empty one is judged by the
     * presenter.
     */
    public boolean checkName() {
        boolean validate = false;
        if (!TextUtils.isEmpty(nickName)) {
            validate = presenter.checkName(nickName);
        } else {
            validate = true;
        }

        return validate;
    }

    /**
     * Static, so the dialog listener holds only the presenter and not the activity; confirming
     * submits the Alipay order.
     */
    private static class DialogOnClickListener implements DialogInterface.OnClickListener {
        IReservationPresenter presenter;

        public DialogOnClickListener(IReservationPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (presenter != null)
                presenter.submitAlipay();
        }
    }

    /**
     * Decides whether the designer serves a city. No designer id means any city is allowed; an id
     * without loaded designer data means none is. Otherwise the city must exactly equal one entry
     * of the comma-separated serve-city string. With '上海,杭州', '杭州' matches index 1 and passes,
     * while an entry written as ' 杭州' with a leading space would not match. The byte round trip
     * uses the platform charset, which on Android is UTF-8.
     */
    private boolean checkInService(String city) {
        //没指定设计师
        if (TextUtils.isEmpty(designerId))
            return true;

        if (designer == null)
            return false;

        String cityString = designer.getServeCity();
        if (TextUtils.isEmpty(cityString) || TextUtils.isEmpty(city)) {
            return false;
        }
        boolean result = false;
        try {
            city = new String(city.getBytes(), "UTF-8");
            List<String> citys = Arrays.asList(cityString.split(","));
            int i = citys.indexOf(city);

            result = i >= 0;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void setUserName(String nickName) {
        nameEditText.setText(nickName);
    }

    @Override
    public void setUserPhone() {
        phoneEditText.setText(phone);
    }

    /**
     * Validates the area field through the presenter. It holds the activity weakly, so every
     * callback first checks that the activity still exists and does nothing once it is gone.
     */
    static class AreaValidator extends InfoValidator {
        WeakReference<ReservationWithDesignerActivity> mWeakReference;

        public AreaValidator(ReservationWithDesignerActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        private ReservationWithDesignerActivity getActivity() {
            if (mWeakReference != null) {
                return mWeakReference.get();
            }

            return null;
        }

        @Override
        protected boolean isValid() {
            ReservationWithDesignerActivity activity = getActivity();
            if (activity != null) {
                return activity.presenter.checkArea(activity.area);
            }
            return false;
        }

        /**
         * Copies typed text into area only while the field has focus, so text written
         * programmatically, such as '90㎡' from setArea, does not replace the stored number.
         */
        @Override
        protected void onTextChanged(@Nullable CharSequence s) {
            ReservationWithDesignerActivity activity = getActivity();
            if (activity != null) {
                if (activity.areaEditText.isFocused()) {
                    activity.area = activity.areaEditText.getText().toString().trim();
                }

            }
        }

        @Override
        protected void onError() {
            ReservationWithDesignerActivity activity = getActivity();
            if (activity != null) {
                activity.displayError(activity.getString(R.string.area_error_prompt));
            }
        }

        /**
         * Passing clears the shared reminder, which may have been showing another field's error.
         * The name is therefore rechecked, or the phone when no name is set, so that error can
         * reappear.
         */
        @Override
        protected void onPass() {
            ReservationWithDesignerActivity activity = getActivity();
            if (activity != null) {
                activity.recover();
                if (!TextUtils.isEmpty(activity.nickName)) {
                    activity.presenter.checkName(activity.nickName);
                }else if (!TextUtils.isEmpty(activity.phone)){
                    activity.presenter.checkPhone(activity.phone);
                }
            }
        }

        /**
         * Style 1 puts the field in editing form: a 4-character limit and the bare area, with the
         * cursor moved to the end after the text is applied. Any other style allows 10 characters
         * and shows the suffixed form through setArea, so '120' becomes '120㎡'.
         */
        @Override
        protected void OnEditLengthChanged(@TextLengthStyle int style) {
            final ReservationWithDesignerActivity activity = getActivity();

            if (activity != null) {
                if (style == 1) {
                    activity.areaEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    if (!TextUtils.isEmpty(activity.area)) {
                        activity.areaEditText.setText(activity.area);
                        // move the cursor to the end once the new text is in place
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

        @Override
        protected void onEditEmptyChanged() {

        }
    }

    @Override
    public void OnItemSelected(int index, int id) {

    }

    /**
     * Whole-form check: the optional name, then phone, area and geocode must all pass the
     * presenter. Evaluation runs left to right and stops at the first failure.
     */
    @Override
    public boolean doValidate() {
        return (TextUtils.isEmpty(nickName) || presenter.checkName(nickName)) && presenter.checkPhone(phone) && presenter.checkArea(area) && presenter.checkCity(mGeocode);
    }

    /**
     * On success, shows the district pop window under mTag, and the user's choice returns through
     * onEvent. On failure, the selector is re-enabled so the user can retry.
     */
    @Override
    public void setDistriclListResult(DistrictListResultBean result) {
        hideProgress();
        if (result.isSuccess()) {
            List<String> districtList = result.getDistrictList();
            PopWindowUtil.showAreaPopWindowTranTop(this, mTag, districtList, mGeocode);
        } else {
            mSelectCityView.setEnable(true);
        }
    }

    /**
     * Builds the requirement query from only the non-empty values among designer id, phone and
     * user id; a guest with only a phone yields a single 'phone' key.
     */
    @Override
    public String getRequiredJson() {

        Map<String, Object> map = new HashMap<>();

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
     * Builds the submit payload. The phone is encrypted once, and the same ciphertext goes into
     * both require_form and the phone key.
     */
    @Override
    public String getSubmitJson() {
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            map.put("user_id", app.getUserId_2());
        }
        if (designer != null && !TextUtils.isEmpty(designer.getUserId())) {
            map.put("desired_designer_ids", designer.getUserId());
        }
        if (!TextUtils.isEmpty(designerId)) {
            map.put("designer_id", designerId);
        }

        String phone_new = RSAUtil.encryptPhone(phone);

        // require_form is itself a JSON string nested as a map value. The area gets a ㎡ suffix or
        // stays empty, so area '90' becomes '90㎡' and no area gives an empty string.
        String require = String.format("{\"basicInfo0\":{\"所在城市\":\"%1$s\",\"面积\":\"%2$s\"," +
                        "\"开始装修时间\":\"%3$s\", \"称呼\":\"%4$s\", \"手机号码\": \"%5$s\"}}",
                city, TextUtils.isEmpty(area) ? "" : String.format("%s㎡", area),
                time, nickName, phone_new);

        map.put("require_form", require);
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
        if(!TextUtils.isEmpty(showHomeId)){
            map.put("entity_id",showHomeId);
        }
        // A sourceType of -1 means no source, so the key is left out.
        if (sourceType != -1) {
            map.put("source_from_type", sourceType);
        }
        // platform id
        map.put("platform_id", JiaGetuiPushManager.getInstance().getCID(this));

        map.put("phone", phone_new);
        map.put("require_ratio", 1);
        map.put("app_version", Util.getVersionName(this));

        // The tracking id is added only when present; city_list carries the formatted current
        // geocode.
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId()))
            map.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        map.put("city_list", SelectCityParamsCreateUtil.formatGeocode(mGeocode));
        return Util.objectToJson(map);
    }

    /**
     * The result must be an AlipayBidResult here. Its bid id and sequence number are kept for the
     * payment-result calls, and then its order info goes to pay.
     */
    @Override
    public void submitSuccess(BidSuccessResult result) {
        AlipayBidResult alipayResult = (AlipayBidResult) result;
        bid = result.getBidId();
        seqNum = alipayResult.getSeqNum();
        pay(alipayResult.getOrderInfo());
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(final String orderInfo) {
        // payV2 blocks until the payment UI finishes, so it runs on a new thread. The result map
        // is sent to mHandler with what set to 1, to be handled on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ReservationWithDesignerActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds the payment-report JSON, or returns null when the user id, bid or sequence number is
     * missing. Bid and user id are inserted without quotes, so both must be numeric text: bid
     * '123', seq 'A1' and user '45' give {"bid_id":123,"alipay_sequence_number":
     * "A1","user_id":45}.
     */
    private String getPayResultJson() {

        String userId = MainApplication.getInstance().getUserId_2();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(bid) || TextUtils.isEmpty(seqNum)) {
            return null;
        }

        String result = String.format("{\"bid_id\":%s,\"alipay_sequence_number\": \"%s\",\"user_id\":%s}", bid, seqNum, userId);
        return result;
    }

    /**
     * Created during field initialization, so it is bound to the thread that constructs the
     * activity; the worker thread in pay posts its results here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> payResult = (Map<String, String>) msg.obj;

                    // 判断resultStatus 为9000则代表支付成功
                    int resultStatus = -1;
                    // resultStatus stays -1 when the key is missing or not a number, which falls
                    // to the default case; only the memo toast can follow.
                    String memo = "";
                    if (payResult.containsKey("resultStatus")) {
                        String statusCode = payResult.get("resultStatus");
                        try {
                            resultStatus = Integer.parseInt(statusCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (payResult.containsKey("memo")) {
                        memo = payResult.get("memo");
                    }

                    // Status 9000 opens the success screen with the sequence number and bid and
                    // closes this one. 4000, 6001 and 6002 are reported through payFailled,
                    // payCancel and payExpired with getPayResultJson, which may be null.
                    switch (resultStatus) {
                        case 9000: {
                            AlipaySucessActivity.entryActivity(ReservationWithDesignerActivity.this, seqNum, bid);
                            finish();
                            break;
                        }
                        case 4000:
                            // 该笔订单支付失败
                            presenter.payFailled(getPayResultJson());
                            break;
                        case 6001:
                            // 用户中途取消
                            presenter.payCancel(getPayResultJson());
                            break;
                        case 6002:
                            presenter.payExpired(getPayResultJson());
                            break;

                        default:
                            break;
                    }

                    // Any memo returned by the SDK is shown as a toast, whatever the status.
                    if (!TextUtils.isEmpty(memo))
                        ToastUtil.showToast(ReservationWithDesignerActivity.this, memo);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * displayError and recover toggle the single reminder row shared by all fields, so a later
     * recover hides whichever error was showing.
     */
    @Override
    public void displayError(String error) {
        reminderLayout.setVisibility(View.VISIBLE);
        reminderText.setText(error);
    }

    @Override
    public void recover() {
        reminderLayout.setVisibility(View.GONE);
    }

    /**
     * Handles a city returned by a screen started with request code 3000, using the same
     * service-area rules as onEvent. An empty or unchanged city is ignored, and any other result
     * goes to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 3000) {
            final String tempCity = data.getStringExtra("city");
            if (TextUtils.isEmpty(tempCity) || tempCity.equals(city))
                return;
            if (canChange) {
                if (checkInService(tempCity)) {
                    setCity(tempCity);
                    updateDesignFee();
                } else {
                    DialogUtils.TwoButtonShowMessageDialog(ReservationWithDesignerActivity.this, "该设计师无法为" + tempCity + "提供服务，是否需要我们给您推荐设计师？",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //跳转到选择设计师页面
                                    Intent intent = NewDesignReservationActivity1.getStartIntent(ReservationWithDesignerActivity.this, null, false, true);
                                    startActivity(intent);
                                    setCity(tempCity);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mGeocode = mOldGeocode;
                                    if (mGeocode == null) return;
                                    mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
                                    mSelectCityView.setAreaData(mGeocode.getDistrictName() + "");
                                    if (mGeocode.isMunicipality()) {
                                        city = mGeocode.getProvinceName();
                                    } else {
                                        city = mGeocode.getCityName();
                                    }
                                }
                            }, false

                    );
                }
            } else {
                setCity(tempCity);
                updateDesignFee();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the designer's fee range through the unit format. An empty range or '0~0' shows the
     * not-filled text. The literal '价格面议' then overrides either branch with the raw text.
     */
    private void updateDesignFee() {
        if (designer != null) {
            String designFeeRange = designer.getDesignFeeRange();
            if (!TextUtils.isEmpty(designFeeRange) && !designFeeRange.equals("0~0")) {
                designFee.setText("设计报价: " + getString(R.string.unit_fee_format, designFeeRange));
            } else {
                designFee.setText(getString(R.string.no_fill_in));
            }
            if ("价格面议".equals(designFeeRange)) {
                designFee.setText("设计报价: " + designFeeRange);
            }
        }
    }

    /**
     * Only a successful result changes the card, and then its visibility depends solely on whether
     * a designer id was given.
     */
    @Override
    public void setHasDesigner(HasDesignerResult result) {
        if (result != null && result.isSuccess()) {
            if (TextUtils.isEmpty(designerId)) {
                designerInfoView.setVisibility(View.GONE);
            } else {
                designerInfoView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * After super.onDestroy, detaches the presenter's view and drops the click listeners. It then
     * unregisters from EventBus to match the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.setView(null);
        designerPortrait.setOnClickListener(null);
        aboutFee.setOnClickListener(null);
        aboutResvationFee.setOnClickListener(null);
        submitBtn.setOnClickListener(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Needs the loaded designer because getShareModel reads its name. The share image is the
     * designer photo, and the share screen opens with a fade.
     */
    private void share() {
        if (designer == null) {
            return;
        }
        ShareModel shareModel = getShareModel();
        shareModel.imagePath = designer.getPhoto();
        Intent intent = ShareDesignerActivity.getStartIntent(this, shareModel);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The share URL ends in designerId, and the title embeds the designer's account name; the user
     * id is copied only when non-empty.
     */
    public ShareModel getShareModel() {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "设计师个人主页";
        if (!TextUtils.isEmpty(app.getUserInfo().user_id))
            shareModel.userId = app.getUserInfo().user_id;
        shareModel.shareUrl = "http://designer-share.example/landing-page/" + designerId;
        shareModel.title = String.format("我发现了一个天赋异禀的设计师「%s」，快来看看", designer.getAccountName());
        shareModel.description = "为你推荐大象家秀设计师，请惠存！";
        return shareModel;
    }

    /**
     * Layout used by the base class for this screen's content.
     */
    @Override
    int getContentLayoutId() {
        return R.layout.activity_reservation_with_designer;
    }

    @NonNull
    @Override
    public String getPageId() {
        return "page_require_design_request";
    }

    /**
     * This and the remaining lifecycle overrides only wrap the superclass calls with tracing
     * instrumentation.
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
