/*
 * ButterKnife binding for AccountManagerActivity: it sets the toolbar, head image and name fields
 * from the inflated view and routes exit-button clicks to the activity's onClick. unbind nulls
 * these fields and removes the listener, and it may run only once.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountManagerActivity_ViewBinding<T extends AccountManagerActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the exit button.
   */
  private View exitView;

  @UiThread
  public AccountManagerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws when its id is absent or the view's type differs.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.exit, "method 'onClick'");
    exitView = view;
    // Debouncing keeps a quick double tap from running logout twice.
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
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.head_img = null;
    target.name = null;

    // Removing the listener drops its reference to the activity.
    exitView.setOnClickListener(null);
    exitView = null;

    this.target = null;
  }
}
