/*
 * Binds MyFragment's annotated fields to views in the inflated layout and routes clicks on twelve
 * views to MyFragment.onClick; unbind undoes both. The constructor looks up each view by id; a
 * missing view or one of the wrong type makes the lookup throw. Each clickable view is kept in its
 * own field so unbind can detach its listener later. unbind clears the five bound fields and every
 * listener, then drops the target, so a second call throws.
 */
package com.w.mengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null here marks the binding as already released.
   */
  protected T target;

  /**
   * This and the eleven fields below each hold one clickable view found in the constructor. They
   * exist only so unbind can remove that view's listener.
   */
  private View view2131296933;

  private View view2131297104;

  private View view2131297115;

  private View view2131296993;

  private View view2131296564;

  private View view2131296271;

  private View view2131297149;

  private View view2131296822;

  private View view2131296928;

  private View view2131296932;

  private View view2131296828;

  private View view2131296272;

  @UiThread
  public MyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.id, "field 'id'", TextView.class);
    // sign_signed is both the sign_layout field and a click source. It is found once as a plain
    // View, then cast to LinearLayout for the field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.sign_signed, "field 'sign_layout' and method 'onClick'");
    target.sign_layout = Utils.castView(view, R.id.sign_signed, "field 'sign_layout'", LinearLayout.class);
    view2131296933 = view;
    // The debouncing listener drops a click that arrives while an earlier click from any such
    // listener is still being handled. This keeps a double tap from starting two screens or two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor forwards the clicked view unchanged;
        // MyFragment.onClick tells them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userinfo, "method 'onClick'");
    view2131297104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip, "method 'onClick'");
    view2131297115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.suggestion, "method 'onClick'");
    view2131296993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_comment, "method 'onClick'");
    view2131296564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onClick'");
    view2131296271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xiaoxiang_account, "method 'onClick'");
    view2131297149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.questions, "method 'onClick'");
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_friends, "method 'onClick'");
    view2131296928 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_qrcode, "method 'onClick'");
    view2131296932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recom, "method 'onClick'");
    view2131296828 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.account, "method 'onClick'");
    view2131296272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses overriding this must call it so the fragment fields and listeners are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.head_img = null;
    target.name = null;
    target.id = null;
    target.sign_layout = null;

    // Each listener is detached before its view reference is dropped, so a view that outlives the
    // binding no longer calls into the fragment.
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131297104.setOnClickListener(null);
    view2131297104 = null;
    view2131297115.setOnClickListener(null);
    view2131297115 = null;
    view2131296993.setOnClickListener(null);
    view2131296993 = null;
    view2131296564.setOnClickListener(null);
    view2131296564 = null;
    view2131296271.setOnClickListener(null);
    view2131296271 = null;
    view2131297149.setOnClickListener(null);
    view2131297149 = null;
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131296928.setOnClickListener(null);
    view2131296928 = null;
    view2131296932.setOnClickListener(null);
    view2131296932 = null;
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296272.setOnClickListener(null);
    view2131296272 = null;

    // Cleared last, so the guard above only fires once every field and listener has been released.
    this.target = null;
  }
}
