/*
 * Shows the current baby's timeline album as one flat list of rows. It also provides a drawer for
 * switching babies, a header that reacts to scrolling and pulling, and an entry point to sign-in.
 * getData posts to the record endpoint. Its response is a list of days, which handleData flattens
 * into a date header row (type 1) followed by that day's publish rows (types 2 to 6). A first load
 * with no records gets a single type 7 placeholder row instead. StartUploadEvent and PublishEvent
 * arrive through EventBus; the first blocks refreshing while uploads run, the second merges
 * uploaded publishes into the existing rows. getLimitTime, handleRefreshData, addPublishData and
 * addMidPubish all assume that row 0 is a date header and that dates run from newest to oldest,
 * compared as strings.
 */
package com.w.mengbao.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.comment.AppData;
import com.w.mengbao.entity.AlbumEntity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.entity.UserInfo;
import com.w.mengbao.event.PublishEvent;
import com.w.mengbao.event.StartUploadEvent;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.activity.AddBabyActivity;
import com.w.mengbao.ui.activity.BabyInfoActivity;
import com.w.mengbao.ui.activity.CorrelationActivity;
import com.w.mengbao.ui.activity.CorrelationBabyActivity;
import com.w.mengbao.ui.activity.MainActivity;
import com.w.mengbao.ui.activity.MyQrCodeActivity;
import com.w.mengbao.ui.activity.MysignPageActivity;
import com.w.mengbao.ui.activity.PublishDetailActivity;
import com.w.mengbao.ui.activity.SignMainActivity;
import com.w.mengbao.ui.adapter.AlbumListAdapter;
import com.w.mengbao.ui.adapter.SwitchBabyAdapter;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.OssFileLoader;
import com.w.mengbao.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGalleryFragment extends BaseFragment {
    /**
     * ButterKnife fills these view fields from the layout ids, so they are null until the view has
     * been bound.
     */
    @BindView(R.id.list)
    RecyclerView photoList;
    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.sex)
    ImageView sex;
    @BindView(R.id.data_ui)
    FrameLayout data_ui;
    @BindView(R.id.no_baby_ui)
    LinearLayout no_baby_ui;
    @BindView(R.id.child_list)
    RecyclerView child_list;
    /**
     * switchBabyAdapter feeds the drawer's baby list; albumListAdapter holds the flat
     * header-and-publish rows that every list method below reads and mutates.
     */
    private SwitchBabyAdapter switchBabyAdapter;
    private AlbumListAdapter albumListAdapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.publish_progress)
    ProgressBar publish_progress;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.buttonBarLayout)
    ButtonBarLayout buttonBar;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.parallax)
    ImageView parallax;
    @BindView(R.id.signin_btn)
    ImageView signin;
    /**
     * Counts uploads announced by StartUploadEvent and not yet matched by a PublishEvent; the
     * publish progress bar is hidden only when this returns to zero.
     */
    private int publishTaskCount = 0;
    /**
     * True after a load-more page came back non-empty; addPublishData fetches the next older page
     * itself only while this is false.
     */
    private boolean hasMoreData = false;
    /**
     * Baby id of the latest started upload, or -1 when none; switchBaby compares it with the
     * current baby to decide whether refresh stays disabled.
     */
    private int backgroudBid = -1;
    /**
     * mOffset is the refresh header's pull offset and mScrollY the clamped scroll distance; the
     * parallax image is translated by mOffset - mScrollY, so both sources move it at once.
     */
    private int mOffset = 0;
    private int mScrollY = 0;
    /**
     * Sent to the server as "size" on every record request.
     */
    private int pageSize=10;
    /**
     * These sign-in values are filled by parseSignInfo and copied into AppData before the sign-in
     * screens are opened.
     */
    private String self_relation;
    private String pair_relation;
    private int continuity_day;
    private int check_in_days;
    private boolean self_is_sign_in=false;
    private boolean is_sign_in=false;
    private static final int GET_SIGN_INFO_FAILED=1;


    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that builds the fragment; parseSignInfo posts GET_SIGN_INFO_FAILED here to show a long
     * toast.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==GET_SIGN_INFO_FAILED) {
                ToastUtil.showLongToast(getString(R.string.get_signinfo_failed));
            }
        }
    };

    /**
     * Routes the drawer and header buttons. newBaby and guanlian close the drawer and start
     * activities for result from the host activity, so MainActivity receives the result under its
     * own request codes. When the group id is 0, invite_family shows a toast and qr_code asks
     * MainActivity for its add-baby dialog instead of opening the screen.
     */
    @OnClick({R.id.add, R.id.invite_family, R.id.guanlian,R.id.newBaby, R.id.qr_code, R.id.babyInfo,R.id.signin_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.newBaby:
                drawer.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(mActivity, AddBabyActivity.class);
                intent.putExtra("addBaby", true);
                mActivity.startActivityForResult(intent, MainActivity.ADD_REQUESTCODE);
                break;
            case R.id.guanlian:
                drawer.closeDrawer(GravityCompat.START);
                Intent intent1 = new Intent(mActivity, CorrelationBabyActivity.class);
                mActivity.startActivityForResult(intent1, MainActivity.CORREATION_REQUESTCODE);
                break;
            case R.id.add:
                showAddBabyDialog();
                break;
            case R.id.invite_family:
                if (DataManager.getInstance().getMyGroupId() == 0) {
                    ToastUtil.showShortToast( getString(R.string.sign_txt6));
                } else {
                    startActivity(new Intent(mActivity, CorrelationActivity.class));
                }
                break;
                case R.id.signin_btn:
                    getSigninInfo();
                    break;

            case R.id.qr_code:
                if (DataManager.getInstance().getMyGroupId() == 0) {
                    ((MainActivity) mActivity).showAddBabyDialog();
                }else {
                    startActivity(new Intent(mActivity, MyQrCodeActivity.class));
                }
                break;
            case R.id.babyInfo:
               BabyInfoActivity.showBabyInfo(mActivity, DataManager.getInstance().getCurrentBaby());
                break;

        }
    }
    /**
     * Each time the fragment enters, makes the status bar translucent so the header image can draw
     * beneath it; exit animations leave the status bar untouched.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (enter) {
            StatusBarUtil.setTranslucentForImageViewInFragment(mActivity, 0, null);
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }
    @Override
    protected int getlayoutId() {
        return R.layout.photo_gallery_main;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void lazyLoadData() {

    }

    /**
     * Calls initInfo first, so the no-baby or data layout and the refresh state are set before any
     * listener or adapter is attached.
     */
    @Override
    protected void initView() {
        initInfo();
        //初始化侧滑菜单开关
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(mActivity, drawer, toolbar,
                R.string.switch_baby_txt7, R.string.switch_baby_txt8) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
        drawer.setDrawerListener(actionBarDrawerToggle);
        child_list.setLayoutManager(new LinearLayoutManager(mActivity));
        switchBabyAdapter = new SwitchBabyAdapter();
        child_list.setAdapter(switchBabyAdapter);
        // The drawer list starts from DataManager's babies; refreshBabyList and updateBabyInfo
        // replace it later.
        switchBabyAdapter.setNewData(DataManager.getInstance().getMyBabys());
        switchBabyAdapter.setChangeBabyListener(new SwitchBabyAdapter.ChangeBabyListener() {
            @Override
            public void change(long bid) {
                drawer.closeDrawer(GravityCompat.START);
                // A scroll listener fires only when the position actually changes, and it updates
                // only while the previous position was below h. Trace from a scroll past h: moving
                // to 0 makes no update but sets lastScrollY to 0. Moving to 1 then sets mScrollY
                // to 1, and moving back to 0 sets it to 0. The result is a transparent toolbar and
                // an unshifted parallax image.
                scrollView.scrollTo(0, 0);
                scrollView.scrollTo(0, 1);
                scrollView.scrollTo(0, 0);
                switchBaby();
            }

            @Override
            public void add(int gid) {
                drawer.closeDrawer(GravityCompat.START);
            }
        });
        switchBabyAdapter.bindToRecyclerView(child_list);
        switchBabyAdapter.setEmptyView(R.layout.empty_baby_list_ui);
        // Load-more stays off until a load-more response sets it, so the first page is requested
        // only through refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                boolean needAutoRefresh = false;
                // 类型 7 为无数据占位项
                if (albumListAdapter.getItemCount() != 0 && albumListAdapter.getItem(0).getDataType() != 7) {
                    needAutoRefresh = true;
                }
                getData(true, needAutoRefresh);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false, false);
            }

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

        // h is 170dp in pixels; the colour keeps only the RGB of colorPrimary, so the alpha byte
        // can be ORed in from the scroll distance.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            private int lastScrollY = 0;
            private int h = DensityUtil.dp2px(170);
            private int color = ContextCompat.getColor(mActivity, R.color.colorPrimary) & 0x00ffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (lastScrollY < h) {
                    scrollY = Math.min(h, scrollY);
                    mScrollY = scrollY > h ? h : scrollY;
                    toolbar.setBackgroundColor(((255 * mScrollY / h) << 24) | color);
                    parallax.setTranslationY(mOffset - mScrollY);
                    buttonBar.setAlpha(1f * mScrollY / h);
                }
                lastScrollY = scrollY;
            }
        });
        // The toolbar starts fully transparent; its height and top padding are extended by the
        // status bar height, so the title sits below the translucent status bar.
        buttonBar.setAlpha(0f);
        toolbar.setBackgroundColor(0);
        int statusBarH = com.w.mengbao.utils.DensityUtil.getStatusBarH(mActivity);
        toolbar.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.title_h) + statusBarH);
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + statusBarH, toolbar.getPaddingRight(), toolbar.getPaddingBottom());

        albumListAdapter = new AlbumListAdapter(null);
        albumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Date headers and the placeholder row carry no publish, so only rows of types 2
                // to 6 open the detail screen.
                AlbumEntity.Publish item = (AlbumEntity.Publish) adapter.getData().get(position);
                // 无数据占位项(7)和日期头(1)不打开详情
                if (item.getDataType() != 7 && item.getDataType() != 1) {
                    PublishDetailActivity.showDetail(mActivity, item, DataManager.getInstance().getCurrentBaby());
                }
            }
        });
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        // Lets the surrounding NestedScrollView drive scrolling instead of the RecyclerView
        // scrolling on its own.
        photoList.setNestedScrollingEnabled(false);
        RecyclerView.ItemAnimator animator = photoList.getItemAnimator();
        // Turning off change animations stops rows from cross-fading when notifyDataSetChanged
        // runs after a video is released.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        photoList.setLayoutManager(linearLayoutManager);
        photoList.setAdapter(albumListAdapter);
        photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisibleItem;
            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {
                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    if (GSYVideoManager.instance().getPlayTag().equals(AlbumListAdapter.TAG)
                            && (position < firstVisibleItem || position > lastVisibleItem)) {
                        //如果滑出去了上面和下面就等于是画面滑出去了
                        if (!GSYVideoManager.isFullState(mActivity)) {
                            //非全屏时释放播放器
                            GSYVideoManager.releaseAllVideos();
                            albumListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        publish_progress.setIndeterminate(true);
        // Loads automatically only when there is a current baby and DataManager reports no publish
        // jobs.
        if (DataManager.getInstance().getCurrentBaby() != null && DataManager.getInstance().getPublishJobs() == null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * While uploads run, refresh and load-more are off so the list is not reloaded under the
     * pending inserts; hiding resets backgroudBid to -1 and turns both back on.
     */
    private void showPublishProgress(boolean show) {
        if (show) {
            publish_progress.setVisibility(View.VISIBLE);
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {
            backgroudBid = -1;
            publish_progress.setVisibility(View.GONE);
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        }
    }

    public void showNoBabyUi() {
        no_baby_ui.setVisibility(View.VISIBLE);
        data_ui.setVisibility(View.GONE);
    }

    public void showDataUi() {
        no_baby_ui.setVisibility(View.GONE);
        data_ui.setVisibility(View.VISIBLE);
    }

    /**
     * autoRefresh runs onRefresh, so the request type follows the list's current contents.
     */
    public void refreshData() {
        refreshLayout.autoRefresh();
    }

    /**
     * With no current baby, the no-baby layout is shown and both pull gestures are disabled;
     * otherwise the baby header is filled and refresh is enabled.
     */
    public void initInfo() {
        FamilyEntity.Baby baby = DataManager.getInstance().getCurrentBaby();
        if (baby != null) {
            showDataUi();
            initBabyInfo(baby);
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
            showNoBabyUi();
        }
    }

    private void initBabyInfo(FamilyEntity.Baby baby) {
        if (baby != null) {
            title.setText(baby.getbName());
            name.setText(baby.getbName());
            // Age is computed from the stored birthday up to today's date in yyyy-MM-dd form;
            // gender 1 selects one badge, and any other value selects the other.
            age.setText(DateFormater.getAge(baby.getBirthday(),
                    DateFormater.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")));
            OssFileLoader.getInstance().loadAvatar(avatar, baby.getAvatar());
            if (baby.getGender() == 1) {
                sex.setBackgroundResource(R.drawable.nanhai);
            } else {
                sex.setBackgroundResource(R.drawable.nvhai);
            }
        }
    }

    public void switchBaby() {
        // If uploads are still running for the baby just switched to, both gestures stay disabled.
        // The list is then cleared, so the following autoRefresh sees an empty adapter and
        // requests a first page counted back from now.
        if (backgroudBid == DataManager.getInstance().getCurrentBid() &&
                publishTaskCount > 0) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableRefresh(true);
        }
        initBabyInfo(DataManager.getInstance().getCurrentBaby());
        albumListAdapter.setNewData(new ArrayList<>());
        refreshLayout.autoRefresh();
    }

    public void refreshBabyList() {
        // The null check allows this to be called before initView has created the adapter.
        if (null != switchBabyAdapter) { switchBabyAdapter.setNewData(DataManager.getInstance().getMyBabys()); }
    }

    public void updateBabyInfo() {
        switchBabyAdapter.setNewData(DataManager.getInstance().getMyBabys());
        initBabyInfo(DataManager.getInstance().getCurrentBaby());
    }
    public void updatePhotoList() {
        albumListAdapter.notifyDataSetChanged();
    }
    public void showAddBabyDialog(){
        Intent intent = new Intent(mActivity, AddBabyActivity.class);
        intent.putExtra("addBaby", true);
        mActivity.startActivityForResult(intent, MainActivity.ADD_REQUESTCODE);
    }
    /**
     * Closes the drawer as a side effect; returns true only when it was open at the time of the
     * call.
     */
    public boolean isDrawerOpen() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }

    /**
     * The request's gId and bId come from the current group and baby, so a current baby must
     * exist. Here type is 2 for rows newer than the top publish and 1 for an older page;
     * limit_time comes from getLimitTime. tag(this) lets OkGo cancel the request by this fragment.
     */
    private void getData(final boolean isRefresh, final boolean isLoadNewData) {
        OkGo.<String>post("https://api.photoapp.example/v1/baby_album/getRecord")
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder().addParam("gId", DataManager.getInstance().getCurrentGroupId()).
                        addParam("bId", DataManager.getInstance().getCurrentBaby().getId())
                        .addParam("type",isLoadNewData?2:1)//1:上拉加载更多，2:下拉刷新
                        .addParam("size",pageSize)
                        .addParam("limit_time", getLimitTime(isLoadNewData))
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        // The matching refresh or load-more animation is finished before parsing,
                        // so it stops even when the body cannot be parsed.
                        if (isRefresh) {refreshLayout.finishRefresh();} else {refreshLayout.finishLoadMore(); }
                        if (null != response) {
                            Type type = new TypeToken<BaseResponse<List<AlbumEntity>>>() {
                            }.getType();
                            BaseResponse<List<AlbumEntity>> albumResult = GsonUtil.GsonToBean(response.body(), type);
                            if (null != albumResult) {
                                List<AlbumEntity> data = albumResult.getData();
                                // Newer records are merged at the top by handleRefreshData; the
                                // load-more state is left as it was.
                                if (isLoadNewData) {
                                    handleRefreshData(data);
                                } else {
                                    // On an empty list, a response with no days produces one type
                                    // 7 row dated today. Its presence later makes onRefresh,
                                    // getLimitTime and addPublishData treat the list as empty.
                                    if (albumListAdapter.getItemCount() == 0) {
                                        if (null != data && data.size() != 0) {
                                            albumListAdapter.setNewData(handleData(data, false));
                                        } else {
                                            List<AlbumEntity.Publish> nullData = new ArrayList<>();
                                            AlbumEntity.Publish publish = new AlbumEntity.Publish();
                                            publish.setPublish_time(System.currentTimeMillis());
                                            publish.setDate(DateFormater.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
                                            publish.setDataType(7);
                                            nullData.add(publish);
                                            albumListAdapter.setNewData(nullData);
                                        }
                                    } else if (albumListAdapter.getItem(0).getDataType() == 7) {
                                        List<AlbumEntity.Publish> refreshData = handleData(data, false);
                                        if (null != refreshData && refreshData.size() > 0) {
                                            albumListAdapter.setNewData(handleData(data, false));
                                        }
                                    } else {
                                        albumListAdapter.addData(handleData(data, true));
                                    }
                                    // Paging ends only on a null or empty response, not on a short
                                    // page. A page with fewer than pageSize days still keeps
                                    // load-more on, and the next request returns nothing and ends
                                    // it.
                                    if (data == null) {
                                        hasMoreData = false;
                                        refreshLayout.setEnableLoadMore(true);
                                        refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                    } else {
                                        if (data.size() == 0) {//已经拿完数据，防止重复请求
                                            refreshLayout.setEnableLoadMore(true);
                                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                            hasMoreData = false;
                                        } else {
                                            hasMoreData = true;
                                            refreshLayout.setNoMoreData(false);
                                            refreshLayout.setEnableLoadMore(true);
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showShortToast( getString(R.string.parse_error));
                            }
                        } else {
                            ToastUtil.showShortToast( getString(R.string.parse_error));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        if (isRefresh) { refreshLayout.finishRefresh();} else { refreshLayout.finishLoadMore(); }
                        ToastUtil.showShortToast( getString(R.string.register_txt12));
                    }
                });

    }

    /**
     * Gives the publish time that bounds the next request. For an empty list or the placeholder,
     * it is the current time. For newer records, it is row 1, the first publish under the top
     * header. For older records, it is the last row, the oldest publish.
     */
    private long getLimitTime(boolean isLoadNewData) {
        if (albumListAdapter.getItemCount() == 0 || albumListAdapter.getItem(0).getDataType() == 7) {
            return System.currentTimeMillis();
        }
        List<AlbumEntity.Publish> items = albumListAdapter.getData();
        AlbumEntity.Publish time;
        if (isLoadNewData) {
            time = items.get(1);
        } else {
            time = items.get(items.size() - 1);
        }
        return time.getPublish_time();
    }

    /**
     * Expects the returned days newest first, so the last day may be the one already at the top.
     * If its date equals row 0's date, its publishes are typed and inserted at index 1 under the
     * existing header, and that day is dropped from the list. The remaining days are prepended
     * with their own headers.
     */
    private void handleRefreshData(List<AlbumEntity> refreshData) {
        if (null != refreshData && refreshData.size() > 0) {
            AlbumEntity.Publish oldFirsrt = albumListAdapter.getData().get(0);
            AlbumEntity albumEntity = refreshData.get(refreshData.size() - 1);
            if (albumEntity.getDate().equals(oldFirsrt.getDate())) {
                List<AlbumEntity.Publish> data = albumEntity.getList();
                if (null != data) {
                    for (AlbumEntity.Publish publish : data) {
                        publish.setDate(oldFirsrt.getDate());
                        List<AlbumEntity.Media> pictures = publish.getPictures();
                        List<AlbumEntity.Media> videos = publish.getVideos();
                        if (pictures != null && pictures.size() > 0) {
                            int size = pictures.size();
                            if (size == 1) {
                                publish.setDataType(2);
                            } else if (size == 2) {
                                publish.setDataType(3);
                            } else {
                                publish.setDataType(4);
                            }
                        } else if (videos != null && videos.size() > 0) {
                            publish.setDataType(5);
                        } else {
                            publish.setDataType(6);
                        }
                    }
                    // This insert must come before the prepend at index 0: afterwards, index 1
                    // would fall inside the new rows. Example: rows [header D, p1] and response
                    // [E: e1, D: d1] give [header D, d1, p1], then [header E, e1, header D, d1,
                    // p1].
                    albumListAdapter.addData(1, data);
                }
                refreshData.remove(albumEntity);
            }
            albumListAdapter.addData(0, handleData(refreshData, false));
        }
    }

    /**
     * Flattens days into rows, emitting each day's header before its publishes. Every publish is
     * stamped with its day's date and given a type by picture count, then videos, then neither.
     * Example: publishes with 1 picture, 3 pictures and no media yield types [1, 2, 4, 6].
     * Pictures are checked first, so a publish with both pictures and videos gets a picture type.
     * Null or empty input returns an empty list.
     */
    public List<AlbumEntity.Publish> handleData(List<AlbumEntity> data, boolean isLoadNewData) {
        List<AlbumEntity.Publish> items = new ArrayList<>();
        if (null == data || data.size() == 0) {
            return items;
        }
        for (int i = 0; i < data.size(); i++) {

            AlbumEntity albumEntity = data.get(i);
            AlbumEntity.Publish datePublish = new AlbumEntity.Publish();
            // 类型 1 为日期头
            datePublish.setDataType(1);
            datePublish.setDate(albumEntity.getDate());
            items.add(datePublish);
            List<AlbumEntity.Publish> publishes = albumEntity.getList();
            if (null != publishes) {
                for (AlbumEntity.Publish publish : publishes) {
                    publish.setDate(albumEntity.getDate());
                    List<AlbumEntity.Media> pictures = publish.getPictures();
                    List<AlbumEntity.Media> videos = publish.getVideos();
                    // 2/3/4: 一张、两张、多张图片，5: 视频，6: 纯文字
                    if (pictures != null && pictures.size() > 0) {
                        int size = pictures.size();
                        if (size == 1) {
                            publish.setDataType(2);
                        } else if (size == 2) {
                            publish.setDataType(3);
                        } else {
                            publish.setDataType(4);
                        }
                    } else if (videos != null && videos.size() > 0) {
                        publish.setDataType(5);
                    } else {
                        publish.setDataType(6);
                    }
                }
                items.addAll(publishes);
            }
        }
        return items;
    }
    @Override
    public boolean userEventBus() {
        return true;
    }

    /**
     * Ignored when the activity is gone or finishing; otherwise it records the uploading baby,
     * counts the task and disables both pull gestures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startPublish(StartUploadEvent event) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        backgroudBid = event.getBid();
        publishTaskCount++;
        showPublishProgress(true);
    }

    /**
     * Decrements before any early return, so each event balances one StartUploadEvent even when it
     * carries no result. The list changes only for results belonging to the current baby. The
     * branches below compare result dates with the top and bottom rows, so results are expected
     * newest first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addPublishData(PublishEvent event) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        publishTaskCount--;
        if (publishTaskCount == 0) {
            showPublishProgress(false);
        }
        if (null == event) {
            return;
        }
        ArrayList<AlbumEntity.Publish> result = event.getResult();
        if (null == result || result.isEmpty()) {
            return;
        }
        if (event.getBid() != DataManager.getInstance().getCurrentBaby().getId()) {
            return;
        }
        // With no real rows, each result becomes its own header-and-publish pair and replaces the
        // list, one pair per result.
        if (albumListAdapter.getItemCount() == 0 || albumListAdapter.getItem(0).getDataType() == 7) {//还未有数据，直接添加
            List<AlbumEntity.Publish> newPublishData = new ArrayList<>();
            for (AlbumEntity.Publish publishEvent : result) {
                AlbumEntity.Publish datePublish = new AlbumEntity.Publish();
                datePublish.setDataType(1);
                datePublish.setDate(publishEvent.getDate());
                newPublishData.add(datePublish);
                newPublishData.add(publishEvent);
            }
            albumListAdapter.setNewData(newPublishData);
        } else {
            List<AlbumEntity.Publish> data = albumListAdapter.getData();
            AlbumEntity.Publish first = data.get(0);
            AlbumEntity.Publish last = data.get(data.size() - 1);
            AlbumEntity.Publish resultFirst = result.get(0);
            AlbumEntity.Publish resultLast = result.get(result.size() - 1);
            // The newest result is older than the bottom row, so all of them fall inside pages not
            // yet loaded. Load-more is reopened, and the next page is fetched now unless load-more
            // is already known to have more.
            if (resultFirst.getDate().compareTo(last.getDate()) < 0) {//早于已有数据，交给加载更多
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setNoMoreData(false);
                if (!hasMoreData) {
                    getData(false, false);
                }
                hasMoreData = true;
            } else if (resultLast.getDate().compareTo(first.getDate()) > 0) {//整体在头部添加
                List<AlbumEntity.Publish> newPublishData = new ArrayList<>();
                for (AlbumEntity.Publish publishEvent : result) {
                    AlbumEntity.Publish datePublish = new AlbumEntity.Publish();
                    datePublish.setDataType(1);
                    datePublish.setDate(publishEvent.getDate());
                    newPublishData.add(datePublish);
                    newPublishData.add(publishEvent);
                }
                albumListAdapter.addData(0, newPublishData);
            } else {//部分在头部添加
                // When every result lies between the bottom and top dates inclusive, each can be
                // placed among existing days.
                boolean allMidAdd = true;
                for (int i = 0; i < result.size(); i++) {
                    AlbumEntity.Publish publishEvent = result.get(i);
                    if (publishEvent.getDate().compareTo(first.getDate()) <= 0 &&
                            publishEvent.getDate().compareTo(last.getDate()) >= 0) {

                    } else {
                        allMidAdd = false;
                        break;
                    }

                }
                if (allMidAdd) { addMidPubish(result); } else {
                    // firstAddEndIndex is the first result at or before the top date; earlier
                    // entries are newer and are prepended. secondAddEndIndex is the first result
                    // older than the bottom row; from there on they are left to load-more. Entries
                    // in between are placed among existing days. The subList is a view onto result.
                    int firstAddEndIndex = -1;
                    int secondAddEndIndex = -1;
                    // Example: results r0 to r3, where r0 is newer than the top row, r1 and r2
                    // fall within range, and r3 is older than the bottom row. This gives
                    // firstAddEndIndex 1 and secondAddEndIndex 3. r0 is prepended with a header,
                    // r1 and r2 go to addMidPubish, and r3 triggers load-more.
                    for (int i = 0; i < result.size(); i++) {
                        AlbumEntity.Publish publishEvent = result.get(i);
                        if (publishEvent.getDate().compareTo(first.getDate()) <= 0) {
                            firstAddEndIndex = i;
                            break;
                        }
                    }
                    for (int i = 0; i < result.size(); i++) {
                        AlbumEntity.Publish publishEvent = result.get(i);
                        if (publishEvent.getDate().compareTo(last.getDate()) < 0) {
                            secondAddEndIndex = i;
                            break;
                        }
                    }
                    if (firstAddEndIndex != -1) {
                        List<AlbumEntity.Publish> headAddData = new ArrayList<>();
                        for (int i = 0; i < firstAddEndIndex; i++) {
                            AlbumEntity.Publish firstAdd = new AlbumEntity.Publish();
                            firstAdd.setDataType(1);
                            firstAdd.setDate(result.get(i).getDate());
                            headAddData.add(firstAdd);
                            headAddData.add(result.get(i));
                        }
                        albumListAdapter.addData(0, headAddData);
                    }
                    // -1 means no result is at or before the top date, so the middle range starts
                    // at index 0.
                    if (firstAddEndIndex == -1) {
                        firstAddEndIndex = 0;
                    }
                    int midAddEndIndex = secondAddEndIndex != -1 ? secondAddEndIndex : result.size();
                    // An empty middle range, with equal bounds, inserts nothing.
                    if (firstAddEndIndex != midAddEndIndex) {
                        if (firstAddEndIndex < midAddEndIndex) {
                            List<AlbumEntity.Publish> midAdd = result.subList(firstAddEndIndex, midAddEndIndex);
                            addMidPubish(midAdd);
                        }
                    }
                    // Any result older than the bottom row reopens load-more exactly as in the
                    // first branch.
                    if (secondAddEndIndex != -1) {
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setNoMoreData(false);
                        if (!hasMoreData) {
                            getData(false, false);
                        }
                        hasMoreData = true;
                    }
                }
            }
        }
    }

    /**
     * Places publishes whose dates fall within the loaded range. Every publish row carries its
     * day's date (handleData and addPublishData set it), so any row can be compared, not only
     * headers. Each result's index is computed against the current rows, which include the rows
     * inserted for the results before it, and the result is inserted at once.
     */
    private void addMidPubish(List<AlbumEntity.Publish> result) {
        // Reads the adapter's live list, so indices found for later results already account for
        // the rows inserted for earlier ones.
        List<AlbumEntity.Publish> data = albumListAdapter.getData();
        int resultSize = result.size();
        for (int i = 0; i < resultSize; i++) {
            AlbumEntity.Publish resultPublish = result.get(i);
            // data is the adapter's own list, so it already holds the earlier results' rows
            int dataSize = data.size();
            for (int j = 0; j < dataSize; j++) {
                AlbumEntity.Publish dataPublish = data.get(j);
                // Only header rows are tested. A matching date puts the publish right under that
                // header. A date strictly between this header and the row above it puts a new
                // header and the publish just above this header. Example: headers A then C, with
                // result date B where A > B > C. At header C, the row above is an A publish, so B
                // gets a new header at C's old index.
                if (data.get(j).getDataType() == 1) {
                    if (dataPublish.getDate().equals(resultPublish.getDate())) {
                        resultPublish.setIndex(j + 1);//加到当前日期下面
                        resultPublish.setNewHeader(false);
                        break;
                    } else {
                        // j > 0 is required because there is no row above index 0 to compare with.
                        if (j > 0 &&
                                (resultPublish.getDate().compareTo(dataPublish.getDate()) > 0) &&
                                (resultPublish.getDate().compareTo(data.get(j - 1).getDate()) < 0)) {
                            resultPublish.setIndex(j);//加到当前日期上面
                            resultPublish.setNewHeader(true);
                            break;
                        }
                    }
                }
            }

            if (resultPublish.isNewHeader()) {
                AlbumEntity.Publish datePublish = new AlbumEntity.Publish();
                datePublish.setDataType(1);
                datePublish.setDate(resultPublish.getDate());
                // The new header goes in first, so index + 1 then points just below it for the
                // publish.
                albumListAdapter.addData(resultPublish.getIndex(), datePublish);
                albumListAdapter.addData(resultPublish.getIndex() + 1, resultPublish);
            } else {
                albumListAdapter.addData(resultPublish.getIndex(), resultPublish);
            }
        }
    }

     /**
      * Posts with no body. On code 200 the raw body goes to parseSignInfo, which reads it again
      * with org.json. Other codes show the server message, and an unparseable body shows the
      * parse-error toast. A null response only hides the loading view.
      */
     private void getSigninInfo() {
         System.out.println("data-----------"+1);
         showLoading();
         OkGo.<String>post("https://api.photoapp.example/v1/baby_album//getSignInInfo")
                 .tag(this)
                 .execute(new StringCallback() {
                     @Override
                     public void onSuccess(Response<String> response) {
                         hideLoading();
                         if (null != response) {
                             Type type = new TypeToken<BaseResponse<UserInfo>>() {
                             }.getType();
                             BaseResponse<UserInfo> signInResponse = GsonUtil.GsonToBean(response.body(), type);
                             if (signInResponse != null && signInResponse.getCode() == 200) {
                                 String result = response.body();
                                 System.out.println("result==========="+result);
                                 parseSignInfo(result);
                                 } else if (signInResponse != null) {
                                 ToastUtil.showNetToast(signInResponse.getMsg());
                             } else {
                                 ToastUtil.showShortToast( getString(R.string.parse_error));
                             }
                         }
                     }
                     @Override
                     public void onError(Response<String> response) {
                         super.onError(response);
                         hideLoading();
                         ToastUtil.showShortToast( getString(R.string.register_txt12));
                     }
                 });
     }
    /**
     * Reads the sign-in fields and stores them in AppData before choosing a screen. When both
     * relations are present, SignMainActivity opens. Otherwise a group id of 0 gives a toast, and
     * any other value opens MysignPageActivity. A non-200 code goes through mHandler to a toast. A
     * missing key or wrong type raises JSONException, which is only printed, with no toast and no
     * navigation.
     */
    private void parseSignInfo(String result) {
        if (null==result) {return;}
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            int code=jsonObject.getInt("code");
            System.out.println("code---------------"+code);
            if (code==200) {
              JSONObject data=jsonObject.getJSONObject("data");
              self_relation=data.getString("self_relation");
              pair_relation=data.getString("pair_relation");
              // org.json returns the text "null" from getString for a JSON null value, so that
              // text is turned back into a real null here; the relation check further down relies
              // on this.
              if (self_relation.equals("null")) {
                  self_relation=null;
              }
                if (pair_relation.equals("null")) {
                    pair_relation=null;
                }
                continuity_day=data.getInt("continuity_day");
                check_in_days=data.getInt("check_in_days");
                is_sign_in=data.getBoolean("is_sign_in");
                self_is_sign_in=data.getBoolean("self_is_sign_in");

                AppData.setSelfrelation(getContext(),self_relation);
                AppData.setPairrelation(getContext(),pair_relation);
                AppData.setContinuityday(getContext(),continuity_day);
                AppData.setCheckindays(getContext(),check_in_days);
                AppData.setSelfsigned(getContext(),self_is_sign_in);
                AppData.setPairsigned(getContext(),is_sign_in);

                if (self_relation!=null&&pair_relation!=null) {
                        Intent intent = new Intent(mActivity, SignMainActivity.class);
                        startActivity(intent);
                    }
                else {
                    if ( DataManager.getInstance().getMyGroupId() == 0) {
                        ToastUtil.showShortToast( getString(R.string.sign_txt6));
                    } else {
                        Intent intent=new Intent(mActivity,MysignPageActivity.class);
                        startActivity(intent);
                    }
                    }
            }
            else
            {
                mHandler.sendEmptyMessage(GET_SIGN_INFO_FAILED);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
