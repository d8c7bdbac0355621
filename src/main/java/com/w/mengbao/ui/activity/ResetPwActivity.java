/*
 * Resets the password of the signed-in account. The phone number comes from stored user info when
 * the screen opens, and the screen closes if none is stored. The get-code button checks the
 * network, starts a 60-second countdown and posts a code request for that phone. A failed request
 * stops the countdown through resetCountdown, which shares the disposable field with onDestroy.
 * The sure button checks the code, the password rule and the match before posting the reset; on
 * success stored data is cleared and the user goes to the login screen.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.UserInfo;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.utils.AppManager;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.NetUtils;
import com.w.mengbao.utils.RegUtil;
import com.w.mengbao.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 忘记密码，重置密码
 */
public class ResetPwActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_pw)
    EditText et_pw;
    @BindView(R.id.et_pw1)
    EditText et_pw1;
    @BindView(R.id.getcode)
    RoundTextView getcode;
    /**
     * Subscription of the running countdown, set in onSubscribe and disposed by resetCountdown and
     * onDestroy.
     */
    private Disposable disposable;
    /**
     * Countdown length in seconds; the label runs from this value down to 0.
     */
    private int count = 60;
    /**
     * Phone of the stored account, set in initView and used by both requests; the user never types
     * it.
     */
    private String phone;

    @Override
    public int initLayout() {
        return R.layout.reset_pw_ui;
    }

    @OnClick({R.id.sure, R.id.getcode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getcode:
                // Only the network is checked here, since the phone comes from stored data rather
                // than input.
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                    return;
                }
                // The countdown starts before the request so the button stays locked while it
                // runs; the failure paths in getCode restore it.
                startCountDown();
                getCode(phone);
                break;
            case R.id.sure:
                String code = et_code.getText().toString();
                // Checks run in order: code present, password rule, then match. Each failure is a
                // toast rather than a field error, and loading shows only when all checks pass.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showShortToast(getString(R.string.login_txt13));
                    return;
                }
                String pw = et_pw.getText().toString();
                String pw1 = et_pw1.getText().toString();
                if (!RegUtil.checkPw(pw)) {
                    ToastUtil.showShortToast(getString(R.string.register_txt5));
                } else if (!pw.equals(pw1)) {
                    ToastUtil.showShortToast(getString(R.string.register_txt19));
                } else {
                    showLoading();
                    findPw(phone, code, pw);
                }
                break;
        }
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If no user info is stored, the screen finishes and phone stays null; finish does not
        // stop the rest of this method.
        UserInfo userInfo = DataManager.getInstance().getUserInfo();
        if (userInfo != null) {
            phone = userInfo.getPhone();
        } else {
            finish();
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // Posts type 3 with the stored phone. A null response, an unparsable body, a code other
        // than 200 or a transport error each toast and reset the countdown; code 200 lets it keep
        // running.
        PostRequest request = OkGo.post("https://api.babyphoto.example/app/v1/baby_album/code").tag(this);
        request.upRequestBody(Api.getRequestBody(new ParamBuilder()
                .addParam("type", 3)
                .addParam("phone", phone)
                .create())).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response == null) {
                    ToastUtil.showShortToast(getString(R.string.register_txt11));
                    resetCountdown();
                } else {
                    BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 200) {
                            ToastUtil.showNetToast(baseResponse.getMsg());
                            resetCountdown();
                        }
                    } else {
                        ToastUtil.showShortToast(getString(R.string.register_txt11));
                        resetCountdown();
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                ToastUtil.showShortToast(getString(R.string.register_txt12));
                resetCountdown();
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // interval fires at once and then each second. take(count + 1) keeps ticks 0..60, and map
        // turns them into 60..0. doOnSubscribe disables the button so a second countdown cannot
        // overlap, and onComplete re-enables it after sixty seconds.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return count - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getcode.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so resetCountdown and onDestroy can cancel this exact countdown.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        getcode.setText(String.format(getString(R.string.common_txt14), aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        getcode.setEnabled(true);
                        getcode.setText(R.string.register_txt9);
                    }
                });
    }


    /**
     * 忘记密码
     */
    private void findPw(String username, String code, String pw) {
        // Posts phone, code and new password. hideLoading runs in both callbacks, so the indicator
        // clears on every outcome.
        PostRequest request = OkGo.
                post("https://api.babyphoto.example/app/v1/baby_album/resetPassword").tag(this);
        request.upRequestBody(Api.getRequestBody(new ParamBuilder()
                .addParam("phone", username)
                .addParam("code", code)
                .addParam("password", pw)
                .create())).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoading();
                if (response == null) {
                    ToastUtil.showShortToast(getString(R.string.parse_error));
                } else {
                    BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                    if (baseResponse != null) {
                        // Code 200 shows a success toast and goes to login; other codes show the
                        // server message only if it is non-empty.
                        if (baseResponse.getCode() == 200) {
                            ToastUtil.showShortToast(getString(R.string.mine_txt32));
                            toLogin();
                        } else {
                            String msg = baseResponse.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtil.showShortToast(msg);
                            }
                        }
                    } else {
                        ToastUtil.showShortToast(getString(R.string.parse_error));
                    }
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

    /**
     * 修改密码成功后，去登录
     */
    private void toLogin() {
        // Stored account data is cleared before the login screen is started. The account screen
        // and MainActivity are then finished through AppManager.
        DataManager.getInstance().clearData();
        // finish only schedules closing, so the startActivity below still runs from this activity.
        finish();
        startActivity(new Intent(this, LoginActivity.class));
        AppManager.getAppManager().finishActivity(AccountInfoActivity.class);
        AppManager.getAppManager().finishActivity(MainActivity.class);
    }

    /**
     * 发送验证码失败后，重置定时器
     */
    private void resetCountdown() {
        // Only a live countdown is touched. Disposing suppresses onComplete, so the button's idle
        // state is restored here.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            getcode.setEnabled(true);
            getcode.setText(R.string.register_txt9);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise update the label after the screen closes.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


}
