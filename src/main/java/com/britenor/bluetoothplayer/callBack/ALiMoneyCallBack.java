/*
 * Reports a request's outcome: success delivers an ALiBean, failure a message string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.ALiBean;

/**
 * @Description: ALiBean请求回调接口
 */
public interface ALiMoneyCallBack {
    void resultALiMoneySuccess(ALiBean bean);
    void resultALiMoneyFail(String message);
}
