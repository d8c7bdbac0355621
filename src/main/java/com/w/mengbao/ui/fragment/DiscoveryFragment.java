/*
 * Shows four fixed story collections in a two-column grid. Tapping a card sends its tag to a
 * remote search endpoint, and the pid of the first result opens the story detail screen under the
 * card's title. A loading view shows while the request is pending. A failed request, an unusable
 * reply and an empty result all show the same error toast. The list is built entirely in initView,
 * so lazyLoadData has nothing to do.
 */
package com.w.mengbao.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

public class DiscoveryFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.list)
    RecyclerView recyclerView;

    private StoryAdapter storyAdapter;
    @Override
    protected int getlayoutId() {
        return R.layout.discovery_fragment_ui;
    }

    @Override
    protected void initView() {
        // Each entry holds a title, a drawable and the tag sent as the search parameter. The list
        // is final so the click listener can read it by position.
        final List<StoryBean> storyBeans = new ArrayList<>();
        storyBeans.add(new StoryBean("经典童话故事一",R.drawable.story1,"TongHuaGuShi1"));
        storyBeans.add(new StoryBean("经典童话故事二",R.drawable.story2,"TongHuaGuShi2"));
        storyBeans.add(new StoryBean("幼儿经典故事大王",R.drawable.story3,"TongHuaGuShi3"));
        storyBeans.add(new StoryBean("格林童话故事",R.drawable.story4,"TongHuaGuShi4"));

        recyclerView.setLayoutManager(new GridLayoutManager(mActivity,2));

        // The decoration's span count matches the grid's two columns, and its spacing is 20dp
        // converted to pixels for the screen density.
        recyclerView.addItemDecoration(new GridItemDecoration(2,DensityUtil.dip2px(mActivity,20),false));

        storyAdapter = new StoryAdapter();
        recyclerView.setAdapter(storyAdapter);

        storyAdapter.setNewData(storyBeans);

        storyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // storyBeans is the list given to setNewData, so the click position indexes it
                // directly.
                final String tag = storyBeans.get(position).getTag();
                final String title = storyBeans.get(position).getTitle();

                getVideoData(tag,title);

            }
        });
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    protected String getPageName() {
        return getString(R.string.umeng_page_story_video);
    }

    private void getVideoData(String tag,final String title){

        // hideLoading runs in both callbacks before the isAdded check, so the loading view is
        // cleared even when the page has been left.
        showLoading();

        // GET request with the story tag as a query parameter; tag(this) labels the request with
        // this fragment in OkGo.
        OkGo.<String>get("https://api.example/youtubeVideo/searchDetailByTag")
                .tag(this)
                .params("tag",tag)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        // The page was left before the reply came: nothing to open or show.
                        if (!isAdded()) return;

                        BaseResponse<List<SearchDetail>> listBaseResponse = SearchDetail.parseJson(response.body());

                        if (listBaseResponse!=null){
                            // Only code 1 with at least one result counts as success. Any other
                            // code, an empty result, or a body that fails to parse, shows the same
                            // error toast.
                            if (listBaseResponse.getCode() == Api.SUCCESS_CODE && !listBaseResponse.getData().isEmpty()){
                                Intent intent = new Intent(mActivity, StoryDetailActivity.class);

                                // The title comes from the tapped card, not from the response.
                                intent.putExtra("title",title);

                                // Only the first result's pid is passed on.
                                intent.putExtra("pid",listBaseResponse.getData().get(0).getPid());

                                startActivity(intent);

                            }else {
                                ToastUtil.showShortToast(getString(R.string.register_txt12));
                            }
                        }else {
                            ToastUtil.showShortToast(getString(R.string.register_txt12));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        hideLoading();
                        // getString needs the fragment to be attached, so a detached page skips
                        // the toast.
                        if (!isAdded()) return;
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }
}
