/*
 * Wires a BindPhoneActivity to its layout. The constructor puts the toolbar, both edit texts, the
 * submit button (as register) and the code button into the target's fields. Clicks on the submit
 * and code views go to target.onClick through debouncing listeners. unbind clears those fields,
 * detaches both listeners and drops the target, and throws if it is called a second time.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.w.mengbao.R;
import com.w.mengbao.ui.widget.StateButton;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the submit view so unbind can remove its click listener.
   */
  private View view2131296994;

  /**
   * Holds the code view so unbind can remove its click listener.
   */
  private View view2131296560;

  @UiThread
  public BindPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", MaterialEditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", MaterialEditText.class);
    // The submit view is both a field and a click source, so it is found once and then cast to
    // StateButton. castView throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.sure, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.sure, "field 'register'", StateButton.class);
    view2131296994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The code view is found once and then cast to RoundTextView for the getcode field before its
    // listener is set.
    view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", RoundTextView.class);
    view2131296560 = view;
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
    target.et_code = null;
    target.et_phone = null;
    target.register = null;
    target.getcode = null;

    view2131296994.setOnClickListener(null);
    view2131296994 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;

    this.target = null;
  }
}
