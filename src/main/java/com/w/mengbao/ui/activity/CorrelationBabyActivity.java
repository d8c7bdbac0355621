/*
 * Joins an existing baby through an invite code that is typed in or scanned from a QR code. A
 * 33-character code loses its last character and goes to SelectRelationActivity. Other codes of 32
 * characters or more are verified by checkCode, which finishes with RESULT_OK on success. The scan
 * path fills et_id from the scanner's JSON result, and a text watcher ties the sure button's
 * enabled state to whether the field is empty.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.w.mengbao.ui.widget.StateButton;
import com.w.mengbao.utils.AppUtils;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//通过邀请码关联宝宝
public class CorrelationBabyActivity extends BaseActivity {

    /**
     * Request codes for onActivityResult. SCAN is the QR scanner. For CHECK, a RESULT_OK is passed
     * on to this activity's own caller.
     */
    public static final int SCAN = 100;
    public static final int CHECK = 101;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_id)
    EditText et_id;
    @BindView(R.id.sure)
    StateButton sure;

    @OnClick({R.id.sure, R.id.scan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure: {
                String text = et_id.getText().toString().trim();
                // Empty or shorter than 32 characters is rejected. Exactly 33 characters keeps
                // only the first 32 before selectRelation. 32, or 34 and more, go to checkCode
                // unchanged.
                if (TextUtils.isEmpty(text) || text.length() < 32) {
                    ToastUtil.showShortToast("邀请码无效");
                    return;
                }
                if(text.length() == 33){
                    SelectRelationActivity.selectRelation(this, text.substring(0, text.length() - 1));
                }else{
                    checkCode(text);
                }

            }
            break;
            case R.id.scan: {
                Intent intent = new Intent(this, ScanQrActivity.class);
                // The result is handled by the SCAN branch of onActivityResult.
                startActivityForResult(intent, SCAN);
            }
            break;
        }

    }

    @Override
    public String getPageName()
    {
        return getString(R.string.umeng_page_invite_code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent is ignored silently, while a missing extras bundle shows
        // addbaby_txt33.
        if (requestCode == SCAN) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    ToastUtil.showShortToast(getString(R.string.addbaby_txt33));
                    return;
                }
                // result_type 1 carries scanned text, which must be JSON with an invite_code key.
                // Its value goes into et_id, which also fires the text watcher. Non-JSON text or a
                // missing key shows addbaby_txt34, and result_type 2 shows addbaby_txt33.
                if (bundle.getInt("result_type") == 1) {
                    String scanResult = bundle.getString("result_string");
                    try {
                        JSONObject json = new JSONObject(scanResult);
                        if (json.has("invite_code")) {
                            String code = json.getString("invite_code");
                            et_id.setText(code);
                        }
                        else {
                            ToastUtil.showShortToast(getString(R.string.addbaby_txt34));
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        ToastUtil.showShortToast(getString(R.string.addbaby_txt34));
                    }

                }
                else if (bundle.getInt("result_type") == 2)
                {
                    ToastUtil.showShortToast(getString(R.string.addbaby_txt33));
                }
            }
        }
        else if (requestCode == CHECK)
        {
            // Only RESULT_OK is forwarded, so any other CHECK result leaves this screen open.
            if (resultCode == RESULT_OK)
            {
                setResult(RESULT_OK);
                finish();
            }
        }

    }

    @Override
    public int initLayout() {
        return R.layout.correlation_baby_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text enables sure; the length rules are checked later in onClick.
                if (TextUtils.isEmpty(editable))
                    sure.setEnabled(false);
                else
                    sure.setEnabled(true);
            }
        });
    }

    /*检查邀请码是否正确*/
    private void checkCode(String code) {
        // showLoading here is matched by hideLoading in both callbacks below.
        showLoading();
        // Sends the code alone. The reply is parsed as a raw BaseResponse because only its code
        // and message are read. Code 200 shows common_txt22, sets RESULT_OK and closes this
        // screen. Any other code shows the server message if present, otherwise AppUtils maps the
        // code to text.
        OkGo.<String>post("https://api.kidsapp.example/app/v1/baby_album/relationInviteMember")
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("invite_code", code)
                        .create())).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoading();
                if (response != null) {
                    BaseResponse result = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                    if (result != null) {
                        if (result.getCode() == 200) {
                            ToastUtil.showShortToast(getString(R.string.common_txt22));
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            if(!TextUtils.isEmpty(result.getMsg())){
                                ToastUtil.showShortToast(result.getMsg());
                            }else {
                                ToastUtil.showShortToast(AppUtils.getErrorString(CorrelationBabyActivity.this, result.getCode()));
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(getString(R.string.parse_error));
                    }
                } else {
                    // A null response, like an unparsable body above, shows parse_error.
                    ToastUtil.showShortToast(getString(R.string.parse_error));
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a network failure the loading state is cleared and the generic register_txt12
                // toast is shown.
                hideLoading();
                super.onError(response);
                ToastUtil.showShortToast(getString(R.string.register_txt12));
            }
        });
    }
}
