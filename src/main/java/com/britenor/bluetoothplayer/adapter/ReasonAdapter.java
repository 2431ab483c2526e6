/*
 * Shows each reason with its icon and text. A selection mark appears only on the row whose
 * position equals selection.
 */
package com.britenor.bluetoothplayer.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.base.BaseViewHolder;
import com.britenor.bluetoothplayer.adapter.base.SimpleAdapter;
import com.britenor.bluetoothplayer.bean.ReasonBean;

import java.util.List;

public class ReasonAdapter extends SimpleAdapter<ReasonBean> {

    /**
     * Starts at -1, which matches no position, so no reason is marked until setSelection picks
     * one.
     */
    private int selection = -1;

    public ReasonAdapter(Context context, List<ReasonBean> datas) {
        super(context, R.layout.item_reason, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ReasonBean item, int position) {
        ImageView iv_isSelected = viewHolder.getImageView(R.id.iv_isSelected);
        ImageView iv_icon = viewHolder.getImageView(R.id.iv_icon);
        TextView tv_reason = viewHolder.getTextView(R.id.tv_reason);
        // Both icon states are set on every bind, because recycled rows would otherwise keep the
        // previous row's mark.
        if (selection == position) {
            iv_isSelected.setImageResource(R.drawable.icon_selected);
        } else {
            iv_isSelected.setImageResource(R.drawable.icon_unselected);
        }
        iv_icon.setImageResource(item.getIcon());
        tv_reason.setText(item.getReason());
    }

    /**
     * Stores the new index only; rows redraw with it the next time they are bound.
     */
    public void setSelection(int position) {
        this.selection = position;
    }
}
