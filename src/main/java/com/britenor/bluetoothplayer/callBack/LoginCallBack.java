/*
 * Reports a login request's outcome: success delivers a LoginUserBean, failure a message string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.LoginUserBean;

/**
 * @Description: Login请求回调接口
 */
public interface LoginCallBack {
    void resultLoginSuccess(LoginUserBean bean);
    void resultLoginFail(String message);
}
