/*
 * Binds recommended foods into the same month_food_item card used for monthly foods: title,
 * description, a rating fixed at five, and the image loaded through Glide with the food
 * placeholder shown while loading and on error.
 */
package com.w.mengbao.ui.adapter.food;

import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.food.RecomFood;

public class RecomFoodAdapter extends BaseQuickAdapter<RecomFood, BaseViewHolder> {

    public RecomFoodAdapter() {
        super(R.layout.month_food_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecomFood item) {
        helper.setText(R.id.title,item.getTitle());
        helper.setText(R.id.des,item.getDescription());
        RatingBar ratingBar = helper.getView(R.id.rate);
        ImageView imageView = helper.getView(R.id.img);
        ratingBar.setRating(5);
        Glide.with(mContext).load(item.getImg()).apply(new RequestOptions().placeholder(R.mipmap.food_placeholder).error(R.mipmap.food_placeholder)).into(imageView);
    }

}
