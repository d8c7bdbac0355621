/*
 * Attaches nine views from the given root to fields of a PublishDetailActivity and later detaches
 * them. The constructor looks each id up once and casts it to the field's type. unbind nulls the
 * same nine fields, so it must follow the constructor and may run only once.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.w.mengbao.R;
import com.w.mengbao.ui.widget.VoicePlayer;

/**
 * Binds the fields of a PublishDetailActivity. It has no click bindings.
 */
public class PublishDetailActivity_ViewBinding<T extends PublishDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already gone.
   */
  protected T target;

  @UiThread
  public PublishDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source has no view with that id or the view has
    // another type, so a mismatched layout fails here rather than as a later null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.publish_info = Utils.findRequiredViewAsType(source, R.id.publish_info, "field 'publish_info'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.big_thing = Utils.findRequiredViewAsType(source, R.id.big_thing, "field 'big_thing'", TextView.class);
    target.address_info = Utils.findRequiredViewAsType(source, R.id.address_info, "field 'address_info'", TextView.class);
    target.voice = Utils.findRequiredViewAsType(source, R.id.voice, "field 'voice'", VoicePlayer.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Here target is cleared before the fields, not after as in the other bindings; the local copy
    // still reaches the activity for the nulling below.
    this.target = null;

    // Dropping these references means the activity no longer holds its views through these fields.
    target.toolbar = null;
    target.date = null;
    target.age = null;
    target.publish_info = null;
    target.content = null;
    target.big_thing = null;
    target.address_info = null;
    target.voice = null;
    target.list = null;
  }
}
