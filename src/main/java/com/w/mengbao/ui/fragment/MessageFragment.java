/*
 * Shows the message tab. getlayoutId names the layout, and initView stamps the current time.
 * Tapping the system message row opens MessageDetailActivity. The toolbar and time views are
 * assigned by MessageFragment_ViewBinding, and they are null again after its unbind.
 */
package com.w.mengbao.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.ui.activity.MessageDetailActivity;
import com.w.mengbao.utils.DateFormater;

/**
 * 消息标签页：一条系统消息入口（标题、最新时间），点开 MessageDetailActivity
 */
public class MessageFragment extends BaseFragment {
    /**
     * Package-visible so MessageFragment_ViewBinding can assign it; it is passed to
     * setMainPageStatus each time the page enters.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.time)
    TextView time;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only entering animations run setMainPageStatus; for the exit case the default animation
        // is just returned.
        if (enter) {
            setMainPageStatus(toolbar);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @OnClick(R.id.system_message)
    public void onClick(View view) {
        startActivity(new Intent(mActivity, MessageDetailActivity.class));
    }

    @Override
    protected int getlayoutId() {
        return R.layout.message_fragment_ui;
    }

    @Override
    protected void initView() {
        // 系统消息的时间与消息页相同：当前时刻
        time.setText(DateFormater.formatDate(System.currentTimeMillis(), "HH:mm"));
    }

    @Override
    protected void lazyLoadData() {
    }

    @Override
    protected String getPageName() {
        return getString(R.string.activity_main_message);
    }
}
