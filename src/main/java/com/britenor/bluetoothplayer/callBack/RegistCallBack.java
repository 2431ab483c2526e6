/*
 * Reports a registration request's outcome with a message string for success or failure.
 */
package com.britenor.bluetoothplayer.callBack;

/**
 * @Description: Regist请求回调接口
 */
public interface RegistCallBack {
    void resultRegistSuccess(String message);
    void resultRegistFail(String message);
}
