/*
 * Binds each chat entry's name into the item_chatlist_item row. It loads the avatar with Glide
 * using a 1000 ms cross-fade and the request options MyOption builds around the head drawable.
 */
package com.britenor.bluetoothplayer.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.base.BaseViewHolder;
import com.britenor.bluetoothplayer.adapter.base.SimpleAdapter;
import com.britenor.bluetoothplayer.bean.ChatList;
import com.britenor.bluetoothplayer.util.glideOption.MyOption;

import java.util.List;

public class ChatListAdapter extends SimpleAdapter<ChatList> {
    public ChatListAdapter(Context context, List<ChatList> datas) {
        super(context, R.layout.item_chatlist_item, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ChatList item, int position) {
        //设置聊天名称
        viewHolder.getTextView(R.id.tv_name).setText(item.getName());

        //设置头像
        ImageView iv_head = viewHolder.getImageView(R.id.iv_head);
        // Glide is tied to the adapter's context, and into() replaces any earlier pending load on
        // this recycled ImageView.
        Glide.with(getContext()).load("")
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(MyOption.getOption(R.drawable.head)).into(iv_head);

    }
}
