/*
 * Connects a ManageFamilyActivity to its layout. The constructor looks up the toolbar and list
 * views into the activity's fields and routes clicks on the add view to onClick, and unbind undoes
 * all of it.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class ManageFamilyActivity_ViewBinding<T extends ManageFamilyActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the add view so that unbind can detach its click listener.
   */
  private View view2131296297;

  @UiThread
  public ManageFamilyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
    view2131296297 = view;
    // The debouncing listener drops a second click that arrives before the first one is handled,
    // so a quick double tap does not start two screens.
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
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.list = null;

    view2131296297.setOnClickListener(null);
    view2131296297 = null;

    this.target = null;
  }
}
