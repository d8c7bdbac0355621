/*
 * Butter Knife binding for CorrelationActivity. The constructor looks up the toolbar, name and
 * limit_name views and routes clicks on relation, limit and getcode to target.onClick through
 * debouncing listeners. The clicked views are kept in fields so unbind can detach their listeners
 * and null every reference.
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

public class CorrelationActivity_ViewBinding<T extends CorrelationActivity> implements Unbinder {
  protected T target;

  private View view2131296842;

  private View view2131296667;

  private View view2131296560;

  @UiThread
  public CorrelationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time if the layout lacks any of the six ids or a view has
    // the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.limit_name = Utils.findRequiredViewAsType(source, R.id.limit_name, "field 'limit_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relation, "method 'onClick'");
    view2131296842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limit, "method 'onClick'");
    view2131296667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.getcode, "method 'onClick'");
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.name = null;
    target.limit_name = null;

    view2131296842.setOnClickListener(null);
    view2131296842 = null;
    view2131296667.setOnClickListener(null);
    view2131296667 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;

    this.target = null;
  }
}
