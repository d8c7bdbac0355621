/*
 * Shows the signed-in user's nickname and handles logout. Logout clears the stored data, closes
 * this screen and MainActivity, and opens LoginActivity; the toolbar's navigation button only
 * closes this screen.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.UserInfo;
import com.w.mengbao.utils.AppManager;
import com.w.mengbao.utils.DataManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountManagerActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name)
    TextView name;
    /**
     * Bound by the binding class; initView gives it no image.
     */
    @BindView(R.id.head_img)
    CircleImageView head_img;
    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final UserInfo userInfo = DataManager.getInstance().getUserInfo();
        if(userInfo!=null){
            // Without stored user info, the name view keeps its layout text.
            name.setText(userInfo.getNick_name());
        }
    }

    @OnClick(R.id.exit)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.exit:
                // The stored data is cleared before LoginActivity opens, and MainActivity is
                // closed through AppManager, so no screen of the old session is left behind login.
                DataManager.getInstance().clearData();
                finish();
                startActivity(new Intent(AccountManagerActivity.this, LoginActivity.class));
                AppManager.getAppManager().finishActivity(MainActivity.class);
                break;
            default:
                    break;
        }
    }

    @Override
    public int initLayout() {
        // Layout that holds the toolbar, name, head_img and exit views bound here.
        return R.layout.account_manager_ui;
    }
}
