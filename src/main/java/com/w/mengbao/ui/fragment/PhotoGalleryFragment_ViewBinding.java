/*
 * Binds PhotoGalleryFragment's views once in the constructor and releases them in unbind. Sixteen
 * views are plain fields. signin_btn is both a field and a click target, and six more ids are
 * bound only for their clicks. Each click target gets its own debounced listener that forwards to
 * onClick(View), plus a private View copy so unbind can remove that listener.
 */
package com.w.mengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.w.mengbao.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Butter Knife binding for PhotoGalleryFragment: the album page (header, refresh layout, list,
 * toolbar), the no-baby view, the baby drawer, and the seven click targets that all go to
 * onClick(View). signin_btn is both a field and a click target.
 */
public class PhotoGalleryFragment_ViewBinding<T extends PhotoGalleryFragment> implements Unbinder {
  protected T target;

  /**
   * One holder per click target; only signinBtnView has a matching fragment field (signin), and
   * the others exist only here.
   */
  private View signinBtnView;

  private View addView;

  private View inviteFamilyView;

  private View guanlianView;

  private View newBabyView;

  private View qrCodeView;

  private View babyInfoView;

  /**
   * A missing id or a mismatched view type throws during construction; views are bound in the
   * order written, so earlier fields are already set when that happens.
   */
  @UiThread
  public PhotoGalleryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Field names don't always match ids: R.id.list goes to photoList, and R.id.buttonBarLayout
    // goes to buttonBar.
    target.photoList = Utils.findRequiredViewAsType(source, R.id.list, "field 'photoList'", RecyclerView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", ImageView.class);
    // Both data_ui and no_baby_ui are required, so the layout must contain both containers.
    target.data_ui = Utils.findRequiredViewAsType(source, R.id.data_ui, "field 'data_ui'", FrameLayout.class);
    target.no_baby_ui = Utils.findRequiredViewAsType(source, R.id.no_baby_ui, "field 'no_baby_ui'", LinearLayout.class);
    target.child_list = Utils.findRequiredViewAsType(source, R.id.child_list, "field 'child_list'", RecyclerView.class);
    // Must be declared in the layout as the SmartRefreshLayout class, or the typed lookup throws.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.publish_progress = Utils.findRequiredViewAsType(source, R.id.publish_progress, "field 'publish_progress'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.buttonBar = Utils.findRequiredViewAsType(source, R.id.buttonBarLayout, "field 'buttonBar'", ButtonBarLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.parallax = Utils.findRequiredViewAsType(source, R.id.parallax, "field 'parallax'", ImageView.class);
    // The id is signin_btn but the field is signin; castView checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.signin_btn, "field 'signin' and method 'onClick'");
    target.signin = Utils.castView(view, R.id.signin_btn, "field 'signin'", ImageView.class);
    signinBtnView = view;
    // Each target gets a separate listener instance, and all seven forward the tapped view, so
    // onClick has to branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the targets are click-only: there is no fragment field, only the holder that
    // unbind uses.
    view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_family, "method 'onClick'");
    inviteFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guanlian, "method 'onClick'");
    guanlianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newBaby, "method 'onClick'");
    newBabyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qr_code, "method 'onClick'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.babyInfo, "method 'onClick'");
    babyInfoView = view;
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
    // A second call throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field sweep; the local target is used for that sweep.
    this.target = null;

    // Clears every field, signin included, so the fragment holds no views after unbind.
    target.photoList = null;
    target.drawer = null;
    target.title = null;
    target.name = null;
    target.avatar = null;
    target.age = null;
    target.sex = null;
    target.data_ui = null;
    target.no_baby_ui = null;
    target.child_list = null;
    target.refreshLayout = null;
    target.publish_progress = null;
    target.toolbar = null;
    target.buttonBar = null;
    target.scrollView = null;
    target.parallax = null;
    target.signin = null;

    // Removes each listener so the views can no longer reach the fragment through the forwarding
    // listeners.
    signinBtnView.setOnClickListener(null);
    signinBtnView = null;
    addView.setOnClickListener(null);
    addView = null;
    inviteFamilyView.setOnClickListener(null);
    inviteFamilyView = null;
    guanlianView.setOnClickListener(null);
    guanlianView = null;
    newBabyView.setOnClickListener(null);
    newBabyView = null;
    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
    babyInfoView.setOnClickListener(null);
    babyInfoView = null;
  }
}
