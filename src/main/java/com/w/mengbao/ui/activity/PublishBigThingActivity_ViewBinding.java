/*
 * Connects a PublishBigThingActivity to its layout. Three view fields are looked up and cast, and
 * the sure button gets a debouncing click listener that calls onClick. unbind nulls the fields,
 * removes that listener through the stored sureView, then clears target. Because target is then
 * null, a second call throws.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for PublishBigThingActivity (layout publish_big_thing_ui), written by
 * hand: the toolbar, the custom text field and the list; sure goes to onClick.
 */
public class PublishBigThingActivity_ViewBinding<T extends PublishBigThingActivity> implements Unbinder {
  protected T target;

  private View sureView;

  @UiThread
  public PublishBigThingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_big_thing = Utils.findRequiredViewAsType(source, R.id.et_big_thing, "field 'et_big_thing'", EditText.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    View view;
    // sure is kept only here, not as an activity field, so that unbind can still reach it to
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.sure, "method 'onClick'");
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.et_big_thing = null;
    target.list = null;

    // Taking the listener off means the view no longer holds it, and so no longer holds the target
    // it captures.
    sureView.setOnClickListener(null);
    sureView = null;

    this.target = null;
  }
}
