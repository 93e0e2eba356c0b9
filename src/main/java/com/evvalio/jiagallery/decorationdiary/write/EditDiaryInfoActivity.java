/*
 * Runs the form screen for creating or editing a decoration diary's title, area, house structure,
 * styles, city and budget, and sends it through a presenter that calls back the view methods
 * implemented here. Each text field shows its raw value while focused and a wrapped display form
 * such as "[ 85㎡ ]" once it loses focus. The getters title(), area() and budget() undo that
 * wrapping, so their result depends on focus. Every input change calls checkInputSubmit to enable
 * or disable the save button. Style and city come back from other activities through
 * onActivityResult, and house structure comes from a pop-up wheel.
 */
package com.evvalio.jiagallery.decorationdiary.write;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsavex.android.data.entity.diary.NewestDiaryListResponse;
import com.selsavex.android.data.entity.home.bean.BannerBean;
import com.selsavex.android.domain.diary.BannerPresenter;
import com.selsavex.android.domain.diary.EditDiaryInfoPresenter;
import com.selsavex.android.domain.diary.IBannerPresenter;
import com.selsavex.android.domain.diary.IEditDiaryInfoPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.diarylist.MyDiaryActivity;
import com.evvalio.jiagallery.location.JiaLocationManager;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.HousePopWindow;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that is both the edit-info view and the banner view, so both presenters push results
 * into it and read form values out of it.
 */
@NBSInstrumented
public class EditDiaryInfoActivity extends BaseActivity
        implements IEditDiaryInfoPresenter.IEditDiaryInfoView, IBannerPresenter.IBannerView {

    public NBSTraceUnit _nbs_trace;

    /**
     * Created in onCreate after all views and intent data are in place, and set to null in
     * onDestroy, so nothing may use it after destroy.
     */
    private IEditDiaryInfoPresenter presenter;
    /**
     * The title bar's right-hand button; its enabled state is recomputed by checkInputSubmit after
     * each change to a field that canSubmit reads.
     */
    private TextView btnSubmit;


    private View diaryTitle;
    private EditText titleEdit;
    private View diaryArea;
    private EditText areaEdit;
    private View diaryHouse;
    private TextView houseStructure;
    private HousePopWindow popWindow;

    private View diaryStyle;
    private TextView houseStyle;
    /**
     * Current style selection, shared by initData (prefill), onActivityResult (replace), labels
     * (upload text), canSubmit (must be non-empty) and the style picker, which receives it as its
     * starting selection.
     */
    private final ArrayList<StyleSelectActivity.Item> styles = new ArrayList<>(2);
    private TextView selectedCity;
    private EditText budgetEdit;
    private IBannerPresenter iBannerPresenter;
    private JiaSimpleDraweeView bannerView;
    private BannerClickListener bannerClickListener;


    @Override
    public void showFailedToast() {

    }

    /**
     * Intent extra keys written by getStartIntent and read back in initData; both sides must use
     * the same constants.
     */
    static final String DIARY_ID_KEY = "diary_id";
    static final String TITLE_KEY = "title";
    static final String AREA_KEY = "area";
    static final String HOUSE_STRUCTURE_KEY = "house_structure";
    static final String STYLE_KEY = "style";
    static final String HOUSE_TEXT_KEY = "house_txt";
    static final String CITY_KEY = "city";
    static final String BUDGET_KEY = "budget";


    /**
     * Zero means a new diary, so no "id" is sent; it is read from the intent in initData and may
     * be replaced by the id returned in submitSuccess.
     */
    private int diaryId = 0;
    /**
     * City name sent on submit; starts as the location manager's user city, then the intent's city
     * and later a picked city overwrite it.
     */
    private String mCity;

    /**
     * Builds the launch intent; without a full set of prefill values the activity opens as an
     * empty form.
     */
    public static Intent getStartIntent(Context context, int diaryId,
                                        String diaryTitle,
                                        String diaryArea,
                                        String diaryStyle,
                                        String houseStructureTxt,
                                        String[] structure,
                                        String city,
                                        String budget) {
        Intent intent = new Intent(context, EditDiaryInfoActivity.class);
        // All-or-nothing: if title, area, style or house text is empty, or the structure array is
        // not exactly four entries, no extras at all are added, not even city, budget or id.
        if (TextUtils.isEmpty(diaryTitle) || TextUtils.isEmpty(diaryArea) ||
                TextUtils.isEmpty(diaryStyle) || TextUtils.isEmpty(houseStructureTxt) ||
                structure == null || structure.length != 4) {
            return intent;
        }
        // A zero id is left out, which initData reads back as the default 0.
        if (diaryId != 0) {
            intent.putExtra(DIARY_ID_KEY, diaryId);
        }
        intent.putExtra(TITLE_KEY, diaryTitle);
        intent.putExtra(AREA_KEY, diaryArea);
        intent.putExtra(STYLE_KEY, diaryStyle);
        intent.putExtra(HOUSE_TEXT_KEY, houseStructureTxt);
        intent.putExtra(HOUSE_STRUCTURE_KEY, structure);
        intent.putExtra(CITY_KEY, city);
        intent.putExtra(BUDGET_KEY, budget);
        return intent;
    }

    /**
     * The init order matters: initTitleBar must run before initData because initData's setText
     * calls fire the text watchers, which call checkInputSubmit and need btnSubmit and every field
     * that canSubmit reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_write_diary_info);
        // Puts focus on the main container before the fields exist, so no edit starts focused in
        // its raw, unwrapped mode.
        clearFocus();
        initTitleBar();
        initBanner();
        initTitleInputLine();
        initAreaInputLine();
        initHouseLine();
        initStyleLine();
        initCityLine();
        initBudgetLine();
        initData();
        presenter = new EditDiaryInfoPresenter();
        presenter.setView(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Hides nothing here; the banner view is only shown by setBanner once the presenter delivers
     * data, and the click listener is attached early so it can receive that banner later.
     */
    private void initBanner() {
        bannerView = findViewById(R.id.banner);
        bannerClickListener = new BannerClickListener();
        bannerView.setOnClickListener(bannerClickListener);
        iBannerPresenter = new BannerPresenter();
        iBannerPresenter.setBannerView(this);
        iBannerPresenter.getBanner();
    }

    /**
     * Detaches this activity from both presenters so their callbacks stop reaching it after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.setView(null);
        presenter = null;
        iBannerPresenter.setBannerView(null);
    }

    /**
     * Used when a save returns no positive id; opens the diary writer with the current id and
     * closes this form.
     */
    private void navigateToWriteDiary() {
        startActivity(WriteDiaryActivity.getStartIntent(this, diaryId, 0, null, null));
        finish();
    }

    /**
     * Used after a save that gives a positive id; shows the user's diary list and closes this
     * form.
     */
    public void navigateToMyDiary() {
        MyDiaryActivity.startMyDiaryActivity(this);
        finish();
    }

    /**
     * Only RESULT_OK is handled; a cancelled picker leaves the styles and city as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (SELECT_STYLE_REQUEST_CODE == requestCode) {
                // Cleared before the null checks, so a successful result with no data still
                // empties the selection and disables saving.
                styles.clear();
                if (data == null) {
                    onStyleSelectNull();
                    return;
                }
                ArrayList<StyleSelectActivity.Item> items =
                        data.getParcelableArrayListExtra(StyleSelectActivity.SELECT_ITEMS);
                if (items == null) {
                    onStyleSelectNull();
                    return;
                }
                styles.addAll(items);

                StringBuilder builder = new StringBuilder();
                // Each style title goes through the same format string, then the last character of
                // the joined text is cut before it is wrapped for display.
                for (int i = 0; i < styles.size(); i++) {
                    builder.append(getString(R.string.write_diary_info_style_format,
                            styles.get(i).title));
                }
                houseStyle.setTextColor(ContextCompat.getColor(this, R.color.light_green));
                houseStyle.setText(getString(R.string.input_result, builder.substring(0, builder.length() - 1)));
                checkInputSubmit();
            } else if (requestCode == 3000) {
                if (!TextUtils.isEmpty(data.getStringExtra("city"))) {
                    mCity = data.getStringExtra("city");
                    selectedCity.setTextColor(ContextCompat.getColor(this, R.color.light_green));
                    selectedCity.setText(getString(R.string.input_result, mCity));
                }
            }
        }
    }

    @Override
    public String getName() {
        return super.getName();
    }

    /**
     * While focused the field holds the raw text; otherwise it holds "[ text ]", so two characters
     * are cut from each end, e.g. "[ New flat ]" gives "New flat".
     */
    @Override
    public String title() {
        String text = titleEdit.getText().toString();
        if (titleEdit.hasFocus()) {
            return text;
        } else {
            return text.substring(2, text.length() - 2);
        }
    }

    /**
     * Unfocused area text ends in "㎡ ]", so three characters are cut from the end and two from the
     * start: "[ 85㎡ ]" gives "85".
     */
    @Override
    public String area() {
        String text = areaEdit.getText().toString();
        if (areaEdit.hasFocus()) {
            return text;
        } else {
            return text.substring(2, text.length() - 3);
        }
    }

    /**
     * Joins each style title with a trailing comma, appends the house pop-up's selected text, then
     * cuts the final character of the whole string.
     */
    @Override
    public String labels() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < styles.size(); i++) {
            builder.append(styles.get(i).title);
            builder.append(",");
        }
        builder.append(getPopWindow().getSelected());
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Same unwrapping rule as title(), but an empty field returns "" so the key is left out of the
     * upload.
     */
    @Override
    public String budget() {
        String text = budgetEdit.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            if (budgetEdit.hasFocus()) {
                return text;
            } else {
                return text.substring(2, text.length() - 2);
            }
        } else {
            return "";
        }
    }

    @Override
    public int diaryId() {
        return diaryId;
    }

    /**
     * Maps a null city to "" so callers can test with isEmpty alone.
     */
    @Override
    public String city() {
        if (!TextUtils.isEmpty(mCity)) {
            return mCity;
        }
        return "";
    }

    /**
     * The dialog is the one shown by submitClickListener; a returned diary's id replaces the
     * stored one, and that id decides which screen comes next.
     */
    @Override
    public void submitSuccess(NewestDiaryListResponse.UserDiary userDiary) {
        getProgressDialog().dismiss();
        getToast().setText(getString(R.string.submit_success));
        if (userDiary != null) {
            diaryId = userDiary.getId();
        }
        if (diaryId > 0) {
            navigateToMyDiary();
        } else {
            navigateToWriteDiary();
        }
    }

    /**
     * Only closes the progress dialog and shows the failure text; the form stays as filled so the
     * user can try again.
     */
    @Override
    public void submitFailure() {
        getProgressDialog().dismiss();
        getToast().setText(getString(R.string.submit_failed));
    }

    /**
     * Each key is added only when its value is non-empty, so an edit sends just the fields that
     * hold text; "id" is sent only for a positive diaryId. Called after clearFocus in the submit
     * path, so the getters take their unfocused, unwrapping branch.
     */
    @Override
    public String getSubmitParamsJson() {
        HashMap<String, Object> params = new HashMap<>();
        if (diaryId > 0) {
            params.put("id", diaryId);
        }
        if (!TextUtils.isEmpty(app.getUserId_2())) {
            params.put("user_id", app.getUserId_2());
        }
        if (!TextUtils.isEmpty(title())) {
            params.put("title", title());
        }
        if (!TextUtils.isEmpty(area())) {
            params.put("area", area());
        }
        if (!TextUtils.isEmpty(labels())) {
            params.put("label_names", labels());
        }
        if (!TextUtils.isEmpty(city())) {
            params.put("city", city());
        }
        if (!TextUtils.isEmpty(budget())) {
            params.put("budget", budget());
        }
        return Util.objectToJson(params);
    }

    /**
     * Clears the style line and rechecks, which disables saving because styles is already empty
     * here.
     */
    void onStyleSelectNull() {
        houseStyle.setText("");
        checkInputSubmit();
    }

    /**
     * Request code for the style picker; onActivityResult compares against it.
     */
    static final int SELECT_STYLE_REQUEST_CODE = 1;

    /**
     * Fills the form from the launch intent in the wrapped, unfocused display form, since no field
     * is focused yet. Each setText here triggers that field's watcher and so checkInputSubmit.
     */
    private void initData() {
        Intent intent = getIntent();
        String diaryTitle = intent.getStringExtra(TITLE_KEY);
        // A title made only of spaces is treated as absent and the hint stays visible.
        if (!TextUtils.isEmpty(diaryTitle) && !TextUtils.isEmpty(diaryTitle.trim())) {
            titleEdit.setText(getString(R.string.input_result, diaryTitle.trim()));
        }

        String diaryArea = intent.getStringExtra(AREA_KEY);
        if (!TextUtils.isEmpty(diaryArea) && !TextUtils.isEmpty(diaryArea.trim())) {
            areaEdit.setText(getString(R.string.input_area, diaryArea.trim()));
        }

        String houseTxt = intent.getStringExtra(HOUSE_TEXT_KEY);
        if (!TextUtils.isEmpty(houseTxt) && !TextUtils.isEmpty(houseTxt.trim())) {
            houseStructure.setTextColor(ContextCompat.getColor(this, R.color.light_green));
            houseStructure.setText(getString(R.string.input_result, houseTxt));
        }
        String city = intent.getStringExtra(CITY_KEY);
        if (!TextUtils.isEmpty(city)) {
            mCity = city;
            selectedCity.setTextColor(ContextCompat.getColor(this, R.color.light_green));
            selectedCity.setText(getString(R.string.input_result, mCity));
        }

        // A budget of "0" counts as not set, so the field shows the hint instead of "[ 0 ]".
        String diaryBbudget = intent.getStringExtra(BUDGET_KEY);
        if (!TextUtils.isEmpty(diaryBbudget) && !diaryBbudget.equals("0")) {
            budgetEdit.setText(getString(R.string.input_result, diaryBbudget));
        }

        String diaryStyle = intent.getStringExtra(STYLE_KEY);
        if (!TextUtils.isEmpty(diaryStyle) && !TextUtils.isEmpty(diaryStyle.trim())) {
            houseStyle.setTextColor(ContextCompat.getColor(this, R.color.light_green));
            // Commas become U+3001 ideographic commas for display only; the list is still split on
            // plain commas below.
            houseStyle.setText(getString(R.string.input_result, diaryStyle.replace(",", "\u3001")));
            // Each incoming style name becomes an item whose index is its position in the style
            // string array; a name not in that array gets index -1 from indexOf.
            List<String> numbers = Arrays.asList(getResources().getStringArray(R.array.perfer_style));
            List<String> numList = Arrays.asList(diaryStyle.split(","));

            for (int i = 0; i < numList.size(); i++) {
                int selectIndex = numbers.indexOf(numList.get(i));
                StyleSelectActivity.Item item = new StyleSelectActivity.Item(selectIndex);
                item.title = numList.get(i);
                styles.add(item);
            }

        }

        // Each of the four structure strings is turned into its position in the matching
        // HousePopWindow.datas list so the wheel opens on the saved choice; a missing string gives
        // -1.
        String[] structure = intent.getStringArrayExtra(HOUSE_STRUCTURE_KEY);
        if (structure != null && structure.length == 4) {
            int[] current = new int[4];
            for (int i = 0; i < 4; i++) {
                current[i] = HousePopWindow.datas[i].indexOf(structure[i]);
            }
            getPopWindow().setWheel(current);
        }
        // Read last, after all views are filled; a missing extra gives 0, meaning a new diary.
        diaryId = intent.getIntExtra(DIARY_ID_KEY, 0);
    }

    /**
     * The style line opens StyleSelectActivity instead of taking typed input; the grey placeholder
     * is replaced in light green once a style is chosen.
     */
    private void initStyleLine() {
        diaryStyle = findViewById(R.id.diary_style);
        TextView diaryStyleTitle = diaryStyle.findViewById(R.id.title);
        diaryStyleTitle.setText(Html.fromHtml(getString(R.string.input_style_title)));
        houseStyle = diaryStyle.findViewById(R.id.msg);
        houseStyle.setTextColor(ContextCompat.getColor(this, R.color.txt_light_gray));
        houseStyle.setText(getString(R.string.input_result, getString(R.string.no_fill_in)));
        diaryStyle.setOnClickListener(diaryStyleClickListener);
    }

    InputFilter enterFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (!source.subSequence(start, end).equals("\n")) {
                return source.subSequence(start, end);
            } else
                return null;
        }
    };

    /**
     * The house line opens the structure wheel; onResultListener later swaps the grey placeholder
     * for the chosen text.
     */
    private void initHouseLine() {
        diaryHouse = findViewById(R.id.diary_house);
        TextView diaryHouseTitle = diaryHouse.findViewById(R.id.title);
        diaryHouseTitle.setText(Html.fromHtml(getString(R.string.input_house_title)));
        houseStructure = diaryHouse.findViewById(R.id.msg);
        houseStructure.setTextColor(ContextCompat.getColor(this, R.color.txt_light_gray));
        houseStructure.setText(getString(R.string.input_result, getString(R.string.no_fill_in)));
        diaryHouse.setOnClickListener(diaryHouseClickListener);
    }

    /**
     * Last edit that gained focus, used to hide the soft keyboard before a picker opens; null
     * until some edit has been focused.
     */
    private View focusView;

    /**
     * Digits only, with no sign and no decimal point, so the raw area is a whole number.
     */
    private void initAreaInputLine() {
        diaryArea = findViewById(R.id.diary_area);
        TextView areaTitle = diaryArea.findViewById(R.id.title);
        areaTitle.setText(Html.fromHtml(getString(R.string.input_area_title)));
        areaEdit = diaryArea.findViewById(R.id.edit);
        areaEdit.setHint(getString(R.string.input_result, getString(R.string.no_fill_in)));
        areaEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        areaEdit.setKeyListener(DigitsKeyListener.getInstance(false, false));
        areaEdit.setOnFocusChangeListener(areaOnFocusChangeListener);
        areaEdit.addTextChangedListener(areaWatcher);
        // Starts with the 9-character unfocused limit because initData may put the wrapped form
        // in, e.g. "[ 9999㎡ ]" is 2 + 4 + 3 = 9 characters.
        areaEdit.setFilters(new InputFilter[]{areaNoFocusLengthFilter});
        areaEdit.setSingleLine();
    }

    /**
     * Each unfocused limit is the focused limit plus the wrapper: title 20 + 4 = 24, area 4 + 5 =
     * 9, and budget up to "1234.567" (8 characters) + 4 = 12. Filters also apply to setText, which
     * is why each focus listener swaps filters before rewriting the text.
     */
    InputFilter titleFocusLengthFilter = new InputFilter.LengthFilter(20);
    InputFilter titleNoFocusLengthFilter = new InputFilter.LengthFilter(24);
    InputFilter areaNoFocusLengthFilter = new InputFilter.LengthFilter(9);
    InputFilter areaFocusLengthFilter = new InputFilter.LengthFilter(4);
    InputFilter budgetNoFocusLengthFilter = new InputFilter.LengthFilter(12);
    InputFilter budgetFocusLengthFilter = new DecimalDigitsInputFilter(4, 3);

    /**
     * getUserSelectCity is called twice; if it is empty the line shows the wrapped empty value in
     * grey and mCity stays empty.
     */
    private void initCityLine() {
        View diaryCity = findViewById(R.id.diary_city);
        TextView diaryCityTitle = diaryCity.findViewById(R.id.title);
        diaryCityTitle.setText(R.string.my_city);
        selectedCity = diaryCity.findViewById(R.id.msg);
        String userCity = JiaLocationManager.getInstance().getUserSelectCity(this);
        mCity = userCity;
        selectedCity.setTextColor(ContextCompat.getColor(this, TextUtils.isEmpty(userCity) ? R.color.txt_light_gray : R.color.light_green));
        selectedCity.setText(getString(R.string.input_result, JiaLocationManager.getInstance().getUserSelectCity(this)));
        selectedCity.setOnClickListener(citySelectClickListener);
    }

    /**
     * Like the area line, it begins with the wider unfocused limit so a wrapped prefill from
     * initData is not cut.
     */
    private void initBudgetLine() {
        View diaryBudget = findViewById(R.id.diary_budget);
        TextView diaryBudgetTitle = diaryBudget.findViewById(R.id.title);
        diaryBudgetTitle.setText(R.string.budget_item_title);
        budgetEdit = diaryBudget.findViewById(R.id.edit);
        budgetEdit.setHint(getString(R.string.input_result, getString(R.string.no_fill_in)));
        budgetEdit.setFilters(new InputFilter[]{budgetNoFocusLengthFilter});
        budgetEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        budgetEdit.addTextChangedListener(budgetWatcher);
        budgetEdit.setOnFocusChangeListener(budgetOnFocusChangeListener);
        budgetEdit.setSingleLine();
    }

    /**
     * Switches the title between edit and display modes. The filter is swapped first so setText
     * fits: on focus the 20-limit is in place before the raw text goes in, and on blur the
     * 24-limit is in place before "[ text ]" goes in.
     */
    View.OnFocusChangeListener titleOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            final EditText editText = titleEdit;
            if (hasFocus) {
                focusView = titleEdit;
                titleEdit.setGravity(Gravity.RIGHT);
                titleEdit.setFilters(new InputFilter[]{enterFilter, titleFocusLengthFilter});
                titleEdit.setHint("");
            } else {
                titleEdit.setFilters(new InputFilter[]{enterFilter, titleNoFocusLengthFilter});
                titleEdit.setHint(getString(R.string.input_result,
                        getString(R.string.no_fill_in)));
            }

            String text = String.valueOf(editText.getText());
            // A blank title is emptied on either focus change so the hint shows and the getters
            // never cut a short blank string.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                editText.setText("");
                return;
            }
            if (hasFocus) {
                editText.setText(text.substring(2, text.length() - 2));
                // The cursor move is posted so it runs after setText has finished, putting the
                // caret at the end of the unwrapped text.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.setSelection(editText.getText().length());
                    }
                });
            } else {
                // The text is trimmed before wrapping, so leading and trailing spaces are dropped
                // on blur.
                editText.setText(getString(R.string.input_result,
                        text.trim()));
                // A wrapped title that spans more than one line is left-aligned; a single line
                // stays right-aligned.
                if (editText.getLineCount() > 1) {
                    titleEdit.setGravity(Gravity.LEFT);
                } else {
                    titleEdit.setGravity(Gravity.RIGHT);
                }

            }

        }
    };

    /**
     * Same mode switch for area, with filter before setText. A blank field is left as is, and on
     * focus "[ 85㎡ ]" becomes "85".
     */
    View.OnFocusChangeListener areaOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {

            final EditText editText = areaEdit;
            String text = String.valueOf(editText.getText());
            if (hasFocus) {
                focusView = areaEdit;
                areaEdit.setFilters(new InputFilter[]{areaFocusLengthFilter});
                areaEdit.setHint("");
            } else {
                areaEdit.setFilters(new InputFilter[]{areaNoFocusLengthFilter});
                areaEdit.setHint(getString(R.string.input_result, getString(R.string.no_fill_in)));

            }
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                return;
            }
            if (hasFocus) {
                editText.setText(text.substring(2, text.length() - 3));
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.setSelection(editText.getText().length());
                    }
                });
            } else {
                // Wrapped through the area format, not trimmed, so the display gains its "㎡" unit.
                editText.setText(getString(R.string.input_area, text));
            }
        }
    };

    /**
     * Same mode switch for budget; on focus the decimal filter checks the unwrapped text, e.g. "[
     * 12.5 ]" becomes "12.5", which passes 4 integer and 3 decimal digits.
     */
    View.OnFocusChangeListener budgetOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {

            final EditText editText = budgetEdit;
            String text = String.valueOf(editText.getText());
            if (hasFocus) {
                focusView = budgetEdit;
                budgetEdit.setFilters(new InputFilter[]{budgetFocusLengthFilter});
                budgetEdit.setHint("");
            } else {
                budgetEdit.setFilters(new InputFilter[]{budgetNoFocusLengthFilter});
                budgetEdit.setHint(getString(R.string.input_result, getString(R.string.no_fill_in)));
            }
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                return;
            }
            if (hasFocus) {
                editText.setText(text.substring(2, text.length() - 2));
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        editText.setSelection(editText.getText().length());
                    }
                });
            } else {
                editText.setText(getString(R.string.input_result, text));

            }
        }
    };


    /**
     * Only afterTextChanged does anything: it re-aligns by line count and rechecks the save
     * button.
     */
    TextWatcher titleWatcher = new TextWatcher() {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Logs the new text on each change.
            Log.d(s + "Text changed");
            if (titleEdit.getLineCount() > 1) {
                titleEdit.setGravity(Gravity.LEFT);
            } else {
                titleEdit.setGravity(Gravity.RIGHT);
            }
            checkInputSubmit();
        }
    };

    /**
     * Rechecks the save button after each area edit, including the rewrites done by the focus
     * listener.
     */
    TextWatcher areaWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkInputSubmit();
        }
    };

    /**
     * Budget does not affect canSubmit, but the recheck keeps the button state fresh after any
     * edit.
     */
    TextWatcher budgetWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkInputSubmit();
        }
    };

    /**
     * clearFocus runs first so the focused edit's blur handler wraps its text, which is the form
     * the getters expect when the presenter reads the fields.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            clearFocus();
            getProgressDialog().show();
            presenter.submit();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    private void initTitleInputLine() {
        diaryTitle = findViewById(R.id.diary_title);
        TextView diaryTitleEditTxt = diaryTitle.findViewById(R.id.title);
        diaryTitleEditTxt.setText(Html.fromHtml(getString(R.string.input_title_title)));

        titleEdit = diaryTitle.findViewById(R.id.edit);
        titleEdit.setHint(getString(R.string.input_result, getString(R.string.no_fill_in)));
        titleEdit.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        titleEdit.setOnFocusChangeListener(titleOnFocusChangeListener);
        titleEdit.addTextChangedListener(titleWatcher);
        titleEdit.setFilters(new InputFilter[]{enterFilter, titleNoFocusLengthFilter});
    }

    /**
     * Single point that ties the save button to canSubmit; every listener that changes a checked
     * field calls it.
     */
    void checkInputSubmit() {
        btnSubmit.setEnabled(canSubmit());
    }

    /**
     * Needs a non-blank title and area, house text and at least one style. Both raw and wrapped
     * forms are accepted because this runs while a field is focused and while it is not.
     */
    boolean canSubmit() {
        if (TextUtils.isEmpty(titleEdit.getText()) ||
                TextUtils.isEmpty(titleEdit.getText().toString().trim()) ||
                TextUtils.isEmpty(areaEdit.getText()) ||
                TextUtils.isEmpty(areaEdit.getText().toString().trim()) ||
                TextUtils.isEmpty(houseStructure.getText()) ||
                styles.size() == 0) {
            return false;
        }
        String num = areaEdit.getText().toString();
        String content = titleEdit.getText().toString();
        // Area must be 1 to 9999 with no leading zero: "85" and "[ 85㎡ ]" pass, while "0", "012"
        // and "10000" fail.
        if (!num.matches("^[1-9]\\d{0,3}$") && !num.matches("^\\[ [1-9]\\d{0,3}㎡ \\]$")) {
            return false;
        }
        // Title must be 1 to 20 characters on one line, raw or inside "[ " and " ]"; a
        // 21-character title fails.
        if (!content.matches("^.{1,20}$") && !content.matches("^\\[ .{1,20} \\]$")) {
            return false;
        }
        return true;
    }

    /**
     * Moves focus to the main container so any focused edit receives its blur event and switches
     * to the wrapped form.
     */
    void clearFocus() {
        findViewById(R.id.main_container).requestFocus();
    }

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * btn_right is looked up twice; both lookups give the same button, which becomes the save
     * button.
     */
    private void initTitleBar() {
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(backListener);
        TextView titleTxt = findViewById(R.id.txt_title);
        titleTxt.setText(R.string.write_diary_info_title);
        TextView submitBtn = findViewById(R.id.btn_right);
        submitBtn.setText(R.string.save);
        btnSubmit = findViewById(R.id.btn_right);
        btnSubmit.setOnClickListener(submitClickListener);
    }

    /**
     * Created on first use, so initData's setWheel and labels() both create it when needed; the
     * result listener is attached once at creation.
     */
    public HousePopWindow getPopWindow() {
        if (popWindow == null) {
            popWindow = new HousePopWindow(this);
            popWindow.setResultListener(onResultListener);
        }
        return popWindow;
    }

    /**
     * Hides the keyboard for the last focused edit, moves focus off it so it wraps its text, then
     * shows the structure wheel at the bottom of the screen.
     */
    View.OnClickListener diaryHouseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Util.hideSoftInput(focusView);
            clearFocus();
            getPopWindow().showAtLocation(v, Gravity.BOTTOM, 0, 0);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Passes the current selection so the picker opens with those styles checked; its result
     * returns through SELECT_STYLE_REQUEST_CODE.
     */
    View.OnClickListener diaryStyleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            clearFocus();
            Util.hideSoftInput(focusView);
            Intent intent = new Intent(v.getContext(), StyleSelectActivity.class);
            intent.putParcelableArrayListExtra(StyleSelectActivity.SELECT_ITEMS, styles);
            startActivityForResult(intent, SELECT_STYLE_REQUEST_CODE);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Opens the city picker under request code 3000; the chosen city arrives in onActivityResult.
     */
    View.OnClickListener citySelectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            clearFocus();
            Util.hideSoftInput(focusView);
            checkInputSubmit();
            startActivityForResult(CitySelectedActivity.getStartPageIntent(EditDiaryInfoActivity.this), 3000);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Called by the house pop-up with the chosen text; shows it wrapped in light green and
     * rechecks the save button.
     */
    HousePopWindow.OnResultListener onResultListener = new HousePopWindow.OnResultListener() {
        @Override
        public void onResult(String txt) {
            houseStructure.setTextColor(ContextCompat.getColor(EditDiaryInfoActivity.this, R.color.light_green));
            houseStructure.setText(getString(R.string.input_result, txt));
            checkInputSubmit();
        }
    };

    private ProgressDialog progressDialog;

    /**
     * Created once on first use and reused for each submit, so show and dismiss act on the same
     * dialog.
     */
    public ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        return progressDialog;
    }

    private PromptToast toast;

    /**
     * Lazily created, like the progress dialog, and reused for success and failure messages.
     */
    public PromptToast getToast() {
        if (toast == null) {
            toast = new PromptToast(this);
        }
        return toast;
    }

    /**
     * A null banner keeps the banner view hidden; otherwise the click listener gets the data
     * before the view is shown.
     */
    @Override
    public void setBanner(BannerBean data) {
        if (data == null) {
            return;
        }
        bannerClickListener.setBannerBean(data);
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setImageUrl(data.getBannerUrl());
    }

    /**
     * Fixed page id for this screen, returned for each instance.
     */
    @Override
    public String getPageId() {
        return "EditDiaryInfoPage";
    }

    /**
     * Reports the key press to the tracing instrumentation, then keeps the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The lifecycle overrides below only wrap the normal super call with the tracing
     * instrumentation's begin and end calls.
     */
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
     * 限制整数位数和小数位数的输入过滤器
     * <p>
     * 用法：
     * EditText editText = (EditText) findViewById(R.id.editText);
     * editText.setFilters(new InputFilter[]{
     * new DecimalDigitsInputFilter(5, 2)
     * });
     * <p>
     * 以上代码表示整数最大位数为5，小数最大位数为2
     */

    static class DecimalDigitsInputFilter implements InputFilter {

        /**
         * Digit count used when the constructor gets null for a side, giving an effectively
         * unlimited length.
         */
        private static final int DIGITS_BEFORE_ZERO_DEFAULT = 100;
        private static final int DIGITS_AFTER_ZERO_DEFAULT = 100;

        /**
         * Built once in the constructor; it matches an optional minus sign, up to
         * mDigitsBeforeZero digits and an optional point with up to mDigitsAfterZero digits, and
         * it also matches the empty string.
         */
        private Pattern mPattern;

        private int mDigitsBeforeZero;
        private int mDigitsAfterZero;

        public DecimalDigitsInputFilter(Integer digitsBeforeZero, Integer digitsAfterZero) {
            this.mDigitsBeforeZero = (digitsBeforeZero != null ? digitsBeforeZero : DIGITS_BEFORE_ZERO_DEFAULT);
            this.mDigitsAfterZero = (digitsAfterZero != null ? digitsAfterZero : DIGITS_AFTER_ZERO_DEFAULT);
            // With (4, 3), "1234.567" matches while "12345" and "1.2345" do not.
            mPattern = Pattern.compile("-?[0-9]{0," + (mDigitsBeforeZero) + "}+((\\.[0-9]{0," + (mDigitsAfterZero) + "})?)||(\\.)?");
        }

        /**
         * Checks the whole text as it would be after the edit, not just the typed characters.
         */
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.subSequence(start, end).toString();
            // Rebuilds the resulting text: the kept prefix, the new characters, then the kept
            // suffix. Typing "5" at the end of "1234" gives "12345".
            String destText = dest.subSequence(0, dstart).toString() + sourceText + dest.subSequence(dend, dest.length()).toString();
            Matcher matcher = mPattern.matcher(destText);
            // A lone "." is refused even though the pattern allows it.
            if ((destText.substring(0).equals(".")) || !matcher.matches()) {
                // A refused insertion is replaced by nothing, so the typed characters are dropped.
                if (!TextUtils.isEmpty(source)) {
                    return "";
                } else {
                    // A refused deletion returns the span it would remove, so that text is put
                    // back and the deletion is undone.
                    return dest.subSequence(dstart, dend);
                }
            }
            // Null accepts the edit unchanged.
            return null;
        }
    }
}
