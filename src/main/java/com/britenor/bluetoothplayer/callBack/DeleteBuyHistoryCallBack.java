/*
 * Reports a history-deletion request's outcome with a message string for success or failure.
 */
package com.britenor.bluetoothplayer.callBack;

/**
 * @Description: DeleteBuyHistory请求回调接口
 */
public interface DeleteBuyHistoryCallBack {
    void resultDeleteBuyHistorySuccess(String message);

    void resultDeleteBuyHistoryFail(String message);
}
