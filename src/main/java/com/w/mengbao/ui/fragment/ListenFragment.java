/*
 * Shows a listening page with three headed sections of album tiles; tapping a tile opens
 * AlbumDetailActivity with an album picked from lists cached in the YuerDataManager singleton.
 * lazyLoadData fills the tile images and prefetches category 2. onClick stores the tapped view id
 * in clickId and hands it to one handler. Each handler opens an album at once if its cached list
 * is non-null; otherwise it calls getData with that handler's category number. When the reply
 * succeeds, getData stores the list in the cache and, if clickId is still set, calls the same
 * handler again so the tap finishes without a second click.
 */
package com.w.mengbao.ui.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseFragment;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.yuer.AlbumEntity;
import com.w.mengbao.entity.yuer.AlbumWrapperEntity;
import com.w.mengbao.entity.yuer.YuerDataManager;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.activity.AlbumDetailActivity;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 听听
 */
public class ListenFragment extends BaseFragment{
    /**
     * Views injected by ButterKnife from the layout given by getlayoutId. The three title views
     * get their text in initView and the eighteen image views get their pictures in loadImg, so
     * they must be bound before either method runs.
     */
    @BindView(R.id.title1)
    TextView title1;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.title2)
    TextView title2;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.img6)
    ImageView img6;
    @BindView(R.id.title3)
    TextView title3;
    @BindView(R.id.img7)
    ImageView img7;
    @BindView(R.id.img8)
    ImageView img8;
    @BindView(R.id.img9)
    ImageView img9;
    @BindView(R.id.img10)
    ImageView img10;
    @BindView(R.id.img11)
    ImageView img11;
    @BindView(R.id.img12)
    ImageView img12;
    @BindView(R.id.img13)
    ImageView img13;
    @BindView(R.id.img14)
    ImageView img14;
    @BindView(R.id.img15)
    ImageView img15;
    @BindView(R.id.img16)
    ImageView img16;
    @BindView(R.id.img17)
    ImageView img17;
    @BindView(R.id.img18)
    ImageView img18;
    /**
     * View id of the last tapped tile, or -1 when no tap is waiting for a reply. getData reads it
     * to decide whether to open an album after caching a list, then resets it.
     */
    private int clickId=-1;
    @Override
    protected int getlayoutId() {
        return R.layout.listen_ui;
    }

    /**
     * Builds each section heading with getTitle. Each string resource must be at least four
     * characters long, because getTitle styles from index 4 on.
     */
    @Override
    protected void initView() {
        title1.setText(getTitle(getString(R.string.baby_teacher_txt32)));
        title2.setText(getTitle(getString(R.string.baby_teacher_txt39)));
        title3.setText(getTitle(getString(R.string.baby_teacher_txt46)));
    }

    /**
     * Loads a fixed bundled drawable into each of the eighteen tile images, in order from img1 to
     * img18. Glide.with(this) ties each request to this fragment's lifecycle, and the placeholder
     * is shown until the drawable is decoded.
     */
    private void loadImg() {
        Glide.with(this).load(R.drawable.sanzijing1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img1);

        Glide.with(this).load(R.drawable.qianziwen1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img2);

        Glide.with(this).load(R.drawable.baijiaxing1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img3);

        Glide.with(this).load(R.drawable.tangshi1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img4);

        Glide.with(this).load(R.drawable.bidu1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img5);

        Glide.with(this).load(R.drawable.dizigui1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img6);

        Glide.with(this).load(R.drawable.tt_yaolanqu1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img7);

        Glide.with(this).load(R.drawable.baobao1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img8);

        Glide.with(this).load(R.drawable.ertonggushi1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img9);

        Glide.with(this).load(R.drawable.youerqimeng1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img10);

        Glide.with(this).load(R.drawable.tongyao1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img11);

        Glide.with(this).load(R.drawable.peiyang1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img12);

        Glide.with(this).load(R.drawable.ertong1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img13);

        Glide.with(this).load(R.drawable.yuetingyuecm1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img14);

        Glide.with(this).load(R.drawable.xiaolaba1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img15);

        Glide.with(this).load(R.drawable.huibengushi1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img16);

        Glide.with(this).load(R.drawable.ertongyizhi1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img17);

        Glide.with(this).load(R.drawable.qingshangpeiyang1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img18);
    }

    /**
     * Runs the deferred first load: fills the tiles and prefetches category 2 while clickId is
     * usually -1, so that reply only fills the cache and opens nothing.
     */
    @Override
    protected void lazyLoadData() {
        loadImg();
        getData(2);
    }

    /**
     * Page name taken from a string resource and returned to the base class.
     */
    @Override
    protected String getPageName() {
        return getString(R.string.umeng_page_tingting);
    }

    /**
     * Returns the heading text with the first four characters unchanged and the rest styled, as
     * described below.
     */
    private SpannableString getTitle(String text){
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan unitColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.normal_txtcolor));
        // Precondition: text must have at least 4 characters, or setSpan throws. The first 4
        // characters keep the normal size and color. The rest are shown at 0.7 of the size in
        // normal_txtcolor. For a 10-character string, indices 0–3 are unchanged and indices 4–9
        // are scaled and recolored.
        spannableString.setSpan(new RelativeSizeSpan(0.7f), 4, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // This span covers the same range as the size span, since spannableString.length() equals
        // text.length().
        spannableString.setSpan(unitColorSpan,4, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * One listener for all eighteen tiles. Each id is routed to the handler that owns its cached
     * list, and several ids share a handler. For example, hot1, hot3, hot6 and yizhi1 to yizhi6
     * all go to handleBabyStory.
     */
    @OnClick({R.id.hot1,R.id.hot2,R.id.hot3,R.id.qimeng1,
            R.id.qimeng2,R.id.qimeng3,R.id.qimeng4,R.id.qimeng5,R.id.qimeng6,
            R.id.yizhi1,R.id.yizhi2,R.id.yizhi3,R.id.yizhi4,R.id.yizhi5,R.id.yizhi6,
            R.id.hot4,R.id.hot5,R.id.hot6})
    public void onClick(View v) {
        // Saved before dispatch so that, if the handler has to fetch data first, the getData
        // callback can replay this same tap.
        clickId=v.getId();
        switch (v.getId()){
            case R.id.hot1://宝宝故事
            case R.id.hot3://睡前故事
            case R.id.hot6:
                handleBabyStory(v.getId());
                break;
            case R.id.hot2:
                handleTeacherBaby(v.getId());
                break;
            case R.id.hot4:
                handleWhy(v.getId());
                break;
            case R.id.hot5://英语童谣
                handleEnglish(v.getId());
                break;
            case R.id.qimeng1:
            case R.id.qimeng2:
            case R.id.qimeng3:
            case R.id.qimeng4:
            case R.id.qimeng5:
            case R.id.qimeng6:
                handleQimeng(v.getId());
                break;

                case R.id.yizhi1:
                case R.id.yizhi2:
                case R.id.yizhi3:
                case R.id.yizhi4:
                case R.id.yizhi5:
                case R.id.yizhi6:
                 handleBabyStory(v.getId());
                 break;

        }
    }

    /**
     * Opens one of six albums from the category 2 list, chosen by the tapped id and looked up by a
     * fixed album name. If the list is not cached yet, it starts a category 2 fetch instead; the
     * fetch callback calls this method again with clickId.
     */
    private void handleQimeng(int id) {
        if (YuerDataManager.getInstance().getQimengguoxueData()==null){
            getData(2);
        }else {
            switch (id) {
                case R.id.qimeng1:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getQimengGuoxueByAlbum("\u4e09\u5b57\u7ecf"));
                    break;
                case R.id.qimeng2:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getQimengGuoxueByAlbum("\u5343\u5b57\u6587"));
                    break;
                case R.id.qimeng3:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getQimengGuoxueByAlbum("\u767e\u5bb6\u59d3"));
                    break;
                case R.id.qimeng4:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getQimengGuoxueByAlbum("\u5510\u8bd7\u4e09\u767e\u9996"));
                    break;
                case R.id.qimeng5:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getQimengGuoxueByAlbum("\u5b9d\u5b9d\u5fc5\u8bfb\u5510\u8bd7"));
                    break;
                case R.id.qimeng6:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getQimengGuoxueByAlbum("\u5f1f\u5b50\u89c4"));
                    break;
            }
        }
    }


    /**
     * Same pattern as handleQimeng for the category 1 list. It serves nine tile ids and maps each
     * to a fixed album name. An id missing from the switch, such as qimeng1, does nothing here.
     */
    private void handleBabyStory(int id) {
        if (YuerDataManager.getInstance().getBabyStoryData()==null){
            getData(1);
        }else {
            switch (id) {
                case R.id.hot1:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getBabyStoryByAlbum("0-3\u5c81\u5b9d\u5b9d\u6545\u4e8b"));
                    break;
                case R.id.hot6:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getBabyStoryByAlbum("\u5e7c\u513f\u542f\u8499\u6545\u4e8b"));
                    break;
                case R.id.hot3:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getBabyStoryByAlbum("365\u591c\u7761\u524d\u6545\u4e8b"));
                    break;

                case R.id.yizhi1:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getBabyStoryByAlbum("\u513f\u7ae5\u6545\u4e8b\u5927\u5168"));
                    break;
                case R.id.yizhi2:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getBabyStoryByAlbum("\u5c0f\u5587\u53ed\u5e7f\u64ad2012"));
                    break;
                case R.id.yizhi3:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getBabyStoryByAlbum("\u52a8\u7269\u5c0f\u6545\u4e8b"));
                    break;
                case R.id.yizhi4:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getBabyStoryByAlbum("\u5988\u5988\u8bb2\u6545\u4e8b"));
                    break;
                case R.id.yizhi5:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getBabyStoryByAlbum("\u79d1\u666e\u6545\u4e8b"));
                    break;
                case R.id.yizhi6:
                    AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getBabyStoryByAlbum("EQ\u60c5\u5546\u57f9\u517b\u6545\u4e8b"));
                    break;
            }
        }
    }

    /**
     * Opens the whole category 7 cached value when present, otherwise fetches category 7. The id
     * argument does not affect which album is opened.
     */
    private void handleTeacherBaby(int id) {
        if (YuerDataManager.getInstance().getBabyTeacherData()==null){
            getData(7);
        }else {
            AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getBabyTeacherData());
        }
    }

    /**
     * Same as handleTeacherBaby but for category 17 and the getWhyData cache.
     */
    private void handleWhy(int id) {
        if (YuerDataManager.getInstance().getWhyData()==null){
            getData(17);
        }else {
            AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getWhyData());
        }
    }
    /**
     * The null check uses getEnglishData, but the album opened comes from a separate lookup by a
     * fixed name in that data. A missing cache triggers a category 4 fetch.
     */
    private void handleEnglish(int id) {
        if (YuerDataManager.getInstance().getEnglishData()==null){
            getData(4);
        }else {
            AlbumDetailActivity.openAlbum(mActivity,YuerDataManager.getInstance().getEnglishByAlbum("\u82f1\u8bed\u7ae5\u8c23"));
        }
    }

    /**
     * Posts a request for the albums of one category, identified by type, and shows a loading
     * indicator until a reply or error comes. Only the types 2, 1, 7, 17 and 4 are handled in
     * onSuccess; any other type hides the loader and caches nothing.
     */
    private void getData(final int type) {
        showLoading();
        // Asks for page 1 with page_num 100, so a category holding more than 100 albums is cached
        // only as its first 100.
        OkGo.<String>post("https://api.kidsapp.example/v1/staticApi/findAlbumByCid")
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("cid", type)
                        .addParam("curr_page", 1)
                        .addParam("page_num", 100)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        // The page was left before the reply came: nothing to store, open or show.
                        if (!isAdded()) return;
                        // An anonymous TypeToken subclass keeps the generic argument
                        // AlbumWrapperEntity, which a plain class literal would lose to erasure.
                        // Without it, GsonToBean could not build a typed data field.
                        Type responseType = new TypeToken<BaseResponse<AlbumWrapperEntity>>() {
                        }.getType();
                        // A null result is treated below as a body that could not be parsed.
                        BaseResponse<AlbumWrapperEntity> baseResponse = GsonUtil.GsonToBean(response.body(), responseType);
                        if (baseResponse != null) {
                            // Only code 200 caches anything. Any other code shows the server
                            // message, or a generic text when that message is null, and leaves
                            // clickId as it was.
                            if (baseResponse.getCode() == 200) {
                                AlbumWrapperEntity albumWrapperEntity = baseResponse.getData();
                                // A null data wrapper ends the callback silently: no cache update,
                                // no toast, and clickId is not reset.
                                if (albumWrapperEntity != null) {
                                    List<AlbumEntity> albumEntityList = albumWrapperEntity.getResp();
                                    // Each branch stores the list through the setter for its
                                    // category and then replays the pending tap through that
                                    // category's handler. Example: a tap on qimeng3 with an empty
                                    // cache sets clickId, calls getData(2), and this branch stores
                                    // the list and calls handleQimeng with the qimeng3 id.
                                    if (type == 2) {
                                        YuerDataManager.getInstance().setQimengguoxueData(albumEntityList);
                                        // A null list is still stored, but instead of calling the
                                        // handler, which would find null again and start another
                                        // fetch, a toast is shown.
                                        if (clickId != -1) {
                                            if (albumEntityList != null) {
                                                handleQimeng(clickId);
                                            } else {
                                                ToastUtil.showShortToast(getString(R.string.baby_teacher_txt56));
                                            }
                                        }
                                        // Cleared whether or not a tap was waiting, so a later
                                        // reply will not reopen an album on its own.
                                        clickId=-1;
                                    } else if (type == 1) {
                                        // Category 1 branch; the same flow replays the tap through
                                        // handleBabyStory.
                                        YuerDataManager.getInstance().setBabyStoryData(albumEntityList);
                                        if (clickId != -1) {
                                            if (albumEntityList != null) {
                                                handleBabyStory(clickId);
                                            } else {
                                                ToastUtil.showShortToast(getString(R.string.baby_teacher_txt56));
                                            }
                                        }
                                        clickId=-1;
                                    }else if (type==7){
                                        // Category 7 branch; the same flow replays the tap through
                                        // handleTeacherBaby.
                                        YuerDataManager.getInstance().setBabyTeacherData(albumEntityList);
                                        if (clickId != -1) {
                                            if (albumEntityList != null) {
                                                handleTeacherBaby(clickId);
                                            } else {
                                                ToastUtil.showShortToast(getString(R.string.baby_teacher_txt56));
                                            }
                                        }
                                        clickId=-1;
                                    }else if (type==17){
                                        // Category 17 branch; the same flow replays the tap
                                        // through handleWhy.
                                        YuerDataManager.getInstance().setWhyData(albumEntityList);
                                        if (clickId != -1) {
                                            if (albumEntityList != null) {
                                                handleWhy(clickId);
                                            } else {
                                                ToastUtil.showShortToast(getString(R.string.baby_teacher_txt56));
                                            }
                                        }
                                        clickId=-1;
                                    }else if (type==4){
                                        // Category 4 branch; the same flow replays the tap through
                                        // handleEnglish.
                                        YuerDataManager.getInstance().setEnglishData(albumEntityList);
                                        if (clickId != -1) {
                                            if (albumEntityList != null) {
                                                handleEnglish(clickId);
                                            } else {
                                                ToastUtil.showShortToast(getString(R.string.baby_teacher_txt56));
                                            }
                                        }
                                        clickId=-1;
                                    }
                                }
                            } else {
                                // Falls back to a local string when the server sends no message.
                                ToastUtil.showShortToast(baseResponse.getMsg() != null ? baseResponse.getMsg() : getString(R.string.error_unknown));
                            }
                        } else {
                            // Reached when GsonToBean returned null for the body.
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        }
                    }

                    // Network or HTTP failure. The loader is hidden first, and the toast is
                    // skipped once the fragment is detached, because getString needs an attached
                    // context. clickId is left unchanged here.
                    @Override
                    public void onError(Response<String> response) {
                        // Lets the StringCallback base class do its own error handling before this
                        // fragment's cleanup.
                        super.onError(response);
                        hideLoading();
                        if (!isAdded()) return;
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }

}
