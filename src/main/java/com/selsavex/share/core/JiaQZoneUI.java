/*
 * Shares a ShareModel to QZone and reports the outcome to ShareUtils under the uuid it was
 * launched with. onCreate reads the uuid and model from the intent, creates a Tencent instance
 * from the QZone app id in KeyParams, and sends the title, share URL and one image URL. When the
 * QQ package is installed, a listener turns error, completion and cancel into a single
 * ShareUtils.setCallBack call and closes the screen. Otherwise the share goes out with no listener
 * and success is reported at once.
 */
package com.selsavex.share.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.selsavex.share.obj.MSG;
import com.selsavex.share.obj.ShareModel;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class JiaQZoneUI extends Activity {
    private ShareModel shareModel;
    private Tencent tencent;

    private String uuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    private void init(Bundle savedInstanceState) {
        // doShare reads shareModel and uuid, so they have to be set first.
        initData(savedInstanceState);//必须最先调用
        //创建腾讯对象
        tencent = Tencent.createInstance(KeyParams.getInstance().qZoneAppId, this);
        if (isQQSupport()) {
            doShare(true);
        } else {
            doShare(false);
        }
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        uuid = intent.getStringExtra("uuid");
        shareModel = intent.getParcelableExtra("shareModel");
    }

    private void doShare(boolean isQQSupport) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareModel.title);
        params.putString("targetUrl", shareModel.shareUrl);

        ArrayList<String> list = new ArrayList<>();
        // The list always holds exactly one entry, the model's imageUrl, even when that is null.
        list.add(shareModel.imageUrl);
        params.putStringArrayList("imageUrl", list);
        if (isQQSupport) {
            tencent.shareToQzone(this, params, new IUiListener() {
                @Override
                public void onError(UiError uiError) {
                    MSG msg = new MSG();
                    // In this code type 3 marks an error and type 4 a cancel, matching JiaSinaUI.
                    msg.type = 3;
                    msg.msg = uiError.errorMessage;
                    shareFinished(false, msg);
                }

                @Override
                public void onComplete(Object o) {
                    shareFinished(true, null);
                }

                @Override
                public void onCancel() {
                    MSG msg = new MSG();
                    msg.type = 4;
                    msg.msg = "分享取消";
                    shareFinished(false, msg);
                }
            });
        } else {
            // There is no listener here, so the result is reported as success whatever QZone does,
            // and the screen closes right away.
            tencent.shareToQzone(this, params, null);
            ShareUtils.setCallBack(uuid, true, null);
            finish();
        }
    }

    private void shareFinished(boolean isSuccess, MSG msg) {
        // The screen is closed before the callback runs, so callers are notified after finish has
        // been requested.
        finish();
        ShareUtils.setCallBack(uuid, isSuccess, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (tencent != null) {
            // Results go to the Tencent instance, which is how the listener given to shareToQzone
            // receives its outcome.
            tencent.onActivityResult(requestCode, resultCode, data);
        }
    }

    //是否支持手机QQ
    private boolean isQQSupport() {
        PackageManager pm = getPackageManager();
        boolean flag = false;
        try {
            // getPackageInfo throws NameNotFoundException when QQ is absent, so flag becomes true
            // only for an installed package.
            if (pm.getPackageInfo("com.tencent.mobileqq", 0) != null) {
                flag = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // 未安装手机QQ
            return false;
        }
        return flag;
    }
}
