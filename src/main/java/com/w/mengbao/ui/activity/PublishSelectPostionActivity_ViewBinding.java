/*
 * Binds a PublishSelectPostionActivity's toolbar, two marks and place field by id, and routes taps
 * on two more views to its onClick. Those two views live only in this object's fields because the
 * activity has none for them. unbind nulls the activity fields, detaches both listeners and clears
 * target last, and it throws if called again.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for PublishSelectPostionActivity (layout publish_select_position_ui),
 * written by hand: the toolbar, the two check marks and the place field; no_position and sure go
 * to onClick.
 */
public class PublishSelectPostionActivity_ViewBinding<T extends PublishSelectPostionActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View noPositionView;

  private View sureView;

  @UiThread
  public PublishSelectPostionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.select1 = Utils.findRequiredViewAsType(source, R.id.select1, "field 'select1'", ImageView.class);
    target.select2 = Utils.findRequiredViewAsType(source, R.id.select2, "field 'select2'", ImageView.class);
    // The view must be an EditText in the layout; a view of another type makes this throw.
    target.et_place = Utils.findRequiredViewAsType(source, R.id.et_place, "field 'et_place'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.no_position, "method 'onClick'");
    noPositionView = view;
    // Debouncing listener: ignores further clicks until a reset it posts to the main thread has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick, which tells no_position from sure by the view's
        // id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
    sureView = view;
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
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.select1 = null;
    target.select2 = null;
    target.et_place = null;

    // Removing the listeners stops the views from holding the captured target.
    noPositionView.setOnClickListener(null);
    noPositionView = null;
    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
