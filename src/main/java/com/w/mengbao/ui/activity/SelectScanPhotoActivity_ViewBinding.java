/*
 * Binds SelectScanPhotoActivity's list and count fields and routes taps on upload and skip to its
 * onClick through debouncing listeners. It keeps those two views so unbind can detach their
 * listeners. unbind works once; a second call throws IllegalStateException.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class SelectScanPhotoActivity_ViewBinding<T extends SelectScanPhotoActivity>
    implements Unbinder {
  protected T target;

  private View uploadView;
  private View skipView;

  @UiThread
  public SelectScanPhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    View view;
    // upload and skip have no activity field, so these private fields are the only references kept
    // for removing their listeners.
    view = Utils.findRequiredView(source, R.id.upload, "method 'onClick'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'onClick'");
    skipView = view;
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
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.list = null;
    target.count = null;

    // Listeners are cleared before target is nulled, and the null target is what the check above
    // reads on a repeat call.
    uploadView.setOnClickListener(null);
    uploadView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
