/*
 * Connects a SelectRelationActivity to its layout using ButterKnife. The constructor looks up each
 * required view under source and stores it in the activity's fields. It also wires seven of those
 * views to the activity's onClick through debouncing listeners. The private View fields keep the
 * clickable views so unbind can detach their listeners. unbind may run only once, and afterwards
 * every bound field on the activity is null.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;
import com.w.mengbao.ui.widget.StateButton;

public class SelectRelationActivity_ViewBinding<T extends SelectRelationActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value is how unbind detects a
   * second call.
   */
  protected T target;

  /**
   * Kept apart from target.mother so unbind can still reach the view to remove its listener after
   * it has nulled the activity's field.
   */
  private View motherView;
  private View fatherView;
  private View yeyeView;
  private View nainaiView;
  private View waigongView;
  private View waipoView;
  private View sureView;

  @UiThread
  public SelectRelationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_diy = Utils.findRequiredViewAsType(source, R.id.et_diy, "field 'et_diy'", EditText.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    // Reused for each clickable view: it is looked up as a plain View, cast into the typed
    // activity field, remembered in the matching private field, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.mother, "field 'mother' and method 'onClick'");
    target.mother = Utils.castView(view, R.id.mother, "field 'mother'", TextView.class);
    motherView = view;
    // All seven listeners forward the tapped view to the same target.onClick, so that method has
    // to tell them apart by the view it receives; the debouncing base class filters rapid repeated
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.father, "field 'father' and method 'onClick'");
    target.father = Utils.castView(view, R.id.father, "field 'father'", TextView.class);
    fatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yeye, "field 'yeye' and method 'onClick'");
    target.yeye = Utils.castView(view, R.id.yeye, "field 'yeye'", TextView.class);
    yeyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nainai, "field 'nainai' and method 'onClick'");
    target.nainai = Utils.castView(view, R.id.nainai, "field 'nainai'", TextView.class);
    nainaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waigong, "field 'waigong' and method 'onClick'");
    target.waigong = Utils.castView(view, R.id.waigong, "field 'waigong'", TextView.class);
    waigongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.waipo, "field 'waipo' and method 'onClick'");
    target.waipo = Utils.castView(view, R.id.waipo, "field 'waipo'", TextView.class);
    waipoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // diy gets no listener, unlike the relation labels around it.
    target.diy = Utils.findRequiredViewAsType(source, R.id.diy, "field 'diy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", StateButton.class);
    sureView = view;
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
    // A second unbind finds target null and throws IllegalStateException instead of failing on the
    // already-cleared views.
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.et_diy = null;
    target.layout1 = null;
    target.layout2 = null;
    target.mother = null;
    target.father = null;
    target.yeye = null;
    target.nainai = null;
    target.waigong = null;
    target.waipo = null;
    target.diy = null;
    target.sure = null;

    // Listeners are removed through the remembered views, because the target's fields were nulled
    // just above.
    motherView.setOnClickListener(null);
    motherView = null;
    fatherView.setOnClickListener(null);
    fatherView = null;
    yeyeView.setOnClickListener(null);
    yeyeView = null;
    nainaiView.setOnClickListener(null);
    nainaiView = null;
    waigongView.setOnClickListener(null);
    waigongView = null;
    waipoView.setOnClickListener(null);
    waipoView = null;
    sureView.setOnClickListener(null);
    sureView = null;

    // Nulling target last arms the already-cleared check at the top.
    this.target = null;
  }
}
