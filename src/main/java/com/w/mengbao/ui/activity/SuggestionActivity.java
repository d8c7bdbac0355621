/*
 * A feedback screen. The user types a suggestion and the save button sends it to the server as a
 * JSON body under the key content. The toolbar's navigation button just closes the screen. While
 * the request runs a loading indicator is shown, and both callbacks hide it before reporting the
 * outcome in a toast. Only a successful reply closes the screen.
 */
package com.w.mengbao.ui.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

public class SuggestionActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et)
    EditText et;

    @Override
    public int initLayout() {
        return R.layout.suggestion_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.save)
    public void onClick(View view) {
        String content = et.getText().toString();
        // Empty input shows a prompt and keeps the screen open. Any other input is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShortToast("请输入您的建议");
        } else {
            sumbmit(content);
        }
    }

    /**
     * Only called with non-empty text. The reply body is parsed as a BaseResponse. Code 200 counts
     * as success and closes the screen, any other code shows the server's msg, and a body that
     * fails to parse shows the parse error text.
     */
    private void sumbmit(String content) {
        showLoading();
        ParamBuilder builder = new ParamBuilder();
        builder.addParam("content", content);
        OkGo.<String>post("https://api.babyalbum.example/api/v1/baby_album/")           // 请求方式和请求url
                .tag(this)                      // 请求的 tag, 主要用于取消对应的请求
                .upRequestBody(Api.getRequestBody(builder.create()))               // 上传 json 方式的请求体
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        BaseResponse res = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                        if (res != null) {
                            if (res.getCode() == 200) {
                                ToastUtil.showShortToast("谢谢您的反馈");
                                // Finishing happens only here, so the typed text stays in the
                                // field on every failure path and can be sent again.
                                finish();
                            } else {
                                ToastUtil.showNetToast(res.getMsg());
                            }
                        } else {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        }
                    }

                    // Network or HTTP failures land here and leave the screen open with the
                    // generic failure text.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }

}
