/*
 * Reports a request's outcome: success delivers a WXBean, failure a message string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.WXBean;

/**
 * @Description: WXBean请求回调接口
 */
public interface WXMoneyCallBack {
    void resultWXMoneySuccess(WXBean bean);
    void resultWXMoneyFail(String message);
}
