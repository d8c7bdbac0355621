/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, signature and birthday.
 * initView fills the rows from the UserInfo held by DataManager, and onClick opens a popup, a date
 * picker or another activity depending on the row tapped. Nickname and signature come back through
 * onActivityResult and only change the text shown. Sex, birthday and avatar go through
 * editUserInfo, which posts the whole profile with the one changed field swapped in. When the
 * reply has code 200, it updates both DataManager and the screen. For an avatar, the picked image
 * is first uploaded to OSS under a random object name, and that name becomes the new head_url.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OssManager;
import com.alibaba.sdk.android.oss.OssUploadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.UserInfo;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.widget.BottomPopupOption;
import com.w.mengbao.ui.widget.CustomDatePicker;
import com.w.mengbao.utils.AppManager;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.OssFileLoader;
import com.w.mengbao.utils.TextUtil;
import com.w.mengbao.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class UserInfoActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult; they must stay
     * different from each other and from 102.
     */
    public static final int CHANGE_NICK = 100;
    public static final int CHANGE_SIGN = 101;

    private static final int PICTRUE_SELECT_RESULT = 102; // 选择图片后的返回RequestCode
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.head_img)
    CircleImageView head_img;
    @BindView(R.id.nick_lable)
    TextView nick_lable;
    @BindView(R.id.nick)
    TextView nick;
    @BindView(R.id.sex_lable)
    TextView sex_lable;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.sign_lable)
    TextView sign_lable;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.birthday_lable)
    TextView birthday_lable;
    @BindView(R.id.birthday)
    TextView birthday;
    private BottomPopupOption bottomPopupOption; // 选择拍照或从图库中选择
    /**
     * Built on the first tap of the sex row and reused after that, like the other two pickers.
     */
    private BottomPopupOption sexSelect;
    /**
     * Its date range is fixed when it is built, so the latest birthday allowed is the day the
     * picker was first opened.
     */
    private CustomDatePicker customDatePicker;
    /**
     * Local path of the last picked image. After the server accepts the new head_url, the avatar
     * is shown from this file.
     */
    private String headImgUrl;

    @Override
    public int initLayout() {
        return R.layout.user_info_ui;
    }

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_userinfo);
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The four labels all go through TextUtil.justifyString with the same width of 4, so they
        // are formatted alike.
        nick_lable.setText(TextUtil.justifyString(getString(R.string.mine_txt12), 4));
        sex_lable.setText(TextUtil.justifyString(getString(R.string.mine_txt13), 4));
        sign_lable.setText(TextUtil.justifyString(getString(R.string.mine_txt14), 4));
        birthday_lable.setText(TextUtil.justifyString(getString(R.string.mine_txt15), 4));

        UserInfo userInfo = DataManager.getInstance().getUserInfo();
        if (null != userInfo) {
            nick.setText(userInfo.getNick_name());
            // A sex of "1" shows 男 and any other non-null value shows 女; when the value is null,
            // the text stays as the layout set it.
            if (userInfo.getSex() != null) {
                if ("1".equals(userInfo.getSex())) {
                    sex.setText("男");
                } else {
                    sex.setText("女");
                }
            }

            sign.setText(userInfo.getDesc());
            birthday.setText(userInfo.getBirthday());

            OssFileLoader.getInstance().loadUserAvatar(head_img,userInfo.getHead_url());
        }

    }

    @OnClick({R.id.head_img, R.id.nick_layout, R.id.sign_layout, R.id.birthday_layout, R.id.sex_layout,R.id.exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_img://选择头像=》已包含上传头像至阿里云并更新服务器地址操作
                showPicturePop();
                break;
            case R.id.nick_layout://更改昵称
                Intent intent1 = new Intent(this, ChangeUserNickActivity.class);
                // The current nickname is passed on so the edit screen can start from it; the new
                // value returns under CHANGE_NICK.
                intent1.putExtra("nick", nick.getText().toString());
                startActivityForResult(intent1, CHANGE_NICK);
                break;
            case R.id.sex_layout://更改性别
                // Position 0 sends sex code "1" and position 1 sends "2", matching how initView
                // and editUserInfo turn codes into text.
                if (null == sexSelect) {
                    sexSelect = new BottomPopupOption(this);
                    sexSelect.setItemText("男", "女");
                    sexSelect.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            sexSelect.dismiss();
                            if (position == 0) {
                                // The loading indicator shown here is hidden by the success or
                                // error callback of editUserInfo.
                                showLoading();
                                editUserInfo("1", null, null);
                            } else if (position == 1) {
                                showLoading();
                                editUserInfo("2", null, null);
                            }
                        }
                    });
                }
                sexSelect.showPopupWindow();
                break;
            case R.id.sign_layout://更改个性签名
                Intent intent2 = new Intent(this, ChangeUserSignActivity.class);
                intent2.putExtra("sign", sign.getText().toString());
                startActivityForResult(intent2, CHANGE_SIGN);
                break;
            case R.id.birthday_layout://更改生日
                // The birthday is shown as yyyy-MM-dd, but the picker wants "yyyy-MM-dd HH:mm". So
                // "2015-06-01" becomes "2015-06-01 00:00", and an empty field starts at the
                // current time.
                String birthdayDateTime = birthday.getText().toString();
                if (TextUtils.isEmpty(birthdayDateTime)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    Date date = new Date();
                    birthdayDateTime = sdf.format(date);
                }else{
                    birthdayDateTime = birthdayDateTime+" 00:00";
                }
                showDatePicker(birthdayDateTime);
                break;
            case R.id.exit:
                // Logging out clears the stored data and opens the login screen. It also finishes
                // MainActivity through AppManager, so going back does not reach the old session.
                DataManager.getInstance().clearData();
                finish();
                startActivity(new Intent(this, LoginActivity.class));
                AppManager.getAppManager().finishActivity(MainActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker or edit screen, change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHANGE_NICK) {
                // Only the text changes here; the new nickname is not sent to the server or
                // written into DataManager by this activity.
                String inputText = data.getStringExtra("nick");
                nick.setText(inputText);
            } else if (requestCode == CHANGE_SIGN) {
                String inputText = data.getStringExtra("sign");
                sign.setText(inputText);
            }else if(requestCode == PICTRUE_SELECT_RESULT){
                // The picker runs in single selection mode, so the first entry is the image the
                // user chose, and getPath gives its local path.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                //获取到了头像路径，先上传到阿里云，再更新服务器上头像地址，然后更新本地头像地址
                headImgUrl = selectList.get(0).getPath();

                // A fresh UUID string is used as the object name, so every upload makes a new
                // object and a new head_url value.
                final String objectid = UUID.randomUUID()+"";
                showLoading();
                OssManager.getInstance().getOssService().asyncPutImage(objectid, headImgUrl, new OssUploadProgressListener() {
                    @Override
                    public void finish(final boolean success) {
                        // runOnUiThread makes the view changes and the request below run on the
                        // main thread, whichever thread finish is called from.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    // On success the loading indicator stays up; editUserInfo
                                    // hides it when its own request finishes.
                                    editUserInfo(null, null, objectid);
                                } else {
                                    // After a failed upload no request follows, so the indicator
                                    // must be hidden here.
                                    hideLoading();
                                    ToastUtil.showShortToast("头像上传失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void progress(int progress) {

                    }
                });
            }
        }
    }

    // ----  日期选择器  ----------------------------------------------
    private void showDatePicker(String dateTime) {
        if (null == customDatePicker) {
            customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    // Only the part before the first space is kept, so "2015-06-01 00:00" is sent
                    // as "2015-06-01"; a string without a space is kept whole.
                    time = time.split(" ")[0];
                    showLoading();
                    editUserInfo(null, time, null);
                }
            }, "1970-01-01 00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date())); // 生日最晚到今天
            customDatePicker.showSpecificTime(false); // 不显示时和分
            customDatePicker.setIsLoop(false); // 不允许循环滚动
        }
        // Opens at the time passed in, which onClick takes from the shown birthday or the current
        // time.
        customDatePicker.show(dateTime);
    }

    /**
     * 选择拍照或从图库中选择
     */
    private void showPicturePop() {
        // Built once; both options return through onActivityResult with PICTRUE_SELECT_RESULT.
        if (null == bottomPopupOption) {
            bottomPopupOption = new BottomPopupOption(this);
            bottomPopupOption.setItemText(getString(R.string.addbaby_txt19), getString(R.string.addbaby_txt20));
            bottomPopupOption.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    bottomPopupOption.dismiss();
                    switch (position) {
                        case 0:
                            //开启相册
                            PictureSelector.create(UserInfoActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .selectionMode(1)// 单选
                                    .previewImage(true)
                                    .isGif(false)// 是否显示gif图片
                                    .isCamera(false)// 是否显示拍照按钮
                                    .openClickSound(true)// 是否开启点击声音
                                    .forResult(PICTRUE_SELECT_RESULT);
                            break;
                        // The camera path uses the same options as the gallery, so the result is
                        // read the same way.
                        case 1:
                            //开启相机
                            PictureSelector.create(UserInfoActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .selectionMode(1)// 单选
                                    .previewImage(true)
                                    .isGif(false)// 是否显示gif图片
                                    .isCamera(false)// 是否显示拍照按钮
                                    .openClickSound(true)// 是否开启点击声音
                                    .forResult(PICTRUE_SELECT_RESULT);
                            break;
                    }
                }
            });
        }
        bottomPopupOption.showPopupWindow();
    }

    /**
     * 编辑用户信息
     *
     * @param sex 性别
     * @param birthday 生日
     * @param headImg 头像
     */
    private void editUserInfo(final String sex, final String birthday, final String headImg) {

        // Every field is taken from DataManager's UserInfo, and sex, birthday or head_url is
        // replaced only when its argument is non-null. Nickname and desc are sent from the stored
        // values, not from the screen. DataManager must hold a UserInfo at this point, because
        // each getter is called on it without a check.
        OkGo.<String>post("https://api.photoapp.example/app/v1/baby_album/editUserInfo")
                .tag(this)
                .upRequestBody(Api.getRequestBody(
                        new ParamBuilder()
                                .addParam("nick_name", DataManager.getInstance().getUserInfo().getNick_name())
                                .addParam("head_url", headImg!=null?headImg:DataManager.getInstance().getUserInfo().getHead_url())
                                .addParam("desc", DataManager.getInstance().getUserInfo().getDesc())
                                .addParam("sex", sex!=null?sex:DataManager.getInstance().getUserInfo().getSex())
                                .addParam("address", DataManager.getInstance().getUserInfo().getAddress())
                                .addParam("birthday", birthday!=null?birthday: DataManager.getInstance().getUserInfo().getBirthday())
                                .create()
                ))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Hiding the indicator first ensures it goes away on every path below,
                        // including the parse failure.
                        hideLoading();
                        BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                        // If the body cannot be parsed into a BaseResponse, a parse error toast is
                        // shown and nothing is updated.
                        if (baseResponse == null) {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                            return;
                        }
                        // Only code 200 applies the change, both to the screen and to the stored
                        // UserInfo; any other code shows the server's message.
                        if (baseResponse.getCode() == 200) {
                            if (sex != null) {
                                if ("1".equals(sex)) {
                                    UserInfoActivity.this.sex.setText("男");
                                } else {
                                    UserInfoActivity.this.sex.setText("女");
                                }
                                DataManager.getInstance().getUserInfo().setSex(sex);
                                ToastUtil.showShortToast("性别设置成功");
                            }
                            if (birthday != null) {
                                DataManager.getInstance().getUserInfo().setBirthday(birthday);
                                UserInfoActivity.this.birthday.setText(birthday);

                                ToastUtil.showShortToast("生日设置成功");
                            }
                            if(headImg!=null){
                                DataManager.getInstance().getUserInfo().setHead_url(headImg);

                                // Sets the shared Constants.EDIT_USERINFO flag after a successful
                                // avatar change.
                                Constants.EDIT_USERINFO = true;

                                ToastUtil.showShortToast("头像设置成功");

                                // Loads the local file in headImgUrl rather than the uploaded
                                // object name, and uses the default head image both while loading
                                // and on error.
                                Glide.with(UserInfoActivity.this)
                                        .load(headImgUrl)
                                        .apply(new RequestOptions().placeholder(R.mipmap.parent_default_headimg).error(R.mipmap.parent_default_headimg))
                                        .into(head_img);

                            }
                        } else {
                            ToastUtil.showNetToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A failed request shows a generic network toast and leaves the screen and
                        // the stored data unchanged.
                        super.onError(response);
                        hideLoading();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }
}
