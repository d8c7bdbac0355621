/*
 * Connects XiaoXiangAccountActivity's view fields and click handler to the inflated layout and
 * clears them again on unbind. The constructor looks up toolbar and days by id and sends taps on
 * R.id.get to target.onClick. unbind nulls the fields, removes the listener and marks itself
 * cleared, so a second call throws.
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

public class XiaoXiangAccountActivity_ViewBinding<T extends XiaoXiangAccountActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View getView;

  @UiThread
  public XiaoXiangAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.days = Utils.findRequiredViewAsType(source, R.id.days, "field 'days'", TextView.class);
    getView = Utils.findRequiredView(source, R.id.get, "method 'onClick'");
    // The debouncing listener suppresses rapid repeated clicks, so a double tap calls onClick only
    // once.
    getView.setOnClickListener(new DebouncingOnClickListener() {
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
    // target is nulled at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.days = null;

    getView.setOnClickListener(null);
    getView = null;

    this.target = null;
  }
}
