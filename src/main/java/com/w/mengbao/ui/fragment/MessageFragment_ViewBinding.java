/*
 * Wires MessageFragment's views once in the constructor and undoes the wiring in unbind. Two
 * required views are assigned to the fragment's fields, and the system_message row gets a
 * debounced listener that forwards to target.onClick. The row is kept in viewSystemMessage because
 * it has no fragment field, and unbind needs it to remove the listener.
 */
package com.w.mengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for MessageFragment (layout message_fragment_ui), written by hand: the
 * toolbar, the time text and the system message row, routed to onClick.
 */
public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  private View viewSystemMessage;

  @UiThread
  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view found is of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.system_message, "method 'onClick'");
    viewSystemMessage = view;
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
    // A second unbind throws here, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.time = null;

    viewSystemMessage.setOnClickListener(null);
    viewSystemMessage = null;

    this.target = null;
  }
}
