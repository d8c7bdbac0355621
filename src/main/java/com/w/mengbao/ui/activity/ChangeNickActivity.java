/*
 * Lets the user rename the current baby. initView fills the field from DataManager's current baby.
 * On save, an unchanged name closes the screen without a request, and a new name goes to editBaby.
 * editBaby posts the new name with the baby's other stored fields. On a 200 reply it updates the
 * cached baby, asks MainActivity to refresh and finishes with RESULT_OK, putting the new name
 * under "bName".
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
import com.w.mengbao.utils.AppManager;
import com.w.mengbao.utils.AppUtils;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

public class ChangeNickActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_name)
    MaterialEditText et_name;

    @OnClick(R.id.save)
    public void onClick(View view) {
        String name = et_name.getText().toString();
        // An empty name shows an error on the field and sends nothing.
        if (TextUtils.isEmpty(name)) {
            et_name.setError(getString(R.string.edit_baby_txt10));
            return;
        }
        // Comparing against the name loaded at start avoids a request that would change nothing.
        if (name.equals(bName)) {
            finish();
            return;
        }
        editBaby(name);


    }

    /**
     * Name of the current baby when the screen opened.
     */
    private String bName;

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        bName = DataManager.getInstance().getCurrentBaby().getbName();
        et_name.setText(bName);
        // Places the cursor after the existing name so the user can edit its end at once.
        et_name.setSelection(bName.length());
    }

    /**
     * The parameter shadows the field, so the request, the cache update and the result extra all
     * use the new name.
     */
    private void editBaby(String bName) {
        // The server receives the whole baby record, so every field except bName is resent
        // unchanged from the cached current baby.
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/editBaby")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("bName", bName)
                        .addParam("bId", DataManager.getInstance().getCurrentBaby().getId())
                        .addParam("gender", DataManager.getInstance().getCurrentBaby().getGender())
                        .addParam("avatar", DataManager.getInstance().getCurrentBaby().getAvatar())
                        .addParam("relation", DataManager.getInstance().getCurrentBaby().getRelation())
                        .addParam("birthday", DataManager.getInstance().getCurrentBaby().getBirthday())
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if (response != null) {


                            BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                            if (baseResponse != null) {
                                if (baseResponse.getCode() == 200) {
                                    ToastUtil.showShortToast("昵称设置成功");

                                    // The cached baby is changed in place and then passed to
                                    // updateBaby, so later getCurrentBaby reads return the new
                                    // name.
                                    DataManager.getInstance().getCurrentBaby().setbName(bName);
                                    DataManager.getInstance().updateBaby(DataManager.getInstance().getCurrentBaby());
                                    // MainActivity is found through AppManager and told to refresh
                                    // its baby display before this screen closes.
                                    MainActivity mainActivity = (MainActivity) AppManager.getAppManager().findActivity(MainActivity.class);
                                    mainActivity.updateBabyInfo();

                                    Intent intent = new Intent();
                                    intent.putExtra("bName", bName);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                } else {
                                    // AppUtils.getErrorString turns a non-200 code into a message,
                                    // and the screen stays open for another try.
                                    ToastUtil.showShortToast(AppUtils.getErrorString(ChangeNickActivity.this, baseResponse.getCode()));
                                }


                            }
                        } else {
                            ToastUtil.showShortToast(getString(R.string.register_txt12));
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


    @Override
    public int initLayout() {
        return R.layout.change_nick_ui;
    }


}
