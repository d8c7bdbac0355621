package com.w.mengbao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.BaseResponse;
import com.w.mengbao.entity.yuer.AlbumEntity;
import com.w.mengbao.entity.yuer.MusicEntity;
import com.w.mengbao.entity.yuer.MusicWrapperEntity;
import com.w.mengbao.entity.yuer.YuerDataManager;
import com.w.mengbao.entity.yuer.YuerMediaEntity;
import com.w.mengbao.net.Api;
import com.w.mengbao.net.ParamBuilder;
import com.w.mengbao.ui.adapter.MusicAdapter;
import com.w.mengbao.ui.adapter.YuerMediaAdapter;
import com.w.mengbao.ui.widget.RecycleViewDivider;
import com.w.mengbao.utils.GsonUtil;
import com.w.mengbao.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 专辑页：一张专辑时显示封面和曲目（findMusicByAlbum），点一首进播放器；
 * 几张专辑时列出专辑，点一张打开它的专辑页；没有专辑时显示暂无数据
 */
public class AlbumDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.album_layout)
    View album_layout;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.album_name)
    TextView album_name;
    @BindView(R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.no_data)
    TextView no_data;

    private AlbumEntity albumEntity;
    private MusicAdapter musicAdapter;

    @Override
    public int initLayout() {
        return R.layout.album_detail_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String label = getIntent().getStringExtra("title");
        List<AlbumEntity> albums = (List<AlbumEntity>) getIntent().getSerializableExtra("data");
        title.setText(label);
        if (albums == null || albums.isEmpty()) {
            // 分类里没有这个专辑
            no_data.setVisibility(View.VISIBLE);
        } else if (albums.size() == 1) {
            albumEntity = albums.get(0);
            if (label == null) {
                title.setText(albumEntity.getAlbum());
            }
            showAlbum();
        } else {
            showAlbums(albums);
        }
    }

    private void showAlbums(final List<AlbumEntity> albums) {
        List<YuerMediaEntity> items = new ArrayList<>();
        for (AlbumEntity album : albums) {
            YuerMediaEntity item = new YuerMediaEntity();
            item.type = YuerMediaEntity.CONTENT;
            item.name = album.getAlbum();
            item.img = YuerDataManager.getInstance().getImgByAlbum(album.getAlbum());
            items.add(item);
        }
        YuerMediaAdapter adapter = new YuerMediaAdapter(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<AlbumEntity> one = new ArrayList<>();
                one.add(albums.get(position));
                openAlbum(AlbumDetailActivity.this, one);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    private void showAlbum() {
        album_layout.setVisibility(View.VISIBLE);
        cover.setImageResource(YuerDataManager.getInstance().getImgByAlbum(albumEntity.getAlbum()));
        album_name.setText(albumEntity.getAlbum());
        musicAdapter = new MusicAdapter();
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MusciPlayerActivity.play(AlbumDetailActivity.this, albumEntity, musicAdapter.getData(), position);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(musicAdapter);
        getMusic();
    }

    private void getMusic() {
        showLoading();
        OkGo.<String>post(Api.MP3_HOST + Api.MP3_FIND_MUSIC_BY_ALBUM)
                .tag(this)
                .upRequestBody(Api.getRequestBody(new ParamBuilder()
                        .addParam("album", albumEntity.getAlbum())
                        .create()))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        Type type = new TypeToken<BaseResponse<MusicWrapperEntity>>() {
                        }.getType();
                        BaseResponse<MusicWrapperEntity> baseResponse = GsonUtil.GsonToBean(response.body(), type);
                        List<MusicEntity> music = null;
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 200) {
                                if (baseResponse.getData() != null) {
                                    music = baseResponse.getData().getResp();
                                }
                            } else {
                                ToastUtil.showShortToast(baseResponse.getMsg() != null ? baseResponse.getMsg() :
                                        getString(R.string.error_unknown));
                            }
                        } else {
                            ToastUtil.showShortToast(getString(R.string.parse_error));
                        }
                        musicAdapter.setNewData(music);
                        no_data.setVisibility(music == null || music.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        ToastUtil.showShortToast(getString(R.string.register_txt12));
                        no_data.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从播放器回来时刷新正在播放的那一行
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

    public static void openAlbum(Context context, List<AlbumEntity> albums) {
        openAlbum(context, null, albums);
    }

    /**
     * title 为空时用专辑名作标题；albums 可为空（显示暂无数据）
     */
    public static void openAlbum(Context context, String title, List<AlbumEntity> albums) {
        Intent intent = new Intent(context, AlbumDetailActivity.class);
        intent.putExtra("title", title);
        if (albums != null) {
            intent.putExtra("data", new ArrayList<>(albums));
        }
        context.startActivity(intent);
    }
}
