package com.w.mengbao.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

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
import com.w.mengbao.ui.adapter.ManagerBabyAdapter;
import com.w.mengbao.utils.ACache;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理宝宝：列出自己家庭组的宝宝，编辑模式下可全选、删除
 */
public class BabyManagerActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.bottom_bar)
    LinearLayout bottom_bar;

    private ManagerBabyAdapter adapter;

    @OnClick({R.id.delete, R.id.select_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_all:
                adapter.selectAll();
                break;
            case R.id.delete:
                // 复制一份：退出编辑模式时适配器会清空选择
                final List<String> ids = new ArrayList<>(adapter.getSelectIds());
                if (ids.size() == 0) {
                    ToastUtil.showShortToast(getString(R.string.baby_manager_none));
                    return;
                }
                new AlertDialog.Builder(this)
                        .setMessage(R.string.baby_manager_confirm)
                        .setNegativeButton(R.string.widget_cancel, null)
                        .setPositiveButton(R.string.widget_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteBabys(ids);
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    public int initLayout() {
        return R.layout.manager_baby_ui;
    }

    @Override
    public void initView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.my_family_fragment_ui_manager_baby);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ManagerBabyAdapter();
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 宝宝详情页的修改写回 DataManager，回来时重新读取
        adapter.setNewData(DataManager.getInstance().getBabysByUser());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.baby_manager_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            boolean edit = !adapter.isEditmode();
            setEditMode(edit);
            item.setTitle(edit ? R.string.baby_manager_done : R.string.baby_manager_edit);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setEditMode(boolean edit) {
        adapter.setEditmode(edit);
        bottom_bar.setVisibility(edit ? View.VISIBLE : View.GONE);
        divider.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    /**
     * 服务器上删除选中的宝宝，bids 为宝宝 id 的数组
     */
    private void deleteBabys(final List<String> ids) {
        JSONArray bids = new JSONArray();
        for (String id : ids) {
            bids.put(Integer.parseInt(id));
        }
        showLoading();
        OkGo.<String>post(Api.HOST + Api.DELETE_BABY).tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("bids", bids)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        BaseResponse baseResponse = GsonUtil.GsonToBean(response.body(), BaseResponse.class);
                        if (baseResponse == null) {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        } else if (baseResponse.getCode() == 200) {
                            removeBabys(ids);
                        } else {
                            ToastUtil.showNetToast(baseResponse.getMsg());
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
     * 从家庭信息里去掉已删除的宝宝，更新当前宝宝和缓存
     */
    private void removeBabys(List<String> ids) {
        DataManager dataManager = DataManager.getInstance();
        List<FamilyEntity.Baby> babys = dataManager.getBabysByUser();
        if (babys != null) {
            Iterator<FamilyEntity.Baby> iterator = babys.iterator();
            while (iterator.hasNext()) {
                if (ids.contains(iterator.next().getId() + "")) {
                    iterator.remove();
                }
            }
            if (babys.isEmpty()) {
                // 服务器删除最后一个宝宝时家庭组也一起删除
                dataManager.getFamilyEntity().getSelf_groups().remove(0);
            }
        }
        FamilyEntity.Baby current = dataManager.getCurrentBaby();
        if (current != null && ids.contains(current.getId() + "")) {
            // 当前宝宝被删了：换成自己组的第一个宝宝，没有就清空
            FamilyEntity.Baby next = dataManager.getMyBaby();
            dataManager.setCurrentBaby(next);
            if (next == null) {
                dataManager.setCurrentBid(0);
            }
        }
        ACache.get(this).put(dataManager.getUserId() + "_family", dataManager.getFamilyEntity());
        Constants.REFRESH_MAIN_UI = true;
        setResult(RESULT_OK);
        // 家庭信息可能在打开本页后重新加载过，列表改用 DataManager 里的宝宝
        adapter.setNewData(dataManager.getBabysByUser());
        setEditMode(false);
        invalidateOptionsMenu();
    }
}
