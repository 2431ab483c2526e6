/*
 * Binds a caller-owned list of CheckListItem rows to a ListView. The list is kept by reference, so
 * the count and rows follow whatever it holds when the view asks, and getView fills one row per
 * call.
 */
package com.britenor.bluetoothplayer.client.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.client.model.CheckListItem;

import java.util.List;

/**
 * ListView adapter over the caller's list of scanned networks: each row shows the SSID and its
 * security type.
 */
public class WifiListCheckAdapter extends BaseAdapter {
    private Context context;
    private List<CheckListItem> list;
    private int layoutId;

    public WifiListCheckAdapter(Context context, List<CheckListItem> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The position doubles as the id, so ids do not stay fixed when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates layoutId only when no recycled row is offered, then always rewrites both texts, so
     * a reused row never keeps another network's SSID or type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, layoutId, null);
        }
        CheckListItem item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_ssid)).setText(item.SSID);
        ((TextView) convertView.findViewById(R.id.tv_passwordType)).setText(item.passwordType);
        return convertView;
    }
}
