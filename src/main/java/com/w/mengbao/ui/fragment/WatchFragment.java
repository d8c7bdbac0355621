/*
 * Shows four fixed story entries in a two-column grid. On a tap it looks up a video for that
 * entry's tag and opens StoryDetailActivity with the entry's title. The entries are built locally
 * in initView, and since lazyLoadData is empty, nothing is fetched until a tap. Each tap sends one
 * GET request, and the first result of that request supplies the pid passed to the detail page.
 */
package com.w.mengbao.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.SearchDetail;
import com.w.mengbao.entity.StoryBean;
import com.w.mengbao.net.Api;
import com.w.mengbao.ui.activity.StoryDetailActivity;
import com.w.mengbao.ui.adapter.StoryAdapter;
import com.w.mengbao.ui.widget.GridItemDecoration;
import com.w.mengbao.utils.DensityUtil;
import com.w.mengbao.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：童话故事
 */

public class WatchFragment extends BaseFragment {
    @BindView(R.id.list)
    RecyclerView recyclerView;

    private StoryAdapter storyAdapter;

    @Override
    protected void initView() {
        // Each StoryBean holds a title, a cover drawable and the tag sent with the lookup request.
        final List<StoryBean> storyBeans = new ArrayList<>();
        storyBeans.add(new StoryBean("经典童话故事一", R.drawable.story1, "TongHuaGuShi1"));
        storyBeans.add(new StoryBean("经典童话故事二", R.drawable.story2, "TongHuaGuShi2"));
        storyBeans.add(new StoryBean("幼儿经典故事大王", R.drawable.story3, "TongHuaGuShi3"));
        storyBeans.add(new StoryBean("格林童话故事", R.drawable.story4, "TongHuaGuShi4"));
        // Two columns, with a 20 dp gap that DensityUtil converts to pixels for the device.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        recyclerView.addItemDecoration(new GridItemDecoration(2, DensityUtil.dip2px(mActivity, 20.0F), false));
        storyAdapter = new StoryAdapter();
        recyclerView.setAdapter(storyAdapter);
        storyAdapter.setNewData(storyBeans);
        // position indexes the same local list given to the adapter, so it matches while the
        // adapter shows those four items in that order; for example, a tap at position 2 sends tag
        // TongHuaGuShi3 along with the title of that same entry.
        storyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String tag = storyBeans.get(position).getTag();
                String title = storyBeans.get(position).getTitle();
                getVideoData(tag, title);
            }
        });
    }

    /**
     * Shows the loading indicator and sends the tag as a query parameter; tag(this) labels the
     * request with this fragment in OkGo. title is final so the callback can put it in the intent.
     */
    private void getVideoData(String tag, final String title) {
        showLoading();
        OkGo.<String>get("https://www.videos.example/youtubeVideo/searchDetailByTag")
                .tag(this)
                .params("tag", tag)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        // The page was left before the reply came: nothing to open or show.
                        if (!isAdded()) return;
                        BaseResponse<List<SearchDetail>> baseResponse = SearchDetail.parseJson(response.body());
                        if (baseResponse != null) {
                            // This endpoint marks success with code 1, not the 200 checked in
                            // TaijiaoFragment. An empty result opens nothing.
                            if (baseResponse.getCode() == Api.SUCCESS_CODE && !baseResponse.getData().isEmpty()) {
                                // Only the first result is used: its pid and the tapped entry's
                                // title are passed as extras named pid and title.
                                Intent intent = new Intent(mActivity, StoryDetailActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("pid", baseResponse.getData().get(0).getPid());
                                startActivity(intent);
                            } else {
                                // A failing code and an empty result both end in the same toast as
                                // a parse failure or a network error.
                                ToastUtil.showShortToast(getString(R.string.register_txt12));
                            }
                        } else {
                            ToastUtil.showShortToast(getString(R.string.register_txt12));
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

    /**
     * Empty, because this page needs no data until an entry is tapped.
     */
    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected String getPageName() {
        // Returns null instead of a page name.
        return null;
    }

    @Override
    protected int getlayoutId() {
        return R.layout.watch_ui;
    }
}
