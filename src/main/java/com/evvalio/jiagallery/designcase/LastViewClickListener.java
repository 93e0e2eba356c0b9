/*
 * Opens an OutLinkActivity for the title and URL that the holder sets on the fields before any
 * click. The click is ignored if either value is empty.
 */
package com.evvalio.jiagallery.designcase;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.evvalio.jiagallery.outlink.OutLinkActivity;

@NBSInstrumented
class LastViewClickListener implements View.OnClickListener {
    String materialTitle;
    String materialUrl;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both fields stay null until the first bind. Each return path pairs the instrumentation
        // enter with an exit.
        if(TextUtils.isEmpty(materialTitle) || TextUtils.isEmpty(materialUrl)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        Intent intent = OutLinkActivity.getStartIntent(v.getContext(), materialTitle, materialUrl);
        v.getContext().startActivity(intent);
        NBSActionInstrumentation.onClickEventExit();
    }
}
