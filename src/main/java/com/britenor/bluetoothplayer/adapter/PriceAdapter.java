/*
 * Lists price options by title. The row at index selection gets the selected icon, and every other
 * row gets the unselected icon.
 */
package com.britenor.bluetoothplayer.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.base.BaseViewHolder;
import com.britenor.bluetoothplayer.adapter.base.SimpleAdapter;
import com.britenor.bluetoothplayer.bean.PriceBean;

import java.util.List;

public class PriceAdapter extends SimpleAdapter<PriceBean.DataBean> {
    /**
     * Index of the highlighted option. As an unassigned int it starts at 0, so the first price is
     * marked until setSelection is called.
     */
    private int selection;

    public PriceAdapter(Context context, List<PriceBean.DataBean> datas) {
        super(context, R.layout.item_pricetype, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, PriceBean.DataBean item, int position) {
        ImageView iv_select = viewHolder.getImageView(R.id.iv_select);
        if (position == selection) {
            iv_select.setImageResource(R.drawable.icon_selected);
        } else {
            iv_select.setImageResource(R.drawable.icon_unselected);
        }
        //设置 价格类型
        viewHolder.getTextView(R.id.tv_price_str).setText(item.getTitle());
    }

    /**
     * Only stores the index; rows show the new mark the next time they are bound, so the caller
     * has to trigger a rebind.
     */
    public void setSelection(int position) {
        this.selection = position;
    }
}
