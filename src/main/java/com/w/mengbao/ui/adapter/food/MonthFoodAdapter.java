/*
 * Shows each food as a card with its title, the step text and image of its first detail as
 * description and picture, and a rating fixed at five stars.
 */
package com.w.mengbao.ui.adapter.food;

import android.widget.ImageView;
import android.widget.RatingBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.food.Food;

public class MonthFoodAdapter extends BaseQuickAdapter<Food, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, Food item) {
        helper.setText(R.id.title, item.getTitle());
        // Reads element 0 of the details, so every Food bound here needs at least one detail; an
        // empty list throws here.
        helper.setText(R.id.des, item.getDetails().get(0).getStep());
        RatingBar ratingBar = helper.getView(R.id.rate);
        // The rating is always 5 and does not come from the item.
        ratingBar.setRating(5);
        ImageView imageView = helper.getView(R.id.img);
        Glide.with(mContext).load(item.getDetails().get(0).getImgUrl()).apply(new RequestOptions().placeholder(R.mipmap.food_placeholder).error(R.mipmap.food_placeholder)).into(imageView);

    }


    public MonthFoodAdapter() {
        super(R.layout.month_food_item);
    }

}
