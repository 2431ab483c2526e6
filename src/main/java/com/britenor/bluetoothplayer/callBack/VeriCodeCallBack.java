/*
 * Reports a verification-code request's outcome with a message string for success or failure.
 */
package com.britenor.bluetoothplayer.callBack;

/**
 * @Description: VeriCode请求回调接口
 */
public interface VeriCodeCallBack {
    void resultVeriCodeSuccess(String mesage);
    void resultVeriCodeFail(String message);
}
