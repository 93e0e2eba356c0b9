/*
 * Shows a share sheet for a design case and turns a filled-in card view into the image that gets
 * shared. It reads the case, a ShareModel and an optional image path from the launching Intent,
 * then fills the card with the image, title, designer and stats. Control runs from onCreate to
 * initView (posted 300 ms later), then the image's load callback, LoadingHandler and
 * startSaveScreen. startSaveScreen waits a further 1200 ms, draws viewShare to a bitmap and saves
 * it. It then writes the file path into shareImagePath and into the base class's share parameters.
 * getShareModel and initWbSsoHandler read mEntity, codePath and shareImagePath as they stand when
 * called.
 */
package com.evvalio.jiagallery.showhome;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.android.data.entity.designcase.detail.DesignCase;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.write.ImageUtil;
import com.evvalio.jiagallery.share.BaseShareActivity;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.LinearBarCodeBitmapUtil;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

@NBSInstrumented
public class CaseShareActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * The card that startSaveScreen draws into the share bitmap.
     */
    View viewShare;
    DesignCase mEntity;
    /**
     * Image URL for the card. It comes from the ImageToShare extra, and initView falls back to the
     * case cover URL when it is empty.
     */
    private String imgToShare;
    /**
     * Absolute path of the saved card capture. It stays null until startSaveScreen succeeds, so a
     * share model built before then has a null imagePath.
     */
    private String shareImagePath;
    /**
     * Displays the saved capture once startSaveScreen has written it.
     */
    JiaSimpleDraweeView mDraweeView;
    private LoadingHandler mHandler;
    FrameLayout imageContainer;
    TextView userName;
    JiaSimpleDraweeView avatar;
    TextView worksText;
    private TextView caseCont;
    private TextView photoCount;
    /**
     * The case link, taken from mShareModel.shareUrl in initGetIntent. It is copied to the
     * clipboard, appended to the share text and sent as targetUrl.
     */
    private String codePath = "";

    /**
     * Made visible only when the case has a designer.
     */
    private View viewIsDesign;

    /**
     * Same as the three-argument overload, plus the ImageToShare extra. initView uses that image
     * in place of the cover when it is non-empty.
     */
    public static Intent getStartIntent(Context context, DesignCase caseData, ShareModel shareModel, String imgPath) {
        Intent intent = getStartIntent(context, caseData, shareModel);
        intent.putExtra("ImageToShare", imgPath);
        return intent;
    }

    /**
     * Packs the case under ExtraData and the ShareModel as a parcelable, using the same key
     * initGetIntent reads back.
     */
    public static Intent getStartIntent(Context context, DesignCase caseData, ShareModel shareModel) {
        Intent intent = new Intent(context, CaseShareActivity.class);
        intent.putExtra("ExtraData", caseData);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.selsavex.sharemoedl", shareModel);
        intent.putExtras(bundle);

        return intent;
    }
    /**
     * Puts the entity under ExtraData with no ShareModel extra. initGetIntent keeps mEntity only
     * when that extra is a DesignCase.
     */
    public static Intent getStartIntent(Context context, ShowHomeEntity entity) {
        Intent intent = new Intent(context, CaseShareActivity.class);
        intent.putExtra("ExtraData", entity);
        return intent;
    }

    @Override
    protected void initWbSsoHandler() {
        super.initWbSsoHandler();
        // The formatted title gets codePath appended. An empty string stands in for a missing
        // designer name or a null codePath.
        mWeiboMultiMessage.textObject.text = String.format(getString(R.string.case_share_title),mEntity.getDesigner() != null ? mEntity.getDesigner().getAccountName() : "")+(codePath == null ? "" : codePath);

    }

    @NonNull
    @Override
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getClassFrom() {
        return this.getClass().getName();
    }

    @Override
    public ShareModel getShareModel() {
        // A new model is built on each call, so it picks up shareImagePath as it is at that
        // moment.
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家首页";
        // userId is set only when the logged-in user id is non-empty; otherwise it keeps
        // ShareModel's default.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)){
            shareModel.userId = app.getUserInfo().user_id;
        }
        shareModel.imagePath = shareImagePath;
        shareModel.description = "";
        shareModel.shareUrl = null;

        // The title is a fixed template with the case title inserted in square brackets.
        shareModel.title = String.format("好看的装修千千万，却都不如这一篇最美方案[%s]", mEntity.getTitle());

        return shareModel;
    }

    /**
     * Reads every launch extra. onCreate calls it before super.onCreate, so these fields are
     * filled before the base activity's own setup runs.
     */
    private void initGetIntent() {
        // DesignCase travels as a Serializable extra.
        java.io.Serializable extraData = getIntent().getSerializableExtra("ExtraData");
        // Any other type under ExtraData leaves mEntity null, and initView then skips all card
        // filling.
        mEntity = extraData instanceof DesignCase ? (DesignCase) extraData : null;
        mShareModel = getIntent().getParcelableExtra("com.selsavex.sharemoedl");
        imgToShare = getIntent().getStringExtra("ImageToShare");
        // This reads mShareModel directly, so the Intent must carry the ShareModel extra.
        codePath = mShareModel.shareUrl;

    }
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        //Oncreate method start for tracking activity
        initGetIntent();
        // Created during onCreate on the main thread, so the messages it handles, and the
        // startSaveScreen calls they lead to, run on that thread.
        mHandler = new LoadingHandler(this);
        super.onCreate(savedInstanceState);
        mDraweeView = (JiaSimpleDraweeView) getView(R.id.drawee_view);
        viewShare = getView(R.id.view_toshare);
        viewIsDesign = getView(R.id.row_flag);
        imageContainer = (FrameLayout) getView(R.id.container);
        avatar = (JiaSimpleDraweeView) getView(R.id.row_portrait);
        userName = (TextView) getView(R.id.user_name);
        photoCount = (TextView) getView(R.id.photo_count);
        worksText =  (TextView)getView(R.id.works_count);
        caseCont = (TextView)getView(R.id.case_count);
        getView(R.id.btn_cancle).setOnClickListener(this);

        findViewById(R.id.ly_share_copyline).setOnClickListener(this);

        getView(R.id.outside).setOnClickListener(this);

        getView(R.id.ly_anim).setOnClickListener(this);

        // This progress is hidden in one of two places: in initView when there is no image to
        // load, or at the end of startSaveScreen.
        showProgress();

        // initView is deferred by 300 ms through a fresh main-thread Handler rather than being
        // called inline.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        }, 300);

        //Oncreate method end for tracking activity
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Fills the card from mEntity and starts the one image load whose callback triggers the
     * capture. When mEntity is null nothing happens here, and the progress shown in onCreate stays
     * up.
     */
    private void initView() {
        if (mEntity != null) {
            LinearBarCodeBitmapUtil.encode2Bitmap(codePath,
                    getResources().getColor(R.color.color_333333), getResources().getColor(R.color.color_333333));
            if (mEntity.getDesigner() != null) {
                viewIsDesign.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(imgToShare)) {
                imgToShare = mEntity.getCoverImageUrl();
            }
            // With no image at all, no load callback can fire. So the progress is hidden here and
            // no capture is taken.
            if (!TextUtils.isEmpty(imgToShare)) {

                LayoutInflater inflater = getLayoutInflater();
                // The inflated grid's first child is cast to JiaSimpleDraweeView without a type
                // check.
                GridLayout placeHolder = (GridLayout) inflater.inflate(
                        R.layout.layout_show_home_grid_image1, null);
                if (placeHolder != null) {
                    // This is a one-element array so the anonymous listener can increment it.
                    // The final or failure callback posts the running count as msg.what, and
                    // startSaveScreen acts on any value of 1 or more. Intermediate results are
                    // not counted, so one capture is scheduled.
                    final int[] count = {0};
                    View view = placeHolder.getChildAt(0);
                    if (view != null) {
                        JiaSimpleDraweeView gridImageView = (JiaSimpleDraweeView) view;
                        // The image is requested at 750 by 750. The listener only posts a message,
                        // and the capture itself happens later in startSaveScreen.
                        gridImageView.setImageUrl(imgToShare, null , new BaseControllerListener<ImageInfo>() {
                            @Override
                            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                count[0] = count[0] + 1;
                                mHandler.sendEmptyMessage(count[0]);
                            }

                            @Override
                            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                                // The image is counted once, by its final or failure result.
                            }

                            @Override
                            public void onFailure(String id, Throwable throwable) {
                                count[0] = count[0] + 1;
                                mHandler.sendEmptyMessage(count[0]);
                            }
                        }, 750,750);
                    }
                    if(imageContainer != null){
                        imageContainer.addView(placeHolder);
                    }
                }
            } else {
                hideProgress();
            }
            if (mEntity.getDesigner() != null) {
                avatar.setImageUrl(mEntity.getDesigner().getPhoto());
            }
            userName.setText(mEntity.getTitle());
            // Renders as a slash, the picture count and a fixed suffix, for example /12 followed
            // by the suffix.
            photoCount.setText("/"+mEntity.getPictureCount()+"图");
            StringBuffer styleBuffer = new StringBuffer();
            ArrayList<String> styles = mEntity.getDecorateStyle();
            if (styles != null) {
                // Each style is followed by a space, so a non-empty buffer always ends with a
                // trailing space.
                for (String style : styles) {
                    styleBuffer.append(style+" ");
                }
            }

            // Joins name, area and house type with slashes, skipping empty parts. Example: name A,
            // empty area and house type H give A/H; with styles S1 and S2 the text becomes A/H/S1
            // S2 with a trailing space.
            String designer = "";
            String accountName = mEntity.getDesigner() != null ? mEntity.getDesigner().getAccountName() : null;
            String buildArea = mEntity.getBuildArea();
            String houseType = mEntity.getHouseType();

            if(!TextUtils.isEmpty(accountName)){
                designer = designer + accountName;
            }

            if(!TextUtils.isEmpty(buildArea)){
                if(!TextUtils.isEmpty(designer)){
                    designer = designer + "/";
                }
                designer = designer + buildArea;
            }
            if(!TextUtils.isEmpty(houseType)){
                if (!TextUtils.isEmpty(designer)) {
                    designer = designer + "/";
                }
                designer = designer + houseType;
            }
            // The extra slash is added only when both parts are non-empty. Otherwise the parts are
            // simply concatenated, and with every field empty the text is blank.
            if(!TextUtils.isEmpty(designer) && !TextUtils.isEmpty(styleBuffer)){
                worksText.setText(designer+"/"+styleBuffer);
            }else{
                worksText.setText(designer+styleBuffer);
            }
            if (mEntity.getDesigner() != null) {
                // The designer's case, show-home and follower counts, each with its suffix and a
                // trailing space.
                caseCont.setText(mEntity.getDesigner().getCaseCount()+"方案"+" "
                        +mEntity.getDesigner().getShowHomeCount()+"晒家"+" "
                        +mEntity.getDesigner().getFollowCount()+"粉丝"+" ");
            }
        }
    }

    /**
     * Re-lays the view at its current bounds and draws it onto a new ARGB_8888 bitmap of its
     * current size. A zero width or height makes createBitmap throw, which the catch in
     * startSaveScreen handles.
     */
    public Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    public void onCloseClick(View view) {
        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_case_share;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ly_share_copyline:
                track.trackButton("share_link");
                // Copies codePath to the clipboard as plain text and confirms with a toast.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(codePath);
                Toast.makeText(this, "已将链接复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_cancle:
            case R.id.outside:
                finish();
                // Cancel and a tap outside both close the sheet with a fade.
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void startSaveScreen(int num){
        // Any count of 1 or more schedules the capture 1200 ms later on viewShare, after the
        // loaded image has had time to draw. A count below 1 does nothing.
        if(num >= 1){
            viewShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = convertViewToBitmap(viewShare);
                        File file = ImageUtil.compressByQuality(
                                FileUtils.getTempFileDir(), bitmap, 300);
                        shareImagePath = file.getAbsolutePath();

                        // Shows the saved file in mDraweeView through a file URI.
                        mDraweeView.setImageUrl("file://" + shareImagePath,750,750);

                        // Passes the new path to the base class before the parameter bundles below
                        // are filled.
                        updateShareImage(shareImagePath);
                        // Each bundle is filled only if the base class has created it. The
                        // req_type numbers are passed through as given.
                        if (mQzoneParams != null) {
                            mQzoneParams.putInt("req_type", 1);
                            ArrayList<String> urlList = new ArrayList<>();
                            urlList.add(shareImagePath);
                            mQzoneParams.putStringArrayList("imageUrl", urlList);
                            mQzoneParams.putString("targetUrl", codePath);
                        }

                        if (mQQShareParams != null) {
                            mQQShareParams.putInt("req_type", 5);
                            mQQShareParams.putString("title", mShareModel.title);
                            mQQShareParams.putString("imageLocalUrl", shareImagePath);
                        }
                        // This is reached only when the capture succeeds. If any step above
                        // throws, the exception is printed and the progress is hidden in the catch.
                        hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideProgress();
                    }

                }
            }, 1200);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // Only the first back event (repeat count 0) closes with a fade. The event is still passed
        // to super afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void shareSuccessFinish() {
        // After the base class handles a successful share, the sheet closes with the same fade.
        super.shareSuccessFinish();
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * Holds the activity through a weak reference so pending messages don't keep it alive. A
     * message that arrives after the activity is gone is dropped.
     */
    static class LoadingHandler extends Handler {
        WeakReference<CaseShareActivity> activityRef;

        LoadingHandler(CaseShareActivity activity){
            activityRef = new WeakReference<CaseShareActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(activityRef != null){
                CaseShareActivity activity = activityRef.get();
                if(activity != null){
                    // msg.what carries the load count posted by the image listener in initView.
                    activity.startSaveScreen(msg.what);
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        //onResume method start for tracking activity
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();

        //onResume method end for tracking activity

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        //Onstart method start for tracking activity
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        //onStart method end for tracking activity
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
