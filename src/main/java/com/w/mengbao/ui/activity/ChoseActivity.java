/*
 * Shows one row for each family relation other than the user's own, letting the user pair with the
 * member who holds that relation or invite someone to fill it. Each onResume fetches the whole
 * family, stores it in DataManager and the per-user disk cache, and rebuilds the rows through
 * updateData. The adapter's pair callback picks the action by mid. A mid of -1 requests an invite
 * code and opens SendInviteCodeActivity with it. Any other id posts signInPair and, on code 200,
 * returns the relation as the "pair_relation" result and closes.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.w.mengbao.entity.SignPairEntity;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.adapter.ChoseAdapter;
import com.w.mengbao.utils.ACache;
import com.w.mengbao.utils.AppUtils;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/*匹配页面*/
public class ChoseActivity extends BaseActivity {
    @BindView(R.id.top_title)
    TextView titleTextview;
    @BindView(R.id.top_right)
    TextView rightextview;
    @BindView(R.id.chose_list)
    RecyclerView recyclerView;
    private ChoseAdapter adapter;
    /**
     * Row order follows this array, and updateData indexes exactly six entries, so its length must
     * stay at least six.
     */
    private String[] relationNames = new String[]{"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆"};
    /**
     * Reused across refreshes: updateData clears and refills this same list before handing it to
     * the adapter.
     */
    private List<SignPairEntity> data = new ArrayList<>();

    @Override
    public int initLayout() {
        return R.layout.activity_chose;
    }

    @Override
    public void initView() {
        titleTextview.setText(R.string.chose);
        rightextview.setVisibility(View.INVISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Without the extra, myRole is null, no name equals it, and all six relations are listed.
        myRole = getIntent().getStringExtra("myRole");
        adapter = new ChoseAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setPairListener(new ChoseAdapter.PairListener() {
            @Override
            public void pair(final String relation, int mid) {
                // -1 is the marker updateData leaves on rows that no family member holds, so those
                // rows invite and the rest pair with the member id.
                if (mid == -1) {
                    getInviteCode(relation, 2);
                } else {
                    match(relation, mid);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        getFamily();
    }

    private String myRole;

    /**
     * Builds the rows in two passes. The first adds each relation except myRole with mid -1; the
     * second copies each family member's id onto the row with the same relation. Example: myRole
     * "爸爸" with members 妈妈 id 12 and 爸爸 id 3 gives five rows, 妈妈 with mid 12 and the rest -1; the
     * 爸爸 member has no row and is skipped. If two members share a relation, the later one in the
     * list wins.
     */
    private void updateData() {
        data.clear();
        for (int i = 0; i < 6; i++) {
            String relation = relationNames[i];
            if (!relation.equals(myRole)) {
                SignPairEntity entity = new SignPairEntity();
                entity.setRelation(relation);
                entity.setMid(-1);
                data.add(entity);
            }
        }
        // Members are read from DataManager, not passed in; getFamily sets the family entity there
        // just before calling this.
        List<FamilyEntity.Member> list = DataManager.getInstance().getMembers();
        for (FamilyEntity.Member member : list) {
            for (SignPairEntity entity : data) {
                if (member.getRelation().equals(entity.getRelation())) {
                    entity.setMid(member.getId());
                }
            }
        }


        adapter.setData(data);

    }

    @OnClick({R.id.page_back})
    public void onClick(View view) {
        if (view.getId() == R.id.page_back) {
            finish();
        }
    }

    /**
     * Only a code 200 reply with a non-null family rebuilds the rows; any other reply or a network
     * error leaves the previous rows and shows no message.
     */
    private void getFamily() {
        showLoading();
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/getAllFamilyInfo")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if (response != null) {
                            Type type = new TypeToken<BaseResponse<FamilyEntity>>() {
                            }.getType();
                            BaseResponse<FamilyEntity> baseResponse = GsonUtil.GsonToBean(response.body(), type);
                            if (baseResponse != null && baseResponse.getCode() == 200) {
                                FamilyEntity familyEntity = baseResponse.getData();
                                if (familyEntity != null) {
                                    DataManager.getInstance().setFamilyEntity(familyEntity);
                                    // The entity is cached under a per-user key, e.g. user 7
                                    // gives "7_family".
                                    ACache.get(ChoseActivity.this).put(DataManager.getInstance().getUserId() + "_family", familyEntity);
                                    updateData();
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
     * mid is sent as mId; on success the relation, not the id, goes back to the caller as
     * "pair_relation".
     */
    private void match(final String relation, final int mid) {
        showLoading();
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album//signInPair")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                .addParam("mId", mid)
                .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if (response != null) {
                            BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                            if (baseResponse != null) {
                                if (baseResponse.getCode() == 200) {
                                    Intent intent = new Intent();
                                    intent.putExtra("pair_relation", relation);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    // A server-side refusal shows the server's own message and
                                    // keeps the screen open for another choice.
                                    ToastUtil.showNetToast(baseResponse.getMsg());
                                }
                            } else {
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
     * Requests an invite code for the relation, sending role as given (the pair callback passes 2)
     * along with the group id and the baby's name from DataManager.
     */
    private void getInviteCode(final String relation, int role) {

        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/inviteMember")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                .addParam("role", role)
                .addParam("gId", DataManager.getInstance().getMyGroupId())
                .addParam("relation", relation)
                .addParam("bName",DataManager.getInstance().getMyBaby().getbName())
                .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if (response != null) {
                            Type type = new TypeToken<BaseResponse<InviteCodeEntity>>() {
                            }.getType();
                            BaseResponse<InviteCodeEntity> baseResponse = GsonUtil.GsonToBean(response.body(), type);
                            if (baseResponse != null) {
                                if (baseResponse.getCode() == 200) {
                                    InviteCodeEntity inviteCodeEntity = baseResponse.getData();
                                    if (inviteCodeEntity != null) {
                                        // This screen is not finished here, so leaving the invite
                                        // screen returns to it and onResume refetches the family.
                                        Intent intent = new Intent(ChoseActivity.this, SendInviteCodeActivity.class);
                                        intent.putExtra("title", relation);
                                        intent.putExtra("code", inviteCodeEntity.getInvite_code());
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showShortToast(getString(R.string.parse_error));
                                    }
                                } else {
                                    // Unlike match, a failing code is turned into text by
                                    // AppUtils.getErrorString instead of showing the server's
                                    // message.
                                    ToastUtil.showShortToast(AppUtils.getErrorString(ChoseActivity.this, baseResponse.getCode()));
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
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }
}
