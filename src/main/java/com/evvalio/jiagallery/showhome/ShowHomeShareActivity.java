/*
 * Builds a shareable image of one show-home post and offers it for sharing or saving to the
 * gallery. onCreate reads the ShowHomeEntity from the intent, shows progress and calls initView
 * 300 ms later; initView picks a photo-grid layout by item type, loads each photo and fills the
 * author and caption views. Each photo that finishes loading, or runs out of retries, sends
 * message 1 to LoadingHandler, whose shared count drives startSaveScreen. Once the count reaches
 * the item type, the ScrollView is drawn into a bitmap and written to a temp file. That file path
 * then feeds the preview, getShareModel, the share bundles and onSaveClick.
 */
package com.evvalio.jiagallery.showhome;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.selsavex.android.data.entity.showhome.CampaignEntity;
import com.selsavex.android.data.entity.showhome.ShowHomeEntity;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.base.TypefaceIcon;
import com.evvalio.jiagallery.decorationdiary.write.ImageUtil;
import com.evvalio.jiagallery.share.BaseShareActivity;
import com.evvalio.jiagallery.utils.FileUtils;
import com.evvalio.jiagallery.utils.TextUtil;
import com.evvalio.jiagallery.utils.ToastUtil;
import com.evvalio.jiagallery.widget.TypefaceDrawable;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

@NBSInstrumented
public class ShowHomeShareActivity extends BaseShareActivity {

    /**
     * Tracing field used by the instrumentation hooks in the lifecycle methods below.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * Shows the captured share image once startSaveScreen has written it.
     */
    JiaSimpleDraweeView mDraweeView;
    ShowHomeEntity mEntity;
    /**
     * The view whose full content is rendered into the share bitmap.
     */
    ScrollView viewShare;
    FrameLayout imageContainer;
    JiaSimpleDraweeView avatar;
    TextView content;
    TextView userName;
    TextView worksText;
    /**
     * Stays null until a capture succeeds, so getShareModel and onSaveClick have no image before
     * then.
     */
    private String shareImagePath;
    /**
     * Shared by all image listeners so one counter tracks how many photos have finished.
     */
    private LoadingHandler mHandler;

    /**
     * The entity goes under the "ExtraData" key, which onCreate reads back with
     * getParcelableExtra.
     */
    public static Intent getStartIntent(Context context, ShowHomeEntity entity) {
        Intent intent = new Intent(context, ShowHomeShareActivity.class);
        intent.putExtra("ExtraData", entity);
        return intent;
    }

    @Override
    @NonNull
    public String getPageId() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String getClassFrom() {
        return this.getClass().getName();
    }

    @Override
    public ShareModel getShareModel() {
        ShareModel model = new ShareModel();
        model.applogoId = R.drawable.ic_share_logo;
        model.sharePageName = "晒家首页";
        // userId is set only for a non-empty user id, so an anonymous user leaves the model's
        // default.
        if (!TextUtils.isEmpty(app.getUserInfo().user_id)) {
            model.userId = app.getUserInfo().user_id;
        }
        model.imagePath = shareImagePath;
        model.title = getString(R.string.showhome_share_title, mEntity.getUserName());
        model.description = mEntity.getContent();
        return model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and ends at activityCreateEndIns, so the timing spans all of
        // onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        if (getIntent() != null) {
            // mEntity can stay null if the intent has no extra; initView then does nothing.
            mEntity = getIntent().getParcelableExtra("ExtraData");
        }
        // Created on the main thread, so its messages are handled there, where startSaveScreen
        // touches views.
        mHandler = new LoadingHandler(this);

        super.onCreate(savedInstanceState);
        mDraweeView = (JiaSimpleDraweeView) getView(R.id.drawee_view);
        viewShare = (ScrollView) getView(R.id.view_toshare);
        viewShare.setAlpha(1);
        imageContainer = (FrameLayout) getView(R.id.container);
        avatar = (JiaSimpleDraweeView) getView(R.id.row_portrait);
        content = (TextView) getView(R.id.text_view);
        userName = (TextView) getView(R.id.user_name);
        worksText = (TextView) getView(R.id.works_count);
        showProgress();
        // initView runs 300 ms later on the main thread while the progress indicator is visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        }, 300);
        ImageView close = (ImageView) getView(R.id.close_btn);
        close.setImageDrawable(new TypefaceDrawable(
                new TypefaceIcon(ContextCompat.getColorStateList(getContext(), R.color.color_text_black), "\ue654", getResources().getDimension(R.dimen.sp_18))));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        if (mEntity != null) {
            // With no photos nothing will ever send message 1, so message 0 runs one check without
            // counting; capture then starts only if getItemType() is zero or less.
            if (mEntity.getImageList() == null || mEntity.getImageList().isEmpty()) {
                hideProgress();
                mHandler.sendEmptyMessage(0);
            } else {
                int layout = 0;
                // Item types 1 to 9 each map to a grid layout with that many cells; any other
                // value leaves layout at 0.
                switch (mEntity.getItemType()) {
                    case 1:
                        layout = R.layout.layout_show_home_grid_image1;
                        break;
                    case 2:
                        layout = R.layout.layout_show_home_grid_image2;
                        break;
                    case 3:
                        layout = R.layout.layout_show_home_grid_image3;
                        break;
                    case 4:
                        layout = R.layout.layout_show_home_grid_image4;
                        break;
                    case 5:
                        layout = R.layout.layout_show_home_grid_image5;
                        break;
                    case 6:
                        layout = R.layout.layout_show_home_grid_image6;
                        break;
                    case 7:
                        layout = R.layout.layout_show_home_grid_image7;
                        break;
                    case 8:
                        layout = R.layout.layout_show_home_grid_image8;
                        break;
                    case 9:
                        layout = R.layout.layout_show_home_grid_image9;
                        break;
                }
                GridLayout photoGrid = null;
                if (layout != 0) {
                    photoGrid = (GridLayout) getLayoutInflater().inflate(layout, null);
                    // Child i of the grid gets photo i, each requested at 750 by 750; children
                    // missing from the layout are skipped.
                    for (int i = 0; i < mEntity.getItemType(); i++) {
                        int imageWidth = 750;
                        View view = photoGrid.getChildAt(i);
                        if (view != null) {
                            JiaSimpleDraweeView simpleDraweeView = (JiaSimpleDraweeView) view;
                            String imageUrl = mEntity.getImageList().get(i).getUrl();
                            // Each photo gets its own listener with three retries; its final
                            // success or give-up is what advances the handler's count.
                            simpleDraweeView.setImageUrl(imageUrl, null,
                                    new JiaControllerListener(this, simpleDraweeView, imageUrl, imageWidth, JiaControllerListener.RETRY_COUNT),
                                    imageWidth, imageWidth);
                        }
                    }
                }
                if (photoGrid != null) {
                    if (imageContainer != null) {
                        imageContainer.addView(photoGrid);
                    }
                } else {
                    hideProgress();
                    mHandler.sendEmptyMessage(0);
                }
            }

            avatar.setImageUrl(mEntity.getUserPhoto());
            SpannableStringBuilder builder = new SpannableStringBuilder("");
            // Stays 0 unless a campaign title is present, which also decides whether the highlight
            // span is applied.
            int startPosition = 0;
            CampaignEntity campaignEntity = mEntity.getCampaign();
            if (campaignEntity != null) {
                String hshTag = campaignEntity.getTitle();
                if (!TextUtils.isEmpty(hshTag)) {
                    builder.append("#").append(hshTag).append("#");
                    // For a title "Kitchen" the builder holds "#Kitchen#", so startPosition is 9
                    // and the span covers characters 0 to 9.
                    startPosition = builder.length();
                }
            }
            if (mEntity.getContent() != null) {
                builder.append(mEntity.getContent());
            }
            if (startPosition > 0) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#11C287")), 0, startPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            content.setText(builder);
            // The helper gets the same color and range 0..startPosition with a two-line limit.
            TextUtil.addEllipsis(content, 2, new ForegroundColorSpan(Color.parseColor("#11C287")), 0, startPosition);
            // Empty when there is no campaign title and no content, so the caption view is hidden.
            if (builder.length() == 0) {
                content.setVisibility(View.GONE);
            }
            userName.setText("示例秀屋主" + "  " + mEntity.getUserName());
            // For counts 12 and 340 this shows "12篇晒家 340粉丝".
            worksText.setText(mEntity.getShowHomeCount() + "篇晒家" + " " + mEntity.getFansCount() + "粉丝");
            // The scene value is percent-encoded, so id and userid stay inside one parameter: id 5
            // and user 9 give scene=id%3D5%26userid%3D9; the page parameter is then appended
            // unencoded.
            String shareWx = "http://gallery-wap.m.example/v1.2.4/hybrid/wx/generate/qr-code?scene=id%3D" + mEntity.getId();
            if (MainApplication.getInstance().getLoginStatus()) {
                String userID = MainApplication.getInstance().getUserId_2();
                if (!TextUtils.isEmpty(userID)) {
                    shareWx = shareWx + "%26userid%3D" + userID;
                }
            }
            shareWx += "&page=pages/index/index";
        }
    }

    /**
     * Renders the whole scrollable content, not only the visible part, by sizing the bitmap to the
     * summed child heights.
     */
    public Bitmap convertViewToBitmap(ScrollView view) {
        int h = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
            // Each child gets a white background so transparent areas come out white in the
            // ARGB_8888 bitmap.
            view.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out at its current bounds before drawing, so the canvas receives its
        // present layout.
        view.layout(view.getLeft(), view.getTop(), view.getRight(),
                view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Copies the image into the media store and returns the file path of the new entry, or "" when
     * the insert fails.
     */
    public String createShareFile(String path) {
        //创建文件
        String uri = null;
        try {
            // A missing file is caught here and leaves uri null, which yields "".
            uri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), path, null, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Returns "" for an empty uri so callers can test the result with TextUtils.isEmpty.
        return TextUtils.isEmpty(uri) ? "" : getRealPathFromURI(getContext(), Uri.parse(uri));
    }

    /**
     * Looks up the DATA column of the given content URI and returns "" when the query gives no
     * cursor; the cursor is closed in every case.
     */
    private static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            if (cursor == null) {
                return "";
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            return path;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void onCloseClick(View view) {
        finish();
    }

    /**
     * Does nothing until a capture has set shareImagePath; the toast appears only when the
     * media-store copy yields a path.
     */
    public void onSaveClick(View view) {
        String url;
        if (!TextUtils.isEmpty(shareImagePath)) {
            url = createShareFile(shareImagePath);
            if (!TextUtils.isEmpty(url)) {
                ToastUtil.showToast(this, "已保存到相册！");
            }
        }
    }

    /**
     * Called with the handler's count; only when it reaches the post's item type, meaning every
     * photo has finished or given up, is a capture scheduled.
     */
    public void startSaveScreen(int count) {
        if (count >= mEntity.getItemType()) {
            // The capture runs 1200 ms later on viewShare's message queue.
            viewShare.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bitmap bitmap = convertViewToBitmap(viewShare);
                        // Compresses the bitmap into a file in the temp directory, passing 600 to
                        // the helper.
                        File file = ImageUtil.compressByQuality(FileUtils.getTempFileDir(), bitmap, 600);//创建文件
                        shareImagePath = file.getAbsolutePath();
                        mDraweeView.setImageUrl("file://" + shareImagePath);
                        updateShareImage(shareImagePath);
                        // Each share bundle is filled only if the base class created it.
                        if (mQzoneParams != null) {
                            mQzoneParams.putInt("req_type", 1);
                            ArrayList<String> url1 = new ArrayList<>();
                            url1.add(shareImagePath);
                            mQzoneParams.putStringArrayList("imageUrl", url1);
                            mQzoneParams.putString("targetUrl", mEntity.getShareUrl());
                        }
                        if (mQQShareParams != null) {
                            mQQShareParams.putInt("req_type", 5);
                            mQQShareParams.putString("imageLocalUrl", shareImagePath);
                        }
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
    public void shareSuccessFinish() {
        super.shareSuccessFinish();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 600);
    }

    @Override
    public int getContentView() {
        // Layout that provides every view id looked up in onCreate.
        return R.layout.activity_showhome_share;
    }

    /**
     * The remaining lifecycle overrides wrap the base calls with tracing hooks and do not change
     * behavior.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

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

    /**
     * Reports each photo's final outcome to the activity's handler, reloading the same URL after a
     * failure until the retry budget is spent.
     */
    static class JiaControllerListener extends BaseControllerListener<ImageInfo> {

        static final int RETRY_COUNT = 3;
        /**
         * Weak references let the activity and view be collected while a load is pending; results
         * for a collected activity are dropped.
         */
        private WeakReference<JiaSimpleDraweeView> mDraweeViewRef;
        private int width;
        private int retry;
        private String mUrl;
        private WeakReference<ShowHomeShareActivity> mWeakReference;

        public JiaControllerListener(ShowHomeShareActivity activity, JiaSimpleDraweeView draweeView, String url, int width, int retry) {
            this.mWeakReference = new WeakReference<>(activity);
            this.mDraweeViewRef = new WeakReference<>(draweeView);
            this.mUrl = url;
            this.width = width;
            this.retry = retry;
        }

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            ShowHomeShareActivity activity = mWeakReference != null ? mWeakReference.get() : null;
            if (activity != null) {
                activity.mHandler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            // Starting from 3, failures one to three leave 2, 1 and 0 and reload; the fourth makes
            // it -1 and the photo counts as finished, so there are four attempts in all.
            retry--;
            if (retry < 0) {
                ShowHomeShareActivity activity = mWeakReference != null ? mWeakReference.get() : null;
                if (activity != null) {
                    activity.mHandler.sendEmptyMessage(1);
                }
            } else {
                JiaSimpleDraweeView draweeView = mDraweeViewRef != null ? mDraweeViewRef.get() : null;
                if (draweeView != null) {
                    // Reuses this listener so the decremented retry count carries over to the next
                    // attempt.
                    draweeView.setImageUrl(mUrl, null, this, width, width);
                }
            }
        }
    }

    /**
     * Counts finished photos and asks the activity after each message whether capture can start.
     */
    static class LoadingHandler extends Handler {
        WeakReference<ShowHomeShareActivity> activityRef;
        /**
         * Only message 1 increments count; any other message rechecks with the current value.
         */
        private int count = 0;

        LoadingHandler(ShowHomeShareActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                count++;
            }
            if (activityRef != null) {
                ShowHomeShareActivity activity = activityRef.get();
                if (activity != null) {
                    activity.startSaveScreen(count);
                }
            }
        }
    }
}
