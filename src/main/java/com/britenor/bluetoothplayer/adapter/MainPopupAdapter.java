/*
 * Shows each Equipment's title in the item_popup_choose row, leaving row inflation and recycling
 * to SimpleAdapter.
 */
package com.britenor.bluetoothplayer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.base.BaseViewHolder;
import com.britenor.bluetoothplayer.adapter.base.SimpleAdapter;
import com.britenor.bluetoothplayer.bean.Equipment;

import java.util.List;

public class MainPopupAdapter extends SimpleAdapter<Equipment> {
    public MainPopupAdapter(Context context, List<Equipment> datas) {
        super(context, R.layout.item_popup_choose, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, Equipment item, int position) {
        // Only the title is bound; no other field of Equipment reaches the row.
        TextView tv_equipmentName = viewHolder.getTextView(R.id.tv_equipmentName);
        tv_equipmentName.setText(item.getTitle());
    }
}
