/*
 * Connects LoginActivity's fields and clicks to its layout. The constructor finds each required
 * view in source, assigns it to the activity's field, and sends clicks on btn_login, tv_switch and
 * btn_back to target.onClick through debouncing listeners wrapped in tracing hooks. The three
 * clickable views are kept in fields so that unbind can remove their listeners. unbind nulls
 * everything and works once only.
 */
package com.evvalio.jiagallery.login2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.widget.AccountInputWidget;
import com.evvalio.jiagallery.widget.ThirdLoginLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296397;

  private View view2131297848;

  private View view2131296386;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so the activity's content view must be set before this
    // runs; the findRequired lookups throw when a view is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mLoginAccountInput = Utils.findRequiredViewAsType(source, R.id.login_accountInput, "field 'mLoginAccountInput'", AccountInputWidget.class);
    // The view is looked up once and used twice: cast to Button for the field, and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.mThirdLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_third, "field 'mThirdLoginLayout'", ThirdLoginLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_switch, "field 'mSwitch' and method 'onClick'");
    target.mSwitch = Utils.castView(view, R.id.tv_switch, "field 'mSwitch'", TextView.class);
    view2131297848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
      }
    });
    // btn_back has no field; only its click is bound, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A null target marks bindings that are already cleared, so a second unbind throws instead of
    // touching nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLoginAccountInput = null;
    target.mBtnLogin = null;
    target.mThirdLoginLayout = null;
    target.mSwitch = null;

    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131297848.setOnClickListener(null);
    view2131297848 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
  }
}
