/*
 * Shows the current user's family page: six relation slots for family members and one of four baby
 * layouts, filled from the family data held in DataManager. initView first draws whatever
 * DataManager already holds. getFamily then posts to the server, stores the reply in DataManager
 * and ACache, and redraws both sections. Tapping a free relation slot fetches an invite code for
 * that relation and opens SendInviteCodeActivity with it, and the two manage buttons open family
 * or baby management. Both paths need a non-zero group id, otherwise the user is sent to
 * AddBabyActivity, and an OK result from there triggers a fresh fetch.
 */
package com.w.mengbao.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.entity.InviteCodeEntity;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.activity.AddBabyActivity;
import com.w.mengbao.ui.activity.BabyManagerActivity;
import com.w.mengbao.ui.activity.ManageFamilyActivity;
import com.w.mengbao.ui.activity.SendInviteCodeActivity;
import com.w.mengbao.utils.ACache;
import com.w.mengbao.utils.AppUtils;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.OssFileLoader;
import com.w.mengbao.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我家
 */
public class MyfamilyFragement extends BaseFragment {

    /**
     * There is one stub per baby-count layout. showBabys keeps each inflated view in layout1 to
     * layout4, because an Android ViewStub can be inflated only once and is then removed from its
     * parent.
     */
    @BindView(R.id.one_baby)
    ViewStub one_baby;
    @BindView(R.id.two_baby)
    ViewStub two_baby;
    @BindView(R.id.three_baby)
    ViewStub three_baby;
    @BindView(R.id.four_baby)
    ViewStub four_baby;
    /**
     * Each relation has four views: avatar, name, selection mark and the clickable layout.
     * showMembers stores the FamilyEntity.Member shown in a slot as that layout's tag, and leaves
     * the tag null when no member holds the relation, which is what onClick checks.
     */
    @BindView(R.id.yeye)
    CircleImageView yeye;
    @BindView(R.id.yeye_name)
    TextView yeye_name;
    @BindView(R.id.yeye_select)
    ImageView yeye_select;
    @BindView(R.id.yeye_Layout)
    LinearLayout yeye_Layout;
    @BindView(R.id.nainai)
    CircleImageView nainai;
    @BindView(R.id.nainai_name)
    TextView nainai_name;
    @BindView(R.id.nainai_select)
    ImageView nainai_select;
    @BindView(R.id.nainai_layout)
    LinearLayout nainai_layout;
    @BindView(R.id.waigong)
    CircleImageView waigong;
    @BindView(R.id.waigong_name)
    TextView waigong_name;
    @BindView(R.id.waigong_select)
    ImageView waigong_select;
    @BindView(R.id.waigong_Layout)
    LinearLayout waigong_Layout;
    @BindView(R.id.waipo)
    CircleImageView waipo;
    @BindView(R.id.waipo_name)
    TextView waipo_name;
    @BindView(R.id.waipo_select)
    ImageView waipo_select;
    @BindView(R.id.waipo_layout)
    LinearLayout waipo_layout;
    @BindView(R.id.baba)
    CircleImageView baba;
    @BindView(R.id.baba_name)
    TextView baba_name;
    @BindView(R.id.baba_select)
    ImageView baba_select;
    @BindView(R.id.baba_Layout)
    RelativeLayout baba_Layout;
    @BindView(R.id.mama)
    CircleImageView mama;
    @BindView(R.id.mama_name)
    TextView mama_name;
    @BindView(R.id.mama_select)
    ImageView mama_select;
    @BindView(R.id.mama_layout)
    RelativeLayout mama_layout;


    /**
     * These are the views inflated from the stubs. Each stays null until its baby count is first
     * shown, and showBabys uses that null to choose between inflating the stub and only making the
     * view visible again.
     */
    private LinearLayout layout1;
    private RelativeLayout layout2, layout3, layout4;
    /**
     * These are request codes for startActivityForResult. onActivityResult acts only on ADD_BABY
     * and MANAGER_BABY, and only when the result is RESULT_OK.
     */
    private static final int MANAGER_FAMILY = 100;
    private static final int MANAGER_BABY = 101;
    private static final int ADD_BABY = 102;

    /**
     * A public static flag that onResume reads. When it is true, onResume sets it back to false
     * and redraws the baby section from DataManager, so one request causes exactly one redraw.
     */
    public static boolean UPDATE_DATA = false;


    /**
     * A relation slot acts only while its tag is null, that is, while no member currently holds
     * that relation; a tap on an occupied slot does nothing. Every invite is requested with role
     * 2. The two management buttons open their screens only after hasBabys passes.
     */
    @OnClick({R.id.yeye_Layout, R.id.nainai_layout, R.id.waigong_Layout, R.id.waipo_layout, R.id.baba_Layout, R.id.mama_layout, R.id.managerFamily, R.id.managerBaby})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yeye_Layout:
                if (yeye_Layout.getTag() == null) {
                    getInviteCode("爷爷", 2);
                }
                break;
            case R.id.nainai_layout:
                if (nainai_layout.getTag() == null) {
                    getInviteCode("奶奶", 2);
                }
                break;
            case R.id.waigong_Layout:
                if (waigong_Layout.getTag() == null) {
                    getInviteCode("外公", 2);
                }
                break;
            case R.id.waipo_layout:
                if (waipo_layout.getTag() == null) {
                    getInviteCode("外婆", 2);
                }
                break;
            case R.id.baba_Layout:
                if (baba_Layout.getTag() == null) {
                    getInviteCode("爸爸", 2);
                }

                break;
            case R.id.mama_layout:
                if (mama_layout.getTag() == null) {
                    getInviteCode("妈妈", 2);
                }
                break;
            case R.id.managerFamily:
                // If hasBabys fails, it has already started AddBabyActivity, so nothing more is
                // done here.
                if (hasBabys()) {
                    startActivityForResult(new Intent(mActivity, ManageFamilyActivity.class), MANAGER_FAMILY);
                }

                break;
            case R.id.managerBaby:
                if (hasBabys()) {
                    startActivityForResult(new Intent(mActivity, BabyManagerActivity.class), MANAGER_BABY);
                }

                break;
        }
    }

    /**
     * A group id of 0 counts as having no baby yet. In that case it shows a toast, starts
     * AddBabyActivity with addBaby set to true under ADD_BABY, and returns false so the caller
     * stops. Any other id returns true with no side effect.
     */
    private boolean hasBabys() {
        if (DataManager.getInstance().getMyGroupId() == 0) {
            ToastUtil.showShortToast(getString(R.string.sign_txt6));
            Intent intent = new Intent(mActivity, AddBabyActivity.class);
            intent.putExtra("addBaby", true);
            startActivityForResult(intent, ADD_BABY);
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After adding a baby, the main screen is flagged for refresh and the whole family is
        // fetched again, because the group, members and babies may all have changed. After baby
        // management only the baby section is redrawn, from DataManager and with no network call.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_BABY) {
                Constants.REFRESH_MAIN_UI = true;
                getFamily();
            } else if (requestCode == MANAGER_BABY) {
                showBabys(DataManager.getInstance().getBabysByUser());
            }
        }
    }

    @Override
    protected int getlayoutId() {
        return R.layout.my_family_fragment_ui;
    }

    @Override
    protected void initView() {
        // Cached data is drawn first so the page is not blank while the request runs. getFamily
        // then redraws both sections once the server replies.
        showMembers(DataManager.getInstance().getMembersByUser());
        showBabys(DataManager.getInstance().getBabysByUser());
        getFamily();

    }

    /**
     * All loading happens in initView, so this hook does nothing.
     */
    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected String getPageName() {
        return getString(R.string.umeng_page_myfamily);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is reset before its section is redrawn, so a flag set once produces one
        // redraw. Constants.EDIT_MEMBER is shared through Constants, while UPDATE_DATA belongs to
        // this class.
        if (UPDATE_DATA) {
            UPDATE_DATA = false;
            showBabys(DataManager.getInstance().getBabysByUser());
        }
        if (Constants.EDIT_MEMBER) {
            Constants.EDIT_MEMBER = false;
            showMembers(DataManager.getInstance().getMembersByUser());
        }


    }

    /**
     * Returns early on a null or empty list, which leaves the slots as they were last drawn.
     * Otherwise it puts every slot back to the unselected colour, the unselected mark and the
     * default avatar. It then marks each member whose relation matches one of the six strings and
     * tags the slot with that member.
     */
    private void showMembers(List<FamilyEntity.Member> members) {
        if (members == null || members.size() == 0) {
            return;
        }
        yeye_name.setTextColor(getResources().getColor(R.color.normal_txtcolor));
        yeye_select.setImageResource(R.mipmap.item_unselect);
        // Every slot's tag and avatar are cleared before the loop re-tags the relations present in
        // the list. This way a member who has left the family frees that slot again, and onClick
        // will then offer an invite for it.
        yeye_Layout.setTag(null);
        yeye.setImageResource(R.drawable.yeye);
        nainai_name.setTextColor(getResources().getColor(R.color.normal_txtcolor));
        nainai_select.setImageResource(R.mipmap.item_unselect);
        nainai_layout.setTag(null);
        nainai.setImageResource(R.drawable.nainai);
        waigong_name.setTextColor(getResources().getColor(R.color.normal_txtcolor));
        waigong_select.setImageResource(R.mipmap.item_unselect);
        waigong_Layout.setTag(null);
        waigong.setImageResource(R.drawable.waigong);
        waipo_name.setTextColor(getResources().getColor(R.color.normal_txtcolor));
        waipo_select.setImageResource(R.mipmap.item_unselect);
        waipo_layout.setTag(null);
        waipo.setImageResource(R.drawable.waipo);
        baba_name.setTextColor(getResources().getColor(R.color.normal_txtcolor));
        baba_select.setImageResource(R.mipmap.item_unselect);
        baba_Layout.setTag(null);
        baba.setImageResource(R.drawable.baba);
        mama_name.setTextColor(getResources().getColor(R.color.normal_txtcolor));
        mama_select.setImageResource(R.mipmap.item_unselect);
        mama_layout.setTag(null);
        mama.setImageResource(R.drawable.mama);
        // Matching uses exact string equality against the same six relation strings that onClick
        // passes to getInviteCode, so a slot tagged here is one onClick will not invite for. A
        // relation outside the six is ignored. If two members share a relation, the later one in
        // the list takes the slot.
        for (FamilyEntity.Member member : members) {
            if (member.getRelation().equals("爷爷")) {
                // The fallback drawable given to loadUserAvatar is the same default avatar set
                // during the reset above.
                OssFileLoader.getInstance().loadUserAvatar(yeye, member.getUser().getHead_url(), R.drawable.yeye);
                yeye_name.setTextColor(getResources().getColor(R.color.normal_txtcolor33));
                yeye_select.setImageResource(R.mipmap.item_select);
                yeye_Layout.setTag(member);
            } else if (member.getRelation().equals("奶奶")) {
                OssFileLoader.getInstance().loadUserAvatar(nainai, member.getUser().getHead_url(), R.drawable.nainai);
                nainai_name.setTextColor(getResources().getColor(R.color.normal_txtcolor33));
                nainai_select.setImageResource(R.mipmap.item_select);
                nainai_layout.setTag(member);
            } else if (member.getRelation().equals("外公")) {
                OssFileLoader.getInstance().loadUserAvatar(waigong, member.getUser().getHead_url(), R.drawable.waigong);
                waigong_name.setTextColor(getResources().getColor(R.color.normal_txtcolor33));
                waigong_select.setImageResource(R.mipmap.item_select);
                waigong_Layout.setTag(member);
            } else if (member.getRelation().equals("外婆")) {
                OssFileLoader.getInstance().loadUserAvatar(waipo, member.getUser().getHead_url(), R.drawable.waipo);
                waipo_name.setTextColor(getResources().getColor(R.color.normal_txtcolor33));
                waipo_select.setImageResource(R.mipmap.item_select);
                waipo_layout.setTag(member);
            } else if (member.getRelation().equals("爸爸")) {
                OssFileLoader.getInstance().loadUserAvatar(baba, member.getUser().getHead_url(), R.drawable.baba);
                baba_name.setTextColor(getResources().getColor(R.color.normal_txtcolor33));
                baba_select.setImageResource(R.mipmap.item_select);
                baba_Layout.setTag(member);
            } else if (member.getRelation().equals("妈妈")) {
                OssFileLoader.getInstance().loadUserAvatar(mama, member.getUser().getHead_url(), R.drawable.mama);
                mama_name.setTextColor(getResources().getColor(R.color.normal_txtcolor33));
                mama_select.setImageResource(R.mipmap.item_select);
                mama_layout.setTag(member);
            }
        }

    }


    /**
     * Chooses one layout by list size. Null, 0 or 1 baby uses one_baby, 2 uses two_baby, 3 uses
     * three_baby, and any larger size uses four_baby. For example, a list of five goes to the last
     * branch, which draws indices 0 to 3 and does not draw index 4. Each branch hides the other
     * layouts that have already been inflated before it shows its own.
     */
    private void showBabys(List<FamilyEntity.Baby> babys) {
        if (babys == null || babys.size() == 0 || babys.size() == 1) {
            if (layout2 != null) {
                layout2.setVisibility(View.GONE);
            }
            if (layout3 != null) {
                layout3.setVisibility(View.GONE);
            }
            if (layout4 != null) {
                layout4.setVisibility(View.GONE);
            }
            if (layout1 == null) {
                // inflate() swaps the stub for its layout and returns the root view. Calling it on
                // the same stub again would fail, which is why the result is stored.
                layout1 = (LinearLayout) one_baby.inflate();
            } else {
                layout1.setVisibility(View.VISIBLE);
            }
            //填充布局中的子view
            CircleImageView headImage_baby = layout1.findViewById(R.id.baby_headimg);
            TextView name_baby = layout1.findViewById(R.id.baby_name);
            ImageView select = layout1.findViewById(R.id.select);
            // With no baby, the single slot is drawn unselected and given a click listener. With
            // one baby, the listener is removed and the slot shows that baby's avatar, name and
            // selected look.
            if (babys == null || babys.size() == 0) {
                name_baby.setTextColor(getResources().getColor(R.color.normal_txtcolor));
                select.setImageResource(R.mipmap.item_unselect);
                layout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                layout1.setOnClickListener(null);
                OssFileLoader.getInstance().loadAvatar(headImage_baby, babys.get(0).getAvatar());
                name_baby.setText(babys.get(0).getbName());
                name_baby.setTextColor(getResources().getColor(R.color.normal_txtcolor33));
                select.setImageResource(R.mipmap.item_select);

            }
        } else if (babys.size() == 2) {
            if (layout1 != null) {
                layout1.setVisibility(View.GONE);
            }
            if (layout3 != null) {
                layout3.setVisibility(View.GONE);
            }
            if (layout4 != null) {
                layout4.setVisibility(View.GONE);
            }
            if (layout2 == null) {
                layout2 = (RelativeLayout) two_baby.inflate();
            } else {
                layout2.setVisibility(View.VISIBLE);
            }
            //填充布局中的子view
            LinearLayout baby1 = layout2.findViewById(R.id.baby1);
            LinearLayout baby2 = layout2.findViewById(R.id.baby2);
            CircleImageView headImage_baby1 = baby1.findViewById(R.id.baby_headimg);
            TextView name_baby1 = baby1.findViewById(R.id.baby_name);
            OssFileLoader.getInstance().loadAvatar(headImage_baby1, babys.get(0).getAvatar());
            name_baby1.setText(babys.get(0).getbName());
            CircleImageView headImage_baby2 = baby2.findViewById(R.id.baby_headimg);
            TextView name_baby2 = baby2.findViewById(R.id.baby_name);
            OssFileLoader.getInstance().loadAvatar(headImage_baby2, babys.get(1).getAvatar());
            name_baby2.setText(babys.get(1).getbName());
        } else if (babys.size() == 3) {
            if (layout1 != null) {
                layout1.setVisibility(View.GONE);
            }
            if (layout2 != null) {
                layout2.setVisibility(View.GONE);
            }
            if (layout4 != null) {
                layout4.setVisibility(View.GONE);
            }
            if (layout3 == null) {
                layout3 = (RelativeLayout) three_baby.inflate();
            } else {
                layout3.setVisibility(View.VISIBLE);
            }
            //填充布局中的子view
            LinearLayout baby1 = layout3.findViewById(R.id.baby1);
            LinearLayout baby2 = layout3.findViewById(R.id.baby2);
            LinearLayout baby3 = layout3.findViewById(R.id.baby3);
            CircleImageView headImage_baby1 = baby1.findViewById(R.id.baby_headimg);
            TextView name_baby1 = baby1.findViewById(R.id.baby_name);
            OssFileLoader.getInstance().loadAvatar(headImage_baby1, babys.get(0).getAvatar());
            name_baby1.setText(babys.get(0).getbName());
            CircleImageView headImage_baby2 = baby2.findViewById(R.id.baby_headimg);
            TextView name_baby2 = baby2.findViewById(R.id.baby_name);
            OssFileLoader.getInstance().loadAvatar(headImage_baby2, babys.get(1).getAvatar());
            name_baby2.setText(babys.get(1).getbName());
            CircleImageView headImage_baby3 = baby3.findViewById(R.id.baby_headimg);
            TextView name_baby3 = baby3.findViewById(R.id.baby_name);
            OssFileLoader.getInstance().loadAvatar(headImage_baby3, babys.get(2).getAvatar());
            name_baby3.setText(babys.get(2).getbName());
        } else {
            if (layout1 != null) {
                layout1.setVisibility(View.GONE);
            }
            if (layout2 != null) {
                layout2.setVisibility(View.GONE);
            }
            if (layout3 != null) {
                layout3.setVisibility(View.GONE);
            }
            if (layout4 == null) {
                layout4 = (RelativeLayout) four_baby.inflate();
            } else {
                layout4.setVisibility(View.VISIBLE);
            }
            //填充布局中的子view
            LinearLayout baby1 = layout4.findViewById(R.id.baby1);
            LinearLayout baby2 = layout4.findViewById(R.id.baby2);
            LinearLayout baby3 = layout4.findViewById(R.id.baby3);
            LinearLayout baby4 = layout4.findViewById(R.id.baby4);
            CircleImageView headImage_baby1 = baby1.findViewById(R.id.baby_headimg);
            TextView name_baby1 = baby1.findViewById(R.id.baby_name);
            OssFileLoader.getInstance().loadAvatar(headImage_baby1, babys.get(0).getAvatar());
            name_baby1.setText(babys.get(0).getbName());
            CircleImageView headImage_baby2 = baby2.findViewById(R.id.baby_headimg);
            TextView name_baby2 = baby2.findViewById(R.id.baby_name);
            OssFileLoader.getInstance().loadAvatar(headImage_baby2, babys.get(1).getAvatar());
            name_baby2.setText(babys.get(1).getbName());
            CircleImageView headImage_baby3 = baby3.findViewById(R.id.baby_headimg);
            TextView name_baby3 = baby3.findViewById(R.id.baby_name);
            OssFileLoader.getInstance().loadAvatar(headImage_baby3, babys.get(2).getAvatar());
            name_baby3.setText(babys.get(2).getbName());
            CircleImageView headImage_baby4 = baby4.findViewById(R.id.baby_headimg);
            TextView name_baby4 = baby4.findViewById(R.id.baby_name);
            OssFileLoader.getInstance().loadAvatar(headImage_baby4, babys.get(3).getAvatar());
            name_baby4.setText(babys.get(3).getbName());
        }

    }

    /**
     * Shows the loading state and posts with no body. On a reply with code 200 and non-null data,
     * it replaces DataManager's family, writes it to ACache, and redraws members and babies from
     * DataManager.
     */
    private void getFamily() {
        showLoading();
        // Tagging the request with this fragment lets OkGo cancel it by tag.
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/getAllFamilyInfo")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Loading is hidden before the isAdded check, so the indicator is cleared
                        // even if the page has been left.
                        hideLoading();
                        // The page was left before the reply came: nothing to show.
                        if (!isAdded()) return;
                        if (response != null) {
                            Type type = new TypeToken<BaseResponse<FamilyEntity>>() {
                            }.getType();
                            BaseResponse<FamilyEntity> result = GsonUtil.GsonToBean(response.body(), type);
                            // A null response, an unparseable body, a non-200 code or null data
                            // all leave the page showing its current content, with no message.
                            if (result != null && result.getCode() == 200) {
                                FamilyEntity familyEntity = result.getData();
                                if (familyEntity != null) {
                                    DataManager.getInstance().setFamilyEntity(familyEntity);
                                    // The entity is cached under the user id plus
                                    // "_family". For example, user 42 gets the key "42_family".
                                    ACache.get(mActivity).put(DataManager.getInstance().getUserId() + "_family", familyEntity);
                                    showMembers(DataManager.getInstance().getMembersByUser());
                                    showBabys(DataManager.getInstance().getBabysByUser());
                                    //获取当前宝贝
                                    if (DataManager.getInstance().getCurrentBaby() == null) {
                                        List<FamilyEntity.Group> groups = familyEntity.getSelf_groups();
                                        if (groups != null && groups.size() > 0) {
                                            List<FamilyEntity.Baby> babys = groups.get(0).getBabys();
                                            if (babys != null && babys.size() > 0) {
                                                DataManager.getInstance().setCurrentBaby(babys.get(0));
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();

                    }
                });
    }

    /**
     * Fetches an invite code for the given relation in the user's group and opens
     * SendInviteCodeActivity with it. If hasBabys fails, it returns before any request or loading
     * state, and hasBabys has already sent the user to AddBabyActivity.
     */
    private void getInviteCode(final String relation, int role) {
        if (!hasBabys()) {
            return;
        }
        showLoading();
        // gId is the non-zero group id that hasBabys just checked. bName comes from DataManager's
        // own baby, and role is passed as received, which is 2 in onClick.
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/inviteMember")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("role", role)
                        .addParam("gId", DataManager.getInstance().getMyGroupId())
                        .addParam("relation", relation)
                        .addParam("bName", DataManager.getInstance().getMyBaby().getbName())
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if (!isAdded()) return;
                        // Every failure on this path ends in a toast. A null response, a body that
                        // does not parse, or null data show parse_error. A non-200 code is turned
                        // into a message by AppUtils.getErrorString.
                        if (response != null) {
                            Type type = new TypeToken<BaseResponse<InviteCodeEntity>>() {
                            }.getType();
                            BaseResponse<InviteCodeEntity> result = GsonUtil.GsonToBean(response.body(), type);
                            if (result != null) {
                                if (result.getCode() == 200) {
                                    InviteCodeEntity inviteCodeEntity = result.getData();
                                    if (inviteCodeEntity != null) {
                                        // The relation string that was tapped becomes the screen
                                        // title. For example, the mama_layout slot passes "妈妈" as
                                        // title, together with the invite code returned by the
                                        // server.
                                        Intent intent = new Intent(mActivity, SendInviteCodeActivity.class);
                                        intent.putExtra("title", relation);
                                        intent.putExtra("code", inviteCodeEntity.getInvite_code());
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showShortToast(getString(R.string.parse_error));
                                    }
                                } else {
                                    ToastUtil.showShortToast(AppUtils.getErrorString(mActivity, result.getCode()));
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
                        super.onError(response);
                        hideLoading();
                        if (!isAdded()) return;
                        ToastUtil.showShortToast(getString(R.string.register_txt12));

                    }
                });
    }
}
