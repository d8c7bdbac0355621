/*
 * Shows one album entry in full: date, the baby's age on that date, who posted it, the text
 * fields, an optional voice clip and a three-column picture grid. showDetail is the way in; it
 * passes the entry and the baby as serializable extras, which initView reads back and expects to
 * be present. Tapping a picture builds a MediaDetail list of all the pictures and opens
 * ImagePreviewActivity at that index.
 */
package com.w.mengbao.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.OssManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.w.mengbao.R;
import com.w.mengbao.base.BaseActivity;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.AlbumEntity;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.entity.MediaDetail;
import com.w.mengbao.ui.adapter.PublishDetailAdapter;
import com.w.mengbao.ui.widget.VoicePlayer;
import com.w.mengbao.utils.DateFormater;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条记录的详情：日期、宝宝当天的年龄、发布人、文字、大事记、地点、语音和图片
 */
public class PublishDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.publish_info)
    TextView publish_info;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.big_thing)
    TextView big_thing;
    @BindView(R.id.address_info)
    TextView address_info;
    @BindView(R.id.voice)
    VoicePlayer voice;
    @BindView(R.id.list)
    RecyclerView list;

    /**
     * Kept from initView so that imgClick can build the preview list for every picture, not just
     * the tapped one.
     */
    private List<AlbumEntity.Media> pictures;

    public static void showDetail(Activity activity, AlbumEntity.Publish publish, FamilyEntity.Baby baby) {
        Intent intent = new Intent(activity, PublishDetailActivity.class);
        intent.putExtra("publish", publish);
        intent.putExtra("baby", baby);
        activity.startActivity(intent);
    }

    @Override
    public int initLayout() {
        return R.layout.publish_detail_ui;
    }

    @Override
    public void initView() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both extras come from showDetail; if either is missing, the calls below fail on null.
        AlbumEntity.Publish publish = (AlbumEntity.Publish) getIntent().getSerializableExtra("publish");
        FamilyEntity.Baby baby = (FamilyEntity.Baby) getIntent().getSerializableExtra("baby");

        date.setText(publish.getDate());
        // The age runs from the birthday to the entry's date, not to today.
        age.setText(DateFormater.getAge(baby.getBirthday(), publish.getDate()));
        publish_info.setText(getString(R.string.publish_detail_author, publish.getRelation()));
        // An empty text, major event or location hides its view instead of leaving a blank line.
        showText(content, publish.getContent());
        showText(big_thing, publish.getMajor_event());
        showText(address_info, publish.getLocation());

        List<AlbumEntity.Media> audios = publish.getAudios();
        if (audios != null && audios.size() > 0) {
            // Only the first audio is played. Its file_id becomes a URL through the OSS service
            // and is passed along with its duration. With no audio, the player is hidden.
            voice.setData(OssManager.getInstance().getOssService().getUrl(audios.get(0).file_id), audios.get(0).duration);
        } else {
            voice.setVisibility(View.GONE);
        }

        pictures = publish.getPictures();
        list.setLayoutManager(new GridLayoutManager(this, 3));
        // Nested scrolling is turned off, so the grid does not take part in nested scrolling with
        // its parent.
        list.setNestedScrollingEnabled(false);
        PublishDetailAdapter adapter = new PublishDetailAdapter();
        adapter.setNewData(pictures);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                imgClick(position, view);
            }
        });
        list.setAdapter(adapter);
    }

    private void showText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    /**
     * 和相册列表一样，把全部图片和被点的格子的位置交给大图预览
     */
    private void imgClick(int position, View imgView) {
        int[] location = new int[2];
        // Window coordinates of the tapped cell, read once for all entries.
        imgView.getLocationInWindow(location);
        ArrayList<MediaDetail> details = new ArrayList<>();
        // Every entry carries the tapped cell's size and position, not its own, so all details
        // share the same geometry.
        for (AlbumEntity.Media img : pictures) {
            MediaDetail detail = new MediaDetail();
            detail.setUrl(img.localPath);
            detail.setPhotoId(img.file_id);
            detail.imageViewWidth = imgView.getWidth();
            detail.imageViewHeight = imgView.getHeight();
            detail.imageViewX = location[0];
            // The status bar height is subtracted so Y is measured from below the bar. A cell at
            // window y 300 with a 60-pixel bar gets 240.
            detail.imageViewY = location[1] - Constants.STATUS_BAR_H;
            details.add(detail);
        }
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, details);
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, position);
        intent.putExtras(bundle);
        startActivity(intent);
        // Zero animations on both sides suppress the system transition as the preview opens.
        overridePendingTransition(0, 0);
    }
}
