/*
 * Reports an unbind request's outcome with a message string for success or failure.
 */
package com.britenor.bluetoothplayer.callBack;

/**
 * @Description: UnBind请求回调接口
 */
public interface UnBindCallBack {
    void resultUnbindSuccess(String message);
    void resultUnbindFail(String message);
}
