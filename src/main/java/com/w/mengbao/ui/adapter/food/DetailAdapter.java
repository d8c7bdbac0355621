/*
 * Binds each cooking step of a food to a food_detail_item row: a position counter out of the list
 * size, the step text, and the step image loaded through Glide, with the food placeholder shown
 * while loading and on error.
 */
package com.w.mengbao.ui.adapter.food;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.food.Food;

public class DetailAdapter extends BaseQuickAdapter<Food.Detail, BaseViewHolder> {

    public DetailAdapter() {
        super(R.layout.food_detail_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Food.Detail item) {
        // The counter is the holder position turned into a string, so it counts from 0: the first
        // of five steps reads "0" beside "/5".
        helper.setText(R.id.count,helper.getPosition()+"");
        helper.setText(R.id.total,"/"+getData().size());
        helper.setText(R.id.step,item.getStep());
        Glide.with(mContext).load(item.getImgUrl()).apply(new RequestOptions().error(R.mipmap.food_placeholder).placeholder(R.mipmap.food_placeholder)).into((ImageView) helper.getView(R.id.img));
    }

}
