/*
 * Shows a page of twelve cover images and seventeen tappable entries, each of which opens an album
 * looked up by a fixed title. initView loads the covers. lazyLoadData calls getData, which posts
 * one request and stores the returned album list in the YuerDataManager singleton. onClick reads
 * that shared list: while it is still null, a tap only starts another fetch. Once it is set, each
 * entry id maps to one title, and the result of that lookup goes to AlbumDetailActivity.openAlbum.
 * getData1 sends a second, separate request whose reply is parsed as a list of Mp3Entity.
 */
package com.w.mengbao.ui.fragment;

import android.view.View;
import android.widget.ImageView;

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
import com.w.mengbao.entity.yuer.Mp3Entity;
import com.w.mengbao.entity.yuer.YuerDataManager;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.activity.AlbumDetailActivity;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

public class TaijiaoFragment extends BaseFragment {
    /**
     * Each cover field is set by TaijiaoFragment_ViewBinding from the layout, which fails if the
     * id is absent, and is set back to null by its unbind.
     */
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.img6)
    ImageView img6;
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

    /**
     * Only the cover images are set up here; they are bundled drawables, so they need none of the
     * fetched album data.
     */
    @Override
    protected void initView() {
        loadImg();
    }

    /**
     * Fetches the album list that onClick depends on; until that reply is stored, taps on entries
     * start a fetch instead of opening anything.
     */
    @Override
    protected void lazyLoadData() {
        getData();
    }

    /**
     * Loads one bundled drawable per cover in the fixed order img1 to img12 and shows the
     * placeholder mipmap while each loads; Glide.with(this) ties every request to this fragment's
     * lifecycle, so loads stop along with it.
     */
    private void loadImg() {
        Glide.with(this)
                .load(R.drawable.yaolanqu1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img1);
        Glide.with(this)
                .load(R.drawable.qiannaoyinyue1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img2);
        Glide.with(this)
                .load(R.drawable.beiduofen1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img3);
        Glide.with(this)
                .load(R.drawable.mozhate1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img4);
        Glide.with(this)
                .load(R.drawable.aoerfu1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img5);
        Glide.with(this)
                .load(R.drawable.banderui1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img6);
        Glide.with(this)
                .load(R.drawable.gudian1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img7);
        Glide.with(this)
                .load(R.drawable.guzheng1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img8);
        Glide.with(this)
                .load(R.drawable.daziran1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img9);
        Glide.with(this)
                .load(R.drawable.sakesi1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img10);
        Glide.with(this)
                .load(R.drawable.yixiangtiankai1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img11);
        Glide.with(this)
                .load(R.drawable.lingting1)
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder))
                .into(img12);
    }

    /**
     * The page name is read from a string resource rather than written as a literal.
     */
    @Override
    protected String getPageName() {
        return getString(R.string.umeng_page_taijiao);
    }

    /**
     * The layout inflated for this page; it must contain every id that TaijiaoFragment_ViewBinding
     * looks up, or binding fails.
     */
    @Override
    protected int getlayoutId() {
        return R.layout.taijiao_ui;
    }

    /**
     * One handler serves all seventeen entries, which the binding tells apart only by
     * view.getId(). For example, a tap on classic_mozhate after the data has loaded passes that
     * entry's title to getTaijiaoByAlbum and opens whatever it returns. A tap made before the data
     * arrives is not replayed when the fetch finishes, so the user has to tap again.
     */
    @OnClick({R.id.classic_yaolan, R.id.classic_qiannao, R.id.classic_beiduofen, R.id.classic_mozhate,
            R.id.classic_aoerfu, R.id.classic_banderui, R.id.more_music1, R.id.more_music2, R.id.special1, R.id
            .special2, R.id.special3, R.id.special4,
            R.id.special5, R.id.special6, R.id.taijiao_mingshi, R.id.taijiao_yueqi, R.id.taijiao_qingyinyue})
    public void onClick(View view) {
        // Album data not loaded yet: fetch it instead of opening an album
        if (YuerDataManager.getInstance().getTaijiaoData() == null) {
            getData();
            return;
        }
        switch (view.getId()) {
            case R.id.classic_yaolan:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("摇篮曲"));
                break;
            case R.id.classic_qiannao:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("潜脑音乐"));
                break;
            case R.id.classic_beiduofen:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("贝多芬音乐"));
                break;
            case R.id.classic_mozhate:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("莫扎特音乐"));
                break;
            case R.id.classic_aoerfu:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("奥尔夫音乐"));
                break;
            case R.id.classic_banderui:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("班得瑞音乐"));
                break;
            case R.id.more_music1:
            case R.id.more_music2:
                break;
            case R.id.special1:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("中国古典音乐"));
                break;
            case R.id.special2:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("古筝名曲欣赏"));
                break;
            case R.id.special3:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("大自然音乐"));
                break;
            case R.id.special4:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("萨克斯名曲欣赏"));
                break;
            case R.id.special5:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("宝宝的异想世界"));
                break;
            case R.id.special6:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("聆听天籁"));
                break;
            case R.id.taijiao_mingshi:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("交响乐名曲"));
                break;
            case R.id.taijiao_qingyinyue:
                AlbumDetailActivity.openAlbum(mActivity,
                        YuerDataManager.getInstance().getTaijiaoByAlbum("轻音乐欣赏"));
                break;
            // Unlike the other entries, this one opens with an explicit title and the list from
            // getTaijiaoYueqi instead of a lookup by album title.
            case R.id.taijiao_yueqi:
                AlbumDetailActivity.openAlbum(mActivity, "乐器演奏",
                        YuerDataManager.getInstance().getTaijiaoYueqi());
                break;
        }
    }

    /**
     * Shows the loading indicator, then posts a body built by ParamBuilder and Api.getRequestBody
     * with cid 5, curr_page 1 and page_num 100. Both callbacks hide the indicator before doing
     * anything else.
     */
    private void getData() {
        showLoading();
        OkGo.<String>post("https://api.albums.example/kids/v1/staticApi/findAlbumByCid")
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("cid", 5)
                        .addParam("curr_page", 1)
                        .addParam("page_num", 100)
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Hidden before the isAdded check, so the indicator is dismissed on every
                        // reply, including one that arrives after the page was left.
                        hideLoading();
                        // The page was left before the reply came: nothing to store or show.
                        if (!isAdded()) return;
                        // The anonymous TypeToken subclass keeps the full generic type
                        // BaseResponse<AlbumWrapperEntity> at run time, which a plain class
                        // literal would lose, so Gson can build the nested data object.
                        Type type = new TypeToken<BaseResponse<AlbumWrapperEntity>>() {
                        }.getType();
                        // A null result is treated as a parse failure and ends in the parse_error
                        // toast in the outer else.
                        BaseResponse<AlbumWrapperEntity> baseResponse = GsonUtil.GsonToBean(response.body(), type);
                        if (baseResponse != null) {
                            // Only code 200 counts as success here; any other code shows the
                            // server's message, or the error_unknown string when that message is
                            // null.
                            if (baseResponse.getCode() == 200) {
                                AlbumWrapperEntity albumWrapperEntity = baseResponse.getData();
                                if (albumWrapperEntity != null) {
                                    List<AlbumEntity> resp = albumWrapperEntity.getResp();
                                    // Stores the list in the shared singleton that onClick checks;
                                    // when the wrapper is null, nothing is stored, so the next tap
                                    // fetches again.
                                    YuerDataManager.getInstance().setTaijiaoData(resp);
                                }
                            } else {
                                ToastUtil.showShortToast(baseResponse.getMsg() != null ? baseResponse.getMsg() :
                                        getString(R.string.error_unknown));
                            }
                        } else {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The toast is shown only while the fragment is still added, because
                        // getString needs an attached fragment and would throw otherwise.
                        super.onError(response);
                        hideLoading();
                        if (!isAdded()) return;
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                    }
                });
    }

    /**
     * Posts to a second endpoint with no request body and parses the reply as a list of Mp3Entity,
     * using the same code 200, message and parse-error toasts as getData.
     */
    private void getData1() {
        showLoading();
        OkGo.<String>post("https://api.albums.example/kids/v1/staticApi/findCategory")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        // Same generic-type capture as in getData, here for a list of Mp3Entity.
                        Type type = new TypeToken<BaseResponse<List<Mp3Entity>>>() {
                        }.getType();
                        BaseResponse<List<Mp3Entity>> baseResponse = GsonUtil.GsonToBean(response.body(), type);
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 200) {
                                List<Mp3Entity> mp3EntityList = baseResponse.getData();
                            } else {
                                ToastUtil.showShortToast(baseResponse.getMsg() != null ? baseResponse.getMsg() :
                                        getString(R.string.error_unknown));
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
