/*
 * Wires a ChangeNickActivity to its layout. The constructor looks up the toolbar and name field
 * under the given root view and stores them in the activity's fields. It also sends clicks on the
 * save view to the activity's onClick, and unbind reverses each of these steps.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.w.mengbao.R;

public class ChangeNickActivity_ViewBinding<T extends ChangeNickActivity> implements Unbinder {
  protected T target;

  private View saveView;

  @UiThread
  public ChangeNickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", MaterialEditText.class);
    saveView = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView.setOnClickListener(new DebouncingOnClickListener() {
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
    // Clearing target first makes unbind one-shot: a second call finds null and throws instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et_name = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
