/*
 * Shows the logged-in designer's card as a QR code image, and lets the user share it or save it to
 * the gallery. onCreate requests the avatar through ImageRequestUtil. Success and failure both end
 * in mixtureDimensionalCode, which builds the code bitmap into dimensionalCode, shows it, and only
 * then wires the share and download buttons. Sharing first writes that bitmap to a data file, adds
 * it to MediaStore and stores the path in mBarCodePath; share() then puts that path into a
 * ShareModel and opens ShareActivity. Download repeats the save steps and reports the outcome
 * through a PromptToast.
 */
package com.evvalio.jiagallery.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.google.zxing.WriterException;
import com.selsavex.android.data.entity.Designer;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.share.ShareActivity;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.Log;
import com.evvalio.jiagallery.utils.Util;
import com.evvalio.jiagallery.widget.ProgressDialog;
import com.evvalio.jiagallery.widget.PromptToast;
import com.evvalio.jiagallery.widget.pull.PullToRefreshScrollView;
import com.evvalio.jlib.fresco.listener.AbsDataSubscriberListener;
import com.evvalio.jlib.fresco.util.ImageRequestUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 我的名片
 */
@NBSInstrumented
public class ShareDesignerCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed to Util.cretaeBitmap as the half-width argument for the embedded avatar; the code
     * itself is drawn 230dp wide.
     */
    private static final int IMAGE_HALFWIDTH = 40;
    public NBSTraceUnit _nbs_trace;
    private ImageView mImageView;
    private ProgressDialog mProgressDialog;
    /**
     * Fallback avatar, decoded once in onCreate before createDimensional runs, because both the
     * null-result path and the failure path of the avatar request use it.
     */
    private Bitmap defaultPhoto;
    /**
     * 生成的二维码画卷
     */
    private Bitmap dimensionalCode;
    /**
     * 名片路径
     */
    private String mBarCodePath = "";

    /**
     * Read from the app's user info in onCreate. Its user id builds both the encoded text and the
     * share URL, so createDimensional and share expect it to be non-null.
     */
    private Designer designer;
    private PromptToast mPromptToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_designer_card);
        // Must run before createDimensional, which shows mProgressDialog and whose callbacks write
        // into mImageView; both are created in setupViews.
        setupViews();
        designer = app.getUserInfo().designer;
        defaultPhoto = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.icon_user);
        createDimensional();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void setupViews() {
        findViewById(R.id.ibtn_left).setOnClickListener(this);
        findViewById(R.id.tv_designer_detail).setOnClickListener(this);

        PullToRefreshScrollView pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollView);
        // The pull-to-refresh container is used only as a plain scroller, so refresh and load-more
        // are turned off.
        pullToRefreshScrollView.setLoadMoreEnable(false);
        pullToRefreshScrollView.setRefreshEnable(false);
        mImageView = (ImageView) findViewById(R.id.iv_dimensional_code);

        mProgressDialog = new ProgressDialog(this);
        mPromptToast = new PromptToast(this);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ibtn_left:
                finish();
                break;
            // The share button gets this listener only after the code bitmap exists, so
            // dimensionalCode is set whenever this case runs. getBarCodePath saves the image and
            // fills mBarCodePath, which share() reads; an empty result means the MediaStore insert
            // failed.
            case R.id.tv_right:
                getBarCodePath();
                if (!getBarCodePath().equals(""))
                    share();
                else
                    Toast.makeText(ShareDesignerCardActivity.this, "二维码路径异常", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_download_dimensional_code:
                downloadDimensionalCode();
                break;
            case R.id.tv_designer_detail:
                if (designer != null)
                    startActivity(InfoDesignActivity.getStartIntent(this, Integer.valueOf(designer.getUserId())));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void createDimensional() {
        mProgressDialog.show();
        // The avatar URL comes from the designer's photo field. The progress dialog stays up until
        // one of the two callbacks dismisses it.
        ImageRequestUtil.requestImage(Util.getAvatarUrl(designer.getPhoto()), new AbsDataSubscriberListener() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // A null bitmap falls back to the default avatar.
                mProgressDialog.dismiss();
                mixtureDimensionalCode(bitmap != null ? bitmap : defaultPhoto);
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                mProgressDialog.dismiss();
                mixtureDimensionalCode(defaultPhoto);
            }
        });
    }

    /**
     * 混合二维码
     */
    private void mixtureDimensionalCode(Bitmap bitmap) {

        // Both callbacks pass defaultPhoto in place of a missing avatar, so this branch runs only
        // if that fallback is itself null; in that case the avatar request starts again.
        if (bitmap == null) {
            createDimensional();

        } else {
            try {
                // Util.cretaeBitmap receives the text to encode, the avatar, IMAGE_HALFWIDTH and a
                // 230dp size converted to pixels. It can throw zxing's WriterException, which is
                // only logged and leaves the image and buttons unset.
                dimensionalCode = Util
                        .cretaeBitmap("http://zm.gallery.example/user-index/designer/" + designer.getUserId(),
                                bitmap, IMAGE_HALFWIDTH, Util.dip2px(this, 230));
                mImageView.setImageBitmap(dimensionalCode);
                // The share and download buttons become clickable only here, once dimensionalCode
                // holds a bitmap.
                findViewById(R.id.tv_right).setOnClickListener(this);
                findViewById(R.id.tv_download_dimensional_code).setOnClickListener(this);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    private void share() {
        // Also writes the code to a temp file named "shareImage", but the model's imagePath below
        // uses mBarCodePath, which onClick fills before calling share.
        FileUtils.saveBitmapToLocal(FileUtils.getFileForTemp("shareImage"),
                dimensionalCode);
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo ;
        shareModel.sharePageName ="分享名片";
        // userId is set only when the app's user_id is non-empty; otherwise the model keeps its
        // own default.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)){
            shareModel.userId = app.getUserInfo().user_id;
        }
        shareModel.shareUrl ="http://zm.gallery.example/user-index/designer/" + designer.getUserId();
        Log.e("TAG",shareModel.shareUrl);
        shareModel.imagePath = mBarCodePath;
        shareModel.title = "火速围观" + designer.getAccountName() + "的最新家装作品";
        startActivity(ShareActivity.getStartIntent(this,shareModel));
        // Fades the share screen in and out instead of using the default activity transition.
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

    }

    private String getBarCodePath() {
        // The file is written first, then copied into the MediaStore image collection, then
        // announced to the media scanner.
        File fileForData = FileUtils.getFileForData("dimensionalCode.png");
        FileUtils.saveBitmapToLocal(fileForData, dimensionalCode);
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), fileForData.getAbsolutePath(), "dimensionalCode.png", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // On FileNotFoundException, mBarCodePath keeps its previous value and the caller gets
            // an empty string.
            return "";
        }
        // Media scan request for the saved file, so gallery apps pick it up.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + fileForData.getAbsolutePath())));
        mBarCodePath = fileForData.getAbsolutePath();
        return mBarCodePath;
    }

    /**
     * Same save steps as getBarCodePath. A failed insert is logged and a failure text is set
     * instead of the success text.
     */
    private void downloadDimensionalCode() {
        File fileForData = FileUtils.getFileForData("dimensionalCode.png");
        FileUtils.saveBitmapToLocal(fileForData, dimensionalCode);
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), fileForData.getAbsolutePath(), "dimensionalCode.png", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The failure text replaces the success text; the broadcast and the success message
            // are skipped.
            mPromptToast.setText("下载失败");
            return;
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + fileForData.getAbsolutePath())));
        mPromptToast.setText("下载成功");
    }

    @Override
    @NonNull
    public String getPageId() {
        return "page_my_card";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The NetworkBench calls in this and the lifecycle overrides below only report events to
        // that agent; each one passes the call through to the superclass unchanged.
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
}
