/*
 * Binds RecordActivity's toolbar and routes taps on two views to its onClick through debouncing
 * listeners, which ignore clicks until a reset posted to the main thread has run. The two views
 * are stored here because unbind must detach their listeners. unbind then clears target last and
 * throws on a second call.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for RecordActivity (layout record_ui), written by hand: the toolbar; the
 * photo and video buttons go to onClick.
 */
public class RecordActivity_ViewBinding<T extends RecordActivity> implements Unbinder {
  protected T target;

  private View photoView;

  private View videoView;

  @UiThread
  public RecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the layout lacks toolbar or the view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.photo, "method 'onClick'");
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners forward the clicked view; onClick chooses video or image from its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video, "method 'onClick'");
    videoView = view;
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

    // Detaching drops the listeners, and the target they captured, from the views.
    photoView.setOnClickListener(null);
    photoView = null;
    videoView.setOnClickListener(null);
    videoView = null;

    this.target = null;
  }
}
