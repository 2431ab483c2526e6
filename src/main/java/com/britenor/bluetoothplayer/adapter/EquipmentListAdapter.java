/*
 * Fills each bound-device row with its nickname and shows a right-side mark on the row whose MAC
 * address matches MyApplication.currentEquipmentMac. A divider is drawn under every row except the
 * last, when there is more than one row.
 */
package com.britenor.bluetoothplayer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.base.BaseViewHolder;
import com.britenor.bluetoothplayer.adapter.base.SimpleAdapter;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.BindEquipmentBean;

import java.util.List;

public class EquipmentListAdapter extends SimpleAdapter<BindEquipmentBean.DataBean> {
    public EquipmentListAdapter(Context context, List<BindEquipmentBean.DataBean> datas) {
        super(context, R.layout.item_equipment_list, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BindEquipmentBean.DataBean item, int position) {
        TextView tv_nickName = viewHolder.getTextView(R.id.tv_equipmentNickName);
        ImageView iv_list_right = viewHolder.getImageView(R.id.iv_list_right);
        tv_nickName.setText(item.getNickname());

        // Calling equals on currentEquipmentMac requires that static field to be non-null whenever
        // rows bind. The string comparison is exact, so MAC strings that differ only in letter
        // case do not match.
        if (MyApplication.currentEquipmentMac.equals(item.getEqname().getMacadd())) {  //是当前选择的设备
            iv_list_right.setVisibility(View.VISIBLE);
        } else {
            iv_list_right.setVisibility(View.GONE);
        }

        View line = viewHolder.getView(R.id.line);
        // A single row keeps its divider; in longer lists only the last position hides it. With 3
        // devices, positions 0 and 1 show a line and position 2 does not.
        if (datas.size() == 1) {
            line.setVisibility(View.VISIBLE);
        } else {
            if (position == (datas.size() - 1)) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }
}
