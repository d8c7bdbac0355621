/*
 * Binds the welcome screen's pager, start button and dot container to the activity's fields, and
 * routes taps on the start button to the activity's onClick. unbind clears the fields, detaches
 * the button's listener and drops the target; a second call throws IllegalStateException.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  private View view2131296974;

  @UiThread
  public WelcomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The start view is both a field and a click target, so it is found once as a plain View and
    // then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", TextView.class);
    view2131296974 = view;
    // The debouncing listener swallows a tap that arrives before the previous one has been
    // handled, so a fast double tap starts the login screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.index_layout = Utils.findRequiredViewAsType(source, R.id.index_layout, "field 'index_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.start = null;
    target.index_layout = null;

    // Removes the listener so the button stops holding the activity.
    view2131296974.setOnClickListener(null);
    view2131296974 = null;

    this.target = null;
  }
}
