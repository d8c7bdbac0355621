/*
 * Connects an ImagePreviewActivity to its layout. The constructor looks up three views inside the
 * given source view and stores them in the activity's fields, and unbind clears those fields
 * again. A second unbind call throws because target is already null.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;

public class ImagePreviewActivity_ViewBinding<T extends ImagePreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ImagePreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing from source or the view
    // is not of the requested type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tv_pager = Utils.findRequiredViewAsType(source, R.id.tv_pager, "field 'tv_pager'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.viewPager = null;
    target.tv_pager = null;
  }
}
