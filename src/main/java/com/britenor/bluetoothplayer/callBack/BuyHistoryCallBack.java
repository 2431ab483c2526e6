/*
 * Reports a history request's outcome: success delivers a BuyHistoryInfo, failure a message
 * string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.BuyHistoryInfo;

/**
 * @Description: BuyHistoryInfo请求回调接口
 */
public interface BuyHistoryCallBack {
    void resultBuyHistorySuccess(BuyHistoryInfo bean);
    void resultBuyHistoryFail(String message);
}
