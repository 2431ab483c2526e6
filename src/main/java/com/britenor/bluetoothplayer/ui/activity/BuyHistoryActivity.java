/*
 * Shows the purchase records for the logged-in user and the current device, loaded through
 * BuyHistoryModel into a list inside a LoadingStateWidget that switches between content, empty and
 * network-error views. Swipe-to-refresh and the widget's retry button both call getBuyHistory
 * again. A long press stores the row position and opens a reusable confirm dialog; confirming
 * deletes that order through BuyHistoryModel and removes the row locally. A Handler also reads
 * payment result messages and, on success, posts ReValidInfoEvent and moves to PaySuccessActivity.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.BuyHistoryAdapter;
import com.britenor.bluetoothplayer.adapter.base.BaseAdapter;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.BuyHistoryInfo;
import com.britenor.bluetoothplayer.callBack.BuyHistoryCallBack;
import com.britenor.bluetoothplayer.callBack.DeleteBuyHistoryCallBack;
import com.britenor.bluetoothplayer.event.ReValidInfoEvent;
import com.britenor.bluetoothplayer.model.BuyHistoryModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.LogUtil;
import com.britenor.bluetoothplayer.util.PayResult;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.MyNoticeDialog;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import crazyjone.loadinglibrary.View.LoadingStateWidget;
import crazyjone.loadinglibrary.View.StatuWidgetSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BuyHistoryActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Attached to llContent in onCreate; the load callbacks choose its normal, empty or network
     * state.
     */
    LoadingStateWidget state;
    @BindView(R.id.loading)
    MKLoader loading;
    BuyHistoryModel buyHistoryModel = new BuyHistoryModel();
    /**
     * Read once in onCreate and used for loading, while deleteOrder uses
     * MyApplication.loginUserName instead.
     */
    String loginUserName;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<BuyHistoryInfo.DataBean> list = new ArrayList<>();
    private BuyHistoryAdapter buyHistoryAdapter;
    /**
     * Set on long press and read again when the delete succeeds, so it must still index the same
     * row at that point.
     */
    private int deletePositon;
    MyNoticeDialog myNoticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_history);
        ButterKnife.bind(this);
        myTitle.setTitle("购买历史");
        myTitle.setLeftImageVisible();
        state = new LoadingStateWidget();
        StatuWidgetSetting statuWidgetSetting = new StatuWidgetSetting();
        state.setSetting(statuWidgetSetting);
        state.Attach(llContent);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        buyHistoryAdapter = new BuyHistoryAdapter(this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(buyHistoryAdapter);

        loginUserName=SharedPreferencesUtil.getValue(this,"loginUserName","");
        setListeners();
        getBuyHistory();
    }

    /**
     * Shows the loader and requests records for the stored device MAC; an empty string is sent
     * when no device is stored.
     */
    private void getBuyHistory() {
        loading.setVisibility(View.VISIBLE);
        String currentEquipmentMac = SharedPreferencesUtil.getValue(this, "currentEquipmentMac", "");
        buyHistoryModel.buyHistory(simpleName, loginUserName, currentEquipmentMac, new BuyHistoryCallBack() {
            @Override
            public void resultBuyHistorySuccess(BuyHistoryInfo buyHistoryInfo) {
                swipeRefreshLayout.setRefreshing(false);
                // Only non-empty data replaces the list; a null or empty result keeps the old rows
                // in the list but switches to the empty view and shows a toast.
                if (buyHistoryInfo != null && buyHistoryInfo.getData().size() > 0) {
                    list.clear();
                    list.addAll(buyHistoryInfo.getData());
                    buyHistoryAdapter.notifyDataSetChanged();
                    state.normalState();
                } else {
                    state.emptyState();
                    ToastUtils.show("暂无购买记录");
                }
                loading.setVisibility(View.GONE);
            }

            @Override
            public void resultBuyHistoryFail(String result) {
                // A failure message equal to the network-check text selects the network view; any
                // other message shows the empty view.
                if ("请检查网络".equals(result)) {
                    state.networkState();
                } else {
                    state.emptyState();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }


    private void setListeners() {
        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                finish();
            }

            @Override
            public void onRightImageListener() {

            }

            @Override
            public void onRightTextListener() {

            }
        });
        // Pull-to-refresh and retry both reload the whole list; the success and fail callbacks
        // stop the refresh spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBuyHistory();
            }
        });
        state.setRetryListener(new LoadingStateWidget.RetryListener() {
            @Override
            public void onRetry() {
                getBuyHistory();
            }
        });
        buyHistoryAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                deletePositon=position;
                deletePayInfo();
            }
        });
    }

    private void deletePayInfo() {
        // The dialog is created once and reused; its title, texts, width and submit listener are
        // set again on every long press, replacing the earlier listener.
        if(myNoticeDialog == null){
            myNoticeDialog = new MyNoticeDialog(this,false);
        }
        if (!myNoticeDialog.isShowing()) {
            myNoticeDialog.show();
        }
        myNoticeDialog.setTopTitle("删除");
        myNoticeDialog.setContent("是否删除此未支付订单?");
        myNoticeDialog.setConfirmText("删除");
        myNoticeDialog.setCancelText("取消");
        WindowManager wm = getWindowManager();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = myNoticeDialog.getWindow().getAttributes();
        // Width is 80% of the display width, so a 1080 px display gives 864 px.
        lp.width = (int) (d.getWidth() * 0.8);//设置宽度
        myNoticeDialog.getWindow().setAttributes(lp);
        myNoticeDialog.setCanceledOnTouchOutside(true);
        myNoticeDialog.setOnSubmitListener(new MyNoticeDialog.OnSubmitListener() {
            @Override
            public void cancelClick() {
                myNoticeDialog.dismiss();
            }

            @Override
            public void confirmCLick() {
                myNoticeDialog.dismiss();
                deleteOrder();
            }
        });
    }

    private void deleteOrder() {
        loading.setVisibility(View.VISIBLE);
        String currentEquipmentMac = SharedPreferencesUtil.getValue(this, "currentEquipmentMac", "");
        // The numeric id is turned into a string by concatenation and sent with the order number;
        // both come from the row at deletePositon.
        buyHistoryModel.delete(simpleName, MyApplication.loginUserName, currentEquipmentMac,""+list.get(deletePositon).getId(), list.get(deletePositon).getOrdernum(), new DeleteBuyHistoryCallBack() {
            @Override
            public void resultDeleteBuyHistorySuccess(String result) {
                loading.setVisibility(View.GONE);
                ToastUtils.show(result);
                // The row is removed only after the delete succeeds; a failure only shows the
                // returned message and keeps the row.
                list.remove(deletePositon);
                buyHistoryAdapter.notifyDataSetChanged();
            }

            @Override
            public void resultDeleteBuyHistoryFail(String result) {
                loading.setVisibility(View.GONE);
                ToastUtils.show(result);
            }
        });
    }


    /**
     * Message code under which payment results are handled below.
     */
    private static final int SDK_ALI_PAY_FLAG = 1;
    /**
     * Expects msg.obj to be a Map of result fields, which PayResult wraps to read the status.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    // The paying flag is cleared first, whatever the outcome.
                    MyApplication.isPaying = false;
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.logE("支付宝支付成功");
                        // On success other listeners are told through EventBus, then the success
                        // screen opens and this one finishes.
                        EventBus.getDefault().post(new ReValidInfoEvent());
                        ToastUtils.show("支付成功");
                        Intent intent = new Intent(BuyHistoryActivity.this, PaySuccessActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")){
                        ToastUtils.show("已取消");
                    }else {
                        LogUtil.logE("支付宝支付失败");
                        ToastUtils.show("支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
}
