/*
 * Shows related products in a two-column grid with horizontal padding and a fixed title, building
 * on the base list page. The static factories pack the entity type, id, info key and material
 * title and URL under the base class keys; the shorter one passes empty strings, which hides the
 * bottom link button. getProductUrl combines the values read back from the intent into a relative
 * request path. The lifecycle overrides wrap each super call with instrumentation calls keyed by
 * class name.
 */
package com.evvalio.jiagallery.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.product.adapter.GrayProductGridAdapter;

@NBSInstrumented
public class GrayProductGridPageActivity extends BaseProductListPageActivity {

    public NBSTraceUnit _nbs_trace;

    public static Intent getStartPageIntent(Context context, KeyType keyType, int entityId, int infoKey) {
        // Empty strings make TextUtils.isEmpty true in the base initViews, so no bottom button is
        // shown.
        return getStartPageIntent(context, keyType, entityId, infoKey, "", "");
    }

    public static Intent getStartPageIntent(Context context, KeyType keyType, int entityId, int infoKey,
                                            String materialTitle, String materialUrl) {
        Intent intent = new Intent(context, GrayProductGridPageActivity.class);
        intent.putExtra(KEY_TYPE, keyType);
        intent.putExtra(ENTITY_ID, entityId);
        intent.putExtra(INFO_KEY, infoKey);
        intent.putExtra(MATERIAL_TITLE_KEY, materialTitle);
        intent.putExtra(MATERIAL_URL_KEY, materialUrl);
        return intent;
    }

    @Override
    protected void initAdapter(String materialTitle, String materialUrl) {
        adapter = new GrayProductGridAdapter(this, materialTitle, materialUrl);
    }

    @Override
    protected CharSequence getShowTitle(int count) {
        // Ignores the count; the title is the same fixed string for any non-empty result.
        return getString(R.string.relevant_product);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(this, 2);
    }

    @Override
    public String getProductUrl() {
        // For example Inspiration, id 12, info key 3 and user id u1 give
        // "hybrid/product/search/picture/12?infoKey=3&ownerId=u1".
        return String.format("hybrid/product/search/%s/%d?infoKey=%d&ownerId=%s",
                getEntityType(),
                getEntityId(),
                getInfoKey(),
                getUserId_2());

    }

    @Override
    protected void setRecyclerViewPadding(RecyclerView recyclerView) {
        // Left and right padding only; top and bottom stay zero.
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_9);
        recyclerView.setPadding(padding, 0, padding, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base setup, including the product request,
        // falls inside the traced creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override brackets the super call with begin and end instrumentation
        // calls; onStart and onStop report to the application state monitor before calling super.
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

}
