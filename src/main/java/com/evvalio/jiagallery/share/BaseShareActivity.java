/*
 * Abstract share screen with five buttons that send the content described by a ShareModel to
 * WeChat friends, WeChat Moments, QQ, Qzone or Weibo. Subclasses supply the layout, the model and
 * the name of the class that opened the share. onCreate binds the buttons and prepares the image
 * and the share URL, then builds the QQ, Qzone and Weibo payloads and the result listeners when a
 * model is present. Images are either decoded from a local path or downloaded, and the download
 * callback rewrites the model, the Qzone image list and the Weibo image. A successful share
 * toasts, posts a ShareEvent carrying the static source class name and calls shareSuccessFinish;
 * failures and cancels call finishShareFormHybrid.
 */
package com.evvalio.jiagallery.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.selsavex.share.core.BitmapUtil;
import com.selsavex.share.core.KeyParams;
import com.selsavex.share.core.ShareUtils;
import com.selsavex.share.obj.MSG;
import com.selsavex.share.obj.ShareCallBack;
import com.selsavex.share.obj.ShareModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.evvalio.jiagallery.BaseActivity;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.share.events.ShareEvent;
import com.evvalio.jiagallery.share.events.ShareItemClickEvent;
import com.evvalio.jiagallery.utils.FileUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseShareActivity extends BaseActivity implements WbShareCallback{

    protected ShareModel mShareModel;
    /**
     * Static, so it is shared by all instances; the result callbacks read it when posting
     * ShareEvent, and onDestroy sets it to null.
     */
    protected static String mFromClassName;
    public static final String SHARE_MODEL_KEY = "com.selsavex.sharemoedl";
    protected SsoHandler mSsoHandler;   // SSO 授权 Handler
    protected WbShareHandler mShareHandler;
    protected Bundle mQzoneParams;
    protected MyIUiListener mMyIUiListener;
    protected ShareCallBack mWeChatListener;
    protected Bundle mQQShareParams;
    private ImageObject mImageObject;
    protected ImageLoadListener mImageLoadListener;
    protected WeiboMultiMessage mWeiboMultiMessage;
    /**
     * True when initShareImage downloads a remote imagePath, false when it or the download
     * callback falls back; a local path leaves it unchanged. When true, the Qzone click sends
     * mShareImgPath as its image.
     */
    boolean mHasImgPath;
    String mShareImgPath;
    protected String weiboString ="";

    protected Tencent mTencent;

    //[hybrid 分享]
    ImageView mImgShareWeichat;// 微信分享
    ImageView mImgShareFriend;//微信朋友圈分享
    ImageView mImgShareQq;//qq 分享
    ImageView mImgShareQzone;// qqzone分享
    ImageView mImgShareWeibo;// 微博分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initBaseView looks up the five buttons. mImageObject and
        // mWeiboMultiMessage must exist before initGetIntent runs, because initShareImage writes
        // into them.
        setContentView(getContentView());
        mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", MainApplication.getInstance());
        mImageLoadListener = new ImageLoadListener(this);
        mWeiboMultiMessage = new WeiboMultiMessage();
        mImageObject=new ImageObject();
        initGetIntent();
        initBaseView();
        initBaseEvent();
        // Without a model, none of the platform payloads, Weibo handlers or result listeners are
        // created.
        if(mShareModel !=null){
            initWXShareParam();
            initWbSsoHandler();
            initQZoneParams();
            initQQShareParams();
            initListener();
        }
    }

    /**
     * Picks the WeChat mini-program identity held in the shared KeyParams singleton. A path
     * containing "pages/production-detail/" gets the detail user name, any other non-empty path
     * gets the general one, and an empty path leaves the previous values.
     */
    public void initWXShareParam(){
        if (!TextUtils.isEmpty(mShareModel.path)) {
            if (mShareModel.path.contains("pages/production-detail/")) {
                KeyParams.getInstance().weiChatAppId = "YOUR_WECHAT_APP_ID";
                KeyParams.getInstance().wecChatUserName = "YOUR_MINI_PROGRAM_USER_NAME_DETAIL";
            } else {
                KeyParams.getInstance().weiChatAppId = "YOUR_WECHAT_APP_ID";
                KeyParams.getInstance().wecChatUserName = "YOUR_MINI_PROGRAM_USER_NAME";
            }
        }
    }

    private void initBaseEvent() {
        ClickEvent clickEvent = new ClickEvent();
        // One listener serves all five buttons; initBaseView must have run first.
        mImgShareWeichat.setOnClickListener(clickEvent);
        mImgShareFriend.setOnClickListener(clickEvent);
        mImgShareQq.setOnClickListener(clickEvent);
        mImgShareQzone.setOnClickListener(clickEvent);
        mImgShareWeibo.setOnClickListener(clickEvent);
    }

    private void initBaseView() {
        mImgShareWeichat = findViewById(R.id.img_share_weichat);
        mImgShareFriend = findViewById(R.id.img_share_friend);
        mImgShareQq = findViewById(R.id.img_share_qq);
        mImgShareQzone = findViewById(R.id.img_share_qzone);
        mImgShareWeibo = findViewById(R.id.img_share_weibo);
    }

    private void initListener() {
        mMyIUiListener=new MyIUiListener(this);
        mWeChatListener=new MyShareCallBack(this);
    }


    /**
     * Qzone payload with request type 1. Its image list starts with the model's imagePath and is
     * overwritten by the download callback or, for remote images, at click time.
     */
    protected void initQZoneParams() {
        mQzoneParams = new Bundle();
        mQzoneParams.putInt("req_type", 1);
        mQzoneParams.putString("title", mShareModel.title);
        mQzoneParams.putString("summary", mShareModel.description);
        mQzoneParams.putString("targetUrl", mShareModel.shareUrl);
        ArrayList<String> list = new ArrayList<>();
        list.add(mShareModel.imagePath);
        mQzoneParams.putStringArrayList("imageUrl", list);
    }

    protected void initQQShareParams() {
        mQQShareParams = new Bundle();
        mQQShareParams.putInt("req_type", 1);
        mQQShareParams.putString("title", mShareModel.title);
        mQQShareParams.putString("summary", mShareModel.description);
        // QQ gets an empty target URL instead of null when the model has none; title, summary and
        // image are passed as they are.
        mQQShareParams.putString("targetUrl", TextUtils.isEmpty(mShareModel.shareUrl)?"":mShareModel.shareUrl);
        mQQShareParams.putString("appName", mShareModel.sharePageName);
        mQQShareParams.putString("cflag", "其它附加功能");
        mQQShareParams.putString("imageUrl", mShareModel.imagePath);
    }

    /**
     * Runs initShareImage before dealWithShareUrl; the two touch different model fields, and both
     * are skipped when the subclass returns no model.
     */
    private void initGetIntent(){
        mShareModel = getShareModel();
        mFromClassName = getClassFrom();
        if(mShareModel !=null){
            Log.e("url",mShareModel.imagePath+"");
            initShareImage();
            dealWithShareUrl();
        }

    }

    /**
     * Lets a subclass swap the image after creation; it reruns the same local-or-download choice
     * and does nothing without a model.
     */
    public void updateShareImage(String imgPath){
        if (mShareModel != null){
            mShareModel.imagePath = imgPath;
            initShareImage();
        }
    }

    /**
     * Three cases. A non-empty path not starting with "http" is decoded at once through BitmapUtil
     * with 1024, 1024 and used as both the Weibo image and its thumbnail. An empty path downloads
     * the fixed fallback URI and clears mHasImgPath. A path starting with "http" (which includes
     * "https") is remembered and downloaded, and ImageLoadListener sets the Weibo image later. So
     * /sdcard/a.jpg takes the first branch, and a path beginning with https takes the third.
     */
    public void initShareImage(){
        if(!TextUtils.isEmpty(mShareModel.imagePath)&&!mShareModel.imagePath.startsWith("http")){
            Bitmap bitmap = BitmapUtil.getBitmap(mShareModel.imagePath,1024,1024);
            mImageObject.setImageObject(bitmap);
            mImageObject.setThumbImage(bitmap);
            mWeiboMultiMessage.imageObject=mImageObject;
        }else{
            if(TextUtils.isEmpty(mShareModel.imagePath)){
                FileUtils.downloadImage("res:///2131231155", mImageLoadListener);
                mHasImgPath = false;
            }else{
                mHasImgPath = true;
                mShareImgPath = mShareModel.imagePath;
                FileUtils.downloadImage(mShareModel.imagePath, mImageLoadListener);
            }
        }

    }


    /**
     * Tags the share link: "page?id=3" becomes "page?id=3&source_from=share". An empty URL is left
     * alone; each call appends one more parameter, and onCreate runs it once through
     * initGetIntent.
     */
    protected void dealWithShareUrl() {
        if(!TextUtils.isEmpty(mShareModel.shareUrl)) {
            Uri.Builder uriBuilder = Uri.parse(mShareModel.shareUrl).buildUpon();
            uriBuilder.appendQueryParameter("source_from", "share");
            mShareModel.shareUrl = uriBuilder.toString();
        }
    }

    /**
     * Runs after dealWithShareUrl, so the Weibo text already carries the tagged URL. Title and URL
     * are joined with no separator, so title "A" and URL "page" give "Apage"; a missing part
     * becomes an empty string.
     */
    protected void initWbSsoHandler() {
        mSsoHandler = new SsoHandler(this);
        mShareHandler = new WbShareHandler(this);
        mShareHandler.registerApp();
        TextObject textObject=new TextObject();
        String title = TextUtils.isEmpty(mShareModel.title) ? "" : mShareModel.title;
        String url = TextUtils.isEmpty(mShareModel.shareUrl) ? "" : mShareModel.shareUrl;
        textObject.text = title + url;
        mWeiboMultiMessage.textObject = textObject;
    }

    /**
     * Every branch posts ShareItemClickEvent and records a tracking button name before calling the
     * platform; the Moments branch records first and posts second, the others do the reverse.
     * Results come back through mWeChatListener, mMyIUiListener or this activity's WbShareCallback
     * methods.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_share_friend://朋友圈
                track.trackButton("share_moment");
                shareItemClick();
                ShareUtils.shareToWeChatCircle(this,mShareModel,mWeChatListener);
                break;
            case R.id.img_share_qq://qq
                shareItemClick();
                track.trackButton("share_qq");
                mTencent.shareToQQ(this, mQQShareParams, mMyIUiListener);
                break;
            case R.id.img_share_qzone://qzone
                shareItemClick();
                track.trackButton("share_qzone");
                // For a remote image, the original URL replaces whatever the download callback
                // stored in the Qzone image list.
                if (mHasImgPath) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(mShareImgPath);
                    mQzoneParams.putStringArrayList("imageUrl", list);
                }
                mTencent.shareToQzone(this, mQzoneParams, mMyIUiListener);
                break;
            case R.id.img_share_weibo://weibo
                shareItemClick();
                track.trackButton("share_weibo");
                mShareHandler.shareMessage(mWeiboMultiMessage, false);
                break;
            case R.id.img_share_weichat://weChat
                shareItemClick();
                track.trackButton("share_wx");
                ShareUtils.shareToWeChatFriends(this, mShareModel, mWeChatListener);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the Weibo SSO handler and the Tencent instance receive every result; the handler is
        // null until initWbSsoHandler runs.
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        mTencent.onActivityResult(requestCode, resultCode, data);

        // QQ / QQ空间 分享结果
        if (resultCode == 10103 || resultCode == 10104) {
            Tencent.handleResultData(data, mMyIUiListener);
        }
    }

    /**
     * Weibo outcome callbacks, invoked by mShareHandler.doResultIntent from onNewIntent. Success
     * toasts, posts ShareEvent and calls the success hook; cancel and failure end through
     * finishShareFormHybrid, and failure also shows a toast.
     */
    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this,"分享成功", Toast.LENGTH_SHORT).show();
        EventBus.getDefault().post(new ShareEvent(mFromClassName));
        shareSuccessFinish();
    }

    @Override
    public void onWbShareCancel() {
        finishShareFormHybrid();
    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this,"分享失败", Toast.LENGTH_SHORT).show();
        finishShareFormHybrid();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands the returned intent to the Weibo handler, which calls back into onWbShareSuccess,
        // onWbShareCancel or onWbShareFail; mShareHandler exists only when a model was present.
        mShareHandler.doResultIntent(intent, this);
    }

    public void shareItemClick() {
        EventBus.getDefault().post(new ShareItemClickEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mFromClassName is static, so this also clears it for any other live instance.
        mShareModel = null;
        mFromClassName = null;
    }

    /**
     * The weak reference means a WeChat result that arrives after the activity has been collected
     * does nothing, instead of keeping the activity in memory.
     */
    static class MyShareCallBack implements ShareCallBack{
        WeakReference<BaseShareActivity> mWeakReference;
        public MyShareCallBack(BaseShareActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void shareSuccess() {
            BaseShareActivity activity = mWeakReference.get();
            if(activity!=null) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                // mFromClassName is the outer static field, read when the result arrives.
                EventBus.getDefault().post(new ShareEvent(mFromClassName));
                activity.shareSuccessFinish();
            }
        }

        @Override
        public void shareFailed(MSG msg) {
            BaseShareActivity activity = mWeakReference.get();
            if(activity!=null) {
                activity.finishShareFormHybrid();
            }
        }
    }

    /**
     * QQ and Qzone result listener; unlike the other success paths, it calls shareSuccessFinish
     * before the toast and the ShareEvent.
     */
    static class MyIUiListener implements IUiListener{

        WeakReference<BaseShareActivity> mWeakReference;

        public MyIUiListener(BaseShareActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onComplete(Object o) {
            BaseShareActivity activity = mWeakReference.get();
            if (activity != null) {
                activity.shareSuccessFinish();
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(new ShareEvent(mFromClassName));
            }

        }

        @Override
        public void onError(UiError uiError) {
            BaseShareActivity activity = mWeakReference.get();
            if (activity != null) {
                activity.finishShareFormHybrid();
                Toast.makeText(activity, "分享失败:"+uiError.errorCode+uiError.errorMessage,
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel() {
            BaseShareActivity activity = mWeakReference.get();
            if (activity != null) {
                activity.finishShareFormHybrid();
            }
        }
    }

    /**
     * Download callback for the share image, held weakly like the other listeners.
     */
    protected static class ImageLoadListener implements FileUtils.DownloadCallBack {

        WeakReference<BaseShareActivity> mWeakReference;

        public ImageLoadListener(BaseShareActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }


        @Override
        public void success(String url) {
            // A null url means no usable image: the fallback URI is downloaded through the same
            // listener and mHasImgPath is cleared. Otherwise the url becomes the model's imagePath
            // and the Qzone image. It is then decoded with 400, 400 for the Weibo image and
            // thumbnail, and imageLoadDownSuccess notifies the subclass.
            BaseShareActivity activity = mWeakReference.get();
            if (activity != null) {
                if(url==null){
                    FileUtils.downloadImage("res:///2131231155", activity.mImageLoadListener);
                    activity.mHasImgPath = false;
                    return;
                }
                // The model is null after onDestroy, so a late download stops here.
                if (activity.mShareModel == null) {
                    return;
                }
                activity.mShareModel.imagePath = url;
                ArrayList<String> list = new ArrayList<>();
                list.add(url);
                if(activity.mQzoneParams !=null) {
                    activity.mQzoneParams.putStringArrayList("imageUrl", list);
                }
                Bitmap bitmap = BitmapUtil.getBitmap(activity.mShareModel.imagePath, 400, 400);
                activity.mImageObject.setImageObject(bitmap);
                activity.mImageObject.setThumbImage(bitmap);
                activity.mWeiboMultiMessage.imageObject=activity.mImageObject;
                activity.imageLoadDownSuccess();
            }
        }

        @Override
        public void start() {

        }

        /**
         * start and failed are ignored, so a failed download leaves the earlier image state as it
         * was.
         */
        @Override
        public void failed() {
        }
    }

    /**
     * Hooks for subclasses, empty here: this one is called after a successful share, and
     * finishShareFormHybrid after a failed or cancelled one.
     */
    public void shareSuccessFinish() {

    }

    public void finishShareFormHybrid() {

    }

    /**
     * Called once a downloaded image has been applied to the Weibo message.
     */
    public void imageLoadDownSuccess(){}

    /**
     * Layout id passed to setContentView; it must contain the five img_share_* views that
     * initBaseView looks up.
     */
    public abstract int getContentView();

    /**
     * Called once from onCreate; returning null skips all payload and listener setup.
     */
    public abstract ShareModel getShareModel();

    /**
     * Stored in the static mFromClassName and carried by every ShareEvent.
     */
    public abstract String getClassFrom();

    @NonNull
    @Override
    public String getPageId() {
        return "BaseShareActivity";
    }

    /**
     * Inner (non-static) so it can call the enclosing activity's onViewClicked, wrapped in the
     * click instrumentation's enter and exit calls.
     */
    @NBSInstrumented
    class ClickEvent implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            BaseShareActivity.this.onViewClicked(view);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
