/*
 * Shows one family member's account (avatar, display name, id, relation and permission), taken
 * from the intent, and lets the user change the relation or the permission. Each change goes
 * through three steps. A bottom popup sets the pending tempRelation or tempRole. A confirmation
 * dialog then shows the old label against the new value. Finally a POST saves both pending values.
 * The labels are refreshed from the pending values only when the server answers with code 200, so
 * the labels on screen act as the last saved state, and every popup pick first resets the pending
 * fields from them.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.widget.BottomPopupOption;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.OssFileLoader;
import com.w.mengbao.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 账户详情,可以修改亲友关系和权限
 */
public class UserPageDetailActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.id)
    TextView id;
    @BindView(R.id.relation)
    TextView relation;
    @BindView(R.id.limit)
    TextView limit;

    /**
     * Created on the first tap of its row and reused afterwards, so its item listener is set only
     * once.
     */
    private BottomPopupOption relations;
    private BottomPopupOption limits;
    /**
     * Read from the "member" extra. Only its id is sent on save; after a save the labels change,
     * not this object.
     */
    private FamilyEntity.Member member;
    /**
     * Pending role: 1 is shown as family_txt3, any other value as family_txt4. The popups only
     * ever set 1 or 2.
     */
    private int tempRole;//角色
    /**
     * Pending relation text, sent as "relation" on save. It starts as the member's own relation.
     */
    private String tempRelation;//角色关系
    private AlertDialog sureDialog;
    /**
     * The confirmation dialog and its listeners are built once, so the positive button reads this
     * field on every click to learn which kind of edit the current showing confirms.
     */
    private boolean sureEditRelation;//确认框当前是否修改关系
    /**
     * Custom relation input dialog, built on first use and reused.
     */
    private AlertDialog custom;

    @Override
    public int initLayout() {
        return R.layout.user_page_detail_ui;
    }

    @Override
    public void initView() {
        // The toolbar's navigation arrow closes the page.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        member = (FamilyEntity.Member) getIntent().getSerializableExtra("member");
        // Without the extra there is nothing to show or save, so the page closes before any user
        // field is read.
        if (member == null) {
            finish();
            return;
        }
        FamilyEntity.User user = member.getUser();
        tempRelation = member.getRelation();
        tempRole = member.getRole();
        // At this point the pending values equal the member's own, so the labels show the stored
        // relation and permission.
        updateInfo();

        // Falls back to the phone number when the nick name is null or empty.
        if (!TextUtils.isEmpty(user.getNick_name())) {
            name.setText(user.getNick_name());
        } else {
            name.setText(user.getPhone());
        }
        id.setText(DataManager.getInstance().getDisplayUid(user.getId()));
        OssFileLoader.getInstance().loadUserAvatar(avatar, user.getHead_url());
    }

    /**
     * Copies the pending values to the screen. The title is the relation followed by "的资料"; for
     * example, relation "爸爸" gives "爸爸的资料". It also runs after a successful save, which makes the
     * new values the baseline for the next edit.
     */
    private void updateInfo() {
        title.setText(tempRelation + "的资料");
        relation.setText(tempRelation);
        limit.setText(tempRole == 1 ? R.string.family_txt3 : R.string.family_txt4);
    }

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_familyinfo);
    }

    /**
     * One handler serves both rows and tells them apart by view id.
     */
    @OnClick({R.id.relation_layout, R.id.limit_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relation_layout:
                if (relations == null) {
                    relations = new BottomPopupOption(this);
                    // Seven items. Positions 0 to 5 set the fixed relations family_txt9 to
                    // family_txt14, and position 6 (family_txt15) opens the custom input dialog
                    // instead.
                    relations.setItemText(getString(R.string.family_txt9),
                            getString(R.string.family_txt10),
                            getString(R.string.family_txt11),
                            getString(R.string.family_txt12),
                            getString(R.string.family_txt13),
                            getString(R.string.family_txt14),
                            getString(R.string.family_txt15));
                    relations.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // 上次没保存的修改作废，从界面上显示的关系和权限重新开始
                            tempRelation = relation.getText().toString();
                            // The permission is recovered from its label: the family_txt3 text
                            // gives 1 and any other text gives 2.
                            tempRole = getString(R.string.family_txt3).equals(limit.getText().toString()) ? 1 : 2;
                            switch (position) {
                                case 0:
                                    tempRelation = getString(R.string.family_txt9);
                                    break;
                                case 1:
                                    tempRelation = getString(R.string.family_txt10);
                                    break;
                                case 2:
                                    tempRelation = getString(R.string.family_txt11);
                                    break;
                                case 3:
                                    tempRelation = getString(R.string.family_txt12);
                                    break;
                                case 4:
                                    tempRelation = getString(R.string.family_txt13);
                                    break;
                                case 5:
                                    tempRelation = getString(R.string.family_txt14);
                                    break;
                                case 6:
                                    // For the custom entry, tempRelation still equals the label
                                    // when the switch ends, so the check below shows nothing. The
                                    // callback asks for confirmation later, once a name is
                                    // entered, and only if that name differs from the label.
                                    showCustomRelationDialog(new CorrelationActivity.CustomRelationCallback() {
                                        @Override
                                        public void name(final String name) {
                                            tempRelation = name;
                                            // 自定义关系输入后同样要确认修改
                                            if (!tempRelation.equals(relation.getText().toString())) {
                                                showSureDialog(true);
                                            }
                                        }
                                    });
                                    break;
                            }
                            relations.dismiss();
                            // Picking the relation already shown does nothing, so no request is
                            // made.
                            if (!tempRelation.equals(relation.getText().toString())) {
                                showSureDialog(true);
                            }
                        }
                    });
                }
                relations.showPopupWindow();
                break;
            case R.id.limit_layout:
                if (limits == null) {
                    limits = new BottomPopupOption(UserPageDetailActivity.this);
                    limits.setItemText(getString(R.string.family_txt3),
                            getString(R.string.family_txt4));
                    limits.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // 上次没保存的关系修改作废
                            tempRelation = relation.getText().toString();
                            // Position 0 gives role 1 and position 1 gives role 2, matching the
                            // item order family_txt3, family_txt4.
                            if (position == 0) {
                                tempRole = 1;
                            } else {
                                tempRole = 2;
                            }
                            limits.dismiss();
                            // Compares the label text for the new role with the label shown. For
                            // example, if the label shows family_txt4 and position 0 is picked,
                            // tempRole becomes 1, the texts differ, and the confirmation opens.
                            if (!getString(tempRole == 1 ? R.string.family_txt3 : R.string.family_txt4)
                                    .equals(limit.getText().toString())) {
                                showSureDialog(false);
                            }
                        }
                    });
                }
                limits.showPopupWindow();
                break;
        }
    }

    /**
     * Sends the member id together with both pending values, so a relation edit also resends the
     * current role and a permission edit resends the current relation. The flag only decides
     * whether Constants.EDIT_MEMBER is raised on success.
     */
    private void editMember(final boolean editRelation) {
        showLoading();
        String url = "https://api.app.example/api/v1/baby_album//editFamilyMember";
        OkGo.<String>post(url)
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("mId", member.getId())
                        .addParam("role", tempRole)
                        .addParam("relation", tempRelation)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        // A null result means the body could not be parsed into BaseResponse,
                        // which leads to the parse_error toast.
                        BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                        if (baseResponse != null) {
                            // Only code 200 counts as saved. Any other code shows the server's
                            // msg, and the labels keep their old values.
                            if (baseResponse.getCode() == 200) {
                                if (editRelation) {
                                    // Raised only for relation edits; a permission-only save
                                    // leaves the flag as it was.
                                    Constants.EDIT_MEMBER = true;
                                }
                                ToastUtil.showShortToast(getString(R.string.family_txt34));
                                updateInfo();
                            } else {
                                ToastUtil.showNetToast(baseResponse.getMsg());
                            }
                        } else {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a request failure the loading view is hidden and register_txt12 is
                        // shown. The pending values are left as they are, and the next popup pick
                        // resets them from the labels.
                        super.onError(response);
                        hideLoading();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }

    /**
     * Returns true when DataManager has no member list, or when no member in it has exactly the
     * same relation string (String.equals, so the match is case-sensitive).
     */
    private boolean checkRelation(String relation) {
        List<FamilyEntity.Member> members = DataManager.getInstance().getMembersByUser();
        if (members == null || members.size() == 0) {
            return true;
        }
        for (FamilyEntity.Member member : members) {
            if (relation.equals(member.getRelation())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The message is built from the label (old value) and the pending value (new). The dialog is
     * created on the first call; later calls only replace its message, so the button listeners
     * read sureEditRelation and tempRelation when clicked.
     */
    private void showSureDialog(boolean edit) {
        String msg;
        if (edit) {//修改关系
            msg = "确定将关系\"" + relation.getText().toString() + "\"修改成为\"" + tempRelation + "\"吗?";
        } else {
            String authority = getString(tempRole == 1 ? R.string.family_txt3 : R.string.family_txt4);
            msg = "确定将权限\"" + limit.getText().toString() + "\"修改成为\"" + authority + "\"吗?";
        }
        sureEditRelation = edit;
        if (sureDialog == null) {
            sureDialog = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(msg)
                    .setNegativeButton(R.string.date_picker_txt1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sureDialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.date_picker_txt2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A relation that another member already uses is refused with
                            // family_txt25, formatted with that relation, and no request is sent.
                            // Permission edits skip this check.
                            if (sureEditRelation && !checkRelation(tempRelation)) {
                                ToastUtil.showShortToast(String.format(getString(R.string.family_txt25), tempRelation));
                                return;
                            }
                            editMember(sureEditRelation);
                        }
                    }).create();
        } else {
            sureDialog.setMessage(msg);
        }
        sureDialog.show();
    }

    /**
     * Built once together with its EditText. The positive listener keeps the callback passed on
     * that first call, because later calls only show the existing dialog.
     */
    private void showCustomRelationDialog(final CorrelationActivity.CustomRelationCallback customRelationCallback) {
        if (custom == null) {
            final EditText editText = new EditText(this);
            editText.setTextColor(getResources().getColor(R.color.normal_txtcolor33));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // setMaxEms limits the field's width, not its text; the length limit is enforced when
            // the user confirms.
            editText.setMaxEms(8);
            custom = new AlertDialog.Builder(this)
                    .setTitle(R.string.family_txt16)
                    .setView(editText)
                    .setNegativeButton(R.string.date_picker_txt1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            custom.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.date_picker_txt2, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String relation = editText.getText().toString().trim();
                            // Input that is blank after trimming is ignored without a message.
                            // Input longer than 8 characters gets the family_txt28 toast; for
                            // example, "  外婆 " trims to "外婆", which has length 2 and passes.
                            if (TextUtils.isEmpty(relation)) {
                                return;
                            }
                            if (relation.length() > 8) {
                                ToastUtil.showShortToast(getString(R.string.family_txt28));
                                return;
                            }
                            if (customRelationCallback != null) {
                                customRelationCallback.name(relation);
                            }
                        }
                    }).create();
            // Clears the field on every dismiss, whether by a button or by cancel, so each opening
            // starts empty.
            custom.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    editText.setText("");
                }
            });
        }
        custom.show();
    }

    /**
     * Puts the member under the "member" key that initView reads; the Member must be Serializable
     * for putExtra to accept it.
     */
    public static void showDetail(Activity activity, FamilyEntity.Member member) {
        Intent intent = new Intent(activity, UserPageDetailActivity.class);
        intent.putExtra("member", member);
        activity.startActivity(intent);
    }
}
