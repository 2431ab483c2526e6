/*
 * Binds each purchase-order record into the item_buy_hisytory row through SimpleAdapter's convert
 * callback. Each row shows the order number, a status badge and label, a trimmed timestamp, the
 * amount formatted to two decimals, the purchased days, and the current player name read from
 * shared preferences.
 */
package com.britenor.bluetoothplayer.adapter;

import android.content.Context;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.base.BaseViewHolder;
import com.britenor.bluetoothplayer.adapter.base.SimpleAdapter;
import com.britenor.bluetoothplayer.bean.BuyHistoryInfo;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;

import java.text.DecimalFormat;
import java.util.List;

public class BuyHistoryAdapter extends SimpleAdapter<BuyHistoryInfo.DataBean> {


    public BuyHistoryAdapter(Context context, List<BuyHistoryInfo.DataBean> datas) {
        super(context, R.layout.item_buy_hisytory, datas);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BuyHistoryInfo.DataBean item, int position) {
        //赋值订单编号
        viewHolder.getTextView(R.id.tv_order_num).setText(item.getOrdernum());

        //赋值订单状态
        int orderState = item.getOrderstatus();
        // Status 0 is unpaid, 1 is paid and -1 is closed; each of these sets both the left badge
        // background and the label text.
        if (orderState == 0) {//未支付
            viewHolder.getTextView(R.id.tv_left).setBackgroundResource(R.drawable.shape_btn_unpay_left_icon);
            viewHolder.getTextView(R.id.order_state).setText("未支付");
        } else if (orderState == 1) {//已支付
            viewHolder.getTextView(R.id.tv_left).setBackgroundResource(R.drawable.shape_btn_payed_left_icon);
            viewHolder.getTextView(R.id.order_state).setText("已支付");
        } else if (orderState == -1) {
            viewHolder.getTextView(R.id.tv_left).setBackgroundResource(R.drawable.shape_btn_cancel_left_icon);
            viewHolder.getTextView(R.id.order_state).setText("已关闭");
        }
        //交易时间
        String time1 = item.getOrdertime();
        // Expects a timestamp with a T separator and keeps the date part plus the first five
        // characters after T, so yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm. A value without a T
        // throws ArrayIndexOutOfBoundsException.
        time1 = time1.split("T")[0] + " " + time1.split("T")[1].substring(0, 5);
        viewHolder.getTextView(R.id.tv_time1).setText("交易时间:   " + time1);
        //交易金额
        int money = item.getOrdermoney();
        // The amount is held in hundredths of the unit. Dividing by 100F and formatting with 0.00
        // turns 1990 into 19.90 and 5 into 0.05.
        Float money_f = money / 100F;
        DecimalFormat df = new DecimalFormat("0.00");
        viewHolder.getTextView(R.id.tv_price).setText("交易金额:   " + df.format(money_f) + "元");
        //购买时长
        viewHolder.getTextView(R.id.tv_duration).setText("购买时长:   " + item.getOrderdays() + "天");
        //当前播放器名称
        String currentEquipmentName = SharedPreferencesUtil.getValue(getContext(), "currentEquipmentName", "");
        // The player name comes from the stored currentEquipmentName preference, defaulting to
        // empty, so every row shows the same name rather than one taken from the order.
        viewHolder.getTextView(R.id.tv_equipmentName).setText("播放器:   " + currentEquipmentName);
    }
}
