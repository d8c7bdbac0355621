/*
 * Shows the signed-in user's name and displayed id, plus a QR code that carries a family invite
 * code. initView fills in the user details from the DataManager cache; if nothing is cached, it
 * first fetches them from the server and caches them. Separately, a user whose group id is 0 only
 * sees a tip, while any other user triggers a request for an invite code for the group and its
 * baby name, which is then rendered as a QR image. Both requests are tagged with the activity and
 * show a loading indicator until their callback runs.
 */
package com.w.mengbao.ui.activity;

import android.graphics.Bitmap;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.InviteCodeEntity;
import com.w.mengbao.entity.UserInfo;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DensityUtil;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQrCodeActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.head_img)
    CircleImageView head_img;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.id)
    TextView id;
    @BindView(R.id.qr_code)
    ImageView qr_code;
    @BindView(R.id.tip)
    TextView tip;

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_my_qr);
    }

    @Override
    public int initLayout() {
        return R.layout.my_qrcode_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With no cached user, the page is filled only after getUserInfo stores the response,
        // because updateUserInfo reads the cached object without a null check.
        if(DataManager.getInstance().getUserInfo() == null){
            getUserInfo();
        }else{
            updateUserInfo();
        }
        // A group id of 0 is treated as having no group, so no invite code is requested and the QR
        // image stays empty.
        if(DataManager.getInstance().getMyGroupId() == 0){
            tip.setText(R.string.my_qrcode_text3);
        }else{
            getInviteCode();
        }
    }

    /**
     * Uses the nickname and falls back to the phone number when the nickname is null or empty; the
     * id text is DataManager's display form of the user id.
     */
    private void updateUserInfo(){
        UserInfo userInfo = DataManager.getInstance().getUserInfo();
        if(!TextUtils.isEmpty(userInfo.getNick_name())){
            name.setText(userInfo.getNick_name());
        }else{
            name.setText(userInfo.getPhone());
        }
        id.setText(DataManager.getInstance().getDisplayUid(userInfo.getId()));
    }

    private void showQrImg(String code){
        // The image is 280 dp square converted to pixels, for example 560 px at density 2, so it
        // keeps the same physical size across screens.
        int size = DensityUtil.dip2px(MyQrCodeActivity.this,280);
        JSONObject object = new JSONObject();
        try {
            // The payload is a JSON object whose invite_code value is the server code followed by
            // the character 1. A JSONException is only printed, which leaves the object without
            // that key.
            object.put("invite_code", code+"1");
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The last argument is null, so no logo bitmap is passed to the generator.
        Bitmap bitmap = CodeUtils.createImage(object.toString(),size,size,null);
        qr_code.setImageBitmap(bitmap);
    }

    /**
     * On success with code 200 and non-null data, the user is cached and the page refreshed. A
     * non-200 result shows the server's message, an unparsable body shows a parse-error toast, and
     * a network error shows a generic toast. A null response only hides the loader.
     */
    private void getUserInfo(){
        showLoading();
        OkGo.<String>post("https://api.kidsalbum.example/app/v1/baby_album/getUserInfo")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if(response != null){
                            // The TypeToken keeps the generic parameter, so Gson builds a
                            // BaseResponse with a UserInfo payload rather than a raw map.
                            Type type = new TypeToken<BaseResponse<UserInfo>>(){}.getType();
                            BaseResponse<UserInfo> result = GsonUtil.GsonToBean(response.body(),type);
                            if(result != null && result.getCode() == 200){
                                UserInfo userInfo = result.getData();
                                if(userInfo != null){
                                    DataManager.getInstance().setUserInfo(userInfo);
                                    updateUserInfo();
                                }
                            }else if(result != null){
                                ToastUtil.showNetToast(result.getMsg());
                            }else{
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
     * Sends the current group id and the baby's name as the request body. Only a code-200 result
     * with data produces a QR image; every other outcome, including a null response or null data,
     * ends in a toast.
     */
    private void getInviteCode(){
        showLoading();
        OkGo.<String>post("https://api.kidsalbum.example/app/v1/baby_album/inviteFamily")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("gId",DataManager.getInstance().getMyGroupId())
                        .addParam("bName",DataManager.getInstance().getMyBaby().getbName())
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if(response != null){
                            Type type = new TypeToken<BaseResponse<InviteCodeEntity>>(){}.getType();
                            BaseResponse<InviteCodeEntity> result = GsonUtil.GsonToBean(response.body(),type);
                            if(result != null){
                                if(result.getCode() == 200){
                                    InviteCodeEntity entity = result.getData();
                                    if(entity != null){
                                        showQrImg(entity.getInvite_code());
                                    }else{
                                        ToastUtil.showShortToast(getString(R.string.parse_error));
                                    }
                                }else{
                                    ToastUtil.showNetToast(result.getMsg());
                                }
                            }else{
                                ToastUtil.showShortToast(getString(R.string.parse_error));
                            }
                        }else{
                            ToastUtil.showShortToast(getString(R.string.parse_error));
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
}
