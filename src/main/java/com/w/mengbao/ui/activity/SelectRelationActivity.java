/*
 * Lets the user choose how they are related to a baby, either from six preset options or as typed
 * text, and submits that choice with an invite code from the intent. The option clicks and the
 * text watcher both set relation, and updateSelect keeps the highlight and the sure button in
 * step. Pressing sure posts the code and relation. On a 200 response the screen returns RESULT_OK
 * to the activity that started it through selectRelation.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class SelectRelationActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.mother)
    TextView mother;

    @BindView(R.id.father)
    TextView father;

    @BindView(R.id.yeye)
    TextView yeye;

    @BindView(R.id.nainai)
    TextView nainai;

    @BindView(R.id.waigong)
    TextView waigong;

    @BindView(R.id.waipo)
    TextView waipo;

    @BindView(R.id.layout1)
    LinearLayout layout1;

    @BindView(R.id.layout2)
    LinearLayout layout2;

    @BindView(R.id.diy)
    TextView diy;

    @BindView(R.id.et_diy)
    EditText et_diy;

    @BindView(R.id.sure)
    StateButton sure;

    /**
     * -1 before initView, -2 once initView has styled every option, -3 after custom text is
     * cleared, and 0..5 for a chosen option. updateSelect does nothing when asked for the value
     * already held.
     */
    private int currentIndex = -1;

    /**
     * The slot order must match the indexes that onClick passes to updateSelect: mother 0 through
     * waipo 5.
     */
    private TextView[] options = new TextView[6];
    private String code;
    /**
     * The value sent to the server. Option clicks and custom text both set it, and clearing the
     * text resets it to null.
     */
    private String relation;

    @Override
    public void initView() {
        // The invite code sent with the relation in checkCode.
        code = getIntent().getStringExtra("code");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_diy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or blank text restores the six options, clears relation, disables sure and
                // deselects all. -3 differs from the initial -2 and from any option index, so the
                // early return in updateSelect does not skip the reset.
                if (TextUtils.isEmpty(s.toString().trim())){
                    layout1.setVisibility(View.VISIBLE);
                    layout2.setVisibility(View.VISIBLE);
                    diy.setVisibility(View.GONE);
                    diy.setText("");
                    relation = null;
                    sure.setEnabled(false);
                    updateSelect(-3);
                } else {
                    // Only ordinary spaces are stripped, so " a b " becomes "ab". The option rows
                    // are hidden while custom text is shown, but currentIndex is left unchanged.
                    sure.setEnabled(true);
                    relation = s.toString().trim().replaceAll(" ", "");
                    layout1.setVisibility(View.GONE);
                    layout2.setVisibility(View.GONE);
                    diy.setVisibility(View.VISIBLE);
                    diy.setText(relation);
                }
            }
        });

        // Filled before updateSelect(-2), because updateSelect styles every entry. -2 differs from
        // the starting -1, so all six are styled as unselected.
        options[0] = mother;
        options[1] = father;
        options[2] = yeye;
        options[3] = nainai;
        options[4] = waigong;
        options[5] = waipo;
        updateSelect(-2);
    }

    @Override
    public int initLayout() {
        return R.layout.select_relation_ui;
    }

    @OnClick({R.id.mother,R.id.father,R.id.yeye,R.id.nainai,R.id.waigong,R.id.waipo,R.id.sure})
    public void onClick(View view){
       switch (view.getId()) {
           case R.id.mother:
               // Each option highlights itself first, then sets relation from its string resource.
               updateSelect(0);
               relation = getString(R.string.family_txt10);
               break;
           case R.id.father:
               updateSelect(1);
               relation = getString(R.string.family_txt9);
               break;
           case R.id.yeye:
               updateSelect(2);
               relation = getString(R.string.family_txt11);
               break;
           case R.id.nainai:
               updateSelect(3);
               relation = getString(R.string.family_txt12);
               break;
           case R.id.waigong:
               updateSelect(4);
               relation = getString(R.string.family_txt13);
               break;
           case R.id.waipo:
               updateSelect(5);
               relation = getString(R.string.family_txt14);
               break;
           case R.id.sure:
               // Sends whatever relation currently holds, from an option or from the custom text.
               checkCode();
               break;
       }
    }

    private void updateSelect(int currentIndex){
        // Skips restyling when the index has not changed, which is why callers pass distinct
        // negative values to force a reset.
        if (this.currentIndex == currentIndex){
            return;
        }
        this.currentIndex = currentIndex;
        for (int j = 0; j < 6; j++){
            if (j == currentIndex){
                options[j].setTextColor(getResources().getColor(R.color.colorPrimary));
                options[j].setBackgroundResource(R.drawable.relation_selected_bg);
            } else {
                options[j].setTextColor(getResources().getColor(R.color.normal_txtcolor66));
                options[j].setBackgroundResource(R.drawable.relation_unselected_bg);
            }
        }
        // Only a real option enables sure. Negative values never disable it, so afterTextChanged
        // does that itself.
        if ((currentIndex >= 0) && (currentIndex < 6)){
            sure.setEnabled(true);
        }

    }

    private void checkCode(){
        // The loading indicator is hidden on both the success and error paths.
        showLoading();
        OkGo.<String>post("https://api.photoapp.example/photoapp/v1/baby_album/relationFamily")
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("invite_code",code)
                        .addParam("relation",relation)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if(response != null){
                            // A missing response or unparseable body shows parse_error. A parsed
                            // non-200 code shows the server's message, or AppUtils.getErrorString
                            // for that code when the message is empty.
                            BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(),BaseResponse.class);
                            if(baseResponse != null){
                                if(baseResponse.getCode()== 200){//success
                                    ToastUtil.showShortToast(getString(R.string.common_txt22));
                                    // RESULT_OK is set before finish so the starting activity
                                    // receives it with request code CorrelationBabyActivity.CHECK.
                                    setResult(RESULT_OK);
                                    SelectRelationActivity.this.finish();
                                }else{
                                    if(!TextUtils.isEmpty(baseResponse.getMsg())){
                                        ToastUtil.showShortToast(baseResponse.getMsg());
                                    } else
                                        ToastUtil.showShortToast(AppUtils.getErrorString(SelectRelationActivity.this,baseResponse.getCode()));
                                }
                            } else {
                                ToastUtil.showShortToast(getString(R.string.parse_error));
                            }
                        } else {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        hideLoading();
                        super.onError(response);
                        // Errors only show a toast and keep the screen open, so the user can press
                        // sure again.
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }

    public static void selectRelation(Activity activity,String code){
        // Started for result, so the caller must handle CorrelationBabyActivity.CHECK to learn
        // that the relation was saved.
        Intent intent = new Intent(activity,SelectRelationActivity.class);
        intent.putExtra("code",code);
        activity.startActivityForResult(intent,CorrelationBabyActivity.CHECK);
    }

}
