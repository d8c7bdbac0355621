/*
 * Lets the user create a family invitation by choosing a relation name and a role, then posting
 * both with the current group id and baby name to get an invite code. Two bottom popups do the
 * choosing, and the last relation item opens a free-text dialog for a custom name. The relation is
 * kept as the text of the name TextView and the role in the role field, so onClick reads both back
 * only when getcode is pressed. That click checks both values and the member list, then
 * getInviteCode sends the request. On success it opens SendInviteCodeActivity with the relation
 * and the returned code. Popups and dialogs are built on first use and reused afterwards.
 */
package com.w.mengbao.ui.activity;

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

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.entity.InviteCodeEntity;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.widget.BottomPopupOption;
import com.w.mengbao.utils.AppUtils;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

public class CorrelationActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.limit_name)
    TextView limit_name;

    /**
     * Created on the first click of their views and then reused, so their item listeners are
     * attached only once.
     */
    private BottomPopupOption relations, limits;

    /**
     * familyDialog and editText are set together by showFamilyDialog. editText is that dialog's
     * input and is cleared on every dismiss.
     */
    private AlertDialog familyDialog;
    private EditText editText;
    /**
     * Built once by showCustomRelationDialog. Its input is a local EditText captured by its
     * listeners, not the editText field.
     */
    private AlertDialog  custom;

    /**
     * Stays -1 until an item of the limits popup is chosen: 1 for the first item, 2 for the other.
     * The getcode branch refuses to continue while it is -1.
     */
    private int role = -1;

    @Override
    public String getPageName()
    {
        return getString(R.string.umeng_page_invite);
    }

    @Override
    public int initLayout() {
        return R.layout.correation_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * One handler for the three clickable views, reached through the generated binding and
     * switched on view id.
     */
    @OnClick({R.id.relation, R.id.limit, R.id.getcode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relation:
                if (relations == null) {
                    relations = new BottomPopupOption(this);
                    // Seven items. Positions 0 to 5 map to family_txt9 to family_txt14 and are
                    // written straight into name. Position 6, labelled family_txt15, opens the
                    // custom-name dialog instead, and its callback sets name only when the user
                    // confirms.
                    relations.setItemText(getString(R.string.family_txt9), getString(R.string.family_txt10),
                            getString(R.string.family_txt11), getString(R.string.family_txt12),
                            getString(R.string.family_txt13), getString(R.string.family_txt14),
                            getString(R.string.family_txt15));
                    relations.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position) {
                                case 0:
                                    name.setText(R.string.family_txt9);
                                    break;
                                case 1:
                                    name.setText(R.string.family_txt10);
                                    break;
                                case 2:
                                    name.setText(R.string.family_txt11);
                                    break;
                                case 3:
                                    name.setText(R.string.family_txt12);
                                    break;
                                case 4:
                                    name.setText(R.string.family_txt13);
                                    break;
                                case 5:
                                    name.setText(R.string.family_txt14);
                                    break;
                                case 6:
                                    showCustomRelationDialog(new CustomRelationCallback() {
                                        @Override
                                        public void name(String titlename) {
                                            name.setText(titlename);
                                        }
                                    });

                                    break;
                            }
                            // The popup is dismissed for every position, so for position 6 only
                            // the custom dialog stays on screen.
                            relations.dismiss();
                        }
                    });
                }
                relations.showPopupWindow();
                break;
            case R.id.limit:
                if (limits == null) {
                    limits = new BottomPopupOption(this);
                    limits.setItemText(getString(R.string.family_txt3),getString(R.string.family_txt4));
                    limits.setItemClickListener(new BottomPopupOption.onPopupWindowItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (position == 0) {
                                limit_name.setText(getString(R.string.family_txt3));
                                role = 1;
                            } else {
                                limit_name.setText(getString(R.string.family_txt4));
                                role = 2;
                            }
                            limits.dismiss();
                        }
                    });
                }
                limits.showPopupWindow();
                break;
            case R.id.getcode:
                // The relation comes from the name TextView rather than a field, so whatever was
                // set last, preset or custom, is what gets checked and sent.
                String relation = name.getText().toString();
                // Text equal to family_txt17 is rejected before any other check, and that same
                // string is shown as the toast.
                if (getString(R.string.family_txt17).equals(relation)) {
                    ToastUtil.showShortToast(getString(R.string.family_txt17));
                    return;
                }

                // Duplicate guard: if an existing member already has relation R, choosing R again
                // stops here with family_txt25 formatted with R.
                if(!checkRelation(relation)){
                    ToastUtil.showShortToast(String.format(getString(R.string.family_txt25), relation));
                    return;
                }

                if (role == -1) {
                    ToastUtil.showShortToast(getString(R.string.family_txt18));
                    return;
                }
                // showLoading here is paired with hideLoading in both callbacks of getInviteCode.
                showLoading();
                getInviteCode(relation, role);
                break;
        }
    }

    /**
     * Returns false as soon as one member's relation equals this string exactly (case-sensitive),
     * otherwise true. A null or empty member list counts as no conflict.
     */
    private boolean checkRelation(String relation){
        List<FamilyEntity.Member> members = DataManager.getInstance().getMembersByUser();
        if(members == null || members.size() == 0){
            return true;
        }

        for(FamilyEntity.Member member : members){
            if(relation.equals(member.getRelation())){
                return false;
            }
        }

        return true;
    }

    /*获取邀请码*/
    private void getInviteCode(final String relation, int role) {
        // Sends role, group id, relation and the current baby's name as the request body, tagged
        // with this activity. relation is final so the callback can pass it on as the title extra.
        OkGo.<String>post("https://api.kidsapp.example/app/v1/baby_album/inviteMember")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("role", role)
                        .addParam("gId", DataManager.getInstance().getMyGroupId())
                        .addParam("relation", relation)
                        .addParam("bName", DataManager.getInstance().getMyBaby().getbName())
                        .create())).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoading();
                if (response != null) {
                    // The TypeToken keeps the full generic type BaseResponse<InviteCodeEntity>,
                    // which a class literal would lose to erasure, so data is parsed as
                    // InviteCodeEntity.
                    Type type = new TypeToken<BaseResponse<InviteCodeEntity>>() {
                    }.getType();
                    BaseResponse<InviteCodeEntity> result = GsonUtil.GsonToBean(response.body(), type);
                    if (result != null) {
                        // Only code 200 with non-null data opens SendInviteCodeActivity. A null
                        // response, an unparsable body or missing data shows parse_error, and any
                        // other code is turned into text by AppUtils.getErrorString.
                        if (result.getCode() == 200) {
                            InviteCodeEntity entity = result.getData();
                            if (entity != null) {
                                Intent intent = new Intent(CorrelationActivity.this, SendInviteCodeActivity.class);
                                intent.putExtra("title", relation);
                                intent.putExtra("code", entity.getInvite_code());
                                startActivity(intent);
                            } else {
                                ToastUtil.showShortToast(getString(R.string.parse_error));
                            }
                        } else {
                            ToastUtil.showShortToast(AppUtils.getErrorString(CorrelationActivity.this, result.getCode()));
                        }
                    } else {
                        ToastUtil.showShortToast(getString(R.string.parse_error));
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.parse_error));
                }
            }

            @Override
            public void onError(Response<String> response)
            {
                super.onError(response);
                // On a network failure the loading state is cleared and the generic register_txt12
                // toast is shown.
                hideLoading();
                ToastUtil.showShortToast(getString(R.string.register_txt12));
            }
        });
    }

    /**
     * The dialog and its button listeners are created only on the first call, so the callback
     * captured then is the one every later showing uses.
     */
    private void showCustomRelationDialog(final CustomRelationCallback callback){
        if(custom == null){
            final EditText editText = new EditText(this);
            editText.setTextColor(getResources().getColor(R.color.normal_txtcolor33));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // setMaxEms bounds only the field's width; the 8-character limit is enforced by the
            // length check in the positive button.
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
                            String text = editText.getText().toString().trim();
                            // Trimmed blank input gives no name. Input over 8 characters also
                            // gives no name and shows family_txt28. For example, "  Uncle  " is
                            // trimmed to 5 characters and passed to the callback.
                            if (TextUtils.isEmpty(text)) {
                                return;
                            }

                            if(text.length() > 8){
                                ToastUtil.showShortToast(getString(R.string.family_txt28));
                                return;
                            }

                            if (callback != null) {
                                callback.name(text);
                            }
                        }
                    }).create();

            // Clearing the field on dismiss makes every showing of the cached dialog start empty.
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
     * Same pattern as showCustomRelationDialog, but the input is kept in the editText field and
     * the positive listener is installed after the dialog is shown.
     */
    private void showFamilyDialog(final CustomRelationCallback callback) {
        if (familyDialog == null) {
            editText = new EditText(this);
            editText.setTextColor(getResources().getColor(R.color.normal_txtcolor33));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            familyDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.addbaby_txt38)
                    .setView(editText)
                    .setNegativeButton(R.string.date_picker_txt1, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            familyDialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.date_picker_txt2, null)
                    .create();

            familyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    editText.setText("");
                }
            });
        }

        // getButton returns the button only once the dialog has been shown, so show() must come
        // first. Because the listener is set again on every call, each call's callback takes
        // effect.
        familyDialog.show();

        // 替换确定按钮的监听，输入过长时不关闭对话框
        familyDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    return;
                }

                if(text.length() > 8){
                    ToastUtil.showShortToast(getString(R.string.addbaby_txt39));
                    return;
                }
                // The dialog closes only after both checks pass, and then the callback gets the
                // trimmed text.
                familyDialog.dismiss();

                if (callback != null) {
                    callback.name(text);
                }
            }
        });
    }

    /**
     * Receives a confirmed relation name from either dialog.
     */
    public interface CustomRelationCallback {
        void name(String titlename);
    }

}
