/*
 * Binds the sign page's title bar, role images and texts to the activity's fields by resource id.
 * Clicks on the other-role image, the back button and the more button go to the activity's
 * onClick, which tells them apart by view id. The three clickable views are kept in fields here so
 * unbind can remove their listeners after it nulls the view fields. The target is cleared last,
 * and a second unbind throws.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class MysignPageActivity_ViewBinding<T extends MysignPageActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the other-role image, which is both the head_iv field and a click source; the next two
   * fields hold the back and more views, which have only listeners.
   */
  private View view2131296388;

  private View view2131296764;

  private View view2131296386;

  @UiThread
  public MysignPageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'titleTextview'", TextView.class);
    target.rightextview = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'rightextview'", TextView.class);
    target.my_headimg = Utils.findRequiredViewAsType(source, R.id.my_headimg, "field 'my_headimg'", ImageView.class);
    target.mine_role = Utils.findRequiredViewAsType(source, R.id.mine_role, "field 'mine_role'", TextView.class);
    // Looked up once and then cast, because the same view is needed both as a typed field and as
    // the view that receives the listener.
    view = Utils.findRequiredView(source, R.id.chose_other_iv, "field 'head_iv' and method 'onClick'");
    target.head_iv = Utils.castView(view, R.id.chose_other_iv, "field 'head_iv'", ImageView.class);
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.chose_other_tv, "field 'name_tv'", TextView.class);
    target.days = Utils.findRequiredViewAsType(source, R.id.days, "field 'days'", TextView.class);
    view = Utils.findRequiredView(source, R.id.page_back, "method 'onClick'");
    view2131296764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chose_more, "method 'onClick'");
    view2131296386 = view;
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

    target.titleTextview = null;
    target.rightextview = null;
    target.my_headimg = null;
    target.mine_role = null;
    target.head_iv = null;
    target.name_tv = null;
    target.days = null;

    // Listeners are removed before these fields are dropped, since afterwards nothing here would
    // still reference those views.
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;

    this.target = null;
  }
}
