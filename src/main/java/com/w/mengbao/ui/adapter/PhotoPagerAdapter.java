/*
 * Shows a list of media items as pager pages and, on a tap, opens the full-screen preview at the
 * tapped position. Before launching, it records the tapped image view's size and window position
 * into the items so the preview can start from that spot, and it passes the whole list plus the
 * position in the intent.
 */
package com.w.mengbao.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.w.mengbao.R;
import com.w.mengbao.constants.Constants;
import com.w.mengbao.entity.MediaDetail;
import com.w.mengbao.ui.activity.ImagePreviewActivity;

import java.io.Serializable;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private List<MediaDetail> data = null;

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MediaDetail> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null list or any position outside 0 to size minus one.
     */
    public MediaDetail getCurrentDetail(int position) {
        if (data == null) return null;
        if (position < data.size() && position >= 0)
            return data.get(position);
        return null;
    }


    @Override
    public int getCount() {
        if (data == null) return 0;
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.pager_img_item, null);
        final ImageView img = view.findViewById(R.id.img);
        MediaDetail bean = data.get(position);

        container.addView(view);//添加view到 viewppager


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the page is created, so the click reports the page
                // index this view was built for.
                imgClick(position, img);
            }
        });
        return view;//return 相应的view
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * 点击图片
     *
     * @param position
     */
    private void imgClick(int position, View imgview) {
        //保存被点击图片控件的大小和位置
        for (int i = 0; i < data.size(); i++) {
            MediaDetail bean = data.get(i);
            bean.imageViewWidth = imgview.getWidth();
            bean.imageViewHeight = imgview.getHeight();


            int[] location = new int[2];
            imgview.getLocationInWindow(location);

            bean.imageViewX = location[0];
            bean.imageViewY = location[1] - Constants.STATUS_BAR_H;
        }

        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs the list passed to setData to be a Serializable implementation.
        bundle.putSerializable("IMAGE_INFO", (Serializable) data);
        bundle.putInt("CURRENT_ITEM", position);
        intent.putExtras(bundle);

        // The context must be an Activity, since the call after startActivity casts it to turn off
        // the switch animation.
        context.startActivity(intent);
        //去掉Activity 切换效果
        ((Activity) (context)).overridePendingTransition(0, 0);
    }
}
