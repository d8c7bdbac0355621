/*
 * Wires a BabyManagerActivity to its layout. The constructor looks up the toolbar, list, divider
 * and bottom bar and stores them in the target's fields. It also sends clicks on the delete and
 * select-all views to target.onClick through debouncing listeners. unbind reverses this by nulling
 * those fields, detaching both listeners and dropping the target, so it can run only once per
 * binding.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class BabyManagerActivity_ViewBinding<T extends BabyManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the delete view's click listener later.
   */
  private View view2131296440;

  private View view2131296895;

  @UiThread
  public BabyManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.bottom_bar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottom_bar'", LinearLayout.class);
    // findRequiredView throws if the id is absent from source, so both clickable views must exist
    // in the inflated layout.
    view = Utils.findRequiredView(source, R.id.delete, "method 'onClick'");
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_all, "method 'onClick'");
    view2131296895 = view;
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
    // A second unbind ends here, because the last step of the first call clears this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.list = null;
    target.divider = null;
    target.bottom_bar = null;

    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;

    this.target = null;
  }
}
