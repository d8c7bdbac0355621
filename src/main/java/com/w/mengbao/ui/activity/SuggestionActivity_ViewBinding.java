/*
 * A binder for SuggestionActivity. It fills the toolbar and text field and wires the save button
 * to the activity's onClick through a debouncing listener. The button view is kept so that unbind
 * can detach that listener.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class SuggestionActivity_ViewBinding<T extends SuggestionActivity> implements Unbinder {
  protected T target;

  private View saveView;

  @UiThread
  public SuggestionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick,
    // which forwards to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.et = null;

    // Removing the listener drops the reference to target that the anonymous listener holds.
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
