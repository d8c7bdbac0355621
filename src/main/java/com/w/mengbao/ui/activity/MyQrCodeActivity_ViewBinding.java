/*
 * Looks up the six views of the QR code page by resource id and assigns them to the activity's
 * fields; findRequiredViewAsType fails if a view is absent or has another type. No listeners are
 * set here, so unbind only has to null these fields and the target. It refuses to run twice by
 * throwing IllegalStateException.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyQrCodeActivity_ViewBinding<T extends MyQrCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyQrCodeActivity_ViewBinding(T target, View source) {
    // Kept so unbind knows which activity to clear; a null value marks the bindings as already
    // released.
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", TextView.class);
    target.qr_code = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qr_code'", ImageView.class);
    target.tip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.head_img = null;
    target.name = null;
    target.id = null;
    target.qr_code = null;
    target.tip = null;

    this.target = null;
  }
}
