/*
 * Connects a LoginActivity's inflated layout to its fields and click handling. The constructor
 * finds each view by resource id inside source, stores the typed views in the activity's fields,
 * and sends clicks from eight views to the activity's single onClick method. It also keeps its own
 * reference to each of those eight clickable views, so that unbind can later remove their
 * listeners. Call the constructor once, on the UI thread, after the layout exists; unbind undoes
 * that work and may succeed only once.
 */
package com.w.mengbao.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.w.mengbao.R;
import com.w.mengbao.ui.widget.StateButton;

/**
 * The type parameter lets the same binding serve LoginActivity or any subclass of it, and gives
 * typed access to the target's fields.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    /**
     * This stays non-null from construction until unbind, and unbind uses null here to detect a
     * second call.
     */
    protected T target;
    /**
     * These eight references exist only so unbind can find the clickable views again and detach
     * their listeners, including views that are not activity fields.
     */
    private View loginView;
    private View getcodeView;
    private View registerView;
    private View forgetView;
    private View pwLoginLayoutView;
    private View smLoginLayoutView;
    private View weixinLoginView;
    private View qqLoginView;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // This local is reused for each view that needs a click listener, and is reassigned before
        // each listener is set.
        View view;
        // If the id is absent from source, or the view has a different class, this throws, and the
        // quoted text names the field in the error message.
        target.et_phone1 = Utils.findRequiredViewAsType(source, R.id.et_phone1, "field 'et_phone1'", MaterialEditText.class);
        target.et_pw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'et_pw'", MaterialEditText.class);
        target.et_phone2 = Utils.findRequiredViewAsType(source, R.id.et_phone2, "field 'et_phone2'", MaterialEditText.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", MaterialEditText.class);
        target.et_code_layout = Utils.findRequiredViewAsType(source, R.id.et_code_layout, "field 'et_code_layout'", LinearLayout.class);
        // The view is looked up and cast in two steps because the same uncast view also receives
        // the listener below.
        view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
        target.login = Utils.castView(view, R.id.login, "field 'login'", StateButton.class);
        loginView = view;
        // Every listener forwards to the same onClick, so the activity must tell the eight views
        // apart by the clickedView it receives; the debouncing base class drops rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.pw_login = Utils.findRequiredViewAsType(source, R.id.pw_login, "field 'pw_login'", TextView.class);
        // The underline is bound as a plain View because no narrower type is requested.
        target.pw_login_underline = Utils.findRequiredView(source, R.id.pw_login_underline, "field 'pw_login_underline'");
        target.sm_login = Utils.findRequiredViewAsType(source, R.id.sm_login, "field 'sm_login'", TextView.class);
        target.sm_login_underline = Utils.findRequiredView(source, R.id.sm_login_underline, "field 'sm_login_underline'");
        view = Utils.findRequiredView(source, R.id.getcode, "field 'getcode' and method 'onClick'");
        target.getcode = Utils.castView(view, R.id.getcode, "field 'getcode'", RoundTextView.class);
        getcodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // From here on, the views are click targets only and are never assigned to activity
        // fields, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.register, "method 'onClick'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.forget, "method 'onClick'");
        forgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.pw_login_layout, "method 'onClick'");
        pwLoginLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.sm_login_layout, "method 'onClick'");
        smLoginLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.weixin_login, "method 'onClick'");
        weixinLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_login, "method 'onClick'");
        qqLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here rather than dereferencing the listener views, which are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
    
        // After unbind, the activity's view fields are null, so code that runs later and touches
        // them throws NullPointerException.
        target.et_phone1 = null;
        target.et_pw = null;
        target.et_phone2 = null;
        target.et_code = null;
        target.et_code_layout = null;
        target.login = null;
        target.pw_login = null;
        target.pw_login_underline = null;
        target.sm_login = null;
        target.sm_login_underline = null;
        target.getcode = null;

        // Each anonymous listener captures target, so removing the listeners drops the views' path
        // back to the activity.
        loginView.setOnClickListener(null);
        loginView = null;
        getcodeView.setOnClickListener(null);
        getcodeView = null;
        registerView.setOnClickListener(null);
        registerView = null;
        forgetView.setOnClickListener(null);
        forgetView = null;
        pwLoginLayoutView.setOnClickListener(null);
        pwLoginLayoutView = null;
        smLoginLayoutView.setOnClickListener(null);
        smLoginLayoutView = null;
        weixinLoginView.setOnClickListener(null);
        weixinLoginView = null;
        qqLoginView.setOnClickListener(null);
        qqLoginView = null;
        // Cleared last, so that the null check above marks the whole binding as finished.
        this.target = null;
    }
}
