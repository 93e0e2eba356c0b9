/*
 * Wires BindPhoneActivity's annotated fields and click handler to its layout, in the form of
 * ButterKnife's generated bindings. The constructor looks up each required view by id, casts it to
 * the field's type and stores it on the target. Six of the views also get a
 * DebouncingOnClickListener that forwards to onViewClick between NBS click enter and exit calls.
 * unbind() undoes all of this exactly once, nulling the fields and detaching the listeners.
 */
package com.evvalio.jiagallery.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards, which is how a second unbind is detected.
   */
  private BindPhoneActivity target;

  /**
   * Clickable views are kept here because two of them (ibtn_left and tv_success) have no field on
   * the activity, yet unbind must still detach their listeners.
   */
  private View ivDeleteView;
  private View tvNextView;
  private View tvCodeView;
  private View tvBindView;
  private View ibtnLeftView;
  private View tvSuccessView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The window's decor view is the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found untyped, cast to the field type, kept for unbind, then
    // given its listener.
    View view;
    // Fails fast with the quoted description if the id is missing or of the wrong type, instead of
    // leaving a null field.
    target.tvTilte2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tvTilte2'", TextView.class);
    target.lyInputPhone = Utils.findRequiredViewAsType(source, R.id.ly_input_phone, "field 'lyInputPhone'", LinearLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClick'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    ivDeleteView = view;
    // The debouncing listener collapses rapid repeat clicks, so a fast double tap reaches
    // onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Enter and exit bracket the handler so its time is counted for this click; exit runs only
        // if onViewClick returns normally.
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClick'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.lyGetCode = Utils.findRequiredViewAsType(source, R.id.ly_get_code, "field 'lyGetCode'", LinearLayout.class);
    target.tvPhoneInfo = Utils.findRequiredViewAsType(source, R.id.tv_phone_info, "field 'tvPhoneInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_get_validate_code, "field 'tvCode' and method 'onViewClick'");
    target.tvCode = Utils.castView(view, R.id.btn_get_validate_code, "field 'tvCode'", TextView.class);
    tvCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClick'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.lyBindSuccess = Utils.findRequiredViewAsType(source, R.id.layout_bind_success, "field 'lyBindSuccess'", LinearLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCurrentphone = Utils.findRequiredViewAsType(source, R.id.tv_current_phone, "field 'tvCurrentphone'", TextView.class);
    // This id has no field, so only the listener is attached.
    view = Utils.findRequiredView(source, R.id.ibtn_left, "method 'onViewClick'");
    ibtnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_success, "method 'onViewClick'");
    tvSuccessView = view;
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
    BindPhoneActivity target = this.target;
    // Binding is single-use; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else so a repeat call hits the check above.
    this.target = null;

    target.tvTilte2 = null;
    target.lyInputPhone = null;
    target.etPhone = null;
    target.ivDelete = null;
    target.tvNext = null;
    target.lyGetCode = null;
    target.tvPhoneInfo = null;
    target.tvCode = null;
    target.etCode = null;
    target.tvBind = null;
    target.lyBindSuccess = null;
    target.tvStatus = null;
    target.tvCurrentphone = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvCodeView.setOnClickListener(null);
    tvCodeView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
    ibtnLeftView.setOnClickListener(null);
    ibtnLeftView = null;
    tvSuccessView.setOnClickListener(null);
    tvSuccessView = null;
  }
}
