/*
 * Binds SendInviteCodeActivity's toolbar, title, invite_code and qr_img fields. Taps on
 * invite_code, wx_invite and qq_invite go to its single onClick through debouncing listeners. The
 * three clickable views are also kept in private fields so unbind can remove their listeners after
 * nulling the activity fields. unbind works only once.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class SendInviteCodeActivity_ViewBinding<T extends SendInviteCodeActivity> implements Unbinder {
  protected T target;

  private View inviteCodeView;
  private View wxInviteView;
  private View qqInviteView;

  @UiThread
  public SendInviteCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // invite_code is both a field and a click target, so it is looked up once as a View and then
    // cast, which keeps the field and the listener on the same view.
    view = Utils.findRequiredView(source, R.id.invite_code, "field 'invite_code' and method 'onClick'");
    target.invite_code = Utils.castView(view, R.id.invite_code, "field 'invite_code'", TextView.class);
    inviteCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.qr_img = Utils.findRequiredViewAsType(source, R.id.qr_img, "field 'qr_img'", ImageView.class);
    // wx_invite and qq_invite get only a listener, so their private fields are the only references
    // kept.
    view = Utils.findRequiredView(source, R.id.wx_invite, "method 'onClick'");
    wxInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_invite, "method 'onClick'");
    qqInviteView = view;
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
    // A null target means unbind already ran, and the call throws IllegalStateException instead of
    // touching cleared views.
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.title = null;
    target.invite_code = null;
    target.qr_img = null;

    inviteCodeView.setOnClickListener(null);
    inviteCodeView = null;
    wxInviteView.setOnClickListener(null);
    wxInviteView = null;
    qqInviteView.setOnClickListener(null);
    qqInviteView = null;

    this.target = null;
  }
}
