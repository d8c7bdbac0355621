/*
 * Butter Knife binding for CorrelationBabyActivity. The constructor fills toolbar, et_id and sure,
 * and routes clicks on sure and scan to target.onClick through debouncing listeners. unbind
 * detaches both listeners, nulls every reference, and throws if called a second time.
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
import com.w.mengbao.ui.widget.StateButton;

public class CorrelationBabyActivity_ViewBinding<T extends CorrelationBabyActivity> implements Unbinder {
  protected T target;

  private View view2131296994;

  private View view2131296867;

  @UiThread
  public CorrelationBabyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_id = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'et_id'", EditText.class);
    // sure is both a bound field and a click target, so one lookup serves both, and castView
    // checks that it is a StateButton.
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", StateButton.class);
    view2131296994 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onClick'");
    view2131296867 = view;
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
    target.et_id = null;
    target.sure = null;

    // The stored views let unbind remove the click listeners that the constructor attached.
    view2131296994.setOnClickListener(null);
    view2131296994 = null;
    view2131296867.setOnClickListener(null);
    view2131296867 = null;

    this.target = null;
  }
}
