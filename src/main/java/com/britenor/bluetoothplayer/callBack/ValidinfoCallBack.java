/*
 * Reports a request's outcome: success delivers a ValidinfoBean, failure a message string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.ValidinfoBean;

/**
 * @Description: ValidinfoBean请求回调接口
 */
public interface ValidinfoCallBack {
    void resultValidinfoSuccess(ValidinfoBean bean);
    void resultValidinfoFail(String message);
}
