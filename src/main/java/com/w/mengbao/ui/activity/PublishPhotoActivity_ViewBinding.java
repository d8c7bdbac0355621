/*
 * Binds PublishPhotoActivity's toolbar, list, date and age fields from its layout, and sends
 * clicks on the save view to its onClick through a debouncing listener that suppresses rapid
 * repeats. unbind clears those fields, detaches the save listener and nulls target, and it throws
 * if called a second time.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class PublishPhotoActivity_ViewBinding<T extends PublishPhotoActivity> implements Unbinder {
  protected T target;

  private View saveView;

  @UiThread
  public PublishPhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'publishDate'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    View view;
    // save has no field in the activity, so its view is kept in saveView only so that unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView = view;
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
    target.list = null;
    target.publishDate = null;
    target.age = null;

    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
