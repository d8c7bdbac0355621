/*
 * Binds each story to a row that shows its title and an image taken from a drawable resource id
 * held by the story.
 */
package com.w.mengbao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.StoryBean;

public class StoryAdapter extends BaseQuickAdapter<StoryBean,BaseViewHolder>{
    public StoryAdapter() {
        super(R.layout.story_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoryBean item) {
        helper.setText(R.id.title,item.getTitle());
        helper.setImageResource(R.id.img,item.getImgRes());
    }
}
