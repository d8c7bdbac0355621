/*
 * Puts the SampleCoverVideo found under id video into PlayStoryActivity's video field, stopping
 * with the quoted description if it is missing or of another type. unbind sets the field back to
 * null and may be called only once.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;
import com.w.mengbao.ui.widget.SampleCoverVideo;

/**
 * Butter Knife binding for PlayStoryActivity (layout play_story_ui), written by hand: the video
 * player only.
 */
public class PlayStoryActivity_ViewBinding<T extends PlayStoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlayStoryActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", SampleCoverVideo.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.video = null;

    this.target = null;
  }
}
