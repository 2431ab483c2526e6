/*
 * Validates account data typed by the user and sends it to one fixed HTTP server to change a
 * nickname, upload an avatar, fetch a verification code, reset a password or register. Each public
 * method first checks connectivity and then runs its local checks in a fixed order. On the first
 * failure it reports a message through the supplied callback and returns without sending anything.
 * Otherwise it builds a form or multipart body, tags the request with simpleName and enqueues it
 * through OkHttpUtils, so the result arrives later in onError or onResponse. Responses are parsed
 * with fastjson and judged by the integer error_no, where 0 means success.
 */
package com.britenor.bluetoothplayer.model;

import com.alibaba.fastjson.JSON;
import com.britenor.bluetoothplayer.callBack.LoginNickNameCallBack;
import com.britenor.bluetoothplayer.callBack.RegistCallBack;
import com.britenor.bluetoothplayer.callBack.ResetPwdCallBack;
import com.britenor.bluetoothplayer.callBack.VeriCodeCallBack;
import com.britenor.bluetoothplayer.util.EditTextUtil;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.britenor.bluetoothplayer.util.NumberCheckUtil;
import com.britenor.bluetoothplayer.util.common.MyRequestBody;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no fields, so the methods do not depend on each other and may be called in any order.
 */
public class UserModel {

    /**
     * Checks the nickname, then sends a PUT with the username also used as the phone value. The
     * head field is sent only when headUrl is non-null and non-empty. Every outcome ends in
     * exactly one of the callback's two methods.
     */
    public void setNickName(String simpleName,String loginUserName,String nickName ,String headUrl,final LoginNickNameCallBack callBack){
        // The connectivity check runs before validation, so an offline user sees the network
        // message even when the nickname is also invalid.
        if(!NetWorkUtil.isNetworkConnected()){
            callBack.resultLoginNickNameFail("请检查网络");
            return;
        }
        // The checks form one chain, and only the first that matches is reported. For example, an
        // empty name stops here and the length rule is never reached.
        if("".equals(nickName)){
            callBack.resultLoginNickNameFail("昵称不能为空");
            return;
        }else if(EditTextUtil.stringFilter(nickName)){
            callBack.resultLoginNickNameFail("昵称必须是数字、字母、汉字或者下划线的组合,且不能下划线结尾");
            return;
        }else if(EditTextUtil.containsEmoji(nickName)){
            callBack.resultLoginNickNameFail("昵称不能包含表情");
            return;
        }else if(nickName.length()>12){
            callBack.resultLoginNickNameFail("昵称最大长度为12位");
            return;
        }
        // The two branches differ only in whether the head entry goes into the body. A null
        // headUrl takes the else branch, so no head key is sent.
        if(headUrl!=null&&!"".equals(headUrl)){
            try{
                Map<String,Object> map = new HashMap<>();
                map.put("username",loginUserName);
                map.put("phone",loginUserName);
                map.put("nickname",nickName);
                map.put("head",headUrl);
                // The tag groups this request under the caller's simpleName, which OkHttpUtils can
                // use to cancel requests by tag.
                OkHttpUtils.put().url("http://server.example:8850/mbox/userinfo/").requestBody(MyRequestBody.buildRequestBody(map)).tag(simpleName).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout is detected by matching the exception's string form, so only a
                        // connect timeout gets the timeout message. Read timeouts and other errors
                        // fall through to the generic failure.
                        if(e.toString().contains("java.net.SocketTimeoutException: connect timed out")){
                            callBack.resultLoginNickNameFail("网络连接超时");
                            return;
                        }
                        callBack.resultLoginNickNameFail("修改昵称失败");
                        return;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body must be JSON with an integer error_no. Any value other than 0
                        // is reported as the same generic failure.
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if(error_no==0){
                            callBack.resultLoginNickNameSuccess("修改昵称成功");
                            return;
                        }else{
                            callBack.resultLoginNickNameFail("修改昵称失败");
                            return;
                        }
                    }
                });
            }catch (Exception e){
                // This catch covers exceptions thrown while building or enqueueing the request,
                // not errors that arrive later in onError. Any such exception is reported with the
                // image-size message.
                callBack.resultLoginNickNameFail("图片太大,需要剪裁后上传");
                return;
            }
        }else{
            // Same request as the branch above but without the head field, for a nickname-only
            // update.
            Map<String,Object> map = new HashMap<>();
            map.put("username",loginUserName);
            map.put("phone",loginUserName);
            map.put("nickname",nickName);
            OkHttpUtils.put().url("http://server.example:8850/mbox/userinfo/").requestBody(MyRequestBody.buildRequestBody(map)).tag(simpleName).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if(e.toString().contains("java.net.SocketTimeoutException: connect timed out")){
                        callBack.resultLoginNickNameFail("网络连接超时");
                        return;
                    }
                    callBack.resultLoginNickNameFail("修改昵称失败");
                    return;
                }

                @Override
                public void onResponse(String response, int id) {
                    int error_no = JSON.parseObject(response).getInteger("error_no");
                    if(error_no==0){
                        callBack.resultLoginNickNameSuccess("修改昵称成功");
                        return;
                    }else{
                        callBack.resultLoginNickNameFail("修改昵称失败");
                        return;
                    }
                }
            });
        }
    }

    /**
     * Uploads a local image file as the avatar. The text fields go in a multipart PUT to the same
     * endpoint that setNickName uses. On success the callback receives the server's head value
     * instead of a message.
     */
    public void setUserHead(String simpleName,String loginUserName,String nickName,String headLocalUrl,final LoginNickNameCallBack callBack){
        if(!NetWorkUtil.isNetworkConnected()){
            callBack.resultLoginNickNameFail("请检查网络");
            return;
        }
        try{
            File file = new File(headLocalUrl);
            String fileName = file.getName();
            // This media type labels the file part only. The text parts added in the loop carry no
            // explicit type.
            MediaType mediaType = MediaType.parse("image/*; charset=utf-8");
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

            Map<String,String> maps = new HashMap<>();
            maps.put("username",loginUserName);
            maps.put("phone",loginUserName);
            maps.put("nickname",nickName);
            // The HashMap fixes the order of the text parts, not insertion order. That order does
            // not matter to the form fields.
            for (String key : maps.keySet()) {
                builder.addFormDataPart(key,maps.get(key));
            }
            // The file part is given a hand-built Content-Disposition header so it carries the
            // form name head and the file's own name. The bytes come from the file at
            // headLocalUrl.
            builder.addPart(
                    Headers.of("Content-Disposition", "form-data; name=\"head\";filename=" + fileName),
                    RequestBody.create(mediaType, file)
            );
            OkHttpUtils.put().url("http://server.example:8850/mbox/userinfo/").requestBody(builder.build()).tag(simpleName).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if(e.toString().contains("java.net.SocketTimeoutException: connect timed out")){
                        callBack.resultLoginNickNameFail("网络连接超时");
                        return;
                    }
                    callBack.resultLoginNickNameFail("设置头像失败");
                    return;
                }

                @Override
                public void onResponse(String response, int id) {
                    // On success the response is parsed a second time to read head, which becomes
                    // the argument to resultLoginNickNameSuccess.
                    int error_no = JSON.parseObject(response).getInteger("error_no");
                    if(error_no==0){
                        String headUrl = JSON.parseObject(response).getString("head");
                        callBack.resultLoginNickNameSuccess(headUrl);
                        return;
                    }else{
                        callBack.resultLoginNickNameFail("设置头像失败");
                        return;
                    }
                }
            });
        }catch (Exception e){
            // As in setNickName, any exception raised while building the multipart body or
            // enqueueing it is reported as an oversized image.
            callBack.resultLoginNickNameFail("图片太大,需要剪裁后上传");
            return;
        }
    }

    /**
     * Asks the server to send a verification code to phone. Only emptiness is checked, with no
     * phone-format check. On success the code string from the response is handed to the callback.
     */
    public void getVerCode(String simpleName,String phone,final VeriCodeCallBack callBack){
        if(!NetWorkUtil.isNetworkConnected()){
            callBack.resultVeriCodeFail("请检查网络");
            return;
        }
        if("".equals(phone)){
            callBack.resultVeriCodeFail("手机号不能为空");
            return;
        }
        // The phone goes as a form parameter of a POST rather than in the URL.
        OkHttpUtils.post().url("http://server.example:8850/mbox/sendvericode/").addParams("phone",phone).tag(simpleName).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(e.toString().contains("java.net.SocketTimeoutException: connect timed out")){
                    callBack.resultVeriCodeFail("网络连接超时");
                    return;
                }
                callBack.resultVeriCodeFail("获取验证码失败");
                return;
            }

            @Override
            public void onResponse(String response, int id) {
                int error_no = JSON.parseObject(response).getInteger("error_no");
                if(error_no==0){
                    // The vericode value from the response is passed on unchanged, so the caller
                    // receives the same code the server generated.
                    String veriCode = JSON.parseObject(response).getString("vericode");
                    callBack.resultVeriCodeSuccess(veriCode);
                    return;
                }else{
                    callBack.resultVeriCodeFail("获取验证码失败");
                    return;
                }
            }
        });
    }

    /**
     * Checks the two password entries and posts the new password for loginUserName. Only newPwd is
     * sent, and reNewPwd serves only for the local checks.
     */
    public void resetPwd(String simpleName,String loginUserName,String newPwd,String reNewPwd,final ResetPwdCallBack callBack){
        if(!NetWorkUtil.isNetworkConnected()){
            callBack.resultResetPwdFail("请检查网络");
            return;
        }
        if("".equals(newPwd)){
            callBack.resultResetPwdFail("新密码不能为空");
            return;
        }
        if("".equals(reNewPwd)){
            callBack.resultResetPwdFail("重复密码不能为空");
            return;
        }
        // The entries must match before any length rule is applied. For example, 12345 and 12346
        // report a mismatch, while a matching 12345 fails the 6 to 18 length rule.
        if(!newPwd.equals(reNewPwd)){
            callBack.resultResetPwdFail("两次密码不一致");
            return;
        }else if(newPwd.length()<6||newPwd.length()>18){
            callBack.resultResetPwdFail("请输入长度为6-18位的密码");
            return;
        }else if(reNewPwd.length()<6||reNewPwd.length()>18){
            callBack.resultResetPwdFail("请输入长度为6-18位的密码");
            return;
        }

        // The request sends only username and newpassword, with no old password or verification
        // code.
        OkHttpUtils.post().url("http://server.example:8850/mbox/resetpassword/").addParams("username",loginUserName).addParams("newpassword",newPwd).tag(simpleName).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(e.toString().contains("java.net.SocketTimeoutException: connect timed out")){
                    callBack.resultResetPwdFail("网络连接超时");
                    return;
                }
                callBack.resultResetPwdFail("重设密码失败");
                return;
            }

            @Override
            public void onResponse(String response, int id) {
                int error_no = JSON.parseObject(response).getInteger("error_no");
                if(error_no==0){
                    callBack.resultResetPwdSuccess("重设密码成功");
                    return;
                }else{
                    callBack.resultResetPwdFail("重设密码失败");
                    return;
                }
            }
        });
    }

    /**
     * Registers a user whose username must be a phone number. The same value goes in both the
     * username and the phone parameters.
     */
    public void regist(String simpleName,String loginUserName,String nickName,String pwd,final RegistCallBack callBack){
        if(!NetWorkUtil.isNetworkConnected()){
            callBack.resultRegistFail("请检查网络");
            return;
        }
        if("".equals(loginUserName)){
            callBack.resultRegistFail("用户名不能为空");
            return;
        }else if(!NumberCheckUtil.isPhoneNum(loginUserName)){
            callBack.resultRegistFail("用户名必须是正确的手机号");
            return;
        }
        if("".equals(pwd)){
            callBack.resultRegistFail("密码不能为空");
            return;
        }
        if("".equals(nickName)){
            callBack.resultRegistFail("昵称不能为空");
            return;
        }
        // Length rules run only after all three emptiness checks pass, so an empty password is
        // reported as empty rather than too short.
        if(pwd.length()<6||pwd.length()>18){
            callBack.resultRegistFail("请输入长度为6-18位的密码");
            return;
        }
        if(nickName.length()>12){
            callBack.resultRegistFail("昵称最大长度为12位");
            return;
        }
        // The head parameter is always sent as the literal string head. An avatar can be set
        // afterwards through setUserHead.
        OkHttpUtils.post().url("http://server.example:8850/mbox/registeruser/").addParams("username",loginUserName).addParams("password",pwd).addParams("phone",loginUserName)
                .addParams("nickname",nickName).addParams("head","head").tag(simpleName).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(e.toString().contains("java.net.SocketTimeoutException: connect timed out")){
                    callBack.resultRegistFail("网络连接超时");
                    return;
                }
                callBack.resultRegistFail("注册失败");
                return;
            }

            @Override
            public void onResponse(String response, int id) {
                int error_no = JSON.parseObject(response).getInteger("error_no");
                if (error_no == 0){
                    callBack.resultRegistSuccess("注册成功");
                    return;
                }else if(error_no==43){
                    callBack.resultRegistFail("用户已存在");
                    return;
                }else{
                    callBack.resultRegistFail("注册失败");
                    return;
                }
            }
        });
    }

}
