/*
 * Screen for writing or editing a decoration diary entry with text, up to nine pictures and a
 * decoration step. Launch extras fill the text, the launch pictures and the step. When no step
 * label is passed, the diary presenter fetches it, and the presenter also reads the entry back
 * through the view getters. On submit, pictures added from the picker are compressed on a
 * background task, uploaded, and appended after the launch pictures in the shared images list;
 * only then is the presenter asked to submit. A banner presenter fills an optional banner, and
 * both presenters are detached in onDestroy.
 */
package com.evvalio.jiagallery.decorationdiary.write;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.home.bean.BannerBean;
import com.selsavex.android.domain.diary.BannerPresenter;
import com.selsavex.android.domain.diary.IBannerPresenter;
import com.selsavex.android.domain.diary.IWriteDiaryPresenter;
import com.selsavex.android.domain.diary.WriteDiaryPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.diarylist.MyDiaryActivity;
import com.evvalio.jiagallery.feedback.PickImageActivity;
import com.evvalio.jiagallery.model.ImageModelResult;
import com.evvalio.jiagallery.network.CallBack;
import com.evvalio.jiagallery.network.RequestUtil;
import com.evvalio.jiagallery.reservation.widget.parent.CustomerViewDialog;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.flowlayout.FlowLayout;
import com.evvalio.jiagallery.widget.flowlayout.TipAdapter;
import com.evvalio.jiagallery.widget.flowlayout.TipFlowLayout;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 写日记
 */
@NBSInstrumented
public class WriteDiaryActivity extends BaseActivity
        implements RecyclerAdapter.OnAddImageClickListener, IWriteDiaryPresenter.IWriteDiaryView,
        IBannerPresenter.IBannerView {
    public NBSTraceUnit _nbs_trace;
    private ProgressDialog progressDialog;
    private PromptToast toast;
    /**
     * Graduation checkbox. It can only stay checked while at least one picture exists, which its
     * click listener and setImageCountHit enforce.
     */
    private CheckBox checkMark;
    //点击毕业
    private TextView graduationPrompt;

    //流式布局、完工阶段
    private TipFlowLayout tipFlowLayout;
    private TipAdapter tipsAdapter;
    private LinearLayout markLayout;

    private RecyclerAdapter adapter;

    /**
     * Entry id given to the presenter through diaryInfoId(); it stays 0 when the launch intent
     * lacks the extra.
     */
    private int id = 0;

    private RecyclerView recyclerView;
    private EditText diaryInput;
    /**
     * Pictures handed to the presenter on submit. Each attempt rebuilds it from the adapter's
     * leading launch pictures plus the pictures returned by the upload.
     */
    private final ArrayList<Picture> images = new ArrayList<>(9);
    private TextView imageCount;
    private TextView submitBtn;

    /**
     * Index into the decoration_steps array of the chosen step. Index 5 is the step that shows the
     * graduation row, and a level label missing from the array gives -1.
     */
    private int selectStepIndex = 0;

    static final String ID_KEY = "diary_info_id";
    static final String DIARY_ID_KEY = "diary_id";

    static final String TXT_KEY = "txt";
    static final String IMAGE_KEY = "images";
    static final String DECORATE_LEVEL_KEY = "decorate_level_key";
    static final int REQUEST_CODE_PICS = 1000;

    private String decorateLevel = "";

    /**
     * Set by any text change or picture pick; it decides whether leaving asks for confirmation
     * first.
     */
    private boolean isEdited;

    /**
     * Number of pictures sent to compression, compared with the number of compressed files to
     * detect a picture that could not be compressed.
     */
    private int picCount;

    private int diaryId;

    private IWriteDiaryPresenter presenter;

    private Dialog exitDialog;

    // 图片广告位相关
    private IBannerPresenter iBannerPresenter;
    private JiaSimpleDraweeView bannerView;
    private BannerClickListener bannerClickListener;

    /**
     * Builds the launch intent. The given images are placed first in the adapter by initData and
     * are submitted without compression.
     */
    public static Intent getStartIntent(Context ctx, int diaryId, int id, String txt, ArrayList<Picture> images) {
        Intent intent = new Intent(ctx, WriteDiaryActivity.class);
        intent.putExtra(DIARY_ID_KEY, diaryId);
        intent.putExtra(ID_KEY, id);
        intent.putExtra(TXT_KEY, txt);
        intent.putParcelableArrayListExtra(IMAGE_KEY, images);
        return intent;
    }

    /**
     * Same as the five-argument form plus a step label; a non-empty label means initData does not
     * fetch the level from the presenter.
     */
    public static Intent getStartIntent(Context ctx, int diaryId, int id, String txt, ArrayList<Picture> images, String decorateLevel) {
        Intent intent = getStartIntent(ctx, diaryId, id, txt, images);
        intent.putExtra(DECORATE_LEVEL_KEY, decorateLevel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_write_diary_part);
        presenter = new WriteDiaryPresenter();
        presenter.setView(this);
        // Order matters: initText and initImages create the input and adapter that initData fills,
        // and initSteps runs after initData so the tips first draw with the step index taken from
        // the intent.
        initTitlebar();
        initBanner();
        initText();
        initImages();
        initData();
        initSteps();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the view keeps late presenter callbacks away from a destroyed screen;
        // onUploadImageSucess checks for the null presenter for the same reason.
        presenter.setView(null);
        presenter = null;
        iBannerPresenter.setBannerView(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result adds pictures, but the submit button state is refreshed
        // for any result.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICS) {
            setPics(data);
        }
        checkCanSubmit();
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes ask for confirmation through the exit dialog instead of closing at once.
        if (isEdited) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String userId() {
        return app.getUserId_2();
    }

    @Override
    public int diaryInfoId() {
        return id;
    }

    @Override
    public int diaryId() {
        return diaryId;
    }

    @Override
    public String content() {
        return diaryInput.getText().toString();
    }

    @Override
    public ArrayList<Picture> images() {
        return images;
    }

    @Override
    public void submitSuccess() {
        // The dialog shown by the submit click is closed before moving on to the diary list.
        progressDialog().dismiss();
        getToast().setText(getString(R.string.submit_success));
        navigateToMyDiary();
    }

    @Override
    public void submitFailure() {
        progressDialog().dismiss();
        getToast().setText(getString(R.string.submit_failed));
    }

    @Override
    public void addCoin() {
        // Reports the diary-writing reward for the current user with a fixed action code and a
        // label.
        RequestUtil.userGoldCoinsApi(app.getUserId_2(), "XW00012", getString(R.string.keep_diary));
    }

    @Override
    public void setDecorateLevel(String decorateLevel) {
        // Receives the level fetched by initData; an empty label keeps the current step. The null
        // check covers a reply that arrives before initSteps has built the tips, and initSteps
        // then draws with the stored index.
        if (!TextUtils.isEmpty(decorateLevel)) {
            this.decorateLevel = decorateLevel;
            selectStepIndex = Arrays.asList(getResources().getStringArray(R.array.decoration_steps)).indexOf(decorateLevel);
            if (tipsAdapter != null) {
                tipsAdapter.notifyDataChanged();
                markLayout.setVisibility(selectStepIndex == 5 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public int decorateLevel() {
        // The level sent on submit is one-based: index 2 gives level 3, and an unmatched label
        // (index -1) gives 0.
        return selectStepIndex + 1;
    }

    @Override
    public boolean isGraduation() {
        return checkMark.isChecked();
    }

    @Override
    public void navigateToPickImage() {
        Intent intent = new Intent(this, PickImageActivity.class);
        intent.putExtra("resultCode", RESULT_OK);
        // Limits the picker to the free slots; for example, 4 pictures already chosen allow 5
        // more.
        intent.putExtra("maxCount", 9 - adapter.getUrls().size());
        startActivityForResult(intent, REQUEST_CODE_PICS);
    }

    public void navigateToMyDiary() {
        MyDiaryActivity.startMyDiaryActivity(this);
        finish();
    }

    @Override
    public void setImageCountHit() {
        // Removing the last picture also clears the graduation tick, since graduation needs a
        // picture.
        if (adapter.getUrls().isEmpty()) {
            checkMark.setChecked(false);
        }
        imageCount.setText(getString(R.string.upload_image_count, adapter.getUrls().size(), 9));
    }

    private void initImages() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setDrawingCacheEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // This activity is the adapter's add-image listener.
        adapter = new RecyclerAdapter(this);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
    }

    private void initSteps() {
        tipFlowLayout = (TipFlowLayout) findViewById(R.id.row_tips);
        // Each tip view is rebuilt on notifyDataChanged, so its color and background follow
        // selectStepIndex; the position tag is read back by tipClickListener.
        tipsAdapter = new TipAdapter<String>(getResources().getStringArray(R.array.decoration_steps)) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                //添加子View
                final TextView tv = (TextView) LayoutInflater.from(WriteDiaryActivity.this)
                        .inflate(R.layout.layout_tip_item, tipFlowLayout, false);
                tv.setText(s);
                tv.setTextColor(ContextCompat.getColor(WriteDiaryActivity.this, selectStepIndex == position ? R.color.medium_green : R.color.txt_light_gray));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                tv.setBackgroundResource(selectStepIndex == position ? R.drawable.tip_item_enable_bg : R.drawable.tip_item_disable_bg);
                tv.setPadding(res.getDimensionPixelSize(R.dimen.padding_10), res.getDimensionPixelSize(R.dimen.padding_4),
                        res.getDimensionPixelSize(R.dimen.padding_10), res.getDimensionPixelSize(R.dimen.padding_4));
                tv.setTag(position);
                tv.setOnClickListener(tipClickListener);
                return tv;
            }
        };
        tipFlowLayout.setAdapter(tipsAdapter);
        //“完工阶段”是否选中(毕业和进去自己的家)
        markLayout = (LinearLayout) findViewById(R.id.linear_layout1);
        // The graduation row is shown only for step index 5.
        markLayout.setVisibility(selectStepIndex == 5 ? View.VISIBLE : View.GONE);
        graduationPrompt = (TextView) findViewById(R.id.prompt_text);
        checkMark = (CheckBox) findViewById(R.id.check_box);
        checkMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Graduation needs at least one picture: with none, the tick is undone and the
                // prompt is shown.
                if (adapter.getUrls().isEmpty()) {
                    checkMark.setChecked(false);
                    graduationPrompt.setVisibility(View.VISIBLE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initText() {
        diaryInput = (EditText) findViewById(R.id.diary_input);
        // The watcher is attached before initData sets any prefilled text, so that text also marks
        // the screen edited and refreshes the submit button.
        diaryInput.addTextChangedListener(inputTextWatcher);
        imageCount = (TextView) findViewById(R.id.image_count);
        imageCount.setText(getString(R.string.upload_image_count, 0, 9));
        // Caps the diary text at 400 characters.
        diaryInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(400)});
    }

    private void initTitlebar() {
        findViewById(R.id.btn_back).setOnClickListener(backListener);
        ((TextView) findViewById(R.id.txt_title)).setText("写日记");
        submitBtn = (TextView) findViewById(R.id.btn_right);
        submitBtn.setText("发布");
        // Stays disabled until canSubmit passes, which checkCanSubmit re-evaluates on text changes
        // and picker results.
        submitBtn.setEnabled(false);
        submitBtn.setOnClickListener(submitClickListener);
    }

    private void initData() {
        Intent intent = getIntent();
        diaryId = intent.getIntExtra(DIARY_ID_KEY, 0);
        id = intent.getIntExtra(ID_KEY, 0);
        String txt = intent.getStringExtra(TXT_KEY);
        decorateLevel = intent.getStringExtra(DECORATE_LEVEL_KEY);
        if (!TextUtils.isEmpty(txt)) {
            diaryInput.setText(txt);
        }
        // Without a level label in the intent, the step is fetched and arrives later through
        // setDecorateLevel.
        if (TextUtils.isEmpty(decorateLevel)) {
            presenter.getDiaryInfoLevel();
        } else {
            selectStepIndex = Arrays.asList(getResources().getStringArray(R.array.decoration_steps)).indexOf(decorateLevel);
        }

        // Launch pictures go first in the adapter, and localPostion records how many there are;
        // submit sends these as they are and compresses only the pictures after them.
        ArrayList<Picture> mImages = intent.getParcelableArrayListExtra(IMAGE_KEY);
        if (mImages != null) {
            int size = mImages.size();
            adapter.localPostion = size;
            adapter.getUrls().addAll(mImages);
            // Below nine pictures each one is inserted, so 5 pictures give inserts at positions 0
            // to 4. At exactly nine, positions 0 to 7 are inserted and position 8 is treated as an
            // existing item and changed.
            if (size < 9) {
                adapter.notifyItemRangeInserted(0, size);
            } else if (size == 9) {
                adapter.notifyItemRangeInserted(0, 8);
                adapter.notifyItemChanged(8);
            }
        }
    }

    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Tapping the step that is already selected does nothing.
            if (selectStepIndex == (Integer) v.getTag()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // Changing the step clears the graduation tick and prompt, then redraws the tips with
            // the new highlight.
            checkMark.setChecked(false);
            graduationPrompt.setVisibility(View.GONE);
            selectStepIndex = (int) v.getTag();
            tipsAdapter.notifyDataChanged();
            markLayout.setVisibility(selectStepIndex == 5 ? View.VISIBLE : View.GONE);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Same rule as onBackPressed: an edited draft asks before closing.
            if (isEdited) {
                showExitDialog();
            } else {
                finish();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit, including clearing the text, counts as a change for the exit prompt.
            isEdited = true;
            checkCanSubmit();
        }
    };

    private void setPics(Intent data) {
        // The picker returns plain file paths under urlList; an empty or missing list changes
        // nothing, not even isEdited.
        ArrayList<String> mImages = data.getStringArrayListExtra("urlList");
        if (mImages == null || mImages.size() == 0) {
            return;
        }
        int start = adapter.getUrls().size();
        int size = mImages.size();
        for (int i = 0; i < size; i++) {
            Picture picture = new Picture();
            picture.setUrl(String.format("file://%s", mImages.get(i)));
            adapter.getUrls().add(picture);
        }
        // Same nine-slot rule as initData. With 3 existing and 2 new pictures, 2 are inserted at
        // 3; with 3 existing and 6 new, 5 are inserted at 3 and position 8 is changed.
        if (adapter.getUrls().size() < 9) {
            adapter.notifyItemRangeInserted(start, size);
        } else {
            adapter.notifyItemRangeInserted(start, size - 1);
            adapter.notifyItemChanged(8);
        }
        imageCount.setText(getString(R.string.upload_image_count, adapter.getUrls().size(), 9));
        isEdited = true;
        //“完工阶段”选了图片后隐藏提示
        if (selectStepIndex == 5 && graduationPrompt.getVisibility() == View.VISIBLE) {
            graduationPrompt.setVisibility(View.GONE);
        }
    }

    void showExitDialog() {
        // The dialog is built once and reused for later back presses.
        if (exitDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_write_diary_part_exit, null);
            view.findViewById(R.id.btn_negative).setOnClickListener(negativeClickListener);
            view.findViewById(R.id.btn_positive).setOnClickListener(positiveClickListener);
            exitDialog = new CustomerViewDialog(this, view);
        }
        exitDialog.show();
    }

    View.OnClickListener negativeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    View.OnClickListener positiveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Leaves the screen, dropping the draft, only when the confirmation dialog is actually
            // showing.
            if (exitDialog != null && exitDialog.isShowing()) {
                exitDialog.dismiss();
                finish();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Launch pictures are copied as they are. Pictures picked later are compressed and
            // uploaded before submit; with none picked, submit runs at once.
            progressDialog().show();
            // a previous failed attempt may have left pictures here
            images.clear();
            images.addAll(adapter.getUrls().subList(0, adapter.localPostion));
            if (adapter.localPostion < adapter.getUrls().size()) {
                List<Picture> mPictures = adapter.getUrls().subList(adapter.localPostion, adapter.getUrls().size());
                picCount = mPictures.size();
                // The array sized to picCount receives the picked pictures for the background
                // task.
                Picture[] p = new Picture[picCount];
                CompressTask compressTask = new CompressTask();
                compressTask.execute(mPictures.toArray(p));
            } else {
                presenter.submit();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    void checkCanSubmit() {
        if (canSubmit()) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }

    boolean canSubmit() {
        String txt = diaryInput.getText().toString();
        // Needs at least two characters: "a" fails and "ab" passes.
        return !TextUtils.isEmpty(txt) && txt.length() > 1;
    }

    class CompressTask extends AsyncTask<Picture, Void, ArrayList<File>> {

        @Override
        protected ArrayList<File> doInBackground(Picture... params) {
            ArrayList<File> compressedFiles = new ArrayList<>(9);
            try {
                if (params != null) {
                    for (int i = 0; i < params.length; i++) {
                        String url = params[i].getUrl();
                        if (url != null && url.startsWith("file://")) {
                            File file = ImageUtil.compressByQuality(url.substring("file://".length()), 100);
                            if (file != null) {
                                compressedFiles.add(file);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return compressedFiles;
        }

        @Override
        protected void onPostExecute(final ArrayList<File> files) {
            super.onPostExecute(files);
            // Uploads only when every picked picture produced a file; for example, 3 picked and 2
            // compressed shows the re-pick toast and uploads nothing.
            if (files != null && files.size() != 0 && picCount == files.size()) {
                RequestUtil.UpLoadImage(files, new CallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        ImageModelResult response = (ImageModelResult) data;
                        if (response != null && response.result != null && response.result.size() > 0) {
                            // Upload results are paired with the compressed files by index.
                            onUploadImageSucess(getPictures(files, response.result));
                        } else {
                            // An empty or missing result closes the progress dialog and shows the
                            // upload error toast, so nothing is submitted.
                            progressDialog().dismiss();
                            Toast.makeText(WriteDiaryActivity.this, R.string.update_image_error,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailed(Object object) {
                        progressDialog().dismiss();
                        Toast.makeText(WriteDiaryActivity.this, R.string.update_image_error,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                progressDialog().dismiss();
                Toast.makeText(WriteDiaryActivity.this, "选择图片中有无法压缩的图片，请重新选择", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private ArrayList<Picture> getPictures(ArrayList<File> files, ArrayList<ImageModelResult.ImageModel> imageModels) {
        ArrayList<Picture> pictures = new ArrayList<>(9);
        // inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without loading
        // pixels, so one options object serves every file. The method expects imageModels to hold
        // an entry for each file, in file order.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int size = files.size();
        for (int i = 0; i < size; i++) {
            NBSBitmapFactoryInstrumentation.decodeFile(files.get(i).getAbsolutePath(), options);
            Picture picture = new Picture();
            picture.setWidth(options.outWidth);
            picture.setHeight(options.outHeight);
            picture.setUrl(imageModels.get(i).fileUrl);
            pictures.add(picture);
        }
        return pictures;
    }

    private ProgressDialog progressDialog() {
        // Created lazily and reused across submit attempts.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        return progressDialog;
    }

    private void onUploadImageSucess(ArrayList<Picture> pictures) {
        // A null presenter means onDestroy already ran, so the upload result is dropped.
        if (presenter == null) {
            return;
        }
        // Appended after the launch pictures that the submit click already placed in images.
        images.addAll(pictures);
        presenter.submit();
    }

    public PromptToast getToast() {
        if (toast == null) {
            toast = new PromptToast(this);
        }
        return toast;
    }

    private void initBanner() {
        bannerView = (JiaSimpleDraweeView) findViewById(R.id.banner);
        // The listener is kept in a field so setBanner can hand it the banner data.
        bannerView.setOnClickListener(bannerClickListener = new BannerClickListener());
        iBannerPresenter = new BannerPresenter();
        iBannerPresenter.setBannerView(this);
        iBannerPresenter.getBanner();
    }

    @Override
    public void setBanner(BannerBean bannerBean) {
        // A null banner leaves the banner view as it is; only a real banner makes it visible and
        // loads its image.
        if (bannerBean == null) {
            return;
        }
        bannerClickListener.setBannerBean(bannerBean);
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setImageUrl(bannerBean.getBannerUrl());
    }

    @Override
    public void showFailedToast() {

    }

    @NonNull
    @Override
    public String getPageId() {
        // Fixed page identifier for this screen.
        return "WriteDiary";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the super calls with tracing
        // instrumentation calls.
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
        // The start is reported to the application state monitor before the super call, and the
        // end is marked after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // The stop is reported to the application state monitor before the super call.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
