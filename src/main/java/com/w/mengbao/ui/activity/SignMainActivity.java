/*
 * Shows the daily sign-in screen for the user and a paired relative. It loads relation names,
 * streak counts and both sign states from AppData, picks an avatar for each relation, and draws
 * one of four combined states. Tapping the sign button posts to the server. On a 200 reply the
 * user is marked signed, the streak may grow, and the server's message is queued as a toast
 * through mHandler. Other buttons open the calendar, detail, rules or reminder screens, and the
 * time the reminder screen returns comes back through onActivityResult and is shown by the same
 * handler.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.comment.AppData;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.ui.widget.StateButton;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SignMainActivity extends BaseActivity {
    /**
     * self_number and pair_number index both names and heads. When a relation is not found, each
     * keeps its earlier value, 0 on first load, so the first avatar is used.
     */
    private int self_number = 0;
    private int pair_number;
    private String self_relation;
    private String pair_relation;
    private int continuity_day;
    private int check_in_days;

    /**
     * names and heads are parallel arrays: the position of a relation in names picks the drawable
     * at the same position in heads, so both must keep the same order and length.
     */
    private String[] names = {"爸爸", "妈妈", "爷爷","奶奶", "外公", "外婆"};
    private Integer[] heads = { R.drawable.baba, R.drawable.mama, R.drawable.yeye, R.drawable.nainai,  R.drawable.waigong, R.drawable.waipo};

    @BindView(R.id.dady_head) ImageView dady_img;
    @BindView(R.id.sign_dady_text) TextView dady_tv;
    @BindView(R.id.sign_state) ImageView sign_state;
    @BindView(R.id.mamy_head) ImageView mamy_img;
    @BindView(R.id.sign_mamy_text) TextView mamy_tv;
    @BindView(R.id.sign_time) TextView sign_time_tv;
    @BindView(R.id.sign_time_hint) TextView sign_time_hint_tv;
    @BindView(R.id.mamy_singed_daka) StateButton mamy_singed_daka;
    @BindView(R.id.sign_things) TextView singed_tv;
    @BindView(R.id.dady_singed_flag) ImageView self_sign_img;
    @BindView(R.id.mamy_singed_flag) ImageView pair_sign_img;

    private String time;
    /**
     * Today's state for the user and the pair. updateSignState reads only these two values to
     * choose what to draw.
     */
    private boolean self_is_sign_in = false;
    private boolean is_sign_in = false;
    private boolean flag = true;
    /**
     * Message codes for mHandler: SIGN_IN shows mymsg, SIGN_IN_FAILED shows a fixed failure toast,
     * and CHANGE_TIME shows the reminder time.
     */
    private static final int SIGN_IN = 1;
    private static final int SIGN_IN_FAILED = 2;
    private static final int CHANGE_TIME = 3;
    /**
     * parseSignIn writes this just before sending SIGN_IN, so the handler shows the message from
     * the latest reply.
     */
    private String mymsg;

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_sign_ui);
    }

    @Override
    public void initView() {
        // initData must run first, because the summary text and both avatar indices below depend
        // on what it loads.
        initData();
        // The text is built as part1 + streak + part2 + remaining + part3, where remaining is
        // check_in_days minus continuity_day. With 3 consecutive days of a 7-day target it shows 3
        // and 4.
        singed_tv.setText(getString(R.string.sign_things1)+continuity_day+getString(R.string.sign_things2)+(check_in_days-continuity_day)+getString(R.string.sign_things3));
        // Both indices come from loops bounded by names.length, which matches heads.length.
        dady_img.setBackgroundResource(heads[self_number]);
        mamy_img.setBackgroundResource(heads[pair_number]);
        updateSignState();
    }

    private void updateSignState() {
       // Once the user has signed, the button is disabled so signIn cannot start again from it.
       if(self_is_sign_in){
           mamy_singed_daka.setEnabled(false);
           mamy_singed_daka.setText(R.string.sign_aldaka);
       }else{
           mamy_singed_daka.setEnabled(true);
           mamy_singed_daka.setText(R.string.sign_daka);
       }
        // The four branches cover every combination: both signed, only self, only pair, and
        // neither. Each sets the center icon, both flags, and both labels, which append a signed
        // or not-signed text to the relation name.
        if(self_is_sign_in && is_sign_in){
            sign_state.setImageResource(R.drawable.sign_all_icon);
            self_sign_img.setBackgroundResource(R.drawable.is_signed);
            pair_sign_img.setBackgroundResource(R.drawable.is_signed);
            dady_tv.setText(self_relation+"已打卡");
           mamy_tv.setText(pair_relation+"已打卡");
        }else if(self_is_sign_in && !is_sign_in){
            sign_state.setImageResource(R.drawable.sign_main_left_aixin);
            self_sign_img.setBackgroundResource(R.drawable.is_signed);
            pair_sign_img.setBackgroundResource(R.drawable.unsigned);
            dady_tv.setText(self_relation+"已打卡");
            mamy_tv.setText(pair_relation+"未打卡");
        }else if(!self_is_sign_in && is_sign_in){
            sign_state.setImageResource(R.drawable.sign_main_right_aixin);
            self_sign_img.setBackgroundResource(R.drawable.unsigned);
            pair_sign_img.setBackgroundResource(R.drawable.is_signed);
            dady_tv.setText(self_relation+"未打卡");
            mamy_tv.setText(pair_relation+"已打卡");
        }else{
            sign_state.setImageResource(R.drawable.sign_none_icon);
            self_sign_img.setBackgroundResource(R.drawable.unsigned);
            pair_sign_img.setBackgroundResource(R.drawable.unsigned);
            dady_tv.setText(self_relation+"未打卡");
            mamy_tv.setText(pair_relation+"未打卡");
        }
    }

    private void initData() {
        self_relation = AppData.getSelfrelation(SignMainActivity.this);
        pair_relation = AppData.getPairrelation(SignMainActivity.this);
        continuity_day = AppData.getContinuityday(SignMainActivity.this);
        check_in_days = AppData.getCheckindays(SignMainActivity.this);
        self_is_sign_in = AppData.getSelfsigned(SignMainActivity.this);
        is_sign_in = AppData.getPairsigned(SignMainActivity.this);
        // A relation missing from AppData falls back to the intent extra. If that is empty too, no
        // entry in names matches it.
        if (TextUtils.isEmpty(self_relation)) {
            self_relation = getIntent().getStringExtra("selfRelation");
        }
        if (TextUtils.isEmpty(pair_relation)) {
            pair_relation = getIntent().getStringExtra("pairRelation");
        }
        // The first match wins and stops the loop. equals on a null relation returns false, so the
        // index keeps its earlier value.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(self_relation)) {
                self_number = i;
                break;
            }
        }
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(pair_relation)) {
                pair_number = i;
                break;
            }
        }
    }

    /**
     * Every id listed here must exist in the layout. The binding wires each one to this method,
     * and the switch tells them apart by id.
     */
    @OnClick({R.id.page_back, R.id.mamy_singed_daka, R.id.top_right, R.id.sign_tixing_setting, R.id.action_rule, R.id.sign_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_back:
                finish();
                break;
            case R.id.mamy_singed_daka:
                signIn();
                break;
            case R.id.top_right:
                startActivity(new Intent(SignMainActivity.this, SignCalendarActivity.class));
                break;
            case R.id.sign_tixing_setting:
                goSignTixingActivity();
                break;
            case R.id.action_rule:
                WebViewActivity.openWeb(SignMainActivity.this, getString(R.string.sign_roll),"https://www.babyapp.example/m/app/my/signIn/index.html");
                break;
            case R.id.sign_detail:
                startActivity(new Intent(SignMainActivity.this, SingDetailActivity.class));
                break;
        }
    }

    private void goSignTixingActivity() {
        // onActivityResult matches request code 10010 to pick up the chosen reminder time.
        startActivityForResult(new Intent(SignMainActivity.this, SignTixingActivity.class), 10010);
    }

    private void signIn() {
        showLoading();
        String url = "https://api.babyapp.example/babyapp/v1/baby_album//signIn";
        OkGo.<String>post(url)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // hideLoading is the first step of both callbacks, so the indicator closes
                        // whatever the reply is.
                        hideLoading();
                        if (response != null) {
                            // The body is first parsed into BaseResponse only to check its code. A
                            // body that does not parse yields null and a parse-error toast.
                            BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(),BaseResponse.class);
                            if(baseResponse != null){
                                if(baseResponse.getCode() == 200){
                                    String json = response.body();
                                    // parseSignIn parses the same body again and only queues its
                                    // toast on the handler, so the state updates below run before
                                    // the toast appears.
                                    parseSignIn(json);
                                    // With the user now signed, the streak grows by one only if
                                    // the pair had already signed, and the days left drop by one
                                    // with it. For example, 5 of 21 becomes 6 with 15 left. Both
                                    // are written to AppData for the screens opened from here.
                                    self_is_sign_in = true;
                                    AppData.setSelfsigned(SignMainActivity.this,self_is_sign_in);
                                    if(self_is_sign_in && is_sign_in){
                                        continuity_day = continuity_day+1;
                                        AppData.setContinuityday(SignMainActivity.this,continuity_day);
                                        singed_tv.setText(getString(R.string.sign_things1)+continuity_day+getString(R.string.sign_things2)+(check_in_days-continuity_day)+ getString(R.string.sign_things3));
                                    }
                                    // Redraws from the new state, which also disables the sign
                                    // button.
                                    updateSignState();
                                }else{
                                    // For a non-200 code the server's message is shown, and the
                                    // sign state and AppData stay unchanged.
                                    ToastUtil.showNetToast(baseResponse.getMsg());
                                }
                            }else{
                                ToastUtil.showShortToast(getString(R.string.parse_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        // A failed request leaves the sign state untouched and shows only a
                        // generic error toast.
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }

    /***
     * 解析打卡结果的数据
     */
    private void parseSignIn(String json) {
        if (json == null) {
            return;
        }
        try {
            // getInt throws JSONException when "code" is missing or not numeric. That case and
            // malformed JSON are caught and printed, so no toast is queued for them.
            JSONObject reader = new JSONObject(json);
            int code = reader.getInt("code");
            System.out.println("code---------------"+code);
            if (code == 200) {
                // getString throws if "msg" is absent, and then SIGN_IN is not sent.
                mymsg = reader.getString("msg");
                mHandler.sendEmptyMessage(SIGN_IN);
            } else {
                mHandler.sendEmptyMessage(SIGN_IN_FAILED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void hint(String msg) {
        ToastUtil.showShortToast(msg);
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * delivers to the main looper and each case can touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SIGN_IN:
                    hint(mymsg);
                    break;
                case SIGN_IN_FAILED:
                    ToastUtil.showLongToast(SignMainActivity.this.getString(R.string.sign_in_failed));
                    break;
                case CHANGE_TIME:
                    // time arrives as the reminder screen built it, without zero padding, so 9:05
                    // shows as 9:5.
                    sign_time_tv.setText(getString(R.string.everyday)+time+ getString(R.string.hint));
                    // The switch state is read from AppData, which the reminder screen writes on
                    // every toggle.
                    flag = AppData.getTime(SignMainActivity.this);
                    System.out.println("flag==========="+flag);
                    if(flag){
                        sign_time_hint_tv.setText(getString(R.string.sign_open));
                    }else {
                        sign_time_hint_tv.setText(getString(R.string.sign_close));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the reminder screen is left through its back button, which finishes
        // without a result, so only a save updates the shown time.
        if (requestCode == 10010 && data != null) {
            time = data.getStringExtra("time");
            mHandler.sendEmptyMessage(CHANGE_TIME);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.sign_main_ui;
    }
}
