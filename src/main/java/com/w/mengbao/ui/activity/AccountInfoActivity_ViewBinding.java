/*
 * ButterKnife binding for AccountInfoActivity: it sets the activity's toolbar and phone fields
 * from the inflated view and routes password-row clicks to the activity's onClick. unbind reverses
 * this and may run only once.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class AccountInfoActivity_ViewBinding<T extends AccountInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View pwLayoutView;

  @UiThread
  public AccountInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The required-view lookups throw if the id is missing or the view has another type, so the
    // layout must contain both views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pw_layout, "method 'onClick'");
    pwLayoutView = view;
    // The debouncing listener drops a click that follows another too closely, so rapid taps do not
    // open the reset screen twice.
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
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.phone = null;

    // Removing the listener drops its reference to the activity.
    pwLayoutView.setOnClickListener(null);
    pwLayoutView = null;

    this.target = null;
  }
}
