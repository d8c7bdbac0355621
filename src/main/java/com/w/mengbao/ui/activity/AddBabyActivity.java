/*
 * Screen that collects a new baby's avatar, name, sex, birthday and relation, then posts them to
 * the server. Picking an avatar uploads it to OSS at once under a random UUID object name, and
 * only that name goes into the save request. save checks the fields in order, then calls addBaby
 * when DataManager reports group id 0, and the family-baby endpoint with gId otherwise. On
 * success, the screen either returns RESULT_OK or, when started without the addBaby flag, stores
 * the new baby as current and opens the photo scan. The static picker helpers are package-visible
 * so other screens can reuse them.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.OssManager;
import com.alibaba.sdk.android.oss.OssUploadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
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
import com.w.mengbao.ui.widget.BottomPopupOption;
import com.w.mengbao.ui.widget.CustomDatePicker;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.UUID;

/**
 * 添加宝宝：头像、昵称、性别、生日、与宝宝的关系。
 * 带 addBaby=true 启动时保存后返回 RESULT_OK；注册后进入（无 extra）时保存后去扫描宝宝照片。
 */
public class AddBabyActivity extends BaseActivity {

    /**
     * Request code that links the picker result in onActivityResult back to the avatar pick.
     */
    private static final int PICTURE_SELECT_RESULT = 100;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.birthday)
    TextView birthday;
    @BindView(R.id.relation)
    TextView relation;

    private String avatarKey; // 上传后的 OSS 对象名
    private int gender;       // 1 男孩, 2 女孩, 0 未选

    @Override
    public int initLayout() {
        return R.layout.add_baby_ui;
    }

    @Override
    public void initView() {
        // The back arrow just finishes the screen; nothing entered is saved.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.avatar, R.id.sex_layout, R.id.birthday_layout, R.id.relation_layout, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                // The picker reports back through onActivityResult with this request code.
                selectAvatar(this, PICTURE_SELECT_RESULT);
                break;
            case R.id.sex_layout:
                selectSex(this, new BottomPopupOption.onPopupWindowItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Popup positions 0 and 1 map to gender 1 and 2. The default of 0 means no
                        // choice has been made yet, and save rejects it.
                        gender = position + 1;
                        sex.setText(sexText(AddBabyActivity.this, gender));
                    }
                });
                break;
            case R.id.birthday_layout:
                // The current text is passed in so the picker opens on the date already chosen, or
                // on today when the text is empty.
                selectDate(this, birthday.getText().toString(), new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        // The picker returns yyyy-MM-dd HH:mm. Keeping the text before the space
                        // leaves only the date, which save sends as the birthday and passes to the
                        // photo scan.
                        birthday.setText(time.split(" ")[0]);
                    }
                });
                break;
            case R.id.relation_layout:
                selectRelation(this, new CorrelationActivity.CustomRelationCallback() {
                    @Override
                    public void name(String titlename) {
                        // This receives either a fixed relation or the trimmed custom text of at
                        // most 8 characters.
                        relation.setText(titlename);
                    }
                });
                break;
            case R.id.save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes are ignored.
        if (resultCode != RESULT_OK || requestCode != PICTURE_SELECT_RESULT) return;
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // An empty selection leaves the current avatar unchanged.
        if (selectList.isEmpty()) return;
        // Single-selection mode means only the first item matters.
        final String path = selectList.get(0).getPath();
        // 选好就上传，保存时只发对象名
        final String objectId = UUID.randomUUID() + "";
        showLoading();
        // The upload result is posted to the UI thread because it changes views and hides the
        // loading dialog.
        OssManager.getInstance().getOssService().asyncPutImage(objectId, path, new OssUploadProgressListener() {
            @Override
            public void finish(final boolean success) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (success) {
                            // This is set only when the upload succeeds. A failed upload leaves
                            // the earlier key, or null, in place, and save then sends that value.
                            avatarKey = objectId;
                            // The local file is shown rather than the uploaded copy; the
                            // placeholder covers both loading and errors.
                            Glide.with(AddBabyActivity.this).load(path)
                                    .apply(new RequestOptions().placeholder(R.mipmap.morentouxiang).error(R.mipmap.morentouxiang))
                                    .into(avatar);
                        } else {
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

    /**
     * Checks the name, sex, birthday and relation in that order and stops with a toast at the
     * first one missing, then posts the baby.
     */
    private void save() {
        // Only the name is trimmed; the birthday and relation texts come from pickers.
        String bName = et_name.getText().toString().trim();
        final String birthdayTxt = birthday.getText().toString();
        String relationTxt = relation.getText().toString();
        if (TextUtils.isEmpty(bName)) {
            ToastUtil.showShortToast(getString(R.string.edit_baby_txt10));
            return;
        }
        // 0 is the starting value, so this catches a user who never opened the sex picker.
        if (gender == 0) {
            ToastUtil.showShortToast(getString(R.string.add_baby_no_sex));
            return;
        }
        if (TextUtils.isEmpty(birthdayTxt)) {
            ToastUtil.showShortToast(getString(R.string.add_baby_no_birthday));
            return;
        }
        if (TextUtils.isEmpty(relationTxt)) {
            ToastUtil.showShortToast(getString(R.string.family_txt17));
            return;
        }
        // 还没有家庭组时 addBaby 新建一个，有则加到自己的组里
        int gId = DataManager.getInstance().getMyGroupId();
        // avatarKey is null when no photo was uploaded, and ParamBuilder then writes a JSON null
        // for avatar.
        ParamBuilder params = new ParamBuilder()
                .addParam("bName", bName)
                .addParam("gender", gender)
                .addParam("birthday", birthdayTxt)
                .addParam("avatar", avatarKey)
                .addParam("relation", relationTxt);
        // gId 0 stands for having no group, so gId is sent only with the family endpoint.
        if (gId != 0) {
            params.addParam("gId", gId);
        }
        showLoading();
        // The endpoint choice follows the same gId check: addBaby when there is no group, and the
        // family endpoint otherwise.
        OkGo.<String>post(Api.HOST + (gId == 0 ? Api.ADD_BABY : Api.ADD_FAMILY_BABY))
                .tag(this)
                .upRequestBody(Api.getRequestBody(params.create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        // Gson parses data as a Baby. A null result means the body could not be
                        // parsed, which is a different case from a server error code.
                        BaseResponse<FamilyEntity.Baby> result = GsonUtil.GsonToBean(response.body(),
                                new TypeToken<BaseResponse<FamilyEntity.Baby>>() {
                                }.getType());
                        if (result == null) {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        } else if (result.getCode() == 200) {
                            // A caller that passes addBaby=true only gets RESULT_OK back.
                            if (getIntent().getBooleanExtra("addBaby", false)) {
                                setResult(RESULT_OK);
                            } else {
                                // 注册后的第一个宝宝：扫描、发布和主页都要用到当前宝宝
                                DataManager.getInstance().setCurrentBaby(result.getData());
                                // This uses the birthday text captured when save started, so
                                // changes made while the request runs do not affect it.
                                ScanBabyPhotoActivity.scanPhoto(AddBabyActivity.this, birthdayTxt);
                            }
                            // Runs in both success paths, after setResult, so the caller receives
                            // the result.
                            finish();
                        } else {
                            ToastUtil.showNetToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // hideLoading must run here too, or the dialog would stay on screen after
                        // a network failure.
                        super.onError(response);
                        hideLoading();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }

    // ---- 以下选择框 BabyInfoActivity 也用 ----

    /**
     * 从相册选择或拍照，单张图片，结果回到 requestCode
     */
    static void selectAvatar(final Activity activity, final int requestCode) {
        // Position 0 opens the gallery and position 1 the camera. Both are limited to one still
        // image with no GIFs.
        final BottomPopupOption pop = new BottomPopupOption(activity);
        pop.setItemText(activity.getString(R.string.addbaby_txt19), activity.getString(R.string.addbaby_txt20));
        pop.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The popup is dismissed first so it does not stay over the picker.
                pop.dismiss();
                // isCamera(false) keeps the camera tile out of the gallery grid, since the camera
                // is the second popup option.
                PictureSelector selector = PictureSelector.create(activity);
                (position == 0 ? selector.openGallery(PictureMimeType.ofImage()) : selector.openCamera(PictureMimeType.ofImage()))
                        .selectionMode(PictureConfig.SINGLE)
                        .isGif(false)
                        .isCamera(false)
                        .forResult(requestCode);
            }
        });
        pop.showPopupWindow();
    }

    /**
     * 男孩 / 女孩，位置 0 / 1 对应 gender 1 / 2
     */
    static void selectSex(Activity activity, final BottomPopupOption.onPopupWindowItemClickListener listener) {
        final BottomPopupOption pop = new BottomPopupOption(activity);
        pop.setItemText(activity.getString(R.string.add_baby_boy), activity.getString(R.string.add_baby_girl));
        pop.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
            @Override
            public void onItemClick(int position) {
                pop.dismiss();
                // Callers receive the raw position and map it themselves, as the sex handler does
                // with position + 1.
                listener.onItemClick(position);
            }
        });
        pop.showPopupWindow();
    }

    static String sexText(Context context, int gender) {
        // Any value other than 1, including the 0 that means not chosen, gives the girl text.
        return context.getString(gender == 1 ? R.string.add_baby_boy : R.string.add_baby_girl);
    }

    /**
     * 只选日期，范围 1970-01-01 到今天；回调 "yyyy-MM-dd HH:mm"
     */
    static void selectDate(Activity activity, String date, CustomDatePicker.ResultHandler handler) {
        // Today's date in COMMON_DATE_FORMAT2 is both the picker's upper bound and its default
        // start.
        String now = DateFormater.formatDate(System.currentTimeMillis(), DateFormater.COMMON_DATE_FORMAT2);
        CustomDatePicker picker = new CustomDatePicker(activity, handler, "1970-01-01 00:00", now);
        // This hides the hour and minute columns, but the picker still returns a time part, which
        // callers strip off.
        picker.showSpecificTime(false);
        picker.setIsLoop(false);
        // An existing date gets " 00:00" appended to match the picker's date-time format.
        picker.show(TextUtils.isEmpty(date) ? now : date + " 00:00");
    }

    /**
     * 六个固定关系和自定义（最多8个字，输入不对时对话框不关）
     */
    static void selectRelation(final Activity activity, final CorrelationActivity.CustomRelationCallback callback) {
        // Seven entries: six fixed relations at positions 0 to 5 and a custom option at position
        // 6.
        final String[] items = {activity.getString(R.string.family_txt9), activity.getString(R.string.family_txt10),
                activity.getString(R.string.family_txt11), activity.getString(R.string.family_txt12),
                activity.getString(R.string.family_txt13), activity.getString(R.string.family_txt14),
                activity.getString(R.string.family_txt15)};
        final BottomPopupOption pop = new BottomPopupOption(activity);
        pop.setItemText(items);
        pop.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
            @Override
            public void onItemClick(int position) {
                pop.dismiss();
                // Positions 0 to 5 return the shown text directly; position 6 opens the free-text
                // dialog.
                if (position < 6) {
                    callback.name(items[position]);
                } else {
                    showCustomRelation(activity, callback);
                }
            }
        });
        pop.showPopupWindow();
    }

    private static void showCustomRelation(final Activity activity, final CorrelationActivity.CustomRelationCallback callback) {
        // A plain EditText built in code and styled with the app text colour at 14sp.
        final EditText editText = new EditText(activity);
        editText.setTextColor(activity.getResources().getColor(R.color.normal_txtcolor33));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Both buttons get null listeners so the builder still adds them; the positive button is
        // rewired below.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.addbaby_txt38)
                .setView(editText)
                .setNegativeButton(R.string.date_picker_txt1, null)
                .setPositiveButton(R.string.date_picker_txt2, null)
                .show();
        // show() 之后才能替换确定按钮的监听
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // Empty or blank input is ignored without a message, and the dialog stays open.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // Length counts UTF-16 chars after trimming, so nine Chinese characters are
                // rejected and eight pass.
                if (text.length() > 8) {
                    ToastUtil.showShortToast(activity.getString(R.string.addbaby_txt39));
                    return;
                }
                // Dismiss and callback run only after both checks pass, because the replaced
                // listener skips the dialog's automatic dismiss.
                dialog.dismiss();
                callback.name(text);
            }
        });
    }
}
