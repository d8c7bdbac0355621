/*
 * Plays an album's track list through MusicManager and mirrors playback on screen. initView reads
 * the album, tracks and start index from the intent and builds SongInfo objects with matching
 * indices. It then either reattaches to a track that is already playing or starts playback. Player
 * callbacks drive the UI: onPlayerStart starts the progress timer and the spinning cover, pause,
 * stop, completion and error stop both, and onMusicSwitch moves position and resets the bar's
 * range. Album, tracks and index live in static fields, so backPlayer can reopen the last session
 * after this screen is gone.
 */
package com.w.mengbao.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.lzx.musiclibrary.manager.TimerTaskManager;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.entity.yuer.AlbumEntity;
import com.w.mengbao.entity.yuer.MusicEntity;
import com.w.mengbao.entity.yuer.YuerDataManager;
import com.w.mengbao.ui.adapter.MusicAdapter;
import com.w.mengbao.ui.widget.CustomPopupWindow;
import com.w.mengbao.ui.widget.RecycleViewDivider;
import com.w.mengbao.utils.DensityUtil;
import com.w.mengbao.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class MusciPlayerActivity extends BaseActivity implements OnPlayerEventListener {


    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.album_bg)
    CircleImageView album_bg;
    @BindView(R.id.music_name)
    TextView music_name;
    @BindView(R.id.state)
    TextView state;
    @BindView(R.id.progress)
    SeekBar seekBar;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.progress_txt)
    TextView progress_txt;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.img_layout)
    LinearLayout img_layout;

    /**
     * Created together with the popup in showMusicList and null until the list is first opened.
     */
    private RecyclerView list;

    /**
     * Only minutes and seconds are printed: 75,000 ms formats as 01:15, and hours are not shown.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("mm:ss");

    /**
     * Runs the progress task set in initView; the player callbacks start and stop it.
     */
    private TimerTaskManager manager;


    private CustomPopupWindow musciListPop;

    private MusicAdapter musicAdapter;

    /**
     * Built by getPlayerData from musicEntities in the same order, so one index picks the same
     * track in both lists.
     */
    private List<SongInfo> songInfos;


    /**
     * Static, so the last opened album and track list outlive the activity. backPlayer reads them,
     * and onDestroy does not clear them.
     */
    public static AlbumEntity albumEntity;
    public static List<MusicEntity> musicEntities;
    /**
     * Index into both musicEntities and songInfos. onMusicSwitch keeps it on the current track.
     */
    public static int position = 0;

    /**
     * Turns the cover layout through 360 degrees every 15 seconds while playback runs. It is
     * started only by onPlayerStart or when reattaching to a playing track.
     */
    private ObjectAnimator animator;

    @Override
    public String getPageName() {
        return getString(R.string.umeng_page_music_player);
    }


    @OnClick({R.id.play, R.id.next, R.id.pre, R.id.music_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pre:
                if (MusicManager.get().hasPre()) {
                    MusicManager.get().playPre();// 播放上一首歌曲
                } else {
                    ToastUtil.showShortToast("没有上一首了");
                }
                break;
            case R.id.next:
                if (MusicManager.get().hasNext()) {
                    MusicManager.get().playNext();// 播放下一首歌曲
                } else {
                    ToastUtil.showShortToast("没有下一首了");
                }
                break;
            case R.id.play:
                if (3 == MusicManager.get().getStatus()) {
                    MusicManager.get().pauseMusic();// 暂停播放歌曲
                    play.setBackgroundResource(R.drawable.zanting);
                } else if (4 == MusicManager.get().getStatus()) {
                    MusicManager.get().resumeMusic();// 继续播放歌曲
                    play.setBackgroundResource(R.drawable.bofang);
                } else {
                    MusicManager.get().playMusic(songInfos, position);
                    play.setBackgroundResource(R.drawable.bofang);
                }
                break;
            case R.id.music_list:
                showMusicList();
                break;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView() {
        // 时长按 UTC 格式化，时区不是整点时分钟也不偏
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        albumEntity = (AlbumEntity) getIntent().getSerializableExtra("data");
        musicEntities = (List<MusicEntity>) getIntent().getSerializableExtra("music");
        // Missing or empty extras close the screen before anything reads them; the rest of
        // initView relies on a non-empty track list.
        if (albumEntity == null || musicEntities == null || musicEntities.size() == 0) {
            finish();
            return;
        }
        // This index has to lie inside musicEntities, because the next lines use it to read the
        // track name and to pick the SongInfo.
        position = getIntent().getIntExtra("position", 0);
        songInfos = getPlayerData();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setText(albumEntity.getAlbum());
        album_bg.setImageResource(YuerDataManager.getInstance().getImgByAlbum(albumEntity.getAlbum()));
        music_name.setText(musicEntities.get(position).getName());
        manager = new TimerTaskManager();
        // Each tick copies the player's position and buffered position onto the bar. The task runs
        // only between scheduleSeekBarUpdate and stopSeekBarUpdate.
        manager.setUpdateProgressTask(new Runnable() {
            @Override
            public void run() {
                long progress = MusicManager.get().getProgress();
                seekBar.setProgress((int) progress);
                seekBar.setSecondaryProgress((int) MusicManager.get().getBufferedPosition());
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips the label while no range is set or at 0, which leaves the previous text in
                // place.
                if (seekBar.getMax() == 0 || progress == 0) return;
                progress_txt.setText(sDateFormat.format(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when the finger lifts, passing the bar's value, which is in the same
                // units as getProgress.
                MusicManager.get().seekTo(seekBar.getProgress());
            }
        });

        animator = ObjectAnimator.ofFloat(img_layout, "rotation", 0, 360);
        animator.setRepeatCount(-1);//无限循环
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(15000);

        // Registered before the playMusic calls below, so events caused by those calls are not
        // missed.
        MusicManager.get().addPlayerEventListener(this);
        MusicManager.get().setPlayMode(3);
        play.setBackgroundResource(R.drawable.bofang);

        // Reattaches when the player reports status 3 and its current song has the requested
        // track's name. In that case only the timer, animation, range and labels are set, and
        // playback continues. For example, reopening through backPlayer while the same track plays
        // keeps it going. A different name resets the player and starts songInfos at position.
        SongInfo playingSong = MusicManager.get().getCurrPlayingMusic();
        if (playingSong != null && MusicManager.get().getStatus() == 3) {

            if (!songInfos.get(position).getSongName().equals(playingSong.getSongName())) {
                MusicManager.get().reset();
                MusicManager.get().playMusic(songInfos, position);
            } else {
                manager.scheduleSeekBarUpdate();
                if (animator != null) animator.start();
                seekBar.setMax(MusicManager.get().getDuration());
                duration.setText(sDateFormat.format(MusicManager.get().getDuration()));
                progress_txt.setText(sDateFormat.format(MusicManager.get().getProgress()));
            }

        } else {
            // Otherwise the player is reset only when it has no current song, and then the list
            // starts at position.
            if (playingSong == null) MusicManager.get().reset();
            MusicManager.get().playMusic(songInfos, position);
        }

    }

    /**
     * Ids are the list indices as strings, so the third track gets id "2" and a playing index maps
     * straight back into musicEntities.
     */
    private List<SongInfo> getPlayerData() {
        List<SongInfo> data = new ArrayList<>();
        for (int i = 0; i < musicEntities.size(); i++) {
            MusicEntity musicEntity = musicEntities.get(i);
            SongInfo songInfo = new SongInfo();
            songInfo.setSongName(musicEntity.getName());
            songInfo.setSongId(String.valueOf(i));
            songInfo.setSongUrl(musicEntity.getUrl());
            // 宝宝学堂的播放图标只跟这里的曲目走
            songInfo.setStory(true);
            data.add(songInfo);
        }
        return data;
    }

    /**
     * Builds the popup and its adapter on the first call and reuses them; later calls only refresh
     * the rows. Each call scrolls to the playing index before showing the popup under root.
     */
    private void showMusicList() {
        if (musciListPop == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.musci_list_pop, null);
            list = view.findViewById(R.id.list);
            musicAdapter = new MusicAdapter();
            list.setLayoutManager(new LinearLayoutManager(this));
            list.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
            list.setAdapter(musicAdapter);
            musicAdapter.setNewData(musicEntities);
            musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    musciListPop.dissmiss();
                    // The clicked position is an index shared with songInfos. The static position
                    // is updated later by onMusicSwitch, not here.
                    MusicManager.get().playMusicByIndex(position);
                }
            });
            view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    musciListPop.dissmiss();
                }
            });
            // The popup spans the full width and 337 dp, converted to pixels, in height, and dims
            // the screen behind it to half alpha.
            musciListPop = new CustomPopupWindow.PopupWindowBuilder(this).setView(view).size(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 337f)).enableBackgroundDark(true).setBgDarkAlpha(0.5f).create();
        } else {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }
        list.smoothScrollToPosition(MusicManager.get().getCurrPlayingIndex());
        musciListPop.showAsDropDown(root, 0, 0);
    }


    @Override
    public int initLayout() {
        return R.layout.music_player;
    }


    /**
     * Stops the timer because the bar's range is about to change, and onPlayerStart schedules it
     * again. The range and duration label come from the new song.
     */
    @Override
    public void onMusicSwitch(SongInfo song) {
        manager.stopSeekBarUpdate();
        position = MusicManager.get().getCurrPlayingIndex();
        seekBar.setMax((int) song.getDuration());
        duration.setText(sDateFormat.format((int) song.getDuration()));
        updateMusicName(song.getSongName());
    }

    @Override
    public void onPlayerStart() {
        manager.scheduleSeekBarUpdate();
        if (animator != null) animator.start();
    }

    @Override
    public void onPlayerPause() {
        manager.stopSeekBarUpdate();
        if (animator != null) animator.cancel();
    }

    @Override
    public void onPlayCompletion(SongInfo song) {
        manager.stopSeekBarUpdate();
        seekBar.setProgress(0);
        if (animator != null) animator.cancel();
    }

    @Override
    public void onPlayerStop() {
        manager.stopSeekBarUpdate();
        if (animator != null) animator.cancel();
    }

    @Override
    public void onError(String errorMsg) {
        manager.stopSeekBarUpdate();
        if (animator != null) animator.cancel();
    }

    /**
     * When loading starts, the bar's range and the duration label are taken from the player; the
     * state text switches between two string resources.
     */
    @Override
    public void onAsyncLoading(boolean isAsyncLoading) {
        if (isAsyncLoading) {
            state.setText(R.string.baby_teacher_txt57);
            seekBar.setMax(MusicManager.get().getDuration());
            duration.setText(sDateFormat.format(MusicManager.get().getDuration()));
        } else {
            state.setText(R.string.baby_teacher_txt59);
        }
    }

    private void updateMusicName(String name) {
        music_name.setText(name);
    }


    /**
     * Starts a new player screen with the album, tracks and index as extras. The list is cast to
     * Serializable, so the caller has to pass a list class that implements it.
     */
    public static void play(Context context, AlbumEntity albumEntity, List<MusicEntity> datas, int position) {
        Intent intent = new Intent(context, MusciPlayerActivity.class);
        intent.putExtra("data", albumEntity);
        intent.putExtra("music", (Serializable) datas);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Reopens the last session from the static fields and returns true, or returns false when no
     * album or tracks were stored.
     */
    public static boolean backPlayer(Context context) {
        if (albumEntity == null || musicEntities == null || musicEntities.size() <= 0) {
            return false;
        }
        play(context, albumEntity, musicEntities, position);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animator != null) animator.cancel();
        // 进度任务也停掉，否则它还会去更新已解绑的 seekBar
        if (manager != null) manager.onRemoveUpdateProgressTask();
        // Removed last so that no player callback reaches this destroyed screen; nothing else here
        // stops playback.
        MusicManager.get().removePlayerEventListener(this);
    }
}
