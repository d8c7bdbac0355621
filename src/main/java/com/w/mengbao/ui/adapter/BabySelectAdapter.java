/*
 * Lists babies with avatar and name and shows a select marker on the row whose adapter position
 * equals the position passed to the constructor. That position has no setter, so changing the
 * selection needs a new adapter.
 */
package com.w.mengbao.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.utils.OssFileLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class BabySelectAdapter extends BaseQuickAdapter<FamilyEntity.Baby, BaseViewHolder> {
    private int selectPos;

    public BabySelectAdapter(int selectPos) {
        super(R.layout.baby_select_item);
        this.selectPos = selectPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyEntity.Baby item) {
        CircleImageView avatar = helper.getView(R.id.head_img);
        OssFileLoader.getInstance().loadAvatar(avatar, item.getAvatar());
        helper.setText(R.id.name, item.getbName());
        // The comparison is by adapter position, so the marker follows the slot, not a particular
        // baby.
        if (selectPos == helper.getAdapterPosition()) {
            helper.setVisible(R.id.select, true);
        } else {
            helper.setVisible(R.id.select, false);
        }
    }
}
