/*
 * Collects optional extra details for an existing reservation: floor area, budget and decoration
 * month. getStartIntent packs the choice lists and defaults into extras, and onCreate reads them
 * back. initViews then builds the pickers, the area input line and the menu rows, and fills in the
 * defaults. Each change reruns one shared observer, which decides whether the submit button is
 * enabled. The presenter is handed budget picks and the submit tap, reads values back through the
 * getters and getParamJson, and updateSuccess moves on to the success screen.
 */
package com.evvalio.jiagallery.reservation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsavex.android.data.entity.reservation.ReservationInfoResult;
import com.selsavex.android.domain.reservate.IImproveInfoPresenter;
import com.selsavex.android.domain.reservate.ImproveInfoPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.inputline.InfoInputLine;
import com.evvalio.jiagallery.inputline.InfoValidator;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.KeyboardStatusDetector;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ArrayWheelPicker;
import com.evvalio.jiagallery.widget.DateWheelPicker;
import com.evvalio.jiagallery.widget.MenuEditableItem;
import com.evvalio.jiagallery.widget.MenuItem;
import com.evvalio.jiagallery.widget.TypefaceDrawable;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 提升完善订单信息的界面
 */
@NBSInstrumented
public class ImproveInfoActivity extends BaseActivity implements IImproveInfoPresenter.IImproveInfoView, KeyboardStatusDetector.KeyboardVisibilityListener,
        View.OnClickListener, ArrayWheelPicker.OnItemSelectedListener, DateWheelPicker.OnItemSelectedListener {


    /**
     * Intent extra keys: getStartIntent writes every one of them and onCreate reads them back, so
     * a renamed key must stay identical on both sides.
     */
    public final static String EXTRA_BUDGET_LIST = "extra_budget_list";
    public final static String EXTRA_TIME_LIST = "extra_time_list";
    public final static String EXTRA_BID_ID = "extra_bid_id";
    private final static String EXTRA_DEFAULT_BUDGET = "extra_default_budget";
    private final static String EXTRA_DEFAULT_TIME = "extra_default_time";
    private final static String EXTRA_DEFAULT_AREA = "extra_default_area";
    private final static String EXTRA_HASTAKED_COUPON = "extra_hastaked_coupon";

    public NBSTraceUnit _nbs_trace;

    /**
     * Budget choices in wheel order; OnItemSelected indexes this array by wheel position, so it
     * must be the same array that was given to budgetPicker.
     */
    private String[] budgets;
    /**
     * Only the "Time" branch of OnItemSelected(String, int) reads this list, by wheel position.
     */
    private ArrayList<ReservationInfoResult.TimeLabel> timeLabels;

    private ColorStateList iconColor;
    private int iconSize;

    private ImageView reminderIcon;
    private LinearLayout reminderLayout;
    private TextView reminderText, submitButton, timeText, budgetText;
    private TextView userInfo, kindInfo, subTitle;
    private View shadowView;
    private EditText areaEditText;
    private ArrayWheelPicker budgetPicker;
    private DateWheelPicker timePicker;
    private IImproveInfoPresenter presenter;
    /**
     * Last label picked through the "Time" branch; only its labelName is passed on to the
     * presenter.
     */
    private ReservationInfoResult.TimeLabel timeLabel;
    private String bidId;
    /**
     * Each of these stays null when its default extra was missing or empty, and getParamJson
     * leaves empty ones out. area holds the bare number without the unit, and time holds the
     * yyyy年MM月 form once initViews has converted it.
     */
    private String budget;
    private String time;
    private String area;
    /**
     * Chooses the subtitle text and is forwarded unchanged to the success screen.
     */
    private boolean hasTaked;

    private InfoInputLine areaInputLine;

    /**
     * Shared by the area input line and the month picker, so it runs after every area edit, budget
     * change and month change.
     */
    private Observer observer = new Observer() {
        @Override
        public void update(Observable observable, Object o) {

            // A filled-in area must pass validation before submitting is allowed, whatever budget
            // and time hold.
            if (!TextUtils.isEmpty(area)) {
                if (areaInputLine.validate()) {
                    showNormalPrompt();
                } else {
                    showErrorPrompt(getString(R.string.area_error_prompt));
                }
                submitButton.setEnabled(areaInputLine.validate());
            } else {
                // With no area, any one other field is enough: budget set and time empty enables
                // the button, and both empty disables it.
                submitButton.setEnabled(!TextUtils.isEmpty(budget) || !TextUtils.isEmpty(time));
            }
        }
    };

    /**
     * Null or empty defaults are accepted here; onCreate skips them and leaves the matching field
     * null.
     */
    public static Intent getStartIntent(Context context, String[] budgets, ArrayList<ReservationInfoResult.TimeLabel> timeLabels,
                                        String bidId, String defaultBudget, String defaultArea, String defaultTime, boolean hasTaked) {
        Intent intent = new Intent(context, ImproveInfoActivity.class);
        intent.putExtra(EXTRA_BUDGET_LIST, budgets);
        intent.putParcelableArrayListExtra(EXTRA_TIME_LIST, timeLabels);
        intent.putExtra(EXTRA_BID_ID, bidId);
        intent.putExtra(EXTRA_DEFAULT_BUDGET, defaultBudget);
        intent.putExtra(EXTRA_DEFAULT_AREA, defaultArea);
        intent.putExtra(EXTRA_DEFAULT_TIME, defaultTime);
        intent.putExtra(EXTRA_HASTAKED_COUPON, hasTaked);
        return intent;
    }

    @NonNull
    @Override
    public String getPageId() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_info);
        // The dimension is converted to pixels and truncated to an int for the icon glyph size.
        iconSize = (int) getResources().getDimension(R.dimen.text_size_20);
        iconColor = getResources().getColorStateList(R.color.black_3333);
        // Missing extras leave the field null rather than overwriting it, so every later read of
        // these fields must allow for null.
        if (getIntent().getStringArrayExtra(EXTRA_BUDGET_LIST) != null) {
            budgets = getIntent().getStringArrayExtra(EXTRA_BUDGET_LIST);
        }
        if (getIntent().getParcelableArrayListExtra(EXTRA_TIME_LIST) != null) {
            timeLabels = getIntent().getParcelableArrayListExtra(EXTRA_TIME_LIST);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_BID_ID))) {
            bidId = getIntent().getStringExtra(EXTRA_BID_ID);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_DEFAULT_BUDGET))) {
            budget = getIntent().getStringExtra(EXTRA_DEFAULT_BUDGET);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_DEFAULT_AREA))) {
            area = getIntent().getStringExtra(EXTRA_DEFAULT_AREA);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_DEFAULT_TIME))) {
            time = getIntent().getStringExtra(EXTRA_DEFAULT_TIME);
        }
        hasTaked = getIntent().getBooleanExtra(EXTRA_HASTAKED_COUPON, false);
        // The presenter must exist before initViews, because the area validator calls
        // presenter.checkArea as soon as defaults are applied.
        presenter = new ImproveInfoPresenter();
        presenter.setView(this);

        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        // When the keyboard is hidden, the detector calls onVisibilityChanged, which clears focus
        // from the area field.
        new KeyboardStatusDetector().registerView(findViewById(R.id.main_container)).
                setVisibilityListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.improve_information);
        findViewById(R.id.ibtn_left).setOnClickListener(this);

        // Making the container clickable routes taps on blank space to onClick, which clears focus
        // because the id is not the area row.
        findViewById(R.id.main_container).setOnClickListener(this);

        reminderLayout = (LinearLayout) findViewById(R.id.reminder_container);
        reminderLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.green_f5_ff));
        reminderText = (TextView) findViewById(R.id.reminder_text);
        reminderIcon = (ImageView) findViewById(R.id.reminder_icon);
        // The reminder bar starts hidden and only appears when an error prompt is shown.
        showNormalPrompt();

        submitButton = (TextView) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        shadowView = findViewById(R.id.shadow);
        budgetPicker = new ArrayWheelPicker(this);
        budgetPicker.setItemSelectedListener(this);
        budgetPicker.setDataArrays(budgets);
        budgetPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadowView.setVisibility(View.INVISIBLE);
            }
        });
        // This tag is the wheelType value matched by the "Budget" case in OnItemSelected.
        budgetPicker.setTag("Budget");

        // timePicker has to exist before the default time block below calls setMinDate on it.
        initPickers();

        // The area layout must be built before setBudgetContent or setTimeContent run, because
        // both call areaInputLine.updateObservers.
        initAreaLayout();
        initBudgetLayout();
        initTimeLayout();
        if (!TextUtils.isEmpty(area)) {
            setAreaContent(area);
        }
        if (!TextUtils.isEmpty(budget)) {
            setBudgetContent(budget);
        }

        // The default time arrives as yyyy-MM and is rewritten as yyyy年MM月, the form that
        // showTimePicker parses back and the month picker produces.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");

        try {
            if (!TextUtils.isEmpty(time)) {
                Date date = formatter.parse(time);
                // The minimum date is applied only when a default time was parsed successfully.
                timePicker.setMinDate(new Date());
                formatter = new SimpleDateFormat("yyyy年MM月");
                time = formatter.format(date);
            }
        } catch (ParseException e) {
            // On a parse failure, time keeps its original text and is shown as received.
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(time)) {
            setTimeContent(time);
        }

        ImageView leftIcon = (ImageView) getView(R.id.icon_left);
        leftIcon.setImageDrawable(new TypefaceDrawable(new TypefaceIcon(getResources().getColorStateList(R.color.color_42bd56), "\ue831", getResources().getDimension(R.dimen.text_size_27))));
        subTitle = (TextView) getView(R.id.sub_title);
        // The subtitle wording depends on the hasTaked flag read from the intent.
        if (hasTaked) {
            subTitle.setText(R.string.improve_reminder);
        } else {
            subTitle.setText(R.string.improve_reminder1);
        }
    }

    /**
     * Dismissing the month picker hides the dim overlay that was shown when it opened.
     */
    private void initPickers() {
        timePicker = new DateWheelPicker(this);
        timePicker.setItemSelectedListener(this);
        timePicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadowView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Numeric keyboard with a Done action. The InfoInputLine pairs the field with AreaValidator,
     * and the shared observer is registered so that area edits also refresh the submit state.
     */
    private void initAreaLayout() {
        MenuEditableItem menuEditableItem = (MenuEditableItem) getView(R.id.tv_house_area);
        menuEditableItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(iconColor, "\ue80a", iconSize)), null, null, null);
        areaEditText = menuEditableItem.getRightView();
        areaEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        areaEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        areaInputLine = new InfoInputLine(areaEditText, new AreaValidator(this));
        areaInputLine.addObserver(observer);
    }

    /**
     * Tapping the row reaches onClick, which opens the budget wheel; the right-hand view shows the
     * chosen value.
     */
    private void initBudgetLayout() {
        MenuItem menuItem = (MenuItem) getView(R.id.tv_bundget);
        menuItem.setOnClickListener(this);
        menuItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(iconColor, "\ue7f6", iconSize)), null, null, null);
        budgetText = menuItem.getRightView();
    }

    /**
     * Tapping the row reaches onClick, which opens the month picker; the right-hand view shows the
     * chosen month.
     */
    private void initTimeLayout() {
        MenuItem menuItem = (MenuItem) getView(R.id.tv_decoration_time);
        menuItem.setOnClickListener(this);
        menuItem.getLeftView().setCompoundDrawablesWithIntrinsicBounds(new TypefaceDrawable(new TypefaceIcon(iconColor, "\ue801", iconSize)), null, null, null);
        timeText = menuItem.getRightView();
    }

    @Override
    public void onBackPressed() {
        setBack();
    }

    /**
     * Asks for confirmation before leaving. The dialog calls super.onBackPressed directly, because
     * this class's own onBackPressed would only show the dialog again.
     */
    @Override
    public void setBack() {
        DialogUtils.ReservationBackDialog(this, getString(R.string.exist_dialog_message), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ImproveInfoActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Hides the soft keyboard and moves focus to the container, so the area field stops being the
     * focused view.
     */
    @Override
    public void clearFocus() {
        Util.hideSoftInput(getCurrentFocus());
        findViewById(R.id.main_container).requestFocus();
    }

    /**
     * updateObservers reruns the shared observer, so the submit state reflects the new budget at
     * once.
     */
    @Override
    public void setBudgetContent(String content) {
        budget = content;
        budgetText.setText(budget);

        areaInputLine.updateObservers();
    }

    @Override
    public void setTimeContent(String content) {
        time = content;
        timeText.setText(time);

        areaInputLine.updateObservers();
    }

    /**
     * The stored value stays the bare number while the field shows it with the unit, for example
     * 120 is displayed as 120㎡.
     */
    @Override
    public void setAreaContent(String content) {
        area = content;
        areaEditText.setText(area + "㎡");
    }

    @Override
    public String getArea() {
        return area;
    }

    /**
     * Turns the hidden reminder bar into a visible error banner with an icon and left-aligned
     * text.
     */
    @Override
    public void showErrorPrompt(String content) {
        reminderLayout.setVisibility(View.VISIBLE);
        reminderLayout.setBackgroundResource(R.drawable.light_blur_error_bg);
        reminderIcon.setVisibility(View.VISIBLE);
        reminderIcon.setImageResource(R.drawable.error_icon);

        reminderText.setTextColor(ContextCompat.getColor(this, R.color.color_text_black));
        reminderText.setText(content);
        reminderText.setGravity(Gravity.START);
    }

    @Override
    public void showFailedToast() {

    }

    @Override
    public void showNormalPrompt() {
        reminderLayout.setVisibility(View.GONE);
    }

    @Override
    public String getBudget() {
        return budget;
    }

    @Override
    public String getTime() {
        return time;
    }

    /**
     * Builds the request body, always with the bid id and only with non-empty fields. Example:
     * area "120", budget empty and time set give bid_detail_id, build_area "120㎡" and
     * decoration_time, with no budge key.
     */
    @Override
    public String getParamJson() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bid_detail_id", bidId);
        if (!TextUtils.isEmpty(area)) {
            map.put("build_area", String.format("%s㎡", area));
        }
        if (!TextUtils.isEmpty(budget)) {
            map.put("budge", budget);
        }
        if (!TextUtils.isEmpty(time)) {
            map.put("decoration_time", time);
        }
        return Util.objectToJson(map);
    }

    @Override
    public void updateSuccess() {
        // finish removes this screen, so pressing back on the success screen does not return here.
        startActivity(ImproveInfoSuccessActivity.getStartIntent(this, "", bidId, hasTaked));
        finish();
    }

    /**
     * Keyboard hidden means editing ended, so focus is cleared just as it is on a tap outside.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        if (!visibility) {
            clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();

        // Taps on the area row are excluded so that the field being edited keeps its focus and
        // keyboard.
        if (id != R.id.tv_house_area) {
            clearFocus();
        }
        switch (id) {
            case R.id.ibtn_left:
                setBack();
                break;
            case R.id.tv_bundget:
                showWheelWindow(budgetPicker);
                break;
            case R.id.tv_decoration_time:
                showTimePicker();
                break;
            case R.id.submit_btn:
                presenter.submit();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Shows the wheel at the bottom of the scroll view together with the dim overlay; the dismiss
     * listener set in initViews hides the overlay again.
     */
    private void showWheelWindow(ArrayWheelPicker wheelPicker) {
        wheelPicker.showAtLocation((View) findViewById(R.id.scrollView), Gravity.BOTTOM, 0, 0);
        shadowView.setVisibility(View.VISIBLE);

    }

    /**
     * Preselects the current time value, or today when none is set. If parsing fails, the picker
     * keeps whatever date it already had and still opens.
     */
    public void showTimePicker() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");

        try {
            Date date;
            if (TextUtils.isEmpty(time)) {
                date = new Date();
            } else {
                date = formatter.parse(time);
            }
            timePicker.setDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timePicker.showAtLocation((View) findViewById(R.id.scrollView), Gravity.BOTTOM, 0, 0);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * wheelType is the picker's tag, so "Budget" comes from the tag set in initViews.
     */
    @Override
    public void OnItemSelected(String wheelType, int position) {
        switch (wheelType) {
            case "Budget": {
                presenter.setBudget(budgets[position]);
            }
            break;
            case "Time": {
                timeLabel = timeLabels.get(position);
                presenter.setTime(timeLabel.labelName);
            }
            break;

        }
    }

    /**
     * Formats the chosen month with two digits: month 3 gives 年03月 and month 11 gives 年11月. This
     * path writes time and runs the observer directly rather than going through the presenter.
     */
    @Override
    public void OnItemSelected(int year, int month) {
        if (month > 9) {
            time = year + "年" + month + "月";
        } else {
            time = year + "年0" + month + "月";
        }
        // Selections that arrive before initViews has found timeText only update the field.
        if (timeText != null) {
            timeText.setText(time);
            observer.update(null, null);
        }
    }

    /**
     * Detaches the view from the presenter and clears every listener set in initViews, so no
     * callback reaches this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.setView(null);
        budgetPicker.setItemSelectedListener(null);
        findViewById(R.id.ibtn_left).setOnClickListener(null);
        findViewById(R.id.main_container).setOnClickListener(null);
        submitButton.setOnClickListener(null);
        budgetPicker.setOnDismissListener(null);
        timePicker.setItemSelectedListener(null);
        timePicker.setOnDismissListener(null);
        getView(R.id.tv_bundget).setOnClickListener(null);
        getView(R.id.tv_decoration_time).setOnClickListener(null);
    }

    /**
     * This override and the lifecycle overrides below only wrap the framework calls with tracing
     * hooks; their behaviour is otherwise unchanged.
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

    /**
     * Validates and mirrors the area field. It holds the activity weakly, so the input line that
     * keeps this validator does not keep a destroyed activity alive.
     */
    static class AreaValidator extends InfoValidator {

        WeakReference<ImproveInfoActivity> mWeakReference;

        public AreaValidator(ImproveInfoActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        /**
         * Returns null once the activity has been collected; every callback below checks for that.
         */
        private ImproveInfoActivity getActivity() {
            if (mWeakReference != null) {
                return mWeakReference.get();
            }
            return null;
        }

        /**
         * Delegates the rule to the presenter; once the activity is gone, the area counts as
         * invalid.
         */
        @Override
        protected boolean isValid() {
            ImproveInfoActivity activity = getActivity();
            if (activity != null) {
                return activity.presenter.checkArea();
            }
            return false;
        }

        /**
         * Copies the text into area only while the field has focus. Programmatic setText calls,
         * such as adding the unit suffix while the field is unfocused, therefore never write the
         * suffixed text back into area.
         */
        @Override
        protected void onTextChanged(@Nullable CharSequence content) {
            ImproveInfoActivity activity = getActivity();
            if (activity != null && activity.areaEditText.isFocused()) {
                activity.area = content.toString();
            }
        }

        @Override
        protected void onError() {
            ImproveInfoActivity activity = getActivity();
            if (activity != null) {
                activity.showErrorPrompt(activity.getString(R.string.area_error_prompt));
            }
        }

        @Override
        protected void onPass() {
            ImproveInfoActivity activity = getActivity();
            if (activity != null) {
                activity.showNormalPrompt();
            }
        }

        @Override
        protected void onEditEmptyChanged() {

        }

        /**
         * length == 1 caps input at 4 characters, so at most 9999, and shows the bare number. Any
         * other value allows 10 characters so the unit suffix fits, and shows "120" as "120㎡".
         */
        @Override
        protected void OnEditLengthChanged(@TextLengthStyle int length) {
            final ImproveInfoActivity activity = getActivity();
            if (activity != null) {
                // 1: editing, show the bare number; otherwise append the unit
                if (length == 1) {
                    activity.areaEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    if (!TextUtils.isEmpty(activity.area)) {
                        activity.areaEditText.setText(activity.area);
                        // Moving the cursor is deferred until the new text has been applied, which
                        // places it after the last digit.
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
                        activity.areaEditText.setText(activity.area + "㎡");
                    }

                }
            }
        }
    }
}
