/*
 * Connects a SignTixingActivity to views looked up under a source view. Four views are stored in
 * the activity's fields, and clicks on the top_right, page_back and settime views all go to the
 * activity's single onClick. The constructor does all the binding at once and unbind undoes it, so
 * unbind must come after construction and may run only once.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class SignTixingActivity_ViewBinding<T extends SignTixingActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the top_right view so unbind can detach its listener; the two view fields below do the
   * same for page_back and settime.
   */
  private View view2131297039;

  private View view2131296764;

  private View view2131296911;

  @UiThread
  public SignTixingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source, naming the quoted field in the
    // message.
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'titleTextview'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_right, "field 'rightextview' and method 'onClick'");
    target.rightextview = Utils.castView(view, R.id.top_right, "field 'rightextview'", TextView.class);
    view2131297039 = view;
    // The debouncing listener ignores a click that arrives before the main thread has run the
    // re-enable step posted by the previous click, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time, "field 'time_tv'", TextView.class);
    target.kaiguan = Utils.findRequiredViewAsType(source, R.id.kaiguan, "field 'kaiguan'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.page_back, "method 'onClick'");
    view2131296764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settime, "method 'onClick'");
    view2131296911 = view;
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
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextview = null;
    target.rightextview = null;
    target.time_tv = null;
    target.kaiguan = null;

    // Detaching each listener drops the anonymous class that refers to the activity.
    view2131297039.setOnClickListener(null);
    view2131297039 = null;
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
  }
}
