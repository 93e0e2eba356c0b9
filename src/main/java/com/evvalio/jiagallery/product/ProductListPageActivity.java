/*
 * Single-column variant of the product listing page for products chosen by key type, entity id and
 * info key. Like the grid page, it only supplies the hooks that BaseProductListPageActivity asks
 * for: a search url, a ProductListAdapter, a header showing the total count and a vertical
 * LinearLayoutManager. The remaining lifecycle overrides report to the tracing agent around the
 * superclass calls.
 */
package com.evvalio.jiagallery.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.selsavex.android.domain.product.IPlpPresenter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.product.adapter.ProductListAdapter;

@NBSInstrumented
public class ProductListPageActivity extends BaseProductListPageActivity implements IPlpPresenter.IPlpView, View.OnClickListener {

    /**
     * Convenience form with an empty material title and url, so readers of those extras get empty
     * strings rather than null.
     */
    public static Intent getStartPageIntent(Context context, KeyType keyType, int entityId, int infoKey) {
        return getStartPageIntent(context, keyType, entityId, infoKey, "", "");
    }

    public static Intent getStartPageIntent(
            Context context, KeyType keyType, int entityId, int infoKey,
            String materialTitle, String materialUrl) {
        // Uses the same literal extra keys as the grid page, plus key_type and info_key.
        Intent intent = new Intent(context, ProductListPageActivity.class);
        intent.putExtra("key_type", keyType);
        intent.putExtra("entity_id", entityId);
        intent.putExtra("info_key", infoKey);
        intent.putExtra("materialTitle", materialTitle);
        intent.putExtra("materialUrl", materialUrl);
        return intent;
    }

    @Override
    public String getProductUrl() {
        // The owner id is always appended, even when it is empty. For example, entity 42, info key
        // 3 and user u1 give hybrid/product/search/<type>/42?infoKey=3&ownerId=u1, where the type
        // segment is whatever getEntityType returns. A null id would be formatted as the text
        // null.
        return String.format("hybrid/product/search/%s/%d?infoKey=%d&ownerId=%s", getEntityType(), getEntityId(), getInfoKey(), getUserId_2());
    }

    @Override
    protected void initAdapter(String materialTitle, String materialUrl) {
        adapter = new ProductListAdapter(this, materialTitle, materialUrl);
    }

    @Override
    protected CharSequence getShowTitle(int total) {
        // Unlike the grid page, the header includes the total, formatted into the product_count
        // string.
        return getString(R.string.product_count, total);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Vertical list with one product per row.
        return new LinearLayoutManager(this);
    }

    //插桩代码
    public NBSTraceUnit _nbs_trace;
    
    @Override
    protected void onCreate(Bundle bundle){
        // Tracing starts before super.onCreate so the base page's setup is included in the timing.
        NBSTraceEngine.startTracing(this.getClass().getName());//TraceMachine start tracing
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    @Override
    public boolean onKeyDown(int key,KeyEvent event){
    	NBSActionInstrumentation.onKeyDownAction(key,this.getClass().getName());
    	return super.onKeyDown(key,event);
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
