/*
 * Binds a ManagerPhotoActivity's toolbar, grid and empty-state layout by id and routes clicks on
 * the upload view to onClick; unbind clears those fields and the listener. Each lookup requires
 * the view to exist with the expected type, or binding fails in the constructor.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;
import com.w.mengbao.ui.widget.stickygridheaders.StickyGridHeadersGridView;

public class ManagerPhotoActivity_ViewBinding<T extends ManagerPhotoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the upload click listener and drop the reference.
   */
  private View view2131297102;

  @UiThread
  public ManagerPhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", StickyGridHeadersGridView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'emptyView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload, "method 'onClick'");
    view2131297102 = view;
    // Debounced, so a rapid second tap does not call setResult and finish a second time.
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
    // Throws when unbind runs a second time, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.grid = null;
    target.emptyView = null;

    view2131297102.setOnClickListener(null);
    view2131297102 = null;

    this.target = null;
  }
}
