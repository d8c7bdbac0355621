/*
 * Attaches a SignCalendarActivity to its inflated layout. The constructor looks up eight views by
 * id, stores each one in a field of the target, and hooks three clickable views to the target's
 * onClick. Those three views are kept here so that unbind can detach their listeners later. unbind
 * may run only once, because it clears the target reference that it checks.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hzw.zwcalendar.ZWCalendarView;
import com.w.mengbao.R;
import com.w.mengbao.ui.view.CountDownProgressBar;

/**
 * T lets a subclass of the activity use this binding. target stays set from construction until
 * unbind.
 */
public class SignCalendarActivity_ViewBinding<T extends SignCalendarActivity> implements Unbinder {
  protected T target;

  private View view2131296764;

  private View view2131296370;

  private View view2131296369;

  @UiThread
  public SignCalendarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is missing from source or the view has another type, so a layout mismatch fails at bind time
    // rather than later as a null.
    target.right_tv = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'right_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'title_tv'", TextView.class);
    target.show = Utils.findRequiredViewAsType(source, R.id.tv_calendar_show, "field 'show'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", ZWCalendarView.class);
    target.countDownProgressBar = Utils.findRequiredViewAsType(source, R.id.cpb_countdown, "field 'countDownProgressBar'", CountDownProgressBar.class);
    target.target_tv = Utils.findRequiredViewAsType(source, R.id.sign_target_days, "field 'target_tv'", TextView.class);
    target.signed_tv = Utils.findRequiredViewAsType(source, R.id.sign_signed_days, "field 'signed_tv'", TextView.class);
    target.signed_tishi_tv = Utils.findRequiredViewAsType(source, R.id.sign_tishi, "field 'signed_tishi_tv'", TextView.class);
    view2131296764 = Utils.findRequiredView(source, R.id.page_back, "method 'onClick'");
    // Each listener passes the clicked view to the same target.onClick, which tells the three
    // apart by id. The debouncing base class drops repeat clicks that arrive before its reset has
    // run.
    view2131296764.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296370 = Utils.findRequiredView(source, R.id.calendar_previous, "method 'onClick'");
    view2131296370.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296369 = Utils.findRequiredView(source, R.id.calendar_next, "method 'onClick'");
    view2131296369.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.right_tv = null;
    target.title_tv = null;
    target.show = null;
    target.calendarView = null;
    target.countDownProgressBar = null;
    target.target_tv = null;
    target.signed_tv = null;
    target.signed_tishi_tv = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // target.
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296369.setOnClickListener(null);
    view2131296369 = null;

    this.target = null;
  }
}
