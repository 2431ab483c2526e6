/*
 * Reports a nickname-change request's outcome with a message string for success or failure.
 */
package com.britenor.bluetoothplayer.callBack;

/**
 * @Description: ChangeNickName请求回调接口
 */
public interface ChangeNickNameCallBack {
    void resultChangeNickNameSuccess(String message);

    void resultChangeNickNameFail(String message);
}
