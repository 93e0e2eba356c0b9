/*
 * Binds ChangeBindPhoneActivity to its layout with ButterKnife. The constructor looks up each view
 * by id and stores it in the activity's fields. For the clickable ids it registers debounced
 * listeners that forward to onViewClick inside instrumentation enter/exit calls. It keeps each
 * clickable view so unbind can detach those listeners and null every field. The required lookups
 * throw if a view is missing or has the wrong type, so the layout must hold all these ids.
 */
package com.evvalio.jiagallery.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

public class ChangeBindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private ChangeBindPhoneActivity target;

  /**
   * These fields hold one view for each clickable id, kept only so unbind can remove their
   * listeners.
   */
  private View view2131297658;

  private View view2131296794;

  private View view2131297797;

  private View view2131296395;

  private View view2131296394;

  private View view2131297846;

  @UiThread
  public ChangeBindPhoneActivity_ViewBinding(ChangeBindPhoneActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeBindPhoneActivity_ViewBinding(final ChangeBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTitle2'", TextView.class);
    target.lyBindLayout = Utils.findRequiredView(source, R.id.ly_bind, "field 'lyBindLayout'");
    target.lyChangBindLayout = Utils.findRequiredViewAsType(source, R.id.ly_change_bind, "field 'lyChangBindLayout'", LinearLayout.class);
    target.lyChangeSuccessLayout = Utils.findRequiredViewAsType(source, R.id.ly_change_success, "field 'lyChangeSuccessLayout'", LinearLayout.class);
    target.tvPhoneInfo = Utils.findRequiredViewAsType(source, R.id.tv_phone_info, "field 'tvPhoneInfo'", TextView.class);
    // Found as a plain View first so the listener can be set on it; castView then checks the type
    // for the typed field.
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvNext' and method 'onViewClick'");
    target.tvNext = Utils.castView(view, R.id.tv_bind, "field 'tvNext'", TextView.class);
    view2131297658 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot run onViewClick twice
    // in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Bound as TextView to match the activity's field type.
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get_validate_code, "field 'tvCode' and method 'onViewClick'");
    target.tvCode = Utils.castView(view, R.id.btn_get_validate_code, "field 'tvCode'", TextView.class);
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode2 = Utils.findRequiredViewAsType(source, R.id.et_code2, "field 'etCode2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_validate_code2, "field 'tvGetCode2' and method 'onViewClick'");
    target.tvGetCode2 = Utils.castView(view, R.id.btn_get_validate_code2, "field 'tvGetCode2'", TextView.class);
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_next, "field 'tvNewNext' and method 'onViewClick'");
    target.tvNewNext = Utils.castView(view, R.id.tv_new_next, "field 'tvNewNext'", TextView.class);
    view2131297797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCurrentPhone = Utils.findRequiredViewAsType(source, R.id.tv_current_phone, "field 'tvCurrentPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_success, "field 'tvSuccess' and method 'onViewClick'");
    target.tvSuccess = Utils.castView(view, R.id.tv_success, "field 'tvSuccess'", TextView.class);
    view2131297846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // The back button has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.ibtn_left, "method 'onViewClick'");
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeBindPhoneActivity target = this.target;
    // Clearing the target first means any later unbind call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle2 = null;
    target.lyBindLayout = null;
    target.lyChangBindLayout = null;
    target.lyChangeSuccessLayout = null;
    target.tvPhoneInfo = null;
    target.tvNext = null;
    target.etCode = null;
    target.tvCode = null;
    target.etPhone = null;
    target.etCode2 = null;
    target.tvGetCode2 = null;
    target.tvNewNext = null;
    target.tvStatus = null;
    target.tvCurrentPhone = null;
    target.tvSuccess = null;

    // Removing the listeners stops these views from keeping references back to the activity.
    view2131297658.setOnClickListener(null);
    view2131297658 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131297797.setOnClickListener(null);
    view2131297797 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131297846.setOnClickListener(null);
    view2131297846 = null;
  }
}
