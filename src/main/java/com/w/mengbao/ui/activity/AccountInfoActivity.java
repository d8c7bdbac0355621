/*
 * Shows the signed-in user's phone number and opens ResetPwActivity when the password row is
 * tapped; the toolbar's navigation button closes the screen.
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
import com.w.mengbao.utils.DataManager;

public class AccountInfoActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phone)
    TextView phone;
    @OnClick(R.id.pw_layout)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.pw_layout:
                startActivity(new Intent(this,ResetPwActivity.class));
                break;
            default:
                    break;
        }
    }

    @Override
    public void initView() {
        // With no stored user info, the phone view keeps the text it has in the layout.
        UserInfo userInfo = DataManager.getInstance().getUserInfo();
        if(userInfo!=null){
            phone.setText(userInfo.getPhone());
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int initLayout() {
        // Layout that holds the toolbar, phone and pw_layout views bound by this class.
        return R.layout.accountinfo_ui;
    }
}
