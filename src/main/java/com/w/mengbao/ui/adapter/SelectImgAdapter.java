/*
 * Shows local media as a grid with a tappable selection mark, and keeps the chosen items in a list
 * that it reports through a listener. setNewData fills both the shown data and that list, so every
 * loaded item starts out selected. Each bind draws the mark from the list, and each tap on a photo
 * toggles its item in the list and passes the new count on.
 */
package com.w.mengbao.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.w.mengbao.R;

import java.util.ArrayList;
import java.util.List;

public class SelectImgAdapter extends BaseQuickAdapter<LocalMedia,BaseViewHolder>{
    /**
     * Null until setNewData first runs, and getSelects returns null before then. It is never
     * cleared, so items from earlier setNewData calls stay selected.
     */
    private List<LocalMedia> selects;
    public SelectImgAdapter() {
        super(R.layout.photo_item);
    }

    @Override
    public void setNewData(@Nullable List<LocalMedia> data) {
        super.setNewData(data);
        if (selects==null) {
            selects = new ArrayList<> ();
        }
        if (data!=null) {
            selects.addAll(data);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalMedia item) {
        ImageView photo = helper.getView(R.id.photo);
        final ImageView select = helper.getView(R.id.select);
        // The click handler reads the item back from this tag and toggles that item.
        select.setTag(item);
        Glide.with(mContext)
                .load(item.getPath())
                .apply(new RequestOptions().placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder))
                .into(photo);
        // Both branches set the background because a reused holder may still show the mark of the
        // item it was bound to before.
        if (selects.contains(item)) {
            select.setBackgroundResource(R.mipmap.xuan_zhong);
        }else {
            select.setBackgroundResource(0);
        }
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selects.contains(select.getTag())) {
                    selects.remove(select.getTag());
                    select.setBackgroundResource(0);
                }else {
                    selects.add((LocalMedia) select.getTag());
                    select.setBackgroundResource(R.mipmap.xuan_zhong);
                }
                // Reports the size after the toggle. For example, with 3 items selected, a tap on
                // an unselected photo reports 4.
                if (selectChangeListener!=null)
                    selectChangeListener.countChange(selects.size());
            }
        });
    }

    public List<LocalMedia> getSelects() {
        return selects;
    }

    private SelectChangeListener selectChangeListener;

    public void setSelectChangeListener(SelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public interface SelectChangeListener{
        void countChange(int count);
    }

}
