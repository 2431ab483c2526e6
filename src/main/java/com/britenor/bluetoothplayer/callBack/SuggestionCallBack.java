/*
 * Reports a suggestion request's outcome with a message string for success or failure.
 */
package com.britenor.bluetoothplayer.callBack;

/**
 * @Description: Suggestion请求回调接口
 */
public interface SuggestionCallBack {
    void resultSuggestionSuccess(String message);

    void resultSuggestionFail(String message);
}
