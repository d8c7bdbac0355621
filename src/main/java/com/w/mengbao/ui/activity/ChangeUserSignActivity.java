/*
 * Lets the user edit their signature, which is stored as the profile's "desc" field, starting from
 * the "sign" extra. Save posts editUserInfo with the new desc plus the nickname, avatar URL, sex
 * and address from DataManager's cached user info. A code 200 answer replaces the cached desc,
 * returns the value as the "sign" result and closes the screen; unlike the nickname screen, no
 * global edit flag is set here. Parse failures, other codes and network errors only show a toast.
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
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

public class ChangeUserSignActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_name)
    MaterialEditText et_name;

    @Override
    public int initLayout() {
        return R.layout.change_user_sign_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String sign= getIntent().getStringExtra("sign");
        et_name.setText(sign);
        if(!TextUtils.isEmpty(sign)){
            // Moves the cursor to the end of the prefilled signature, e.g. a 10-character one
            // gives selection 10; a null or empty extra leaves it alone.
            et_name.setSelection(sign.length());
        }
    }

    @OnClick(R.id.save)
    public void onClick(View view) {
        // Empty input gets an error and no request.
        final String sign= et_name.getText().toString();
        if(TextUtils.isEmpty(sign)){
            et_name.setError(getString(R.string.mine_txt19));
            return ;
        }
        editUserInfo(sign);
    }

    /**
     * Only desc carries the new value; the other four fields resend cached values, so each request
     * holds a full profile.
     */
    private void editUserInfo(final String value){//签名
        showLoading();
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/editUserInfo")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("nick_name", DataManager.getInstance().getUserInfo().getNick_name())
                        .addParam("head_url", DataManager.getInstance().getUserInfo().getHead_url())
                        .addParam("desc",value)
                        .addParam("sex",DataManager.getInstance().getUserInfo().getSex())
                        .addParam("address",DataManager.getInstance().getUserInfo().getAddress())
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Called first so the loading state ends on both the parse-error branch
                        // and the server-error branch.
                        hideLoading();
                        BaseResponse baseResponse= GsonUtil.GsonToBean(response.body(),BaseResponse.class);
                        if(baseResponse==null){
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                            return;
                        }
                        if(baseResponse.getCode()==200){
                            // The cache is changed only after the server accepts, so a failed save
                            // leaves the cached signature as it was.
                            DataManager.getInstance().getUserInfo().setDesc(value);
                            ToastUtil.showShortToast("签名设置成功");
                            Intent intent=new Intent();
                            intent.putExtra("sign",value);
                            setResult(RESULT_OK,intent);
                            finish();
                        }else{
                            ToastUtil.showNetToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A network failure keeps the screen open with the typed text, so save can
                        // be pressed again.
                        super.onError(response);
                        hideLoading();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }
}
