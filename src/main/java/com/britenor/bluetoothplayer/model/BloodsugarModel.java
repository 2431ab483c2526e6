/*
 * Wraps the blood-sugar record endpoint in three asynchronous calls: a GET for readings between
 * two times, a POST that adds a reading from a hand-built JSON string, and a PUT that edits a
 * reading from a map. Each method checks its inputs first. On the first failed check it reports a
 * message through the caller's callback and returns without sending anything. Otherwise
 * OkHttpUtils sends the request and the method returns at once. The anonymous StringCallback later
 * turns error_no 0 into a parsed bean and every other outcome into a failure message.
 */
package com.britenor.bluetoothplayer.model;

import com.alibaba.fastjson.JSON;
import com.britenor.bluetoothplayer.bean.BloodAddBean;
import com.britenor.bluetoothplayer.bean.BloodBean;
import com.britenor.bluetoothplayer.bean.BloodChangeBean;
import com.britenor.bluetoothplayer.callBack.BloodCallBack;
import com.britenor.bluetoothplayer.callBack.BloodsugarAddCallBack;
import com.britenor.bluetoothplayer.callBack.BloodsugarChangeCallBack;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.britenor.bluetoothplayer.util.common.MyRequestBody;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class BloodsugarModel {
    /**
     * 血糖趋势
     */
    public void bloodData_New2(String simpleName, String mac, String startTime, String endTime, String isAll,
                               BloodCallBack callback) {
        // Connectivity is checked first, so an offline device gets the network message even when
        // fields are empty.
        if (!NetWorkUtil.isNetworkConnected()) {
            callback.resultBloodFail("请检查网络");
            return;
        }
        // Only the empty string is rejected; a null time is not equal to "" and goes on into the
        // URL.
        if ("".equals(startTime)) {
            callback.resultBloodFail("时间不能为空");
            return;
        }
        if ("".equals(endTime)) {
            callback.resultBloodFail("时间不能为空");
            return;
        }
        // Parameters are joined into the query string as given, and isAll is forwarded unchanged.
        OkHttpUtils.get()
                .url("http://api.sugarbox.example:8850/mbox/bsinfo/?eqname=" + mac + "&starttime=" +
                        startTime + "&endtime=" + endTime + "&isall=" + isAll)
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only an exception whose string form contains this exact connect-timeout
                        // text gets the timeout message; any other failure gets the generic query
                        // message.
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callback.resultBloodFail("网络连接超时");
                        } else {
                            callback.resultBloodFail("查询失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if (error_no == 0) {
                            // The bean is mapped with Gson here, while the add and update replies
                            // are mapped with fastjson.
                            Gson gson = new Gson();
                            BloodBean bloodBean = gson.fromJson(response, BloodBean.class);
                            callback.resultBloodSuccess(bloodBean);
                        } else {
                            callback.resultBloodFail("查询失败");
                        }
                    }
                });
    }

    /**
     * 新增血糖
     */
    public void bloodSugarAdd2(String simpleName, String mac, String value, String time,
                               String type, String reason, BloodsugarAddCallBack callback) {
        // Checks run in the order network, value, time, type; reason is not checked and may be
        // empty.
        if (!NetWorkUtil.isNetworkConnected()) {
            callback.resultBloodsugarAddFail("请检查网络");
            return;
        }
        if ("".equals(value)) {
            callback.resultBloodsugarAddFail("血糖值不能为空");
            return;
        }
        if ("".equals(time)) {
            callback.resultBloodsugarAddFail("时间不能为空");
            return;
        }
        if ("".equals(type)) {
            callback.resultBloodsugarAddFail("时段不能为空");
            return;
        }
        // The future check works per day. The text before the first space is parsed as yyyy-MM-dd,
        // which gives midnight at the start of that day in the default time zone. Any time today
        // passes because today's midnight is not after now, while tomorrow's date fails even at
        // 00:00.
        try {
            String t = time.split(" ")[0];//得到日期字符串
            DateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            Date date_t = simpleDate.parse(t);
            if (date_t.getTime() > System.currentTimeMillis()) {
                callback.resultBloodsugarAddFail("时间必须小于今天");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // value and type are inserted without quotes, so numeric text such as 5.6 becomes the JSON
        // number 5.6. reason passes through JSON.toJSONString, which quotes and escapes it. The
        // space in the time becomes T, so "yyyy-MM-dd HH:mm" is sent as "yyyy-MM-ddTHH:mm".
        String jsonStr = "{\"eqname\":\"" + mac + "\",\"bs_value\":" + value + ",\"mtime\":\"" + time.replace(" ", "T") + "\"," +
                "\"mtimeslot\": " + type + ",\"reason\": " + JSON.toJSONString(reason) + "}";
        OkHttpUtils.postString()
                .url("http://api.sugarbox.example:8850/mbox/bsinfo/")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonStr)
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callback.resultBloodsugarAddFail("网络连接超时");
                        } else {
                            callback.resultBloodsugarAddFail("添加失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // error_no 4 gets its own duplicate-submission message; other non-zero
                        // codes share the generic add failure.
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if (error_no == 0) {
                            BloodAddBean bloodAddBean = JSON.parseObject(response, BloodAddBean.class);
                            callback.resultBloodsugarAddSuccess(bloodAddBean);
                        } else if (error_no == 4) {
                            callback.resultBloodsugarAddFail("请勿重复提交");
                        } else {
                            callback.resultBloodsugarAddFail("添加失败");
                        }
                    }
                });
    }

    /**
     * 修改血糖
     */
    public void bloodSugarChange(String simpleName, String mac, String id, String value, String time,
                                 String type, String reason, BloodsugarChangeCallBack callback) {
        // The update starts with the field checks and has no connectivity check, so an offline
        // call is reported only when the request fails.
        if ("".equals(value)) {
            callback.resultBloodsugarChangeFail("血糖值不能为空");
            return;
        }
        if ("".equals(time)) {
            callback.resultBloodsugarChangeFail("时间不能为空");
            return;
        }
        if ("".equals(type)) {
            callback.resultBloodsugarChangeFail("时段不能为空");
            return;
        }
        try {
            String t = time.split(" ")[0];//得到日期字符串
            DateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
            Date date_t = simpleDate.parse(t);
            if (date_t.getTime() > System.currentTimeMillis()) {
                callback.resultBloodsugarChangeFail("时间必须小于今天");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Every value goes into the map as the caller's String, id included, and mtime keeps its
        // space rather than the T used when adding.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("eqname", mac);
        map.put("bs_value", value);
        map.put("mtime", time);
        map.put("mtimeslot", type);
        map.put("reason", reason);

        OkHttpUtils.put()
                .url("http://api.sugarbox.example:8850/mbox/bsinfo/")
                .requestBody(MyRequestBody.buildRequestBody(map))
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callback.resultBloodsugarChangeFail("网络连接超时");
                        } else {
                            callback.resultBloodsugarChangeFail("修改失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Any non-zero error_no, including 4, gives the generic update failure.
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if (error_no == 0) {
                            BloodChangeBean bloodChangeBean = JSON.parseObject(response, BloodChangeBean.class);
                            callback.resultBloodsugarChangeSuccess(bloodChangeBean);
                        } else {
                            callback.resultBloodsugarChangeFail("修改失败");
                        }
                    }
                });
    }

}
