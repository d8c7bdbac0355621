/*
 * Drives phone sign-up. The get-code button checks the phone number and the network, starts a
 * 60-second countdown and posts a verification-code request. The register button checks the
 * password pair and posts phone, code and password. The countdown and the code request share the
 * disposable field: a failed code request calls resetCountdown to stop the countdown early and
 * re-enable the button, and onDestroy disposes it. All four inputs feed a TextWatcher that enables
 * register only when none is empty, and a successful registration returns the phone and password
 * to the caller as the activity result.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.widget.StateButton;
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
 * 注册界面
 */
public class RegisterActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_code)
    MaterialEditText et_code;
    @BindView(R.id.et_phone)
    MaterialEditText et_phone;
    @BindView(R.id.et_pw)
    MaterialEditText et_pw;
    @BindView(R.id.et_pw_again)
    MaterialEditText et_pw_again;
    @BindView(R.id.register)
    StateButton register;
    @BindView(R.id.getcode)
    RoundTextView getcode;
    /**
     * Countdown length in seconds; startCountDown emits count + 1 values, from count down to 0.
     */
    private int count = 60;
    /**
     * Subscription of the running countdown, stored in onSubscribe and disposed by resetCountdown
     * and onDestroy; each new countdown replaces it.
     */
    private Disposable disposable;

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_register);
    }

    @Override
    public int initLayout() {
        return R.layout.register;
    }

    @OnClick({R.id.getcode, R.id.register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getcode:
                // Checks run in order: empty, mobile format, then network. The first failure shows
                // its error and returns before any countdown or request starts.
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    et_phone.setError(getString(R.string.register_txt4));
                    return;
                }
                if (!AccountValidatorUtil.isMobile(phone)) {
                    et_phone.setError(getString(R.string.register_txt10));
                    return;
                }
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                    return;
                }
                // The countdown starts before the request so the button is locked while the
                // request is in flight; the failure paths in getCode undo it through
                // resetCountdown.
                startCountDown();
                getCode(phone);
                break;
            case R.id.register:
                // The phone field doubles as the username sent to the server.
                String username = et_phone.getText().toString();
                String code = et_code.getText().toString();
                String pw = et_pw.getText().toString();
                String pw2 = et_pw_again.getText().toString();
                // The password rule is checked before the match, so a weak password is reported on
                // the first field even when the two differ. The loading indicator is shown only
                // when both checks pass and is hidden in either callback of register.
                if (!RegUtil.checkPw(pw)) {
                    et_pw.setError(getString(R.string.register_txt5));
                } else if (!pw.equals(pw2)) {
                    et_pw_again.setError(getString(R.string.register_txt19));
                } else {
                    showLoading();
                    register(username, code, pw);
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
        // Each of the four fields reports to this activity, whose afterTextChanged recomputes
        // whether the register button is enabled.
        et_phone.addTextChangedListener(this);
        et_pw.addTextChangedListener(this);
        et_code.addTextChangedListener(this);
        et_pw_again.addTextChangedListener(this);
    }

    /**
     * 判断是否可以注册
     */
    private void checkFinish() {
        // Enabled only when all four fields hold at least one character; their content is
        // validated only on click.
        if (!TextUtils.isEmpty(et_phone.getText())
                && !TextUtils.isEmpty(et_pw.getText())
                && !TextUtils.isEmpty(et_code.getText())
                && !TextUtils.isEmpty(et_pw_again.getText())) {
            register.setEnabled(true);
        } else {
            register.setEnabled(false);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // Posts type 1 with the phone. A null response or a body that does not parse to
        // BaseResponse shows a generic toast and resets the countdown, and a transport error does
        // the same.
        PostRequest request = OkGo.post("https://api.babyphoto.example/app/v1/baby_album/code").tag(this);
        request.upRequestBody(Api.getRequestBody(new ParamBuilder()
                .addParam("type", 1)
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
                        // Only a code other than 200 counts as failure: it shows the server
                        // message and resets. Code 200 changes nothing, so the countdown keeps
                        // running.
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
                resetCountdown();
                ToastUtil.showShortToast(getString(R.string.register_txt12));
            }
        });
    }

    /**
     * 注册
     */
    private void register(String username, String code, String pw) {
        // Posts phone, code and password. hideLoading runs first in both callbacks, so the
        // indicator clears on every outcome.
        PostRequest request = OkGo.post("https://api.babyphoto.example/app/v1/baby_album/register").tag(this);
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
                        // On code 200 the phone and password go back in the result intent under
                        // "username" and "password", and the screen closes. Other codes show the
                        // server message only when it is non-empty.
                        if (baseResponse.getCode() == 200) {
                            Intent intent = new Intent();
                            intent.putExtra("username", username);
                            intent.putExtra("password", pw);
                            setResult(RESULT_OK, intent);
                            finish();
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
     * 开始倒计时
     */
    private void startCountDown() {
        // interval(0, 1s) fires at once and then every second. take(count + 1) keeps 61 ticks
        // (0..60), and map turns them into 60..0, so the label reads 60 immediately and 0 after
        // sixty seconds before onComplete restores the button. Ticks are timed on the io scheduler
        // and delivered on the main thread, so views can be touched.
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
                        // Disabling the button on subscribe keeps a second tap from starting an
                        // overlapping countdown.
                        getcode.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so resetCountdown can cancel this exact countdown.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The label is formatted from a string resource with the remaining
                        // seconds.
                        getcode.setText(String.format(getString(R.string.common_txt14), aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // On the natural end the button is re-enabled with its idle label.
                        getcode.setEnabled(true);
                        getcode.setText(R.string.register_txt9);
                    }
                });
    }

    /**
     * 发送验证码失败后，重置定时器
     */
    private void resetCountdown() {
        // Acts only while a countdown is live. Disposing stops further ticks, so onComplete never
        // runs and the button has to be restored here.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            getcode.setEnabled(true);
            getcode.setText(R.string.register_txt9);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep updating the label of a closed screen.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkFinish();
    }
}
