/*
 * Fills the toolbar and time fields of a MessageDetailActivity from the given root view and clears
 * them in unbind. Each lookup stops with its quoted description if the id is missing or the view
 * is of the wrong type. A second unbind throws, because target is null by then.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for MessageDetailActivity (layout message_list_ui), written by hand: the
 * toolbar and the time text, no click targets.
 */
public class MessageDetailActivity_ViewBinding<T extends MessageDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.time = null;

    this.target = null;
  }
}
