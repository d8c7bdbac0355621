/*
 * Shows one recorded voice clip as a tappable row with its length, played through the app-wide
 * MusicManager player. setData wraps the file path in a one-item SongInfo list. A tap plays,
 * pauses or resumes that list, depending on whether the player's current song has the same URL.
 * Player events reach every registered view, but only the view whose path matches schedules the
 * TimerTaskManager task that rewrites the time label with the progress. Switch, pause, completion,
 * stop and error events stop that task, and detaching stops the player and unregisters the view.
 */
package com.w.mengbao.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzx.musiclibrary.aidl.listener.OnPlayerEventListener;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.lzx.musiclibrary.manager.TimerTaskManager;
import com.w.mengbao.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class VoicePlayer extends LinearLayout implements OnPlayerEventListener {
    private ImageView  voice_icon;
    private TextView   voice_time;
    private ImageView  delete_voice;
    /**
     * Clip length in seconds, since it is multiplied by 1000 before formatting; clearData sets it
     * to 0.
     */
    private int        duration;
    /**
     * Path of the clip, which isMine compares with the playing song's URL to tell this view's clip
     * apart.
     */
    private String     recordFilePath;
    /**
     * Runs the progress task repeatedly between scheduleSeekBarUpdate and stopSeekBarUpdate.
     */
    private TimerTaskManager manager;
    /**
     * Formats a millisecond count as minutes and seconds, in UTC so that no zone offset is added.
     * An hour or more wraps, so 3665000 ms shows 01:05.
     */
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("mm:ss");
    /**
     * Holds at most one SongInfo, built by setData; while it is empty a tap does nothing.
     */
    private List<SongInfo>   songInfos = new ArrayList<>();

    public VoicePlayer(Context context) {
        super(context);
        init(context);
    }

    public VoicePlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.voice_player_ui, this);
        voice_icon = findViewById(R.id.icon);
        voice_time = findViewById(R.id.time);
        delete_voice = findViewById(R.id.delete_voice);
        sDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        manager = new TimerTaskManager();
        manager.setUpdateProgressTask(new Runnable() {
            @Override
            public void run() {
                long progress = MusicManager.get().getProgress();
                // Progress is formatted as milliseconds, so 42500 shows 00:42.
                voice_time.setText(sDateFormat.format(progress));
            }
        });
        // onDetachedFromWindow removes it and onAttachedToWindow adds it again, so a detached view
        // gets no callbacks.
        MusicManager.get().addPlayerEventListener(this);
        // Every new view sets this same mode on the one manager.
        MusicManager.get().setPlayMode(4);
        findViewById(R.id.voice_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (songInfos == null || songInfos.size() == 0) return;
                // status 3: playing, 4: paused; pause and resume only when the shared player holds
                // this clip, another clip gives way to it
                boolean mine = isMine(MusicManager.get().getCurrPlayingMusic());
                if (mine && 3 == MusicManager.get().getStatus()) {
                    MusicManager.get().pauseMusic();
                    voice_icon.setImageResource(R.drawable.list_voice_stop);
                } else if (mine && 4 == MusicManager.get().getStatus()) {
                    MusicManager.get().resumeMusic();
                    voice_icon.setImageResource(R.drawable.list_voice_play);
                } else {
                    // Any other status or clip starts the list from index 0, which is its only clip.
                    MusicManager.get().playMusic(songInfos, 0);
                    voice_icon.setImageResource(R.drawable.list_voice_play);
                }
            }
        });

    }

    public void setData(String recordFilePath,int recordDuration) {
        // A null or empty path leaves the earlier clip and label unchanged.
        if (TextUtils.isEmpty(recordFilePath)) return;
        duration=recordDuration;
        this.recordFilePath = recordFilePath;
        // Clearing first keeps the list at one item, so playMusic with index 0 always plays this
        // clip.
        songInfos.clear();
        SongInfo info = new SongInfo();
        info.setStory(false);
        // Every view gives its clip the id "0", so isMine tells clips apart by URL.
        info.setSongId("0");
        info.setSongUrl(recordFilePath);
        songInfos.add(info);
        // Seconds to milliseconds: 75 becomes 75000 and shows 01:15.
        voice_time.setText(sDateFormat.format(recordDuration*1000));
    }

    public void showDelete(View.OnClickListener listener){
        // The delete button stays hidden until this is called; the caller's listener decides what
        // deleting does.
        delete_voice.setVisibility(VISIBLE);
        delete_voice.setOnClickListener(listener);
    }

    public void clearData(){
        voice_icon.setImageResource(R.drawable.list_voice_stop);
        // songInfos is never reassigned, so this branch always runs and resets the manager,
        // whatever clip it holds.
        if (songInfos!=null){
            songInfos.clear();
            MusicManager.get().reset();
        }
        duration=0;
        recordFilePath=null;
    }

    public int getDuration() {
        return duration;
    }

    public String getRecordFilePath() {
        return recordFilePath;
    }

    /** Whether song is this view's clip; the shared player also plays other views' clips. */
    private boolean isMine(SongInfo song) {
        return song != null && TextUtils.equals(song.getSongUrl(), recordFilePath);
    }

    @Override
    public void onMusicSwitch(SongInfo music) {
        // Any switch stops the task, since the new song may not be this view's clip.
        manager.stopSeekBarUpdate();
        if (isMine(music)) {
            // The song's duration is formatted as milliseconds, replacing the length shown by
            // setData.
            voice_time.setText(sDateFormat.format((int) music.getDuration()));
        }
    }
    @Override
    public void onPlayerStart() {
        // only the view whose clip plays follows its progress
        if (isMine(MusicManager.get().getCurrPlayingMusic())) {
            manager.scheduleSeekBarUpdate();
        }
    }

    @Override
    public void onPlayerPause() {
        // There is no isMine check, so a pause of any clip stops this view's updates.
        manager.stopSeekBarUpdate();
    }

    @Override
    public void onPlayCompletion(SongInfo lastSongInfo) {
        manager.stopSeekBarUpdate();
        if (!isMine(lastSongInfo)) return;
        // Puts back the full length instead of the last progress value, for example 75 seconds
        // shows 01:15.
        voice_time.setText(sDateFormat.format(duration * 1000));
        voice_icon.setImageResource(R.drawable.list_voice_stop);
    }

    @Override
    public void onPlayerStop() {
        manager.stopSeekBarUpdate();
    }

    @Override
    public void onError(String errorMsg) {
        manager.stopSeekBarUpdate();
    }

    @Override
    public void onAsyncLoading(boolean isAsyncLoading) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // a view attached again (e.g. scrolled back into a list) follows the player again
        MusicManager.get().addPlayerEventListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the player whichever clip it is playing, then unregisters this view.
        MusicManager.get().stopMusic();
        MusicManager.get().removePlayerEventListener(this);
    }
}
