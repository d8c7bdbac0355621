/*
 * Wires a ChoseActivity to its layout. The constructor fills the title, right-hand text and list
 * fields from the root view and sends debounced clicks on the back view to the activity's onClick,
 * which checks the id itself. unbind clears those fields and the listener; it must follow the
 * constructor and may run only once.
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

public class ChoseActivity_ViewBinding<T extends ChoseActivity> implements Unbinder {
  protected T target;

  private View pageBackView;

  @UiThread
  public ChoseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'titleTextview'", TextView.class);
    target.rightextview = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'rightextview'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.chose_list, "field 'recyclerView'", RecyclerView.class);
    pageBackView = Utils.findRequiredView(source, R.id.page_back, "method 'onClick'");
    pageBackView.setOnClickListener(new DebouncingOnClickListener() {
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
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextview = null;
    target.rightextview = null;
    target.recyclerView = null;

    // Detaching the listener releases the activity captured by the anonymous class.
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
