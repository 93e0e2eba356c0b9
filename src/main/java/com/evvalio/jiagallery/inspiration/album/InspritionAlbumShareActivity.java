/*
 * Builds an album share card, then shares it two ways: as a link and as an image of the card. The
 * card is a grid of up to nine images plus title, description and user name inside a scroll view.
 * Each image load that finishes or fails posts a running count to LoadingHandler. startSaveScreen
 * waits until the count matches the image count, then captures the scroll view into a bitmap,
 * compresses it to a temp file, shows it in mDraweeView and stores the file path in ImgShareModel,
 * which the WeChat buttons share. The base share activity gets the link model through
 * getShareModel, and the link itself can be copied to the clipboard.
 */
package com.evvalio.jiagallery.inspiration.album;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.android.data.entity.inspiration.album.InspritionAlbumShareEntity;
import com.selsavex.android.data.entity.inspiration.album.MeituListEntity;
import com.selsavex.share.core.ShareUtils;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.decorationdiary.write.ImageUtil;
import com.evvalio.jiagallery.share.BaseShareActivity;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

@NBSInstrumented
public class InspritionAlbumShareActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * The entity travels as a parcelable under "ExtraData", the same key initGetIntent reads it
     * back from.
     */
    public static Intent getStartIntent(Context context, InspritionAlbumShareEntity entity) {
        Intent intent = new Intent(context, InspritionAlbumShareActivity.class);
        intent.putExtra("ExtraData", entity);
        intent.putExtras(new Bundle());
        return intent;
    }


    public NBSTraceUnit _nbs_trace;
    private LoadingHandler mHandler;
    JiaSimpleDraweeView mDraweeView;
    ScrollView viewShare;
    FrameLayout imageContainer;
    TextView title, content, userName;//描述
    /**
     * Stays null until startSaveScreen writes the captured card to disk.
     */
    private String shareImagePath;//用于分享的图片
    InspritionAlbumShareEntity mEntity;
    private ShareModel shareModel, ImgShareModel;
    /**
     * Holds the album page URL; it is copied by the copy-link button and appended to the Weibo
     * text.
     */
    private String codePath = "";

    /**
     * The first image, if there is one, becomes the share thumbnail.
     */
    private void initGetIntent() {
        mEntity = (InspritionAlbumShareEntity) getIntent().getParcelableExtra("ExtraData");
        shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "灵感集详情";
        // Substitutes an empty name when the entity has no user name, so the formatted title never
        // contains "null".
        shareModel.title = String.format("好友%s向你分享了一大波装修灵感，快来看看吧", mEntity.getUserName() != null ? mEntity.getUserName() : "");
        shareModel.description = "【" + mEntity.getTitle() + "】";
        shareModel.description = mEntity.getDescription();
        shareModel.shareUrl = mEntity.getPageUrl();
        if (mEntity.getImageList() != null && !mEntity.getImageList().isEmpty()) {
            shareModel.imagePath = mEntity.getImageList().get(0).getImgUrl();
        }
        // The user id is attached only when one is present.
        if (!TextUtils.isEmpty(MainApplication.getInstance().getUserInfo().user_id)) {
            shareModel.userId = MainApplication.getInstance().getUserInfo().user_id;
        }
        codePath = shareModel.shareUrl;
    }

    @NonNull
    @Override
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getClassFrom() {
        return getClass().getName();
    }

    @Override
    public ShareModel getShareModel() {
        return shareModel;
    }

    /**
     * Image-only share model for the two WeChat buttons. It runs during onCreate, before any
     * capture, so its imagePath starts out null and is filled in by startSaveScreen once the card
     * image exists.
     */
    public void initShareModel2() {
        ImgShareModel = new ShareModel();
        ImgShareModel.applogoId = R.drawable.ic_share_logo;
        ImgShareModel.sharePageName = "灵感集";
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            ImgShareModel.userId = app.getUserInfo().user_id;
        }
        ImgShareModel.imagePath = shareImagePath;
        ImgShareModel.description = mEntity.getDescription();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Reads the intent before super.onCreate, so mEntity and shareModel are already set when
        // the base class's onCreate runs.
        initGetIntent();
        // Created before initView is posted, so image-load callbacks always have a handler to post
        // to.
        mHandler = new LoadingHandler(this);
        super.onCreate(savedInstanceState);
        mDraweeView = (JiaSimpleDraweeView) getView(R.id.drawee_view);
        viewShare = (ScrollView) getView(R.id.view_toshare);
        imageContainer = (FrameLayout) getView(R.id.container);
        title = (TextView) getView(R.id.text_view);
        content = (TextView) getView(R.id.text_view1);
        userName = (TextView) getView(R.id.user_name);
        getView(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.ly_share_copyline).setOnClickListener(this);
        getView(R.id.outside).setOnClickListener(this);
        getView(R.id.ly_anim).setOnClickListener(this);
        findViewById(R.id.img_share_weichat1).setOnClickListener(this);
        findViewById(R.id.img_share_friend1).setOnClickListener(this);
        // The progress indicator stays up until the capture succeeds or there turn out to be no
        // images.
        showProgress();
        Handler handler = new Handler();
        // initView runs on the main thread 300 ms after onCreate, not straight away.
        handler.postDelayed(new Runnable() {
            public void run() {
                initView();
            }
        }, 300);
        initShareModel2();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initWbSsoHandler() {
        super.initWbSsoHandler();
        // Weibo text is the formatted share title with the user name, followed by the page URL.
        mWeiboMultiMessage.textObject.text =
                getString(R.string.showhome_share_weibo_title, mEntity.getUserName())
                        + codePath;
    }

    /**
     * Builds a grid layout matching the image count, capped at 9. Every final or failed image load
     * bumps a shared counter and posts it to mHandler. Once the counter reaches the image count, the
     * scroll view is captured. With no images, message 0 triggers the capture immediately with
     * text only.
     */
    private void initView() {
        if (mEntity != null) {
            if (mEntity.getImageList() == null||mEntity.getImageList().isEmpty()) {
                hideProgress();
                mHandler.sendEmptyMessage(0);
            } else {
                // Caps the grid at nine. With 12 images, count is 9, the nine-cell layout is used
                // and only the first nine URLs are loaded.
                int count = Math.min(mEntity.getImageList().size(),9);
                GridLayout view = null;
                switch (count) {
                    case 1:
                        view = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image1, null);
                        break;
                    case 2:
                        view = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image2, null);
                        break;
                    case 3:
                        view = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image3, null);
                        break;
                    case 4:
                        view = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image4, null);
                        break;
                    case 5:
                        view = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image5, null);
                        break;
                    case 6:
                        view = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image6, null);
                        break;
                    case 7:
                        view = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image7, null);
                        break;
                    case 8:
                        view = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image8, null);
                        break;
                    case 9:
                        view = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image9, null);
                        break;
                    default:
                        break;
                }
                if (view != null) {
                    // A one-element array lets the anonymous listeners share and increment one
                    // counter; each increment posts the new total as the message code.
                    final int[] index = new int[]{0};
                    for (int i = 0; i < count; i++) {
                        View view1 = view.getChildAt(i);
                        if (view1 != null) {
                            JiaSimpleDraweeView imageView = (JiaSimpleDraweeView) view1;
                            imageView.setImageUrl(mEntity.getImageList().get(i).getImgUrl(), null
                                    , new BaseControllerListener<ImageInfo>() {
                                        @Override
                                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                                            index[0]++;
                                            mHandler.sendEmptyMessage(index[0]);
                                        }

                                        @Override
                                        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                                            // Only final or failed loads count towards the capture.
                                        }

                                        @Override
                                        public void onFailure(String id, Throwable failure) {
                                            index[0]++;
                                            mHandler.sendEmptyMessage(index[0]);
                                        }
                                    }, 750, 750);
                            // Each cell gets rounded corners with a radius taken from the
                            // padding_5 dimension.
                            RoundingParams rp = RoundingParams.fromCornersRadius(getResources().getDimension(R.dimen.padding_5));
                            imageView.getHierarchy().setRoundingParams(rp);
                        }
                    }
                    if (imageContainer != null) {
                        imageContainer.addView(view);
                    }
                } else {
                    // No grid could be inflated, so the card is captured with text only, as in the
                    // no-image case.
                    hideProgress();
                    mHandler.sendEmptyMessage(0);
                }
            }
            // The texts are set whether or not images exist; they are in place before the capture,
            // which runs only after a 1200 ms delay.
            title.setText(mEntity.getTitle());
            content.setText(mEntity.getDescription());
            userName.setText(mEntity.getUserName());
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity in memory;
     * once it has been collected, the messages are simply dropped. Each msg.what is a count of
     * settled image loads.
     */
    static class LoadingHandler extends Handler {
        WeakReference<InspritionAlbumShareActivity> activityRef;

        LoadingHandler(InspritionAlbumShareActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                final InspritionAlbumShareActivity activity = activityRef.get();
                if (activity != null) {
                    activity.startSaveScreen(msg.what);
                }
            }
        }
    }

    /**
     * Adds up the children's heights, so the bitmap covers the whole scrollable content, not just
     * the visible part, and paints the children white so transparent areas are not transparent in
     * the image. For example, width 1080 and content height 2400 give a 1080×2400 ARGB_8888 bitmap
     * of 10,368,000 bytes.
     */
    public Bitmap convertViewToBitmap(ScrollView view) {
        int h = 0;
        // 获取ScrollView实际高度
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
            view.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(),
                view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Closes the screen without the fade transition that the other exits use.
     */
    public void onCloseClick(View v) {
        finish();
    }

    /**
     * The threshold repeats initView's count rule. With 4 images, messages 1 to 3 are ignored and
     * message 4 schedules the capture. With no images, the threshold is 0, so message 0 passes at
     * once.
     */
    public void startSaveScreen(int count) {
        if (count >= Math.min(mEntity.getImageList()!=null?mEntity.getImageList().size():0,9)) {
            viewShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap temp = convertViewToBitmap(viewShare);
                        // The bitmap is compressed into a file in the app's temp directory, and
                        // that file's path becomes the share image.
                        File file = ImageUtil.compressByQuality(FileUtils.getTempFileDir(), temp, 300);
                        shareImagePath = file.getAbsolutePath();
                        mDraweeView.setImageUrl("file://" + shareImagePath,
                                750,
                                750
                        );
                        // From here on, the WeChat buttons share the captured card file.
                        ImgShareModel.imagePath = shareImagePath;
                        hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1200);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_cancle:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // Both WeChat buttons share ImgShareModel, so they send the captured image, or no
            // image path if the capture has not finished yet.
            case R.id.img_share_weichat1: {
                shareItemClick();
                track.trackButton("share_wx");
                ShareUtils.shareToWeChatFriends(this, ImgShareModel, mWeChatListener);
            }
            break;
            case R.id.img_share_friend1: {
                track.trackButton("share_moment");
                shareItemClick();
                ShareUtils.shareToWeChatCircle(this, ImgShareModel, mWeChatListener);
            }
            break;
            // Copies only the page URL and confirms with a toast.
            case R.id.ly_share_copyline: {
                track.trackButton("share_link");
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(codePath);
                Toast.makeText(this, "已将链接复制到剪切板", Toast.LENGTH_SHORT).show();
            }
            break;
            case R.id.outside:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void shareSuccessFinish() {
        super.shareSuccessFinish();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Only the first back press, not auto-repeats, triggers finish with the fade; the event is
        // still passed on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_insprition_album_share;
    }

    /**
     * These lifecycle overrides only wrap the super calls with NBS tracking hooks.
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
