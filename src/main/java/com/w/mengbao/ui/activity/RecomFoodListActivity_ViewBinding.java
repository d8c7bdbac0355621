/*
 * Fills a RecomFoodListActivity's toolbar, title and recyclerView fields from the given root and
 * nulls them on unbind. No listeners are attached, so unbind only clears fields and then target.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for RecomFoodListActivity (layout recom_food_list_ui), written by hand: the
 * toolbar, its title and the list, no click targets.
 */
public class RecomFoodListActivity_ViewBinding<T extends RecomFoodListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RecomFoodListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The field name differs from the id: the view with id list goes into recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.title = null;
    target.recyclerView = null;

    this.target = null;
  }
}
