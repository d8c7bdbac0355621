/*
 * Connects a TaijiaoFragment to its inflated layout. The constructor looks up twelve ImageView
 * fields and seventeen clickable views in the source view, and routes every click to the
 * fragment's single onClick method. Each clickable view is kept in its own field so that unbind
 * can later remove its listener and drop the reference. unbind runs once after binding; a second
 * call throws, because the end of the first call clears the target.
 */
package com.w.mengbao.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.w.mengbao.R;

/**
 * The type parameter lets the same binding serve TaijiaoFragment or a subclass of it, with target
 * typed as that subclass.
 */
public class TaijiaoFragment_ViewBinding<T extends TaijiaoFragment> implements Unbinder {
    /**
     * The fragment whose fields are filled. It is set in the constructor and nulled at the end of
     * unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * Holds the view found for R.id.taijiao_mingshi, kept only so unbind can clear its click
     * listener; each field below does the same for one other clickable view, in the order the
     * constructor binds them.
     */
    private View view2131297003;

    private View view2131297005;

    private View view2131297004;

    private View view2131296723;

    private View view2131296397;

    private View view2131296396;

    private View view2131296394;

    private View view2131296395;

    private View view2131296392;

    private View view2131296393;

    private View view2131296724;

    private View view2131296960;

    private View view2131296961;

    private View view2131296962;

    private View view2131296963;

    private View view2131296964;

    private View view2131296965;

    /**
     * Marked to run on the main thread, since it reads views and sets listeners. Every lookup is
     * required: findRequiredView and findRequiredViewAsType throw when an id is absent from
     * source, and the typed lookup also throws when the view is not an ImageView.
     */
    @UiThread
    public TaijiaoFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // One local reused for each clickable view; it is copied into that view's own field before
        // the listener is set, so unbind can reach every view later.
        View view;
        // The quoted string only names the field in the exception raised when the view is missing
        // or has the wrong type.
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
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a quick double tap reaches onClick once.
        view = Utils.findRequiredView(source, R.id.taijiao_mingshi, "method 'onClick'");
        view2131297003 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the final constructor parameter, so it calls the fragment
                // bound at construction and passes the tapped view for the switch on its id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.taijiao_yueqi, "method 'onClick'");
        view2131297005 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.taijiao_qingyinyue, "method 'onClick'");
        view2131297004 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_music1, "method 'onClick'");
        view2131296723 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.classic_yaolan, "method 'onClick'");
        view2131296397 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.classic_qiannao, "method 'onClick'");
        view2131296396 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.classic_beiduofen, "method 'onClick'");
        view2131296394 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.classic_mozhate, "method 'onClick'");
        view2131296395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.classic_aoerfu, "method 'onClick'");
        view2131296392 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.classic_banderui, "method 'onClick'");
        view2131296393 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_music2, "method 'onClick'");
        view2131296724 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.special1, "method 'onClick'");
        view2131296960 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.special2, "method 'onClick'");
        view2131296961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.special3, "method 'onClick'");
        view2131296962 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.special4, "method 'onClick'");
        view2131296963 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.special5, "method 'onClick'");
        view2131296964 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.special6, "method 'onClick'");
        view2131296965 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears the image fields so the fragment no longer references views from this layout
        // after unbinding.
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

        // Each listener is removed before its field is cleared, because once the field is null
        // this binding can no longer reach the view; removing the listener stops the view from
        // calling onClick on the fragment.
        view2131297003.setOnClickListener(null);
        view2131297003 = null;
        view2131297005.setOnClickListener(null);
        view2131297005 = null;
        view2131297004.setOnClickListener(null);
        view2131297004 = null;
        view2131296723.setOnClickListener(null);
        view2131296723 = null;
        view2131296397.setOnClickListener(null);
        view2131296397 = null;
        view2131296396.setOnClickListener(null);
        view2131296396 = null;
        view2131296394.setOnClickListener(null);
        view2131296394 = null;
        view2131296395.setOnClickListener(null);
        view2131296395 = null;
        view2131296392.setOnClickListener(null);
        view2131296392 = null;
        view2131296393.setOnClickListener(null);
        view2131296393 = null;
        view2131296724.setOnClickListener(null);
        view2131296724 = null;
        view2131296960.setOnClickListener(null);
        view2131296960 = null;
        view2131296961.setOnClickListener(null);
        view2131296961 = null;
        view2131296962.setOnClickListener(null);
        view2131296962 = null;
        view2131296963.setOnClickListener(null);
        view2131296963 = null;
        view2131296964.setOnClickListener(null);
        view2131296964 = null;
        view2131296965.setOnClickListener(null);
        view2131296965 = null;

        // Cleared last, after all views are released; this is the state that the check at the
        // start of unbind tests.
        this.target = null;
    }
}
