package com.w.mengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for BabyFoodFragment (layout baby_food_ui), written by hand: only the recipe
 * list. The header views are looked up by the fragment itself in baby_food_header.
 */
public class BabyFoodFragment_ViewBinding<T extends BabyFoodFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BabyFoodFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
