/*
 * Wires ScanBabyPhotoActivity's layout into its fields and sends clicks on the stop, manual and
 * skip buttons to its onClick. The constructor binds everything, and unbind clears the fields and
 * listeners again.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;
import com.w.mengbao.ui.widget.RadarView;

public class ScanBabyPhotoActivity_ViewBinding<T extends ScanBabyPhotoActivity> implements Unbinder {
  /**
   * Kept until unbind. Null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View stopScanView;
  private View manualView;
  private View skipView;

  @UiThread
  public ScanBabyPhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.radarView = Utils.findRequiredViewAsType(source, R.id.radar, "field 'radarView'", RadarView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", TextView.class);
    target.scan_state = Utils.findRequiredViewAsType(source, R.id.scan_state, "field 'scan_state'", TextView.class);
    target.scan_layout = Utils.findRequiredViewAsType(source, R.id.scan_layout, "field 'scan_layout'", LinearLayout.class);
    target.no_data = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'no_data'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.stop_scan, "method 'onClick'");
    stopScanView = view;
    // The debouncing listener ignores rapid repeat clicks before calling the shared onClick, which
    // then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manual, "method 'onClick'");
    manualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "method 'onClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The list order img1 to img4 fixes indexes 0 to 3, which the activity's indexs table relies
    // on.
    target.scanImgs = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.img1, "field 'scanImgs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img2, "field 'scanImgs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img3, "field 'scanImgs'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.img4, "field 'scanImgs'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radarView = null;
    target.progress = null;
    target.scan_state = null;
    target.scan_layout = null;
    target.no_data = null;
    target.scanImgs = null;

    // Listeners are detached before the references are dropped, so the buttons no longer call into
    // the activity.
    stopScanView.setOnClickListener(null);
    stopScanView = null;
    manualView.setOnClickListener(null);
    manualView = null;
    skipView.setOnClickListener(null);
    skipView = null;

    this.target = null;
  }
}
