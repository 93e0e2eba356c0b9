/*
 * Opens the URL of a banner when its view is clicked. It does nothing when no banner has been set
 * or the banner's URL is empty; otherwise it passes the view's context and the URL to
 * ProcessPushUtils.process. One listener can be reused by calling setBannerBean again.
 */
package com.evvalio.jiagallery.decorationdiary.write;

import android.text.TextUtils;
import android.view.View;

import com.selsavex.android.data.entity.home.bean.BannerBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.jiapush.ProcessPushUtils;

@NBSInstrumented
public class BannerClickListener implements View.OnClickListener {
    private BannerBean bannerBean;

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Each early return still calls the exit hook so enter and exit stay paired.
        if (bannerBean == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        String url = bannerBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        ProcessPushUtils.process(view.getContext(), url);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setBannerBean(BannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }
}
