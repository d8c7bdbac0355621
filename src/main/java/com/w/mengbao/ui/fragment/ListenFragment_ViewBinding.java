/*
 * Binds a ListenFragment's three title TextViews and eighteen ImageViews by id, and attaches a
 * listener to eighteen more views, each passing the clicked view to the fragment's onClick. The
 * clickable views live only in this object's fields, in the order hot 1 to 3, qimeng 1 to 6, yizhi
 * 1 to 6, then hot 4 to 6, and unbind walks the same set to detach them. The constructor must run
 * before unbind, and unbind may run only once: it nulls the fragment's fields, detaches every
 * listener, then clears target.
 */
package com.w.mengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * Butter Knife binding for ListenFragment (layout listen_ui), written by hand: the three section
 * titles, the eighteen cover images and the eighteen album tiles, all routed to onClick.
 */
public class ListenFragment_ViewBinding<T extends ListenFragment> implements Unbinder {
  /**
   * Set by the constructor and read by the guard in unbind; null means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * The clickable tiles, kept so unbind can remove their listeners.
   */
  private View viewHot1;

  /**
   * Each field here pairs with one findRequiredView call in the constructor and one detach in
   * unbind, so adding or removing a clickable view means changing all three places.
   */
  private View viewHot2;

  private View viewHot3;

  private View viewQimeng1;

  private View viewQimeng2;

  private View viewQimeng3;

  private View viewQimeng4;

  private View viewQimeng5;

  private View viewQimeng6;

  private View viewYizhi1;

  private View viewYizhi2;

  private View viewYizhi3;

  private View viewYizhi4;

  private View viewYizhi5;

  private View viewYizhi6;

  /**
   * hot4 to hot6 come after the yizhi views, matching the order in which they are bound, not their
   * numbering.
   */
  private View viewHot4;

  private View viewHot5;

  private View viewHot6;

  @UiThread
  public ListenFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for each clickable view in turn; the lasting references are the fields
    // above.
    View view;
    // Each lookup throws, naming the field, if the id is missing from source or has another type,
    // so any of these twenty-one views absent from the layout stops binding here.
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.title3, "field 'title3'", TextView.class);
    // The eighteen images are bound as fields only; no listener is set on any of them in this
    // class.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.img5, "field 'img5'", ImageView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.img6, "field 'img6'", ImageView.class);
    target.img7 = Utils.findRequiredViewAsType(source, R.id.img7, "field 'img7'", ImageView.class);
    target.img8 = Utils.findRequiredViewAsType(source, R.id.img8, "field 'img8'", ImageView.class);
    target.img9 = Utils.findRequiredViewAsType(source, R.id.img9, "field 'img9'", ImageView.class);
    target.img10 = Utils.findRequiredViewAsType(source, R.id.img10, "field 'img10'", ImageView.class);
    target.img11 = Utils.findRequiredViewAsType(source, R.id.img11, "field 'img11'", ImageView.class);
    target.img12 = Utils.findRequiredViewAsType(source, R.id.img12, "field 'img12'", ImageView.class);
    target.img13 = Utils.findRequiredViewAsType(source, R.id.img13, "field 'img13'", ImageView.class);
    target.img14 = Utils.findRequiredViewAsType(source, R.id.img14, "field 'img14'", ImageView.class);
    target.img15 = Utils.findRequiredViewAsType(source, R.id.img15, "field 'img15'", ImageView.class);
    target.img16 = Utils.findRequiredViewAsType(source, R.id.img16, "field 'img16'", ImageView.class);
    target.img17 = Utils.findRequiredViewAsType(source, R.id.img17, "field 'img17'", ImageView.class);
    target.img18 = Utils.findRequiredViewAsType(source, R.id.img18, "field 'img18'", ImageView.class);
    // Every tile goes to the one onClick, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.hot1, "method 'onClick'");
    // Stored before its listener is set so unbind can reach it; the fragment has no field for this
    // view.
    viewHot1 = view;
    // Debouncing listener: after one click fires, further clicks are ignored until a reset it
    // posts to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter captured by this listener, so the view keeps
        // the fragment reachable until unbind detaches it.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot2, "method 'onClick'");
    viewHot2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot3, "method 'onClick'");
    viewHot3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The qimeng group starts here: six views, each wired in the same way as hot1.
    view = Utils.findRequiredView(source, R.id.qimeng1, "method 'onClick'");
    viewQimeng1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qimeng2, "method 'onClick'");
    viewQimeng2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qimeng3, "method 'onClick'");
    viewQimeng3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qimeng4, "method 'onClick'");
    viewQimeng4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qimeng5, "method 'onClick'");
    viewQimeng5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qimeng6, "method 'onClick'");
    viewQimeng6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Then the six yizhi views, following the same pattern.
    view = Utils.findRequiredView(source, R.id.yizhi1, "method 'onClick'");
    viewYizhi1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yizhi2, "method 'onClick'");
    viewYizhi2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yizhi3, "method 'onClick'");
    viewYizhi3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yizhi4, "method 'onClick'");
    viewYizhi4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yizhi5, "method 'onClick'");
    viewYizhi5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yizhi6, "method 'onClick'");
    viewYizhi6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last three hot views close the set, making eighteen listeners in all: three, six, six
    // and three.
    view = Utils.findRequiredView(source, R.id.hot4, "method 'onClick'");
    viewHot4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot5, "method 'onClick'");
    viewHot5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot6, "method 'onClick'");
    viewHot6 = view;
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
    // A second call throws, since target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment's fields go first, titles and then images, twenty-one in all.
    target.title1 = null;
    target.title2 = null;
    target.title3 = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
    target.img7 = null;
    target.img8 = null;
    target.img9 = null;
    target.img10 = null;
    target.img11 = null;
    target.img12 = null;
    target.img13 = null;
    target.img14 = null;
    target.img15 = null;
    target.img16 = null;
    target.img17 = null;
    target.img18 = null;

    // Each stored view loses its listener and then its reference; a skipped detach would leave
    // that listener, and the fragment it captured, on the view.
    viewHot1.setOnClickListener(null);
    viewHot1 = null;
    viewHot2.setOnClickListener(null);
    viewHot2 = null;
    viewHot3.setOnClickListener(null);
    viewHot3 = null;
    viewQimeng1.setOnClickListener(null);
    viewQimeng1 = null;
    viewQimeng2.setOnClickListener(null);
    viewQimeng2 = null;
    viewQimeng3.setOnClickListener(null);
    viewQimeng3 = null;
    viewQimeng4.setOnClickListener(null);
    viewQimeng4 = null;
    viewQimeng5.setOnClickListener(null);
    viewQimeng5 = null;
    viewQimeng6.setOnClickListener(null);
    viewQimeng6 = null;
    viewYizhi1.setOnClickListener(null);
    viewYizhi1 = null;
    viewYizhi2.setOnClickListener(null);
    viewYizhi2 = null;
    viewYizhi3.setOnClickListener(null);
    viewYizhi3 = null;
    viewYizhi4.setOnClickListener(null);
    viewYizhi4 = null;
    viewYizhi5.setOnClickListener(null);
    viewYizhi5 = null;
    viewYizhi6.setOnClickListener(null);
    viewYizhi6 = null;
    viewHot4.setOnClickListener(null);
    viewHot4 = null;
    viewHot5.setOnClickListener(null);
    viewHot5 = null;
    viewHot6.setOnClickListener(null);
    viewHot6 = null;

    // Cleared last, so the guard above trips only on a call made after all this has run.
    this.target = null;
  }
}
