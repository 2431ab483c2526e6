/*
 * Reports a bound-equipment query's outcome: success delivers a BindEquipmentBean, failure a
 * message.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.BindEquipmentBean;

/**
 * @Description: GetBind请求回调接口
 */
public interface MainCallBack {
    void resultGetBindSuccess(BindEquipmentBean bean);

    void resultGetBindFail(String message);
}
