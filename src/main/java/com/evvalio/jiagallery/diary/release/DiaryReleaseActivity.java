/*
 * Hosts the two-step diary editor. With no diary id it shows a cover-editing fragment, and once
 * the cover is complete it swaps in a tabbed editor fragment; with an id it opens the tabbed
 * editor directly. Release, draft save and the delayed autosave each reset uploadCount and ask the
 * tab fragment to upload images. UploadImageEvent callbacks arrive on EventBus and are counted,
 * and after enough successes presenter.release() runs. The presenter then pulls JSON through
 * getReleaseJson and reports back through releaseSuccess or releaseFailed. The release status and
 * autosave flag set on the tab fragment before each upload decide how each of those steps behaves.
 */
package com.evvalio.jiagallery.diary.release;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selsavex.android.data.entity.diary.WholeHouseDiaryBean;
import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiaryReleaseResult;
import com.selsavex.android.domain.newdiary.IReleasePresenter;
import com.selsavex.android.domain.newdiary.ReleasePresenter;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.diary.NewLiveDiaryPreview2Activity;
import com.evvalio.jiagallery.diary.WholeHouseDiaryListActivity;
import com.evvalio.jiagallery.diary.events.CheckInRefreshEvent;
import com.evvalio.jiagallery.diary.events.PreviewSubmitEvent;
import com.evvalio.jiagallery.diary.events.UploadImageEvent;
import com.evvalio.jiagallery.share.events.ShareEventCheckIn;
import com.evvalio.jiagallery.utils.DialogUtils;
import com.evvalio.jiagallery.utils.KeyboardStatusDetector;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.utils.Util;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@NBSInstrumented
public class DiaryReleaseActivity extends BaseActivity implements View.OnClickListener,
        IReleasePresenter.IReleaseView
        , DiaryCoverEditFragment.OnStatusChangeListener {

    /**
     * Values passed to the fragments' setReleaseStatus and compared against getOriginalStatus,
     * getReleaseStatus and the status given to onChanged.
     */
    public static final int RELEASE_STATUS = 1;
    public static final int SAVE_DRAFT_STATUS = 2;
    public static final int RELEASE_SIGNAL = 2;
    /**
     * Intent key for the diary id; an absent or empty value makes the activity start at the cover
     * step as a new diary.
     */
    private static final String EXTRA_ID = "extra_id";
    /**
     * Request code for the preview screen; onActivityResult only handles results carrying this
     * code.
     */
    private static final int REQ_PREVIEW = 2001;

    public NBSTraceUnit _nbs_trace;
    private DiaryTabFragment tabFragment;
    private DiaryCoverEditFragment fragment;
    private TextView rightBtn, saveBtn, mCancle, previewBtn;
    private View mImgCancle;
    private Handler handler;
    /**
     * isNewCreate stays true until the cover step is passed. isSave marks a draft save started by
     * the save button, so releaseSuccess shows a confirmation and keeps the page open instead of
     * finishing.
     */
    private boolean isNewCreate, isEdit, isSave;
    private String id = "";
    /**
     * Number of successful upload events since the last reset; onEventMainThread compares it with
     * 1 or 2 to decide when to call presenter.release().
     */
    private volatile int uploadCount; //上传Image次数
    private static String mTemples = "";
    private ReleasePresenter presenter;

    /**
     * Builds the intent for an existing diary; a non-empty id skips the cover step.
     */
    public static Intent getStartIntent(Context context, String id) {
        Intent intent = new Intent(context, DiaryReleaseActivity.class);
        intent.putExtra(EXTRA_ID, id);
        return intent;
    }

    /**
     * Builds the intent for a new diary, which starts at the cover step.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, DiaryReleaseActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Read from the "isedit" extra, which neither getStartIntent sets, so it is false unless
        // the caller adds it; it is only forwarded to DiaryTabFragment.newInstance.
        isEdit = this.getIntent().getBooleanExtra("isedit", false);
        // Registration is needed before any upload or preview-submit event can arrive; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        presenter = new ReleasePresenter(this);
        //浅色状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_diary_release);
        mCancle = (TextView) findViewById(R.id.cancel_btn);
        mImgCancle = findViewById(R.id.img_cancel_btn);
        mImgCancle.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        rightBtn = (TextView) findViewById(R.id.right_btn);
        saveBtn = (TextView) findViewById(R.id.save_btn);
        rightBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        previewBtn = (TextView) findViewById(R.id.preview_btn);
        previewBtn.setOnClickListener(this);
        id = getIntent().getStringExtra(EXTRA_ID);
        isNewCreate = TextUtils.isEmpty(id);
        // With an id, preview, save and release are offered and the tab fragment is added straight
        // away; otherwise only "next step" and the image close button are shown over the cover
        // fragment.
        if (!TextUtils.isEmpty(id)) {
            previewBtn.setVisibility(View.VISIBLE);
            previewBtn.setOnClickListener(this);
            rightBtn.setText(R.string.release);
            addDiaryTabFragment();
            saveBtn.setVisibility(View.VISIBLE);
            mCancle.setText("关闭");
            mImgCancle.setVisibility(View.GONE);
        } else {
            rightBtn.setText(R.string.next_step);
            previewBtn.setVisibility(View.GONE);
            addEditCoverFragment();
            saveBtn.setVisibility(View.GONE);
            mCancle.setText("");
            mImgCancle.setVisibility(View.VISIBLE);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops upload events from reaching the presenter after it is cleaned
        // and nulled below.
        EventBus.getDefault().unregister(this);
        deleteLocalImagesFile();
        DialogUtils.cleanDialog();
        presenter.clean();
        presenter = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Deletes every file in the EditImage folder under the public Pictures directory. The work
     * runs in a Runnable posted to rightBtn's queue, so it executes after the current message
     * rather than inside onDestroy itself.
     */
    private void deleteLocalImagesFile() {
        rightBtn.post(new Runnable() {
            @Override
            public void run() {
                File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File dirs = new File(file, "EditImage");
                if (dirs.exists() && dirs.isDirectory()) {
                    String fileList[] = dirs.list();
                    if (fileList != null) {
                        File f;
                        for (int i = 0; i < fileList.length; i++) {
                            f = new File(dirs, fileList[i]);
                            removeFile(f);
                        }
                    }
                }
                // Drops any other queued copy of this same Runnable.
                rightBtn.removeCallbacks(this);
            }
        });
    }

    /**
     * For an existing file, removes its MediaStore row matched by absolute path, broadcasts a
     * media scan for its Uri, then deletes it from disk; missing files are skipped.
     */
    private void removeFile(File file) {
        if (file.exists()) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            this.getContentResolver().delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});// 指定系统媒体库的某个文件删除
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri1 = Uri.fromFile(file);
            intent.setData(uri1);
            this.sendBroadcast(intent);
            file.delete();
        }
    }

    private void addEditCoverFragment() {

        // id is empty or null here, because this fragment is only added for new diaries.
        fragment = DiaryCoverEditFragment.newInstance(id);
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, fragment).commit();
    }

    /**
     * Uses replace so the cover fragment leaves the container; when one exists it is handed to the
     * tab fragment so the cover inputs carry over. When the activity was opened with an id,
     * fragment is still null.
     */
    private void addDiaryTabFragment() {
        tabFragment = DiaryTabFragment.newInstance(id,isEdit);
        if (fragment != null)
            tabFragment.setFragment(fragment);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, tabFragment).commit();
    }

    @Subscribe
    public void onEventMainThread(UploadImageEvent event) {
        if (event == null || event.getStatus() != UploadImageEvent.STATUS_SUCCESS) {
            uploadCount = 0;
            ToastUtil.showToast(this, R.string.update_image_error);
            return;
        }
        uploadCount++;
        if (tabFragment != null) {
            if (tabFragment.isAutoSaved()) {
                if (tabFragment.diarySectionsNotEmpty()) {
                    if (uploadCount == 2 && tabFragment.infoChanged())
                        presenter.release();
                } else if (uploadCount == 1 && tabFragment.diaryCoverInfoChanged()) {
                    presenter.release();
                }
            } else {
                if (uploadCount == 2) {
                    // 上传图片完成后提交数据
                    presenter.release();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(PreviewSubmitEvent event) {
        submitDiary();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Both cancel views lead to the same exit dialog.
            case R.id.cancel_btn:
                setBack();
                break;
            case R.id.img_cancel_btn:
                setBack();
                break;
            case R.id.preview_btn:
                track.trackButton("final_diary_review");
                // Preview needs a complete cover (otherwise tab 0 is shown) and releasable content
                // (otherwise tab 1 is shown).
                if (!tabFragment.isCoverFillIn()) {
                    ToastUtil.showToast(this, "请您完善封面图所有信息");
                    tabFragment.setCurTab(0);
                } else if (tabFragment.isReleasable()) {
                    // The preview JSON is parsed into a bean and filled with the current user's
                    // profile. Integer.parseInt throws NumberFormatException if identity is not
                    // numeric.
                    DiaryDetailBean bean = JSON.parseObject(getPreviewJson(), DiaryDetailBean.class);
                    if (app.getUserInfo() != null) {
                        bean.setNickName(app.getUserInfo().nickname);
                        bean.setUserIdentity(Integer.parseInt(app.getUserInfo().identity));
                        bean.setFansCount(app.getUserInfo().fan_count);
                        bean.setShowHomeCount(88);
                    }
                    // The outcome returns through onActivityResult under REQ_PREVIEW.
                    startActivityForResult(NewLiveDiaryPreview2Activity.getStartIntent(getContext(), bean), REQ_PREVIEW);
                } else {
                    tabFragment.setCurTab(1);
                    ToastUtil.showToast(this, R.string.diary_preview_prompt);
                }
                break;
            case R.id.right_btn:
                if (isNewCreate) {
                    // On the first step, a complete cover swaps in the tab fragment, sets both
                    // fragments to release status and switches the buttons. Clearing isNewCreate
                    // means this branch runs once.
                    if (fragment.isBaseFillIn()) {

                        mImgCancle.setVisibility(View.GONE);
                        mCancle.setText("关闭");
                        addDiaryTabFragment();
                        tabFragment.setReleaseStatus(RELEASE_STATUS);
                        fragment.setReleaseStatus(RELEASE_STATUS);
                        isNewCreate = false;
                        rightBtn.setText(R.string.release);
                        previewBtn.setVisibility(View.VISIBLE);
                        saveBtn.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "请完成封面所有信息", Toast.LENGTH_SHORT).show();
                        // 新建时标签页尚未添加
                        if (tabFragment != null)
                            tabFragment.setCurTab(0);
                    }
                } else {
                    if (!tabFragment.isCoverFillIn()) {
                        ToastUtil.showToast(this, "请您完善封面图所有信息");
                        tabFragment.setCurTab(0);
                    } else {
                        track.trackButton("final_diary_post");
                        KeyboardStatusDetector detector = new KeyboardStatusDetector();
                        detector.hideKeyboard(this);
                        if (tabFragment.isReleasable()) {
                            // The count is reset before uploading so onEventMainThread counts only
                            // this round's events and releases on the second success.
                            uploadCount = 0;
                            tabFragment.setReleaseStatus(RELEASE_STATUS);
                            tabFragment.uploadImage();
                        } else {
                            ToastUtil.showToast(this, R.string.diary_release_prompt);
                            tabFragment.setCurTab(1);
                        }
                    }
                }
                break;
            case R.id.save_btn:
                // isSave makes releaseSuccess show the saved toast and stay on the page. Turning
                // autosave off sends the upload events through the user-triggered branch.
                uploadCount = 0;
                isSave = true;
                tabFragment.setReleaseStatus(SAVE_DRAFT_STATUS);
                tabFragment.setAutoSave(false);
                tabFragment.processSaveData();
                tabFragment.uploadImage();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        setBack();
    }

    /**
     * Runs the same cover and releasable checks as the release button, with the two checks in the
     * opposite order.
     */
    private void submitDiary() {
        if (tabFragment.isCoverFillIn()) {
            track.trackButton("final_diary_post");
            KeyboardStatusDetector detector = new KeyboardStatusDetector();
            detector.hideKeyboard(this);
            if (tabFragment.isReleasable()) {
                uploadCount = 0;
                tabFragment.setReleaseStatus(RELEASE_STATUS);
                tabFragment.uploadImage();
            } else {
                tabFragment.setCurTab(1);
                ToastUtil.showToast(this, R.string.diary_release_prompt);
            }
        } else {
            ToastUtil.showToast(this, "请您完善封面图所有信息");
            tabFragment.setCurTab(0);
        }
    }

    /**
     * A new diary gets a confirm-exit dialog that discards the cover. Otherwise a save-or-leave
     * dialog appears: the first listener saves with the status matching the diary's original one,
     * so a draft stays a draft and a published diary is re-released; the second finishes without
     * saving.
     */
    private void setBack() {
        Util.hideSoftInput(rightBtn);
        if (isNewCreate) {
            DialogUtils.displayDiaryCoverDialog(this, "是否退出？\n\n退出后，封面内容不被保存", new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            DialogUtils.displayDiarySaveDialog(this, "您即将离开幸苦耕耘的编辑页面，\n是否先保存再离开？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (isSaveDraft())
                                tabFragment.setReleaseStatus(SAVE_DRAFT_STATUS);
                            else
                                tabFragment.setReleaseStatus(RELEASE_STATUS);
                            uploadCount = 0;
                            tabFragment.setAutoSave(false);
                            tabFragment.processSaveData();
                            tabFragment.uploadImage();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    });
        }
    }

    private boolean isSaveDraft() {
        // Checks the status the diary was loaded with, not the status currently set on the
        // fragment.
        return tabFragment.getOriginalStatus() == SAVE_DRAFT_STATUS;
    }


    /**
     * Cancels any pending autosave and clears the autosave flag before scheduling a fresh one. The
     * handler only exists after the first autoSaveInfo call, so the first restart skips the
     * cancel.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            if (tabFragment != null && tabFragment.isAutoSaved())
                tabFragment.setAutoSave(false);
        }
        autoSaveInfo();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Drops the pending autosave Runnable and clears the flag so no background save is queued
     * while paused; this only happens once the tab fragment exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (tabFragment != null) {
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            tabFragment.setAutoSave(false);
        }
    }

    /**
     * Schedules one save 60000 ms (60 s) later; it does not repeat, and onRestart schedules the
     * next one. It marks draft status and sets autosave to true, so the upload handler and
     * releaseSuccess treat it as a background save.
     */
    private void autoSaveInfo() {
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 仍在编辑封面时没有可保存的标签页
                if (tabFragment == null)
                    return;
                tabFragment.setReleaseStatus(SAVE_DRAFT_STATUS);
                tabFragment.processSaveData();
                tabFragment.setAutoSave(true);
                tabFragment.uploadImage();
            }
        }, 60000);
    }


    /**
     * Called by the presenter to get the request body for release.
     */
    @Override
    public String getReleaseJson() {
        return tabFragment.getReleaseParamsJson();
    }

    @Override
    public String getPreviewJson() {
        return tabFragment.getPreViewJson();
    }

    @Override
    public void showFailedToast() {

    }

    /**
     * Resets the count and ignores results when the tab fragment is not visible. An autosave
     * clears its flag and adopts the returned id so later saves update the same diary. An explicit
     * draft save shows a toast, refreshes, posts CheckInRefreshEvent and stays. A draft being
     * published opens the diary list and schedules a share event. Other cases post
     * CheckInRefreshEvent. Every non-autosave path except the explicit draft save sets RESULT_OK
     * and finishes.
     */
    @Override
    public void releaseSuccess(DiaryReleaseResult result) {
        uploadCount = 0;
        if (!tabFragment.isVisible())
            return;
        if (tabFragment.isAutoSaved()) {
            tabFragment.setAutoSave(false);
            if (!TextUtils.isEmpty(result.getId())) {
                tabFragment.setDiaryId(result.getId());
                tabFragment.refresh();
            }
        } else {
            if (isSaveDraft()) {
                if (isSave) {
                    Toast.makeText(app, "保存成功", Toast.LENGTH_SHORT).show();
                    isSave = false;
                    CheckInRefreshEvent event = new CheckInRefreshEvent();
                    event.setId(result.getId());
                    tabFragment.setDiaryId(result.getId());
                    tabFragment.refresh();
                    EventBus.getDefault().post(event);
                    return;
                } else {
                    if (tabFragment.getReleaseStatus() == RELEASE_STATUS) {
                        // The share URL is the fixed prefix followed by the returned diary id.
                        final String shareUrl = "http://diary.example/live-diary/" + result.getId();
                        final ShareModel shareModel = tabFragment.getShareModel();
                        shareModel.shareUrl = shareUrl;
                        WholeHouseDiaryBean bean = new WholeHouseDiaryBean();
                        // Integer.valueOf throws NumberFormatException if the returned id is not
                        // numeric.
                        bean.setDiaryId(Integer.valueOf(result.getId()));
                        bean.setNickname(MainApplication.getInstance().getUserInfo().nickname);
                        String json = getReleaseJson();
                        bean.setTitle(Util.getJsonValueByKey(json, "title"));
                        bean.setCoverUrl(Util.getJsonValueByKey(json, "cover_url"));
                        bean.setAvatar(Util.getJsonValueByKey(json, "avatar"));
                        String str = Util.getJsonValueByKey(json, "area");
                        // Appends the area unit only when it is missing: "90" becomes "90㎡" and
                        // "90㎡" stays as it is.
                        bean.setArea(str.contains("㎡") ? str : str + "㎡");
                        // Keeps only the first comma-separated part of house_type: "3,2,1" becomes
                        // "3".
                        bean.setHouseType(Util.getJsonValueByKey(json, "house_type").split(",")[0]);
                        bean.setStyle(Util.getJsonValueByKey(json, "style"));
                        startActivity(WholeHouseDiaryListActivity.getStartIntent(this, "全部", bean));
                        // Posted 1000 ms later on rightBtn's queue, so the share event goes out
                        // after finish() has been called below; it still reads the title from
                        // tabFragment.
                        rightBtn.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShareEventCheckIn event = new ShareEventCheckIn(shareModel);
                                event.setWeiboString(String.format("【%s】@示例家居，快来看看吧！免费获取千元优惠券！", tabFragment
                                        .getTitleString()) + shareUrl);
                                EventBus.getDefault().post(event);
                            }
                        }, 1000);

                    } else
                        EventBus.getDefault().post(new CheckInRefreshEvent());
                }
            }else
                 EventBus.getDefault().post(new CheckInRefreshEvent());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void releaseFailed() {
        uploadCount = 0;
        if (tabFragment.isVisible() && tabFragment.isAutoSaved())
            tabFragment.setAutoSave(false);
        if (isSaveDraft()) {
            ToastUtil.showToast(getContext(), "保存内容失败！");
            finish();
        } else {
            ToastUtil.showToast(getContext(), "发布失败！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQ_PREVIEW && data != null && data.getParcelableExtra("data") != null) {
            if (tabFragment.getOriginalStatus() == SAVE_DRAFT_STATUS)
                tabFragment.setReleaseStatus(RELEASE_STATUS);
            releaseSuccess((DiaryReleaseResult) data.getParcelableExtra("data"));
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChanged(int status) {
        if (rightBtn != null) {
            rightBtn.setText(status == SAVE_DRAFT_STATUS ? R.string.release : R.string.save);
            saveBtn.setVisibility(status == SAVE_DRAFT_STATUS ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    @NonNull
    public String getPageId() {
        // Page identifier reported by BaseActivity for tracking.
        return "page_diary_post";
    }

    /**
     * This method and the lifecycle methods below only wrap the superclass calls with the
     * NetworkBench agent's begin and end markers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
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
