/*
 * Fetches the price list and starts orders with two payment endpoints, wxpay and alipay, each
 * through an asynchronous request whose outcome reaches the caller's callback. The two payment
 * methods differ only in URL, bean and callback. Each refuses to send when offline, when no device
 * MAC is given or when no amount is chosen, and then posts six form fields. A zero error_no yields
 * the parsed order bean; any other outcome reports a payment failure.
 */
package com.britenor.bluetoothplayer.model;

import com.alibaba.fastjson.JSON;
import com.britenor.bluetoothplayer.bean.ALiBean;
import com.britenor.bluetoothplayer.bean.PriceBean;
import com.britenor.bluetoothplayer.bean.WXBean;
import com.britenor.bluetoothplayer.callBack.ALiMoneyCallBack;
import com.britenor.bluetoothplayer.callBack.PriceCallBack;
import com.britenor.bluetoothplayer.callBack.WXMoneyCallBack;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PayModel {
    /**
     * 得到价格
     */
    public void getPrice(String simpleName, PriceCallBack callBack) {
        if (!NetWorkUtil.isNetworkConnected()) {
            callBack.resultPriceFail("请检查网络");
            return;
        }
        // The price request takes no parameters and has no checks beyond connectivity.
        OkHttpUtils.get()
                .url("http://api.sugarbox.example:8850/mbox/" + "price" + "/")
                .tag(simpleName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                            callBack.resultPriceFail("网络连接超时");
                        } else {
                            callBack.resultPriceFail("获取价格失败");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        int error_no = JSON.parseObject(response).getInteger("error_no");
                        if (error_no == 0) {
                            PriceBean priceBean = JSON.parseObject(response, PriceBean.class);
                            callBack.resultPriceSuccess(priceBean);
                        } else {
                            callBack.resultPriceFail("获取价格失败");
                        }
                    }
                });
    }

    /**
     * 微信支付
     */
    public void payMoneyWx(String simpleName, String loginUserName, String mac, String money, String days,
                           String total_fee_id, String body, WXMoneyCallBack callBack) {
        if (!NetWorkUtil.isNetworkConnected()) {
            callBack.resultWXMoneyFail("请检查网络");
            return;
        }
        // An empty MAC is reported as an unbound device before the amount is checked; days,
        // total_fee_id, body and the user name are sent unchecked.
        if ("".equals(mac)) {
            callBack.resultWXMoneyFail("请先绑定设备");
            return;
        }
        if ("".equals(money)) {
            callBack.resultWXMoneyFail("请选择金额充值");
            return;
        }
        // The builder is filled step by step rather than chained. The amount goes out as total_fee
        // and the MAC as macadd, the same name the validity query uses.
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("http://api.sugarbox.example:8850/wxpay/unifiedpay/");
        builder.addParams("total_fee", money);
        builder.addParams("macadd", mac);
        builder.addParams("days", days);
        builder.addParams("username", loginUserName);
        builder.addParams("total_fee_id", total_fee_id);
        builder.addParams("body", body);
        builder.tag(simpleName);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the exact connect-timeout text maps to the timeout message; any other
                // request error is reported as a payment failure.
                if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                    callBack.resultWXMoneyFail("网络连接超时");
                } else {
                    callBack.resultWXMoneyFail("支付失败");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // Only error_no 0 parses the body into WXBean; every other code shares the payment
                // failure message.
                int error_no = JSON.parseObject(response).getInteger("error_no");
                if (error_no == 0) {
                    WXBean wxBean = JSON.parseObject(response, WXBean.class);
                    callBack.resultWXMoneySuccess(wxBean);
                } else {
                    callBack.resultWXMoneyFail("支付失败");
                }
            }
        });
    }

    /**
     * 支付宝支付
     */
    public void payMoneyALi(String simpleName, String loginUserName, String mac, String money, String days, String
            total_fee_id, String body, ALiMoneyCallBack callBack) {
        if (!NetWorkUtil.isNetworkConnected()) {
            callBack.resultALiMoneyFail("请检查网络");
            return;
        }
        // These are the same checks in the same order as in the wxpay method, so both payment
        // paths reject the same input.
        if ("".equals(mac)) {
            callBack.resultALiMoneyFail("请先绑定设备");
            return;
        }
        if ("".equals(money)) {
            callBack.resultALiMoneyFail("请选择金额充值");
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post();
        // Only this URL, the bean type and the callback differ from the wxpay request; the form
        // fields and their names are the same.
        builder.url("http://api.sugarbox.example:8850/alipay/unifiedpay/");
        builder.addParams("total_fee", money);
        builder.addParams("macadd", mac);
        builder.addParams("days", days);
        builder.addParams("username", loginUserName);
        builder.addParams("total_fee_id", total_fee_id);
        builder.addParams("body", body);
        builder.tag(simpleName);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e.toString().contains("java.net.SocketTimeoutException: connect timed out")) {
                    callBack.resultALiMoneyFail("网络连接超时");
                } else {
                    callBack.resultALiMoneyFail("支付失败");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // error_no 0 yields an ALiBean parsed from the same body; other codes give the
                // payment failure.
                int error_no = JSON.parseObject(response).getInteger("error_no");
                if (error_no == 0) {
                    ALiBean aLiBean = JSON.parseObject(response, ALiBean.class);
                    callBack.resultALiMoneySuccess(aLiBean);
                } else {
                    callBack.resultALiMoneyFail("支付失败");
                }
            }
        });
    }
}
