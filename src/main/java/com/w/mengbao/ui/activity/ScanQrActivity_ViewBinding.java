/*
 * Fills ScanQrActivity's toolbar field from the given root and nulls it on unbind, which throws if
 * it runs twice.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Binds ScanQrActivity's toolbar; the scanner itself is a fragment added in code.
 */
public class ScanQrActivity_ViewBinding<T extends ScanQrActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScanQrActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The toolbar must exist in the layout with type Toolbar, or this throws.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    this.target = null;
  }
}
