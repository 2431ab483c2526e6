/*
 * Reports a password-reset request's outcome with a message string for success or failure.
 */
package com.britenor.bluetoothplayer.callBack;

/**
 * @Description: ResetPwd请求回调接口
 */
public interface ResetPwdCallBack {
    void resultResetPwdSuccess(String message);

    void resultResetPwdFail(String message);
}
