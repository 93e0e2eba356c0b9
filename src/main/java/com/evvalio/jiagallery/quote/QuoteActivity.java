/*
 * Collects a house's area, room layout, city and, when the user has no stored phone, a mobile
 * number, then has an IFillInQuoteInfoPresenter validate them and compute a price quote. The
 * presenter reports back through the view callbacks: setQuoteInfo fills the six price rows and
 * switches the screen into its computed state, setServiceInfo controls the call buttons, and
 * setDistriclListResult opens the district picker. The form state lives in mobile, area, houseType
 * and mGeocode. Validators, pop-ups, EventBus city events and setQuoteInfo write these fields, and
 * getJsonParams, getZXDParams and getCompareParams read them when the presenter builds a request.
 * onCreate sets the flags before inflating, and views are built before the presenter is created
 * because its callbacks touch those views. Phone calls go through the permissions dispatcher that
 * is generated for this class.
 */
package com.evvalio.jiagallery.quote;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.BaseResult;
import com.selsavex.android.data.entity.city.DistrictListResultBean;
import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.quote.CompareResult;
import com.selsavex.android.data.entity.quote.QuoteInfoResult;
import com.selsavex.android.data.entity.quote.ServiceInfoResult;
import com.selsavex.android.domain.quote.FillInQuoteInfoPresenter;
import com.selsavex.android.domain.quote.IFillInQuoteInfoPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.CityPermissionCheckActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.inputline.InfoInputLine;
import com.evvalio.jiagallery.inputline.InfoValidator;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.strategy.StrategyDetailActivity;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.KeyboardStatusDetector;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.utils.RSAUtil;
import com.evvalio.jiagallery.utils.SelectCityParamsCreateUtil;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.HousePopWindow;
import com.evvalio.jiagallery.widget.SelectCityView;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.popupwindow.events.EventSelectCity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * The RuntimePermissions annotation makes the permissions library generate
 * QuoteActivityPermissionsDispatcher, which the click handlers and onRequestPermissionsResult
 * call. The activity is its own click listener, presenter view and keyboard visibility listener.
 */
@NBSInstrumented
@RuntimePermissions
public class QuoteActivity extends CityPermissionCheckActivity implements View.OnClickListener, IFillInQuoteInfoPresenter.IFillInQuoteView, KeyboardStatusDetector.KeyboardVisibilityListener {

    /**
     * When this extra equals the my_quote string, onCreate takes hasComputed from the stored user
     * info; any other title leaves it false.
     */
    private static final String EXTRA_TITLE = "extra_title";

    public NBSTraceUnit _nbs_trace;

    /**
     * computeBtn1 sits in the form. computeBtn2 is a floating copy that the scroll listener shows
     * once the page scrolls past computeBtn1, and it always mirrors computeBtn1's text.
     */
    private TextView computeBtn1;
    private TextView computeBtn2;
    /**
     * Both dial buttons lead to Call400. setServiceInfo enables or shows them according to the
     * service's working hours.
     */
    private LinearLayout dialBtn1;
    private TextView dialBtn2;
    private LinearLayout adLayout;
    private ImageView mobileIcon;
    private TextView dialBtnText;
    /**
     * Holds an enabled and a disabled icon, so mobileIcon greys out when setServiceInfo disables
     * it.
     */
    private StateListDrawable mobileDrawable;
    private LinearLayout bottomLayout;
    private LinearLayout serviceLayout;
    private TextView servicePrompt;
    private TextView reminderText;
    private TextView sumPrice;
    private View mTag;
    private SelectCityView mSelectCityView;

    private IFillInQuoteInfoPresenter presenter;

    private EditText mobileEdit;
    private EditText areaEdit;
    private TextView houseTypeTv;

    /**
     * True when the user info has no phone. It decides whether the mobile row is shown, which IME
     * action the area field uses, and whether computing also checks the phone.
     */
    private boolean showMobile;
    /**
     * True once a quote exists. onCreate sets it only for the my_quote title, and the first
     * setQuoteInfo call flips it to true; many view states branch on it.
     */
    private boolean hasComputed;
    /**
     * Copied from the service's normal-work-time flag in setServiceInfo.
     */
    private boolean serviceAvailable;

    /**
     * Current form values. Validators, the house pop-up, setPhone/setArea and setQuoteInfo write
     * them, and the three param builders read them.
     */
    private String mobile;
    private String area;
    private String houseType;
    /**
     * A quote passed in through the start intent; initPresenter renders it immediately.
     */
    private QuoteInfoResult info;

    /**
     * Created lazily on the first house-type tap and reused afterwards, so its listener and wheel
     * state persist.
     */
    private HousePopWindow popWindow;


    private View zxdPhone;
    private View zxdView;
    private View adView;
    private TextView zxdBtn;

    // 电话权限请求码
    private static final int PHONECALL_PERMISSION_REQCODE = 4;

    /**
     * The main container. It is the focus sink that pulls focus out of the edit fields, and the
     * anchor for the house pop-up.
     */
    private View view;


    /**
     * entityId, sourceType and searchContent come from intent extras. They are added to request
     * params only when present, and -1 marks sourceType as absent.
     */
    private String entityId;
    private int sourceType = -1;
    private static final String EXTRA_QUOTE_INTO = "extra_quote_info";
    /**
     * The selected location, loaded from preferences. EventSelectCity replaces it and setQuoteInfo
     * edits it in place. The param builders dereference it, so it must be non-null.
     */
    private GeocodeBean mGeocode;
    private SharePreferenceUtil mSharePreferenceUtil;
    private String searchContent;

    /**
     * 是否已经 已经申请过 装修顾能服务
     */
    private boolean alreadyApplyZxd = false;

    /**
     * Uses the decoration_quote string as the title, so hasComputed starts false unless that
     * string equals my_quote.
     */
    public static Intent getStartIntent(Context context) {
        return getStartIntent(context, context.getString(R.string.decoration_quote));
    }

    public static Intent getStartIntent(Context context, String title) {
        Intent intent = new Intent(context, QuoteActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    /**
     * Adds a ready quote on top of the default-title intent; initPresenter displays it without
     * waiting for a request.
     */
    public static Intent getStartIntent(Context context, QuoteInfoResult result) {
        Intent intent = getStartIntent(context);
        intent.putExtra(EXTRA_QUOTE_INTO, result);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the superclass setup falls inside the trace.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Registration lets onEvent receive city selections; onDestroy unregisters.
        EventBus.getDefault().register(this);

        mSharePreferenceUtil = new SharePreferenceUtil(this);
        mGeocode = mSharePreferenceUtil.getGeocode();

        // Extras are copied only when non-empty, so an absent value leaves the field null and the
        // param builders skip it.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("source_entity_id"))) {
            entityId = getIntent().getStringExtra("source_entity_id");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("source_content"))) {
            searchContent = getIntent().getStringExtra("source_content");
        }
        // A missing extra yields -1, which the param builders treat as absent.
        sourceType = getIntent().getIntExtra("source_from_type", -1);

        // hasComputed must be set before setContentView and initViews, because the init methods
        // read it to pick button text, ad visibility and city text.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))) {
            if (getIntent().getStringExtra(EXTRA_TITLE).equals(getString(R.string.my_quote))) {
                // 判断用户是否有报价
                hasComputed = app.getUserInfo().hasQuote;
            }
        }

        // A stored phone prefills mobile and hides the phone row; otherwise the user must type
        // one.
        if (!TextUtils.isEmpty(app.getUserInfo().phone)) {
            mobile = app.getUserInfo().phone;
            showMobile = false;
        } else {
            showMobile = true;
        }

        // Stored for initPresenter, which runs after the views exist.
        if (getIntent().getParcelableExtra(EXTRA_QUOTE_INTO) != null) {
            info = getIntent().getParcelableExtra(EXTRA_QUOTE_INTO);
        }

        setContentView(R.layout.activity_quote);

        // initViews must run before initPresenter, because the presenter's callbacks and
        // setQuoteInfo use the fields it assigns.
        initViews();
        initPresenter();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Service info is requested on every resume, so the call buttons reflect the current
        // working hours after the user returns.
        presenter.getServiceInfo();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the confirm dialog; the activity finishes only when the dialog invokes
        // its listener.
        setBack();
    }

    private void initViews() {
        this.view = findViewById(R.id.main_container);

        this.mTag = findViewById(R.id.v_tag);
        this.adView = getView(R.id.ad_container);
        // Focusing the container leaves both edit fields unfocused. The validators copy text only
        // from a focused field, so the setText calls made during setup do not overwrite area or
        // mobile.
        view.requestFocus();
        // The detector reports keyboard changes to onVisibilityChanged, which clears focus when
        // the keyboard hides.
        new KeyboardStatusDetector().registerView(view)
                .setVisibilityListener(this);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        ((NestedScrollView)findViewById(R.id.nested_scroll_view)).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View child = findViewById(R.id.linear_layout);
                // The threshold is linear_layout's top plus computeBtn1's bottom within its
                // parent. For example, a top of 400 and a bottom of 600 show the floating button
                // once scrollY reaches 1000.
                int topChildDiff = child.getTop() + computeBtn1.getBottom();
                if(scrollY>=topChildDiff){
                    // The floating button and its parent are shown only when currently hidden, and
                    // hidden again whenever the scroll goes back above the threshold.
                    if(computeBtn2.getVisibility() == View.GONE){
                        ((View)computeBtn2.getParent()).setVisibility(View.VISIBLE);
                        computeBtn2.setVisibility(View.VISIBLE);
                    }
                }else {
                    ((View)computeBtn2.getParent()).setVisibility(View.GONE);
                    computeBtn2.setVisibility(View.GONE);
                }
            }
        });

        initReminderSection();// 错误提示文字

        initPriceSection();// 价格标题,6项各类价格表

        initEditSection();// 输入设置

        initBottomButton();// 底部按钮

        initBottomAdSection();// 底部四大优势

        initZXD();// 底部专业的专业的广告位

        findViewById(R.id.more_service).setOnClickListener(this);

        // Any touch on the form hides the keyboard. Returning false lets the touch continue to the
        // child views.
        findViewById(R.id.linear_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(QuoteActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                return false;
            }
        });
    }

    private void initZXD() {
        TypefaceDrawable servicesDrawable = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.color_42bd56), "\ue85f",
                getResources().getDimension(R.dimen.text_size_20)));
        this.zxdPhone = getView(R.id.zxdvip_phone);
        this.zxdView = getView(R.id.zxd_container);
        zxdBtn = (TextView) getView(R.id.zxdButton);

        zxdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The reservation is sent only when the presenter accepts mobile, which is null
                // until a stored, typed or returned phone sets it.
                if (presenter.checkPhone(mobile)) {
                    presenter.reservateZXD();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        zxdPhone.setOnClickListener(this);

    }

    private void initReminderSection() {
        reminderText = (TextView) findViewById(R.id.reminder_text);
    }

    private void initPriceSection() {
        this.adLayout = (LinearLayout) findViewById(R.id.zuimei_ad_layout);
        // The price ad is visible only once a quote has been computed; setQuoteInfo shows it
        // later.
        adLayout.setVisibility(hasComputed ? View.VISIBLE : View.GONE);
        this.sumPrice = (TextView) findViewById(R.id.sum_price);

        String[] titles = getResources().getStringArray(R.array.budget_types);
        TextView tv;
        // Each title goes into the matching row of layoutIds, so budget_types must have at most
        // six entries or the lookup runs past the array.
        for (int i = 0; i < titles.length; i++) {
            tv = (TextView) findViewById(layoutIds[i]).findViewById(R.id.row_name);
            tv.setText(titles[i]);
        }

        TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.gray_99_99), "\ue810",
                getResources().getDimension(R.dimen.text_size_12_66)));
        ((ImageView) findViewById(R.id.left_icon)).setImageDrawable(drawable);


        drawable = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.color_42bd56), "\ue831",
                getResources().getDimension(R.dimen.padding_28)));
        ((ImageView) findViewById(R.id.left_icon1)).setImageDrawable(drawable);

    }

    private void initEditSection() {
        TypefaceDrawable drawable = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.color_text_black), "\ue811",
                getResources().getDimension(R.dimen.text_size_12_66)));
        mSelectCityView = (SelectCityView) findViewById(R.id.cityselect);
        mSelectCityView.setOnSelectClickListener(mSelectClickListener);
        // For an existing quote, setQuoteInfo fills the city text from the server instead of from
        // the saved location.
        if (!hasComputed) {
            mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
        }
        mSelectCityView.setIconDrawable(drawable);


        // The default area is 90 and is shown through the input_area_new format. AreaValidator
        // switches the field between the raw number while editing and the formatted text.
        area = "90";
        View edit = findViewById(R.id.edit_container1);
        drawable = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.color_text_black), "\ue80a",
                getResources().getDimension(R.dimen.text_size_12_66)));
        ((ImageView) edit.findViewById(R.id.rowIcon)).setImageDrawable(drawable);

        TextView tv = (TextView) edit.findViewById(R.id.rowText);
        tv.setText(R.string.your_house_area);
        areaEdit = (EditText) edit.findViewById(R.id.rowEdit);
        areaEdit.setText(getString(R.string.input_area_new, area));
        // Next moves on to the phone row when it is shown; otherwise Done ends input.
        areaEdit.setImeOptions(showMobile ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
        areaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // AreaValidator's callbacks copy the typed value into area and hand it to the presenter.
        new InfoInputLine(areaEdit, new AreaValidator(this));

        // The default layout is space-separated, matching the pop-up's separator; the param
        // builders strip the spaces before sending.
        houseType = "2室 1厅 1厨 1卫";
        findViewById(R.id.container).setOnClickListener(this);
        drawable = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.color_text_black), "\ue837",
                getResources().getDimension(R.dimen.text_size_12_66)));
        ((ImageView) findViewById(R.id.left_ic)).setImageDrawable(drawable);
        tv = (TextView) findViewById(R.id.left_text);
        tv.setText(R.string.house_type_new);
        houseTypeTv = (TextView) findViewById(R.id.right_text);
        // Not clickable, so a tap falls through to the container, which opens the house pop-up.
        houseTypeTv.setClickable(false);
        houseTypeTv.setText(houseType);

        edit = findViewById(R.id.edit_container2);
        // Looked up even when hidden, because PhoneValidator and setQuoteInfo use this field and
        // its parent.
        mobileEdit = (EditText) edit.findViewById(R.id.rowEdit);
        if (showMobile) {
            edit.setVisibility(View.VISIBLE);
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
            drawable = new TypefaceDrawable(new TypefaceIcon(getResources()
                    .getColorStateList(R.color.color_text_black), "\ue7ff",
                    getResources().getDimension(R.dimen.text_size_12_66)));
            ((ImageView) edit.findViewById(R.id.rowIcon)).setImageDrawable(drawable);

            tv = (TextView) edit.findViewById(R.id.rowText);
            tv.setText(R.string.your_phone);
            mobileEdit.setHintTextColor(ContextCompat.getColor(this, R.color.gray_99_99));
            mobileEdit.setHint(R.string.input_mobile_hint);
            mobileEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            new InfoInputLine(mobileEdit, new PhoneValidator(this));
        } else {
            edit.setVisibility(View.GONE);
        }
    }

    private void initBottomButton() {
        computeBtn1 = (TextView) findViewById(R.id.button1);
        computeBtn1.setOnClickListener(this);
        // The label depends on whether a quote already exists; computeBtn2 copies whatever text is
        // set here.
        computeBtn1.setText(hasComputed ? R.string.compute_again : R.string.compute_right_now);

        computeBtn2 = (TextView) findViewById(R.id.button3);
        computeBtn2.setOnClickListener(this);
        computeBtn2.setText(computeBtn1.getText());

        dialBtn1 = (LinearLayout) findViewById(R.id.button2);
        dialBtn1.setOnClickListener(this);
        dialBtn2 = (TextView) findViewById(R.id.button4);
        dialBtn2.setText(R.string.call_400);
        dialBtn2.setOnClickListener(this);
        mobileDrawable = new StateListDrawable();
        TypefaceDrawable enable = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.color_42bd56), "\ue80d",
                getResources().getDimension(R.dimen.text_size_14)));
        TypefaceDrawable disable = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.gray_cd_cd), "\ue80d",
                getResources().getDimension(R.dimen.text_size_14)));
        // The enabled state comes first, so an enabled view matches that icon before the disabled
        // entry is checked.
        mobileDrawable.addState(new int[]{android.R.attr.state_enabled},
                enable);
        mobileDrawable.addState(new int[]{-android.R.attr.state_enabled}, disable);

        // Relies on dialBtn1's layout keeping the icon at child 0 and the label at child 1.
        mobileIcon = (ImageView) dialBtn1.getChildAt(0);
        mobileIcon.setImageDrawable(mobileDrawable);
        dialBtnText = (TextView) dialBtn1.getChildAt(1);
        dialBtnText.setText(R.string.call_400);

        bottomLayout = (LinearLayout) findViewById(R.id.layout_container);
        serviceLayout = (LinearLayout) findViewById(R.id.service_prompt_container);
        TypefaceDrawable service = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.gray_99_99), "\ue810",
                getResources().getDimension(R.dimen.text_size_12_66)));
        ((ImageView) serviceLayout.getChildAt(0)).setImageDrawable(service);
        // The same child order is assumed here: the icon at 0 and the prompt text at 1.
        servicePrompt = (TextView) serviceLayout.getChildAt(1);
    }

    private void initBottomAdSection() {
        TextView titleView;
        titleView = (TextView) findViewById(R.id.ad_title_layout1).findViewById(R.id.ad_title);
        titleView.setText(R.string.how_to_get_free_quote_accurately);

        titleView = (TextView) findViewById(R.id.ad_title_layout2).findViewById(R.id.ad_title);
        titleView.setText(R.string.why_do_u_choose_us);

        findViewById(R.id.ad_image).setVisibility(View.GONE);
    }

    /**
     * The view is attached before any request, so results have somewhere to go. A saved quote is
     * fetched when hasComputed is set, and an intent quote is shown at once. The enable call here
     * runs before the 300 ms delayed disable queued by setQuoteInfo.
     */
    private void initPresenter() {
        presenter = new FillInQuoteInfoPresenter();
        presenter.setView(this);
        if (hasComputed) {
            presenter.getQuoteInfo();
        }
        if (info != null) {
            setQuoteInfo(info);
            if (computeBtn1 != null) {
                computeBtn1.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            //专享电电话
            case R.id.zxdvip_phone:
                QuoteActivityPermissionsDispatcher.VipCallWithPermissionCheck(this);

                break;
            case R.id.ibtn_left:
                setBack();
                break;
            case R.id.button1:
                // The checks run left to right and stop at the first failure. The phone is checked
                // only while the phone row is shown.
                if (showMobile) {
                    // 检查 面积、手机号、城市 是否正确
                    if (presenter.checkArea(area) && presenter.checkPhone(mobile)
                            && presenter.checkCity(mGeocode)) {
                        presenter.computeQuote();
                    }
                } else {
                    // 检查 面积、城市 是否正确
                    if (presenter.checkArea(area) && presenter.checkCity(mGeocode)) {
                        presenter.computeQuote();
                    }
                }
                break;
            // fling(0) stops any running fling, then the page scrolls smoothly back to the top
            // where computeBtn1 is.
            case R.id.button3:
                ((NestedScrollView)findViewById(R.id.nested_scroll_view)).fling(0);
                ((NestedScrollView)findViewById(R.id.nested_scroll_view)).smoothScrollTo(0,0);
                break;

            // Both dial buttons share one path, and the dispatcher asks for CALL_PHONE before
            // Call400 runs.
            case R.id.button2:
            case R.id.button4:
                QuoteActivityPermissionsDispatcher.Call400WithPermissionCheck(this);
                break;
            case R.id.container:
                showPopupWindow();
                break;
            case R.id.more_service:
                startActivity(StrategyDetailActivity.getStartIntent(v.getContext(), 3363));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Called only through the dispatcher once CALL_PHONE is granted.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void VipCall() {
        Util.callNumber("4006311082", QuoteActivity.this);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void Call400() {
        Util.callNumber("4006321024", QuoteActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass handles the result first; then the dispatcher either runs the pending
        // call or routes to onReadPhoneStateDenied.
        QuoteActivityPermissionsDispatcher.onRequestPermissionsResult(QuoteActivity.this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onReadPhoneStateDenied() {
        // The dialog uses PHONECALL_PERMISSION_REQCODE, so returning from it arrives in
        // onActivityResult.
        DialogUtils.showMissingPermissionDialog(this, PHONECALL_PERMISSION_REQCODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from that dialog, the permission is checked again; if nothing is denied,
        // the Call400 path is retried.
        if (requestCode == PHONECALL_PERMISSION_REQCODE) {
            List list = MainApplication.getInstance().findDeniedPermissions(new String[]{Manifest.permission.CALL_PHONE});
            if (list.isEmpty()) {
                QuoteActivityPermissionsDispatcher.Call400WithPermissionCheck(this);
            }
        }
    }


    /**
     * Wheel positions for the four layout columns. Both the pop-up result and setQuoteInfo update
     * them, and showPopupWindow restores them.
     */
    private int[] houseTypePosition = new int[]{1, 1, 1, 1};
    SelectCityView.OnSelectClickListener mSelectClickListener = new SelectCityView.OnSelectClickListener() {
        @Override
        public void onProvinceCityClick() {
            // The pop-up is anchored on mTag. The selection comes back through EventBus as
            // EventSelectCity, handled in onEvent.
            PopWindowUtil.showProvinceCityPopWindow(QuoteActivity.this,
                    mTag, mSharePreferenceUtil.getProvinceCityListData(), mGeocode);
        }

        @Override
        public void onAreaClick() {
            // The progress shown here is hidden in setDistriclListResult when the district list
            // arrives.
            showProgress();
            if (mGeocode != null) {
                presenter.getDistrictList(mGeocode.getCityId() + "");
            }
        }
    };

    /**
     * Receives every posted object but acts only on EventSelectCity. It replaces mGeocode,
     * refreshes the city and district text, and re-enables district picking and the compute
     * button.
     */
    @Subscribe
    public void onEvent(Object o) {
        if (o instanceof EventSelectCity) {
            mSelectCityView.setEnable(true);
            mGeocode = ((EventSelectCity) o).getGeocodeBean();
            mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
            mSelectCityView.setAreaClickable(true);
            mSelectCityView.setAreaData(mGeocode.getDistrictName() + "");
            computeBtn1.setEnabled(true);

        }
    }

    private void showPopupWindow() {
        // Built once; its listener copies the chosen text and wheel positions into houseType and
        // houseTypePosition and re-enables compute.
        if (popWindow == null) {
            popWindow = new HousePopWindow(this);
            popWindow.setSeparator(" ");
            popWindow.setResultListener(new HousePopWindow.OnResultListener() {
                @Override
                public void onResult(String result) {
                    computeBtn1.setEnabled(true);
                    houseTypePosition = popWindow.getPosition();
                    houseType = result;
                    houseTypeTv.setText(result);
                }
            });
        }
        // Focus is cleared so the keyboard is hidden before the pop-up opens, and the wheel
        // reopens at the last chosen positions.
        clearFocus();
        popWindow.setWheel(houseTypePosition);
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void displayError(String msg) {

        TypefaceDrawable err = new TypefaceDrawable(new TypefaceIcon(getResources()
                .getColorStateList(R.color.orange_ff6d), "\ue810",
                getResources().getDimension(R.dimen.text_size_13)));
        // Shows the presenter's error message in orange; recover hides it again.
        reminderText.setVisibility(View.VISIBLE);
        reminderText.setTextColor(ContextCompat.getColor(getContext(), R.color.orange_ff6d));
        reminderText.setText(msg);
        reminderText.setGravity(Gravity.START);
    }

    @Override
    public void recover() {
        reminderText.setVisibility(View.GONE);
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public String getPhoneError() {
        return getString(R.string.phone_error_prompt);
    }

    @Override
    public void clearFocus() {
        // Hides the keyboard for whichever view has focus, then moves focus to the container so
        // the edit fields stop feeding the validators.
        if (getCurrentFocus() != null) {
            Util.hideSoftInput(getCurrentFocus());
        }
        view.requestFocus();
    }

    @Override
    public String getAreaError() {
        return getString(R.string.area_error_prompt);
    }

    @Override
    public String getPrivinceError() {
        return getString(R.string.province_error_prompt);
    }

    @Override
    public void setPhone(String phone) {
        this.mobile = phone;
    }

    @Override
    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Builds the compute request. The house type loses its spaces, so "2室 1厅 1厨 1卫" is sent as
     * "2室1厅1厨1卫". Optional keys appear only when they have a value.
     */
    @Override
    public String getJsonParams() {
        HashMap<String, Object> json = new HashMap<>();
        json.put("area", area);
        json.put("house_type", houseType.replaceAll(" ", ""));


        // For a municipality the province name goes into city; otherwise the city name does.
        if (mGeocode.isMunicipality()) {
            json.put("city", mGeocode.getProvinceName());
        } else {
            json.put("city", mGeocode.getCityName());
        }

        // The phone is encrypted before the emptiness check, but it is added only when mobile is
        // non-empty.
        String phone = RSAUtil.encryptPhone(mobile);
        if (!TextUtils.isEmpty(mobile)) {
            json.put("phone", phone);
        }
        json.put("app_key", "YOUR_APP_KEY");
        json.put("device_id", Util.getDeviceId());
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            json.put("user_id", app.getUserId_2());
        }
        if (!TextUtils.isEmpty(app.getUserInfo().nickname)) {
            json.put("user_name", app.getUserInfo().nickname);
        }
        if (!TextUtils.isEmpty(entityId)) {
            json.put("source_entity_id", entityId);
        }
        if (!TextUtils.isEmpty(searchContent)) {
            json.put("search_content", searchContent);
        }
        if (sourceType != -1) {
            json.put("source_from_type", sourceType);
        }
        json.put("platform_id", JiaGetuiPushManager.getInstance().getCID(this));
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            json.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        }
        // The location is sent both as a formatted list and as its city id, both taken from the
        // current mGeocode.
        json.put("city_list", SelectCityParamsCreateUtil.formatGeocode(mGeocode));
        json.put("city_id", mGeocode.getCityId());
        return Util.objectToJson(json);
    }

    /**
     * Builds the reservation request. The city name fills both areaflag_name and city, and the
     * encrypted phone goes under the mobile key.
     */
    @Override
    public String getZXDParams() {
        HashMap<String, Object> json = new HashMap<>();
        String phone = RSAUtil.encryptPhone(mobile);
        json.put("areaflag_name", mGeocode.getCityName());
        json.put("device_id", Util.getDeviceId());
        if (!TextUtils.isEmpty(mobile)) {
            json.put("mobile", phone);
        }
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            json.put("user_id", app.getUserId_2());
        }
        json.put("city", mGeocode.getCityName());
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            json.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        }
        return Util.objectToJson(json);
    }

    /**
     * Unlike getJsonParams, city comes from the location manager's user-selected city instead of
     * mGeocode, and search content and the city list are left out.
     */
    @Override
    public String getCompareParams() {
        HashMap<String, Object> json = new HashMap<>();
        json.put("area", area);
        json.put("house_type", houseType.replaceAll(" ", ""));
        json.put("city", JiaLocationManager.getInstance().getUserSelectCity(this));
        if (!TextUtils.isEmpty(mobile)) {
            String phone = RSAUtil.encryptPhone(mobile);
            json.put("phone", phone);
        }
        json.put("app_key", "YOUR_APP_KEY");
        json.put("device_id", Util.getDeviceId());
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            json.put("user_id", app.getUserId_2());
        }
        if (!TextUtils.isEmpty(app.getUserInfo().nickname)) {
            json.put("user_name", app.getUserInfo().nickname);
        }
        if (!TextUtils.isEmpty(entityId)) {
            json.put("source_entity_id", entityId);
        }
        if (sourceType != -1) {
            json.put("source_from_type", sourceType);
        }
        json.put("platform_id", JiaGetuiPushManager.getInstance().getCID(this));
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            json.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        }
        return Util.objectToJson(json);
    }


    /**
     * With artificial orders open, the bottom bar shows, but the call buttons are enabled only
     * during normal work time. The rest-time prompt appears only outside work time and only when a
     * description exists; otherwise the whole bar and the floating dial button are hidden.
     */
    @Override
    public void setServiceInfo(ServiceInfoResult info) {
        if (info.isOpenArtificialOrder()) {
            bottomLayout.setVisibility(View.VISIBLE);
            serviceAvailable = info.isNormalWorkTime();
            dialBtn1.setEnabled(serviceAvailable);
            mobileIcon.setEnabled(serviceAvailable);
            dialBtnText.setEnabled(serviceAvailable);
            dialBtn2.setVisibility(serviceAvailable ? View.VISIBLE : View.GONE);

            if (!serviceAvailable && !TextUtils.isEmpty(info.getRestTimeDescription())) {
                serviceLayout.setVisibility(View.VISIBLE);
                servicePrompt.setText(info.getRestTimeDescription());
            } else {
                serviceLayout.setVisibility(View.GONE);
            }
        } else {
            bottomLayout.setVisibility(View.GONE);
            dialBtn2.setVisibility(View.GONE);
        }
    }

    @Override
    public void setQuoteInfo(QuoteInfoResult data) {
        // computeBtn1 is disabled 300 ms later, so it stays off until an input change, a city
        // event or a house-type pick enables it again.
        computeBtn1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (computeBtn1 != null) {
                    computeBtn1.setEnabled(false);
                }
            }
        }, 300);

        // A returned phone replaces the typed one and hides the phone row for good.
        if (data != null && !TextUtils.isEmpty(data.getPhone())) {// 如果已经报价，会返回用户的手机号
            setPhone(data.getPhone());
            showMobile = false;
            ((View) mobileEdit.getParent()).setVisibility(View.GONE);// 隐藏 输入手机号的界面
        }
        // The city is restored from the server only for an existing quote. With no city id, just
        // the city name is shown and district picking is turned off.
        if (hasComputed) {
            if (TextUtils.isEmpty(data.getQuoteInfo().getCityId())) {
                mGeocode.setProvinceName("");
                mGeocode.setCityName(data.getQuoteInfo().getCity());
                mGeocode.setCityId(data.getQuoteInfo().getCityId());
                mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
                mSelectCityView.setAreaData("");
                mSelectCityView.setAreaClickable(false);
            } else {
                List<String> list = data.getQuoteInfo().getCityList();
                // Lists of one to three entries are read as city; province and city; or province,
                // city and district. For example, ["A","B","C"] shows "A B" with district "C". Any
                // other length leaves the location as it was.
                if (list.size() > 0 && list.size() <= 3) {
                    if (list.size() == 1) {
                        mSelectCityView.setProvinceCityData(list.get(0) + "");
                        mSelectCityView.setAreaClickable(false);
                        mSelectCityView.setAreaData("");
                        mGeocode.setCityName(list.get(0));
                        mGeocode.setDistrictName("");
                        mGeocode.setProvinceName("");
                    }
                    if (list.size() == 2) {
                        mSelectCityView.setProvinceCityData(list.get(0) + " " + list.get(1));
                        mSelectCityView.setAreaData("");
                        mSelectCityView.setAreaClickable(true);
                        mGeocode.setProvinceName(list.get(0) + "");
                        mGeocode.setDistrictName("");
                        mGeocode.setCityName(list.get(1) + "");
                    }
                    if (list.size() == 3) {
                        mSelectCityView.setProvinceCityData(list.get(0) + " " + list.get(1));
                        mSelectCityView.setAreaData(list.get(2) + "");
                        mSelectCityView.setAreaClickable(true);
                        mGeocode.setProvinceName(list.get(0) + "");
                        mGeocode.setDistrictName(list.get(2) + "");
                        mGeocode.setCityName(list.get(1) + "");
                    }
                }
            }
        }
        // The first result switches the screen into its computed state: the price ad shows, the
        // button text changes, the area field ends input, and the phone row hides.
        if (!hasComputed) {
            hasComputed = true;
            adLayout.setVisibility(View.VISIBLE);

            computeBtn1.setText(R.string.compute_again);

            computeBtn2.setText(computeBtn1.getText());

            areaEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

            findViewById(R.id.divider).setVisibility(View.GONE);
            if (showMobile) {
                ((View) mobileEdit.getParent()).setVisibility(View.GONE);
                showMobile = false;
            }
        }
        if (data.getQuoteInfo() != null) {
            sumPrice.setText(data.getQuoteInfo().getTotalPrice());

            // Prices are filled only when exactly six arrive, one for each row in layoutIds.
            if (data.getQuoteInfo().getPriceList() != null && data.getQuoteInfo().getPriceList().size() == 6) {
                TextView tv;
                for (int i = 0; i < data.getQuoteInfo().getPriceList().size(); i++) {
                    tv = (TextView) findViewById(layoutIds[i]).findViewById(R.id.price);
                    tv.setText(data.getQuoteInfo().getPriceList().get(i).getPriceString());
                }
            }

            if (!TextUtils.isEmpty(data.getQuoteInfo().getHouseType())) {
                houseType = data.getQuoteInfo().getHouseType();
                if (data.getQuoteInfo().getHouseTypeInfo() != null) {
                    // Each column's value is looked up in that column's pop-up data, in the order
                    // bedroom, parlour, kitchen, toilet; indexOf gives -1 when a value is not in
                    // the list.
                    houseTypePosition[0] = HousePopWindow.datas[0].indexOf(data.getQuoteInfo().getHouseTypeInfo().getBedroom());
                    houseTypePosition[1] = HousePopWindow.datas[1].indexOf(data.getQuoteInfo().getHouseTypeInfo().getParlour());
                    houseTypePosition[2] = HousePopWindow.datas[2].indexOf(data.getQuoteInfo().getHouseTypeInfo().getKitchen());
                    houseTypePosition[3] = HousePopWindow.datas[3].indexOf(data.getQuoteInfo().getHouseTypeInfo().getToilet());
                }
                houseTypeTv.setText(houseType);
            }

            // The returned area replaces the local one and is shown in its formatted form.
            if (!TextUtils.isEmpty(data.getQuoteInfo().getArea())) {
                area = data.getQuoteInfo().getArea();
                areaEdit.setText(getString(R.string.input_area_new, area));
            }


            // Once a quote is shown, the ad block gives way to the reservation section.
            adView.setVisibility(View.GONE);
            zxdView.setVisibility(View.VISIBLE);


        }

        data.getZxdResposne();
        if (data.getZxdResposne() != null) {
            zxdView.setVisibility(View.VISIBLE);
        }

        // Until a reservation is known, each result sets the button from the server flag. After
        // the flag is true, the button stays selected and disabled.
        if (!alreadyApplyZxd) {
            this.alreadyApplyZxd = data.isAlreadyApplyZxd();
            if (alreadyApplyZxd) {
                zxdBtn.setSelected(true);
                zxdBtn.setEnabled(false);
                zxdBtn.setText("预约成功");
            } else {
                zxdBtn.setSelected(false);
                zxdBtn.setEnabled(true);
                zxdBtn.setText("立即预约");
            }
        }


    }


    @Override
    public void setReservateResult(BaseResult result) {
        // On success, the button is locked in its reserved state and the success dialog opens. On
        // failure, the server message is toasted if there is one, otherwise nothing happens.
        if (result != null && result.isSuccess()) {
            zxdBtn.setSelected(true);
            zxdBtn.setEnabled(false);
            zxdBtn.setText("预约成功");
            ReserSuccDialog dialog = new ReserSuccDialog();
            dialog.show(getSupportFragmentManager(), "resersucc");
        } else {
            if (result != null && result.message != null) {
                ToastUtil.showToast(this, result.message);
            }
        }
    }


    @Override
    public void setDistriclListResult(DistrictListResultBean bean) {
        // Clears the progress started in onAreaClick; the district pop-up opens only for a
        // successful result.
        hideProgress();
        if (bean.isSuccess()) {
            List<String> districtList = bean.getDistrictList();
            PopWindowUtil.showAreaPopWindow(this, mTag, districtList, mGeocode);
        }
    }

    @Override
    public String getUserId_2() {
        return app.getUserId_2();
    }

    @Override
    public String getTrackingId() {
        return TrackingIdManager.getInstance().getTrackingId();
    }

    @Override
    public void setCompareResult(CompareResult result) {
    }

    @Override
    public void setBack() {
        // finish runs only from the dialog's listener, so both back paths need confirmation.
        DialogUtils.ReservationBackDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When the keyboard closes, focus goes back to the container, so the fields stop reporting
        // edits.
        if (!visible) {
            clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Clears the presenter's view reference before the listeners are dropped.
            presenter.setView(null);
        }

        // Each listener set during init is removed, and the EventBus registration from onCreate is
        // undone.
        findViewById(R.id.ibtn_left).setOnClickListener(null);
        findViewById(R.id.more_service).setOnClickListener(null);
        findViewById(R.id.linear_layout).setOnTouchListener(null);
        zxdBtn.setOnClickListener(null);
        findViewById(R.id.container).setOnClickListener(null);
        computeBtn1.setOnClickListener(null);
        computeBtn2.setOnClickListener(null);
        dialBtn1.setOnClickListener(null);
        dialBtn2.setOnClickListener(null);

        mSelectClickListener = null;
        mSelectCityView.setOnSelectClickListener(null);

        EventBus.getDefault().unregister(this);
    }

    @Override
    @NonNull
    public String getPageId() {
        return "page_quote_request";
    }

    /**
     * The six price row containers, in the same order as budget_types and the server's price list.
     */
    private static int[] layoutIds = new int[]{R.id.linear_layout1, R.id.linear_layout2, R.id.linear_layout3,
            R.id.linear_layout4, R.id.linear_layout5, R.id.linear_layout6};

    /**
     * Holds the activity through a WeakReference, which does not keep the activity alive; each
     * callback checks for null before using it.
     */
    static class PhoneValidator extends InfoValidator {
        WeakReference<QuoteActivity> mWeakReference;

        public PhoneValidator(QuoteActivity activity) {
            mWeakReference = new WeakReference<QuoteActivity>(activity);
        }

        private QuoteActivity getActivity() {
            if (null != mWeakReference) {
                return mWeakReference.get();
            }
            return null;
        }

        @Override
        protected void onEditEmptyChanged() {
        }

        @Override
        protected void onPass() {

        }

        @Override
        protected void onError() {
        }

        @Override
        protected boolean isValid() {
            return true;
        }


        @Override
        protected void onTextChanged(@Nullable CharSequence text) {

            final QuoteActivity activity = getActivity();
            if (null != activity) {
                // Copies the text only while mobileEdit has focus, so the setText calls in
                // OnEditLengthChanged do not overwrite mobile.
                if (activity.mobileEdit.isFocused()) {
                    activity.computeBtn1.setEnabled(true);
                    activity.mobile = text.toString().trim();
                }
            }
        }

        @Override
        protected void OnEditLengthChanged(@TextLengthStyle int style) {
            final QuoteActivity activity = getActivity();
            if (null != activity) {
                // The field is capped at 11 characters, and the current mobile is handed to the
                // presenter.
                activity.mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                activity.presenter.setPhoneNumber(activity.mobile);
                // Style 1 puts the raw mobile back and, in a posted step, moves the cursor to the
                // end after the text is laid out; other styles just rewrite the field.
                if (style == 1) {
                    if (!TextUtils.isEmpty(activity.mobile)) {
                        activity.mobileEdit.setText(activity.mobile);
                        activity.mobileEdit.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.mobileEdit.setSelection(activity.mobileEdit.getText().length());
                            }
                        });
                    }
                } else {
                    activity.mobileEdit.setText(activity.mobile);
                }
            }
        }
    }

    /**
     * Mirrors PhoneValidator for the area field, with the same weak reference and focus rule.
     */
    static class AreaValidator extends InfoValidator {
        WeakReference<QuoteActivity> mWeakReference;

        public AreaValidator(QuoteActivity activity) {
            mWeakReference = new WeakReference<QuoteActivity>(activity);
        }

        private QuoteActivity getActivity() {
            if (null != mWeakReference) {
                return mWeakReference.get();
            }
            return null;
        }

        @Override
        protected void onEditEmptyChanged() {
        }

        @Override
        protected void onPass() {
        }

        @Override
        protected void onError() {
        }

        @Override
        protected boolean isValid() {
            return true;
        }


        @Override
        protected void onTextChanged(@Nullable CharSequence text) {

            final QuoteActivity activity = getActivity();
            if (null != activity) {
                if (activity.areaEdit.isFocused()) {
                    activity.computeBtn1.setEnabled(true);
                    // Reads the field itself rather than the callback's text and trims it, so area
                    // holds the digits being typed.
                    activity.area = activity.areaEdit.getText().toString().trim();
                }
            }
        }

        @Override
        protected void OnEditLengthChanged(@TextLengthStyle int style) {
            final QuoteActivity activity = getActivity();
            if (null != activity) {
                // The cap is 4 characters in style 1 and 6 otherwise, leaving room for the text
                // produced by input_area_new.
                activity.areaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                        style == 1 ? 4 : 6)});
                activity.presenter.setArea(activity.area);
                if (style == 1) {
                    if (!TextUtils.isEmpty(activity.area)) {
                        activity.areaEdit.setText(activity.area);
                        activity.areaEdit.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.areaEdit.setSelection(activity.areaEdit.getText().length());
                            }
                        });
                    }
                } else {
                    // Outside style 1, the field shows area through input_area_new, the same form
                    // initEditSection uses.
                    activity.areaEdit.setText(activity.getString(R.string.input_area_new, activity.area));
                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to the tracing agent before the default handling.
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
    protected void onStart() {
        // Start and stop are reported to the state monitor around the superclass calls.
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
