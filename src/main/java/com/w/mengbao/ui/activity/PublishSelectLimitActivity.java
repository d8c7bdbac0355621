/*
 * Lets the user pick who may see a post from three rows and hands the choice back to the caller.
 * showSelect starts it for a result with the current choice under "data". initView reads that
 * extra back to tick the matching row. A row tap ticks that row, puts 0, 1 or 2 under "data", sets
 * RESULT_OK and finishes, while the back arrow finishes without setting a result.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;

import java.util.List;

/**
 * 选择谁可以看：0 所有亲友，1 仅爸爸妈妈，2 仅自己；选中即以 "data" 返回
 */
public class PublishSelectLimitActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    // 顺序与返回值 0、1、2 一致
    @BindViews({R.id.select1, R.id.select2, R.id.select3})
    List<ImageView> selects;

    @Override
    public int initLayout() {
        return R.layout.publish_select_limit_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing extra gives 0, so the first row is ticked by default.
        updateSelect(getIntent().getIntExtra("data", 0));
    }

    /** 勾选 index 行，其他值按"仅自己"（与 PublishEditActivity 的显示一致） */
    private void updateSelect(int index) {
        // Any value other than 0 or 1 maps to the third row, so -1 or 5 tick the third mark and
        // never index past the three-item list.
        int pos = index == 0 || index == 1 ? index : 2;
        for (int i = 0; i < selects.size(); i++) {
            // INVISIBLE rather than GONE, so a hidden mark keeps its space in the layout.
            selects.get(i).setVisibility(i == pos ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @OnClick({R.id.limit_all, R.id.limit_parents, R.id.limit_self})
    public void onClick(View view) {
        int index;
        switch (view.getId()) {
            case R.id.limit_all:
                index = 0;
                break;
            case R.id.limit_parents:
                index = 1;
                break;
            // Any id other than the first two, limit_self included, yields 2.
            default:
                index = 2;
                break;
        }
        // The marks are updated to the new choice before the result is set and the screen closes.
        updateSelect(index);
        Intent intent = new Intent();
        intent.putExtra("data", index);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void showSelect(Activity activity, int limit) {
        Intent intent = new Intent(activity, PublishSelectLimitActivity.class);
        intent.putExtra("data", limit);
        // The choice comes back in the caller's onActivityResult under
        // PublishEditActivity.LIMIT_REQUESTCODE, with the index under "data".
        activity.startActivityForResult(intent, PublishEditActivity.LIMIT_REQUESTCODE);
    }
}
