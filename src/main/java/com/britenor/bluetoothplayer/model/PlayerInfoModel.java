/*
 * Sends unbind and nickname-change requests for a user and device MAC, delivering each result
 * asynchronously through a callback. Both methods check the network first and fail fast with a
 * message. Nickname changes must also pass emptiness, character-filter and emoji checks before
 * anything is sent. Each request's error or response handler maps to one success or failure
 * callback, and no state is shared between calls.
 */
package com.britenor.bluetoothplayer.model;

import com.alibaba.fastjson.JSON;
import com.britenor.bluetoothplayer.callBack.ChangeNickNameCallBack;
import com.britenor.bluetoothplayer.callBack.UnBindCallBack;
import com.britenor.bluetoothplayer.util.EditTextUtil;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.britenor.bluetoothplayer.util.common.MyRequestBody;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PlayerInfoModel {

    /**
     * The method returns at once; the result comes later through one of the two UnBindCallBack
     * methods, or immediately when offline.
     */
    public void unbind(String simpleName, String username, String mac, final UnBindCallBack callBack){

        if (!NetWorkUtil.isNetworkConnected()) {
            //网络不可用进该操作

            callBack.resultUnbindFail("请检查网络");

        } else {

            Map<String, Object> unbindMap = new HashMap<>();
            unbindMap.put("username", username);
            unbindMap.put("macadd",mac);

            // The DELETE carries username and macadd in a body from MyRequestBody. The tag is the
            // caller's name so its requests can be cancelled together.
            OkHttpUtils.delete()
                    .url("http://player-api.example:8850/mbox/bind/")
                    .requestBody(MyRequestBody.buildRequestBody(unbindMap))
                    .tag(simpleName)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only an exception whose text contains this connect-timeout phrase
                            // maps to the timeout message; any other failure becomes "unbind
                            // failed".
                            if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                                //网络连接超时
                                callBack.resultUnbindFail("网络连接超时");
                            } else {

                                callBack.resultUnbindFail("解绑失败");
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            // Guards against non-JSON replies: invalid JSON or a missing error_no
                            // gives null, which the next line treats as failure. Only error_no 0
                            // is success.
                            Integer error_no = JSON.isValidObject(response) ? JSON.parseObject(response).getInteger("error_no") : null;
                            if (error_no != null && error_no == 0) {
                                callBack.resultUnbindSuccess("解绑成功");
                            }else{
                                callBack.resultUnbindFail("解绑失败");
                            }
                        }
                    });

        }

    }

    public void changeEquipmentNickName(String simpleName, String username, String mac, String nickName, final ChangeNickNameCallBack callBack){
        // Validation order matters: network, empty, character filter, then emoji, with the first
        // failing check deciding the single message sent.
        if (!NetWorkUtil.isNetworkConnected()) {

            //网络不可用进该操作
            callBack.resultChangeNickNameFail("请检查网络");

        } else if ("".equals(nickName)) {

            callBack.resultChangeNickNameFail("昵称不能为空");

        } else if (EditTextUtil.stringFilter(nickName)) {

            // A true result from stringFilter marks the nickname as invalid here, ending the call
            // before any request.
            callBack.resultChangeNickNameFail("昵称必须是数字、字母、汉字或者下划线，且不能下划线结尾");

        } else if (EditTextUtil.containsEmoji(nickName)) {

            callBack.resultChangeNickNameFail("设备昵称不能包含表情");

        } else {

            //请求修改后的昵称
            Map<String, Object> changeNickNameMap = new HashMap<>();
            changeNickNameMap.put("username", username);
            changeNickNameMap.put("macadd",mac);
            changeNickNameMap.put("nickname", nickName);

            // PUT to the same bind URL with username, macadd and nickname; tagging follows unbind.
            OkHttpUtils.put()
                    .url("http://player-api.example:8850/mbox/bind/")
                    .requestBody(MyRequestBody.buildRequestBody(changeNickNameMap))
                    .tag(simpleName)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                                //网络连接超时
                                callBack.resultChangeNickNameFail("网络连接超时");
                            } else {

                                callBack.resultChangeNickNameFail("昵称修改失败");
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The reply is parsed directly and compared with 0; any other error_no
                            // reports the generic nickname failure.
                            int error_no = JSON.parseObject(response).getInteger("error_no");
                            if (error_no == 0) {
                                callBack.resultChangeNickNameSuccess("昵称修改成功");
                            } else {
                                callBack.resultChangeNickNameFail("昵称修改失败");
                            }
                        }
                    });

             }


    }
}
