/*
 * Opens a WeChat mini program from the app, first checking that WeChat is installed and showing an
 * install prompt otherwise. The install check asks the WeChat SDK first and falls back to scanning
 * the installed packages.
 */
package com.evvalio.jiagallery.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evvalio.jiagallery.utils.DialogUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class WXManager {

  public static void visitWXMini(Activity context) {
    if (isWeChatAppInstalled(context)) {
      goWXMini(context);
    } else {
      DialogUtils.showWXInstall(context);
    }
  }

  public static void goWXMini(Activity context) {
    // A fresh API object is created on each call, and the boolean returned by sendReq is not
    // checked.
    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
    req.userName = "YOUR_MINI_PROGRAM_ID";
    req.path = "pages/index/main";
    req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
    api.sendReq(req);
  }

  public static boolean isWeChatAppInstalled(Context context) {
    //注册第三方分享到微信平台
    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    //获取是否安装
    if (wxapi.isWXAppInstalled() && wxapi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.SDK_INT) {
      return true;
    }
    PackageManager pm = context.getPackageManager();
    List<PackageInfo> packages = pm.getInstalledPackages(0);
    if (packages != null) {
      for (int i = 0; i < packages.size(); i++) {
        if (packages.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
          return true;
        }
      }
    }
    return false;
  }
}
