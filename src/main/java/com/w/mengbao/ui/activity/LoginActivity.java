/*
 * Runs the login screen, which switches between a phone-plus-password mode and a
 * phone-plus-SMS-code mode through the mode field, swapping the visible inputs and re-deciding
 * whether the login button is enabled. A click validates the phone number and then posts to one of
 * three login endpoints; for WeChat or QQ it first asks the UMeng share API for the platform
 * profile, and umAuthListener passes that profile's uid and token on to threeLogin. Each
 * successful login stores the returned token and user id through SPUtils and DataManager, adds the
 * token as a common OkGo request header, and opens either AddBabyActivity or MainActivity.
 * Requesting an SMS code starts a one-minute RxJava countdown on the code button, which a failed
 * request cancels through the shared disposable.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.LoginEntity;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.widget.StateButton;
import com.w.mengbao.utils.AccountValidatorUtil;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.NetUtils;
import com.w.mengbao.utils.SPUtils;
import com.w.mengbao.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to choose
     * between auto-login, prefilling the fields, or closing this screen.
     */
    private static final int REGISTER_SUCCESS = 100;
    private static final int FIND_PW_SUCCESS = 101;
    public static final int BIND_PHONE_SUCCESS = 102;
    /**
     * Values for mode. mode starts as PW_LOGIN_MODE, so a login tap reads et_phone1 and et_pw
     * until the SMS tab is chosen.
     */
    private static final int PW_LOGIN_MODE = 1;
    private static final int SMS_LOGIN_MODE = 2;
    private int mode = PW_LOGIN_MODE;

    /**
     * et_phone1 and et_pw belong to password mode; et_phone2 and et_code (inside et_code_layout)
     * belong to SMS mode. The tab handlers show one pair and hide the other.
     */
    @BindView(R.id.et_phone1)
    MaterialEditText et_phone1;
    @BindView(R.id.et_pw)
    MaterialEditText et_pw;
    @BindView(R.id.et_phone2)
    MaterialEditText et_phone2;
    @BindView(R.id.et_code_layout)
    LinearLayout et_code_layout;
    @BindView(R.id.et_code)
    MaterialEditText et_code;
    @BindView(R.id.getcode)
    RoundTextView getcode;

    /**
     * One login button is shared by both modes. Its enabled state is recomputed from the pair
     * whose text just changed, or on a tab switch from the newly shown pair.
     */
    @BindView(R.id.login)
    StateButton login;
    @BindView(R.id.pw_login)
    TextView pw_login;
    @BindView(R.id.pw_login_underline)
    View pw_login_underline;
    @BindView(R.id.sm_login)
    TextView sm_login;
    @BindView(R.id.sm_login_underline)
    View sm_login_underline;

    /**
     * Handle of the running countdown subscription, set in onSubscribe and disposed by
     * resetCountdown and onDestroy.
     */
    private Disposable disposable;
    /**
     * startCountDown emits count + 1 values, so with 60 the button shows 60 down to 0 before it is
     * re-enabled.
     */
    private int count = 60;//设定倒计时1分钟

    @OnClick({R.id.forget, R.id.register, R.id.login, R.id.pw_login_layout, R.id.sm_login_layout,
            R.id.getcode, R.id.weixin_login, R.id.qq_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget:
                startActivityForResult(new Intent(this, ForgetPwActivity.class), FIND_PW_SUCCESS);
                break;
            case R.id.register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER_SUCCESS);
                break;
            case R.id.login:
                // Only the phone format is checked here; the password or code is sent as typed.
                // The text watchers keep the button disabled while either field of the current
                // pair is empty.
                if (mode == PW_LOGIN_MODE) {
                    String phone = et_phone1.getText().toString();
                    String password = et_pw.getText().toString();
                    if (!AccountValidatorUtil.isMobile(phone)) {
                        et_phone1.setError(getString(R.string.register_txt10));
                        return;
                    }
                    login(phone, password, false);
                } else {
                    String phone = et_phone2.getText().toString();
                    String code = et_code.getText().toString();
                    if (!AccountValidatorUtil.isMobile(phone)) {
                        et_phone2.setError(getString(R.string.register_txt10));
                        return;
                    }
                    smsLogin(phone, code);
                }
                break;
            case R.id.pw_login_layout:
                // Tapping the tab that is already active does nothing. Otherwise the highlight,
                // underline and visible inputs are swapped, and the button is recomputed here
                // because the watchers only run when text changes.
                if (mode == PW_LOGIN_MODE) return;
                mode = PW_LOGIN_MODE;
                pw_login.setTextColor(getResources().getColor(R.color.colorPrimary));
                pw_login_underline.setVisibility(View.VISIBLE);
                sm_login.setTextColor(getResources().getColor(R.color.normal_txtcolor));
                sm_login_underline.setVisibility(View.INVISIBLE);
                et_phone1.setVisibility(View.VISIBLE);
                et_pw.setVisibility(View.VISIBLE);
                et_phone2.setVisibility(View.GONE);
                et_code_layout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(et_phone1.getText())
                        && !TextUtils.isEmpty(et_pw.getText())) {
                    login.setEnabled(true);
                } else {
                    login.setEnabled(false);
                }
                break;
            case R.id.sm_login_layout:
                // Mirrors the password branch: show the SMS inputs, hide the password pair, and
                // recompute the button from et_phone2 and et_code, which may still hold text from
                // an earlier visit.
                if (mode == SMS_LOGIN_MODE) return;
                mode = SMS_LOGIN_MODE;
                sm_login.setTextColor(getResources().getColor(R.color.colorPrimary));
                sm_login_underline.setVisibility(View.VISIBLE);
                pw_login.setTextColor(getResources().getColor(R.color.normal_txtcolor));
                pw_login_underline.setVisibility(View.INVISIBLE);
                et_phone1.setVisibility(View.GONE);
                et_pw.setVisibility(View.GONE);
                et_phone2.setVisibility(View.VISIBLE);
                et_code_layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(et_phone2.getText())
                        && !TextUtils.isEmpty(et_code.getText())) {
                    login.setEnabled(true);
                } else {
                    login.setEnabled(false);
                }
                break;
            case R.id.getcode:
                // The code request reads the SMS-mode phone field. An empty field and a malformed
                // number get different error messages, and no countdown starts unless a network is
                // reported as available.
                String phone = et_phone2.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    et_phone2.setError(getString(R.string.register_txt4));
                    return;
                } else if (!AccountValidatorUtil.isMobile(phone)) {
                    et_phone2.setError(getString(R.string.register_txt10));
                    return;
                }
                if (!NetUtils.isNetworkAvailable(this)) {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                    return;
                }
                // The countdown starts before the request is sent, so the button is disabled at
                // once. getCode cancels the countdown again if the request fails or the server
                // rejects it.
                startCountDown();
                getCode(phone);
                break;
            case R.id.weixin_login:
                // getPlatformInfo runs the platform authorization and delivers the profile to
                // umAuthListener, which then calls threeLogin.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.qq_login:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded so the UMeng share API can finish a WeChat or QQ
        // authorization, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts. After registration, the returned credentials are shown and logged
        // in with isRegister true. After a password reset, they are only prefilled, with a toast.
        // After phone binding, this screen closes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REGISTER_SUCCESS) {
                String username = data.getStringExtra("username");
                String password = data.getStringExtra("password");
                et_phone1.setText(username);
                et_pw.setText(password);
                login(username, password, true);
            } else if (requestCode == FIND_PW_SUCCESS) {
                ToastUtil.showShortToast(getString(R.string.common_txt15));
                String username = data.getStringExtra("username");
                String password = data.getStringExtra("password");
                et_phone1.setText(username);
                et_pw.setText(password);
            } else if (requestCode == BIND_PHONE_SUCCESS) {
                finish();
            }
        }
    }

    /**
     * Posts a password login (type 1, phone, password), tagged with this activity. An HTTP success
     * is parsed as BaseResponse<LoginEntity>: only code 200 counts as logged in, any other code
     * shows the server's message, and an unparseable body shows a parse error. The loading
     * indicator is hidden on every outcome.
     */
    private void login(String username, String password, final boolean isRegister) {
        showLoading();
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/login")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("type", 1)
                        .addParam("phone", username)
                        .addParam("password", password)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if (response == null) {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        } else {
                            Type type = new TypeToken<BaseResponse<LoginEntity>>() {
                            }.getType();
                            BaseResponse<LoginEntity> baseResp = GsonUtil.GsonToBean(response.body(), type);
                            if (baseResp != null) {
                                if (baseResp.getCode() == 200) {
                                    // Order matters here. The token is saved to SPUtils and
                                    // DataManager first and then read back from DataManager into a
                                    // header added to OkGo's common headers, so later requests
                                    // carry it. The user id is saved the same two ways.
                                    SPUtils.put("token_sp", baseResp.getData().getToken());
                                    DataManager.getInstance().setToken(baseResp.getData().getToken());
                                    //添加token到请求头
                                    HttpHeaders headers = new HttpHeaders();
                                    headers.put("token", DataManager.getInstance().getToken());
                                    OkGo.getInstance().addCommonHeaders(headers);
                                    SPUtils.put("userid", baseResp.getData().getId());
                                    DataManager.getInstance().setUserId(baseResp.getData().getId());
                                    // isRegister is true only for the automatic login after
                                    // RegisterActivity, which sends a new user to AddBabyActivity
                                    // instead of MainActivity. This screen finishes in both cases.
                                    if (isRegister) {
                                        startActivity(new Intent(LoginActivity.this, AddBabyActivity.class));
                                        finish();
                                    } else {
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                        finish();
                                    }
                                } else {
                                    ToastUtil.showNetToast(baseResp.getMsg());
                                }
                            } else {
                                ToastUtil.showShortToast(getString(R.string.parse_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures end here: the loading indicator is hidden and a
                        // generic failure toast is shown.
                        super.onError(response);
                        hideLoading();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }

    /**
     * Posts a third-party login with the platform type (1 or 2, as chosen in umAuthListener), the
     * platform uid and its token. name, gender and photoUrl are not sent; they only go to
     * BindPhoneActivity when the answer is not code 200. A code 200 stores the token and user id
     * as login does and always opens MainActivity.
     */
    private void threeLogin(final int type, final String type_uid, final String oauth_token, final String name, final String gender, final String photoUrl) {
        showLoading();
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album//threeLogin")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("type", type)
                        .addParam("type_uid", type_uid)
                        .addParam("oauth_token", oauth_token)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if (response == null) {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        } else {
                            Type theType = new TypeToken<BaseResponse<LoginEntity>>() {
                            }.getType();
                            BaseResponse<LoginEntity> baseResp = GsonUtil.GsonToBean(response.body(), theType);
                            if (baseResp != null) {
                                if (baseResp.getCode() == 200) {
                                    SPUtils.put("token_sp", baseResp.getData().getToken());
                                    DataManager.getInstance().setToken(baseResp.getData().getToken());
                                    //添加token到请求头
                                    HttpHeaders headers = new HttpHeaders();
                                    headers.put("token", DataManager.getInstance().getToken());
                                    OkGo.getInstance().addCommonHeaders(headers);
                                    SPUtils.put("userid", baseResp.getData().getId());
                                    DataManager.getInstance().setUserId(baseResp.getData().getId());
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                    finish();
                                } else {
                                    // Any non-200 code, not one specific value, leads to the
                                    // phone-binding screen, and the profile fields travel with it.
                                    BindPhoneActivity.bindPhone(LoginActivity.this, type, type_uid, oauth_token, name, gender, photoUrl);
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
     * Posts an SMS-code login with the same storage steps as login. Here the server's is_new flag,
     * not the caller, chooses the next screen.
     */
    private void smsLogin(String phone, String code) {
        showLoading();
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album//codeLogin")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("phone", phone)
                        .addParam("code", code)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if (response == null) {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        } else {
                            Type type = new TypeToken<BaseResponse<LoginEntity>>() {
                            }.getType();
                            BaseResponse<LoginEntity> baseResp = GsonUtil.GsonToBean(response.body(), type);
                            if (baseResp != null) {
                                if (baseResp.getCode() == 200) {
                                    SPUtils.put("token_sp", baseResp.getData().getToken());
                                    DataManager.getInstance().setToken(baseResp.getData().getToken());
                                    //添加token到请求头
                                    HttpHeaders headers = new HttpHeaders();
                                    headers.put("token", DataManager.getInstance().getToken());
                                    OkGo.getInstance().addCommonHeaders(headers);
                                    SPUtils.put("userid", baseResp.getData().getId());
                                    DataManager.getInstance().setUserId(baseResp.getData().getId());
                                    // is_new == 1 opens AddBabyActivity; any other value opens
                                    // MainActivity.
                                    if (baseResp.getData().getIs_new() == 1) {
                                        startActivity(new Intent(LoginActivity.this, AddBabyActivity.class));
                                        finish();
                                    } else {
                                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                        finish();
                                    }
                                } else {
                                    ToastUtil.showNetToast(baseResp.getMsg());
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

    @Override
    public int initLayout() {
        return R.layout.login_ui;
    }

    @Override
    public void initView() {
        // Any stored WeChat authorization is deleted each time the view is set up, so a later
        // WeChat tap starts a fresh authorization.
        if (UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        }
        // Four watchers keep the login button in step with the inputs. Each password-mode field
        // recomputes it from et_phone1 and et_pw, and each SMS-mode field from et_phone2 and
        // et_code. Only afterTextChanged does any work.
        et_phone1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(et_phone1.getText())
                        && !TextUtils.isEmpty(et_pw.getText())) {
                    login.setEnabled(true);
                } else {
                    login.setEnabled(false);
                }
            }
        });
        et_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(et_phone1.getText())
                        && !TextUtils.isEmpty(et_pw.getText())) {
                    login.setEnabled(true);
                } else {
                    login.setEnabled(false);
                }
            }
        });
        et_phone2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(et_phone2.getText())
                        && !TextUtils.isEmpty(et_code.getText())) {
                    login.setEnabled(true);
                } else {
                    login.setEnabled(false);
                }
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(et_phone2.getText())
                        && !TextUtils.isEmpty(et_code.getText())) {
                    login.setEnabled(true);
                } else {
                    login.setEnabled(false);
                }
            }
        });
    }

    /**
     * Requests an SMS code (type 2 with the phone). A response with code 200 does nothing more and
     * leaves the countdown running. A null or unparseable body, a non-200 code or a request error
     * stops the countdown through resetCountdown and shows a toast.
     */
    private void getCode(String phone) {
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/code")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("type", 2)
                        .addParam("phone", phone)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            ToastUtil.showShortToast(getString(R.string.register_txt11));
                            resetCountdown();
                        } else {
                            BaseResponse baseResp = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                            if (baseResp != null) {
                                if (baseResp.getCode() != 200) {
                                    ToastUtil.showNetToast(baseResp.getMsg());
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
     * Emits 0, 1, 2, … once per second, starting at once. take(count + 1) keeps 61 values, and map
     * turns them into 60, 59, … 0 for onNext to write into the button text. With count = 60, the
     * value 0 arrives after 60 seconds, and then onComplete re-enables the button and restores its
     * label.
     */
    private void startCountDown() {
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // For example, the fifth tick (aLong = 4) becomes 60 − 4 = 56.
                        return count - aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs when the chain is subscribed, before the first tick, so the button is
                    // already disabled when 60 is shown.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        //开始倒计时的时候设置为不可点击
                        getcode.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in the field so resetCountdown and onDestroy can stop the ticks.
                        // Disposing also prevents onComplete, which is why resetCountdown restores
                        // the button itself.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long num) {
                        // Ticks arrive on the main thread because of observeOn, so the button can
                        // be updated directly.
                        getcode.setText(String.format(getString(R.string.common_txt14), num));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown that is still running, so no later tick updates the button of a
        // destroyed activity.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 重置倒计时
     */
    private void resetCountdown() {
        // Acts only while a countdown is live. Disposing skips onComplete, so the button is
        // re-enabled and relabelled here. If the countdown has already finished, onComplete has
        // done this and nothing happens.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            getcode.setEnabled(true);
            getcode.setText(R.string.register_txt9);
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_login);
    }

    /**
     * Receives the profile from getPlatformInfo for WeChat or QQ; only onComplete moves on to
     * threeLogin.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i("第三方登录：", "onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null map is ignored without a message, and a missing uid shows an error. A missing
            // access_token is replaced with the literal "1", so threeLogin always gets a non-empty
            // token.
            if (data != null) {
                String type_uid = data.get("uid");
                String oauth_token = data.get("access_token");
                if (TextUtils.isEmpty(type_uid)) {
                    ToastUtil.showShortToast(getString(R.string.login_txt14));
                } else {
                    if (TextUtils.isEmpty(oauth_token)) {
                        oauth_token = "1";
                    }
                    // type 1 is sent for WeChat and 2 for QQ; any platform other than QQ is sent
                    // as 1.
                    int type = 1;
                    if (platform == SHARE_MEDIA.QQ) {
                        type = 2;
                    }
                    // Name, gender and icon URL are only needed if threeLogin falls through to
                    // phone binding.
                    String name = data.get("name"), gender = data.get("gender"), photoUrl = data.get("iconurl");
                    threeLogin(type, type_uid, oauth_token, name, gender, photoUrl);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // An authorization failure shows the same message as a missing uid, while onStart and
            // onCancel are only logged.
            ToastUtil.showShortToast(getString(R.string.login_txt14));
            Log.i("第三方登录：", "onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.i("第三方登录：", "onCancel");
        }
    };
}
