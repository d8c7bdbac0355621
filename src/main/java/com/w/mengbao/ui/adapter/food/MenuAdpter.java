/*
 * Renders menu entries as text rows and keeps exactly one row selected, tracked by selectedPos. A
 * click on an unselected row asks the old row to redraw, records the new position, marks the
 * clicked view selected and hands the item to the listener set through setMenuListener.
 */
package com.w.mengbao.ui.adapter.food;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.w.mengbao.R;
import com.w.mengbao.entity.food.Menu;
import com.w.mengbao.ui.widget.SwitchMonthDialog;

public class MenuAdpter extends BaseQuickAdapter<Menu, BaseViewHolder> {

    @Override
    protected void convert(final BaseViewHolder helper, final Menu item) {
        helper.setText(R.id.item, item.getContent());
        final TextView textView = helper.getView(R.id.item);
        if (selectedPos == helper.getPosition()) {
            textView.setSelected(true);
        } else {
            textView.setSelected(false);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already selected does nothing, so the listener fires
                // only when the choice changes.
                if (textView.isSelected())return;
                //可在onBindViewHolder中重置item状态
                notifyItemChanged(selectedPos);
                selectedPos = helper.getPosition();
                textView.setSelected(true);
                if (menuListener != null) {
                    menuListener.menu(item);
                }
            }
        });

    }

    public MenuAdpter() {
        super(R.layout.menu_item);
    }

    /**
     * Position of the selected row; starting at 0 shows the first row selected before any click.
     */
    private int selectedPos = 0;

    private SwitchMonthDialog.MenuListener menuListener;

    public void setMenuListener(SwitchMonthDialog.MenuListener menuListener) {
        this.menuListener = menuListener;
    }

}
