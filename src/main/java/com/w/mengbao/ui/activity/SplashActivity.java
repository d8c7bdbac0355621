/*
 * Startup screen that fetches app configuration, sets up OssManager with storage credentials taken
 * from the response, and then opens either the welcome screen or the main screen. initView starts
 * getAppInfo. A 200 response leads to next, which checks the stored user id and token to pick the
 * destination. Any failure shows a retry dialog that calls getAppInfo again. The isFirst flag is
 * carried through this chain so that only the first attempt waits a second before moving on.
 */
package com.w.mengbao.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.OssManager;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.comment.Share;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.AppInfo;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DensityUtil;

import okhttp3.RequestBody;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.logo)
    ImageView logo;
    private AlertDialog alertDialog;

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
    }

    @Override
    public int initLayout() {
        return R.layout.splash_ui;
    }

    @Override
    public void initView() {
        // true gives the one-second splash delay; retries from the dialog pass false and move on
        // at once.
        getAppInfo(true);
        Share.getData();
        Constants.STATUS_BAR_H = DensityUtil.getStatusBarH(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity so their callbacks don't run after destroy,
        // and dismisses the dialog so its window is not left attached.
        OkGo.getInstance().cancelTag(this);
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    private void getAppInfo(final boolean isFirst) {
        PostRequest postRequest = OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/getAppInfo").tag(this);
        ParamBuilder builder = new ParamBuilder();
        String params = builder.addParam("appId", "YOUR_APP_ID").create();
        RequestBody body = Api.getRequestBody(params);
        postRequest.upRequestBody(body).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (null != response) {
                    String json = response.body();
                    BaseResponse<AppInfo> appInfoBaseResponse = AppInfo.parseJson(json);
                    if (null != appInfoBaseResponse) {
                        if (appInfoBaseResponse.getCode() == 200) {
                            // Both access key values go through getKey before use; the endpoint
                            // and bucket name are passed unchanged.
                            OssManager.getInstance().init(SplashActivity.this, appInfoBaseResponse.getData().getEndPoint(),
                                    appInfoBaseResponse.getData().getBucketName(),
                                    getKey(appInfoBaseResponse.getData().getAccessKeyId()),
                                    getKey(appInfoBaseResponse.getData().getAccessKeySecret()));
                            next(isFirst);
                        } else {
                            // A non-200 code, an unparseable body and a null response all end in
                            // the same retry dialog.
                            showError();
                        }
                    } else {
                        showError();
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                showError();
            }
        });
    }

    // Keeps every other 5-character chunk of the encoded key
    private String getKey(String origin) {
        // Null or empty input returns null, which is then passed on to OssManager.
        if(TextUtils.isEmpty(origin)) return null;
        int len = origin.length();
        // Chunk i covers characters 10i to 10i+5, clipped to the end, for each i below len/5.
        // Example: length 23 gives n = 4. Chunks 0-5, 10-15 and 20-23 are kept, and i = 3 starts
        // at 30, past the end, so the loop breaks, giving 13 characters. Input shorter than 5
        // gives an empty string.
        int n = len / 5;
        StringBuilder builder = new StringBuilder();
        for (int i = 0 ; i < n ; i++)
        {
            if(i * 2 * 5 <= len)
                builder.append(origin.substring(i * 2 * 5 , (i * 2 * 5 + 5) <= len ? i * 2 * 5 + 5 : len));
            else break;
        }
        return builder.toString();
    }

    private void next(boolean isFirst) {
        // A user id of -1 or an empty token counts as not logged in and leads to WelcomeActivity.
        if (DataManager.getInstance().getUserId() == -1 || TextUtils.isEmpty(DataManager.getInstance().getToken())) {
            logo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The screen may be closed during the delay; this check stops a new screen
                    // from opening after that.
                    if (!isFinishing()) {
                        startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                        finish();
                    }
                }
            }, isFirst ? 1000 : 0);
        } else {
            // Adds the saved token as a common header so every later OkGo request carries it,
            // before MainActivity opens.
            HttpHeaders headers = new HttpHeaders();
            headers.put("token", DataManager.getInstance().getToken());
            OkGo.getInstance().addCommonHeaders(headers);
            logo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                    }
                }
            }, isFirst ? 1000 : 0);
        }
    }

    private void showError() {
        // The dialog is built once and reused on later failures. It can't be cancelled, so the
        // user must either quit or retry.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(SplashActivity.this)
                    .setTitle(R.string.common_txt1)
                    .setMessage(R.string.common_txt2)
                    .setCancelable(false)
                    .setNegativeButton(R.string.common_txt3, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            finish();
                        }
                    }).setPositiveButton(R.string.common_txt4, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retries with isFirst false, so a success this time skips the delay.
                            getAppInfo(false);
                        }
                    }).create();
        }
        alertDialog.show();
    }

    @Override
    public boolean userEventBus() {
        return false;
    }

}
