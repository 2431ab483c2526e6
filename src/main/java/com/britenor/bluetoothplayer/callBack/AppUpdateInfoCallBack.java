/*
 * Reports an update-info request's outcome: success passes an AppUpdateInfo, failure a message
 * string.
 */
package com.britenor.bluetoothplayer.callBack;

import com.britenor.bluetoothplayer.bean.AppUpdateInfo;

/**
 * @Description: AppUpdateInfo请求回调接口
 */
public interface AppUpdateInfoCallBack {
    void resultAppUpdateInfoSuccess(AppUpdateInfo bean);
    void resultAppUpdateInfoFail(String message);
}
