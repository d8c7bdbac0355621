/*
 * Shows a media list with two row kinds, picked by each entity's item type. Type 1 is a header
 * with a title and a right-hand caption. Type 2 is an entry with a name and an image drawn as a
 * background from a resource id.
 */
package com.w.mengbao.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.yuer.YuerMediaEntity;

import java.util.List;

public class YuerMediaAdapter extends BaseMultiItemQuickAdapter<YuerMediaEntity,BaseViewHolder>{

    public YuerMediaAdapter(List<YuerMediaEntity> data) {
        super(data);
        addItemType(1,R.layout.yuer_media_header);
        addItemType(2,R.layout.yuer_media_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, YuerMediaEntity item) {
        // Rows of any other type get no text or image set.
        switch (helper.getItemViewType()) {
            case 1:
                helper.setText(R.id.food_month_txt,item.headName);
                helper.setText(R.id.more_music1,item.headRightTxt);
                break;
            case 2:
                helper.setText(R.id.txt,item.name);
                helper.setBackgroundRes(R.id.img,item.img);
                break;
        }
    }
}
