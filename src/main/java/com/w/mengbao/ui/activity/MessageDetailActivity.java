/*
 * Shows a screen with a primary-colored status bar, a back button that closes it, and a time label
 * set to the current clock time.
 */
package com.w.mengbao.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.utils.DateFormater;

public class MessageDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.time)
    TextView time;


    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimary), 0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Formatted in 24-hour form once, at creation, and not updated afterwards; for example,
        // 2:05 in the afternoon shows as 14:05.
        time.setText(DateFormater.formatDate(System.currentTimeMillis(),"HH:mm"));
    }

    @Override
    public int initLayout() {
        return R.layout.message_list_ui;
    }
}
