/*
 * Binds WatchFragment's RecyclerView in the constructor and releases it in unbind, which may run
 * only once.
 */
package com.w.mengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for WatchFragment: R.id.list goes to the field recyclerView.
 */
public class WatchFragment_ViewBinding<T extends WatchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WatchFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails during construction if R.id.list is absent or is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the field lets the fragment drop the view; target is nulled last, so a repeated
    // unbind throws.
    target.recyclerView = null;

    this.target = null;
  }
}
