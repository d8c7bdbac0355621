/*
 * Feeds a sticky-header photo grid where each cell shows an image and a selection mark, and
 * headers group cells by each item's header id and show its time. Tapping a cell toggles its id in
 * deleteIds, which setData replaces with an empty list and reset clears. deletePhotos drops items
 * with a given id from the backing list.
 */
package com.w.mengbao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.w.mengbao.R;
import com.w.mengbao.entity.GridItem;
import com.w.mengbao.ui.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManagerPhotoAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    private List<GridItem> data;
    private List<Long> deleteIds;

    public ManagerPhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * A fresh selection list comes with every new data set, so ids never carry over between loads;
     * before the first call getCount is 0, so getView never reads a null list.
     */
    public void setData(List<GridItem> data) {
        this.data = data;
        this.deleteIds = new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<Long> getDeleteIds() {
        return deleteIds;
    }

    /**
     * Removes every item whose id matches, using the iterator so removal inside the loop is
     * allowed; it does not notify the grid, so the change only shows after a later
     * notifyDataSetChanged.
     */
    public void deletePhotos(Long deleteId) {
        if (this.data == null) return;
        Iterator<GridItem> it = data.iterator();
        while (it.hasNext()) {
            GridItem item = it.next();
            if (item.getId() == deleteId) {
                it.remove();
            }
        }
    }

    public void reset() {
        if (deleteIds != null) deleteIds.clear();
    }

    @Override
    public int getCount() {
        if (data == null) return 0;
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list instead of letting get throw.
        if (data == null || data.size() == 0) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cells that return the same header id are grouped under one header.
     */
    @Override
    public long getHeaderId(int position) {
        return data.get(position).getHeaderId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_manager_img_item, null);
            holder = new ViewHolder();
            holder.imageView = convertView.findViewById(R.id.photo);
            holder.select = convertView.findViewById(R.id.select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Glide.with(context)
                .load(data.get(position).getPath())
                .into(holder.imageView);

        // The mark carries the item id so the click listener reads the id of whatever item this
        // reused cell currently shows.
        holder.select.setTag(data.get(position).getId());
        // A cell reused from another position is reset here: selected ids get the check image,
        // others a transparent background.
        if (deleteIds.contains(data.get(position).getId())) {
            holder.select.setBackgroundResource(R.mipmap.xuan_zhong);
            holder.select.setSelected(true);
        } else {
            holder.select.setBackgroundResource(R.color.transparent);
            holder.select.setSelected(false);
        }

        final ViewHolder finalViewHolder = holder;
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the state before flipping it, so a selected cell loses its id and an
                // unselected one gains it; the last line then flips the state to match.
                if (finalViewHolder.select.isSelected()) {
                    deleteIds.remove((Long) finalViewHolder.select.getTag());
                    finalViewHolder.select.setBackgroundResource(R.color.transparent);
                } else {
                    deleteIds.add((Long) finalViewHolder.select.getTag());
                    finalViewHolder.select.setBackgroundResource(R.mipmap.xuan_zhong);
                }
                finalViewHolder.select.setSelected(!finalViewHolder.select.isSelected());
            }
        });
        return convertView;
    }


    private ViewHolder holder;

    private class ViewHolder {
        ImageView imageView;
        ImageView select;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.manager_photo_item_header, parent, false);
            holder.mTextView = convertView.findViewById(R.id.date);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Header text is the time of the item at this position.
        holder.mTextView.setText(data.get(position).getTime());
        return convertView;
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
    }
}
