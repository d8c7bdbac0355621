/*
 * Lists music entries with a two-digit track number and name, and highlights the row whose name
 * equals the song the music manager is currently playing, starting that row's animated play
 * indicator. Every other row is set back to normal colours with the indicator hidden and stopped,
 * since row views are reused.
 */
package com.w.mengbao.ui.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.musiclibrary.aidl.model.SongInfo;
import com.lzx.musiclibrary.manager.MusicManager;
import com.w.mengbao.R;
import com.w.mengbao.entity.yuer.MusicEntity;

public class MusicAdapter extends BaseQuickAdapter<MusicEntity, BaseViewHolder> {

    public MusicAdapter() {
        super(R.layout.music_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity item) {
        helper.setText(R.id.no, getNo(helper.getPosition()));
        helper.setText(R.id.name, item.getName());

        SongInfo currentMusic = MusicManager.get().getCurrPlayingMusic();

        ImageView play_state = helper.getView(R.id.play_state);
        // The play indicator's background must be an AnimationDrawable, or this cast fails.
        AnimationDrawable drawable = (AnimationDrawable) play_state.getBackground();

        // Matching is by song name only, so two entries with the same name both highlight; with
        // nothing playing no row does.
        if (currentMusic != null && item.getName().equals(currentMusic.getSongName())) {
            helper.setBackgroundColor(R.id.item, mContext.getResources().getColor(R.color.colorPrimary));
            helper.setTextColor(R.id.no, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.tip, mContext.getResources().getColor(R.color.white));

            play_state.setVisibility(View.VISIBLE);
            drawable.start();
        } else {
            helper.setBackgroundColor(R.id.item, mContext.getResources().getColor(R.color.white));
            helper.setTextColor(R.id.no, mContext.getResources().getColor(R.color.normal_txtcolor));
            helper.setTextColor(R.id.name, mContext.getResources().getColor(R.color.normal_txtcolor33));
            helper.setTextColor(R.id.tip, mContext.getResources().getColor(R.color.normal_txtcolor));
            play_state.setVisibility(View.GONE);
            drawable.stop();
        }
    }


    /**
     * Turns a zero-based position into a one-based label padded to two digits below 10: position 0
     * gives "01", position 9 gives "10".
     */
    private String getNo(int position) {
        if (position + 1 < 10)
            return "0" + (position + 1);
        else
            return (position + 1) + "";
    }
}
