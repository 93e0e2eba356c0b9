/*
 * Connects FailBindPhoneActivity to its layout. The constructor looks up the message TextView into
 * the activity's field and gives each of the three buttons a click listener. Each listener
 * forwards to onViewClick, wrapped in NBS click enter and exit hooks. The button views are kept so
 * that unbind can detach their listeners and drop every reference, leaving the binding unusable
 * afterwards.
 */
package com.evvalio.jiagallery.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

public class FailBindPhoneActivity_ViewBinding implements Unbinder {
  private FailBindPhoneActivity target;

  private View ibtnLeftView;
  private View tvGoLoginView;
  private View tvGoBindView;

  @UiThread
  public FailBindPhoneActivity_ViewBinding(FailBindPhoneActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FailBindPhoneActivity_ViewBinding(final FailBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout; the quoted text names the
    // field or method in that error.
    target.tvBindPhone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tvBindPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_left, "method 'onViewClick'");
    ibtnLeftView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not finish the
    // activity twice or start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onViewClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }

    });
    view = Utils.findRequiredView(source, R.id.tv_go_login, "method 'onViewClick'");
    tvGoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onViewClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }

    });
    view = Utils.findRequiredView(source, R.id.tv_go_bind, "method 'onViewClick'");
    tvGoBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onViewClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }

    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FailBindPhoneActivity target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindPhone = null;

    // Listeners are removed so the anonymous classes, which hold the activity, no longer keep it
    // reachable from the views.
    ibtnLeftView.setOnClickListener(null);
    ibtnLeftView = null;
    tvGoLoginView.setOnClickListener(null);
    tvGoLoginView = null;
    tvGoBindView.setOnClickListener(null);
    tvGoBindView = null;
  }
}
