/*
 * Binds MyRelativesFragment's single RecyclerView in the constructor and releases it in unbind,
 * which may run only once.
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
 * Butter Knife binding for MyRelativesFragment: the list of followed family members.
 */
public class MyRelativesFragment_ViewBinding<T extends MyRelativesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyRelativesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the layout has no R.id.list or that view is not a RecyclerView.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a repeated unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;

    this.target = null;
  }
}
