/*
 * Shows the user's check-in day figure. On start it fills the label from counts cached in AppData,
 * then posts a request for the sign-in info. On a code-200 reply it parses the JSON, writes every
 * field back to AppData and redraws the label. Both the label and the get-button toast format
 * check_in_days minus continuity_day into the same string resource. A failed request or a non-200
 * code only shows a toast, so the cached figures stay on screen.
 */
package com.w.mengbao.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.comment.AppData;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoXiangAccountActivity extends BaseActivity {

    private static final int GET_SIGN_INFO_FAILED = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.days)
    TextView days;

    /**
     * Relation names of the user and the paired member, cached to AppData after parsing; the text
     * "null" is turned into a real null first.
     */
    private String self_relation;
    private String pair_relation;
    private int continuity_day;//连续打卡天数
    private int check_in_days;//总打卡天数
    /**
     * Filled only by parseSignInfo and only written to AppData; this page never displays them.
     */
    private boolean self_is_sign_in = false;//自己是否签到
    private boolean is_sign_in = false;//配对是否签到

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_xiaoxiang_account);
    }

    @OnClick({R.id.get})
    public void onClick(View view) {
        // Repeats the label value, total minus consecutive: 30 total and 7 consecutive give 23.
        // Before a fetch succeeds it uses the cached counts, afterwards the server's.
        ToastUtil.showShortToast(String.format(getString(R.string.mysignpage_text3),check_in_days-continuity_day));
    }

    @Override
    public int initLayout() {
        return R.layout.xiaoxiang_account_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cached counts are shown first so the label has a value while the request runs; a
        // successful parse overwrites them.
        continuity_day = AppData.getContinuityday(this);
        check_in_days = AppData.getCheckindays(this);
        days.setText(String.format(getString(R.string.mysignpage_text3),check_in_days-continuity_day));
        getSigninInfo();
    }

    private void getSigninInfo() {
        showLoading();
        // tag(this) attaches the activity as the OkGo request tag. hideLoading is called at the
        // start of both callbacks, so the spinner clears on success and on error.
        OkGo.<String>post("https://api.app-service.example/api/v1/baby_album//getSignInInfo")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                        hideLoading();
                        // With a null response the spinner is hidden but no message is shown.
                        if (response != null) {
                            // The body is parsed twice: here into BaseResponse to read the code
                            // and message, then as raw JSON in parseSignInfo, which checks the
                            // code again.
                            BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                            if (baseResponse != null) {
                                if (baseResponse.getCode() == 200) {
                                    String info = response.body();
                                    parseSignInfo(info);
                                } else {
                                    ToastUtil.showNetToast(baseResponse.getMsg());
                                }
                            } else {
                                // Reached when GsonToBean yields null for the body.
                                ToastUtil.showShortToast(getString(R.string.parse_error));
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));

                    }
                });
    }

    /**
     * 解析签到信息
     * @param info
     */
    private void parseSignInfo(String info) {
        if (info == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(info);
            // Every get call throws JSONException on a missing or mistyped key. All reads come
            // before the AppData writes, so a bad reply leaves the cache untouched, though fields
            // read earlier in this method are already overwritten.
            int code = json.getInt("code");
            if (code == 200) {
                JSONObject sign = json.getJSONObject("data");
                self_relation = sign.getString("self_relation");
                pair_relation = sign.getString("pair_relation");
                // org.json's getString returns the text "null" for a JSON null, so it is mapped
                // back to null here.
                if(self_relation.equals("null")){
                    self_relation = null;
                }
                if(pair_relation.equals("null")){
                    pair_relation = null;
                }
                continuity_day = sign.getInt("continuity_day");
                check_in_days = sign.getInt("check_in_days");
                is_sign_in = sign.getBoolean("is_sign_in");
                self_is_sign_in = sign.getBoolean("self_is_sign_in");

                AppData.setSelfrelation(this,self_relation);
                AppData.setPairrelation(this,pair_relation);
                AppData.setContinuityday(this,continuity_day);
                AppData.setCheckindays(this,check_in_days);
                AppData.setSelfsigned(this,self_is_sign_in);
                AppData.setPairsigned(this,is_sign_in);

                days.setText(String.format(getString(R.string.mysignpage_text3),check_in_days-continuity_day));
            }
        } catch (JSONException e) {
            // Parse errors are only logged; the label keeps its previous value and no toast
            // appears.
            e.printStackTrace();
        }
    }
}
