/*
 * Reports a request's outcome: success delivers a BloodBean, failure a message string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.BloodBean;

/**
 * @Description: BloodBean请求回调接口
 */
public interface BloodCallBack {
    void resultBloodSuccess(BloodBean bean);
    void resultBloodFail(String message);
}
