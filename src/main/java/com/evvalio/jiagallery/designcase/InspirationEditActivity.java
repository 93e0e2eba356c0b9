package com.evvalio.jiagallery.designcase;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.home.FilterResult;
import com.selsavex.android.data.entity.inspiration.InspirationDetail;
import com.selsavex.android.domain.inspiration.IInspirationEditPresenter;
import com.selsavex.android.domain.inspiration.InspirationEditPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.PickPhotoActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.decorationdiary.write.ImageUtil;
import com.evvalio.jiagallery.model.FilterZhuangXiuRequestParam;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jiagallery.widget.flowlayout.FlowLayout;
import com.evvalio.jiagallery.widget.flowlayout.TipAdapter;
import com.evvalio.jiagallery.widget.flowlayout.TipFlowLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Lifecycle, click and key callbacks below wrap their normal work in calls to the imported
 * instrumentation classes; those calls read only the class name, view and key code, and touch none
 * of this screen's fields.
 */
@NBSInstrumented
public class InspirationEditActivity extends BaseActivity implements IInspirationEditPresenter.IInspirationEditView, View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private IInspirationEditPresenter presenter;
    /**
     * -1 means a new upload. It is read from the intent in onCreate and set back to -1 by reset.
     */
    private int inspirationId;
    /**
     * Derived once in onCreate from inspirationId > 0 and cleared only by reset; it chooses
     * between the edit and the upload paths everywhere.
     */
    private boolean isEdit;

    private TextView errorNote;
    private JiaSimpleDraweeView image;
    private TextView textCount;
    private EditText description;
    private TipFlowLayout spaceTipFlowLayout;
    private TipFlowLayout styleTipFlowLayout;
    private Button deleteButton;
    private Button submitButton;

    private static final int MAX_TEXT_LENGTH = 100;

    private TipAdapter<FilterResult.Label> spaceAdapter;
    private TipAdapter<FilterResult.Label> styleAdapter;

    private TipFlowLayout.OnTagClickListener spaceTipListener;
    private TipFlowLayout.OnTagClickListener styleTipListener;

    /**
     * Holds the adapter index of the tapped or preselected space tag. LabTagClickListener keeps at
     * most one entry, but getSubmitParams reads the layout's own selected set, not this list.
     */
    private ArrayList<Integer> selectSpaceList = new ArrayList<>();
    private ArrayList<Integer> selectStyleList = new ArrayList<>();

    /**
     * Category ids taken from the matching label category in setLabelList; each is paired with the
     * chosen label id in label_info_list.
     */
    private int spageCategoryId;
    private int styleCategoryId;

    /**
     * Null for a new upload and after reset, so the edit paths check it before use.
     */
    private InspirationDetail.InspirationPicture inspirationPicture;

    private String imgeUrl;
    /**
     * Filled from the saved detail or from the decoded bounds of the uploaded file; reset sets
     * both to -1.
     */
    private int imageWith;
    private int imageHeight;
    private int selectStyleposition;
    private int selectSpacePosition;

    /**
     * The shorter side of a local image must reach this many pixels: an 800x500 image fails
     * because min(800, 500) = 500 < 600.
     */
    private static final int MIN_IMAGE_SIZE_PX = 600;

    /**
     * RESELECT is used after a successful submit and resets the form for another upload; MODIFY
     * comes from tapping the image and only swaps the picture.
     */
    private static final int REQUEST_CODE_INSPIRTION_RESELECT = 1001;
    private static final int REQUEST_CODE_INSPIRTION_MODIFY = 1002;

    private static Intent getStartIntent(Context context, int inspirationId, String imageUrl) {
        Intent intent = new Intent(context, InspirationEditActivity.class);

        if (inspirationId > 0) {
            intent.putExtra("inspiration_id", inspirationId);
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            intent.putExtra("inspiration_image_url", imageUrl);
        }

        return intent;
    }

    /**
     * Starts a new upload from a local image path.
     */
    public static Intent getStartIntent(Context context, String imageUrl) {
        return getStartIntent(context, -1, imageUrl);
    }

    /**
     * Opens an existing inspiration for editing by its id.
     */
    public static Intent getStartIntent(Context context, int inspirationId) {
        return getStartIntent(context, inspirationId, null);
    }

    @NonNull
    @Override
    public String getPageId() {
        return getString(R.string.inspiration_upload_page_id);
    }

    @Override
    public String getName() {
        return getString(R.string.inspiration_upload_page_name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // An id of 0 or a missing extra both give isEdit = false.
        inspirationId = getIntent().getIntExtra("inspiration_id", -1);
        isEdit = inspirationId > 0;

        // The prefix marks the image as local, so submit will compress and upload it before
        // sending the form.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("inspiration_image_url")))
            imgeUrl = "file://" + getIntent().getStringExtra("inspiration_image_url");

        // The layout must be set before initView, since initView looks up every view with
        // findViewById.
        setContentView(R.layout.activity_inspiration_edit);

        initView();

        // The presenter is created after initView because its callbacks write to those views.
        presenter = new InspirationEditPresenter();
        presenter.setView(this);
        if (isEdit) {
            presenter.getInspiration(inspirationId);
        } else {
            presenter.getFilterData();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Caches the views, adds the status icon to the error note, wires the description counter and
     * gives each tag layout its own adapter and listener.
     */
    private void initView() {
        errorNote = (TextView) findViewById(R.id.text_view_1);
        image = (JiaSimpleDraweeView) findViewById(R.id.image_view);
        textCount = (TextView) findViewById(R.id.text_view_2);
        description = (EditText) findViewById(R.id.edit_text_view);
        spaceTipFlowLayout = (TipFlowLayout) findViewById(R.id.row_tips_1);
        styleTipFlowLayout = (TipFlowLayout) findViewById(R.id.row_tips_2);
        deleteButton = (Button) findViewById(R.id.button_1);
        submitButton = (Button) findViewById(R.id.button_2);

        findViewById(R.id.ibtn_left).setOnClickListener(this);

        TypefaceDrawable examineNoteIcon = new TypefaceDrawable(new TypefaceIcon(
                getResources().getColorStateList(R.color.color_red),
                getResources().getString(R.string.examine_note),
                getResources().getDimension(R.dimen.text_size_12)));
        errorNote.setCompoundDrawablesWithIntrinsicBounds(examineNoteIcon, null, null, null);
        errorNote.setMovementMethod(new ScrollingMovementMethod());

        // LengthFilter stops input at 100 characters, and the watcher shows the count, e.g.
        // "37/100" after 37 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_TEXT_LENGTH)};
        description.setFilters(filters);
        description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textCount.setText(s.length() + "/" + MAX_TEXT_LENGTH);
            }
        });

        // In edit mode the image is set later by setInspirationDetail, once the saved URL is
        // known.
        if (!isEdit && !TextUtils.isEmpty(imgeUrl)) {
            image.setImageUrl(imgeUrl);
        }

        // Each listener gets its own list, so space and style selections are tracked apart.
        spaceTipListener = new LabTagClickListener(selectSpaceList);
        spaceTipFlowLayout.setOnTagClickListener(spaceTipListener);
        spaceAdapter = new LabTipAdapter();
        spaceTipFlowLayout.setAdapter(spaceAdapter);

        styleTipListener = new LabTagClickListener(selectStyleList);
        styleTipFlowLayout.setOnTagClickListener(styleTipListener);
        styleAdapter = new LabTipAdapter();
        styleTipFlowLayout.setAdapter(styleAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tells the presenter the view is gone, after the base class has run its own teardown.
        presenter.onViewDestroy();
    }

    private void changeErrorNote(String reason) {
        // A null or empty reason hides the note entirely instead of showing an empty line.
        if (!TextUtils.isEmpty(reason)) {
            errorNote.setVisibility(View.VISIBLE);
            errorNote.setText(reason);
        } else {
            errorNote.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFilterResult(FilterResult result) {
        setLabelList(result.labelCategoryList, null);
        changeViewState();
    }

    @Override
    public void setInspirationDetail(InspirationDetail inspirationDetail) {
        // The saved URL and size are kept so that an unchanged remote image can be resubmitted
        // without another upload.
        inspirationPicture = inspirationDetail.getInspirationPicture();
        imgeUrl = inspirationPicture.getImageUrl();
        imageWith = inspirationPicture.getImgWidth();
        imageHeight = inspirationPicture.getImgHeight();

        changeErrorNote(inspirationPicture.getRefuseReason());
        setLabelList(inspirationDetail.getLabelCategoryList(), inspirationPicture.getLabelInfoObjList());

        image.setImageUrl(imgeUrl);

        setDescription();
    }

    /**
     * The cursor is moved to the end of the loaded text so typing appends to it.
     */
    private void setDescription() {
        if (!TextUtils.isEmpty(inspirationPicture.getDescription())) {
            description.setText(inspirationPicture.getDescription());
            description.setSelection(description.getText().length());
        }
    }

    @Override
    public void onSubmitSuccess() {
        // The first button reopens the photo picker with RESELECT, which resets this form for
        // another upload; the second closes the screen.
        DialogUtils.TwoButtonShowMessageDialog(this, R.string.inspiration_success, R.string.inspiration_success_note, R.string.continue_upload, R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                navigateToImageSelect(REQUEST_CODE_INSPIRTION_RESELECT);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }, true);
    }

    @Override
    public void onDeleteSuccess() {
        finish();
    }

    /**
     * For each saved label whose category name equals comp_cat_name, clears selectList and marks
     * every index whose label id matches. Example: saved space label id 7 and label ids [3, 7, 9]
     * give index 1. With several saved labels in one category, only the last one's indices stay in
     * selectList.
     */
    private void setPreSelect(List<InspirationDetail.LabelInfoObjListEntity> labelInfoObjList, ArrayList<FilterResult.Label> labelList, String comp_cat_name, ArrayList<Integer> selectList, TipAdapter<FilterResult.Label> labelTipAdapter) {
        for (InspirationDetail.LabelInfoObjListEntity labelInfoObjListEntity : labelInfoObjList) {
            if (comp_cat_name.equals(labelInfoObjListEntity.getCategoryName())) {
                if (selectList.size() > 0) {
                    selectList.clear();
                }
                for (int i = 0; i < labelList.size(); i++) {
                    if (labelInfoObjListEntity.getLabelId() == labelList.get(i).getId()) {
                        selectList.add(i);
                        labelTipAdapter.setSelectedList(i);
                    }
                }
            }
        }
    }

    /**
     * Categories are matched by the localized names in R.string.space and R.string.style; for
     * each, the id and label data are stored, and saved labels are preselected when given.
     */
    private void setLabelList(ArrayList<FilterResult.LabelCategory> categoryList, List<InspirationDetail.LabelInfoObjListEntity> labelInfoObjList) {
        String space_category= getString(R.string.space);
        String style_category = getString(R.string.style);
        for (FilterResult.LabelCategory labelCategory : categoryList) {
            if (space_category.equals(labelCategory.getName())) {
                // An empty or missing label list returns from the whole method, so later
                // categories and the changeViewState call at the end are skipped.
                if (labelCategory.getLabel_list() == null || labelCategory.getLabel_list().size() == 0) {
                    return;
                } else {
                    spageCategoryId = labelCategory.getId();
                    spaceAdapter.setTipDatas(labelCategory.getLabel_list());
                }
                if (labelInfoObjList != null && labelInfoObjList.size() > 0)
                    setPreSelect(labelInfoObjList, labelCategory.getLabel_list(), labelCategory.getName(), selectSpaceList, spaceAdapter);
            } else if (style_category.equals(labelCategory.getName())) {
                if (labelCategory.getLabel_list() == null || labelCategory.getLabel_list().size() == 0) {
                    return;
                } else {
                    styleCategoryId = labelCategory.getId();
                    styleAdapter.setTipDatas(labelCategory.getLabel_list());
                }

                if (labelInfoObjList != null && labelInfoObjList.size() > 0)
                    setPreSelect(labelInfoObjList, labelCategory.getLabel_list(), labelCategory.getName(), selectStyleList, styleAdapter);
            }
        }

        changeViewState();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Validation runs first. In edit mode a confirmation dialog whose text depends on the review
     * state comes before submit; an inspiration that is neither examined nor refused gets no
     * dialog, so nothing is sent.
     */
    public void onSubmitClick(View view) {
        if (checkCondition()) {
            if (isEdit) {
                if (inspirationPicture != null) {
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit();
                        }
                    };

                    if (inspirationPicture.isExamined()) {
                        DialogUtils.TwoButtonShowMessageDialog(this, 0, R.string.inspiration_submit_note_pass, R.string.continue_modify, R.string.abandon_modify, onClickListener, null, false);
                    } else if (inspirationPicture.isRefuse()) {
                        DialogUtils.TwoButtonShowMessageDialog(this, R.string.inspiration_submit_note, onClickListener, false);
                    }
                }
            } else {
                submit();
            }
        }
    }

    /**
     * Progress is shown first, and each path ends in hideProgress or a presenter call. A local
     * file goes through CompressTask; a remote URL is serialized at once, and a null result just
     * hides the progress.
     */
    private void submit() {
        showProgress();
        if (imgeUrl.startsWith("file://")) {
            new CompressTask().execute(imgeUrl);
        } else {
            String content = getSubmitParams();
            if (!TextUtils.isEmpty(content))
                presenter.submit(content, isEdit);
            else
                hideProgress();
        }
    }

    private void delete() {
        // Nothing is deleted when no user id is available.
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserId_2())) {
            presenter.delete(MainApplication.getInstance().getUserId_2(), inspirationPicture.getId());
        }
    }

    public void onDeleteClick(View view) {
        // Deletion needs loaded edit data; as in submit, only the examined and refused states show
        // a confirmation dialog.
        if (isEdit && inspirationPicture != null) {
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    delete();
                }
            };

            if (inspirationPicture.isExamined()) {
                DialogUtils.TwoButtonShowMessageDialog(this, R.string.inspiration_delete_note_pass, onClickListener, false);
            } else if (inspirationPicture.isRefuse()) {
                DialogUtils.TwoButtonShowMessageDialog(this, R.string.inspiration_delete_note, onClickListener, false);
            }
        }
    }

    /**
     * In edit mode nothing changes until the detail has loaded. Examined and refused states enable
     * all inputs and differ only in the submit text; the examining state disables them all.
     */
    private void changeViewState() {
        if (isEdit) {
            if (inspirationPicture != null) {
                deleteButton.setVisibility(View.VISIBLE);
                if (inspirationPicture.isExamined()) {//已经审核通过
                    deleteButton.setEnabled(true);
                    submitButton.setEnabled(true);
                    submitButton.setText(R.string.modify);
                    description.setEnabled(true);
                    spaceTipFlowLayout.setEnabled(true);
                    styleTipFlowLayout.setEnabled(true);
                    image.setEnabled(true);
                } else if (inspirationPicture.isRefuse()) {//审核未通过
                    deleteButton.setEnabled(true);
                    submitButton.setEnabled(true);
                    submitButton.setText(R.string.resubmit);
                    description.setEnabled(true);
                    spaceTipFlowLayout.setEnabled(true);
                    styleTipFlowLayout.setEnabled(true);
                    image.setEnabled(true);
                } else if (inspirationPicture.isExamining()) {//审核中
                    deleteButton.setEnabled(false);
                    submitButton.setEnabled(false);
                    submitButton.setText(R.string.modify);
                    description.setEnabled(false);
                    spaceTipFlowLayout.setEnabled(false);
                    styleTipFlowLayout.setEnabled(false);
                    image.setEnabled(false);
                }
            }
        } else {
            deleteButton.setVisibility(View.GONE);
            submitButton.setText(getString(R.string.submit));
            submitButton.setEnabled(true);
            description.setEnabled(true);
            spaceTipFlowLayout.setEnabled(true);
            styleTipFlowLayout.setEnabled(true);
            image.setEnabled(true);
        }
    }

    /**
     * Returns the screen to a new-upload state without closing it. It clears ids, labels, text and
     * size, shows the given image or a fixed resource URI when none is given, and reapplies the
     * view state.
     */
    private void reset(String imageUrl) {
        inspirationId = -1;
        inspirationPicture = null;
        isEdit = false;
        changeErrorNote(null);
        description.setText("");
        imgeUrl = imageUrl;
        imageHeight = -1;
        imageWith = -1;
        image.setImageUrl(TextUtils.isEmpty(imgeUrl) ? "res:///2131231037" : imgeUrl);
        selectSpaceList.clear();
        selectStyleList.clear();
        // Both adapters are called with no positions, after the index lists above are emptied.
        spaceAdapter.setSelectedList();
        styleAdapter.setSelectedList();
        changeViewState();
    }

    public void onImageClick(View view) {
        navigateToImageSelect(REQUEST_CODE_INSPIRTION_MODIFY);
    }

    private void navigateToImageSelect(int requestCode) {
        // Both request codes open the same picker; onActivityResult tells the cases apart by code.
        startActivityForResult(PickPhotoActivity.getStartIntent(this, 1, getString(R.string.take_photo)), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_INSPIRTION_RESELECT:
                    String reselectImageUrl = "file://" + data.getStringExtra("url");
                    if (TextUtils.isEmpty(reselectImageUrl)) {
                        finish();
                    } else {
                        imgeUrl = reselectImageUrl;
                        reset(imgeUrl);
                    }
                    break;
                case REQUEST_CODE_INSPIRTION_MODIFY:
                    String modifyImageUrl = "file://" + data.getStringExtra("url");
                    if (!TextUtils.isEmpty(modifyImageUrl)) {
                        imgeUrl = modifyImageUrl;
                        image.setImageUrl(imgeUrl);
                    }
            }
        } else {
            if (requestCode == REQUEST_CODE_INSPIRTION_RESELECT) {
                finish();
            }
        }
    }

    /**
     * Returns null unless exactly one tag is selected in each layout and a user id exists. The map
     * adds picture_id only in edit mode and the trimmed description only when it is not blank.
     * Each selected index is mapped back to its label, e.g. space index 1 with ids [3, 7, 9] sends
     * label 7 with spageCategoryId.
     */
    public String getSubmitParams() {
        Set<Integer> spaceSelectSet = spaceTipFlowLayout.getSelectedList();
        Set<Integer> styleSelectSet = styleTipFlowLayout.getSelectedList();
        if (spaceSelectSet.size() == 1 && styleSelectSet.size() == 1) {
            String designer_id = MainApplication.getInstance().getUserId_2();
            if (TextUtils.isEmpty(designer_id))
                return null;

            HashMap<String, Object> map = new HashMap<>();
            if (isEdit)
                map.put("picture_id", inspirationPicture.getId());

            map.put("designer_id", designer_id);
            if (!TextUtils.isEmpty(description.getText().toString().trim())) {
                map.put("description", description.getText().toString().trim());
            }
            map.put("image_url", imgeUrl);
            map.put("img_width", imageWith);
            map.put("img_height", imageHeight);

            FilterResult.Label label1 = spaceAdapter.getItem(spaceSelectSet.iterator().next());
            FilterResult.Label label2 = styleAdapter.getItem(styleSelectSet.iterator().next());

            List<FilterZhuangXiuRequestParam> list = new ArrayList<>();
            list.add(new FilterZhuangXiuRequestParam(spageCategoryId, label1.getId(), ""));
            list.add(new FilterZhuangXiuRequestParam(styleCategoryId, label2.getId(), ""));
            map.put("label_info_list", list);

            return Util.objectToJson(map);
        }

        return null;
    }

    /**
     * Checks run in a fixed order: image present, image size, a space tag, then a style tag. The
     * first failure shows its dialog and stops.
     */
    private boolean checkCondition() {
        if (TextUtils.isEmpty(imgeUrl)) {
            DialogUtils.TwoButtonShowMessageDialog(this, R.string.select_image_note, null, true);
            return false;
        } else if (illegalImageSize()) {
            DialogUtils.TwoButtonShowMessageDialog(this, R.string.select_image_size_note, null, true);
            return false;
        } else if (spaceTipFlowLayout.getSelectedList().size() <= 0) {
            DialogUtils.TwoButtonShowMessageDialog(this, R.string.select_space_note, null, true);
            return false;
        } else if (styleTipFlowLayout.getSelectedList().size() <= 0) {
            DialogUtils.TwoButtonShowMessageDialog(this, R.string.select_style_note, null, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only local files are measured, from the bounds ImageUtil.getImageOptions reports; remote
     * images always pass.
     */
    private boolean illegalImageSize() {
        if (imgeUrl.startsWith("file://")) {
            String filePath = imgeUrl.substring("file://".length());
            BitmapFactory.Options opts = ImageUtil.getImageOptions(filePath);
            int imageMinSize = Math.min(opts.outWidth, opts.outHeight);
            if (imageMinSize < MIN_IMAGE_SIZE_PX) {
                return true;
            }
        }
        return false;
    }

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
     * Inflates one non-clickable TextView per label and stores the label as its tag.
     * LabTagClickListener accepts a tap only when that tag is a Label.
     */
    public static class LabTipAdapter extends TipAdapter<FilterResult.Label> {
        @Override
        public View getView(FlowLayout parent, int position, FilterResult.Label label) {
            final Resources resource = parent.getResources();
            TextView tv = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_tip_item, parent, false);
            tv.setTextColor(resource.getColorStateList(R.color.tip_color));
            tv.setBackgroundDrawable(resource.getDrawable(R.drawable.tip_item_bg));
            tv.setText(label.getShowText());
            tv.setTag(label);
            tv.setClickable(false);
            tv.setPadding(resource.getDimensionPixelSize(R.dimen.padding_13), resource.getDimensionPixelSize(R.dimen.padding_3),
                    resource.getDimensionPixelSize(R.dimen.padding_13), resource.getDimensionPixelSize(R.dimen.padding_3));
            return tv;
        }
    }

    /**
     * Keeps single-choice state in the list it is given, which is one of the activity's selection
     * lists.
     */
    public static class LabTagClickListener implements TipFlowLayout.OnTagClickListener {

        ArrayList<Integer> arrayList;

        public LabTagClickListener(ArrayList<Integer> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public boolean onTagClick(View view, int position, FlowLayout parent) {
            // The list is cleared before adding, so it holds only the newest position; true
            // reports the tap as handled.
            if (arrayList != null && view.getTag() != null && view.getTag() instanceof FilterResult.Label) {
                if (arrayList.size() > 0) {
                    arrayList.clear();
                }
                arrayList.add(position);
                return true;
            }

            return false;
        }
    }

    /**
     * Compresses a local image on a background thread, then uploads it from onPostExecute on the
     * main thread.
     */
    class CompressTask extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... params) {
            if (params.length > 0) {
                String orginImagePath = params[0];
                if (orginImagePath.startsWith("file://")) {
                    String filePath = orginImagePath.substring("file://".length());
                    try {
                        return ImageUtil.compressByQuality(filePath, 100);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(final File file) {
            super.onPostExecute(file);
            // A null file ends the submit here: progress is hidden and the user is asked to pick
            // another image.
            if (file == null) {
                hideProgress();
                Toast.makeText(InspirationEditActivity.this, "选择图片中有无法压缩的图片，请重新选择", Toast.LENGTH_SHORT).show();
                return;
            }

            // The upload result carries a list of image models; only a non-empty list continues to
            // onUploadImageSucess, and a failure hides progress with an error toast.
            RequestUtil.UpLoadImage(file.getPath(), new CallBack() {
                @Override
                public void onSuccess(Object response) {
                    ImageModelResult imageModelResult = (ImageModelResult) response;
                    if (imageModelResult != null && imageModelResult.result != null && imageModelResult.result.size() > 0) {
                        onUploadImageSucess(file, imageModelResult.result);
                    }
                }

                @Override
                public void onFailed(Object ex) {
                    hideProgress();
                    Toast.makeText(InspirationEditActivity.this, R.string.update_image_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void onUploadImageSucess(File file, ArrayList<ImageModelResult.ImageModel> imageModels) {
        if (imageModels != null && imageModels.size() > 0) {
            imgeUrl = imageModels.get(0).fileUrl;
            BitmapFactory.Options opts = ImageUtil.getImageOptions(file.getPath());
            imageWith = opts.outWidth;
            imageHeight = opts.outHeight;

            String content = getSubmitParams();
            if (!TextUtils.isEmpty(content))
                presenter.submit(content, isEdit);
            else
                hideProgress();
        }
    }
}
