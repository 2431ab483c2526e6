/*
 * Reports an info request's outcome: success delivers a BloodsugarBean, failure a message string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.BloodsugarBean;

/**
 * @Description: BloodsugarBean请求回调接口
 */
public interface BloodsugarInfoCallBack {
    void resultBloodsugarSuccess(BloodsugarBean bean);
    void resultBloodsugarFail(String message);
}
