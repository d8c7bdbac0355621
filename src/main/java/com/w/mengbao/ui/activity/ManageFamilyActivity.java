/*
 * Lists the current user's family members, first from what DataManager already holds and then from
 * a server refresh. getFamily posts a request and parses the reply. On success it stores the
 * family in DataManager and in a per-user ACache entry, then reloads the adapter from DataManager.
 * Tapping a row opens that member's detail page, and the add button starts CorrelationActivity for
 * a result. onResume repeats the refresh whenever Constants.EDIT_MEMBER is set.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.ui.adapter.FamilyAdapter;
import com.w.mengbao.utils.ACache;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;

import java.lang.reflect.Type;

public class ManageFamilyActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    private FamilyAdapter familyAdapter;

    /**
     * Request code sent with the CorrelationActivity launch, so a result from that launch can be
     * told apart from other results.
     */
    private final static int ADD_RELATIVE=100;

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_managerfamily);
    }

    @OnClick(R.id.add)
    public void onClick(View view) {
        startActivityForResult(new Intent(ManageFamilyActivity.this,CorrelationActivity.class), ADD_RELATIVE);
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        familyAdapter = new FamilyAdapter(true);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(familyAdapter);
        // Fills the list from whatever DataManager already holds, so members show before the
        // network reply arrives.
        familyAdapter.setNewData(DataManager.getInstance().getMembersByUser());
        familyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FamilyEntity.Member member= (FamilyEntity.Member) adapter.getItem(position);
                UserPageDetailActivity.showDetail(ManageFamilyActivity.this,member);
            }
        });
        getFamily();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this flag is true, each return to this screen issues another request.
        if(Constants.EDIT_MEMBER){
            getFamily();
        }

    }

    private void getFamily() {
        showLoading();
        // Shows the spinner first, and both onSuccess and onError hide it again. The request is
        // tagged with this activity, so OkGo can cancel it by that tag.
        OkGo.<String>post("https://api.babyalbum.example/app/v1/baby_album/getAllFamilyInfo")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        if (response != null) {
                            // A TypeToken subclass keeps the generic argument FamilyEntity, which
                            // erasure would otherwise drop, so Gson can build the nested data
                            // object.
                            Type type = new TypeToken<BaseResponse<FamilyEntity>>() {
                            }.getType();
                            BaseResponse<FamilyEntity> baseResponse = GsonUtil.GsonToBean(response.body(), type);
                            // Only code 200 with non-null data changes anything. Any other code, a
                            // parse that returns null, or null data leaves the list and the cache
                            // as they were.
                            if (baseResponse != null && baseResponse.getCode() == 200) {
                                FamilyEntity familyEntity = baseResponse.getData();
                                if (familyEntity != null) {
                                    DataManager.getInstance().setFamilyEntity(familyEntity);
                                    // Caches the parsed entity, as DataManager.init reads it, under a
                                    // per-user key. For example, user id 42 gives the key
                                    // "42_family".
                                    ACache.get(ManageFamilyActivity.this).put(DataManager.getInstance().getUserId()+"_family",familyEntity);
                                    // Reloads through getMembersByUser over the family just
                                    // stored, rather than from familyEntity directly.
                                    familyAdapter.setNewData(DataManager.getInstance().getMembersByUser());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Keeps the library's own error handling and then hides the spinner; the
                        // list keeps its earlier rows.
                        super.onError(response);
                        hideLoading();

                    }
                });
    }

    @Override
    public int initLayout() {
        return R.layout.manage_family_ui;
    }
}
