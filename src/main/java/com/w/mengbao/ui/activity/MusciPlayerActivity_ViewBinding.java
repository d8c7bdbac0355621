/*
 * Wires the music player activity to its layout. The constructor looks up each required view by
 * resource id, stores it in the activity's fields, and attaches click listeners to the play, music
 * list, previous and next controls, all of which forward to the activity's single onClick. The
 * clickable views are also kept in this object's own fields so unbind can detach their listeners.
 * unbind then nulls every view field and the target, so it may run only once, and the activity's
 * views are unusable afterwards.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over the activity type, so a subclass of MusciPlayerActivity can reuse the same
 * bindings; target stays non-null until unbind.
 */
public class MusciPlayerActivity_ViewBinding<T extends MusciPlayerActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the play view after binding. This field and the three view fields below exist only so
   * unbind can remove the listeners set here.
   */
  private View view2131296788;

  private View view2131296729;

  private View view2131296792;

  private View view2131296740;

  @UiThread
  public MusciPlayerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.img_layout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'img_layout'", LinearLayout.class);
    target.album_bg = Utils.findRequiredViewAsType(source, R.id.album_bg, "field 'album_bg'", CircleImageView.class);
    target.music_name = Utils.findRequiredViewAsType(source, R.id.music_name, "field 'music_name'", TextView.class);
    target.progress_txt = Utils.findRequiredViewAsType(source, R.id.progress_txt, "field 'progress_txt'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'seekBar'", SeekBar.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    // The play view is both stored in a field and made clickable, so it is looked up once with
    // findRequiredView and then cast, instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onClick'");
    target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
    view2131296788 = view;
    // Clicks pass through the debouncing listener, which drops repeat clicks that arrive too
    // quickly, and then reach onClick, where the view id tells which control was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    // The music list, previous and next views have no activity field; only their listeners matter,
    // so they are kept here alone.
    view = Utils.findRequiredView(source, R.id.music_list, "method 'onClick'");
    view2131296729 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre, "method 'onClick'");
    view2131296792 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
    view2131296740 = view;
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
    // A second unbind finds target already null and throws, rather than calling setOnClickListener
    // on views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.title = null;
    target.img_layout = null;
    target.album_bg = null;
    target.music_name = null;
    target.progress_txt = null;
    target.seekBar = null;
    target.state = null;
    target.duration = null;
    target.play = null;
    target.root = null;

    // Removing each listener drops its anonymous class, which holds the activity, so these views
    // no longer keep the activity reachable.
    view2131296788.setOnClickListener(null);
    view2131296788 = null;
    view2131296729.setOnClickListener(null);
    view2131296729 = null;
    view2131296792.setOnClickListener(null);
    view2131296792 = null;
    view2131296740.setOnClickListener(null);
    view2131296740 = null;

    this.target = null;
  }
}
