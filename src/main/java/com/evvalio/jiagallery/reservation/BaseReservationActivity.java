/*
 * Provides the shared reservation form screen. It reads source ids from the launching intent and
 * the stored user phone from app state, builds the title, reminder, name, phone and submit rows,
 * then creates a ReservationPresenter, binds itself as its view and requests requirement data.
 * Each edit field is wrapped in an InfoInputLine whose validator copies typed text into the
 * nickName or phone field, and whose observer asks the presenter to validate the whole form. The
 * presenter drives the screen back through the view methods here: show or clear the error banner,
 * fill defaults, open the city picker, confirm leaving.
 */
package com.evvalio.jiagallery.reservation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavex.android.data.entity.reservation.HasDesignerResult;
import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.selsavex.android.domain.reservate.IReservationPresenter;
import com.selsavex.android.domain.reservate.ReservationPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.CityPermissionCheckActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.inputline.InfoInputLine;
import com.evvalio.jiagallery.inputline.InfoValidator;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.KeyboardStatusDetector;
import com.evvalio.jiagallery.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * @desc: 预约抽象类
 */
@NBSInstrumented
public abstract class BaseReservationActivity extends CityPermissionCheckActivity implements View.OnClickListener,
        KeyboardStatusDetector.KeyboardVisibilityListener, IReservationPresenter.IReservationView {
    /**
     * Values set as view tags on the name and phone edit fields by initNickName and initPhone.
     */
    protected static final int Tag_name = 0;
    protected static final int Tag_phone = 1;
    protected static final int Tag_area = 2;
    /**
     * Keys for the launching intent; initData copies the design case, inspiration, strategy, diary
     * and show-home ids, each only when non-empty, so an absent extra leaves its field null.
     */
    public static final String EXTRA_DESIGN_CASE_ID = "extra_design_case_id";
    public static final String EXTRA_INSPIRATION_ID = "extra_inspiration_id";
    public static final String EXTRA_STRATEGY_ID = "extra_strategy_id";
    public static final String EXTRA_DESIGNER_ID = "extra_designer_id";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHOWHOME_ID = "extra_showhome_id";


    public static final String EXTRA_DIARY_ID = "extra_diary_id";
    /**
     * Accepts exactly 11 digits beginning with 13, 15 (third digit not 4), 17 or 18: 13812345678
     * matches, while 15412345678 or any 10-digit number does not.
     */
    private static final String PHONE_PATTERN = "^((13[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$";
    public static final String EXTRA_CITY = "extra_city";
    /**
     * Read from the "source_from_type" extra; -1 when the extra is absent.
     */
    protected int sourceType;

    protected TextView titleText;
    protected ImageView reminderIcon;
    protected TextView reminderText;
    protected View reminderLayout;
    protected NestedScrollView scrollView;
    protected View shadow;

    protected InfoInputLine nameInputLine;
    protected InfoInputLine phoneInputLine;
    protected EditText nameEditText;
    protected EditText phoneEditText;
    protected TextView submitBtn;

    /**
     * Set from the name field by NameValidator.onTextChanged, trimmed; starts empty so the
     * TextUtils checks treat no name as missing.
     */
    protected String nickName = "";
    /**
     * Starts as the logged-in user's stored phone; PhoneValidator replaces it with typed text, and
     * onResume clears or reloads it when login state changes.
     */
    protected String phone;
    protected String city;
    protected String area;
    protected String budget;
    protected String designCaseId;
    protected String inspirationId;
    protected String strategyId;
    protected String diaryId;
    protected String showHomeId;

    /**
     * Starts empty so setReservationInfo can fill it from the default time label.
     */
    protected String time = "";
    /**
     * Last state reported by KeyboardStatusDetector; onBackPressed uses it to choose between
     * default Back handling and the leave dialog.
     */
    protected boolean keyboardVisible;
    protected ArrayList<ReservationInfoResult.TimeLabel> timeList;
    protected String[] budgetArray;
    protected IReservationPresenter presenter;
    /**
     * True when the phone row must be shown because the stored phone is empty or fails
     * PHONE_PATTERN; when false the row is hidden and the stored phone is used as is.
     */
    protected boolean showPhone;

    /**
     * From the "source_content" extra; stays empty when that extra is absent or empty.
     */
    protected String searchContent="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        // initData must run before initViews, because initPhone reads showPhone set there; the
        // presenter is bound only after the views exist and then asked for requirement data.
        initData();
        setContentView(getContentLayoutId());
        initViews();
        presenter = new ReservationPresenter();
        presenter.setView(this);
        getRequirement();
    }
    //获取需求单信息
    public void getRequirement() {
        presenter.getRequirementRequest();
    }

    protected void initViews() {
        KeyboardStatusDetector detector = new KeyboardStatusDetector();
        // The detector watches the scroll view and reports keyboard show and hide to
        // onVisibilityChanged.
        detector.registerView(findViewById(R.id.nested_scroll_view)).setVisibilityListener(this);
        initTitle();
        initReminder();
        initNickName();
        initPhone();
        initSubmitButton();
    }

    protected void initData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_DESIGN_CASE_ID))) {
            designCaseId = getIntent().getStringExtra(EXTRA_DESIGN_CASE_ID);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_INSPIRATION_ID))) {
            inspirationId = getIntent().getStringExtra(EXTRA_INSPIRATION_ID);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_STRATEGY_ID))) {
            strategyId = getIntent().getStringExtra(EXTRA_STRATEGY_ID);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_DIARY_ID))) {
            diaryId = getIntent().getStringExtra(EXTRA_DIARY_ID);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_SHOWHOME_ID))) {
            showHomeId = getIntent().getStringExtra(EXTRA_SHOWHOME_ID);
        }
        phone = app.getUserInfo().phone;
        // For example a stored phone of "12345" fails the pattern, so showPhone is true and the
        // user must type a number.
        showPhone = TextUtils.isEmpty(phone)||!phone.matches(PHONE_PATTERN);
        sourceType = getIntent().getIntExtra("source_from_type", -1);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("source_content"))) {
            searchContent = getIntent().getStringExtra("source_content");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the phone row with login state. Logged in with the row shown: a now-valid phone
        // hides it. Logged out with the row hidden: the phone is cleared and the row shown again.
        if (MainApplication.getInstance().getLoginStatus() && showPhone) {
            // A phone already typed is kept rather than reloaded; if it matches the pattern the
            // row is hidden the same way.
            if (TextUtils.isEmpty(phone)) {
                phone = app.getUserInfo().phone;
            }
            if (!TextUtils.isEmpty(phone) && phone.matches(PHONE_PATTERN)) {
                showPhone = false;
                // Each call rebuilds the row and, the first time it is shown, attaches the input
                // line and observer.
                initPhone();
            }
        } else if (!MainApplication.getInstance().getLoginStatus() && !showPhone) {
            phone = "";
            showPhone = true;
            initPhone();
        }

    }

    protected void initTitle() {
        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        shadow = findViewById(R.id.shadow);
        // Only the back button gets a listener here; the other header views are just looked up.
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
    }

    protected void initReminder() {
        reminderLayout = findViewById(R.id.reminder_container);
        reminderText = (TextView) findViewById(R.id.reminder_text);
        reminderIcon = (ImageView) findViewById(R.id.reminder_icon);
    }

    protected View initNikeNameViews() {
        View layoutName = findViewById(R.id.view1);
        // INVISIBLE rather than GONE keeps the icon's space in the row.
        layoutName.findViewById(R.id.rowIcon).setVisibility(View.INVISIBLE);
        ((TextView) layoutName.findViewById(R.id.rowText)).setText(R.string.your_name);
        nameEditText = (EditText) layoutName.findViewById(R.id.item_txt_edit);
        return layoutName;
    }

    protected void initNickName() {
        initNikeNameViews();
        nameEditText.setTag(Tag_name);
        // The observer added below makes any change on this line re-run presenter.validate.
        nameEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        nameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        nameInputLine = new InfoInputLine(nameEditText, new NameValidator(this));
        nameInputLine.addObserver(observer);
    }

    public void setUserName(String nickName) {
        // Shows the name through the input_result format; NameValidator calls this for length
        // styles other than 1.
        nameEditText.setText(getString(R.string.input_result, nickName));
    }


    protected View initPhoneViews() {
        View layoutPhone = findViewById(R.id.view2);
        ((TextView) layoutPhone.findViewById(R.id.rowText)).setText(R.string.your_phone);
        phoneEditText = (EditText) layoutPhone.findViewById(R.id.item_txt_edit);
        return layoutPhone;
    }

    /**
     * Reads showPhone, so it must be set first; when the row is hidden no validator is attached.
     */
    private void initPhone() {
        View layoutPhone = initPhoneViews();
        if (showPhone) {
            layoutPhone.setVisibility(View.VISIBLE);
            phoneEditText.setTag(Tag_phone);
            phoneEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            if (phoneInputLine == null) {
                phoneInputLine = new InfoInputLine(phoneEditText, new PhoneValidator(this));
                phoneInputLine.addObserver(observer);
            }
        } else {
            layoutPhone.setVisibility(View.GONE);
        }
    }

    public void setUserPhone() {
        // Formats the phone with input_result; PhoneValidator calls this for length styles other
        // than 1.
        phoneEditText.setText(getString(R.string.input_result, phone));
    }

    @Override
    public void setCity(String city) {
        // After storing the city, calls updateObservers on the name line, whose observer
        // registered here runs presenter.validate; skipped before initNickName has created the
        // line.
        this.city = city;
        if (nameInputLine != null) {
            nameInputLine.updateObservers();
        }
    }

    protected void initSubmitButton() {
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Hides the keyboard and moves focus off the fields before handling any click.
        clearFocus();
        switch (v.getId()) {
            case R.id.ibtn_left:
                setBack();
                break;
            case R.id.submit_btn:
                presenter.submit();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.keyboardVisible = visible;
        if (!visible) {
            // Losing focus also means later setText calls on the fields are not copied into
            // nickName or phone, since the validators record text only while focused.
            clearFocus();
        }
    }

    @Override
    public void onBackPressed() {
        // With the keyboard reported visible, the superclass Back handling runs directly;
        // otherwise setBack shows the leave dialog.
        if (keyboardVisible) {
            super.onBackPressed();
        } else {
            setBack();
        }
    }

    @Override
    public void setBack() {
        DialogUtils.ReservationBackDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity finishes only when the dialog invokes this listener.
                finish();
            }
        });
    }

    @Override
    public void selectCity() {
        // Request code 3000 tags the picker's result delivered to onActivityResult.
        startActivityForResult(CitySelectedActivity.getStartPageIntent(this), 3000);
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void displayError(String error) {
        // The reminder banner doubles as the error banner; every part is made visible and restyled
        // on each call, and recover hides the whole container again.
        reminderLayout.setVisibility(View.VISIBLE);
        reminderLayout.setBackgroundResource(R.drawable.light_blur_error_bg);
        reminderIcon.setVisibility(View.VISIBLE);
        reminderIcon.setImageResource(R.drawable.error_icon);
        reminderText.setVisibility(View.VISIBLE);
        reminderText.setTextColor(ContextCompat.getColor(this, R.color.color_text_black));
        reminderText.setText(error);
        reminderText.setGravity(Gravity.START);
    }

    @Override
    public void recover() {
        reminderLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearFocus() {
        // Hides the keyboard for whichever view has focus, then gives focus to main_layout so no
        // edit field keeps it.
        Util.hideSoftInput(this.getCurrentFocus());
        findViewById(R.id.main_layout).requestFocus();
    }

    @Override
    public String getPhoneError() {
        return getString(R.string.phone_error_prompt);
    }

    @Override
    public String getCityError() {
        return getString(R.string.city_error_prompt);
    }

    @Override
    public String getNameError() {
        return getString(R.string.name_error_prompt);
    }

    @Override
    public String getAreaError() {
        return getString(R.string.area_error_prompt);
    }


    /**
     * Shared by both input lines: any notification re-validates the whole form through the
     * presenter, not only the changed line.
     */
    protected final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            presenter.validate();
        }
    };

    @Override
    public void setHasDesigner(final HasDesignerResult result) {
    }



    @Override
    public void setTime(String time) {
    }

    @Override
    public void setReservationInfo(ReservationInfoResult result){

        // Empty lists are ignored, so values from an earlier result stay.
        if (result.getBudgetList() != null && result.getBudgetList().length > 0) {
            budgetArray = result.getBudgetList();
        }
        if (result.getDecorationTimeList() != null && result.getDecorationTimeList().size() > 0) {
            timeList = (ArrayList<ReservationInfoResult.TimeLabel>) result.getDecorationTimeList();
        }
        if (!TextUtils.isEmpty(nickName)) {
            nameEditText.setText(getString(R.string.input_result, nickName));
        }
        // A city already held wins; otherwise the user's selected city from JiaLocationManager is
        // used, and either path re-runs validation through setCity.
        if (!TextUtils.isEmpty(city)) {
            setCity(city);
        } else if (!TextUtils.isEmpty(JiaLocationManager.getInstance().getUserSelectCity(this))) {
            city = JiaLocationManager.getInstance().getUserSelectCity(this);
            setCity(city);
        }
        // Budget, area and time take the result's defaults only while still empty, so values
        // already set survive a reload.
        if (TextUtils.isEmpty(budget) && !TextUtils.isEmpty(result.getDefaultBudget())) {
            budget = result.getDefaultBudget();
        }
        if (TextUtils.isEmpty(area) && !TextUtils.isEmpty(result.getDefaultArea())) {
            area = result.getDefaultArea();
        }
        if (TextUtils.isEmpty(time) && result.getDefaultTimeLabel() != null) {
            time = result.getDefaultTimeLabel().labelName;
        }
    }

    @LayoutRes
    abstract int getContentLayoutId();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void showTimePicker() {
    }

    @Override
    public void setBudget(String budget ) {
    }

    @Override
    public void setArea(String area) {
    }

    @Override
    public void showBudgetPicker() {
    }

    @Override
    public void showFailedToast() {
    }



    /**
     * Holds the activity weakly, so the validator kept by the InfoInputLine does not keep a
     * finished activity reachable; once it is gone each callback does nothing or reports invalid.
     */
    static class PhoneValidator extends InfoValidator {
        WeakReference<BaseReservationActivity> mWeakReference;

        public PhoneValidator(BaseReservationActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        private BaseReservationActivity getActivity() {
            if (mWeakReference != null) {
                return mWeakReference.get();
            }
            return null;
        }

        @Override
        protected boolean isValid() {
            // Validity comes from the presenter's checkPhone on the phone field, not on the edit
            // text.
            BaseReservationActivity activity = getActivity();
            if (activity != null)
                return activity.presenter.checkPhone(activity.phone);
            return false;
        }

        @Override
        protected void onTextChanged(@Nullable CharSequence s) {
            BaseReservationActivity activity = getActivity();
            // Only text typed while the field has focus is copied, trimmed, so formatted text set
            // through setUserPhone while unfocused does not replace phone.
            if (activity != null && activity.phoneEditText.isFocused()) {
                activity.phone = s.toString().trim();
            }
        }

        @Override
        protected void onError() {
            BaseReservationActivity activity = getActivity();
            if (activity != null)
                activity.displayError(activity.getString(R.string.phone_error_prompt));

        }

        @Override
        protected void onPass() {
            // After the phone passes, the banner is cleared and another filled field is checked:
            // name first, else area.
            BaseReservationActivity activity = getActivity();
            if (activity != null) {
                activity.recover();
                if (!TextUtils.isEmpty(activity.nickName)) {
                    activity.presenter.checkName(activity.nickName);
                } else if (!TextUtils.isEmpty(activity.area)) {
                    activity.presenter.checkArea(activity.area);
                }
            }
        }

        @Override
        protected void OnEditLengthChanged(@TextLengthStyle int style) {
            // Style 1 shows the raw phone with an 11-char limit, matching PHONE_PATTERN; other
            // styles allow 15 chars and show the input_result text.
            BaseReservationActivity activity = getActivity();
            if (activity != null) {
                if (style == 1) {
                    activity.phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    if (!TextUtils.isEmpty(activity.phone)) {
                        activity.phoneEditText.setText(activity.phone);
                        // Posted so the cursor moves to the end after setText has been applied.
                        activity.phoneEditText.post(new UpdateSelection(activity.phoneEditText));
                    }
                } else {
                    activity.phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    if (!TextUtils.isEmpty(activity.phone)) {
                        activity.setUserPhone();
                    }
                }
            }
        }

        @Override
        protected void onEditEmptyChanged() {
        }
    }


    /**
     * Works like PhoneValidator for the name field, checking nickName through the presenter.
     */
    static class NameValidator extends InfoValidator {
        WeakReference<BaseReservationActivity> mWeakReference;

        public NameValidator(BaseReservationActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        private BaseReservationActivity getActivity() {
            if (mWeakReference != null) {
                return mWeakReference.get();
            }
            return null;
        }

        @Override
        protected boolean isValid() {
            BaseReservationActivity activity = getActivity();
            if (activity != null)
                return activity.presenter.checkName(activity.nickName);
            return false;
        }

        @Override
        protected void onTextChanged(@Nullable CharSequence s) {
            BaseReservationActivity activity = getActivity();
            if (activity != null && activity.nameEditText.isFocused()) {
                activity.nickName = s.toString().trim();
            }
        }

        @Override
        protected void onError() {
            BaseReservationActivity activity = getActivity();
            if (activity != null) {
                activity.displayError(activity.getString(R.string.name_error_prompt));
            }
        }

        @Override
        protected void onPass() {
            BaseReservationActivity activity = getActivity();
            // After the name passes, the banner is cleared and area is checked first, else phone:
            // the reverse of PhoneValidator's order.
            if (activity != null) {
                activity.recover();
                if (!TextUtils.isEmpty(activity.area)) {
                    activity.presenter.checkArea(activity.area);
                } else if (!TextUtils.isEmpty(activity.phone)) {
                    activity.presenter.checkPhone(activity.phone);
                }
            }
        }

        @Override
        protected void OnEditLengthChanged(@TextLengthStyle int style) {
            BaseReservationActivity activity = getActivity();
            if (activity != null) {
                if (style == 1) {
                    // Style 1 limits the trimmed raw name to 10 chars; other styles allow 15 for
                    // the formatted input_result text.
                    activity.nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    if (!TextUtils.isEmpty(activity.nickName)) {
                        activity.nameEditText.setText(activity.nickName.trim());
                        activity.nameEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.nameEditText.setSelection(activity.nameEditText.getText().length());
                            }
                        });
                    }
                } else {
                    activity.nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                    if (!TextUtils.isEmpty(activity.nickName)) {
                        activity.setUserName(activity.nickName);
                    }
                }
            }
        }

        @Override
        protected void onEditEmptyChanged() {

        }
    }

    /**
     * Static, so the posted task holds only the EditText; it moves the cursor to the end of the
     * current text.
     */
    private static class UpdateSelection implements Runnable {
        EditText phoneEditText;

        public UpdateSelection(EditText phoneEditText) {
            this.phoneEditText = phoneEditText;
        }

        @Override
        public void run() {
            if (phoneEditText != null) {
                phoneEditText.setSelection(phoneEditText.getText().length());
            }
        }
    }
}
