/*
 * Binds the toolbar, view pager and tab strip of the family group activity to its fields by
 * resource id; findRequiredViewAsType fails if any view is missing or has the wrong type. unbind
 * nulls those fields and the target, and it throws if called a second time.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gxz.PagerSlidingTabStrip;
import com.w.mengbao.R;

public class MyFamilyGroupActivity_ViewBinding<T extends MyFamilyGroupActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyFamilyGroupActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabStrip'", PagerSlidingTabStrip.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.viewPager = null;
    target.tabStrip = null;

    this.target = null;
  }
}
