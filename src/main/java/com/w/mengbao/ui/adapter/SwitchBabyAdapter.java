/*
 * Lists babies with avatars and names, and highlights the one whose id matches the current baby id
 * in DataManager. Each bind writes status 1 to that baby and 0 to the others. Tapping a baby with
 * status 0 makes it current, redraws every row so statuses and colors follow, and passes the new
 * id to the listener.
 */
package com.w.mengbao.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.FamilyEntity;
import com.w.mengbao.utils.DataManager;
import com.w.mengbao.utils.OssFileLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class SwitchBabyAdapter extends BaseQuickAdapter<FamilyEntity.Baby,BaseViewHolder>{
    public SwitchBabyAdapter() {
        super(R.layout.switch_role_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final FamilyEntity.Baby item) {
        CircleImageView headImg = helper.getView(R.id.head_img);
        OssFileLoader.getInstance().loadAvatar(headImg, item.getAvatar());
        helper.setText(R.id.name,item.getbName());
        // Status is rewritten on every bind, so it reflects the current id as of the last redraw.
        if (DataManager.getInstance().getCurrentBid()==item.getId()) {
            helper.setTextColor(R.id.name,mContext.getResources().getColor(R.color.colorPrimary));
            item.setStatus(1);
        }else {
            item.setStatus(0);
            helper.setTextColor(R.id.name,mContext.getResources().getColor(R.color.normal_txtcolor33));
        }
        helper.setOnClickListener(R.id.item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the baby that is already current does nothing and reports no change.
                if (item.getStatus()==0) {
                    DataManager.getInstance().setCurrentBaby(item);
                    // Redrawing all rows moves the highlight and resets the status of the baby
                    // that was current before.
                    notifyDataSetChanged();
                    if (changeBabyListener!=null)
                        changeBabyListener.change(item.getId());
                }
            }
        });
    }

    private ChangeBabyListener changeBabyListener;

    public void setChangeBabyListener(ChangeBabyListener changeBabyListener) {
        this.changeBabyListener = changeBabyListener;
    }

    public interface ChangeBabyListener{
        void change(long id);
        void add(int x);
    }
}
