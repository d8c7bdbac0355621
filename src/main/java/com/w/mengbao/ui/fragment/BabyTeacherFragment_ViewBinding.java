/*
 * Binds BabyTeacherFragment's view fields and click handler to its layout. The constructor looks
 * up the title bar, pager, tab strip and player view, and routes clicks on player, check-in and
 * history to target.onClick through debouncing listeners. unbind clears the fields and listeners
 * and drops the target, so it can succeed only once.
 */
package com.w.mengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gxz.PagerSlidingTabStrip;
import com.w.mengbao.R;

public class BabyTeacherFragment_ViewBinding<T extends BabyTeacherFragment> implements Unbinder {
  protected T target;

  /**
   * Views that carry click listeners, kept so unbind can detach them.
   */
  private View view2131296790;

  private View view2131296811;

  private View view2131296575;

  @UiThread
  public BabyTeacherFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleBar'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabStrip'", PagerSlidingTabStrip.class);
    // The player is both a bound field and a click source, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.player, "field 'player' and method 'onClick'");
    target.player = Utils.castView(view, R.id.player, "field 'player'", ImageView.class);
    view2131296790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qiandao, "method 'onClick'");
    view2131296811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history, "method 'onClick'");
    view2131296575 = view;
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.viewPager = null;
    target.tabStrip = null;
    target.player = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment.
    view2131296790.setOnClickListener(null);
    view2131296790 = null;
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
    view2131296575.setOnClickListener(null);
    view2131296575 = null;

    this.target = null;
  }
}
