/*
 * Backs a grid of locally picked media, loading each thumbnail with Glide and marking videos. A
 * tap on a video opens the video preview with its path, while a tap on a picture builds a preview
 * list from every item in the grid and opens the full-screen image preview at the tapped position
 * without a switch animation.
 */
package com.w.mengbao.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.w.mengbao.R;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.MediaDetail;
import com.w.mengbao.ui.activity.ImagePreviewActivity;
import com.w.mengbao.ui.activity.VideoPreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishPhotoListAdapter extends BaseAdapter {

    public static final String TAG = "DetailImgAdapter";
    private Context context;
    private List<LocalMedia> data;

    public PublishPhotoListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws; until this is called getCount is 0, so getView never runs on
     * a null list.
     */
    public void setData(List<LocalMedia> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data == null) return 0;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list rather than letting get throw.
        if (data == null || data.size() == 0) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Views are inflated once and reused; the holder keeps their lookups so reused cells skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_detail_img_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(R.id.img);
            viewHolder.count = convertView.findViewById(R.id.count);
            viewHolder.video_flag = convertView.findViewById(R.id.video_flag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final LocalMedia localMedia = data.get(position);

        configImg(localMedia, viewHolder.imageView, position);


        // 缩略图加上标识
        if (PictureMimeType.isVideo(localMedia.getPictureType())) {
            viewHolder.video_flag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.video_flag.setVisibility(View.GONE);
        }

        // The listener is set on every bind so a reused cell never keeps the action of the item it
        // showed before.
        if (PictureMimeType.isVideo(localMedia.getPictureType())) {
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPreviewActivity.showVideo(context, localMedia.getPath());
                }
            });
        } else {
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole data field is passed so the preview gets every item, not just the
                    // tapped one.
                    imgClick(position, data, finalViewHolder.imageView);
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        private ImageView imageView;
        private TextView count;
        private ImageView video_flag;
    }


    /**
     * Shows the view, then loads the local path with a placeholder for loading and errors, caching
     * both the source and the transformed image on disk.
     */
    private void configImg(LocalMedia localMedia, ImageView imageView, int position) {
        imageView.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(localMedia.getPath())
                .apply(new RequestOptions()
                        .error(R.mipmap.placeholder)
                        .placeholder(R.mipmap.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(imageView);
    }

    /**
     * 点击图片
     *
     * @param position
     * @param data
     */
    private void imgClick(int position, List<LocalMedia> data, View imgview) {
        //保存被点击图片控件的大小和位置

        List<MediaDetail> imageInfo = new ArrayList<>();
        // One preview entry per grid item in the same order, so the tapped position indexes the
        // same media in the preview list.
        for (int i = 0; i < data.size(); i++) {
            MediaDetail bean = new MediaDetail();
            bean.setUrl(data.get(i).getPath());
            // Videos stay in the list but are flagged as videos so they can be told apart.
            bean.setVideo(PictureMimeType.isVideo(data.get(i).getPictureType()));
            // Every entry records the bounds of the tapped view, not of its own cell; Y is
            // measured from below the status bar by subtracting its height.
            bean.imageViewWidth = imgview.getWidth();
            bean.imageViewHeight = imgview.getHeight();

            int[] location = new int[2];
            imgview.getLocationInWindow(location);

            bean.imageViewX = location[0];
            bean.imageViewY = location[1] - Constants.STATUS_BAR_H;
            imageInfo.add(bean);
        }

        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
        bundle.putInt("CURRENT_ITEM", position);
        intent.putExtras(bundle);

        // The context must be an Activity, since the call after startActivity casts it to turn off
        // the switch animation.
        context.startActivity(intent);
        //去掉Activity 切换效果
        ((Activity) (context)).overridePendingTransition(0, 0);
    }
}
