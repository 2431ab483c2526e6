/*
 * Binds each Wi-Fi entry to the item_wifi row layout through the shared adapter base, showing only
 * its title in the tv_wifiName text view.
 */
package com.britenor.bluetoothplayer.adapter;

import android.content.Context;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.base.BaseViewHolder;
import com.britenor.bluetoothplayer.adapter.base.SimpleAdapter;
import com.britenor.bluetoothplayer.bean.WifiInfo;

import java.util.List;

/**************************************************************************************************
 * wifi列表适配器
 *************************************************************************************************/

public class WifiInfoAdapter extends SimpleAdapter<WifiInfo> {

    /**
     * The list passed in becomes the adapter's data, and every row is inflated from
     * R.layout.item_wifi.
     */
    public WifiInfoAdapter(Context context, List<WifiInfo> datas) {
        super(context, R.layout.item_wifi, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, WifiInfo item, int position) {
        // The view holder looks up the text view by id within the current row, so the row layout
        // must contain tv_wifiName.
        TextView tv_wifiName = viewHolder.getTextView(R.id.tv_wifiName);
        tv_wifiName.setText(item.getTitle());
    }
}
