/*
 * Runs the form for a diary's cover: the cover image, title, floor area, style, city, budget and
 * house type. onCreate reads the diary id and creates the presenter. onViewCreated wires each row,
 * then asks the presenter for the saved cover (id present) or for user info (new diary), and the
 * answer comes back through setCoverInfo or setUserInfo. Those callbacks fill the fields, copy
 * them into the original* snapshots, and let setDiaryCoverInfo push them into the views. Later
 * edits from dialogs, activity results and EventBus events change only the fields. hasChanged,
 * isFillIn and uploadCoverImage read those fields.
 */
package com.evvalio.jiagallery.diary.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsavex.android.data.entity.city.GeocodeBean;
import com.selsavex.android.data.entity.mine.UserInfoResult;
import com.selsavex.android.data.entity.new_diary.DiaryCoverBean;
import com.selsavex.android.domain.newdiary.CoverEditPresenter;
import com.selsavex.android.domain.newdiary.ICoverEditPresenter;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.BaseFragment;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.events.ReleaseStyleEvent;
import com.evvalio.jiagallery.diary.events.UploadImageEvent;
import com.evvalio.jiagallery.inputline.InfoInputLine;
import com.evvalio.jiagallery.inputline.InfoValidator;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.other.CitySelectedActivity;
import com.evvalio.jiagallery.utils.KeyboardStatusDetector;
import com.evvalio.jiagallery.utils.SharePreferenceUtil;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ArrayWheelPicker;
import com.evvalio.jiagallery.widget.HousePopWindow;
import com.evvalio.jiagallery.widget.MenuEditableItem;
import com.evvalio.jiagallery.widget.MenuItem;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class DiaryCoverEditFragment extends BaseFragment implements View.OnClickListener, KeyboardStatusDetector.KeyboardVisibilityListener, ICoverEditPresenter.ICoverEditView {
    /**
     * Argument key: newInstance stores the diary id under it, and onCreate reads it back with ""
     * as the default.
     */
    private static final String EXTRA_ID = "extra_id";
    private ICoverEditPresenter presenter;
    /**
     * Matched in onActivityResult but does nothing there; style choices arrive as
     * ReleaseStyleEvent through onEvent instead.
     */
    private static final int REQ_SEL_STYLE = 2002;
    /**
     * Request code for the cover picker, whose result carries the chosen file path under
     * "clip_path".
     */
    private static final int REQ_PICK_IMG = 2003;
    private EditText titleEdit, areaEditText;
    private String id;
    private TextView styleText, cityText, budgetText, typeText;
    /**
     * Current form values, read by the presenter getters and compared in hasChanged; area holds
     * the bare number, without the "㎡" suffix shown on screen.
     */
    private String title, style, city, budget, type, area;
    /**
     * Static, so it is shared by every instance: onViewCreated resets it to "", setTemplate sets
     * it from outside, and setCoverInfo loads it from the saved cover.
     */
    public static String templateName;
    /**
     * Selected style items. dealStyleList rebuilds this list from the style text before the picker
     * opens, and onEvent replaces it with the picker's result.
     */
    private ArrayList<ReleaseStyleFragment.Item> styleList;
    /**
     * House type parts kept apart, so getHouseType and getLabelsName can join them with commas
     * while type holds them joined with no separator.
     */
    private String[] types;
    private JiaSimpleDraweeView coverImage;
    private ArrayWheelPicker budgetSheet;
    private HousePopWindow houseSheet;
    /**
     * Starting wheel positions, applied only once, when the house sheet is first built.
     */
    private int[] housePosition = new int[]{1, 1, 1, 1};
    private TextView editBtn;
    private LinearLayout mInitLayout;

    /**
     * Empty until a cover is known. It then holds either an http URL of a saved image or a local
     * file path from the picker, and a successful upload replaces a local path with the uploaded
     * URL.
     */
    private String coverImagePath = "";//第一次打开图片
    private FrameLayout flCover;

    /**
     * The id travels in the arguments, so onCreate can read it back from them.
     */
    public static DiaryCoverEditFragment newInstance(String id) {
        Bundle args = new Bundle();
        DiaryCoverEditFragment fragment = new DiaryCoverEditFragment();
        args.putString(EXTRA_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onCreate reassigns id from the arguments, so a value set here before onCreate runs is
     * replaced.
     */
    public void setDiaryId(String diaryId) {
        id = diaryId;
    }

    /**
     * Release status from the presenter; values 1 and 2 force the cover frame to show whatever the
     * id is.
     */
    private int status;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host activity does not implement OnStatusChangeListener, the exception is printed
        // and listener stays null.
        try {
            listener = (OnStatusChangeListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    private OnStatusChangeListener listener;

    /**
     * Lets the host learn the status of a loaded cover; setCoverInfo calls it with the bean's
     * status.
     */
    public interface OnStatusChangeListener {
        void onChanged(int status);
    }

    /**
     * Shows either the cover frame or the plain image. Example: status 0 with an empty id shows
     * imgCover; status 0 with a non-empty id, or status 1 or 2, shows flCover.
     */
    private void statusChangeShow() {
        if (status == 1 || status == 2) {
            flCover.setVisibility(View.VISIBLE);
            imgCover.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(id)) {
                flCover.setVisibility(View.VISIBLE);
                imgCover.setVisibility(View.GONE);
            } else {
                flCover.setVisibility(View.GONE);
                imgCover.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each return to the foreground, so a status set through setReleaseStatus is
        // reflected.
        statusChangeShow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With "" as the default, the TextUtils.isEmpty checks treat a missing id as a new diary.
        id = getArguments().getString(EXTRA_ID, "");
        // Paired with the unregister call in onDestroy; the subscription delivers style picks to
        // onEvent.
        EventBus.getDefault().register(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getActivity());
        // The stored geocode is read once here; setUserInfo later takes the default city from it.
        mGeocode = mSharePreferenceUtil.getGeocode();
        presenter = new CoverEditPresenter(this);
        track.onPageCreate("page_diary_info_post");
        // For a new diary, the title defaults to a string formatted from the user's nickname.
        // originalTitle gets the same value, so the default does not count as a change.
        if (TextUtils.isEmpty(id)) {
            title = String.format("%s的家", app.getUserInfo().nickname);
            originalTitle = title;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diary_cover_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the keyboard hides, onVisibilityChanged clears focus from the edit fields.
        registerKeyboardListener(view);
        // Clears the shared template name each time the view is built.
        templateName = "";
        coverImage = (JiaSimpleDraweeView) view.findViewById(R.id.cover_image);
        editBtn = (TextView) view.findViewById(R.id.text_view);
        imgCover = (ImageView) view.findViewById(R.id.img_cover);
        flCover = (FrameLayout) view.findViewById(R.id.fl_cover);
        mInitLayout = (LinearLayout) view.findViewById(R.id.linear_layout);
        editBtn.setOnClickListener(this);
        titleEdit = (EditText) view.findViewById(R.id.title_edit);
        titleEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Keeps title in step with every edit, so the getters and hasChanged see typed text
        // without reading the view.
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                title = s.toString();
            }
        });
        // These must run before setDiaryCoverInfo, which writes into the text views they assign.
        initAreaItem(view);
        initStyleItem(view);
        initCityItem(view);
        initBudgetItem(view);
        initTypeItem(view);

        if (!TextUtils.isEmpty(id)) {
            getDiaryCoverInfo();
        } else {
            //没有id去获取个人信息填充表单
            if (!hasCreate) {
                hasCreate = true;
                presenter.getUserInfo();
            } else {
                setDiaryCoverInfo();
            }

        }
        // The id is known by now, so the right cover view can be chosen.
        statusChangeShow();
    }

    public void getDiaryCoverInfo() {
        presenter.getCoverInfo();
    }

    private void setDiaryCoverInfo() {
        if (!TextUtils.isEmpty(coverImagePath)) {
            if (coverImagePath.startsWith("http")) {
                coverImage.setImageUrl(coverImagePath);
            } else {
                coverImage.setImageUrl("file:///" + coverImagePath);
            }
            // Snapshots the shown cover, so hasChanged reports only a later pick.
            originalCoverImagePath = coverImagePath;
            editBtn.setVisibility(View.VISIBLE);
            mInitLayout.setVisibility(View.GONE);
        } else {
            // With no cover yet, tapping the image itself opens the picker through onClick.
            coverImage.setClickable(true);
            coverImage.setOnClickListener(this);
        }

        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
            // Places the cursor after the last character of the title.
            titleEdit.setSelection(title.length());
        }
        if (!TextUtils.isEmpty(area)) {
            // The field stores the bare number but shows the unit; for example, area "90" shows as
            // "90㎡".
            areaEditText.setText(area + "㎡");
        }
        if (!TextUtils.isEmpty(style)) {
            styleText.setText(style);
        }
        if (!TextUtils.isEmpty(city)) {
            cityText.setText(city);
        }
        if (!TextUtils.isEmpty(budget)) {
            budgetText.setText(budget);
        }
        if (!TextUtils.isEmpty(type)) {
            typeText.setText(type);
        }
    }

    /**
     * The detector reports keyboard visibility back to onVisibilityChanged.
     */
    private void registerKeyboardListener(View view) {
        KeyboardStatusDetector detector = new KeyboardStatusDetector();
        detector.registerView(view).setVisibilityListener(this);
    }

    private void initAreaItem(View view) {
        MenuEditableItem areaItem = (MenuEditableItem) view.findViewById(R.id.item_area);
        areaEditText = areaItem.getRightView();
        areaEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Only digits can be typed, so area holds a plain number.
        areaEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        InfoInputLine inputLine = new InfoInputLine(areaEditText, new AreaValidator(this));
    }

    /**
     * Static class holding a weak reference, so the validator does not hold the fragment strongly.
     * Every callback checks getFragment for null before touching it.
     */
    static class AreaValidator extends InfoValidator {

        WeakReference<DiaryCoverEditFragment> mWeakReference;

        public AreaValidator(DiaryCoverEditFragment fragment) {
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        protected boolean isValid() {
            // Counts as valid only while the fragment can still be reached; the text itself is not
            // checked.
            return getFragment() != null;
        }

        private DiaryCoverEditFragment getFragment() {
            if (mWeakReference != null) {
                return mWeakReference.get();
            }
            return null;
        }

        @Override
        protected void onEditEmptyChanged() {
        }

        @Override
        protected void onTextChanged(@Nullable CharSequence s) {
            DiaryCoverEditFragment fragment = getFragment();
            // Text set while the field is not focused, such as the "㎡" display written by
            // setDiaryCoverInfo, is ignored, so area keeps the bare number.
            if (fragment != null && fragment.areaEditText.isFocused()) {
                fragment.area = s.toString();
            }
        }

        @Override
        protected void onPass() {
        }

        @Override
        protected void onError() {
        }

        @Override
        protected void OnEditLengthChanged(@TextLengthStyle int style) {
            //更换长度
            DiaryCoverEditFragment fragment = getFragment();
            if (fragment != null) {
                // The short style edits the bare number, limited to 4 characters (at most "9999").
                // Any other style allows 10 characters so the number plus "㎡" fits.
                if (style == TextLengthStyle.SHORT) {
                    fragment.areaEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                    if (!TextUtils.isEmpty(fragment.area)) {
                        fragment.areaEditText.setText(fragment.area);
                        // Posted to the view's queue, so the cursor moves after this setText has
                        // been handled.
                        fragment.areaEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.areaEditText.setSelection(fragment.areaEditText.getText().length());
                            }
                        });
                    }

                } else {
                    fragment.areaEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    if (!TextUtils.isEmpty(fragment.area)) {
                        // Shows the stored number with its unit; "90" becomes "90㎡".
                        fragment.areaEditText.setText(fragment.area + "㎡");
                    }

                }
            }
        }
    }

    private void initStyleItem(View view) {
        // The style picker is also opened with 3, in onClick.
        styleList = new ArrayList<>(3);
        MenuItem styleItem = (MenuItem) view.findViewById(R.id.item_style);
        styleText = styleItem.getRightView();
        styleItem.setOnClickListener(this);
    }

    /**
     * Static setter for the shared template name, which getTemplateName and hasChanged read.
     */
    public static void setTemplate(String template) {
        templateName = template;
    }

    private void initCityItem(View view) {
        MenuItem cityItem = (MenuItem) view.findViewById(R.id.item_city);
        cityText = cityItem.getRightView();
        cityItem.setOnClickListener(this);
    }

    private void initBudgetItem(View view) {
        MenuItem budgetItem = (MenuItem) view.findViewById(R.id.item_budget);
        budgetText = budgetItem.getRightView();
        budgetItem.setOnClickListener(this);
    }

    private void initTypeItem(View view) {
        MenuItem typeItem = (MenuItem) view.findViewById(R.id.item_type);
        typeText = typeItem.getRightView();
        typeItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_style: {
                // Rebuilds the selection from the shown text, so the picker opens with the current
                // styles marked.
                dealStyleList();
                ReleaseStyleFragment fragment = ReleaseStyleFragment.newInstance(3, styleList);
                fragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "style");
            }
            break;
            case R.id.item_city:
                // The literal 3000 is the request code that onActivityResult matches for the city
                // result.
                startActivityForResult(CitySelectedActivity.getStartPageIntent(getContext()), 3000);
                break;
            case R.id.item_budget:
                showBudgetSheet();
                break;
            case R.id.item_type:
                showHouseSheet();
                break;
            case R.id.text_view:
            case R.id.cover_image: {
                // Hides the keyboard, then passes the cover view's width-to-height ratio and the
                // current path to the picker.
                Util.hideSoftInput(v);
                String getCoverImagePath;
                getCoverImagePath = coverImagePath;
                startActivityForResult(CoverImagePickActivity.getStartIntent(getContext(), getViewAspectRatio(coverImage), getCoverImagePath), REQ_PICK_IMG);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds the sheet once and reuses it. The picked position is mapped back into budget_array,
     * so the stored budget is the array's own string.
     */
    private void showBudgetSheet() {
        if (budgetSheet == null) {
            budgetSheet = new ArrayWheelPicker(getContext());
            budgetSheet.setItemSelectedListener(new ArrayWheelPicker.OnItemSelectedListener() {
                @Override
                public void OnItemSelected(String item, int position) {
                    DiaryCoverEditFragment.this.budget = getResources().getStringArray(R.array.budget_array)[position];
                    budgetText.setText(DiaryCoverEditFragment.this.budget);
                }
            });
            budgetSheet.setDataArrays(getResources().getStringArray(R.array.budget_array));
        }
        budgetSheet.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    private void showHouseSheet() {
        if (houseSheet == null) {
            houseSheet = new HousePopWindow(getContext());
            // A space separator turns a result such as "A B C" into types {A, B, C}, and type
            // becomes "ABC".
            houseSheet.setSeparator(" ");
            houseSheet.setResultListener(new HousePopWindow.OnResultListener() {
                @Override
                public void onResult(String result) {
                    // An empty result leaves the earlier house type in place.
                    if (!TextUtils.isEmpty(result)) {
                        types = result.split(" ");
                        DiaryCoverEditFragment.this.type = result.replace(" ", "");
                        typeText.setText(DiaryCoverEditFragment.this.type);
                    }
                }
            });
            houseSheet.setWheel(housePosition);
        }
        houseSheet.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Hiding the keyboard moves focus off the edit fields.
        if (!visible) {
            clearFocus();
        }
    }

    /**
     * 主动取消edit的焦点
     */
    private void clearFocus() {
        Util.hideSoftInput(getActivity().getCurrentFocus());
        // Focus goes to the fragment's root view, so neither edit field keeps it.
        getView().requestFocus();
    }

    /**
     * Takes every object posted on the bus and acts only on ReleaseStyleEvent. A null or empty
     * selection is ignored, so the current style stays.
     */
    @Subscribe
    public void onEvent(Object object) {
        if (object instanceof ReleaseStyleEvent) {
            List<ReleaseStyleFragment.Item> items = ((ReleaseStyleEvent) object).getItems();
            if (items == null || items.isEmpty()) {
                return;
            }

            styleList.clear();
            styleList.addAll(items);
            updateStyle();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results go straight to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3000:
                    String city = data.getStringExtra("city");
                    if (!TextUtils.isEmpty(city)) {
                        // An empty city in the result leaves the current city unchanged.
                        updateCity(city);
                    }
                    break;
                case REQ_SEL_STYLE:
                    break;
                case REQ_PICK_IMG:
                    //避免没有点击空间传图片
                    if (editBtn.getVisibility() == View.GONE) {
                        coverImage.setClickable(false);
                        editBtn.setVisibility(View.VISIBLE);
                        mInitLayout.setVisibility(View.GONE);
                    }
                    // The path is replaced only when the result carries a non-empty "clip_path";
                    // otherwise the previous image stays.
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("clip_path"))) {
                        coverImagePath = data.getStringExtra("clip_path");
                        coverImage.setImageUrl("file:///" + coverImagePath);
                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Splits the shown style text on commas and maps each title to a fresh item from getItems,
     * dropping titles that match none. Empty text splits into one empty piece, which matches
     * nothing, so styleList ends up empty. Example: "A,B" where only A is a known title gives a
     * list holding A's item.
     */
    private void dealStyleList() {
        styleList.clear();
        String tmpStr = styleText.getText().toString().trim();
        String[] res = tmpStr.split(",");
        if (res.length <= 0) return;
        ArrayList<ReleaseStyleFragment.Item> styleItemArray = getItems();
        for (int i = 0; i < res.length; i++) {
            String currStr = res[i];
            for (ReleaseStyleFragment.Item item : styleItemArray) {
                if (currStr.equals(item.getTitle())) {
                    styleList.add(item);
                    break;
                }
            }
        }
    }

    /**
     * Joins the selected titles with commas; items titled A and B give "A,B", the same format that
     * setCoverInfo produces.
     */
    private void updateStyle() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < styleList.size(); i++) {
            sb.append(styleList.get(i).getTitle());
            if (i != styleList.size() - 1)
                sb.append(",");
        }

        style = sb.toString();
        styleText.setText(style);
    }

    private void updateCity(String city) {
        this.city = city;
        cityText.setText(this.city);
    }

    /**
     * Requires the cover and all six text fields to be non-empty; isBaseFillIn below checks the
     * same fields without the cover.
     */
    public boolean isFillIn() {
        return !TextUtils.isEmpty(coverImagePath) &&
                !TextUtils.isEmpty(title) &&
                !TextUtils.isEmpty(area) &&
                !TextUtils.isEmpty(style) &&
                !TextUtils.isEmpty(city) &&
                !TextUtils.isEmpty(budget) &&
                !TextUtils.isEmpty(type);
    }

    /*去掉封面和模板的限制*/
    public boolean isBaseFillIn() {
        return !TextUtils.isEmpty(title) &&
                !TextUtils.isEmpty(area) &&
                !TextUtils.isEmpty(style) &&
                !TextUtils.isEmpty(city) &&
                !TextUtils.isEmpty(budget) &&
                !TextUtils.isEmpty(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clean();
        presenter = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getCoverUrl() {
        return coverImagePath;
    }

    @Override
    public String getArea() {
        return area;
    }

    @Override
    public String getStyle() {
        return style;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getBudget() {
        return budget;
    }

    @Override
    public String getHouseType() {
        // Returns the parts joined with commas when they are known, otherwise the joined type.
        // Example: types {A, B} gives "A,B", while type holds "AB".
        if (types != null) {
            return TextUtils.join(",", types);
        }
        return type;
    }

    @Override
    public String getTemplateName() {
        return templateName;
    }

    @Override
    public String getLabelsName() {
        // Joins style, then the house type parts (or type when no parts exist), then budget, with
        // commas and skipping empty ones. Example: style "S", types {A, B} and budget "X" give
        // "S,A,B,X"; with an empty style the result is "A,B,X".
        StringBuilder labels = new StringBuilder();
        if (!TextUtils.isEmpty(style)) {
            labels.append(style);
        }
        if (types != null && types.length > 0) {
            if (labels.length() > 0)
                labels.append(",");
            labels.append(TextUtils.join(",", types));
        } else if (type != null && !TextUtils.isEmpty(type)) {
            if (labels.length() > 0)
                labels.append(",");
            labels.append(type);
        }
        if (!TextUtils.isEmpty(budget)) {
            if (labels.length() > 0)
                labels.append(",");
            labels.append(budget);
        }
        return labels.toString();
    }

    @Override
    public String getUserId() {
        return app.getUserId_2();
    }

    @Override
    public int getOriginalStatus() {
        // Returns 2 until setCoverInfo stores the loaded status.
        return originalStatus;
    }

    @Override
    public void setReleaseStatus(int status) {
        this.status = status;
    }

    @Override
    public int getReleaseStatus() {
        return status;
    }

    @Override
    public void setUserInfo(UserInfoResult result) {
        // Fills default values for a new diary and mirrors each into its original* snapshot, so
        // the defaults alone do not count as changes. The city comes from the stored geocode; the
        // area, style, budget and house type are fixed literals.
        statusChangeShow();
        area = "90";
        originalArea = area;
        style = "现代";
        originalStyle = style;
        // Adds the default style as a selected item with index 2, the same index as the third
        // entry in getItems.
        ReleaseStyleFragment.Item mItem = new ReleaseStyleFragment.Item(-1, "现代", true, 2);
        styleList.add(mItem);
        city = mGeocode.getCityName();
        originalCity = city;
        budget = "30万以上";
        originalBudget = budget;
        // The parts are split on commas, while type is the same text with the commas removed.
        types = "2室,1厅,1厨,1卫".split(",");
        type = "2室,1厅,1厨,1卫".replaceAll(",", "");
        originalType = type;
        setDiaryCoverInfo();
    }

    @Override
    public void showProgress() {
        // A callback that arrives after detach has no activity, so it is skipped; the host must be
        // a BaseActivity.
        if (isAdded()) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    /**
     * Builds a fresh list of the seven known styles on each call, none selected, numbered 0 to 6;
     * dealStyleList matches the shown titles against it.
     */
    ArrayList<ReleaseStyleFragment.Item> getItems() {
        ArrayList<ReleaseStyleFragment.Item> items = new ArrayList<>();
        items.add(new ReleaseStyleFragment.Item(R.drawable.style_oushi,
                getString(R.string.perfer_style_oushi), false, 0));
        items.add(new ReleaseStyleFragment.Item(R.drawable.style_tianyuan,
                getString(R.string.perfer_style_tianyuan), false, 1));
        items.add(new ReleaseStyleFragment.Item(R.drawable.style_xiandai,
                getString(R.string.perfer_style_xiandai), false, 2));
        items.add(new ReleaseStyleFragment.Item(R.drawable.style_zhongshi,
                getString(R.string.perfer_style_zhongshi), false, 3));
        items.add(new ReleaseStyleFragment.Item(R.drawable.style_dizhonghai,
                getString(R.string.perfer_style_dizhonghai), false, 4));
        items.add(new ReleaseStyleFragment.Item(R.drawable.style_yijia,
                getString(R.string.perfer_style_yijia), false, 5));
        items.add(new ReleaseStyleFragment.Item(R.drawable.style_meishi,
                getString(R.string.perfer_style_meishi), false, 6));
        return items;
    }

    @Override
    public void hideProgress() {
        if (isAdded()) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void showFailedToast() {
        // A failure only refreshes which cover view is shown.
        statusChangeShow();
    }

    @Override
    public String getDiaryId() {
        return id;
    }

    private boolean hasCreate = false;
    private SharePreferenceUtil mSharePreferenceUtil;
    private GeocodeBean mGeocode;

    /**
     * Copies a loaded cover into the fields and the original* snapshots. The area drops "㎡", and
     * spaces in the style become commas, so "A B" becomes "A,B".
     */
    @Override
    public void setCoverInfo(DiaryCoverBean bean) {
        coverImagePath = bean.getCoverUrl();
        originalCoverImagePath = coverImagePath;
        title = bean.getTitle();
        originalTitle = title;
        area = bean.getArea().replace("㎡", "");
        originalArea = area;
        style = bean.getStyle().replaceAll(" ", ",");
        originalStyle = style;
        city = bean.getCity();
        originalCity = city;
        budget = bean.getBudget();
        originalBudget = budget;
        templateName = bean.getTemplateName();
        originalTemplateName = templateName;
        // A house type such as "A,B" or "A B" gives types {A, B} and type "AB". A value with
        // neither separator is kept as type, and types keeps its earlier value.
        if (bean.getHouseType() != null && !bean.getHouseType().isEmpty()) {
            if (bean.getHouseType().contains(",")) {
                types = bean.getHouseType().split(",");
            } else if (bean.getHouseType().contains(" ")) {
                types = bean.getHouseType().split(" ");
            }
            if (types != null) {
                type = TextUtils.join("", types);
            } else {
                type = bean.getHouseType();
            }
            originalType = type;
        }
        originalStatus = bean.getStatus();
        // Tells the host the loaded status, then fills the views.
        listener.onChanged(bean.getStatus());
        setDiaryCoverInfo();
    }

    public float getViewAspectRatio(View v) {
        // Float division: before layout both sizes are 0, so the result is NaN.
        return (float) v.getWidth() / (float) v.getHeight();
    }

    /**
     * Reports the outcome only through an UploadImageEvent. An empty path or an http path (an
     * image already on the server) succeeds at once. A local path is uploaded, and the first
     * returned fileUrl replaces it.
     */
    public void uploadCoverImage() {
        if (!TextUtils.isEmpty(coverImagePath)) {
            if (coverImagePath.startsWith("http")) {
                //http开头说明没有编辑图片
                EventBus.getDefault().post(new UploadImageEvent(UploadImageEvent.STATUS_SUCCESS));
            } else {
                showProgress();
                RequestUtil.UpLoadImage(coverImagePath, new CallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ImageModelResult result = (ImageModelResult) o;
                        // A missing or empty result list counts as a failed upload.
                        if (result != null && result.result != null && result.result.size() > 0) {
                            String imgUrl = result.result.get(0).fileUrl;
                            coverImagePath = imgUrl;
                            EventBus.getDefault().post(new UploadImageEvent(UploadImageEvent.STATUS_SUCCESS));
                        } else {
                            EventBus.getDefault().post(new UploadImageEvent(UploadImageEvent.STATUS_FAIL));
                        }
                    }

                    @Override
                    public void onFailed(Object o) {
                        hideProgress();
                        EventBus.getDefault().post(new UploadImageEvent(UploadImageEvent.STATUS_FAIL));
                    }
                });
            }
        } else {
            EventBus.getDefault().post(new UploadImageEvent(UploadImageEvent.STATUS_SUCCESS));
        }
    }

    /**
     * Snapshots taken when data is loaded or defaulted, and compared in hasChanged; they start as
     * "".
     */
    private String originalTitle = "";
    private String originalArea = "";
    private String originalStyle = "";
    private String originalCity = "";
    private String originalBudget = "";
    private String originalType = "";
    private String originalTemplateName = "";
    private ImageView imgCover;

    /*判断图片是不是改变*/
    private String originalCoverImagePath = "";

    /*判断是否有改变*/
    public boolean hasChanged() {

        if (!originalCoverImagePath.equals(coverImagePath)) {
            return true;
        }
        if (!originalTitle.equals(title)) {
            return true;
        }

        if (!originalArea.equals(area)) {
            return true;
        }

        if (!originalBudget.equals(budget)) {
            return true;
        }

        if (!originalType.equals(type)) {
            return true;
        }

        if (!originalStyle.equals(style)) {
            return true;
        }
        if (!originalCity.equals(city)) {
            return true;
        }
        if (!originalTemplateName.equals(templateName)) {
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Returned by getOriginalStatus until setCoverInfo replaces it with the loaded status.
     */
    private int originalStatus = 2;
}
