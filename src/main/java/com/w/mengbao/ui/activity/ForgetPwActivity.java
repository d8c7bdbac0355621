/*
 * Resets a forgotten password in two steps. The getcode button asks the server to text a code to
 * the phone number, and the sure button sends the phone, the code and the new password together.
 * Both buttons go through onClick, which validates the phone with checkPhone before anything else.
 * Asking for a code starts a 60-second countdown, held in disposable, that keeps getcode disabled;
 * resetCountdown stops it early if the SMS request fails, and onDestroy stops it when the screen
 * goes away. A successful reset hands the phone and password back to the caller in a RESULT_OK
 * intent.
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
import com.rengwuxian.materialedittext.MaterialEditText;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.utils.AccountValidatorUtil;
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
 * 忘记密码（未登录）：手机号收验证码后重置密码，成功后把手机号和新密码交回登录页
 */
public class ForgetPwActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    MaterialEditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_pw)
    EditText et_pw;
    @BindView(R.id.et_pw1)
    EditText et_pw1;
    @BindView(R.id.getcode)
    RoundTextView getcode;
    /**
     * Handle of the running countdown, set in onSubscribe. It is null until the first code
     * request, and both resetCountdown and onDestroy use it to stop the ticks.
     */
    private Disposable disposable;
    /**
     * 重新获取验证码的倒计时秒数
     */
    private int count = 60;

    @Override
    public int initLayout() {
        return R.layout.forget_pw_ui;
    }

    @OnClick({R.id.sure, R.id.getcode})
    public void onClick(View view) {
        // The phone is read once before the switch because both buttons check it first.
        String phone = et_phone.getText().toString();
        switch (view.getId()) {
            case R.id.getcode:
                if (checkPhone(phone)) {
                    if (!NetUtils.isNetworkAvailable(this)) {
                        ToastUtil.showShortToast(getString(R.string.net_error));
                        return;
                    }
                    // 先开始倒计时，请求失败时 resetCountdown 才有 disposable 可用
                    startCountDown();
                    getCode(phone);
                }
                break;
            case R.id.sure:
                // Checks run in this order: phone, code present, password rule, then password
                // match. The first failure shows its message and stops, so no request is sent
                // until all of them pass.
                if (!checkPhone(phone)) {
                    return;
                }
                String code = et_code.getText().toString();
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
                    // Both findPw callbacks hide the loading indicator shown here.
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
    }

    /**
     * 手机号为空或格式不对时在输入框上提示
     */
    private boolean checkPhone(String phone) {
        // Empty is tested before format so each case gets its own message, shown as an error on
        // the phone field rather than as a toast.
        if (TextUtils.isEmpty(phone)) {
            et_phone.setError(getString(R.string.register_txt4));
            return false;
        }
        if (!AccountValidatorUtil.isMobile(phone)) {
            et_phone.setError(getString(R.string.register_txt10));
            return false;
        }
        return true;
    }

    /**
     * 获取验证码，type 3 为找回密码
     */
    private void getCode(String phone) {
        // The request is tagged with the activity so OkGo can find it by that tag; the body
        // carries type and phone.
        OkGo.<String>post(Api.HOST + Api.SENDSMS).tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("type", 3)
                        .addParam("phone", phone)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only failures act here. An unparsable body, or a code other than 200,
                        // shows a message and calls resetCountdown. A 200 leaves the countdown
                        // running, so the user must wait before asking again.
                        BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                        if (baseResponse == null) {
                            ToastUtil.showShortToast(getString(R.string.register_txt11));
                            resetCountdown();
                        } else if (baseResponse.getCode() != 200) {
                            ToastUtil.showNetToast(baseResponse.getMsg());
                            resetCountdown();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                        // On a network or HTTP error the button is also released at once.
                        resetCountdown();
                    }
                });
    }

    /**
     * 开始倒计时：60 到 0，期间按钮不可点
     */
    private void startCountDown() {
        // Ticks start at 0 with no delay, one per second. With count 60, take(count + 1) keeps 61
        // ticks and map turns tick n into 60 - n. The button therefore shows 60, 59, … 0, and
        // onComplete fires about 60 seconds after the tap.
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
                        // The button is disabled as soon as the subscription is made, before the
                        // first tick, so a second tap cannot start another countdown.
                        getcode.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping d lets resetCountdown and onDestroy cancel the ticks.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // common_txt14 is a format string that receives the seconds left.
                        // observeOn puts this call and onComplete on the main thread, so they may
                        // change the view.
                        getcode.setText(String.format(getString(R.string.common_txt14), aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Once the count reaches 0 the button is enabled again and gets its normal
                        // label back.
                        getcode.setEnabled(true);
                        getcode.setText(R.string.register_txt9);
                    }
                });
    }

    /**
     * 重置密码，成功后返回手机号和新密码
     */
    private void findPw(final String phone, String code, final String pw) {
        // Sends phone, code and the new password. phone and pw are final because the success
        // callback puts them into the result.
        OkGo.<String>post(Api.HOST + Api.FORGETPWD).tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("phone", phone)
                        .addParam("code", code)
                        .addParam("password", pw)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The loading indicator is hidden first, whatever the response holds.
                        hideLoading();
                        BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                        if (baseResponse == null) {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        } else if (baseResponse.getCode() == 200) {
                            // The phone goes back under username and the new password under
                            // password, with RESULT_OK, and the screen closes.
                            Intent intent = new Intent();
                            intent.putExtra("username", phone);
                            intent.putExtra("password", pw);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            // A non-200 reply shows the server's own message, and the form keeps
                            // what was typed for another try.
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

    /**
     * 验证码发送失败后，停止倒计时并恢复按钮
     */
    private void resetCountdown() {
        // This only acts while a countdown is running; if it has completed or never started,
        // nothing happens. Disposing stops further ticks, so onComplete never runs, and the button
        // is restored here instead.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            getcode.setEnabled(true);
            getcode.setText(R.string.register_txt9);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick touches getcode after the screen is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
