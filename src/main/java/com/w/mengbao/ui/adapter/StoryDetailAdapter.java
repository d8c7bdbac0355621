/*
 * Binds each video to a row with its title and a cover image that Glide loads from the video's
 * image address. The placeholder image is shown while loading and also when the load fails.
 */
package com.w.mengbao.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.VideoDetail;

public class StoryDetailAdapter extends BaseQuickAdapter<VideoDetail.Video,BaseViewHolder>{
    public StoryDetailAdapter() {
        super(R.layout.story_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoDetail.Video item) {
        helper.setText(R.id.title,item.getVtitle());
        // Loading into the row's ImageView on each bind replaces whatever request Glide had
        // running for that view.
        Glide.with(mContext).load(item.getVimg())
                .apply(new RequestOptions()
                .error(R.mipmap.placeholder)
                .placeholder(R.mipmap.placeholder)
                ).into((ImageView) helper.getView(R.id.img));
    }
}
