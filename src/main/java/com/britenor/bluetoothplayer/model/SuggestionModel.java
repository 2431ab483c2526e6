/*
 * Validates a feedback submission and posts it as form parameters to the suggestions endpoint,
 * reporting through SuggestionCallBack. Checks run in order: network, login name, empty text,
 * emoji, text length, then contact length. The first check that fails sends its message and ends
 * the call, so only input passing every check is sent.
 */
package com.britenor.bluetoothplayer.model;

import com.alibaba.fastjson.JSON;
import com.britenor.bluetoothplayer.callBack.SuggestionCallBack;
import com.britenor.bluetoothplayer.util.EditTextUtil;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SuggestionModel {
    public void saveSuggestion(String simpleName, String loginUserName, String suggestion, String contact, final SuggestionCallBack callBack) {

        if (!NetWorkUtil.isNetworkConnected()) {

            //网络不可用进该操作
            callBack.resultSuggestionFail("请检查网络");

        } else if ("".equals(loginUserName)) {
            callBack.resultSuggestionFail("请登录后再试");

        } else if ("".equals(suggestion)) {

            callBack.resultSuggestionFail("请输入意见反馈内容");

        } else {

            if (!"".equals(suggestion)) {

                // Each failing check returns immediately, so at most one failure message is sent
                // and no request follows.
                if (EditTextUtil.containsEmoji(suggestion)) {

                    callBack.resultSuggestionFail("意见反馈不能包含表情");

                return;

                } else if (suggestion.length() > 100) {

                    // length() counts UTF-16 chars: 100 passes and 101 is rejected.
                    callBack.resultSuggestionFail("意见反馈内容字数应小于100");
                return;
                }

            }

            // An empty contact is allowed; a non-empty one longer than 50 chars, e.g. 51, is
            // rejected.
            if (!"".equals(contact) && contact.length() > 50) {

                callBack.resultSuggestionFail("联系方式字数应小于50");
            return;
            }

            // Fields go as form parameters (username, content, contact_info) rather than a built
            // body, and the tag allows cancelling by the caller's name.
            OkHttpUtils.post()
                    .url("http://player-api.example:8850/mbox/suggestions/")
                    .addParams("username", loginUserName)
                    .addParams("content", suggestion)
                    .addParams("contact_info", contact)
                    .tag(simpleName)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only this exact connect-timeout text gets the timeout message; other
                            // errors report the generic feedback failure.
                            if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                                //网络连接超时
                                callBack.resultSuggestionFail("网络连接超时");
                            } else {

                                callBack.resultSuggestionFail("意见反馈失败");
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {

                            // Success requires error_no equal to 0; any other value reports the
                            // generic failure.
                            int error_no = JSON.parseObject(response).getInteger("error_no");

                            if (error_no == 0) {

                                callBack.resultSuggestionSuccess("意见反馈成功");

                            } else {

                                callBack.resultSuggestionFail("意见反馈失败");
                            }
                        }
                    });

        }

    }
}
