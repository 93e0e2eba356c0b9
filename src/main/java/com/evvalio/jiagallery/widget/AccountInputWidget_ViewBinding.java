/*
 * ButterKnife view binding for AccountInputWidget: the constructor looks up each bound view by id
 * in the source view and assigns it to the widget's fields, and unbind() clears them again.
 */
package com.evvalio.jiagallery.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evvalio.jiagallery.R;

public class AccountInputWidget_ViewBinding implements Unbinder {
  private AccountInputWidget target;

  @UiThread
  public AccountInputWidget_ViewBinding(AccountInputWidget target) {
    // The widget serves as both target and lookup root.
    this(target, target);
  }

  @UiThread
  public AccountInputWidget_ViewBinding(AccountInputWidget target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so the layout must
    // provide all six views.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.account_userName, "field 'mPhone'", ClearAppCompatEditText.class);
    target.mCaptcha = Utils.findRequiredViewAsType(source, R.id.account_captcha, "field 'mCaptcha'", ClearAppCompatEditText.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.account_pwd, "field 'mPwd'", ClearAppCompatEditText.class);
    target.mGetCaptchaBtn = Utils.findRequiredViewAsType(source, R.id.account_getCaptcha, "field 'mGetCaptchaBtn'", TextView.class);
    target.mShowPwdBtn = Utils.findRequiredViewAsType(source, R.id.account_showPwd, "field 'mShowPwdBtn'", ImageView.class);
    target.mFrogetPwd = Utils.findRequiredViewAsType(source, R.id.account_forgrtPwd, "field 'mFrogetPwd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountInputWidget target = this.target;
    // The target is cleared after the first call, so a second unbind() throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mCaptcha = null;
    target.mPwd = null;
    target.mGetCaptchaBtn = null;
    target.mShowPwdBtn = null;
    target.mFrogetPwd = null;
  }
}
