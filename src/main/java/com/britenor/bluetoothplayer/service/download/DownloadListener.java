/*
 * Callbacks reporting a download's progress percentage and how it ended: success, failure, pause
 * or cancel.
 */
package com.britenor.bluetoothplayer.service.download;

/**
 * 下载监听
 */
public interface DownloadListener {

    void onProgress(int progress);

    void onSuccess();

    void onFailed();

    void onPaused();

    void onCanceled();
}
