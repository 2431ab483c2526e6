/*
 * Reports a nickname request's outcome with a message string for success or failure.
 */
package com.britenor.bluetoothplayer.callBack;

/**
 * @Description: LoginNickName请求回调接口
 */
public interface LoginNickNameCallBack {
    void resultLoginNickNameSuccess(String message);

    void resultLoginNickNameFail(String message);
}
