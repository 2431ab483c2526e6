/*
 * Fetches two pieces of account data by GET: the devices bound to a user name, and the validity
 * period of a device by its MAC. Both methods report an offline state at once through their
 * callback. Otherwise they return before the reply arrives, and the reply's error_no decides
 * between a parsed bean and a failure message. The two methods are independent and share no state.
 */
package com.britenor.bluetoothplayer.model;

import com.alibaba.fastjson.JSON;
import com.britenor.bluetoothplayer.bean.BindEquipmentBean;
import com.britenor.bluetoothplayer.bean.ValidinfoBean;
import com.britenor.bluetoothplayer.callBack.MainCallBack;
import com.britenor.bluetoothplayer.callBack.ValidinfoCallBack;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MainModel {

    /**
     * 得到绑定的设备（用户信息）
     */
    public void getBind(String simpleName,String userName, MainCallBack callBack) {
        if (!NetWorkUtil.isNetworkConnected()) {
            callBack.resultGetBindFail("请检查网络");
            return;
        }
        // The user name is appended to the query as given, with no empty check before the request.
        OkHttpUtils.get()
                .url("http://api.sugarbox.example:8850/mbox/bind/?username=" + userName)
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The timeout message is used only for the exact connect-timeout text;
                        // everything else gets the generic fetch failure.
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callBack.resultGetBindFail("网络连接超时");
                        } else {
                            callBack.resultGetBindFail("获取信息失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any non-zero error_no yields the same message, so server codes are not
                        // told apart here.
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if (error_no == 0) {
                            BindEquipmentBean bindEquipmentBean = JSON.parseObject(response, BindEquipmentBean.class);
                            callBack.resultGetBindSuccess(bindEquipmentBean);
                        } else {
                            callBack.resultGetBindFail("获取信息失败");
                        }
                    }
                });
    }

    /**
     * 得到设备有效期
     */
    public void validinfo(String simpleName,String mac, ValidinfoCallBack callBack) {
        if (!NetWorkUtil.isNetworkConnected()) {
            callBack.resultValidinfoFail("请检查网络");
            return;
        }
        // The URL is pieced together from literals and resolves to the validinfo path, with the
        // MAC as the macadd query parameter.
        OkHttpUtils.get()
                .url("http://api.sugarbox.example:8850/mbox/" + "validinfo" + "/" + "?" + "macadd" + "=" + mac)
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callBack.resultValidinfoFail("网络连接超时");
                        } else {
                            callBack.resultValidinfoFail("获取有效期失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A zero error_no leads to a second parse of the body into ValidinfoBean
                        // for the callback.
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if (error_no == 0) {
                            ValidinfoBean validinfoBean = JSON.parseObject(response, ValidinfoBean.class);
                            callBack.resultValidinfoSuccess(validinfoBean);
                        } else {
                            callBack.resultValidinfoFail("获取有效期失败");
                        }
                    }
                });
    }
}
