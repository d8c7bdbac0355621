/*
 * Wires a PublishSelectLimitActivity to its layout. The constructor fills toolbar and the selects
 * list, then attaches a listener to each of three row views, each passing the clicked view to the
 * activity's onClick. unbind reverses this: it nulls the activity fields, detaches the three
 * listeners and clears target last, so it must follow the constructor and run only once.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for PublishSelectLimitActivity (layout publish_select_limit_ui), written
 * by hand: the toolbar, the three check marks, and the three rows sent to onClick.
 */
public class PublishSelectLimitActivity_ViewBinding<T extends PublishSelectLimitActivity> implements Unbinder {
  protected T target;

  /**
   * Row views are kept here because the activity has no field for them, and unbind needs them to
   * remove their listeners.
   */
  private View limitAllView;

  private View limitParentsView;

  private View limitSelfView;

  @UiThread
  public PublishSelectLimitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The order select1, select2, select3 is what lets indices 0, 1, 2 in updateSelect pick the
    // right mark; reordering it would tick the wrong row.
    target.selects = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.select1, "field 'selects'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.select2, "field 'selects'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.select3, "field 'selects'", ImageView.class));
    View view;
    view = Utils.findRequiredView(source, R.id.limit_all, "method 'onClick'");
    limitAllView = view;
    // The debouncing listener ignores further clicks until a reset it posts to the main thread has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClick can turn its id into the index.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_parents, "method 'onClick'");
    limitParentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_self, "method 'onClick'");
    limitSelfView = view;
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
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.selects = null;

    // Detaching the listeners drops the anonymous classes, which capture target, so the views no
    // longer keep the activity reachable.
    limitAllView.setOnClickListener(null);
    limitAllView = null;
    limitParentsView.setOnClickListener(null);
    limitParentsView = null;
    limitSelfView.setOnClickListener(null);
    limitSelfView = null;

    // target is cleared last, after its fields and the listeners, so the guard above trips only on
    // a second call.
    this.target = null;
  }
}
