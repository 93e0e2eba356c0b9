/*
 * Two-column grid variant of the product listing page for the products of one entity id. This
 * class only supplies the pieces that BaseProductListPageActivity asks for through its overridable
 * hooks: the request url, the adapter, the header title and the layout manager. The remaining
 * lifecycle overrides report to the tracing agent around the superclass calls.
 */
package com.evvalio.jiagallery.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.evvalio.jiagallery.product.adapter.ProductGridAdapter;

@NBSInstrumented
public class ProductGridPageActivity extends BaseProductListPageActivity implements IPlpPresenter.IPlpView, View.OnClickListener {

    /**
     * Unlike the list page, this intent carries no key type or info key. The extra keys are string
     * literals that must match the keys the base page reads.
     */
    public static Intent getStartPageIntent(Context context, int entityId, String materialTitle, String materialUrl) {
        Intent intent = new Intent(context, ProductGridPageActivity.class);
        intent.putExtra("entity_id", entityId);
        intent.putExtra("materialTitle", materialTitle);
        intent.putExtra("materialUrl", materialUrl);
        return intent;
    }
    @Override
    public String getProductUrl() {
        // Guests get the bare path, and a logged-in user's id is appended as a query. For example,
        // entity 42 and user u1 give hybrid/design-case/all-product/42?userId=u1.
        if(TextUtils.isEmpty(getUserId_2())){
            return String.format("hybrid/design-case/all-product/%d", getEntityId());
        }else{
            return String.format("hybrid/design-case/all-product/%d?userId=%s", getEntityId(), getUserId_2());
        }
    }

    @Override
    protected void initAdapter(String materialTitle, String materialUrl) {
        adapter = new ProductGridAdapter(this, materialTitle, materialUrl);
    }

    /**
     * The total is ignored, so the grid header always shows the same fixed label.
     */
    @Override
    protected CharSequence getShowTitle(int total) {
        return getString(R.string.total_product);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two cells per row.
        return new GridLayoutManager(this, 2);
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
