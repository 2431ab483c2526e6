/*
 * Reports an add request's outcome: success delivers a BloodAddBean, failure a message string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.BloodAddBean;

/**
 * @Description: BloodAddBean请求回调接口
 */
public interface BloodsugarAddCallBack {
    void resultBloodsugarAddSuccess(BloodAddBean bean);
    void resultBloodsugarAddFail(String message);
}
