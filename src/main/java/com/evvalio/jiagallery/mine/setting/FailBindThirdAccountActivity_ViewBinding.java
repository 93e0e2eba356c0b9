/*
 * Connects FailBindThirdAccountActivity's annotated fields and click handler to the views of a
 * layout. The constructor looks up each view by id and writes it into the matching activity field.
 * It gives the back, cancel and unbind views a click listener that calls onViewClick between NBS
 * enter and exit calls. The three clickable views are kept in fields so that unbind can later
 * detach their listeners; after unbind, every bound field of the activity is null.
 */
package com.evvalio.jiagallery.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jiagallery.tags.JiaTagDraweeView;

public class FailBindThirdAccountActivity_ViewBinding implements Unbinder {
  private FailBindThirdAccountActivity target;

  private View view2131296794;

  private View view2131297668;

  private View view2131297866;

  @UiThread
  public FailBindThirdAccountActivity_ViewBinding(FailBindThirdAccountActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FailBindThirdAccountActivity_ViewBinding(final FailBindThirdAccountActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and puts the
    // quoted description in its message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", JiaTagDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvProduction = Utils.findRequiredViewAsType(source, R.id.tv_info_production, "field 'tvProduction'", TextView.class);
    target.tvfans = Utils.findRequiredViewAsType(source, R.id.tv_info_fans, "field 'tvfans'", TextView.class);
    target.tvFollow = Utils.findRequiredViewAsType(source, R.id.tv_info_follow, "field 'tvFollow'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_info_phone, "field 'tvPhone'", TextView.class);
    target.tvFailInfo = Utils.findRequiredViewAsType(source, R.id.tv_failed_info, "field 'tvFailInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ibtn_left, "method 'onViewClick'");
    view2131296794 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClick'");
    view2131297668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onViewClick(p0);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unbind, "method 'onViewClick'");
    view2131297866 = view;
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
    FailBindThirdAccountActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvProduction = null;
    target.tvfans = null;
    target.tvFollow = null;
    target.tvPhone = null;
    target.tvFailInfo = null;

    // Clearing the listeners detaches the anonymous listeners, which hold a reference to the
    // activity, from the views.
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
    view2131297668.setOnClickListener(null);
    view2131297668 = null;
    view2131297866.setOnClickListener(null);
    view2131297866 = null;
  }
}
