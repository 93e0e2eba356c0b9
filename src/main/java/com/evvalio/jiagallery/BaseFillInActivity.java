/*
 * Reservation form screen that collects a name, a city and, only when the stored user info has no
 * phone, a phone number, then validates them and hands the checks and submission to a
 * FillReservationInfoPresenter. onCreate seeds phone and city from stored user info and the
 * location manager and reads the source extras. It then builds the views, attaches the presenter
 * and requests requirement data. setReservationInfo takes a result into budgets, time labels and
 * the daily bid list. The form fields are the shared state: two static validators write typed text
 * into userName and phone, and the getters and getSubmitJson read them back out.
 */
package com.evvalio.jiagallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.selsavex.android.domain.reservate.FillReservationInfoPresenter;
import com.selsavex.android.domain.reservate.IFillReservationInfoPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.inputline.InfoInputLine;
import com.evvalio.jiagallery.inputline.InfoValidator;
import com.evvalio.jiagallery.jiapush.JiaGetuiPushManager;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.reservation.adapter.DailyBidInfoAdapter;
import com.evvalio.jiagallery.trackid.TrackingIdManager;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.KeyboardStatusDetector;
import com.evvalio.jiagallery.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 预约填写信息页面
 */
@NBSInstrumented
public abstract class BaseFillInActivity extends BaseActivity implements KeyboardStatusDetector
        .KeyboardVisibilityListener, View.OnClickListener, NestedScrollView.OnScrollChangeListener,
        IFillReservationInfoPresenter.IFillReservationInfoView {

    /**
     * Request code used to start CitySelectedActivity; onActivityResult matches on it.
     */
    protected final static int REQUEST_CODE_CITY_SELECT = 1000;

    /**
     * Tags set on the name and phone edit texts to tell the two inputs apart.
     */
    protected final static int TAG_NAME = 2001;
    protected final static int TAG_PHONE = 2002;

    //base
    protected boolean showPhone;
    private Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
        }
    };

    //top
    protected TextView titleText;

    //body
    protected EditText nameEditText;
    /**
     * Pairs the name row with a NameValidator. doValidate calls its validate() before a submit.
     */
    protected InfoInputLine nameInputLine;

    /**
     * phoneEditText and phoneInputLine stay null when showPhone is false, because initPhoneLayout
     * only builds them for a visible phone row.
     */
    protected EditText phoneEditText;
    protected InfoInputLine phoneInputLine;

    protected TextView cityText;

    protected NestedScrollView scrollView;

    //friendly reminder
    protected LinearLayout reminderLayout;
    protected TextView reminderText;
    protected ImageView reminderIcon;

    protected TextView submitButton;

    //daily bid info
    protected TextView dailyCountText;
    protected RecyclerView recyclerView;
    protected DailyBidInfoAdapter adapter;

    //bottom
    protected TextView bottomButton;


    /**
     * Starts empty and changes only in NameValidator.onTextChanged, while the name field has
     * focus. With a stored phone, doValidate skips the name check while this is still empty.
     */
    protected String userName = "";
    /**
     * Preset from the stored user info, or typed into the phone row when showPhone is true.
     */
    protected String phone;
    protected String city;

    protected String title;

    protected ImageView diagramImage;

    /**
     * Stays null unless setReservationInfo receives a non-empty budget list.
     */
    protected String[] budgets;
    /**
     * setReservationInfo appends to this list, so repeated results accumulate instead of replacing
     * earlier labels.
     */
    protected ArrayList<ReservationInfoResult.TimeLabel> timeLabels = new ArrayList<>();

    //other params
    protected String searchContent = "";
    /**
     * Holds -1 when the intent has no source_from_type extra; getSubmitJson then leaves the field
     * out.
     */
    protected int sourceType;

    //for submit
    protected String diaryId;
    protected String designCaseId;
    protected String inspirationId;
    protected String strategyId;
    /**
     * -1 means unset, and getSubmitJson then omits bid_type. The ids above are sent only when
     * non-empty.
     */
    protected int bidType = -1;

    //Business
    protected IFillReservationInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_info_public);

        //common processing logic
        if (!TextUtils.isEmpty(app.getUserInfo().phone)) {
            this.phone = app.getUserInfo().phone;
            this.showPhone = false;
        } else {
            this.showPhone = true;
        }

        // Defaults to the user's selected city when the location manager has one. Otherwise city
        // stays null, and doValidate blocks submission until a city is picked.
        if(!TextUtils.isEmpty(JiaLocationManager.getInstance().getUserSelectCity(getApplicationContext()))) {
            this.city = JiaLocationManager.getInstance().getUserSelectCity(getApplicationContext());
        }

        if(!TextUtils.isEmpty(getIntent().getStringExtra("source_content"))){
            searchContent = getIntent().getStringExtra("source_content");
        }
        sourceType = getIntent().getIntExtra("source_from_type", -1);

        // initViews must run after the block above, because it reads showPhone and city to decide
        // which rows appear and whether submit starts enabled.
        initViews();

        presenter = new FillReservationInfoPresenter();
        presenter.setView(this);
        // The view is attached before getRequirementRequest so the presenter already holds this
        // activity when the request is made.
        presenter.getRequirementRequest();
    }

    protected void initViews() {
        // The keyboard detector calls onVisibilityChanged, which clears focus when the keyboard
        // hides.
        new KeyboardStatusDetector().registerView(findViewById(R.id.main_container)).setVisibilityListener(this);
        this.titleText = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        // A tap on the container reaches onClick, whose only effect for this id is clearing focus
        // and hiding the keyboard.
        findViewById(R.id.layoutContainer).setOnClickListener(this);
        this.scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        this.scrollView.setOnScrollChangeListener(this);
        this.reminderLayout = (LinearLayout) findViewById(R.id.reminder_layout);
        this.reminderLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.green_f5_ff));
        this.reminderText = (TextView) findViewById(R.id.reminder_text);
        this.reminderIcon = (ImageView) findViewById(R.id.reminder_icon);
        displayNormalReminder();

        this.submitButton = (TextView) findViewById(R.id.submit_btn);
        this.submitButton.setOnClickListener(this);

        this.bottomButton = (TextView) findViewById(R.id.bottom_button);
        this.bottomButton.setOnClickListener(this);

        this.dailyCountText = (TextView) findViewById(R.id.daily_count);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        this.recyclerView.setHasFixedSize(false);
        // Nested scrolling is off, so the list scrolls with the outer NestedScrollView, whose
        // offset drives the bottom button in onScrollChange.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.adapter = new DailyBidInfoAdapter(this);
        this.recyclerView.setAdapter(adapter);
        // The city row is built first and the name row last. setCity checks nameInputLine for
        // null, so the setCity call inside initCityLayout skips updateObservers.
        initCityLayout();
        initPhoneLayout();
        initNameLayout();

        // Submit is enabled here only when the phone comes from stored user info and a city is
        // already known.
        if (!showPhone && !TextUtils.isEmpty(city)) {
            this.submitButton.setEnabled(true);
        }
    }

    /**
     * Restores the green banner with the centred friendly reminder. doValidate calls it after each
     * passing check, and both validators call it from onPass.
     */
    protected void displayNormalReminder() {
        this.reminderLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.green_f5_ff));
        this.reminderIcon.setVisibility(View.GONE);
        this.reminderText.setTextColor(ContextCompat.getColor(this, R.color.txt_light_gray));
        this.reminderText.setText(R.string.friendly_reminder);
        this.reminderText.setGravity(Gravity.CENTER);
    }

    /**
     * Switches the banner to the error background, shows the error icon and puts the given message
     * in left-aligned black text.
     */
    protected void displayErrorReminder(String message) {
        this.reminderLayout.setBackgroundResource(R.drawable.light_blur_error_bg);
        this.reminderIcon.setVisibility(View.VISIBLE);
        this.reminderIcon.setImageResource(R.drawable.error_icon);
        this.reminderText.setTextColor(ContextCompat.getColor(this, R.color.color_text_black));
        this.reminderText.setText(message);
        this.reminderText.setGravity(Gravity.START);
    }

    /**
     * The city row reuses a generic item layout: item_txt_name holds the label and
     * item_txt_content holds the chosen city.
     */
    private void initCityLayout() {
        View cityView = findViewById(R.id.city_layout);
        cityView.setOnClickListener(this);
        TextView name = (TextView) cityView.findViewById(R.id.item_txt_name);
        name.setText(getString(R.string.my_city));
        this.cityText = (TextView) cityView.findViewById(R.id.item_txt_content);

        if (!TextUtils.isEmpty(city)) {
            setCity(city);
        }
    }

    private void initPhoneLayout() {
        View phoneLayout = findViewById(R.id.phone_layout);
        phoneLayout.setVisibility(showPhone ? View.VISIBLE : View.GONE);
        if (showPhone) {
            TextView name = (TextView) phoneLayout.findViewById(R.id.item_txt_name);
            name.setText(getString(R.string.title_mobile_number));

            this.phoneEditText = (EditText) phoneLayout.findViewById(R.id.item_txt_edit);
            this.phoneEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            this.phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            this.phoneEditText.setTag(TAG_PHONE);

            this.phoneInputLine = new InfoInputLine(phoneLayout, new PhoneValidator(this));
            this.phoneInputLine.addObserver(observer);
        }
    }



    private void initNameLayout() {
        View nameLayout = findViewById(R.id.name_layout);
        TextView name = (TextView) nameLayout.findViewById(R.id.item_txt_name);
        name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // The label's compound drawables are removed, and left padding takes their place.
        name.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_14), 0, 0, 0);
        name.setText(R.string.your_name);

        this.nameEditText = (EditText) nameLayout.findViewById(R.id.item_txt_edit);
        this.nameEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        this.nameEditText.setTag(TAG_NAME);

        this.nameInputLine = new InfoInputLine(nameLayout, new NameValidator(this));
        this.nameInputLine.addObserver(observer);
    }

    /**
     * Stores the city and displays it through the input_result format string. The name line's
     * observers are notified only once nameInputLine exists.
     */
    private void setCity(String city) {
        this.city = city;
        this.cityText.setText(getString(R.string.input_result, city));
        if (null != nameInputLine) {
            nameInputLine.updateObservers();
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus, then moves focus to the root container
     * so no field stays active.
     */
    private void clearFocus() {
        Util.hideSoftInput(getCurrentFocus());
        findViewById(R.id.main_container).requestFocus();
    }

    /**
     * The validation rules for name and phone are decided by the presenter. The validators below
     * reach these checks through the activity.
     */
    private boolean checkUserName() {
        return presenter.checkUserName();
    }

    private boolean checkPhone() {
        return presenter.checkPhone();
    }

    protected void submit() {
        presenter.submit();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Taps on the name and phone rows keep focus so the user can keep typing; every other
        // click hides the keyboard first.
        if (v.getId() != R.id.name_layout && v.getId() != R.id.phone_layout) {
            clearFocus();
        }
        switch (v.getId()) {
            case R.id.city_layout:
                Intent intent = new Intent(this, CitySelectedActivity.class);
                intent.putExtra("city", city);
                // The current city goes along as the "city" extra, and the picked city comes back
                // through onActivityResult.
                startActivityForResult(intent, REQUEST_CODE_CITY_SELECT);
                break;
            case R.id.submit_btn:
                // submit() runs only when doValidate passes. On failure, doValidate has already
                // put the reason in the banner.
                if (doValidate()) {
                    submit();
                }
                break;
            case R.id.ibtn_left:
                setBack();
                break;
            case R.id.bottom_button:
                // Scrolls back to the top of the form, where the submit button is.
                scrollView.smoothScrollTo(0, 0);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            clearFocus();
        }
    }

    @Override
    public void setReservationInfo(ReservationInfoResult result) {

        // 预算列表
        if ( result.getBudgetList() != null && result.getBudgetList().length >0) {
            budgets = result.getBudgetList();
        }

        if ( result.getDecorationTimeList() != null && result.getDecorationTimeList().size() >0) {
            timeLabels.addAll(result.getDecorationTimeList());
        }
        if ( result.getBidDetailList() != null && !result.getBidDetailList().isEmpty()) {
            adapter.setList(result.getBidDetailList());
        }
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getSubmitJson() {
        // Builds the submit body. Optional ids, source fields, bid_type and tracking_id appear
        // only when set, while require_form, phone, platform_id and app_version are always added.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            params.put("user_id", app.getUserId_2());
        }
        // require_form is itself a JSON string, filled by String.format with city, name and phone,
        // with budget, area and start time left empty. For example, city Beijing, name Tom and
        // phone 123 give {"basicInfo0":{"所在城市":"Beijing", "称呼":"Tom", "手机号码": "123",
        // "装修预算":"",...}}.
        params.put("require_form", String.format("{\"basicInfo0\":{\"所在城市\":\"%1$s\", \"称呼\":\"%2$s\", \"手机号码\": \"%3$s\", \"装修预算\":\"\",\"面积\":\"\",\"开始装修时间\":\"\"}}", city, userName, phone));
        if (!TextUtils.isEmpty(designCaseId)) {
            params.put("design_case_id", designCaseId);
        }
        if (!TextUtils.isEmpty(inspirationId)) {
            params.put("inspiration_id", inspirationId);
        }
        if (!TextUtils.isEmpty(strategyId)) {
            params.put("strategy_id", strategyId);
        }
        if (!TextUtils.isEmpty(diaryId)) {
            params.put("diary_id", diaryId);
        }
        if (!TextUtils.isEmpty(searchContent)) {
            params.put("source_content", searchContent);
        }
        if (bidType != -1) {
            params.put("bid_type", bidType);
        }
        if(sourceType != -1){
            params.put("source_from_type", sourceType);
        }
        params.put("phone", phone);
        // platform_id is the push client id from the Getui push manager for this context.
        params.put("platform_id", JiaGetuiPushManager.getInstance().getCID(BaseFillInActivity.this));
        params.put("app_version", Util.getVersionName(this));
        if(!TextUtils.isEmpty(TrackingIdManager.getInstance().getTrackingId())){
            params.put("tracking_id", TrackingIdManager.getInstance().getTrackingId());
        }

        return Util.objectToJson(params);
    }

    @Override
    public String getRequiredJson() {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            params.put("user_id", app.getUserId_2());
        }
        return Util.objectToJson(params);
    }

    /**
     * Shows a confirmation dialog, and only its listener calls the superclass onBackPressed.
     * Calling this class's override instead would just open the dialog again.
     */
    private void setBack() {
        DialogUtils.ReservationBackDialog(BaseFillInActivity.this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseFillInActivity.super.onBackPressed();
            }
        });
    }

    /**
     * The back key and the back arrow both go through the same confirmation.
     */
    @Override
    public void onBackPressed() {
        setBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful city pick is handled here; every other result goes to the superclass.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CITY_SELECT) {
            final String city = data.getStringExtra("city");
            setCity(city);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Once the scroll offset reaches the submit button's bottom edge, that button is scrolled
        // out of view and the bottom button appears. For example, with a bottom of 900 px it shows
        // at scrollY 900 and hides again at 899.
        if (scrollY >= submitButton.getBottom()) {
            if (bottomButton.getVisibility() == View.GONE) {
                bottomButton.setVisibility(View.VISIBLE);
            }
        } else {
            bottomButton.setVisibility(View.GONE);
        }
    }

    /**
     * Checks name, then phone, then city, and stops at the first failure with its message in the
     * banner. With a visible phone row, name and phone must both pass. With a stored phone, the
     * name is checked only if one was typed, so a blank name is accepted. City must be non-empty
     * in both cases.
     */
    private boolean doValidate() {
        if (showPhone) {
            if (!this.nameInputLine.validate()) {
                displayErrorReminder(getString(R.string.name_error_prompt));
                return false;
            } else {
                displayNormalReminder();
            }
            if (!this.phoneInputLine.validate()) {
                displayErrorReminder(getString(R.string.phone_error_prompt));
                return false;
            } else {
                displayNormalReminder();
            }
        } else {
            if (!TextUtils.isEmpty(userName)) {
                if (!this.nameInputLine.validate()) {
                    displayErrorReminder(getString(R.string.name_error_prompt));
                    return false;
                } else {
                    displayNormalReminder();
                }
            }
        }

        if (TextUtils.isEmpty(city)) {
            displayErrorReminder(getString(R.string.city_error_prompt));
            return false;
        } else {
            displayNormalReminder();
        }

        return true;
    }

    /**
     * Holds the activity through a WeakReference, so a validator kept by the input line does not
     * keep a destroyed activity reachable. Once the activity is collected, every callback does
     * nothing and isValid returns false.
     */
    static class NameValidator extends InfoValidator {
        WeakReference<BaseFillInActivity> mWeakReference;

        public NameValidator(BaseFillInActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        private BaseFillInActivity getActivity() {
            if (mWeakReference != null) {
                return mWeakReference.get();
            }
            return null;
        }

        @Override
        protected boolean isValid() {
            BaseFillInActivity activity = getActivity();
            if (activity != null) {
                return activity.checkUserName();
            }
            return false;
        }

        @Override
        protected void onTextChanged(@Nullable CharSequence s) {
            BaseFillInActivity activity = getActivity();
            // Only edits made while the name field has focus update userName. Text set while the
            // field is unfocused is not copied back.
            if (activity != null && activity.nameEditText.isFocused()) {
                activity.userName = s.toString().trim();
            }
        }

        @Override
        public void onError() {
            BaseFillInActivity activity = getActivity();
            if (activity != null) {
                activity.displayErrorReminder(activity.getString(R.string.name_error_prompt));
            }
        }

        @Override
        public void onPass() {
            BaseFillInActivity activity = getActivity();
            if (activity != null) {
                activity.displayNormalReminder();
            }
        }

        @Override
        protected void onEditEmptyChanged() {
        }

        /**
         * Style 1 shows the bare name with a 10-character limit. Any other style shows it wrapped
         * by the input_result format, with a 15-character limit. In both cases the cursor moves to
         * the end of the text.
         */
        @Override
        public void OnEditLengthChanged(@TextLengthStyle int style) {
            BaseFillInActivity activity = getActivity();
            if (activity != null) {
                if (style == 1) {
                    activity.nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    if (!TextUtils.isEmpty(activity.userName)) {
                        activity.nameEditText.setText(activity.userName);
                        activity.nameEditText.setSelection(activity.nameEditText.getText().length());
                    }
                } else {
                    activity.nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    if (!TextUtils.isEmpty(activity.userName)) {
                        activity.nameEditText.setText(activity.getString(R.string.input_result, activity.userName));
                        activity.nameEditText.setSelection(activity.nameEditText.getText().length());
                    }
                }
            }
        }
    }

    /**
     * Same weak-reference pattern as NameValidator, tied to the phone row, checkPhone and the
     * phone field.
     */
    static class PhoneValidator extends InfoValidator {
        WeakReference<BaseFillInActivity> mWeakReference;

        public PhoneValidator(BaseFillInActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        private BaseFillInActivity getActivity() {
            if (mWeakReference != null) {
                return mWeakReference.get();
            }
            return null;
        }

        @Override
        protected boolean isValid() {
            BaseFillInActivity activity = getActivity();
            if (activity != null) {
                return activity.checkPhone();
            }
            return false;
        }

        @Override
        protected void onTextChanged(@Nullable CharSequence s) {
            BaseFillInActivity activity = getActivity();
            // The trimmed text becomes the submitted phone only while the phone field has focus.
            if (activity != null && activity.phoneEditText.isFocused()) {
                activity.phone = s.toString().trim();
            }
        }

        @Override
        protected void onError() {
            BaseFillInActivity activity = getActivity();
            if (activity != null) {
                activity.displayErrorReminder(activity.getString(R.string.phone_error_prompt));
            }
        }

        @Override
        protected void onPass() {
            BaseFillInActivity activity = getActivity();
            if (activity != null) {
                activity.displayNormalReminder();
            }
        }

        @Override
        protected void onEditEmptyChanged() {
        }

        @Override
        protected void OnEditLengthChanged(@TextLengthStyle int style) {
            BaseFillInActivity activity = getActivity();
            if (activity != null) {
                // Style 1 uses an 11-character limit for the bare number; other styles show the
                // input_result form with a 15-character limit.
                if (style == 1) {
                    activity.phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    if (!TextUtils.isEmpty(activity.phone)) {
                        activity.phoneEditText.setText(activity.phone);
                        activity.phoneEditText.setSelection(activity.phoneEditText.getText().length());
                    }
                } else {
                    activity.phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    if (!TextUtils.isEmpty(activity.phone)) {
                        activity.phoneEditText.setText(activity.getString(R.string.input_result, activity.phone));
                        activity.phoneEditText.setSelection(activity.phoneEditText.getText().length());
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's view reference, then removes the click and scroll listeners that
        // point back at this activity.
        presenter.setView(null);
        findViewById(R.id.ibtn_left).setOnClickListener(null);
        findViewById(R.id.layoutContainer).setOnClickListener(null);
        this.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        this.submitButton.setOnClickListener(null);
        this.bottomButton.setOnClickListener(null);
        findViewById(R.id.city_layout).setOnClickListener(null);
    }

    @Override
    public void showFailedToast() {
    }
}
