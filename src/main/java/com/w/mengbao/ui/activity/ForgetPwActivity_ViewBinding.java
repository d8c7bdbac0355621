/*
 * Wires a ForgetPwActivity to its layout. The constructor fills the six view fields and attaches
 * click listeners to getcode and sure, and unbind reverses both steps. getcodeView and sureView
 * keep those views so unbind can take the listeners off again, since the listeners capture target.
 * unbind runs once, because target is null afterwards.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.w.mengbao.R;

/**
 * Binds ForgetPwActivity's fields and sends clicks on getcode and sure to its onClick.
 */
public class ForgetPwActivity_ViewBinding<T extends ForgetPwActivity> implements Unbinder {
  protected T target;

  private View getcodeView;

  private View sureView;

  @UiThread
  public ForgetPwActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", MaterialEditText.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_pw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'et_pw'", EditText.class);
    target.et_pw1 = Utils.findRequiredViewAsType(source, R.id.et_pw1, "field 'et_pw1'", EditText.class);
    // getcode is looked up once and serves both as a field and as a click target, so its
    // description names both.
    view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", RoundTextView.class);
    getcodeView = view;
    // Butter Knife's debouncing listener drops clicks that come in quick succession and passes the
    // rest to onClick with the view, whose id onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sure is only a click target, so no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.toolbar = null;
    target.et_phone = null;
    target.et_code = null;
    target.et_pw = null;
    target.et_pw1 = null;
    target.getcode = null;

    getcodeView.setOnClickListener(null);
    getcodeView = null;
    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
