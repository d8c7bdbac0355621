/*
 * Lists the family members the user follows in a RecyclerView, starting from the DataManager
 * cache, and opens a member's home page on tap. When the list is empty, tapping its empty view
 * starts CorrelationBabyActivity for a result. A RESULT_OK reply with request code ADD_RELATIVE
 * triggers getFamily. That method reloads all family info from the server, stores it in
 * DataManager and a per-user ACache entry, and resets the adapter from
 * DataManager.getFollowMembers.
 */
package com.w.mengbao.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.ui.activity.CorrelationBabyActivity;
import com.w.mengbao.ui.activity.UserHomePageActivity;
import com.w.mengbao.ui.adapter.FamilyAdapter;
import com.w.mengbao.utils.ACache;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;

import java.lang.reflect.Type;

public class MyRelativesFragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView list;
    private FamilyAdapter familyAdapter;

    /**
     * Request code passed to CorrelationBabyActivity; onActivityResult reloads only for this code
     * paired with RESULT_OK.
     */
    private static final int ADD_RELATIVE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one for another request code, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_RELATIVE) {
            //添加关联宝贝(重新请求关联的宝贝接口)
            getFamily();
        }
    }

    @Override
    protected void initView() {
        familyAdapter = new FamilyAdapter(false);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        list.setAdapter(familyAdapter);
        // Shows whatever DataManager already holds; this screen does not fetch on open, only after
        // a relative is added.
        familyAdapter.setNewData(DataManager.getInstance().getFollowMembers());
        // Inflated with no parent because the adapter takes ownership of it as its empty view.
        LinearLayout emptyView = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_relatives_ui,null);
        familyAdapter.setEmptyView(emptyView);
        familyAdapter.bindToRecyclerView(list);
        // The only way to reach CorrelationBabyActivity from here is tapping this view, which
        // appears only while the list is empty.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent addRelative = new Intent(mActivity, CorrelationBabyActivity.class);
                startActivityForResult(addRelative,ADD_RELATIVE);
            }
        });
        // 进入用户主页
        familyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items come from getFollowMembers, so each one is a FamilyEntity.Member.
                FamilyEntity.Member member = (FamilyEntity.Member) adapter.getItem(position);
                UserHomePageActivity.showHomePage(mActivity,member);
            }
        });
    }

    @Override
    protected int getlayoutId() {
        return R.layout.my_relatives_fragment_ui;
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected String getPageName() {
        return getString(R.string.umeng_page_relatives);
    }

    /**
     * Only code 200 with non-null data changes anything. A non-200 code, a body that cannot be
     * parsed, or a network error just hides the loading indicator, with no message to the user.
     */
    private void getFamily() {
        showLoading();
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/getAllFamilyInfo").tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoading();
                if (response != null) {
                    Type type = new TypeToken<BaseResponse<FamilyEntity>>(){}.getType();
                    BaseResponse<FamilyEntity> baseResponse = GsonUtil.GsonToBean(response.body(), type);
                    if (baseResponse != null && baseResponse.getCode() == 200) {
                        FamilyEntity familyEntity = baseResponse.getData();
                        if (familyEntity != null) {
                            // DataManager is updated first, so the getFollowMembers call below
                            // reads the new data.
                            DataManager.getInstance().setFamilyEntity(familyEntity);
                            // The entity is cached under the user id plus "_family", e.g. user
                            // 42 gives "42_family".
                            ACache.get(mActivity).put(DataManager.getInstance().getUserId() + "_family", familyEntity);
                            // Replaces the adapter's data outright; an empty follow list brings
                            // the empty view back.
                            familyAdapter.setNewData(DataManager.getInstance().getFollowMembers());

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
}
