/*
 * Lists sign-in pair entries with a role head image, the relation name and a button. The button
 * reads as an invite when mid is -1 and as the paired-member text otherwise. A tap passes the
 * entry's relation and mid to the PairListener. setData replaces the list and refreshes every row;
 * null data gives zero rows.
 */
package com.w.mengbao.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.w.mengbao.R;
import com.w.mengbao.entity.SignPairEntity;

import java.util.List;

public class ChoseAdapter extends RecyclerView.Adapter<ChoseAdapter.VH> {

    private List<SignPairEntity> data;
    private PairListener pairListener;

    public void setData(List<SignPairEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sign_chose_item, viewGroup, false);
        return new VH(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull VH vh, int i) {
        // Only reached when data is non-null, because getItemCount returns 0 for null data.
        final SignPairEntity signPairEntity = data.get(i);
        vh.iv.setImageResource(getRoleHeadImg(signPairEntity.getRelation()));
        vh.tv.setText(signPairEntity.getRelation());
        if(signPairEntity.getMid()==-1){//未配对
            vh.yaoqing_tv.setText(R.string.yaoqing);
        }else{//已配对
            vh.yaoqing_tv.setText(R.string.pair_member);
        }
        vh.yaoqing_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setting it after rows are bound still
                // works; unpaired entries pass mid as -1.
                if(pairListener!=null)pairListener.pair(signPairEntity.getRelation(),signPairEntity.getMid());
            }
        });
    }

    @Override
    public int getItemCount() {
        if (data==null)return 0;
        return data.size();
    }

    /**
     * Exact match against six relation names; any other text gets the default head image. The
     * relation must be non-null.
     */
    private int getRoleHeadImg(String relation){
        if (relation.equals("爸爸")) {
            return R.drawable.baba;
        } else if (relation.equals("妈妈")) {
            return R.drawable.mama;
        } else if (relation.equals("爷爷")) {
            return R.drawable.yeye;
        } else if (relation.equals("奶奶")) {
            return R.drawable.nainai;
        } else if (relation.equals("外公")) {
            return R.drawable.waigong;
        } else if (relation.equals("外婆")) {
            return R.drawable.waipo;
        } else {
            return R.mipmap.parent_default_headimg;
        }
    }

    /**
     * Looks the three views up once per holder so binding only sets their content.
     */
    public static class VH extends RecyclerView.ViewHolder {
        public TextView tv;
        public ImageView iv;
        public TextView yaoqing_tv;
        public VH(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.chose_name);
            iv = itemView.findViewById(R.id.chose_head);
            yaoqing_tv = itemView.findViewById(R.id.chose_yaoqing);
        }
    }

    public void setPairListener(PairListener pairListener){
        this.pairListener = pairListener;
    }

    public interface PairListener {
        public void pair(String relation,int mid);
    }
}
