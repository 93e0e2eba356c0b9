/*
 * Builds a share card for one show-home post and turns it into an image for sharing. onCreate
 * reads the entity and share model from the intent, shows progress and runs initView after 300 ms.
 * initView lays the post's photos into a grid chosen by item type and fills in the text views.
 * Each photo's load result posts a running count to LoadingHandler, which calls startSaveScreen.
 * Once the count reaches the item type, the card is drawn to a bitmap, compressed to a temp file,
 * shown in the preview and set as ImgShareModel's image, which the two WeChat buttons share.
 */
package com.evvalio.jiagallery.showhome;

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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.android.data.entity.showhome.CampaignEntity;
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
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Share screen for one show-home post: the text link comes from the base class's mShareModel,
 * while the image shares use ImgShareModel, whose image is the rendered card.
 */
@NBSInstrumented
public class ShowHomeShareActivity2 extends BaseShareActivity implements View.OnClickListener {
    /**
     * Created in onCreate on the main thread, so image-count messages are handled there.
     */
    private LoadingHandler mHandler;
    JiaSimpleDraweeView avatar;
    TextView content;
    FrameLayout imageContainer;
    JiaSimpleDraweeView mDraweeView;
    TextView userName;
    TextView worksText;
    ShowHomeEntity mEntity;
    /**
     * Set by initGetIntent to the same page path that is written to shareModel.path.
     */
    private String codePath = "";
    /**
     * The view drawn into the share bitmap by convertViewToBitmap.
     */
    ScrollView viewShare;

    /**
     * Packs the entity under "ExtraData" and the share model in a bundle under the key that
     * initGetIntent reads back; the entity must be non-null, because initGetIntent calls getId on
     * it.
     */
    public static Intent getStartIntent(Context context, ShowHomeEntity entity, ShareModel shareModel) {
        Intent intent = new Intent(context, ShowHomeShareActivity2.class);
        intent.putExtra("ExtraData", entity);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.selsavex.sharemoedl", shareModel);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds a page path from the post id, e.g. id "42" gives
     * "pages/production-detail/production-detail?id=42", and writes it to both the share model and
     * codePath; a missing entity extra fails here with a null dereference.
     */
    private void initGetIntent() {
        mEntity = getIntent().getParcelableExtra("ExtraData");
        shareModel = getIntent().getParcelableExtra("com.selsavex.sharemoedl");
        String showHomeId = mEntity.getId();
        String path = String.format(Locale.getDefault(), "pages/production-detail/production-detail?id=%s", showHomeId);
        shareModel.path = path;
        codePath = path;
    }

    @Override
    @NonNull
    public String getPageId() {
        // Simple class name, e.g. "ShowHomeShareActivity2", unlike getClassFrom, which returns the
        // package-qualified name.
        return this.getClass().getSimpleName();
    }

    @Override
    public String getClassFrom() {
        return this.getClass().getName();
    }

    @Override
    public ShareModel getShareModel() {
        return shareModel;
    }

    private ShareModel shareModel;
    /**
     * Model used by the two WeChat image shares; it stays empty apart from imagePath, which
     * startSaveScreen fills in.
     */
    private ShareModel ImgShareModel;
    /**
     * Absolute path of the compressed snapshot; null until startSaveScreen succeeds.
     */
    private String shareImagePath;

    /**
     * 初始化分享数据
     */
    public void initShareModel2() {
        // A fresh ImgShareModel is created here, so its imagePath stays unset until the snapshot
        // is written.
        ImgShareModel = new ShareModel();
        shareModel.applogoId = R.drawable.ic_share_logo;
        shareModel.sharePageName = "晒家首页";
        // The user id is copied only when the logged-in user info holds a non-empty id.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            shareModel.userId = app.getUserInfo().user_id;
        }
        // shareImagePath is still null at this point, because the snapshot is taken later in
        // startSaveScreen.
        shareModel.imagePath = shareImagePath;
        shareModel.title = getString(R.string.showhome_share_title, mEntity.getUserName());
        shareModel.description = mEntity.getContent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras and creates the handler before super.onCreate, so getShareModel and
        // initWbSsoHandler already see the entity and model if the base class calls them during
        // its own creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        initGetIntent();
        mHandler = new LoadingHandler(ShowHomeShareActivity2.this);
        super.onCreate(savedInstanceState);
        // The view lookups follow super.onCreate, which is where the base class can set the layout
        // from getContentView.
        mDraweeView = getView(R.id.drawee_view);
        viewShare = getView(R.id.view_toshare);
        imageContainer = getView(R.id.container);
        avatar = getView(R.id.row_portrait);
        content = getView(R.id.text_view);
        userName = getView(R.id.user_name);
        worksText = getView(R.id.works_count);
        getView(R.id.btn_cancle).setOnClickListener(this);
        findViewById(R.id.ly_share_copyline).setOnClickListener(this);
        getView(R.id.outside).setOnClickListener(this);
        getView(R.id.ly_anim).setOnClickListener(this);
        findViewById(R.id.img_share_weichat1).setOnClickListener(this);
        findViewById(R.id.img_share_friend1).setOnClickListener(this);
        // Progress stays visible until the snapshot finishes or fails, or until initView finds no
        // grid to load.
        showProgress();
        // initView runs 300 ms later on the main looper, so initShareModel2 below always runs
        // before it.
        new Handler().postDelayed(new Runnable() {
            @Override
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
        // Weibo text is the formatted title followed by the base model's share URL.
        mWeiboMultiMessage.textObject.text = getString(R.string.showhome_share_weibo_title, mEntity.getUserName()) + mShareModel.shareUrl;
    }


    private void initView() {
        if (mEntity != null) {
            // With no images there is nothing to count; message 0 schedules a snapshot only when
            // the item type is zero or less, since startSaveScreen compares against it.
            if (mEntity.getImageList() == null || mEntity.getImageList().isEmpty()) {
                hideProgress();
                mHandler.sendEmptyMessage(0);
            } else {
                GridLayout layout = null;
                // Item types 1 to 9 pick the grid layout with that many image cells; any other
                // value falls through to the branch that sends message 0.
                switch (mEntity.getItemType()) {
                    case 1:
                        layout = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image1, null);
                        break;
                    case 2:
                        layout = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image2, null);
                        break;
                    case 3:
                        layout = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image3, null);
                        break;
                    case 4:
                        layout = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image4, null);
                        break;
                    case 5:
                        layout = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image5, null);
                        break;
                    case 6:
                        layout = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image6, null);
                        break;
                    case 7:
                        layout = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image7, null);
                        break;
                    case 8:
                        layout = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image8, null);
                        break;
                    case 9:
                        layout = (GridLayout) getLayoutInflater().inflate(R.layout.layout_show_home_grid_image9, null);
                        break;
                    default:
                        break;
                }
                if (layout != null) {
                    // One counter shared by all image listeners; a one-element array because the
                    // anonymous listeners cannot assign a captured local. Every final or failure
                    // callback adds one and posts the new total as msg.what; intermediate results
                    // are not counted.
                    final int[] count = {0};
                    // Loads one image per cell for the item-type count; get(i) needs the image
                    // list to hold at least that many entries, and a missing child cell is skipped
                    // without a listener.
                    for (int i = 0; i < mEntity.getItemType(); i++) {
                        View childView = layout.getChildAt(i);
                        if (childView != null) {
                            JiaSimpleDraweeView draweView = (JiaSimpleDraweeView) childView;
                            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                                @Override
                                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                    count[0]++;
                                    mHandler.sendEmptyMessage(count[0]);
                                }

                                @Override
                                public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                                    // Each image is counted once, by its final or failure result.
                                }

                                @Override
                                public void onFailure(String id, Throwable throwable) {
                                    count[0]++;
                                    mHandler.sendEmptyMessage(count[0]);
                                }
                            };
                            // 750 is passed as both size arguments for every cell.
                            int width = 750;
                            draweView.setImageUrl(mEntity.getImageList().get(i).getUrl(), null, controllerListener,width, width);
                        }
                    }
                    if (imageContainer != null) {
                        imageContainer.addView(layout);
                    }
                } else {
                    hideProgress();
                    mHandler.sendEmptyMessage(0);
                }
            }
            // The text fields below are filled whether or not a grid was built.
            avatar.setImageUrl(mEntity.getUserPhoto());
            SpannableStringBuilder string = new SpannableStringBuilder("");
            CampaignEntity campaignEntity = mEntity.getCampaign();
            int topicLength = 0;
            if (campaignEntity != null) {
                String title = campaignEntity.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // A campaign title such as "Sale" becomes "#Sale#", so topicLength is 6 and
                    // only those characters are coloured green; without a title topicLength stays
                    // 0 and no span is added.
                    string.append("#").append(title).append("#");
                    topicLength = string.length();
                }
            }
            if (mEntity.getContent() != null) {
                string.append(mEntity.getContent());
            }
            if (topicLength > 0) {
                string.setSpan(new ForegroundColorSpan(Color.parseColor("#11C287")), 0, topicLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content.setText(string);
            // TextUtil gets the two-line limit together with the same colour span and range used
            // for the topic.
            TextUtil.addEllipsis(content, 2, new ForegroundColorSpan(Color.parseColor("#11C287")), 0, topicLength);
            String name = "大象家秀屋主  " + mEntity.getUserName();
            userName.setText(name);
            // For example, 12 posts and 340 fans give "12篇晒家 340粉丝".
            String showHomeCont = mEntity.getShowHomeCount() + "篇晒家" + " " + mEntity.getFansCount() + "粉丝";
            worksText.setText(showHomeCont);

            // The id, and the user id when logged in, are added inside the URL-encoded scene
            // value, with %26 standing for & and %3D for =; only the page parameter uses a literal
            // &.
            String qrPath = "http://gallery.example/v1.2.4/hybrid/wx/generate/qr-code?scene=id%3D";
            qrPath += mEntity.getId();
            if (MainApplication.getInstance().getLoginStatus()) {
                String id = MainApplication.getInstance().getUserId_2();
                if (!TextUtils.isEmpty(id)) {
                    qrPath += "%26userid%3D" + id;
                }
            }
            qrPath += "&page=" + "pages/index/index";

        }
    }

    /**
     * Adds up the children's heights and paints each child white before drawing. A 750-pixel-wide
     * view with 2000 pixels of content gives a 750x2000 ARGB_8888 bitmap of about 6 MB. A zero
     * width or height makes createBitmap throw, which startSaveScreen catches.
     */
    public Bitmap convertViewToBitmap(ScrollView scrollView) {
        int h = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // Lays the view out again at its current bounds before drawing it onto the canvas.
        scrollView.layout(scrollView.getLeft(), scrollView.getTop(), scrollView.getRight(),
                scrollView.getBottom());
        scrollView.draw(canvas);
        return bitmap;
    }

    public void onCloseClick(View view) {
        finish();
    }

    /**
     * currIndex is the number of image callbacks so far. The snapshot is only scheduled once it
     * reaches the item type, e.g. with 3 images the messages 1 and 2 are ignored and 3 triggers
     * it. Only final and failure results are counted, so each image counts once.
     */
    public void startSaveScreen(int currIndex) {
        // Counts below the item type schedule nothing, and the snapshot is drawn 1200 ms after the
        // count is reached.
        if (currIndex >= mEntity.getItemType()) {
            viewShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = convertViewToBitmap(viewShare);
                        // The written file path then replaces the preview image and becomes the
                        // image of ImgShareModel.
                        final File writeFile = ImageUtil.compressByQuality(FileUtils.getTempFileDir(), bitmap, 300);
                        shareImagePath = (writeFile.getAbsolutePath());

                        ShowHomeShareActivity2.this.mDraweeView.setImageUrl("file://" + shareImagePath, 750, 750);
                        ImgShareModel.imagePath = shareImagePath;
                        ShowHomeShareActivity2.this.hideProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowHomeShareActivity2.this.hideProgress();
                    }
                }
            }, 1200);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The cancel button and a tap outside the card both close the screen with a fade.
            case R.id.btn_cancle:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.outside:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.ly_share_copyline:
                track.trackButton("share_link");
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the base class's mShareModel.shareUrl, not the local shareModel.
                cmb.setText(mShareModel.shareUrl);//分享出去的网址
                Toast.makeText(ShowHomeShareActivity2.this, "已将链接复制到剪切板", Toast.LENGTH_SHORT).show();
                break;
            case R.id.img_share_weichat1:
                shareItemClick();
                track.trackButton("share_wx");
                // Both WeChat targets send ImgShareModel, so they carry the snapshot only after
                // startSaveScreen has set its imagePath.
                ShareUtils.shareToWeChatFriends(ShowHomeShareActivity2.this, ImgShareModel, mWeChatListener);
                break;
            case R.id.img_share_friend1:
                track.trackButton("share_moment");
                shareItemClick();
                ShareUtils.shareToWeChatCircle(ShowHomeShareActivity2.this, ImgShareModel, mWeChatListener);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; once it is collected, messages are dropped.
     */
    static class LoadingHandler extends Handler {

        WeakReference<ShowHomeShareActivity2> activityRef;

        LoadingHandler(ShowHomeShareActivity2 activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                ShowHomeShareActivity2 activity = activityRef.get();
                if (activity != null) {
                    // msg.what carries the running image count that the listeners in initView
                    // send.
                    activity.startSaveScreen(msg.what);
                }
            }
        }
    }

    @Override
    public void shareSuccessFinish() {
        // Closes the share screen with a fade once the base class reports a successful share.
        super.shareSuccessFinish();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        // Only the first back press finishes with a fade, and the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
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
        // Layout resource for the share screen; it holds the ids that onCreate looks up.
        return R.layout.activity_showhome_share2;
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets the super call with the instrumentation begin and end
        // hooks.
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

    public NBSTraceUnit _nbs_trace;
}
