package com.w.mengbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OssManager;
import com.alibaba.sdk.android.oss.OssUploadProgressListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.fragment.MyfamilyFragement;
import com.w.mengbao.ui.widget.BottomPopupOption;
import com.w.mengbao.ui.widget.CustomDatePicker;
import com.w.mengbao.utils.AppManager;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.OssFileLoader;
import com.w.mengbao.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.UUID;

/**
 * 宝宝资料。自己家庭组的宝宝可改头像、性别、生日、关系（editBaby），
 * 当前宝宝的昵称交给 ChangeNickActivity（它只改当前宝宝）。
 */
public class BabyInfoActivity extends BaseActivity {

    private static final int PICTURE_SELECT_RESULT = 100;
    private static final int CHANGE_NICK = 101;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.relation)
    TextView relation;

    private FamilyEntity.Baby baby;
    private boolean editable;

    public static void showBabyInfo(Context context, FamilyEntity.Baby baby) {
        if (baby == null) return;
        Intent intent = new Intent(context, BabyInfoActivity.class);
        intent.putExtra("baby", baby);
        context.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.baby_info_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        baby = (FamilyEntity.Baby) getIntent().getSerializableExtra("baby");
        // 只有自己家庭组的宝宝可以修改
        List<FamilyEntity.Baby> myBabys = DataManager.getInstance().getMyBabys();
        if (myBabys != null) {
            for (FamilyEntity.Baby b : myBabys) {
                if (b.getId() == baby.getId()) {
                    editable = true;
                }
            }
        }
        showBaby();
    }

    private void showBaby() {
        OssFileLoader.getInstance().loadAvatar(avatar, baby.getAvatar());
        name.setText(baby.getbName());
        sex.setText(AddBabyActivity.sexText(this, baby.getGender()));
        birthday.setText(baby.getBirthday());
        age.setText(DateFormater.getAge(baby.getBirthday(), DateFormater.formatDate(System.currentTimeMillis(), DateFormater.COMMON_DATE_FORMAT)));
        relation.setText(baby.getRelation());
    }

    @OnClick({R.id.avatar_layout, R.id.name_layout, R.id.sex_layout, R.id.birthday_layout, R.id.relation_layout})
    public void onClick(View view) {
        if (!editable) return;
        switch (view.getId()) {
            case R.id.avatar_layout:
                AddBabyActivity.selectAvatar(this, PICTURE_SELECT_RESULT);
                break;
            case R.id.name_layout:
                // ChangeNickActivity 改的是 DataManager 的当前宝宝
                if (baby.getId() == DataManager.getInstance().getCurrentBid()) {
                    startActivityForResult(new Intent(this, ChangeNickActivity.class), CHANGE_NICK);
                }
                break;
            case R.id.sex_layout:
                AddBabyActivity.selectSex(this, new BottomPopupOption.onPopupWindowItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        editBaby("gender", position + 1);
                    }
                });
                break;
            case R.id.birthday_layout:
                AddBabyActivity.selectDate(this, baby.getBirthday(), new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        editBaby("birthday", time.split(" ")[0]);
                    }
                });
                break;
            case R.id.relation_layout:
                AddBabyActivity.selectRelation(this, new CorrelationActivity.CustomRelationCallback() {
                    @Override
                    public void name(String titlename) {
                        editBaby("relation", titlename);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == CHANGE_NICK) {
            // ChangeNickActivity 已更新 DataManager 和首页
            baby.setbName(data.getStringExtra("bName"));
            name.setText(baby.getbName());
            MyfamilyFragement.UPDATE_DATA = true;
        } else if (requestCode == PICTURE_SELECT_RESULT) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.isEmpty()) return;
            final String objectId = UUID.randomUUID() + "";
            showLoading();
            OssManager.getInstance().getOssService().asyncPutImage(objectId, selectList.get(0).getPath(), new OssUploadProgressListener() {
                @Override
                public void finish(final boolean success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (success) {
                                editBaby("avatar", objectId);
                            } else {
                                hideLoading();
                                ToastUtil.showShortToast(getString(R.string.add_baby_upload_failed));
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

    /**
     * 服务器只要 bId 和改动的字段
     */
    private void editBaby(final String key, final Object value) {
        showLoading();
        OkGo.<String>post(Api.HOST + Api.EDIT_BABY)
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("bId", baby.getId())
                        .addParam(key, value)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        BaseResponse result = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                        if (result == null) {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        } else if (result.getCode() == 200) {
                            ToastUtil.showShortToast(getString(R.string.family_txt34));
                            updateBaby(key, value);
                        } else {
                            ToastUtil.showNetToast(result.getMsg());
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

    private void updateBaby(String key, Object value) {
        switch (key) {
            case "avatar":
                baby.setAvatar((String) value);
                break;
            case "gender":
                baby.setGender((Integer) value);
                break;
            case "birthday":
                baby.setBirthday((String) value);
                break;
            case "relation":
                baby.setRelation((String) value);
                break;
        }
        showBaby();
        // 更新缓存的家庭信息；是当前宝宝时首页也跟着变
        DataManager.getInstance().updateBaby(baby);
        if (baby.getId() == DataManager.getInstance().getCurrentBid()) {
            DataManager.getInstance().setCurrentBaby(baby);
            MainActivity mainActivity = (MainActivity) AppManager.getAppManager().findActivity(MainActivity.class);
            if (mainActivity != null) {
                mainActivity.updateBabyInfo();
            }
        }
        MyfamilyFragement.UPDATE_DATA = true;
    }
}
