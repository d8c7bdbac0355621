/*
 * Shows the home page of a family member, who is passed in as a serializable intent extra. It
 * displays the member's name and avatar, the babies DataManager links to that member, and a
 * timeline of the selected baby's album entries loaded page by page from the server. getData
 * requests records older than the cursor from getLimitTime, and handleData flattens the grouped
 * reply into the adapter's typed rows, so the adapter contents drive both paging and the empty
 * placeholder. The NestedScrollView and pull-header positions are shared through mScrollY and
 * mOffset to fade the toolbar and move the parallax image. GSYVideoManager is paused, resumed and
 * released along with the activity.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.AlbumEntity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.adapter.AlbumListAdapter;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.OssFileLoader;
import com.w.mengbao.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserHomePageActivity extends BaseActivity {
    /**
     * Request code for picking another baby; onActivityResult reacts only to this code together
     * with RESULT_OK.
     */
    public static final int SELECT_BABY_CODE = 100;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.buttonBarLayout)
    ButtonBarLayout buttonBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    TextView name;
    /**
     * Bound to the age view, but initView fills it with the member's display uid.
     */
    @BindView(R.id.age)
    TextView id;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list)
    RecyclerView photoList;
    @BindView(R.id.parallax)
    ImageView parallax;
    @BindView(R.id.no_data)
    TextView no_data;
    @BindView(R.id.baby_avatar)
    CircleImageView baby_avatar;
    @BindView(R.id.baby_name)
    TextView baby_name;
    @BindView(R.id.baby_age)
    TextView baby_age;
    @BindView(R.id.sex)
    ImageView babySex;
    @BindView(R.id.other_baby)
    TextView other_baby;
    @BindView(R.id.babyinfo_layout1)
    RelativeLayout babyinfo_layout1;
    @BindView(R.id.babyinfo_layout2)
    RelativeLayout babyinfo_layout2;
    private FamilyEntity.Member member;
    private List<FamilyEntity.Baby> babyList;
    /**
     * A value of -1 means no baby or group has been chosen; initView fetches data only when both
     * ids are set.
     */
    private int currentBid = -1;
    private int currentGid = -1;
    private FamilyEntity.Baby currentBaby;
    /**
     * Index into babyList of currentBaby; it is passed to the picker and replaced by the picker's
     * result.
     */
    private int babyPos;
    private AlbumListAdapter albumListAdapter;
    /**
     * Latest pull-header offset and clamped scroll offset. Both listeners set the parallax
     * translation to mOffset - mScrollY, so a header offset of 40 and a scroll of 100 give -60.
     */
    private int mOffset = 0;
    private int mScrollY = 0;
    /**
     * Number of records requested per page.
     */
    private int pageSize = 10;

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_relatives_homepage);
    }

    @Override
    public int initLayout() {
        return R.layout.personal_home_page;
    }

    @OnClick({R.id.other_baby, R.id.baby_detail})
    public void onClick(View v) {
        // other_baby opens the picker with babyList and the current index; baby_detail opens the
        // info page for currentBaby.
        switch (v.getId()) {
            case R.id.other_baby:
                BabySelectActivity.showBabyList(this, babyList, babyPos);
                break;
            case R.id.baby_detail:
                BabyInfoActivity.showBabyInfo(this, currentBaby);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selecting a baby replaces the current one, so the list is cleared before fetching. An
        // empty adapter makes getLimitTime use the current time and sends the reply through the
        // first-page branch of getData. Without the clear, the old baby's rows would stay and
        // paging would continue from their last time.
        if (resultCode == RESULT_OK && requestCode == SELECT_BABY_CODE) {
            babyPos = data.getIntExtra("babyPos", 0);
            currentBaby = babyList.get(babyPos);
            currentBid = currentBaby.getId();
            initBabyInfo(currentBaby);
            albumListAdapter.setOtherBaby(currentBaby);
            albumListAdapter.setNewData(new ArrayList<AlbumEntity.Publish>());
            showLoading();
            getData();
        }
    }

    @Override
    public void onBackPressed() {
        // While a video is in the full window, back leaves that view instead of closing the
        // screen.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Video playback follows the activity's pause and resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }

    @Override
    protected void onDestroy() {
        // Frees any player still held when the screen goes away.
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * A null baby is ignored. Age is computed from the birthday against today's date as
     * yyyy-MM-dd. Gender 1 picks the nanhai drawable and any other value picks nvhai.
     */
    private void initBabyInfo(FamilyEntity.Baby b) {
        if (b != null) {
            baby_name.setText(b.getbName());
            baby_age.setText(DateFormater.getAge(b.getBirthday(), DateFormater.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")));
            OssFileLoader.getInstance().loadAvatar(baby_avatar, b.getAvatar());
            if (b.getGender() == 1) {
                babySex.setBackgroundResource(R.drawable.nanhai);
            } else {
                babySex.setBackgroundResource(R.drawable.nvhai);
            }
        }
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        member = (FamilyEntity.Member) getIntent().getSerializableExtra("member");
        // Without a member nothing else is set up; the screen closes right away.
        if (member == null) {
            finish();
            return;
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FamilyEntity.User user = member.getUser();
        // The nick name is preferred; an empty one falls back to the phone number for both the
        // name and the title.
        if (!TextUtils.isEmpty(user.getNick_name())) {
            name.setText(user.getNick_name());
            title.setText(user.getNick_name() + "的主页");
        } else {
            name.setText(user.getPhone());
            title.setText(user.getPhone() + "的主页");
        }
        id.setText(DataManager.getInstance().getDisplayUid(user.getId()));
        OssFileLoader.getInstance().loadUserAvatar(avatar, user.getHead_url());

        babyList = DataManager.getInstance().getMemberBabys(user.getId());
        // The baby sections appear only when the member has at least one baby, and the switch
        // button only when there are two or more. The first baby is selected initially, and the
        // group id is looked up for this member.
        if (babyList != null && babyList.size() > 0) {
            babyinfo_layout1.setVisibility(View.VISIBLE);
            babyinfo_layout2.setVisibility(View.VISIBLE);
            if (babyList.size() > 1) {
                other_baby.setVisibility(View.VISIBLE);
            } else {
                other_baby.setVisibility(View.GONE);
            }
            currentBaby = babyList.get(0);
            currentBid = currentBaby.getId();
            currentGid = DataManager.getInstance().getMemberGroupId(user.getId());
            initBabyInfo(currentBaby);
        } else {
            no_data.setVisibility(View.VISIBLE);
            babyinfo_layout1.setVisibility(View.GONE);
            babyinfo_layout2.setVisibility(View.GONE);
            other_baby.setVisibility(View.GONE);
        }
        // Pull-to-refresh and load-more start disabled; getData turns load-more on after the first
        // reply.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }

            // Both header callbacks move the parallax image with the header and fade the toolbar.
            // For example, a percent of 0.3 gives alpha 0.7, and any percent of 1 or more gives 0.
            @Override
            public void onHeaderPulling(@NonNull RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                mOffset = offset;
                parallax.setTranslationY(mOffset - mScrollY);
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onHeaderReleasing(@NonNull RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                mOffset = offset;
                parallax.setTranslationY(mOffset - mScrollY);
                toolbar.setAlpha(1 - Math.min(percent, 1));
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;
            private int scrollLimit = DensityUtil.dp2px(170);//滚动距离上限
            // The primary color with its alpha byte cleared, so that a computed alpha can be OR-ed
            // in.
            private int color = (ContextCompat.getColor(UserHomePageActivity.this, R.color.colorPrimary) & 0x00ffffff);//需要变化的颜色

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Changes apply only while the previous position was below scrollLimit. Once past
                // it, further scrolling is ignored until the view comes back under the limit, and
                // the first event there only resets lastScrollY.
                if (lastScrollY < scrollLimit) {
                    scrollY = Math.min(scrollLimit, scrollY);
                    mScrollY = scrollY > scrollLimit ? scrollLimit : scrollY;
                    // Alpha grows linearly with the clamped offset. At half of scrollLimit, 255 *
                    // mScrollY / scrollLimit gives 127 with integer division and buttonBar gets
                    // alpha 0.5; at the limit both are fully opaque.
                    toolbar.setBackgroundColor(((255 * mScrollY / scrollLimit) << 24) | color);
                    parallax.setTranslationY(mOffset - mScrollY);
                    buttonBar.setAlpha(1f * mScrollY / scrollLimit);
                }
                lastScrollY = scrollY;
            }
        });
        // Start fully transparent, matching a scroll offset of 0.
        buttonBar.setAlpha(0);
        toolbar.setBackgroundColor(0);
        int statusH = com.w.mengbao.utils.DensityUtil.getStatusBarH(this);
        // The toolbar grows by the status bar height and its top padding is pushed down by the
        // same amount. Its content then sits below the translucent status bar while its background
        // draws behind it.
        toolbar.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.title_h) + statusH);
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusH, toolbar.getPaddingRight(), toolbar.getPaddingBottom());

        // The adapter starts empty; currentBaby is still null here if the member has no babies.
        albumListAdapter = new AlbumListAdapter(null);
        albumListAdapter.setOtherBaby(currentBaby);
        albumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumEntity.Publish pub = (AlbumEntity.Publish) adapter.getData().get(position);
                // Placeholder rows (type 7) and date headers (type 1) open nothing; every other
                // row opens the detail page.
                if (pub.getDataType() == 7 || pub.getDataType() == 1) {
                } else {
                    PublishDetailActivity.showDetail(UserHomePageActivity.this, pub, currentBaby);
                }
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The list scrolls inside the NestedScrollView rather than on its own. Change animations
        // are switched off so notify calls redraw rows without the change animation.
        photoList.setNestedScrollingEnabled(false);
        RecyclerView.ItemAnimator itemAnimator = photoList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        photoList.setLayoutManager(linearLayoutManager);
        photoList.setAdapter(albumListAdapter);
        photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // If a video from this list is playing and its row has scrolled outside the
                // visible range, all videos are released and the rows are rebound. Nothing happens
                // while the player is in full screen.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals(AlbumListAdapter.TAG)
                            && (position < firstVisibleItem || position > lastVisibleItem)) {
                        if (GSYVideoManager.isFullState(UserHomePageActivity.this)) {
                            return;
                        }
                        GSYVideoManager.releaseAllVideos();
                        albumListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Fetches only when initView has set both the baby id and the group id.
        if (currentBid != -1 && currentGid != -1) {
            showLoading();
            getData();
        }
    }

    /**
     * Requests one page of records older than getLimitTime for the current group and baby,
     * pageSize at a time, with type sent as 1.
     */
    private void getData() {
        ParamBuilder builder = new ParamBuilder();
        builder.addParam("gId", currentGid)
                .addParam("bId", currentBid)
                .addParam("type", 1)
                .addParam("size", pageSize)
                .addParam("limit_time", getLimitTime());

        OkGo.<String>post("https://api.babyalbum.example/api/v1/baby_album/getRecord")           // 请求方式和请求url
                .tag(this)                      // 请求的 tag, 主要用于取消对应的请求
                .upRequestBody(Api.getRequestBody(builder.create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        refreshLayout.finishLoadMore();
                        BaseResponse<List<AlbumEntity>> result = null;
                        if (null != response) {
                            Type type = new TypeToken<BaseResponse<List<AlbumEntity>>>() {
                            }.getType();
                            result = GsonUtil.GsonToBean(response.body(), type);
                            if (null != result) {
                                List<AlbumEntity> data = result.getData();
                                // On the first page, an empty reply becomes a single placeholder
                                // row of type 7 dated now; otherwise the flattened rows replace
                                // the data.
                                if (albumListAdapter.getItemCount() == 0) {
                                    if (null == data || data.size() == 0) {
                                        List<AlbumEntity.Publish> fakeDataList = new ArrayList<>();
                                        AlbumEntity.Publish fakeData = new AlbumEntity.Publish();
                                        fakeData.setPublish_time(System.currentTimeMillis());
                                        fakeData.setDate(DateFormater.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
                                        fakeData.setDataType(7);
                                        fakeDataList.add(fakeData);
                                        albumListAdapter.setNewData(fakeDataList);
                                    } else {
                                        albumListAdapter.setNewData(handleData(data));
                                    }
                                } else if (albumListAdapter.getItem(0).getDataType() == 7) {
                                    List<AlbumEntity.Publish> handleData = handleData(data);
                                    if (null != handleData && handleData.size() > 0) {
                                        albumListAdapter.setNewData(handleData(data));
                                    }
                                } else {
                                    albumListAdapter.addData(handleData(data));
                                }
                                // An empty or missing page marks the end so load-more stops
                                // asking; a non-empty page clears that mark so paging can
                                // continue.
                                if (null != data) {
                                    if (data.size() == 0) {
                                        refreshLayout.setEnableLoadMore(true);
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        refreshLayout.setNoMoreData(false);
                                        refreshLayout.setEnableLoadMore(true);
                                    }
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                    refreshLayout.finishLoadMoreWithNoMoreData();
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
                        refreshLayout.finishLoadMore();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }

    /**
     * Flattens day groups into rows. Each AlbumEntity yields a date header of type 1 followed by
     * its entries, and each entry gets the group's date and a type from its media: one picture is
     * 2, two are 3, three or more are 4, videos without pictures are 5, and neither is 6. For
     * example, a day with a three-picture post and a video post gives [header 1, 4, 5]. Entries
     * are the reply's own objects, changed in place, and a day whose list is null yields only its
     * header.
     */
    private List<AlbumEntity.Publish> handleData(List<AlbumEntity> dataList) {
        List<AlbumEntity.Publish> formateList = new ArrayList<>();
        if (null == dataList || dataList.size() == 0) {
            return formateList;
        }
        for (int i = 0; i < dataList.size(); i++) {
            AlbumEntity album = dataList.get(i);
            AlbumEntity.Publish dateEntity = new AlbumEntity.Publish();
            dateEntity.setDataType(1);
            dateEntity.setDate(album.getDate());
            formateList.add(dateEntity);
            List<AlbumEntity.Publish> list = album.getList();
            if (null != list) {
                for (AlbumEntity.Publish p : list) {
                    p.setDate(album.getDate());
                    List<AlbumEntity.Media> pictures = p.getPictures();
                    List<AlbumEntity.Media> videos = p.getVideos();
                    if (null != pictures && pictures.size() > 0) {
                        int nineGridCount = pictures.size();
                        if (nineGridCount == 1) {
                            p.setDataType(2);
                        } else if (nineGridCount == 2) {
                            p.setDataType(3);
                        } else {
                            p.setDataType(4);
                        }
                    } else if (null != videos && videos.size() > 0) {
                        p.setDataType(5);
                    } else {
                        p.setDataType(6);
                    }
                }
                formateList.addAll(list);
            }
        }
        return formateList;
    }

    /**
     * Paging cursor. With real rows loaded it is the publish time of the last row; with an empty
     * list or the type-7 placeholder it is the current time.
     */
    private long getLimitTime() {
        long time = System.currentTimeMillis();
        if (albumListAdapter.getItemCount() != 0 && albumListAdapter.getItem(0).getDataType() != 7) {
            List<AlbumEntity.Publish> data = albumListAdapter.getData();
            time = data.get(data.size() - 1).getPublish_time();
        }
        return time;
    }

    /**
     * Starts this screen for the given member; initView reads the member back from the same extra
     * key.
     */
    public static void showHomePage(Activity context, FamilyEntity.Member member) {
        Intent intent = new Intent(context, UserHomePageActivity.class);
        intent.putExtra("member", member);
        context.startActivity(intent);
    }

}
