/*
 * Shows the user's own family role and avatar and lets the user pick a partner role to pair with.
 * initView finds the user's relation among the members DataManager lists for the user. After 100
 * ms it opens a confirm dialog whose confirm button, like tapping the other-role image, starts
 * ChoseActivity for a result. When a relation comes back, it is shown along with a success toast,
 * and the page hands both relations to SignMainActivity and closes.
 */
package com.w.mengbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.comment.ConfirmDialog;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.ToastUtil;

public class MysignPageActivity extends BaseActivity {

    @BindView(R.id.days)
    TextView days;
    @BindView(R.id.my_headimg)
    ImageView my_headimg;
    @BindView(R.id.mine_role)
    TextView mine_role;

    @BindView(R.id.chose_other_iv)
    ImageView head_iv;
    @BindView(R.id.chose_other_tv)
    TextView name_tv;

    @BindView(R.id.top_title)
    TextView titleTextview;
    @BindView(R.id.top_right)
    TextView rightextview;
    /**
     * The current user's relation, found in initView and passed both to the chooser and to the
     * next page; it stays null if no member matches the user id.
     */
    private String mRelation;

    public MysignPageActivity(){}

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_sign_pair);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_my_signpage;
    }

    @Override
    public void initView() {

        titleTextview.setText(R.string.mysign);
        rightextview.setVisibility(View.INVISIBLE);

        // Showing the dialog is deferred by 100 ms through a Handler on the main thread, so it
        // runs after initView has returned.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                showPopWindow(MysignPageActivity.this);
            }
        }, 100);

        // Stops at the first member whose user id equals the signed-in id, so any later duplicates
        // are ignored.
        for (FamilyEntity.Member info:DataManager.getInstance().getMembersByUser()){
            if (info.getUser().getId() == DataManager.getInstance().getUserId()){
                mRelation = info.getRelation();
                break;
            }
        }
        mine_role.setText(mRelation);
        my_headimg.setImageResource(getRoleHeadImg(mRelation));

    }

    @OnClick({R.id.page_back,R.id.chose_more,R.id.chose_other_iv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.page_back:
                finish();
                break;
            case R.id.chose_other_iv:
                goChoseActivity();
                break;
        }
    }

    public void goChoseActivity(){
        Intent intent = new Intent(MysignPageActivity.this,ChoseActivity.class);
        intent.putExtra("myRole",mRelation);
        // Request code 10010 is matched in onActivityResult to recognise the chooser's reply.
        startActivityForResult(intent,10010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 10010){
            // Only a returned Intent counts as a pick; a null Intent leaves the page unchanged and
            // does not navigate.
            if(data != null) {
                String role = data.getStringExtra("pair_relation");
                name_tv.setText(role);
                head_iv.setImageResource(getRoleHeadImg(role));

                ToastUtil.showShortToast(getString(R.string.sign_pair_success));
                //合法结果再跳转
                Intent intent = new Intent(MysignPageActivity.this,SignMainActivity.class);
                intent.putExtra("selfRelation",mRelation);
                intent.putExtra("pairRelation",role);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Maps one of six fixed relation names to its avatar drawable by exact string match; any other
     * name gets the default parent avatar.
     */
    private int getRoleHeadImg(String role){
        if(role.equals("爸爸")){
            return R.drawable.baba;
        }else if(role.equals("妈妈")){
            return R.drawable.mama;
        }else if(role.equals("爷爷")){
            return R.drawable.yeye;
        }else if(role.equals("奶奶")){
            return R.drawable.nainai;
        }else if(role.equals("外公")){
            return R.drawable.waigong;
        }else if(role.equals("外婆")){
            return R.drawable.waipo;
        }else{
            return R.mipmap.parent_default_headimg;
        }
    }
    /**
     * Confirm dismisses the dialog and opens the role chooser; cancel only dismisses it.
     */
    public void showPopWindow(Context context) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(context, "确定要退出吗?", "退出", "取消");
        confirmDialog.show();
        confirmDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                confirmDialog.dismiss();
                goChoseActivity();

            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });

    }
}
