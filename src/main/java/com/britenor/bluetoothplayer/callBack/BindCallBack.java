/*
 * Reports a bind request's outcome, passing a message string for success or failure.
 */
package com.britenor.bluetoothplayer.callBack;

/**
 * @Description: Bind请求回调接口
 */
public interface BindCallBack {
    void resultBindSuccess(String message);
    void resultBindFail(String message);
}
