/*
 * Connects ResetPwActivity to its layout. The constructor finds, casts and stores the toolbar, the
 * three text fields and the get-code view, then sends clicks on get-code and sure to the
 * activity's onClick through debouncing listeners. The sure view has no field in the activity and
 * is kept only here so unbind can detach its listener. unbind nulls every field and listener, and
 * a second call throws because target is already null.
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
import com.w.mengbao.R;

public class ResetPwActivity_ViewBinding<T extends ResetPwActivity> implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null and uses that to reject a repeated call.
   */
  protected T target;

  private View view2131296560;

  private View view2131296994;

  @UiThread
  public ResetPwActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_pw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'et_pw'", EditText.class);
    target.et_pw1 = Utils.findRequiredViewAsType(source, R.id.et_pw1, "field 'et_pw1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", RoundTextView.class);
    view2131296560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is bound for this view; the activity holds no reference to it.
    view = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
    view2131296994 = view;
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
    target.et_pw = null;
    target.et_pw1 = null;
    target.getcode = null;

    // Removing the listeners drops the views' references back to the activity.
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296994.setOnClickListener(null);
    view2131296994 = null;

    this.target = null;
  }
}
