/*
 * Connects a SingDetailActivity to views under a source view: six views go into its fields, and
 * clicks on page_back go to its onClick. unbind clears those fields and the click listener, and
 * may run only once.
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.w.mengbao.R;

public class SingDetailActivity_ViewBinding<T extends SingDetailActivity> implements Unbinder {
  protected T target;

  private View view2131296764;

  @UiThread
  public SingDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class, naming the quoted field in the message.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'titleTextview'", TextView.class);
    target.rightextview = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'rightextview'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sign_detail_list, "field 'recyclerView'", RecyclerView.class);
    target.signed_tv = Utils.findRequiredViewAsType(source, R.id.sign_detail_signed, "field 'signed_tv'", TextView.class);
    target.guli_tv = Utils.findRequiredViewAsType(source, R.id.sign_detail_signed_guli, "field 'guli_tv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.page_back, "method 'onClick'");
    view2131296764 = view;
    // Debounced, so a click that arrives before the previous click's re-enable step has run on the
    // main thread is dropped.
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
    // target is nulled before the fields, so a repeat call fails here rather than clearing
    // everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refresh = null;
    target.titleTextview = null;
    target.rightextview = null;
    target.recyclerView = null;
    target.signed_tv = null;
    target.guli_tv = null;

    // Detaching the listener drops the anonymous class that refers to the activity.
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
  }
}
