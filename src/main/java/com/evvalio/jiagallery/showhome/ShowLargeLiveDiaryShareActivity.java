/*
 * Builds a share card for one diary section from the intent extras, renders that card to a bitmap,
 * writes the bitmap to a temp file, and hands the file path to the preview and share parameters.
 * onCreate reads the extras before super.onCreate, binds the views and fills the card in initView.
 * After 1500 ms it snapshots viewShare on the main thread and runs createImgRunnable on a new
 * thread. That thread sets shareImagePath, posts message 0 to mHandler for the preview, fills
 * mQzoneParams and mQQShareParams, and posts hideProgress back to the UI. Cancel, an outside tap,
 * the back key and share success each finish with a fade.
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

import com.selsavex.android.data.entity.new_diary.DiaryDetailBean;
import com.selsavex.android.data.entity.new_diary.DiarySectionBean;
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
import com.evvalio.jiagallery.utils.TextUtil;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 大图页分享
 */

@NBSInstrumented
public class ShowLargeLiveDiaryShareActivity extends BaseShareActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    JiaSimpleDraweeView mDraweeView;
    View viewShare;
    JiaSimpleDraweeView mImg;
    JiaSimpleDraweeView avatar;
    TextView content;
    TextView userName;
    private View flag;
    TextView worksText;

    /**
     * Starts empty and is replaced by the share model's shareUrl in initGetIntent. It is the
     * copied link, the Qzone targetUrl, and the tail of the weibo text.
     */
    private String codePath = "";
    /**
     * Stays null until the worker thread writes the file, so getShareModel called before then puts
     * a null imagePath into the model.
     */
    private String shareImagePath;
    /**
     * Set on the main thread by the delayed capture and read by the worker thread that compresses
     * it.
     */
    private Bitmap mSnapshot;
    DiarySectionBean mCurBean;
    DiaryDetailBean mEntity;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread
     * creating the activity and handleMessage runs on the UI thread. It also carries the delayed
     * capture, so onDestroy's removeCallbacksAndMessages cancels both.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // createImgRunnable sends only what 0, and only after shareImagePath has been set, so
            // the preview loads the just-written file at 750 by 750.
            if (msg.what == 0) {
                mDraweeView.setImageUrl("file://" + shareImagePath, 750, 750);
                updateShareImage(shareImagePath);
            }
        }
    };

    /**
     * Keeps the activity only through a WeakReference, so a queued message does not hold a
     * finished activity in memory; it forwards msg.what to startSaveScreen.
     */
    static class LoadingHandler extends Handler {

        WeakReference<ShowLargeLiveDiaryShareActivity> activityRef;

        LoadingHandler(ShowLargeLiveDiaryShareActivity activity) {
            activityRef = new WeakReference<ShowLargeLiveDiaryShareActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef == null) {
                return;
            }
            ShowLargeLiveDiaryShareActivity activity = activityRef.get();
            // The referent may already have been collected, in which case the message is dropped.
            if (activity == null) {
                return;
            }
            activity.startSaveScreen(msg.what);
        }
    }

    /**
     * Runs on the thread started by the delayed capture in onCreate, so every UI change inside it
     * is posted back to the main thread.
     */
    Runnable createImgRunnable = new Runnable() {
        @Override
        public void run() {
            File bitmapFile = null;
            try {
                // Compresses mSnapshot into a file under the temp directory; the file's absolute
                // path becomes shareImagePath.
                bitmapFile = ImageUtil.compressByQuality(FileUtils.getTempFileDir(), mSnapshot, 300);
            } catch (IOException e) {
                e.printStackTrace();
                viewShare.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
                return;
            }
            shareImagePath = bitmapFile.getAbsolutePath();
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);

            // Each bundle is filled only when non-null. Qzone gets the image path in a one-element
            // list plus codePath as the target, and the other bundle gets the same local image
            // path.
            if (mQzoneParams != null) {
                mQzoneParams.putInt("req_type", 1);
                ArrayList<String> imageUrls = new ArrayList<String>();
                imageUrls.add(shareImagePath);
                mQzoneParams.putStringArrayList("imageUrl", imageUrls);
                mQzoneParams.putString("targetUrl", codePath);
            }
            if (mQQShareParams != null) {
                mQQShareParams.putInt("req_type", 5);
                mQQShareParams.putString("imageLocalUrl", shareImagePath);
            }
            // Progress is hidden only after both bundles hold the image path.
            viewShare.post(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });
        }
    };

    /**
     * The keys written here must match those read in initGetIntent: the entity under "ExtraData",
     * and the section and share model in the bundle.
     */
    public static Intent getStartIntent(Context context, DiaryDetailBean mEntity, DiarySectionBean mCurBean, ShareModel shareModel) {
        Intent intent = new Intent(context, ShowLargeLiveDiaryShareActivity.class);
        intent.putExtra("ExtraData", mEntity);
        Bundle b = new Bundle();
        b.putParcelable("curbean", mCurBean);
        b.putParcelable("com.selsavex.sharemoedl", shareModel);
        intent.putExtras(b);
        return intent;
    }

    /**
     * Runs before super.onCreate, so these fields are already set when the base onCreate runs. The
     * share model extra must be present, because its shareUrl is read directly.
     */
    private void initGetIntent() {
        mEntity = getIntent().getParcelableExtra("ExtraData");
        mShareModel = getIntent().getParcelableExtra("com.selsavex.sharemoedl");
        codePath = mShareModel.shareUrl;
        mCurBean = getIntent().getParcelableExtra("curbean");
    }

    @Override
    @NonNull
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getClassFrom() {
        return getClass().getName();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_show_large_diary_share;
    }


    /**
     * Builds a fresh model rather than returning mShareModel. userId is copied only when
     * non-empty, and title and description come from the entity, so mEntity must be non-null here.
     */
    @Override
    public ShareModel getShareModel() {
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家首页";
        if(!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        shareModel.imagePath = shareImagePath;
        shareModel.title = getString(R.string.showhome_share_title, mEntity.getNickName());
        shareModel.description = mEntity.getTitle();
        return shareModel;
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
        initView();
        showProgress();
        // Capturing waits 1500 ms so viewShare has been laid out; Bitmap.createBitmap throws if
        // the view's width or height is still zero.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSnapshot = convertViewToBitmap(viewShare);
                new Thread(createImgRunnable).start();
            }
        }, 1500);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void initWbSsoHandler() {
        super.initWbSsoHandler();
        // The weibo text is the nickname-formatted title followed directly by codePath, with no
        // separator added here.
        mWeiboMultiMessage.textObject.text = getString(R.string.showhome_share_weibo_title, mEntity.getNickName()) + codePath;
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
     * Only mEntity is null-checked, so mCurBean must also have been passed in the intent.
     */
    private void initView() {
            if (null != mEntity) {
                mImg.setImageUrl(mCurBean.getPicUrl());
                avatar.setImageUrl(mEntity.getAvatar());
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                if (!TextUtils.isEmpty(mCurBean.getContent())) {
                    spannableStringBuilder.append(mCurBean.getContent());
                }
                // Caps the text at three lines before TextUtil.addEllipsis trims it.
                content.setMaxLines(3);
                content.setText(spannableStringBuilder);
                TextUtil.addEllipsis(content, 2);//设置省略号
                final String nickStr = "大象家秀屋主  " + mEntity.getNickName();
                userName.setText(nickStr);
                // Identity 1 shows fans and reservations, for example 12 fans and 3 reservations
                // gives "12粉丝 3预约", and shows the flag. Any other identity shows post and fan
                // counts and makes the flag INVISIBLE, which keeps its space in the layout.
                if (mEntity.getUserIdentity() == 1) {
                    String worksTextStr = mEntity.getFansCount() + "粉丝 " + mEntity.getReservationCount() + "预约";
                    worksText.setText(worksTextStr);
                    flag.setVisibility(View.VISIBLE);
                } else {
                    String worksTextStr = mEntity.getShowHomeCount() + "篇晒家 " + mEntity.getFansCount() + "粉丝";
                    worksText.setText(worksTextStr);
                    flag.setVisibility(View.INVISIBLE);
                }
            }
    }

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap. The layout call reuses the
     * view's own bounds, so its position and size do not change.
     */
    public Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        return bitmap;
    }

    public void startSaveScreen(int count) {

    }

    public void onCloseClick(View closeView) {
        finish();
    }

    /**
     * Click events are wrapped by the instrumentation enter and exit calls. The cancel button and
     * the outside area close the page the same way.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.btn_cancle) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (id == R.id.ly_share_copyline) {
            track.trackButton("share_link");
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                /* 将文字设置到粘贴板 */
            cm.setText(codePath);
            Toast.makeText(this, "已将链接复制到剪切板", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.outside) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Runs the base success handling first, then closes this page with a fade.
     */
    @Override
    public void shareSuccessFinish() {
        super.shareSuccessFinish();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String simpleName = getClass().getName();
        NBSActionInstrumentation.onKeyDownAction(keyCode, simpleName);
        // Only the first press of back, with repeat count 0, finishes the page; the event is still
        // passed to super, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending 1500 ms capture and any queued preview message so neither runs against
        // a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
