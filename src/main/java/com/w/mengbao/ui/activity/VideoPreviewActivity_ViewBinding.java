/*
 * Finds the view with id video, casts it to SampleCoverVideo, and stores it in the activity's
 * video field. unbind sets the field back to null, and a second unbind throws
 * IllegalStateException.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;
import com.w.mengbao.ui.widget.SampleCoverVideo;

public class VideoPreviewActivity_ViewBinding<T extends VideoPreviewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoPreviewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", SampleCoverVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so this guard catches any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.video = null;

    this.target = null;
  }
}
