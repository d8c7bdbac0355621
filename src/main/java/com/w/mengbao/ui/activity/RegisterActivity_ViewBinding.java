/*
 * Connects RegisterActivity to its layout. The constructor looks up each required view in source,
 * casts it, stores it in the activity's fields, and routes clicks on the register and get-code
 * views to the activity's onClick through debouncing listeners. The two clicked views are kept so
 * unbind can detach their listeners. unbind clears every field and listener, and a second call
 * throws because target is already null.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.w.mengbao.R;
import com.w.mengbao.ui.widget.StateButton;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View view2131296840;

  private View view2131296560;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", MaterialEditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", MaterialEditText.class);
    target.et_pw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'et_pw'", MaterialEditText.class);
    target.et_pw_again = Utils.findRequiredViewAsType(source, R.id.et_pw_again, "field 'et_pw_again'", MaterialEditText.class);
    // The view is looked up once, then cast for the field and reused for the listener, so the
    // field and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", StateButton.class);
    view2131296840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern for get-code: both views send clicks to the single onClick, which tells them
    // apart by id.
    view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
    target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", RoundTextView.class);
    view2131296560 = view;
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
    target.et_code = null;
    target.et_phone = null;
    target.et_pw = null;
    target.et_pw_again = null;
    target.register = null;
    target.getcode = null;

    // Removing the listeners drops the views' references back to the activity before the fields
    // are released.
    view2131296840.setOnClickListener(null);
    view2131296840 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;

    this.target = null;
  }
}
