/*
 * Sends share messages through the WeChat SDK and routes each result back to the ShareCallBack
 * that asked for it. The shared sCallBacks map links the two steps: a share stores its callback
 * under a fresh transaction id, and setCallBack later removes and invokes it. A callback therefore
 * fires at most once per share. The app id and mini-program user name come from KeyParams, which
 * shareInit loads.
 */
package com.selsavex.share.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.selsavex.share.obj.MSG;
import com.selsavex.share.obj.ShareCallBack;
import com.selsavex.share.obj.ShareLog;
import com.selsavex.share.obj.ShareModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Entry of the share library. shareInit reads the platform keys (KeyParams, assets Share.xml) and
 * registers the app with WeChat. A share to WeChat is sent with a new transaction id under which
 * its callback waits; the answer comes back through WechatHandlerActivity (or JiaSinaUI /
 * JiaQZoneUI for their platforms), which calls setCallBack with that id.
 */
public class ShareUtils {
    /**
     * Width and height in pixels passed to BitmapUtil for the thumbnail.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Maps transaction id to the waiting callback. It is guarded by synchronizing on the map
     * itself, because answers arrive through a separate activity.
     */
    private static final Map<String, ShareCallBack> sCallBacks = new HashMap<>();

    private ShareUtils() {
    }

    public static void shareInit(Context context) {
        KeyParams.init(context);
        String appId = KeyParams.getInstance().weiChatAppId;
        // Without an app id nothing is registered.
        if (!TextUtils.isEmpty(appId)) {
            IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            api.registerApp(appId);
        }
    }

    /**
     * Shares to a WeChat chat: a mini program page when the model has a path, else the web page,
     * the picture or the title.
     */
    public static void shareToWeChatFriends(Activity activity, ShareModel model, ShareCallBack callBack) {
        shareToWeChat(activity, model, callBack, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares to WeChat Moments: the web page, the picture or the title.
     */
    public static void shareToWeChatCircle(Activity activity, ShareModel model, ShareCallBack callBack) {
        shareToWeChat(activity, model, callBack, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareToWeChat(Activity activity, ShareModel model, ShareCallBack callBack, int scene) {
        // Failure type 3 is used for empty content and for a send that fails, and type 5 when
        // WeChat is not installed.
        if (model == null) {
            fail(callBack, 3, "分享内容为空");
            return;
        }
        String appId = KeyParams.getInstance().weiChatAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
        if (!api.isWXAppInstalled()) {
            ShareLog.log("微信未安装");
            fail(callBack, 5, "未安装微信");
            return;
        }
        // Registered again on each share, after the install check.
        api.registerApp(appId);

        WXMediaMessage message = new WXMediaMessage();
        // Order of choice: a mini program (chat scene only, and only with a path), then a web
        // page, then an image, then text. For example, a Moments share that has both a path and a
        // shareUrl is sent as a web page.
        if (scene == SendMessageToWX.Req.WXSceneSession && !TextUtils.isEmpty(model.path)) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = model.shareUrl;
            miniProgram.userName = KeyParams.getInstance().wecChatUserName;
            miniProgram.path = model.path;
            message.mediaObject = miniProgram;
        } else if (!TextUtils.isEmpty(model.shareUrl)) {
            message.mediaObject = new WXWebpageObject(model.shareUrl);
        } else if (!TextUtils.isEmpty(model.imagePath)) {
            WXImageObject image = new WXImageObject();
            image.setImagePath(model.imagePath);
            message.mediaObject = image;
        } else {
            WXTextObject text = new WXTextObject();
            text.text = model.title;
            message.mediaObject = text;
            // Only the text branch sets description here. The null check below therefore keeps the
            // title as description for text and uses model.description otherwise.
            message.description = model.title;
        }
        message.title = model.title;
        if (message.description == null) {
            message.description = model.description;
        }
        // The thumbnail comes from the image path scaled to 150 by 150, else from the app logo
        // resource when its id is non-zero; otherwise there is none.
        Bitmap thumb = null;
        if (!TextUtils.isEmpty(model.imagePath)) {
            thumb = BitmapUtil.getBitmap(model.imagePath, THUMB_SIZE, THUMB_SIZE);
        }
        if (thumb == null && model.applogoId != 0) {
            thumb = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), model.applogoId);
        }
        if (thumb != null) {
            message.thumbData = BitmapUtil.bmpToByteArray(thumb, false);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A random id, so concurrent shares do not collide in sCallBacks.
        req.transaction = UUID.randomUUID().toString();
        req.message = message;
        req.scene = scene;
        synchronized (sCallBacks) {
            // Stored before sendReq, so an answer that arrives quickly still finds it.
            if (callBack != null) {
                sCallBacks.put(req.transaction, callBack);
            }
        }
        // When sendReq returns false the entry is removed, so nothing is left waiting, and the
        // failure is reported directly.
        if (!api.sendReq(req)) {
            synchronized (sCallBacks) {
                sCallBacks.remove(req.transaction);
            }
            fail(callBack, 3, "分享失败");
        }
    }

    /**
     * Hands the outcome of the share sent under uuid to its callback, once.
     */
    public static void setCallBack(String uuid, boolean isSuccess, MSG msg) {
        ShareCallBack callBack;
        synchronized (sCallBacks) {
            // remove rather than get, so a repeated answer for the same id reaches no callback; a
            // null id matches none.
            callBack = uuid == null ? null : sCallBacks.remove(uuid);
        }
        ShareLog.log("share result " + uuid + " " + isSuccess + " " + msg);
        if (callBack == null) {
            return;
        }
        if (isSuccess) {
            callBack.shareSuccess();
        } else {
            callBack.shareFailed(msg);
        }
    }

    /**
     * Builds the MSG for failures found before or during sending; a null callback means nobody is
     * listening.
     */
    private static void fail(ShareCallBack callBack, int type, String text) {
        if (callBack == null) {
            return;
        }
        MSG msg = new MSG();
        msg.type = type;
        msg.msg = text;
        callBack.shareFailed(msg);
    }
}
