/*
 * Binds album timeline entries to seven row layouts picked by item type: 1 is a header and 7 a
 * no-data row, both showing the date and the baby's age; 2 to 4 show one to three photos, 5 a
 * video and 6 a diary. Rows other than 1 and 7 also show publisher, location, major event, text
 * and an optional voice clip played through the shared MusicManager. The adapter listens to player
 * events, and while audio plays a TimerTaskManager polls the progress and rebinds the row at
 * currentVoicePosition so its time label counts up. Tapping a photo opens ImagePreviewActivity
 * with all of the entry's pictures.
 */
package com.w.mengbao.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OssManager;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.lzx.musiclibrary.manager.TimerTaskManager;
import com.w.mengbao.R;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.AlbumEntity;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.entity.MediaDetail;
import com.w.mengbao.ui.activity.ImagePreviewActivity;
import com.w.mengbao.ui.widget.SampleCoverVideo;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.OssFileLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import me.codeboy.android.aligntextview.CBAlignTextView;

/**
 * 相册列表
 */
public class AlbumListAdapter extends BaseMultiItemQuickAdapter<AlbumEntity.Publish, BaseViewHolder> implements OnPlayerEventListener {

    public static final String TAG = AlbumListAdapter.class.getCanonicalName();

    /**
     * When set, header and no-data rows compute the age from this baby's birthday instead of
     * DataManager's current baby, and no-data rows use the other tip text.
     */
    private FamilyEntity.Baby otherBaby;//另一个孩子的信息

    public void setOtherBaby(FamilyEntity.Baby otherBaby) {
        this.otherBaby = otherBaby;
    }

    /**
     * Formats millisecond values as minutes and seconds; hours are dropped, so 3723000 ms (1 h 2 m
     * 3 s) shows 02:03.
     */
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("mm:ss");
    /**
     * Row of the last tapped voice clip; progress updates and resets rebind only this row.
     */
    private int currentVoicePosition = 0;

    /**
     * Playlist that always holds at most one SongInfo; see getSongInfos.
     */
    private List<SongInfo> songInfos = new ArrayList<>();

    /**
     * Each entry's item type selects which of these layouts is inflated for its row.
     */
    public AlbumListAdapter(List<AlbumEntity.Publish> data) {
        super(data);
        addItemType(1, R.layout.album_list_header);
        addItemType(2, R.layout.album_list_item_img1);
        addItemType(3, R.layout.album_list_item_img2);
        addItemType(4, R.layout.album_list_item_img3);
        addItemType(5, R.layout.album_list_item_video);
        addItemType(6, R.layout.album_list_item_dairy);
        addItemType(7, R.layout.album_list_item_nodata);
        // 时长按 UTC 格式化，不加时区偏移
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The task copies the player position into currentVoiceProgress and rebinds the tapped
        // row. It runs from scheduleSeekBarUpdate in onPlayerStart until a stop call in the player
        // callbacks below.
        manager = new TimerTaskManager();
        manager.setUpdateProgressTask(new Runnable() {
            @Override
            public void run() {
                currentVoiceProgress = MusicManager.get().getProgress();
                notifyItemChanged(currentVoicePosition);
            }
        });
        // Registers this adapter for the player callbacks at the bottom of the class.
        MusicManager.get().addPlayerEventListener(this);
        MusicManager.get().setPlayMode(4);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AlbumEntity.Publish item) {
        // Header and no-data layouts lack the voice, publish and diary views, so this shared block
        // runs only for types 2 to 6.
        if (helper.getItemViewType()!=1 && helper.getItemViewType()!=7) {
            final LinearLayout voiceLayout = helper.getView(R.id.voice_layout);
            final ImageView voiceIcon = helper.getView(R.id.icon);
            TextView time = helper.getView(R.id.time);
            TextView publishInfo = helper.getView(R.id.publish_info);
            TextView addressInfo = helper.getView(R.id.address_info);

            final List<AlbumEntity.Media> audios = item.getAudios();
            // Only the first audio of an entry is shown and played.
            if (audios != null && audios.size() > 0) {
                voiceLayout.setVisibility(View.VISIBLE);
                final AlbumEntity.Media audio = audios.get(0);
                final SongInfo currPlayingMusic = MusicManager.get().getCurrPlayingMusic();
                // 3: playing
                if (currPlayingMusic != null && currPlayingMusic.getSongName().equals(audio.file_id)) {
                    if (3 == MusicManager.get().getStatus()) {
                        voiceIcon.setImageResource(R.drawable.list_voice_play);
                    } else {
                        voiceIcon.setImageResource(R.drawable.list_voice_stop);
                    }
                } else {
                    voiceIcon.setImageResource(R.drawable.list_voice_stop);
                }
                // The progress is one adapter-wide value. While it is nonzero, the row whose audio
                // is the current song shows it instead of its own duration.
                if(currentVoiceProgress != 0 && currPlayingMusic != null && currPlayingMusic.getSongName().equals(audio.file_id)){
                    time.setText(sDateFormat.format(currentVoiceProgress));
                }else{
                    // duration is in seconds; 42 becomes 42000 ms and shows 00:42.
                    time.setText(sDateFormat.format(audio.duration*1000));
                }

                voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The song is read at tap time, because the row may have been bound before
                        // it started. If something is playing it is stopped; when that song is a
                        // different file, progress is reset and this row's audio starts.
                        if (3 == MusicManager.get().getStatus()) {
                            SongInfo playing = MusicManager.get().getCurrPlayingMusic();
                            MusicManager.get().stopMusic();
                            voiceIcon.setImageResource(R.drawable.list_voice_stop);
                            // Tapping the row that is already playing only stops it, which makes
                            // the same tap act as a stop toggle.
                            if(playing == null || playing.getSongName().equals(audio.file_id)){
                                voiceIcon.setImageResource(R.drawable.list_voice_stop);
                            }else{
                                currentVoiceProgress = 0;
                                notifyItemChanged(currentVoicePosition);
                                MusicManager.get().playMusic(getSongInfos(audio.file_id), 0);
                                voiceIcon.setImageResource(R.drawable.list_voice_play);
                            }
                        } else {
                            MusicManager.get().playMusic(getSongInfos(audio.file_id), 0);
                            voiceIcon.setImageResource(R.drawable.list_voice_play);
                        }
                        // Set after playback starts, so later progress ticks and stop or
                        // completion resets redraw this row.
                        currentVoicePosition = helper.getAdapterPosition();
                    }
                });
            } else {
                voiceLayout.setVisibility(View.GONE);
                voiceIcon.setImageResource(R.drawable.list_voice_stop);
            }

            publishInfo.setText(item.getRelation() + "发布");
            if (TextUtils.isEmpty(item.getLocation())) {
                addressInfo.setVisibility(View.GONE);
            } else {
                addressInfo.setVisibility(View.VISIBLE);
                addressInfo.setText(item.getLocation());
            }

            TextView bigThing = helper.getView(R.id.big_thing);
            String majorEvent = item.getMajor_event();
            if (!TextUtils.isEmpty(majorEvent)) {
                bigThing.setVisibility(View.VISIBLE);
                bigThing.setText(majorEvent);
            } else {
                bigThing.setVisibility(View.GONE);
                // Text is cleared as well, because rows are recycled and could otherwise keep an
                // earlier entry's event.
                bigThing.setText("");
            }

            CBAlignTextView dairy = helper.getView(R.id.dairy);
            // The diary view is reset before new text is set, since a recycled row may still hold
            // another entry's content.
            dairy.reset();
            String content = item.getContent();
            if (!TextUtils.isEmpty(content)) {
                dairy.setVisibility(View.VISIBLE);
                dairy.setText(content);
            } else {
                dairy.setVisibility(View.GONE);
            }
        }
        // Types 2, 3 and 4 index this list directly and expect at least one, two and three
        // pictures respectively.
        final List<AlbumEntity.Media> imgs = item.getPictures();
        switch (helper.getItemViewType()) {
            case 1:
            case 7:
                helper.setText(R.id.date, item.getDate());
                if (otherBaby != null) {
                    // Age is counted from the birthday to the entry's date, not to today.
                    helper.setText(R.id.age, DateFormater.getAge(otherBaby.getBirthday(), item.getDate()));
                    if (helper.getItemViewType() ==7) {
                        helper.setText(R.id.tip, R.string.main_page_txt20);
                    }
                } else {
                    if (DataManager.getInstance().getCurrentBaby() != null) {
                        helper.setText(R.id.age, DateFormater.getAge(DataManager.getInstance().getCurrentBaby().getBirthday(), item.getDate()));
                    }
                    if (helper.getItemViewType() == 7) {
                        helper.setText(R.id.tip, R.string.main_page_txt18);
                    }
                }
                break;
            case 2:
                ImageView img1 = helper.getView(R.id.img1);
                OssFileLoader.getInstance().loadListImg(imgs.get(0).file_id, img1);
                img1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgClick(0, imgs, img1);
                    }
                });
                break;
            case 3:
                final ImageView img11 = helper.getView(R.id.img1);
                final ImageView img22 = helper.getView(R.id.img2);
                OssFileLoader.getInstance().loadListImg(imgs.get(0).file_id, img11);
                OssFileLoader.getInstance().loadListImg(imgs.get(1).file_id, img22);
                img11.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgClick(0, imgs, img11);
                    }
                });
                img22.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgClick(1, imgs, img22);
                    }
                });
                break;
            case 4:
                final ImageView img111 = helper.getView(R.id.img1);
                final ImageView img222 = helper.getView(R.id.img2);
                final ImageView img333 = helper.getView(R.id.img3);
                OssFileLoader.getInstance().loadListImg(imgs.get(0).file_id, img111);
                OssFileLoader.getInstance().loadListImg(imgs.get(1).file_id, img222);
                OssFileLoader.getInstance().loadListImg(imgs.get(2).file_id, img333);
                // The count shows every picture of the entry, while only the first three are
                // displayed; five pictures give 5 next to three thumbnails.
                helper.setText(R.id.count, imgs.size() + "张");
                img111.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgClick(0, imgs, img111);
                    }
                });
                img222.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgClick(1, imgs, img222);
                    }
                });
                img333.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgClick(2, imgs, img333);
                    }
                });
                break;
            case 5:
                final List<AlbumEntity.Media> videos = item.getVideos();
                if (videos != null && videos.size() > 0) {
                    SampleCoverVideo detailPlayer = helper.getView(R.id.video_item_player);
                    detailPlayer.getTitleTextView().setVisibility(View.GONE);
                    detailPlayer.getBackButton().setVisibility(View.GONE);
                    detailPlayer.setPlayTag(TAG);
                    detailPlayer.setPlayPosition(helper.getPosition());
                    detailPlayer.setAutoFullWithSize(true);
                    detailPlayer.setReleaseWhenLossAudio(false);
                    detailPlayer.setShowFullAnimation(true);
                    detailPlayer.setIsTouchWiget(false);
                    String file_id = videos.get(0).file_id;
                    // The same OSS URL serves as both the cover image source and the lazily
                    // prepared play source.
                    String playUrl = OssManager.getInstance().getOssService().getUrl(file_id);
                    detailPlayer.loadCoverImage(playUrl, R.drawable.empty_drawable);
                    detailPlayer.setUpLazy(playUrl, true, null, null, "");
                }
                break;
        }

        // Measures the row at the screen width and gives the line view the full content height.
        // Every view type layout must contain R.id.line.
        int itemH = getItemH(helper.itemView);
        LinearLayout lineLayout = helper.getView(R.id.line);
        ViewGroup.LayoutParams layoutParams = lineLayout.getLayoutParams();
        layoutParams.height = itemH;
    }

    /**
     * Reuses one SongInfo: the first call creates it, later calls overwrite its fields in place.
     * The returned list therefore holds exactly this file, and playMusic's index 0 always points
     * at it.
     */
    private List<SongInfo> getSongInfos(String file_id) {
        if(songInfos == null){
            songInfos = new ArrayList<>();
        }
        SongInfo songInfo;
        if(songInfos.size() == 1){
            songInfo = songInfos.get(0);
        }else{
            songInfo = new SongInfo();
            songInfos.add(songInfo);
        }
        songInfo.setSongName(file_id);
        songInfo.setStory(false);
        songInfo.setSongId("0");
        songInfo.setSongUrl(OssManager.getInstance().getOssService().getUrl(file_id));
        return songInfos;
    }

    private int getItemH(View view) {
        //得到预算的宽高；宽度按整屏（列表占满屏宽），多行日记才按实际行数量高
        int w = View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
        // An UNSPECIFIED height lets the row report its full content height, such as a multi-line
        // diary.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    /**
     * Builds one MediaDetail per picture for the preview. Every entry gets the tapped view's size
     * and window position, minus the status bar height; position selects the picture shown first.
     */
    private void imgClick(int position, List<AlbumEntity.Media> imgs, View imgView) {
        List<MediaDetail> photoDetails = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            AlbumEntity.Media img = imgs.get(i);
            MediaDetail mediaDetail = new MediaDetail();
            mediaDetail.setVideo(img.type == 2);
            mediaDetail.setUrl(img.localPath);
            mediaDetail.setPhotoId(img.file_id);
            mediaDetail.imageViewWidth = imgView.getWidth();
            mediaDetail.imageViewHeight = imgView.getHeight();
            int[] location = new int[2];
            imgView.getLocationInWindow(location);
            mediaDetail.imageViewX = location[0];
            mediaDetail.imageViewY = location[1] - Constants.STATUS_BAR_H;
            photoDetails.add(mediaDetail);
        }

        Intent intent = new Intent(mContext, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) photoDetails);
        bundle.putInt("CURRENT_ITEM", position);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(0, 0);
    }


    //声音播放监听
    private TimerTaskManager manager;
    /**
     * Playback position in milliseconds; 0 makes the playing row show its duration instead.
     */
    private long currentVoiceProgress = 0;

    @Override
    public void onMusicSwitch(SongInfo music) {
        // Switch, pause and error only stop polling; completion and stop also reset the progress.
        manager.stopSeekBarUpdate();
    }

    @Override
    public void onAsyncLoading(boolean start) {

    }

    @Override
    public void onPlayerStart() {
        manager.scheduleSeekBarUpdate();
    }

    @Override
    public void onPlayerPause() {
        manager.stopSeekBarUpdate();
    }

    @Override
    public void onPlayCompletion(SongInfo music) {
        manager.stopSeekBarUpdate();
        // Resetting to 0 and rebinding makes the finished row show its own duration again.
        currentVoiceProgress = 0;
        notifyItemChanged(currentVoicePosition);
    }

    @Override
    public void onPlayerStop() {
        manager.stopSeekBarUpdate();
        // As on completion, the stopped row shows its own duration again.
        currentVoiceProgress = 0;
        notifyItemChanged(currentVoicePosition);
    }

    @Override
    public void onError(String errorMsg) {
        manager.stopSeekBarUpdate();
    }
}
