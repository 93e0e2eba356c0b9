/*
 * Collects a home-decoration quote request (phone, floor area, budget, one style and a
 * city/district) and submits it for a budget comparison. onCreate builds the form in a fixed
 * order, the presenter does the network work, and it reports back through the IFillInQuoteView
 * callbacks implemented here. Text watchers keep the submit button enabled only while every field
 * has text, and the submit handler checks formats before calling compareBudget. City selection
 * goes through popup windows whose choice returns as an EventBus event. The style picker is a
 * separate activity whose result comes back through onActivityResult.
 */
package com.evvalio.jiagallery.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.decorationdiary.write.StyleSelectActivity;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.PopWindowUtil;
import com.evvalio.jiagallery.utils.RSAUtil;
import com.evvalio.jiagallery.utils.SelectCityParamsCreateUtil;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.MenuEditableItem;
import com.evvalio.jiagallery.widget.MenuItem;
import com.evvalio.jiagallery.widget.SelectCityView;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.popupwindow.events.EventSelectCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 装修报价
 */
@NBSInstrumented
public class DecorationCompareActivity extends BaseActivity implements IFillInQuoteInfoPresenter.IFillInQuoteView {
    /**
     * Accepts exactly 11 digits starting with 13, 15 (third digit anything but 4), 17 or 18; for
     * example 13812345678 matches while 15412345678 and a 10-digit number do not.
     */
    private static final String PHONE_PATTERN = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$";
    /**
     * The submit handler also validates the budget with this pattern.
     */
    private static final String AREA_PATTERN = "^[1-9]\\d{0,3}$"; //1到9999
    public NBSTraceUnit _nbs_trace;
    private EditText areaEdit;
    private EditText mobileEdit;
    private TextView submitBtn;
    private EditText budgetEdit;
    private TextView remindText;
    private String mobile;
    private SharePreferenceUtil mSharePreferenceUtil;
    private GeocodeBean mGeocode;

    /**
     * Stays -1 unless set elsewhere; -1 means source_from_type is left out of the compare
     * parameters.
     */
    private int sourceType = -1;
    private TextView styleText;
    /**
     * Titles of the chosen styles joined with "、"; while empty, submit stays disabled and the
     * submit handler stops with the choose-style prompt.
     */
    private String styleStr="";
    private static final int REQUEST_CODE_SELECT_STYLES = 12;
    private ArrayList<StyleSelectActivity.Item> mStyleSelectItems;
    private String entityId;
    private String budget;
    private String area;
    /**
     * Unit suffixes are appended to the displayed text when a field loses focus and are stripped
     * again before any value is read or validated.
     */
    private String areaUnit="㎡";
    private String budgetUnit="万元";
    private View mTag;
    private SelectCityView mSelectCityView;
    private IFillInQuoteInfoPresenter presenter;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, DecorationCompareActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: addIcons assigns the EditText fields that initEditSection configures,
        // and initData must set mobile before initView copies it into the phone field.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        mSharePreferenceUtil = new SharePreferenceUtil(this);
        mGeocode = mSharePreferenceUtil.getGeocode();
        // Registered before the views exist; onDestroy unregisters, and onEvent receives the city
        // chosen in the popups.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_decoration_test);
        addIcons();
        initEditSection();
        initPresenter();
        initData();
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    private void initData() {
        // Prefills the phone from the logged-in user; styleStr is still empty here, so
        // mStyleSelectItems starts as null.
        mobile = app.getUserInfo().phone;
        mStyleSelectItems = dealStyleLike(styleStr);
    }
    private void initView() {
        mobileEdit.setText(mobile);
        // A stored phone that already passes the pattern hides its whole row, but the text stays
        // in mobileEdit, so the submit check still passes with it.
        if(mobile!=null){
            if (mobile.matches(PHONE_PATTERN)) {
                ((ViewGroup) mobileEdit.getParent()).setVisibility(View.GONE);
            }
        }

        TypefaceDrawable areaIcon = new TypefaceDrawable(
                new TypefaceIcon(getResources().getColorStateList(R.color.color_text_black),
                        "\ue811", getResources().getDimension(R.dimen.text_size_14)));
        mSelectCityView = (SelectCityView) findViewById(R.id.cityselect);
        mTag = findViewById(R.id.v_tag);
        mSelectCityView.setOnSelectClickListener(mSelectClickListener);
        // Assumes the stored geocode is non-null, because its province and city names are read
        // directly.
        mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
        mSelectCityView.setIconDrawable(areaIcon);
        findViewById(R.id.ibtn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setBack();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Any touch on the root layout hides the soft keyboard; returning false lets the touch
        // continue to normal dispatch.
        findViewById(R.id.root_lay).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                return false;
            }
        });
    }

    private void initPresenter() {
        presenter = new FillInQuoteInfoPresenter();
        presenter.setView(this);
    }
    /**
     * Besides setting the left icons, this assigns mobileEdit, areaEdit, styleText and budgetEdit
     * from the right-hand views of the menu rows.
     */
    private void addIcons() {
        float size = getResources().getDimension(R.dimen.text_size_16);
        ColorStateList colorStateList = getResources().getColorStateList(R.color.black_3333);

        MenuEditableItem phoneText = (MenuEditableItem) getView(R.id.tv_phone);
        mobileEdit = phoneText.getRightView();
        TypefaceDrawable phoneIcon = new TypefaceDrawable(
                new TypefaceIcon(colorStateList, "\ue7ff", size));
        phoneText.getLeftView().setCompoundDrawablesWithIntrinsicBounds(phoneIcon, null, null, null);

        float size1 = getResources().getDimension(R.dimen.text_size_16);
        MenuEditableItem areaText = (MenuEditableItem) getView(R.id.tv_house_area);
        areaEdit = areaText.getRightView();
        TypefaceDrawable areaIcon = new TypefaceDrawable(
                new TypefaceIcon(colorStateList, "\ue80a", size1));
        areaText.getLeftView().setCompoundDrawablesWithIntrinsicBounds(areaIcon, null, null, null);

        float size2 = getResources().getDimension(R.dimen.text_size_16);
        MenuItem styleText1 = (MenuItem) getView(R.id.tv_decoration_style);
        styleText = styleText1.getRightView();
        TextView leftView = styleText1.getLeftView();
        int dimension = (int) getResources().getDimension(R.dimen.padding_5);
        leftView.setPadding(dimension,0,0,0);
        TypefaceDrawable styleIcon = new TypefaceDrawable(
                new TypefaceIcon(colorStateList, "\ue860", size2));
        leftView.setCompoundDrawablesWithIntrinsicBounds(styleIcon, null, null, null);

        float size4 = getResources().getDimension(R.dimen.text_size_16);
        MenuEditableItem budgetText = (MenuEditableItem) getView(R.id.tv_budget);
        budgetEdit = budgetText.getRightView();
        TypefaceDrawable moneyIcon = new TypefaceDrawable(
                new TypefaceIcon(colorStateList, "\ue7f6", size4));
        budgetText.getLeftView().setCompoundDrawablesWithIntrinsicBounds(moneyIcon, null, null, null);


        // Clearing focus first makes the area and budget listeners append their units before the
        // style picker opens.
        styleText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                areaEdit.clearFocus();
                budgetEdit.clearFocus();
                mobileEdit.clearFocus();
                setStyles();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initEditSection() {
        remindText = (TextView) getView(R.id.reminder_text);
        areaEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        areaEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        areaEdit.addTextChangedListener(textWatcher);
        // On focus the unit is removed so only digits are edited with a 4-character cap (at most
        // 9999); on blur the unit is added back, so "120" becomes "120㎡".
        areaEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String areaStr = areaEdit.getText().toString();
                if(areaStr!=null) {
                    // This setText fires the text watcher, which re-runs checkEmpty.
                    areaStr = areaStr.replace(areaUnit, "");
                }
                if (hasFocus) {
                    areaEdit.setText(areaStr);
                    areaEdit.setHint(areaUnit);
                    areaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                } else {

                    // Raised to 6 so the unit still fits after the suffix is appended; "9999㎡" is
                    // 5 characters.
                    areaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    if (!TextUtils.isEmpty(areaStr)) {
                        areaStr = areaStr+areaUnit;
                        areaEdit.setText(areaStr);
                    }
                    areaEdit.setHint("");
                }
            }
        });
        mobileEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mobileEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mobileEdit.addTextChangedListener(textWatcher);
        // Matches the 11 digits PHONE_PATTERN requires.
        mobileEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        budgetEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        budgetEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        budgetEdit.addTextChangedListener(textWatcher);
        budgetEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String budgetStr = budgetEdit.getText()
                        .toString();
                if(budgetStr!=null) {
                    budgetStr = budgetStr.replace(budgetUnit, "");
                }
                if (hasFocus) {
                    budgetEdit.setText(budgetStr);
                    budgetEdit.setHint(budgetUnit);
                    // While editing, the budget is capped at 2 digits, so values from 1 to 99 can
                    // be typed before the unit is added.
                    budgetEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                } else {

                    budgetEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    if (!TextUtils.isEmpty(budgetStr)) {
                        budgetStr = budgetStr+budgetUnit;
                        budgetEdit.setText(budgetStr);
                    }
                    budgetEdit.setHint("");
                }
            }
        });
        submitBtn = (TextView) getView(R.id.submit_btn);

        // Checks run in a fixed order, and only the first failure is shown in remindText before
        // the handler returns.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clearing focus first runs the focus listeners, which re-append the units, so the
                // values read next always have their units stripped the same way.
                areaEdit.clearFocus();
                budgetEdit.clearFocus();
                mobileEdit.clearFocus();
                mobile = mobileEdit.getText().toString();
                area = areaEdit.getText().toString();
                if(area!=null) {
                    area = area.replace(areaUnit, "");
                }
                budget = budgetEdit.getText().toString();
                if(budget!=null) {
                    budget = budget.replace(budgetUnit, "");
                }
                remindText.setText("");
                // A phone like "1381234567" fails here, and area and budget are not checked at
                // all.
                if (TextUtils.isEmpty(mobile)||!mobile.matches(PHONE_PATTERN)) {
                    remindText.setVisibility(View.VISIBLE);
                    remindText.setText(R.string.phone_error_prompt);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(area)||!area.matches(AREA_PATTERN)) {
                    remindText.setVisibility(View.VISIBLE);
                    remindText.setText(R.string.area_error_prompt);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(budget)||!budget.matches(AREA_PATTERN)) {
                    remindText.setVisibility(View.VISIBLE);
                    remindText.setText(R.string.budget_error_prompt);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(styleStr)) {
                    remindText.setVisibility(View.VISIBLE);
                    remindText.setText(R.string.choose_your_style);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // area, budget and mobile have just been stored in fields, and getCompareParams
                // reads them.
                presenter.compareBudget();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Checks only for empty text, not format, and enables submit once phone, area, budget and
     * style are all present; for example "0" in area enables submit, but AREA_PATTERN rejects it
     * on click.
     */
    private void checkEmpty() {
        mobile = mobileEdit.getText().toString();
        area = areaEdit.getText().toString();
        if(area!=null) {
            area = area.replace(areaUnit, "");
        }
        budget = budgetEdit.getText().toString();
        if(budget!=null) {
            budget = budget.replace(budgetUnit, "");
        }
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(area) || TextUtils.isEmpty(budget)||TextUtils.isEmpty(styleStr)) {
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(true);
        }
    }
    SelectCityView.OnSelectClickListener mSelectClickListener = new SelectCityView.OnSelectClickListener() {

        @Override
        public void onProvinceCityClick() {
            // The selector is disabled while a popup is open and is enabled again by onEvent when
            // a city arrives.
            mSelectCityView.setEnable(false);
            PopWindowUtil.showProvinceCityPopWindow(DecorationCompareActivity.this, mTag, mSharePreferenceUtil.getProvinceCityListData(),
                    mGeocode);
        }

        @Override
        public void onAreaClick() {
            // Shows progress and disables the selector until setDistriclListResult answers; the
            // request is made only when a geocode exists.
            showProgress();
            mSelectCityView.setEnable(false);
            if (mGeocode != null) {
                presenter.getDistrictList(mGeocode.getCityId() + "");
            }
        }
    };
    /**
     * Passes the current selection so the picker can preselect it; the result returns under
     * REQUEST_CODE_SELECT_STYLES.
     */
    public void setStyles(){
        Intent intent = new Intent(this,StyleSelectActivity.class);
        intent.putParcelableArrayListExtra(StyleSelectActivity.SELECT_ITEMS,mStyleSelectItems);
        intent.putExtra(StyleSelectActivity.SELECT_SIZE,1);
        intent.putExtra(StyleSelectActivity.FROM_DESIGNER,true);
        startActivityForResult(intent,REQUEST_CODE_SELECT_STYLES,null);
    }

    @NonNull
    @Override
    public String getPageId() {
        return "QuoteComparePage";
    }
    @Override
    public String getUserId_2() {
        return null;
    }
    @Override
    public String getPrivinceError() {
        return null;
    }
    @Override
    public String getAreaError() {
        return null;
    }
    @Override
    public String getPhoneError() {
        return null;
    }
    @Override
    public String getJsonParams() {
        return null;
    }
    /**
     * Builds the JSON body for the comparison from the values the submit handler stored; optional
     * keys are added only when their value is non-empty.
     */
    @Override
    public String getCompareParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("area", area);
        // For a municipality the province name is sent as the city, so the province-level name is
        // used rather than the city name.
        if(mGeocode.isMunicipality()){
            params.put("city", mGeocode.getProvinceName());
        }else{
            params.put("city", mGeocode.getCityName());
        }
        // The phone is sent only in its RSA-encrypted form.
        String encryptedMobile = RSAUtil.encryptPhone(mobile);
        if (!TextUtils.isEmpty(mobile)) {
            params.put("phone", encryptedMobile);
        }
        params.put("app_key", "YOUR_APP_KEY");
        params.put("device_id", Util.getDeviceId());
        if (!TextUtils.isEmpty(app.getUserId_2()))
            params.put("user_id", app.getUserId_2());
        if (!TextUtils.isEmpty(app.getUserInfo().nickname))
            params.put("user_name", app.getUserInfo().nickname);
        if (!TextUtils.isEmpty(entityId))
            params.put("source_entity_id", entityId);

        params.put("budget", budget);
        params.put("style", styleStr);
        if (sourceType != -1)
            params.put("source_from_type", sourceType);
        params.put("platform_id", JiaGetuiPushManager.getInstance().getCID(this));
        if (!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())) {
            params.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        }
        // Adds the full geocode in the format built by SelectCityParamsCreateUtil.
        params.put("city_list", SelectCityParamsCreateUtil.formatGeocode(mGeocode));
        return Util.objectToJson(params);
    }
    @Override
    public String getZXDParams() {
        return null;
    }
    @Override
    public void setServiceInfo(ServiceInfoResult serviceInfoResult) {

    }
    /**
     * On success the district popup opens, and the selector stays disabled until onEvent receives
     * the choice; on failure it is enabled again right away.
     */
    @Override
    public void setDistriclListResult(DistrictListResultBean districtListResultBean) {
        hideProgress();
        if(districtListResultBean.isSuccess()){
            List<String> districtList = districtListResultBean.getDistrictList();
            PopWindowUtil.showAreaPopWindow(this, mTag, districtList, mGeocode);
        } else {
            mSelectCityView.setEnable(true);
        }
    }
    @Override
    public void setReservateResult(BaseResult baseResult) {

    }
    /**
     * Only a non-null, successful result opens the result page and closes this form; any other
     * result leaves the form as it is.
     */
    @Override
    public void setCompareResult(CompareResult compareResult) {
        if(compareResult!=null) {
            if(compareResult.isSuccess()){
                startActivity(DecorationCompareResultActivity.getStartIntent(this,compareResult));
                finish();
            }
        }
    }
    @Override
    public void setQuoteInfo(QuoteInfoResult quoteInfoResult) {

    }
    @Override
    public void setPhone(String phone) {

    }
    @Override
    public void setArea(String area) {

    }
    @Override
    public String getTrackingId() {
        return TrackingIdManager.getInstance().getTrackingId();
    }
    @Override
    public void recover() {

    }
    @Override
    public void displayError(String error) {

    }
    @Override
    public void showFailedToast() {

    }
    @Override
    public void clearFocus() {

    }
    /**
     * Closes the form only after the user confirms in the dialog; both the back button and the
     * back key route here.
     */
    @Override
    public void setBack() {

        DialogUtils.ReservationBackDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
    /**
     * Turns a style string back into picker items so a reopened picker shows the current choice;
     * returns null for an empty string.
     */
    public ArrayList<StyleSelectActivity.Item> dealStyleLike(String styleStr){
        if(!TextUtils.isEmpty(styleStr)) {

            ArrayList<StyleSelectActivity.Item> mStyleSelectItems = new ArrayList<>(3);
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.perfer_style));
            // If splitting on "、" gives one piece, the string is split on spaces instead; for
            // example "Modern Nordic" becomes two items.
            List<String> like = Arrays.asList((styleStr.split("\\、")));
            if(like.size()==1){
                like = Arrays.asList((styleStr.split(" ")));
            }
            for (int i = 0; i < like.size(); i++) {
                // Each item's position is its index in the perfer_style array, or -1 when the
                // title is not in it.
                int position = list.indexOf(like.get(i));
                StyleSelectActivity.Item item = new StyleSelectActivity.Item(position);
                item.setTitle(like.get(i));
                mStyleSelectItems.add(item);
            }
            return mStyleSelectItems;
        }else
            return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for the style request are handled; cancelled pickers leave the
        // previous selection.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_STYLES:
                    setStyles(data);
                    remindText.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Joins the titles as "A、B、" and drops the trailing separator, then rebuilds the items and the
     * label.
     */
    private void setStyles(Intent data) {
        if(data.<StyleSelectActivity.Item>getParcelableArrayListExtra(StyleSelectActivity.SELECT_ITEMS)!=null) {
            ArrayList<StyleSelectActivity.Item> items = data.getParcelableArrayListExtra(StyleSelectActivity.SELECT_ITEMS);
            StringBuilder builder = new StringBuilder();
            ArrayList<String> styles = new ArrayList<>(3);
            for (StyleSelectActivity.Item it : items) {
                builder.append(it.getTitle()).append("、");
                styles.add(it.getTitle());
            }
            styleStr = builder.toString().length()>2?builder.toString().substring(0, builder.toString().length() - 1): "";
            mStyleSelectItems = dealStyleLike(styleStr);
            styleText.setText(styleStr);
            // A new style changes no EditText, so the submit button state is recomputed here by
            // hand.
            checkEmpty();
        }
    }
    @Override
    public void onBackPressed() {
        setBack();
    }

    /**
     * Shared by all three EditTexts: any edit hides the reminder and re-checks whether submit can
     * be enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            remindText.setVisibility(View.GONE);
            checkEmpty();
        }
    };
    /**
     * Subscribes to every event type and handles only EventSelectCity; the chosen geocode replaces
     * mGeocode and is later sent as the compare city.
     */
    @Subscribe
    public void onEvent(Object event) {
        if (event instanceof EventSelectCity) {
            mSelectCityView.setEnable(true);
            mGeocode = ((EventSelectCity) event).getGeocodeBean();
            mSelectCityView.setProvinceCityData(mGeocode.getProvinceName() + " " + mGeocode.getCityName());
            mSelectCityView.setAreaData(mGeocode.getDistrictName() + "");
            remindText.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters from EventBus and drops the selector listener so neither keeps a reference to
     * this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSelectClickListener = null;
        mSelectCityView.setOnSelectClickListener(null);
        EventBus.getDefault().unregister(this);
    }
    /**
     * This and the lifecycle overrides below wrap the super calls with tracing instrumentation
     * calls and change no behaviour.
     */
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
