/*
 * Fetches the app update record over HTTP and reports the outcome through AppUpdateInfoCallBack.
 * An offline phone fails at once; otherwise OkHttpUtils runs a GET tagged with simpleName, and the
 * result comes back through the StringCallback as a success or fail call.
 */
package com.britenor.bluetoothplayer.model;

import com.alibaba.fastjson.JSON;
import com.britenor.bluetoothplayer.bean.AppUpdateInfo;
import com.britenor.bluetoothplayer.callBack.AppUpdateInfoCallBack;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class AppUpdateInfoModel {
    /**
     * 得到app更新信息
     */
    public void getAppUpdateInfo(String simpleName, final AppUpdateInfoCallBack callBack) {
        // No request is built when offline, and the caller gets the fail callback synchronously.
        if (!NetWorkUtil.isNetworkConnected()) {
            callBack.resultAppUpdateInfoFail("请检查网络");
            return;
        }
        OkHttpUtils.get()
                .url("http://api.sugarbox.example:8850/mbox/appupdate/")
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A connect timeout is told apart only by the exception's text. Any other
                        // error, read timeouts included, gets the generic failure message.
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callBack.resultAppUpdateInfoFail("网络连接超时");
                        } else {
                            callBack.resultAppUpdateInfoFail("获取更新信息失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed twice: once to read error_no, and again into
                        // AppUpdateInfo only when that value is 0. Any other value gives the
                        // generic failure.
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if (error_no == 0) {
                            AppUpdateInfo appUpdateInfo = JSON.parseObject(response, AppUpdateInfo.class);
                            callBack.resultAppUpdateInfoSuccess(appUpdateInfo);
                        } else {
                            callBack.resultAppUpdateInfoFail("获取更新信息失败");
                        }
                    }
                });
    }
}
