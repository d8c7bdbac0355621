/*
 * Binds MyfamilyFragement's views in one constructor pass and releases them in unbind. Each
 * relative slot has a clickable layout that is looked up once. It is cast into the fragment field
 * and also kept in a private View, so its listener can be cleared later. The two manage buttons
 * have no fragment field and are bound here only as click targets. One listener serves every
 * target, so the fragment's onClick has to tell them apart by the view it receives.
 */
package com.w.mengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Butter Knife binding for MyfamilyFragement: the four baby-count ViewStubs, the six relative
 * slots (avatar, name, check mark, clickable slot) and the two manage buttons. Every click goes to
 * onClick(View).
 */
public class MyfamilyFragement_ViewBinding<T extends MyfamilyFragement> implements Unbinder {
  protected T target;

  /**
   * Private copies of each click target. unbind needs them after the matching fragment fields are
   * nulled, or, for the manage buttons, because no fragment field exists.
   */
  private View yeye_LayoutView;

  private View nainai_layoutView;

  private View waigong_LayoutView;

  private View waipo_layoutView;

  private View baba_LayoutView;

  private View mama_layoutView;

  private View managerFamilyView;

  private View managerBabyView;

  /**
   * Runs on the UI thread with the fragment and its inflated root; any missing id or mismatched
   * view type throws here.
   */
  @UiThread
  public MyfamilyFragement_ViewBinding(final T target, View source) {
    this.target = target;

    // One debounced listener serves all eight click targets.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes on the tapped view; its id is the only way onClick can tell which of the eight
        // targets fired.
        target.onClick(p0);
      }
    };
    // Reused for each click target; it holds the untyped view between lookup and cast.
    View view;
    // The four baby-count placeholders are bound as ViewStubs, so the fragment holds the stubs
    // themselves rather than whatever they inflate later.
    target.one_baby = Utils.findRequiredViewAsType(source, R.id.one_baby, "field 'one_baby'", ViewStub.class);
    target.two_baby = Utils.findRequiredViewAsType(source, R.id.two_baby, "field 'two_baby'", ViewStub.class);
    target.three_baby = Utils.findRequiredViewAsType(source, R.id.three_baby, "field 'three_baby'", ViewStub.class);
    target.four_baby = Utils.findRequiredViewAsType(source, R.id.four_baby, "field 'four_baby'", ViewStub.class);
    target.yeye = Utils.findRequiredViewAsType(source, R.id.yeye, "field 'yeye'", CircleImageView.class);
    target.yeye_name = Utils.findRequiredViewAsType(source, R.id.yeye_name, "field 'yeye_name'", TextView.class);
    target.yeye_select = Utils.findRequiredViewAsType(source, R.id.yeye_select, "field 'yeye_select'", ImageView.class);
    // Using findRequiredView followed by castView, instead of findRequiredViewAsType, keeps the
    // untyped View for the listener and the holder field.
    view = Utils.findRequiredView(source, R.id.yeye_Layout, "field 'yeye_Layout' and method 'onClick'");
    target.yeye_Layout = Utils.castView(view, R.id.yeye_Layout, "field 'yeye_Layout'", LinearLayout.class);
    // Kept here because unbind nulls target.yeye_Layout before it clears the listeners.
    yeye_LayoutView = view;
    view.setOnClickListener(click);
    target.nainai = Utils.findRequiredViewAsType(source, R.id.nainai, "field 'nainai'", CircleImageView.class);
    target.nainai_name = Utils.findRequiredViewAsType(source, R.id.nainai_name, "field 'nainai_name'", TextView.class);
    target.nainai_select = Utils.findRequiredViewAsType(source, R.id.nainai_select, "field 'nainai_select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nainai_layout, "field 'nainai_layout' and method 'onClick'");
    target.nainai_layout = Utils.castView(view, R.id.nainai_layout, "field 'nainai_layout'", LinearLayout.class);
    nainai_layoutView = view;
    view.setOnClickListener(click);
    target.waigong = Utils.findRequiredViewAsType(source, R.id.waigong, "field 'waigong'", CircleImageView.class);
    target.waigong_name = Utils.findRequiredViewAsType(source, R.id.waigong_name, "field 'waigong_name'", TextView.class);
    target.waigong_select = Utils.findRequiredViewAsType(source, R.id.waigong_select, "field 'waigong_select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.waigong_Layout, "field 'waigong_Layout' and method 'onClick'");
    target.waigong_Layout = Utils.castView(view, R.id.waigong_Layout, "field 'waigong_Layout'", LinearLayout.class);
    waigong_LayoutView = view;
    view.setOnClickListener(click);
    target.waipo = Utils.findRequiredViewAsType(source, R.id.waipo, "field 'waipo'", CircleImageView.class);
    target.waipo_name = Utils.findRequiredViewAsType(source, R.id.waipo_name, "field 'waipo_name'", TextView.class);
    target.waipo_select = Utils.findRequiredViewAsType(source, R.id.waipo_select, "field 'waipo_select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.waipo_layout, "field 'waipo_layout' and method 'onClick'");
    target.waipo_layout = Utils.castView(view, R.id.waipo_layout, "field 'waipo_layout'", LinearLayout.class);
    waipo_layoutView = view;
    view.setOnClickListener(click);
    target.baba = Utils.findRequiredViewAsType(source, R.id.baba, "field 'baba'", CircleImageView.class);
    target.baba_name = Utils.findRequiredViewAsType(source, R.id.baba_name, "field 'baba_name'", TextView.class);
    target.baba_select = Utils.findRequiredViewAsType(source, R.id.baba_select, "field 'baba_select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.baba_Layout, "field 'baba_Layout' and method 'onClick'");
    // baba_Layout and mama_layout are cast to RelativeLayout, while the other four slots are
    // LinearLayout; the layout must declare those types or castView throws.
    target.baba_Layout = Utils.castView(view, R.id.baba_Layout, "field 'baba_Layout'", RelativeLayout.class);
    baba_LayoutView = view;
    view.setOnClickListener(click);
    target.mama = Utils.findRequiredViewAsType(source, R.id.mama, "field 'mama'", CircleImageView.class);
    target.mama_name = Utils.findRequiredViewAsType(source, R.id.mama_name, "field 'mama_name'", TextView.class);
    target.mama_select = Utils.findRequiredViewAsType(source, R.id.mama_select, "field 'mama_select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mama_layout, "field 'mama_layout' and method 'onClick'");
    target.mama_layout = Utils.castView(view, R.id.mama_layout, "field 'mama_layout'", RelativeLayout.class);
    mama_layoutView = view;
    view.setOnClickListener(click);
    // The manage buttons are located only for their clicks, so the error description names just
    // the method.
    view = Utils.findRequiredView(source, R.id.managerFamily, "method 'onClick'");
    managerFamilyView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.managerBaby, "method 'onClick'");
    managerBabyView = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Fails on a second call, because target is cleared right after this check.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referring to the fragment; the local copy is
    // used for the rest of the method.
    this.target = null;

    // Nulls every view field so the fragment no longer references the view hierarchy once it is
    // torn down.
    target.one_baby = null;
    target.two_baby = null;
    target.three_baby = null;
    target.four_baby = null;
    target.yeye = null;
    target.yeye_name = null;
    target.yeye_select = null;
    target.yeye_Layout = null;
    target.nainai = null;
    target.nainai_name = null;
    target.nainai_select = null;
    target.nainai_layout = null;
    target.waigong = null;
    target.waigong_name = null;
    target.waigong_select = null;
    target.waigong_Layout = null;
    target.waipo = null;
    target.waipo_name = null;
    target.waipo_select = null;
    target.waipo_layout = null;
    target.baba = null;
    target.baba_name = null;
    target.baba_select = null;
    target.baba_Layout = null;
    target.mama = null;
    target.mama_name = null;
    target.mama_select = null;
    target.mama_layout = null;

    // Detaches the shared listener from all eight views; otherwise its reference to target would
    // stay reachable through the views.
    yeye_LayoutView.setOnClickListener(null);
    yeye_LayoutView = null;
    nainai_layoutView.setOnClickListener(null);
    nainai_layoutView = null;
    waigong_LayoutView.setOnClickListener(null);
    waigong_LayoutView = null;
    waipo_layoutView.setOnClickListener(null);
    waipo_layoutView = null;
    baba_LayoutView.setOnClickListener(null);
    baba_LayoutView = null;
    mama_layoutView.setOnClickListener(null);
    mama_layoutView = null;
    managerFamilyView.setOnClickListener(null);
    managerFamilyView = null;
    managerBabyView.setOnClickListener(null);
    managerBabyView = null;
  }
}
