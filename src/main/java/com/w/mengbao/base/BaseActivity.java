/*
 * Base for screens. onCreate registers the activity with AppManager, inflates initLayout, binds
 * views with ButterKnife, colours the status bar, optionally registers with EventBus and then
 * calls initView. onDestroy undoes these steps in reverse. It also owns one lazily created loading
 * dialog.
 */
package com.w.mengbao.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.w.mengbao.R;
import com.w.mengbao.utils.AppManager;
import com.w.mengbao.utils.ProgressDialogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类：设置布局、绑定控件、注册EventBus、加载框
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;
    private ProgressDialogUtils loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(initLayout());
        // Binding follows setContentView because ButterKnife looks the views up in the inflated
        // layout; initView runs after it so the bound fields are filled.
        unbinder = ButterKnife.bind(this);
        setStatusBar();
        // userEventBus is read again in onDestroy to decide on unregistering, so it should return
        // the same value for the activity's whole life.
        if (userEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    public abstract int initLayout();

    public abstract void initView();

    /**
     * 状态栏颜色，子类可重写
     */
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 0);
    }

    /**
     * 统计用的页面名称
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * 返回true时注册EventBus，子类须有@Subscribe方法
     */
    public boolean userEventBus() {
        return false;
    }

    public void showLoading() {
        showLoading(getString(R.string.loading));
    }

    public void showLoading(String msg) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) return;
        if (loading == null) {
            // Created on first use and reused for every later showLoading call with a new message.
            loading = ProgressDialogUtils.getInstance(this);
        }
        loading.setMessage(msg).show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first, so it is not left attached to a destroyed window.
        hideLoading();
        if (userEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
