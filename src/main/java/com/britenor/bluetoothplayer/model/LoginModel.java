/*
 * Validates a phone-number login and posts the credentials as form fields to the login endpoint,
 * reporting through LoginCallBack. Checks run in the order network, empty user name, phone format,
 * empty password, so the first failure is the one reported. The response handler maps error_no 0
 * to a LoginUserBean and gives codes 41 and 42 their own messages.
 */
package com.britenor.bluetoothplayer.model;

import com.alibaba.fastjson.JSON;
import com.britenor.bluetoothplayer.bean.LoginUserBean;
import com.britenor.bluetoothplayer.callBack.LoginCallBack;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.britenor.bluetoothplayer.util.NumberCheckUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LoginModel {
    /**
     * 登录
     */
    public void login(String simpleName, String userName, String pwd, LoginCallBack callback) {
        if (!NetWorkUtil.isNetworkConnected()) {
            callback.resultLoginFail("请检查网络");
            return;
        }
        if ("".equals(userName)) {
            callback.resultLoginFail("用户名不能为空");
            return;
        }
        // The format check comes after the empty check, so an empty name gets the empty-name
        // message rather than the format one.
        if (!NumberCheckUtil.isPhoneNum(userName)) {
            callback.resultLoginFail("请输入正确手机号");
            return;
        }
        if ("".equals(pwd)) {
            callback.resultLoginFail("密码不能为空");
            return;
        }
        // The user name and password are sent as form parameters of a POST, not in the URL.
        OkHttpUtils.post()
                .url("http://api.sugarbox.example:8850/mbox/login/")
                .addParams("username", userName)
                .addParams("password", pwd)
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callback.resultLoginFail("网络连接超时");
                        } else {
                            callback.resultLoginFail("登录失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is first checked with JSON.isValidObject. A body that is not a
                        // JSON object, or one without error_no, yields null, and the first branch
                        // turns that into the generic login failure.
                        Integer error_no = JSON.isValidObject(response) ? JSON.parseObject(response).getInteger("error_no") : null;
                        if (error_no == null) {
                            callback.resultLoginFail("登录失败");
                        } else if (error_no == 0) {
                            LoginUserBean loginUserBean = JSON.parseObject(response, LoginUserBean.class);
                            callback.resultLoginSuccess(loginUserBean);
                        } else if (error_no == 41) {
                            // The two known server codes get distinct messages; any other non-zero
                            // code falls to the generic failure below.
                            callback.resultLoginFail("用户名或密码错误");
                        } else if (error_no == 42) {
                            callback.resultLoginFail("用户不存在");
                        } else {
                            callback.resultLoginFail("登录失败");
                        }
                    }
                });
    }
}
