/*
 * Binds each playback-time entry to a row that shows its description, its time text and an on/off
 * switch set from isOpen.
 */
package com.britenor.bluetoothplayer.adapter;

import android.content.Context;
import android.widget.Switch;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.base.BaseViewHolder;
import com.britenor.bluetoothplayer.adapter.base.SimpleAdapter;
import com.britenor.bluetoothplayer.bean.PlayerTimeInfo;

import java.util.List;

public class PlayerTimeAdapter extends SimpleAdapter<PlayerTimeInfo> {
    public PlayerTimeAdapter(Context context, List<PlayerTimeInfo> datas) {
        super(context, R.layout.item_player_playtime, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, PlayerTimeInfo item, int position) {
        TextView tv_timeDes = viewHolder.getTextView(R.id.tv_timeDes);
        TextView tv_time = viewHolder.getTextView(R.id.tv_time);   //播放时间
        Switch sw_isOpen = viewHolder.getSwitchView(R.id.sw_isOpen);

        tv_timeDes.setText(item.getTimeDes());
        tv_time.setText(item.getTime());
        // The switch only mirrors item.isOpen(). This adapter attaches no listener to it, so any
        // reaction to toggling has to be wired up outside convert.
        sw_isOpen.setChecked(item.isOpen());
    }
}
