/*
 * Connects the views of a UserInfoActivity layout to the activity's fields and sends clicks on six
 * of them to the activity's onClick. The constructor looks up each view in the source view by
 * resource ID, and it fails with the quoted field description if a view is missing or has the
 * wrong type. It keeps each clickable view in its own private field so that unbind can remove the
 * listener later. unbind clears the ten view fields and the six listeners, and it may run only
 * once after the constructor.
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

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each of these six fields keeps one clickable view only so unbind can detach its listener; the
   * names are used as they stand.
   */
  private View view2131296572;

  private View view2131296743;

  private View view2131296914;

  private View view2131296930;

  private View view2131296347;

  private View view2131296495;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // head_img needs both a field and a click handler, so it is found once as a View and then
    // cast. That way the listener sits on the same instance the field holds.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'head_img' and method 'onClick'");
    target.head_img = Utils.castView(view, R.id.head_img, "field 'head_img'", CircleImageView.class);
    view2131296572 = view;
    // DebouncingOnClickListener drops a tap that quickly follows another, so one quick double tap
    // does not open two popups or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nick_lable = Utils.findRequiredViewAsType(source, R.id.nick_lable, "field 'nick_lable'", TextView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'nick'", TextView.class);
    target.sex_lable = Utils.findRequiredViewAsType(source, R.id.sex_lable, "field 'sex_lable'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.sign_lable = Utils.findRequiredViewAsType(source, R.id.sign_lable, "field 'sign_lable'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    target.birthday_lable = Utils.findRequiredViewAsType(source, R.id.birthday_lable, "field 'birthday_lable'", TextView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
    // The row layouts get click handlers only, so no field on the activity is set for them; each
    // tap reaches the same onClick, which switches on the view ID.
    view = Utils.findRequiredView(source, R.id.nick_layout, "method 'onClick'");
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex_layout, "method 'onClick'");
    view2131296914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_layout, "method 'onClick'");
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_layout, "method 'onClick'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The exit view also goes to onClick, where it clears the stored data and returns to the login
    // screen.
    view = Utils.findRequiredView(source, R.id.exit, "method 'onClick'");
    view2131296495 = view;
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
    // A second call fails here instead of dereferencing the listener views, which were already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields set in the constructor are cleared, so the activity no longer refers to
    // views from this layout.
    target.toolbar = null;
    target.head_img = null;
    target.nick_lable = null;
    target.nick = null;
    target.sex_lable = null;
    target.sex = null;
    target.sign_lable = null;
    target.sign = null;
    target.birthday_lable = null;
    target.birthday = null;

    // Removing the listeners means the views no longer hold the anonymous classes, which capture
    // the activity.
    view2131296572.setOnClickListener(null);
    view2131296572 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131296914.setOnClickListener(null);
    view2131296914 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296495.setOnClickListener(null);
    view2131296495 = null;
  }
}
