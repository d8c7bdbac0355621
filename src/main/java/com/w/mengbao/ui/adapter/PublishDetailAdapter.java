/*
 * Shows each published media item as an image loaded through the OSS loader by its file id.
 */
package com.w.mengbao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.AlbumEntity;
import com.w.mengbao.utils.OssFileLoader;

public class PublishDetailAdapter extends BaseQuickAdapter<AlbumEntity.Media, BaseViewHolder> {
    public PublishDetailAdapter() {
        super(R.layout.publish_detail_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, AlbumEntity.Media item) {
        // Only the image is bound; no other field of the item reaches the layout.
        OssFileLoader.getInstance().loadResourceImg(helper.getView(R.id.img), item.file_id);
    }
}
