/*
 * Binds a device MAC to a user under a nickname. Local checks run first, then a POST sends
 * username, macadd and nickname, and the server's error_no picks between BindCallBack's success
 * and fail calls.
 */
package com.britenor.bluetoothplayer.model;

import com.alibaba.fastjson.JSON;
import com.britenor.bluetoothplayer.callBack.BindCallBack;
import com.britenor.bluetoothplayer.util.EditTextUtil;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class BindModel {
    /**
     * 绑定设备
     */
    public void bind(String simpleName, String username, String mac, String nickName, final BindCallBack callBack) {
        // The checks run in this order. The first one that fails reports its own message and
        // returns, so only one message reaches the caller and no request is sent.
        if (!NetWorkUtil.isNetworkConnected()) {
            callBack.resultBindFail("请检查网络");
            return;
        }
        if ("".equals(nickName)) {
            callBack.resultBindFail("昵称不能为空");
            return;
        }
        // A true result from EditTextUtil.stringFilter rejects the nickname; the empty case is
        // already caught just above.
        if (EditTextUtil.stringFilter(nickName)) {
            callBack.resultBindFail("昵称必须是数字、字母、汉字或者下划线，且不能下划线结尾");
            return;
        }
        if (EditTextUtil.containsEmoji(nickName)) {
            callBack.resultBindFail("设备昵称不能包含表情");
            return;
        }
        OkHttpUtils.post()
                .url("http://player-api.example:8850/mbox/bind/")
                .addParams("username", username)
                .addParams("macadd", mac)
                .addParams("nickname", nickName)
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // As in the update model, a connect timeout is recognized by the exception
                        // text alone; every other error becomes the plain bind failure.
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callBack.resultBindFail("网络连接超时");
                        } else {
                            callBack.resultBindFail("绑定失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only error_no 0 counts as bound; the server's reason for any other value
                        // isn't passed on.
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if (error_no == 0) {
                            callBack.resultBindSuccess("绑定成功");
                        } else {
                            callBack.resultBindFail("绑定失败");
                        }
                    }
                });
    }
}
