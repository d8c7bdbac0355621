/*
 * Connects the views of a UserHomePageActivity layout to the activity's fields and sends clicks on
 * two of them to the activity's onClick. The constructor looks up each view in the source view by
 * resource ID and assigns it to a field. It keeps the two clickable views in private fields so
 * that unbind can remove their listeners later. unbind then clears every field, and it may run
 * only once after the constructor.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.w.mengbao.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserHomePageActivity_ViewBinding<T extends UserHomePageActivity> implements Unbinder {
  /**
   * Holds the activity until unbind sets it to null; a null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can detach this view's click listener; the field name is used as it
   * stands.
   */
  private View view2131296759;

  private View view2131296328;

  @UiThread
  public UserHomePageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from source or the view has another type,
    // and the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.photoList = Utils.findRequiredViewAsType(source, R.id.list, "field 'photoList'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.parallax = Utils.findRequiredViewAsType(source, R.id.parallax, "field 'parallax'", ImageView.class);
    target.buttonBar = Utils.findRequiredViewAsType(source, R.id.buttonBarLayout, "field 'buttonBar'", ButtonBarLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.id = Utils.findRequiredViewAsType(source, R.id.age, "field 'id'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.babyinfo_layout1 = Utils.findRequiredViewAsType(source, R.id.babyinfo_layout1, "field 'babyinfo_layout1'", RelativeLayout.class);
    target.babyinfo_layout2 = Utils.findRequiredViewAsType(source, R.id.babyinfo_layout2, "field 'babyinfo_layout2'", RelativeLayout.class);
    // other_baby needs both a field and a click handler, so the view is found once as a plain View
    // and then cast, which puts the listener on the same instance the field holds.
    view = Utils.findRequiredView(source, R.id.other_baby, "field 'other_baby' and method 'onClick'");
    target.other_baby = Utils.castView(view, R.id.other_baby, "field 'other_baby'", TextView.class);
    view2131296759 = view;
    // Because it is a DebouncingOnClickListener, a tap that quickly follows another is dropped
    // before it reaches doClick, so onClick does not fire twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.baby_avatar = Utils.findRequiredViewAsType(source, R.id.baby_avatar, "field 'baby_avatar'", CircleImageView.class);
    target.babySex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'babySex'", ImageView.class);
    target.baby_name = Utils.findRequiredViewAsType(source, R.id.baby_name, "field 'baby_name'", TextView.class);
    target.baby_age = Utils.findRequiredViewAsType(source, R.id.baby_age, "field 'baby_age'", TextView.class);
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", TextView.class);
    // baby_detail only gets a click handler, so no field on the activity is set for it.
    view = Utils.findRequiredView(source, R.id.baby_detail, "method 'onClick'");
    view2131296328 = view;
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

    target.toolbar = null;
    target.photoList = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.parallax = null;
    target.buttonBar = null;
    target.avatar = null;
    target.name = null;
    target.id = null;
    target.title = null;
    target.babyinfo_layout1 = null;
    target.babyinfo_layout2 = null;
    target.other_baby = null;
    target.baby_avatar = null;
    target.babySex = null;
    target.baby_name = null;
    target.baby_age = null;
    target.no_data = null;

    // Removing the listeners means the views no longer hold the anonymous classes, which capture
    // the activity.
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296328.setOnClickListener(null);
    view2131296328 = null;
  }
}
