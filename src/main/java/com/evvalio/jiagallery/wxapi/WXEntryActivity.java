/*
 * Receives callbacks from the WeChat SDK through a shared handler activity and reacts to login
 * authorisation results. Each response closes the activity. An authorisation result is rebroadcast
 * inside the app, using its state string as the broadcast action. A successful authorisation other
 * than the multilogin case also triggers a reward request carrying the returned code. The
 * remaining lifecycle overrides only wrap the superclass calls with performance tracing begin and
 * end calls.
 */
package com.evvalio.jiagallery.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.volley.Request;
import com.selsavex.share.core.WechatHandlerActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.MainApplication;
import com.evvalio.jiagallery.network.JsonRequest;
import com.evvalio.jiagallery.utils.Log;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

@NBSInstrumented
public class WXEntryActivity extends WechatHandlerActivity {
  public NBSTraceUnit _nbs_trace;

  @Override
  public void onReq(BaseReq baseReq) {
    super.onReq(baseReq);
  }

  @Override
  public void onResp(BaseResp resp) {
    // finish only schedules the close, so the rest of the method still runs.
    finish();
    boolean isAuth = resp instanceof SendAuth.Resp;
    if (isAuth) {
      String action = ((SendAuth.Resp) resp).state;
      // The state string sent with the authorisation request doubles as the action, so only
      // receivers registered for that exact action get this result. Setting the package keeps the
      // broadcast within this app, and the extras of the launching intent are forwarded with it.
      Intent intent = new Intent(action);
      intent.setPackage(getPackageName());
      intent.putExtras(getIntent());
      sendBroadcast(intent);
    }
    if (resp.errCode == BaseResp.ErrCode.ERR_OK && isAuth) {
      SendAuth.Resp authResp = (SendAuth.Resp) resp;
      // A multilogin state is only broadcast; any other successful state is treated as the reward
      // id.
      if (!"multilogin".equals(authResp.state)) {
        getReward(authResp.code, authResp.state);
      }
    }
    if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
      WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
      String extraData = launchMiniProgramResp.extMsg;
    }
    super.onResp(resp);
  }

  /**
   * Builds a GET URL with the state as rewardId and the authorisation code as code, then hands the
   * request to the application's request queue. Nothing in this method reads the response.
   */
  private void getReward(String key, String uuid) {
    StringBuilder sb = new StringBuilder();
    sb.append("https://api.example/yonghu/v1.2.4");
    sb.append("/lottery/send");
    sb.append("?");
    sb.append("rewardId=");
    sb.append(uuid);
    sb.append("&code=");
    sb.append(key);
    Log.d("发红包:" + uuid);
    JsonRequest<String> request = new JsonRequest<String>
        (
            Request.Method.GET,
            sb.toString(),
            String.class,
            "",
            null,
            null
        );
    MainApplication.getInstance().addToRequestQueue(request, true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Tracing starts before super.onCreate, so the measured span covers the whole creation.
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    NBSAppInstrumentation.activityCreateEndIns();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
    return super.onKeyDown(keyCode, event);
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
}
