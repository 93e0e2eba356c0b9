/*
 * Shows a share card for a show-home entry, saves a picture of that card to a local file, and
 * sends WeChat shares with a separate image model. The intent's ShareModel is returned unchanged
 * from getShareModel for the base share targets. onCreate reads the extras, shows progress, binds
 * the card, and after 1000 ms draws viewShare into a bitmap and compresses it on a new thread.
 * That thread writes shareImagePath and ImgShareModel.imagePath, then sends a message to mHandler
 * so the preview and updateShareImage run on the main thread. onViewClicked sends both WeChat
 * routes through ImgShareModel, so those shares carry the snapshot path once the thread has
 * finished.
 */
package com.evvalio.jiagallery.showhome;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selsavex.android.data.entity.Picture;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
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
import com.evvalio.jiagallery.utils.TextUtil;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

@NBSInstrumented
public class ShowLargeImageShareActivity extends BaseShareActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    JiaSimpleDraweeView avatar;
    TextView content;
    TextView userName;
    private View flag;
    TextView worksText;
    ShowHomeEntity mEntity;

    View viewShare;
    JiaSimpleDraweeView mDraweeView;
    private JiaSimpleDraweeView mImg;
    /**
     * Share link from the passed ShareModel's shareUrl. It is used for the clipboard copy and the
     * Weibo text.
     */
    private String codePath = "";
    /**
     * Bound to the main thread's looper because the activity is created there, so the what == 0
     * message from the image thread updates views safely.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mDraweeView.setImageUrl("file://" + shareImagePath, 750, 750);
                updateShareImage(shareImagePath);
            }
        }
    };
    private String shareImagePath;
    /**
     * Separate model used only for the WeChat moment and friend shares. It holds nothing but the
     * image path set by createImgRunnable.
     */
    private ShareModel ImgShareModel;
    /**
     * Assigned on the main thread just before the image thread starts, and then read by that
     * thread.
     */
    private Bitmap mSnapshot;

    /**
     * The extra keys must match initGetIntent, including "com.selsavex.sharemoedl". shareModel must be
     * non-null because its shareUrl is read at once.
     */
    public static Intent getStartIntent(Context context, ShowHomeEntity dediary, ShareModel shareModel) {
        Intent intent = new Intent(context, ShowLargeImageShareActivity.class);
        intent.putExtra("ExtraData", dediary);
        Bundle array_param = new Bundle();
        array_param.putParcelable("com.selsavex.sharemoedl", shareModel);
        intent.putExtras(array_param);
        return intent;
    }

    /**
     * Must run before codePath or mEntity are read; reading shareUrl dereferences the ShareModel
     * extra immediately.
     */
    private void initGetIntent() {
        mEntity = (ShowHomeEntity) getIntent().getParcelableExtra("ExtraData");
        mShareModel = getIntent().getParcelableExtra("com.selsavex.sharemoedl");
        codePath = mShareModel.shareUrl;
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
        // Each call replaces ImgShareModel with a fresh empty model, so createImgRunnable needs at
        // least one call to have happened first. A call made after the thread finishes drops the
        // stored imagePath. The caller gets the intent's model, not this one.
        ImgShareModel = new ShareModel();
        return mShareModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        initGetIntent();
        super.onCreate(savedInstanceState);
        mDraweeView = getView(R.id.drawee_view);
        viewShare = getView(R.id.view_toshare);
        mImg = getView(R.id.img);
        avatar = getView(R.id.row_portrait);
        content = getView(R.id.text_view);
        userName = getView(R.id.user_name);
        flag = getView(R.id.row_flag);

        worksText = getView(R.id.works_count);

        getView(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.ly_share_copyline).setOnClickListener(this);
        getView(R.id.outside).setOnClickListener(this);
        getView(R.id.ly_anim).setOnClickListener(this);
        // Progress is shown before the card is filled here; it is hidden only by
        // createImgRunnable, on both its success and failure paths.
        showProgress();
        initView();

        // The delay lets viewShare get a real size before it is drawn, because a width or height
        // of 0 makes Bitmap.createBitmap throw.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSnapshot = convertViewToBitmap(viewShare);
                Thread thread = new Thread(createImgRunnable);
                thread.start();
            }
        }, 1000);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    Runnable createImgRunnable = new Runnable() {
        @Override
        public void run() {
            File file = null;
            try {
                // Compresses the snapshot into the temp file directory on this background thread.
                file = ImageUtil.compressByQuality(FileUtils.getTempFileDir(), mSnapshot, 300);
            } catch (IOException e) {
                e.printStackTrace();
                // On failure hideProgress is posted to the UI thread and nothing else changes, so
                // shareImagePath and ImgShareModel.imagePath stay unset.
                viewShare.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
                return;
            }
            shareImagePath = file.getAbsolutePath();
            // Written from this background thread, and read later when a WeChat share is clicked
            // on the main thread.
            ImgShareModel.imagePath = shareImagePath;
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);

            viewShare.post(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });
        }
    };

    @Override
    protected void initWbSsoHandler() {
        super.initWbSsoHandler();
        // Weibo text is the formatted title with the user name, followed directly by the share
        // link.
        mWeiboMultiMessage.textObject.text = getString(R.string.showhome_share_weibo_title, mEntity.getUserName()) + codePath;
    }

    private void initView() {
        if (mEntity != null) {
            // The card image is the first entry of the entity's image list, so the list must hold
            // at least one picture.
            mImg.setImageUrl(mEntity.getImageList().get(0).getUrl());
            avatar.setImageUrl(mEntity.getUserPhoto());
            SpannableStringBuilder builder = new SpannableStringBuilder();

            if (!TextUtils.isEmpty(mEntity.getContent())) {
                builder.append(mEntity.getContent());
            }

            content.setMaxLines(3);
            content.setText(builder);
            TextUtil.addEllipsis(content, 2);

            String text1 = "大象家秀屋主  " + mEntity.getUserName();
            userName.setText(text1);

            // Identity 1 shows fans plus the designer's reservation count and shows the flag; for
            // example, 40 fans and 5 reservations give "40粉丝 5预约". Other identities show the
            // show-home count and fans, and the flag becomes INVISIBLE, keeping its layout space.
            if (mEntity.getUserIdentity() == 1) {
                String ssss = mEntity.getFansCount() + "粉丝 " + mEntity.getDesigner().getReservationCount() + "预约";
                worksText.setText(ssss);
                flag.setVisibility(View.VISIBLE);
            } else {
                String ssss = mEntity.getShowHomeCount() + "篇晒家 " + mEntity.getFansCount() + "粉丝";
                worksText.setText(ssss);
                flag.setVisibility(View.INVISIBLE);
            }

            String shareUrl = "http://gallery.example/v1.2.4/hybrid/wx/generate/qr-code?scene=id%3D" + mEntity.getId();

            if (MainApplication.getInstance().getLoginStatus()) {
                String userId = MainApplication.getInstance().getUserId_2();
                if (!TextUtils.isEmpty(userId)) {
                    shareUrl += "%26userid%3D" + userId;
                }

            }
            shareUrl = shareUrl + "&page=pages/index/index";
        }
    }

    /**
     * ARGB_8888 takes 4 bytes per pixel, so a 750 by 750 view needs 2,250,000 bytes. The view is
     * laid out again at its own bounds and drawn, so the bitmap captures its current on-screen
     * state.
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
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_cancle:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ly_share_copyline:
                track.trackButton("share_link");
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(codePath);
                Toast.makeText(this, "已将链接复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.outside:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // Closes only on the first back event, not on repeats, and still forwards the key to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        // Removes the queued delayed snapshot runnable and any pending what == 0 message, so none
        // of them runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    // WeChat share clicks use the image share model
    @Override
    public void onViewClicked(View v) {
        // Both WeChat buttons call shareItemClick and then share ImgShareModel instead of the
        // intent's model. Every other button falls through to the base class's handling.
        switch (v.getId()) {
            case R.id.img_share_friend:
                track.trackButton("share_moment");
                shareItemClick();
                ShareUtils.shareToWeChatCircle(this, ImgShareModel, mWeChatListener);
                break;
            case R.id.img_share_weichat:
                shareItemClick();
                track.trackButton("share_wx");
                ShareUtils.shareToWeChatFriends(this, ImgShareModel, mWeChatListener);
                break;
            default:
                super.onViewClicked(v);
        }
    }


    @Override
    public int getContentView() {
        return R.layout.activity_show_large_diary_share;
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps its super call in NBS instrumentation hooks, named by
        // class name.
        NBSAppInstrumentation.activityRestartBeginIns(ShowLargeImageShareActivity.this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShowLargeImageShareActivity.this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShowLargeImageShareActivity.this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShowLargeImageShareActivity.this.getClass().getName());
        super.onStop();

    }


    public void startSaveScreen(int what) {

    }

    static class LoadingHandler extends Handler {

        WeakReference<ShowLargeImageShareActivity> activityRef;

        LoadingHandler(ShowLargeImageShareActivity a) {
            activityRef = new WeakReference<>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                ShowLargeImageShareActivity a = activityRef.get();
                if (a != null) {
                    a.startSaveScreen(msg.what);
                }
            }
        }
    }

}
