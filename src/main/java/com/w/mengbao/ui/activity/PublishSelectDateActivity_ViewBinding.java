/*
 * Binds PublishSelectDateActivity's toolbar, tick images and date text fields from its layout, and
 * sends clicks on the three select_date rows to its single onClick, which switches on view id.
 * Every lookup is required, so a missing id or a wrong view class throws during construction.
 * unbind clears the fields, detaches the three listeners and nulls target, and a second call
 * throws.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class PublishSelectDateActivity_ViewBinding<T extends PublishSelectDateActivity> implements Unbinder {
  protected T target;

  /**
   * The rows are kept only so that unbind can remove their listeners; select_date2 and
   * select_date3 have no field in the activity.
   */
  private View selectDate1View;

  private View selectDate2View;

  private View selectDate3View;

  @UiThread
  public PublishSelectDateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.select1 = Utils.findRequiredViewAsType(source, R.id.select1, "field 'select1'", ImageView.class);
    target.select2 = Utils.findRequiredViewAsType(source, R.id.select2, "field 'select2'", ImageView.class);
    target.select3 = Utils.findRequiredViewAsType(source, R.id.select3, "field 'select3'", ImageView.class);
    target.diy_date = Utils.findRequiredViewAsType(source, R.id.diy_date, "field 'diy_date'", TextView.class);
    target.photoDate = Utils.findRequiredViewAsType(source, R.id.photoDate, "field 'photoDate'", TextView.class);
    target.currentDate = Utils.findRequiredViewAsType(source, R.id.currentDate, "field 'currentDate'", TextView.class);
    View view;
    // select_date1 is both a field and a click target, so the view is fetched once untyped and
    // then cast to RelativeLayout for the field.
    view = Utils.findRequiredView(source, R.id.select_date1, "field 'select_date1' and method 'onClick'");
    target.select_date1 = Utils.castView(view, R.id.select_date1, "field 'select_date1'", RelativeLayout.class);
    selectDate1View = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not run the
    // selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_date2, "method 'onClick'");
    selectDate2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_date3, "method 'onClick'");
    selectDate3View = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.select1 = null;
    target.select2 = null;
    target.select3 = null;
    target.diy_date = null;
    target.photoDate = null;
    target.currentDate = null;
    target.select_date1 = null;

    // Listeners are removed before the references are dropped, because each listener holds target.
    selectDate1View.setOnClickListener(null);
    selectDate1View = null;
    selectDate2View.setOnClickListener(null);
    selectDate2View = null;
    selectDate3View.setOnClickListener(null);
    selectDate3View = null;

    this.target = null;
  }
}
