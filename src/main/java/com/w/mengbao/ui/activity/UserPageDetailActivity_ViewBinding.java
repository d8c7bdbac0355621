/*
 * Looks up the detail page's views by id, assigns them to the activity's fields, and routes taps
 * on the relation row and the permission row to the activity's single onClick, which tells them
 * apart by view id. A view missing from the layout makes Utils throw during construction. unbind
 * clears every field and detaches both row listeners; it can run only once, and a second call
 * throws IllegalStateException.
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

public class UserPageDetailActivity_ViewBinding<T extends UserPageDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The relation_layout row, kept so unbind can remove its listener.
   */
  private View view2131296843;

  /**
   * The limit_layout row, kept for the same reason.
   */
  private View view2131296668;

  @UiThread
  public UserPageDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", TextView.class);
    target.relation = Utils.findRequiredViewAsType(source, R.id.relation, "field 'relation'", TextView.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relation_layout, "method 'onClick'");
    view2131296843 = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_layout, "method 'onClick'");
    view2131296668 = view;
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
    // A second unbind fails instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.title = null;
    target.avatar = null;
    target.name = null;
    target.id = null;
    target.relation = null;
    target.limit = null;

    // Detaches the listeners so the rows no longer reference the activity through the anonymous
    // classes.
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296668.setOnClickListener(null);
    view2131296668 = null;

    this.target = null;
  }
}
