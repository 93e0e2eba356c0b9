/*
 * Shared click handler for strategy rows: once a strategy is assigned, a tap starts the strategy
 * detail screen for its id from the clicked view's context; with none assigned, the tap does
 * nothing.
 */
package com.evvalio.jiagallery.strategy;

import android.content.Intent;
import android.view.View;

import com.selsavex.android.data.entity.strategy.Strategy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class StrategyItemClickListener implements View.OnClickListener {
    Strategy strategy;

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (strategy != null) {
            Intent intent = StrategyDetailActivity.getStartIntent(v.getContext(), strategy.getId());
            v.getContext().startActivity(intent);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
