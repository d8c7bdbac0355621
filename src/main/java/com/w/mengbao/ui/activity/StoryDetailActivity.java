/*
 * Screen that lists the videos of one story in a three-column grid and plays one when tapped; the
 * story is identified by the pid passed in the intent. initView reads the title and pid extras,
 * sets up the grid and adapter, and calls loadData, which fills the adapter from getVideo. A tap
 * calls getPlayUrl with the item's vpurl, and a successful reply opens PlayStoryActivity with the
 * returned URL and the item's title. Both requests show a loading indicator and hide it on success
 * and on error.
 */
package com.w.mengbao.ui.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.VideoDetail;
import com.w.mengbao.net.Api;
import com.w.mengbao.ui.adapter.StoryDetailAdapter;
import com.w.mengbao.ui.widget.GridItemDecoration;
import com.w.mengbao.utils.DensityUtil;
import com.w.mengbao.utils.ToastUtil;

public class StoryDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.list)
    RecyclerView recyclerView;

    /**
     * Intent extra keys; callers put the displayed title and the story pid as strings under them.
     */
    public static final String TITLE = "title";
    public static final String PID = "pid";

    private StoryDetailAdapter storyDetailAdapter;

    @Override
    public int initLayout() {
        return R.layout.storydetail_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getIntent().getStringExtra(TITLE);
        this.title.setText(title);
        String pid = getIntent().getStringExtra(PID);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The decoration's column count matches the layout manager's 3; the spacing is 18dp
        // converted to pixels.
        recyclerView.addItemDecoration(new GridItemDecoration(3, DensityUtil.dip2px(this, 18), true));

        storyDetailAdapter = new StoryDetailAdapter();
        recyclerView.setAdapter(storyDetailAdapter);
        storyDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are VideoDetail.Video entries, because loadData fills the adapter from
                // getVideos.
                VideoDetail.Video video = (VideoDetail.Video) adapter.getItem(position);
                getPlayUrl(video.getVpurl(), video.getVtitle());
            }
        });

        loadData(pid);
    }

    private void loadData(String pid) {
        showLoading();
        // pid goes as a query parameter, and the request is tagged with this activity so it can be
        // cancelled by that tag.
        GetRequest getRequest = OkGo.<String>get("https://www.videosource.example/youtubeVideo/getVideo")
                .params("pid", pid);
        getRequest.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoading();
                BaseResponse<VideoDetail> baseResponse = VideoDetail.parseJson(response.body());
                if (baseResponse != null) {
                    // A success code replaces the whole list; a failure code shows the server
                    // message and leaves the list as it was.
                    if (baseResponse.getCode() == Api.SUCCESS_CODE) {
                        storyDetailAdapter.setNewData(baseResponse.getData().getVideos());
                    } else {
                        ToastUtil.showShortToast(baseResponse.getMsg());
                    }
                } else {
                    // An unparseable body gets the same toast as a network error.
                    ToastUtil.showShortToast(getString(R.string.register_txt12));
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
     * title is final so the callback can put it into the intent.
     */
    private void getPlayUrl(String vpurl, final String title) {
        showLoading();
        GetRequest getRequest = OkGo.<String>get("https://www.videosource.example/youtubeVideo/getPlayUrl")
                .params("vpurl", vpurl);
        getRequest.tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                hideLoading();
                BaseResponse<String> baseResponse = VideoDetail.parseJsonString(response.body());
                if (baseResponse != null) {
                    // The reply's data is the play URL string, which is sent along with the title
                    // as the play_url and video_title extras.
                    if (baseResponse.getCode() == Api.SUCCESS_CODE) {
                        Intent intent = new Intent(StoryDetailActivity.this, PlayStoryActivity.class);
                        intent.putExtra("play_url", baseResponse.getData());
                        intent.putExtra("video_title", title);
                        startActivity(intent);
                    } else {
                        ToastUtil.showShortToast(baseResponse.getMsg());
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.register_txt12));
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
