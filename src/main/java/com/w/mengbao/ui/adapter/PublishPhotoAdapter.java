/*
 * Lists publish groups by date, each with a nested grid of its local media and an edit button that
 * opens the editor for that group.
 */
package com.w.mengbao.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.w.mengbao.R;
import com.w.mengbao.entity.PublishBean;
import com.w.mengbao.ui.activity.PublishEditActivity;
import com.w.mengbao.ui.activity.PublishPhotoActivity;
import com.w.mengbao.utils.DateFormater;
import com.w.mengbao.utils.DensityUtil;

import java.util.List;

public class PublishPhotoAdapter extends BaseQuickAdapter<PublishBean, BaseViewHolder> {
    public PublishPhotoAdapter() {
        super(R.layout.publish_photo_item_ui);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PublishBean item) {

        helper.setText(R.id.date, DateFormater.formatDate(item.getDate(), "yyyy-MM-dd"));
        GridView grid = helper.getView(R.id.grid);
        // A new grid adapter is made on every bind, so no grid state carries over when a row is
        // reused.
        PublishPhotoListAdapter adapter = new PublishPhotoListAdapter(mContext);
        grid.setAdapter(adapter);

        List<LocalMedia> list = item.getMediaList();
        adapter.setData(list);

        // Rows needed at three per row, used to give the grid an explicit height: four items give
        // ceil(4/3)=2 rows; with a 1080-pixel screen where small is 9 and big is 30, h_small is
        // (1080-18-60)/3=334 and total is 334*2+9*1=677.
        double h = Math.ceil(list.size() / 3.0f);

        int small = DensityUtil.dip2px(mContext, 3);
        int big = DensityUtil.dip2px(mContext, 10);
        int h_small = (DensityUtil.getScreenW(mContext) - small * 2 - big * 2) / 3;
        int total = (int) (h_small * h + small * (h - 1));

        LinearLayout.LayoutParams gridLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, total);
        gridLayoutParams.setMargins(big, big, big, 0);
        grid.setLayoutParams(gridLayoutParams);


        // 编辑照片
        helper.setOnClickListener(R.id.edit_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it reflects the row's current place;
                // mContext must be an Activity for this launch with a result code.
                PublishEditActivity.showEdit((Activity) mContext, PublishPhotoActivity.EDIT_CALLBACK, true, helper.getAdapterPosition(),
                        item.getMediaList(), item.getPublishTempEntity());
            }
        });
    }
}
