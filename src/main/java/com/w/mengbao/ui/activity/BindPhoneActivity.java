/*
 * Completes a third-party sign-in by binding a phone number. The screen receives the platform
 * type, uid, token, nickname, gender and avatar, lets the user request an SMS code with a
 * 60-second countdown, and submits the phone and code. After a successful bind, the token and user
 * id are stored in SPUtils and DataManager and the token is added as a common OkGo header.
 * editUserInfo then sends the profile and opens AddBabyActivity for a new account or MainActivity
 * otherwise. The countdown's Disposable is shared by startCountDown, resetCountdown and onDestroy.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.rengwuxian.materialedittext.MaterialEditText;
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
import java.util.concurrent.TimeUnit;

public class BindPhoneActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    MaterialEditText et_phone;
    @BindView(R.id.et_code)
    MaterialEditText et_code;
    @BindView(R.id.sure)
    StateButton register;
    @BindView(R.id.getcode)
    RoundTextView getcode;

    /**
     * Platform type from the intent, defaulting to 1 and sent as "type" in the bind request.
     */
    private int type;
    /**
     * Third-party account data from the intent. After binding, name, gender and iconurl may be
     * replaced by the server profile before editUserInfo sends them.
     */
    private String uid, access_token, name, gender, iconurl;
    /**
     * Countdown length in seconds; startCountDown emits count + 1 values, from count down to 0.
     */
    private int count = 60;

    /**
     * Subscription of the running countdown; it is null until the first code request.
     */
    private Disposable disposable;

    @OnClick({R.id.getcode, R.id.sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getcode:
                // Checks run in order: empty, then mobile format, then connectivity. Each failure
                // shows its error and returns before any request or countdown starts.
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    et_phone.setError(getString(R.string.register_txt4));
                    return;
                }
                if (!AccountValidatorUtil.isMobile(phone)) {
                    et_phone.setError(getString(R.string.register_txt10));
                    return;
                }
                if (!NetUtils.isNetworkAvailable(BindPhoneActivity.this)) {
                    ToastUtil.showShortToast(getString(R.string.net_error));
                    return;
                }
                // The countdown starts before the reply arrives, so getCode's failure paths call
                // resetCountdown to re-enable the button.
                startCountDown();
                getCode(phone);
                break;
            case R.id.sure:
                // Reuses the phone variable declared in the getcode case, because both cases share
                // one switch scope.
                phone = et_phone.getText().toString();
                String code = et_code.getText().toString();
                // The loading shown here is hidden either by a failure path in bindPhone or by
                // editUserInfo.
                showLoading();
                bindPhone(phone, code);

                break;
        }

    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 1);
        uid = getIntent().getStringExtra("uid");
        access_token = getIntent().getStringExtra("access_token");
        name = getIntent().getStringExtra("name");
        gender = getIntent().getStringExtra("gender");
        iconurl = getIntent().getStringExtra("iconurl");
        // Without a third-party uid there is nothing to bind, so the screen closes before any
        // listener is set.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }
        // Maps the platform's gender text to the server code. "男" becomes "1", and any other
        // value, null included, becomes "2".
        gender = "男".equals(gender) ? "1" : "2";

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both fields use this activity as their watcher, so an edit in either one reruns
        // checkFinish through afterTextChanged.
        et_phone.addTextChangedListener(this);
        et_code.addTextChangedListener(this);

    }


    /**
     * Enables the submit button only while the phone and code fields both hold text.
     */
    private void checkFinish() {
        if (TextUtils.isEmpty(et_phone.getText()) || TextUtils.isEmpty(et_code.getText())) {
            register.setEnabled(false);
        } else {
            register.setEnabled(true);
        }
    }


    private void getCode(String phone) {
        // Requests an SMS code of type 4 for the given phone. The request is tagged with this
        // activity so OkGo can cancel it by tag.
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/code")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("type", 4)
                        .addParam("phone", phone)
                        .create())
                ).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null response, an unparsable body or any code other than 200 stops the
                // countdown so the user can ask again. A 200 reply leaves the countdown running.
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

    private void bindPhone(String phone, String code) {
        // Sends the phone, code and third-party account fields in one request. A 200 reply carries
        // a LoginEntity with the session token and user id.
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album//bindThreeAccount")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("phone", phone)
                        .addParam("code", code)
                        .addParam("type", type)
                        .addParam("type_uid", uid)
                        .addParam("oauth_token", access_token)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            hideLoading();
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        } else {
                            // The TypeToken keeps the generic LoginEntity argument, so Gson can
                            // fill getData() with a typed object.
                            Type type = new TypeToken<BaseResponse<LoginEntity>>() {
                            }.getType();
                            BaseResponse<LoginEntity> loginEntity = GsonUtil.GsonToBean(response.body(), type);
                            if (loginEntity != null) {
                                if (loginEntity.getCode() == 200) {
                                    //token存入SP
                                    SPUtils.put("token_sp", loginEntity.getData().getToken());
                                    //设置token到全局变量
                                    DataManager.getInstance().setToken(loginEntity.getData().getToken());
                                    //设置请求头
                                    HttpHeaders headers = new HttpHeaders();
                                    // As a common header, the token rides on later OkGo requests,
                                    // including the editUserInfo call just below.
                                    headers.put("token", DataManager.getInstance().getToken());
                                    OkGo.getInstance().addCommonHeaders(headers);
                                    //设置userid
                                    SPUtils.put("userid", loginEntity.getData().getId());
                                    DataManager.getInstance().setUserId(loginEntity.getData().getId());
                                    String nick_name = loginEntity.getData().getNick_name();
                                    String sex = loginEntity.getData().getSex();
                                    String head_url = loginEntity.getData().getHead_url();
                                    // A server profile value replaces the third-party one only
                                    // when it is non-empty. For example, an empty nick_name keeps
                                    // the platform nickname in name.
                                    if (!TextUtils.isEmpty(nick_name)) {
                                        name = nick_name;
                                    }
                                    if (!TextUtils.isEmpty(sex)) {
                                        gender = sex;
                                    }
                                    if (!TextUtils.isEmpty(head_url)) {
                                        iconurl = head_url;
                                    }

                                    // getIs_new() == 1 marks a newly created account, which
                                    // editUserInfo routes to AddBabyActivity instead of
                                    // MainActivity.
                                    editUserInfo(loginEntity.getData().getIs_new() == 1);

                                } else {
                                    // The loading is hidden here because editUserInfo, which
                                    // normally hides it, is not reached.
                                    hideLoading();
                                    ToastUtil.showNetToast(loginEntity.getMsg());
                                }
                            } else {
                                hideLoading();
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

    private void editUserInfo(boolean isNew) {
        // Sends the nickname, avatar and gender with desc, address and birthday as null. It relies
        // on the token header set in bindPhone.
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/editUserInfo")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("nick_name", name)
                        .addParam("head_url", iconurl)
                        .addParam("desc", null)
                        .addParam("sex", gender)
                        .addParam("address", null)
                        .addParam("birthday", null)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                        if (baseResponse == null) {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                            return;
                        }
                        if (baseResponse.getCode() == 200) {
                            // Both branches return RESULT_OK to the caller, which started this
                            // screen with LoginActivity.BIND_PHONE_SUCCESS. They differ only in
                            // the next screen.
                            if (isNew) {
                                startActivity(new Intent(BindPhoneActivity.this, AddBabyActivity.class));
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
                                setResult(RESULT_OK);
                                finish();
                            }

                        } else {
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


    @Override
    public int initLayout() {
        return R.layout.bind_phone_ui;
    }


    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // interval(0, 1, SECONDS) emits 0, 1, 2, … starting at once. With count 60, take(count +
        // 1) keeps 61 values and map turns them into 60, 59, … 0, so the label counts down over 60
        // seconds.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1).map(new Function<Long, Long>() {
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
                        // Disables the code button as soon as the subscription starts, before the
                        // first tick arrives.
                        getcode.setEnabled(false);
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so resetCountdown and onDestroy can stop the timer.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        getcode.setText(String.format(getString(R.string.common_txt14), value));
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
     * 发生错误重置倒计时
     */
    private void resetCountdown() {
        // Disposing stops further ticks and skips onComplete, so the button is re-enabled and
        // relabelled here.
        if (disposable != null && !disposable.isDisposed()) {
            //如果已经发射了，则停止
            disposable.dispose();
            getcode.setEnabled(true);
            getcode.setText(R.string.register_txt9);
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick touches the button after the activity is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 启动绑定电话页面
     *
     * @param activity     启动的activity
     * @param type         平台类型
     * @param uid          第三方账号的uid
     * @param access_token 第3方账号的令牌
     * @param name         第3方的昵称
     * @param gender       第3方的性别
     * @param iconUrl      第3方的头像地址
     */
    public static void bindPhone(Activity activity, int type, String uid, String access_token, String name, String gender, String iconUrl) {
        // These keys must match the ones initView reads; a null or empty uid makes the screen
        // close at once.
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        intent.putExtra("access_token", access_token);
        intent.putExtra("name", name);
        intent.putExtra("gender", gender);
        intent.putExtra("iconurl", iconUrl);
        activity.startActivityForResult(intent, LoginActivity.BIND_PHONE_SUCCESS);
    }
}
