/*
 * Lists babies with an avatar and name, and switches between a browse mode, where tapping opens
 * the baby's info screen, and an edit mode with a selection mark per row. Selected ids live in
 * selectIds, which row taps and selectAll fill and which binding outside edit mode empties.
 */
package com.w.mengbao.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.ui.activity.BabyInfoActivity;
import com.w.mengbao.utils.OssFileLoader;

import java.util.ArrayList;
import java.util.List;

public class ManagerBabyAdapter extends BaseQuickAdapter<FamilyEntity.Baby, BaseViewHolder> {

    private boolean editmode = false;
    /**
     * Ids are stored as strings built from the baby id plus an empty string, so every lookup must
     * use that same form.
     */
    private List<String> selectIds;

    public ManagerBabyAdapter() {
        super(R.layout.manager_baby_item);
        selectIds = new ArrayList<>();
    }

    public boolean isEditmode() {
        return editmode;
    }

    public void setEditmode(boolean editmode) {
        this.editmode = editmode;
        // Rebinding all rows is what shows or hides the marks and, when edit mode is turned off,
        // clears the selection.
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectIds.clear();
        for (FamilyEntity.Baby baby : this.getData()) {
            selectIds.add(baby.getId() + "");
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectIds() {
        return selectIds;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyEntity.Baby item) {
        OssFileLoader.getInstance().loadAvatar(helper.getView(R.id.head_img), item.getAvatar());
        helper.setText(R.id.name, item.getbName());
        ImageView select = helper.getView(R.id.select);

        // Outside edit mode each bind empties the whole selection list, so ids only survive while
        // edit mode stays on.
        if (editmode) {
            select.setVisibility(View.VISIBLE);
        } else {
            select.setVisibility(View.GONE);
            select.setSelected(false);
            selectIds.clear();
        }
        if (selectIds.contains(item.getId() + "")) {
            select.setSelected(true);
        } else {
            select.setSelected(false);
        }

        helper.getView(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mark's current state decides the toggle; the contains check keeps an id from
                // being added twice.
                if (editmode) {
                    if (select.isSelected()) {
                        select.setSelected(false);
                        selectIds.remove(item.getId() + "");
                    } else {
                        select.setSelected(true);
                        if (!selectIds.contains(item.getId() + ""))
                            selectIds.add(item.getId() + "");
                    }
                } else {
                    BabyInfoActivity.showBabyInfo(mContext, item);
                }
            }
        });

    }
}
