/*
 * Lists and deletes purchase records for a user and device against the history endpoint. Both
 * methods return early with a network message when offline. Otherwise they send an asynchronous
 * request and report through the caller's callback. The list call delivers a BuyHistoryInfo parsed
 * from the body, while the delete call passes on only a fixed success message. A request error or
 * any error_no other than 0 becomes a failure message.
 */
package com.britenor.bluetoothplayer.model;

import com.alibaba.fastjson.JSON;
import com.britenor.bluetoothplayer.bean.BuyHistoryInfo;
import com.britenor.bluetoothplayer.callBack.BuyHistoryCallBack;
import com.britenor.bluetoothplayer.callBack.DeleteBuyHistoryCallBack;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.britenor.bluetoothplayer.util.common.MyRequestBody;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class BuyHistoryModel {
    /**
     *购买记录
     */
    public void buyHistory(String simpleName, String username, String mac, BuyHistoryCallBack callBack) {
        if (!NetWorkUtil.isNetworkConnected()) {
            callBack.resultBuyHistoryFail("请检查网络");
            return;
        }
        // username and mac are appended to the query string as given, with no empty check before
        // the request.
        OkHttpUtils.get()
                .url("http://api.sugarbox.example:8850/mbox/history/?username=" + username + "&mac=" + mac)
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the exact connect-timeout text selects the timeout message; every
                        // other error gets the generic listing failure.
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callBack.resultBuyHistoryFail("网络连接超时");
                        } else {
                            callBack.resultBuyHistoryFail("查询购买历史记录失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A zero error_no leads to a second parse of the same body into
                        // BuyHistoryInfo.
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if (error_no == 0) {
                            BuyHistoryInfo buyHistoryInfo = JSON.parseObject(response, BuyHistoryInfo.class);
                            callBack.resultBuyHistorySuccess(buyHistoryInfo);
                        } else {
                            callBack.resultBuyHistoryFail("查询购买历史记录失败");
                        }
                    }
                });
    }

    /**
     * 删除购买记录
     */
    public void delete(String simpleName, String username, String mac, String orderId, String orderNum,
                       DeleteBuyHistoryCallBack callBack) {
        if (!NetWorkUtil.isNetworkConnected()) {
            callBack.resultDeleteBuyHistoryFail("请检查网络");
            return;
        }
        // This DELETE carries a body. The four identifiers go into a map that MyRequestBody turns
        // into the request body, with orderId sent under the key id and orderNum under ordernum.
        Map<String, Object> map = new HashMap<>();
        map.put("username", username);
        map.put("mac", mac);
        map.put("id",orderId);
        map.put("ordernum",orderNum);
        OkHttpUtils.delete()
                .url("http://api.sugarbox.example:8850/mbox/history/")
                .requestBody(MyRequestBody.buildRequestBody(map))
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callBack.resultDeleteBuyHistoryFail("网络连接超时");
                        } else {
                            callBack.resultDeleteBuyHistoryFail("删除失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is only checked for error_no; nothing from it is passed on,
                        // and success reports a fixed message.
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if (error_no == 0) {
                            callBack.resultDeleteBuyHistorySuccess("删除成功");
                        } else {
                            callBack.resultDeleteBuyHistoryFail("删除失败");
                        }
                    }
                });
    }

}
