/*
 * Binds the views of the PublishEditActivity layout into the activity's fields and sends clicks
 * from seven views to its single onClick(View), which has to tell them apart by view id. The
 * constructor does every lookup up front, and each view is required, so a missing id fails at
 * once. unbind() reverses the binding: it clears the fields, detaches the listeners and drops the
 * target, so it can run only once per binding.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;
import com.w.mengbao.ui.widget.VoicePlayer;

public class PublishEditActivity_ViewBinding<T extends PublishEditActivity> implements Unbinder {
  /**
   * Null after unbind; a second unbind call detects that null and throws.
   */
  protected T target;

  /**
   * Each click-bound view is held here so that unbind can remove its listener; save, record and
   * the three select views have no field in the activity at all.
   */
  private View bigThingView;

  private View flagView;

  private View saveView;

  private View recordView;

  private View selectDateView;

  private View selectLimitView;

  private View selectPositionView;

  /**
   * Must run on the UI thread, with source being the inflated layout; every lookup is required, so
   * a missing id or a view of another class throws instead of leaving a null field.
   */
  @UiThread
  public PublishEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.publishDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'publishDate'", TextView.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.et_story = Utils.findRequiredViewAsType(source, R.id.et_story, "field 'et_story'", EditText.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", GridView.class);
    target.record_time = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'record_time'", TextView.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.voiceProgress = Utils.findRequiredViewAsType(source, R.id.voiceProgress, "field 'voiceProgress'", VoicePlayer.class);
    View view;
    // big_thing and flag are both fields and click targets, so the view is fetched once untyped
    // for the listener and then cast for the field; the description string names both uses for the
    // error message.
    view = Utils.findRequiredView(source, R.id.big_thing, "field 'big_thing' and method 'onClick'");
    target.big_thing = Utils.castView(view, R.id.big_thing, "field 'big_thing'", TextView.class);
    bigThingView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flag, "field 'flag' and method 'onClick'");
    target.flag = Utils.castView(view, R.id.flag, "field 'flag'", ImageView.class);
    flagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The save, record and select views are looked up only to attach the shared click handler.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record, "method 'onClick'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_date, "method 'onClick'");
    selectDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_limit, "method 'onClick'");
    selectLimitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_position, "method 'onClick'");
    selectPositionView = view;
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
    // Guards against a second unbind, because target is set to null at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.publishDate = null;
    target.age = null;
    target.et_story = null;
    target.grid = null;
    target.record_time = null;
    target.limit = null;
    target.position = null;
    target.root = null;
    target.voiceProgress = null;
    target.big_thing = null;
    target.flag = null;

    // Listeners are detached before the references are dropped, so the anonymous listeners, which
    // hold target, no longer tie these views to the activity.
    bigThingView.setOnClickListener(null);
    bigThingView = null;
    flagView.setOnClickListener(null);
    flagView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    selectDateView.setOnClickListener(null);
    selectDateView = null;
    selectLimitView.setOnClickListener(null);
    selectLimitView = null;
    selectPositionView.setOnClickListener(null);
    selectPositionView = null;

    this.target = null;
  }
}
