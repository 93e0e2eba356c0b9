/*
 * Shows a diary entry as a share card, saves a picture of that card to a local file, and hands the
 * file to the share targets inherited from BaseShareActivity. onCreate reads the intent extras and
 * binds the card views. After 1500 ms it draws viewShare into a bitmap on the main thread, then
 * compresses that bitmap on a new thread through createImgRunnable. That thread stores
 * shareImagePath, fills the QQ and Qzone bundles, and sends a message to mHandler, which shows the
 * file in mDraweeView and calls updateShareImage on the main thread. shareImagePath, mSnapshot and
 * codePath are fields shared by these threads and callbacks, and shareImagePath stays null until
 * compression succeeds.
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

import com.selsavex.android.data.entity.diary.WholeCourseDiaryDetailBean;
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
import java.util.ArrayList;

@NBSInstrumented
public class ShowLargeDiaryShareActivity extends BaseShareActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    JiaSimpleDraweeView avatar;
    TextView content;
    TextView userName;
    private View flag;
    TextView worksText;
    WholeCourseDiaryDetailBean mEntity;
    WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean mCurBean;
    View viewShare;
    JiaSimpleDraweeView mDraweeView;
    private JiaSimpleDraweeView mImg;
    /**
     * Share link taken from the passed ShareModel's shareUrl. It is copied to the clipboard,
     * appended to the Weibo text and set as the Qzone target, so each of these sees an empty
     * string only if the intent carried one.
     */
    private String codePath = "";
    /**
     * Created with the activity on the main thread, so both the delayed snapshot runnable and the
     * what == 0 message sent by the image thread run on the UI thread, where touching views is
     * allowed.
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
    /**
     * Absolute path of the compressed snapshot file. It is null until createImgRunnable succeeds
     * and stays null if compression throws.
     */
    private String shareImagePath;
    /**
     * Written on the main thread before the image thread is started, which is what lets that
     * thread read it without further locking.
     */
    private Bitmap mSnapshot;


    /**
     * The extra keys must match initGetIntent exactly, including the "com.selsavex.sharemoedl"
     * spelling. shareModel must be non-null, because initGetIntent reads its shareUrl straight
     * away.
     */
    public static Intent getStartIntent(Context context, WholeCourseDiaryDetailBean dediary,
                                        WholeCourseDiaryDetailBean.AllLevelDatasBean.LevelDataBean curbean,
                                        ShareModel shareModel) {
        Intent intent = new Intent(context, ShowLargeDiaryShareActivity.class);
        intent.putExtra("ExtraData", dediary);
        Bundle array_param = new Bundle();
        array_param.putParcelable("curbean", curbean);
        array_param.putParcelable("com.selsavex.sharemoedl", shareModel);
        intent.putExtras(array_param);
        return intent;
    }

    /**
     * Must run before anything reads mEntity, mCurBean, mShareModel or codePath. Reading shareUrl
     * dereferences mShareModel at once, so an intent without that extra fails here.
     */
    private void initGetIntent() {
        mEntity = (WholeCourseDiaryDetailBean) getIntent().getParcelableExtra("ExtraData");
        mShareModel = getIntent().getParcelableExtra("com.selsavex.sharemoedl");
        codePath = mShareModel.shareUrl;
        mCurBean = getIntent().getParcelableExtra("curbean");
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
        // A new model is built on every call rather than reusing mShareModel. imagePath is copied
        // from shareImagePath as it is at call time, so a call made before the image thread
        // finishes carries a null path.
        ShareModel shareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家首页";
        // userId is set only when the logged-in user's id is non-empty, otherwise the model's
        // default is kept.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        shareModel.imagePath = shareImagePath;
        shareModel.title = getString(R.string.showhome_share_title, mEntity.getNick_name());
        shareModel.description = mEntity.getTitle();
        return shareModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Runs before super.onCreate, so the intent data is already in the fields when the base
        // class sets itself up.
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
        // The delay gives viewShare time to be measured and laid out; before that its width and
        // height are 0, and Bitmap.createBitmap throws on a zero size.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSnapshot = convertViewToBitmap(viewShare);
                Thread thread = new Thread(createImgRunnable);
                thread.start();
            }
        }, 1500);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initWbSsoHandler() {
        super.initWbSsoHandler();
        // Weibo text is the formatted title with the nickname, followed directly by the share
        // link, with nothing placed between them.
        mWeiboMultiMessage.textObject.text = getString(R.string.showhome_share_weibo_title, mEntity.getNick_name()) + codePath;
    }

    private void initView() {
        // Nothing on the card is filled when the entity extra is missing, so the snapshot then
        // shows the layout's default views.
        if (mEntity != null) {
            mImg.setImageUrl(mCurBean.getCover_url());
            avatar.setImageUrl(mEntity.getPhoto());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(mCurBean.getContent())) {
                builder.append(mCurBean.getContent());
            }
            // Up to three lines are allowed, then TextUtil.addEllipsis is applied with 2 to the
            // same view after the text is set.
            content.setMaxLines(3);
            content.setText(builder);
            TextUtil.addEllipsis(content, 2);

            String text1 = "大象家秀屋主  " + mEntity.getNick_name();
            userName.setText(text1);

            // Identity 1 shows fans and reservations and makes the flag visible; for example, 12
            // fans and 3 reservations give "12粉丝 3预约". Any other identity shows the show-home
            // count and fans, and INVISIBLE hides the flag but keeps its space in the layout.
            if (mEntity.getUser_identity() == 1) {
                String ssss = mEntity.getFansCount() + "粉丝 " + mEntity.getReservationCount() + "预约";
                worksText.setText(ssss);
                flag.setVisibility(View.VISIBLE);
            } else {
                String ssss = mEntity.getShow_home_count() + "篇晒家 " + mEntity.getFansCount() + "粉丝";
                worksText.setText(ssss);
                flag.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * ARGB_8888 uses 4 bytes per pixel, so a 750 by 1000 view needs 3,000,000 bytes. The view is
     * laid out again at its current bounds and then drawn into the bitmap's canvas, so the bitmap
     * matches what is on screen at that moment.
     */
    public Bitmap convertViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    Runnable createImgRunnable = new Runnable() {
        @Override
        public void run() {
            File file = null;
            try {
                // Runs off the main thread; compressByQuality writes mSnapshot into the temp file
                // directory and returns the file.
                file = ImageUtil.compressByQuality(FileUtils.getTempFileDir(), mSnapshot, 300);
            } catch (IOException e) {
                e.printStackTrace();
                // hideProgress is posted through viewShare so it runs on the UI thread; the early
                // return leaves shareImagePath null and sends no message.
                viewShare.post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                    }
                });
                return;
            }
            shareImagePath = file.getAbsolutePath();
            // The field is set before the message is sent, so the handler on the main thread reads
            // the finished path.
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);

            // The Qzone bundle gets the local file as its only image and codePath as its target.
            // It is skipped when the base class has not created the bundle.
            if (mQzoneParams != null) {
                mQzoneParams.putInt("req_type", 1);
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(shareImagePath);
                mQzoneParams.putStringArrayList("imageUrl", imageList);
                mQzoneParams.putString("targetUrl", codePath);
            }

            // QQ receives the same local file path. These bundles are filled on this background
            // thread after the message has already been sent.
            if (mQQShareParams != null) {
                mQQShareParams.putInt("req_type", 5);
                mQQShareParams.putString("imageLocalUrl", shareImagePath);
            }

            viewShare.post(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            });
        }
    };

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
                // Copies the share link from the intent's ShareModel, not the image path.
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
        // Only the first back press event closes with the fade; the key is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed snapshot runnable and any queued what == 0 message so neither
        // runs after destroy. It does not stop an image thread that is already running.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_show_large_diary_share;
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps its super call in NBS instrumentation begin and end hooks,
        // named by class name.
        NBSAppInstrumentation.activityRestartBeginIns(ShowLargeDiaryShareActivity.this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShowLargeDiaryShareActivity.this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShowLargeDiaryShareActivity.this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShowLargeDiaryShareActivity.this.getClass().getName());
        super.onStop();
    }
}
