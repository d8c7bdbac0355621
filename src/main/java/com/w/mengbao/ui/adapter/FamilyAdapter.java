/*
 * Binds each family member row: the user's avatar, a name, and a second line whose content depends
 * on the mode chosen at construction.
 */
package com.w.mengbao.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.OssFileLoader;

public class FamilyAdapter extends BaseQuickAdapter<FamilyEntity.Member, BaseViewHolder> {

    /**
     * Fixed at construction; true shows the baby-and-relation line, false shows the user's display
     * id.
     */
    private boolean isFamily;

    public FamilyAdapter(boolean isFamily) {
        super(R.layout.family_item_ui);
        this.isFamily = isFamily;
    }


    @Override
    protected void convert(BaseViewHolder helper, FamilyEntity.Member item) {
        FamilyEntity.User user = item.getUser();
        OssFileLoader.getInstance().loadUserAvatar(helper.getView(R.id.head_img), user.getHead_url());
        // Falls back to the phone number when the nickname is null or empty.
        if (!TextUtils.isEmpty(user.getNick_name())) {
            helper.setText(R.id.name, user.getNick_name());
        } else {
            helper.setText(R.id.name, user.getPhone());
        }
        if (isFamily) {
            // Looks up the baby name for this member's id and joins it to the relation with a
            // possessive character.
            helper.setText(R.id.limit, DataManager.getInstance().getBabyNameByMember(item.getId()) + "的" + item.getRelation());
        } else {
            helper.setText(R.id.limit, DataManager.getInstance().getDisplayUid(user.getId()));
        }
    }
}
