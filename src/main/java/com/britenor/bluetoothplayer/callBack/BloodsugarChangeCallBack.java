/*
 * Reports a change request's outcome: success delivers a BloodChangeBean, failure a message
 * string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.BloodChangeBean;

/**
 * @Description: BloodChangeBean请求回调接口
 */
public interface BloodsugarChangeCallBack {
    void resultBloodsugarChangeSuccess(BloodChangeBean bean);
    void resultBloodsugarChangeFail(String message);
}
