/*
 * Lets the user edit their nickname, opening with the current value from the "nick" extra. Save
 * sends the new name to the editUserInfo endpoint together with the other profile fields read from
 * DataManager's cached user info. Only a code 200 answer replaces the cached nickname, raises the
 * global edit flag and hands the new value back as the "nick" result before the screen closes.
 * Other codes, unparsable bodies and network errors only show a toast and keep the screen open.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

public class ChangeUserNickActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_name)
    MaterialEditText et_name;

    @Override
    public int initLayout() {
        return R.layout.change_user_name;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String nick=getIntent().getStringExtra("nick");
        et_name.setText(nick);
        if(!TextUtils.isEmpty(nick)){
            // Puts the cursor after the prefilled text, e.g. "Lily" gives selection 4; the step is
            // skipped for a null or empty extra, since null has no length.
            et_name.setSelection(nick.length());
        }
    }



    @OnClick(R.id.save)
    public void onClick(View view) {
       final String  nickname= et_name.getText().toString();
        // Only the empty string is refused; whitespace such as " " passes this check and is sent
        // unchanged.
        if(TextUtils.isEmpty(nickname)){
            et_name.setError(getString(R.string.mine_txt18));
            return ;
        }
        editUserInfo(nickname);
    }

    /**
     * Every request carries all five profile fields, so the unchanged ones are filled from the
     * cached user info and only nick_name takes the new value.
     */
    private void editUserInfo(final String value){//昵称
        showLoading();
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/editUserInfo")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder().addParam("nick_name",value)
                        .addParam("head_url", DataManager.getInstance().getUserInfo().getHead_url())
                        .addParam("desc",DataManager.getInstance().getUserInfo().getDesc())
                        .addParam("sex",DataManager.getInstance().getUserInfo().getSex())
                        .addParam("address",DataManager.getInstance().getUserInfo().getAddress())
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Hiding the spinner before parsing clears it on every success path,
                        // including the parse-error return.
                        hideLoading();
                        BaseResponse baseResponse= GsonUtil.GsonToBean(response.body(),BaseResponse.class);
                        if(baseResponse==null){
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                            return;
                        }
                        if(baseResponse.getCode()==200){
                            DataManager.getInstance().getUserInfo().setNick_name(value);
                            // Set only here, after the server has accepted the change.
                            Constants.EDIT_USERINFO=true;
                            ToastUtil.showShortToast("昵称设置成功");
                            Intent intent=new Intent();
                            intent.putExtra("nick",value);
                            setResult(RESULT_OK,intent);
                            finish();
                        }else{
                            ToastUtil.showNetToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }
}
