/*
 * Attaches a SignMainActivity to its inflated layout. It looks up eleven views by id, stores each
 * in a field of the target, and wires six clickable views to the target's single onClick. The sign
 * button is both a field and a click source, so its view is found once, cast to StateButton, and
 * then given its listener. The clickable views are kept in fields so that unbind can remove their
 * listeners, and unbind can run only once per binding.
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
import com.w.mengbao.ui.widget.StateButton;

public class SignMainActivity_ViewBinding<T extends SignMainActivity> implements Unbinder {
  /**
   * Set from construction until unbind, which uses it both to reach the fields and as its
   * only-once guard.
   */
  protected T target;

  private View view2131296698;

  private View view2131296764;

  private View view2131296942;

  private View view2131297039;

  private View view2131296290;

  private View view2131296924;

  @UiThread
  public SignMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws IllegalStateException with the quoted field name when a view is missing or has the
    // wrong type.
    target.dady_img = Utils.findRequiredViewAsType(source, R.id.dady_head, "field 'dady_img'", ImageView.class);
    target.dady_tv = Utils.findRequiredViewAsType(source, R.id.sign_dady_text, "field 'dady_tv'", TextView.class);
    target.sign_state = Utils.findRequiredViewAsType(source, R.id.sign_state, "field 'sign_state'", ImageView.class);
    target.mamy_img = Utils.findRequiredViewAsType(source, R.id.mamy_head, "field 'mamy_img'", ImageView.class);
    target.mamy_tv = Utils.findRequiredViewAsType(source, R.id.sign_mamy_text, "field 'mamy_tv'", TextView.class);
    target.sign_time_tv = Utils.findRequiredViewAsType(source, R.id.sign_time, "field 'sign_time_tv'", TextView.class);
    target.sign_time_hint_tv = Utils.findRequiredViewAsType(source, R.id.sign_time_hint, "field 'sign_time_hint_tv'", TextView.class);
    // The description names both uses, so a missing-view error points at the field and the method
    // alike.
    view2131296698 = Utils.findRequiredView(source, R.id.mamy_singed_daka, "field 'mamy_singed_daka' and method 'onClick'");
    // castView checks the already-found view against StateButton, so the field and the listener
    // refer to the same view.
    target.mamy_singed_daka = Utils.castView(view2131296698, R.id.mamy_singed_daka, "field 'mamy_singed_daka'", StateButton.class);
    // Each listener is the debouncing kind, which ignores further clicks until its posted reset
    // has run, and then passes the view to target.onClick.
    view2131296698.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.singed_tv = Utils.findRequiredViewAsType(source, R.id.sign_things, "field 'singed_tv'", TextView.class);
    target.self_sign_img = Utils.findRequiredViewAsType(source, R.id.dady_singed_flag, "field 'self_sign_img'", ImageView.class);
    target.pair_sign_img = Utils.findRequiredViewAsType(source, R.id.mamy_singed_flag, "field 'pair_sign_img'", ImageView.class);
    // The remaining five clickable views are only click sources, so they are found without a cast
    // and not stored on the target.
    view2131296764 = Utils.findRequiredView(source, R.id.page_back, "method 'onClick'");
    view2131296764.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296942 = Utils.findRequiredView(source, R.id.sign_tixing_setting, "method 'onClick'");
    view2131296942.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131297039 = Utils.findRequiredView(source, R.id.top_right, "method 'onClick'");
    view2131297039.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296290 = Utils.findRequiredView(source, R.id.action_rule, "method 'onClick'");
    view2131296290.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296924 = Utils.findRequiredView(source, R.id.sign_detail, "method 'onClick'");
    view2131296924.setOnClickListener(new DebouncingOnClickListener() {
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
    // target is null after the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dady_img = null;
    target.dady_tv = null;
    target.sign_state = null;
    target.mamy_img = null;
    target.mamy_tv = null;
    target.sign_time_tv = null;
    target.sign_time_hint_tv = null;
    target.mamy_singed_daka = null;
    target.singed_tv = null;
    target.self_sign_img = null;
    target.pair_sign_img = null;

    // Listeners are removed before the references are dropped, so the six views stop calling into
    // the activity.
    view2131296698.setOnClickListener(null);
    view2131296698 = null;
    view2131296764.setOnClickListener(null);
    view2131296764 = null;
    view2131296942.setOnClickListener(null);
    view2131296942 = null;
    view2131297039.setOnClickListener(null);
    view2131297039 = null;
    view2131296290.setOnClickListener(null);
    view2131296290 = null;
    view2131296924.setOnClickListener(null);
    view2131296924 = null;

    // Clearing target last makes the guard above reject any later call.
    this.target = null;
  }
}
