/*
 * Binds DesignerCardActivity's view fields and click handler to views found under a source view,
 * and unbind undoes this. The constructor looks up the image view, the two buttons and the back
 * button, which has a click handler but no field. It gives each clickable view a debouncing
 * listener that forwards to target.onClick between tracing hooks. The three View fields keep those
 * views so unbind can remove their listeners. unbind can run only once.
 */
package com.evvalio.jiagallery.mine.designer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.evvalio.jiagallery.R;
import com.evvalio.jlib.fresco.drawee_view.JiaSimpleDraweeView;

public class DesignerCardActivity_ViewBinding implements Unbinder {
  private DesignerCardActivity target;

  private View view2131296415;

  private View view2131296410;

  private View view2131296794;

  @UiThread
  public DesignerCardActivity_ViewBinding(DesignerCardActivity target) {
    // Uses the window's decor view as the source, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DesignerCardActivity_ViewBinding(final DesignerCardActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, and the quoted text names the field or method in that
    // error.
    target.mImgDesignerCard = Utils.findRequiredViewAsType(source, R.id.img_designer_card, "field 'mImgDesignerCard'", JiaSimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.btn_visit_card, "field 'mBtnVisitCard' and method 'onClick'");
    target.mBtnVisitCard = Utils.castView(view, R.id.btn_visit_card, "field 'mBtnVisitCard'", Button.class);
    view2131296415 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this) ;
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_card, "field 'mBtnShare' and method 'onClick'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share_card, "field 'mBtnShare'", Button.class);
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this) ;
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Only the listener is bound here, because the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.ibtn_left, "method 'onClick'");
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this) ;
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DesignerCardActivity target = this.target;
    // A null target means the bindings are already cleared, so a second unbind fails instead of
    // dereferencing the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgDesignerCard = null;
    target.mBtnVisitCard = null;
    target.mBtnShare = null;

    // Removing the listeners stops these views holding references back to the activity.
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
  }
}
