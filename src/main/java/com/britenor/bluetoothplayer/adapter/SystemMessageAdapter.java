/*
 * Binds system messages to rows, showing their content and a time cut down to minutes. A divider
 * is drawn under every row except the last, when there is more than one row.
 */
package com.britenor.bluetoothplayer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.base.BaseViewHolder;
import com.britenor.bluetoothplayer.adapter.base.SimpleAdapter;
import com.britenor.bluetoothplayer.bean.SystemMessage;

import java.util.List;

public class SystemMessageAdapter extends SimpleAdapter<SystemMessage> {
    public SystemMessageAdapter(Context context, List<SystemMessage> datas) {
        super(context, R.layout.item_systemmessage, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, SystemMessage item, int position) {
        TextView tv_content = viewHolder.getTextView(R.id.tv_content);
        TextView tv_time = viewHolder.getTextView(R.id.tv_time);

        // Expects a time with a date part in the first ten characters and a space before the
        // clock. Characters 0-4, 5-7 and 8-10 give the year, month and day, joined by hyphens. The
        // first two colon fields after the space give the hour and minute, so yyyy/MM/dd HH:mm:ss
        // becomes yyyy-MM-dd HH:mm. A string shorter than ten characters, or one without a space,
        // throws an exception.
        String time = item.getTime().substring(0, 4) + "-" +
                item.getTime().substring(5, 7) + "-" +
                item.getTime().substring(8, 10) + " " +
                item.getTime().split(" ")[1].split(":")[0] + ":" +
                item.getTime().split(" ")[1].split(":")[1];
        tv_content.setText(item.getContent());
        tv_time.setText(time);

        View line = viewHolder.getView(R.id.line);
        // One message keeps its line; otherwise only the final position hides it. With 4 messages,
        // position 3 has no divider.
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
