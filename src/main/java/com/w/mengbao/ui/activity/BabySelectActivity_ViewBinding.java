/*
 * Copies the list and toolbar views of a BabySelectActivity into its fields when constructed, and
 * reverses that in unbind. Each lookup stops with its quoted description if the id is absent from
 * source or the view is of another type. unbind works once, since target is null afterwards.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for BabySelectActivity (layout baby_select_ui), written by hand: the list
 * and the toolbar, no click targets.
 */
public class BabySelectActivity_ViewBinding<T extends BabySelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BabySelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.toolbar = null;

    this.target = null;
  }
}
