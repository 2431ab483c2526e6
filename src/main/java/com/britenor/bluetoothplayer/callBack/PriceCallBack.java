/*
 * Reports a price request's outcome: success delivers a PriceBean, failure a message string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.PriceBean;

/**
 * @Description: PriceBean请求回调接口
 */
public interface PriceCallBack {
    void resultPriceSuccess(PriceBean bean);
    void resultPriceFail(String message);
}
