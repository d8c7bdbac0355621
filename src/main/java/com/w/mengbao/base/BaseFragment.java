/*
 * Base for fragments that load their data once, the first time they are actually shown.
 * onCreateView inflates and binds the layout, optionally registers with EventBus and marks the
 * view ready. onActivityCreated, onHiddenChanged and setUserVisibleHint all call tryLoad. It fires
 * lazyLoadData only when the view exists, nothing has loaded yet, and the fragment is neither
 * hidden nor marked invisible. onDestroyView clears both flags, so a recreated view loads again.
 */
package com.w.mengbao.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.w.mengbao.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类：第一次显示时才调用lazyLoadData
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;
    private Unbinder unbinder;
    /**
     * Guards tryLoad against setUserVisibleHint calls that arrive before onCreateView.
     */
    private boolean viewCreated;
    /**
     * Set before lazyLoadData runs, so later visibility changes do not reload.
     */
    private boolean loaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the loading and status bar helpers; the cast assumes the host context is an
        // Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getlayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // userEventBus is read again in onDestroyView to decide on unregistering, so it should
        // return a constant value.
        if (userEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
        viewCreated = true;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers fragments that are visible from the start and never get a hidden or hint change.
        tryLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ViewPager-style hosts report visibility through this hint, while show/hide hosts use
        // onHiddenChanged; both paths end in tryLoad.
        tryLoad();
    }

    private void tryLoad() {
        if (viewCreated && !loaded && !isHidden() && getUserVisibleHint()) {
            loaded = true;
            lazyLoadData();
        }
    }

    protected abstract int getlayoutId();

    protected abstract void initView();

    /**
     * 第一次对用户可见时加载数据
     */
    protected abstract void lazyLoadData();

    protected abstract String getPageName();

    public boolean userEventBus() {
        return false;
    }

    /**
     * 主页各标签显示时，状态栏换回标题栏的颜色（相册页会把它设为透明）
     */
    public void setMainPageStatus(View titleBar) {
        StatusBarUtil.setColor(mActivity, getResources().getColor(R.color.colorPrimary), 0);
    }

    public void showLoading() {
        // Does nothing when the host is not a BaseActivity.
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showLoading();
        }
    }

    public void hideLoading() {
        if (mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).hideLoading();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Reset so that the next view creation and visibility pass loads data again.
        viewCreated = false;
        loaded = false;
    }
}
