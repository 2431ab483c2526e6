/*
 * Shows which device a recharge is for and loads the price list through PayModel into a
 * RecyclerView. It tracks the tapped price, and on a WeChat or Alipay tap it submits an order
 * built from that price with the stored user name and device MAC. The loader is shown before each
 * PayModel request and hidden in both its success and fail callbacks. Selection changes only on
 * item taps.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.PriceAdapter;
import com.britenor.bluetoothplayer.adapter.base.BaseAdapter;
import com.britenor.bluetoothplayer.bean.ALiBean;
import com.britenor.bluetoothplayer.bean.PriceBean;
import com.britenor.bluetoothplayer.bean.WXBean;
import com.britenor.bluetoothplayer.callBack.ALiMoneyCallBack;
import com.britenor.bluetoothplayer.callBack.PriceCallBack;
import com.britenor.bluetoothplayer.callBack.WXMoneyCallBack;
import com.britenor.bluetoothplayer.model.PayModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值: the current device, the prices (one selected, the first at start) and an order through
 * WeChat or Alipay. Placing the order does not pay it; the order stays unpaid until it is paid
 * outside the app, so only that is told here.
 */
public class ServiceChargeActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.tv_equipmentName)
    TextView tvEquipmentName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    MKLoader loading;
    /**
     * One PayModel serves both the price request and the two order calls.
     */
    PayModel payModel = new PayModel();
    /**
     * The adapter is given this same list object, so getPrice fills it in place and then notifies
     * the adapter instead of replacing the list.
     */
    private List<PriceBean.DataBean> list = new ArrayList<>();
    private PriceAdapter priceAdapter;
    /**
     * Index into list of the chosen price. It is checked against the list size before use, since
     * the prices may not have loaded.
     */
    private int selection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_charge);
        ButterKnife.bind(this);
        myTitle.setTitle("充值");
        myTitle.setLeftImageVisible();
        // An empty stored MAC means no device is current, so the name line asks the user to bind
        // one instead.
        String currentEquipmentMac = SharedPreferencesUtil.getValue(this, "currentEquipmentMac", "");
        if ("".equals(currentEquipmentMac)) {
            tvEquipmentName.setText("请先绑定设备");
        } else {
            tvEquipmentName.setText("播放器:   " + SharedPreferencesUtil.getValue(this, "currentEquipmentName", ""));
        }
        priceAdapter = new PriceAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(priceAdapter);
        setListeners();
        // The price request starts last, after the adapter and listeners are in place, since its
        // callback notifies that adapter.
        getPrice();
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
        priceAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The index is stored here for ordering and passed to the adapter, and the full
                // refresh redraws every row with the new choice.
                selection = position;
                priceAdapter.setSelection(position);
                priceAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getPrice() {
        loading.setVisibility(View.VISIBLE);
        payModel.getPrice(simpleName, new PriceCallBack() {
            @Override
            public void resultPriceSuccess(PriceBean bean) {
                loading.setVisibility(View.GONE);
                // Clearing first makes a repeat load replace the rows rather than append to them.
                list.clear();
                list.addAll(bean.getData());
                priceAdapter.notifyDataSetChanged();
            }

            @Override
            public void resultPriceFail(String message) {
                // On failure the list is left as it was, and the message is shown as a toast.
                loading.setVisibility(View.GONE);
                ToastUtils.show(message);
            }
        });
    }

    @OnClick({R.id.tv_wxpay, R.id.tv_alipay})
    public void onViewClicked(View view) {
        // The MAC and user name are read at tap time, so an order uses whatever is stored when the
        // button is pressed, which may be empty.
        String mac = SharedPreferencesUtil.getValue(this, "currentEquipmentMac", "");
        String loginUserName = SharedPreferencesUtil.getValue(this, "loginUserName", "");
        // With no prices loaded the money is empty, which PayModel answers with "请选择金额充值".
        String money = "", days = "", id = "", body = "";
        if (selection < list.size()) {
            PriceBean.DataBean price = list.get(selection);
            money = "" + price.getMoney();
            days = "" + price.getDays();
            id = "" + price.getId();
            body = price.getTitle();
        }
        // Both payment branches hide the loader on success and failure alike; only the toast text
        // differs.
        loading.setVisibility(View.VISIBLE);
        switch (view.getId()) {
            case R.id.tv_wxpay:
                payModel.payMoneyWx(simpleName, loginUserName, mac, money, days, id, body, new WXMoneyCallBack() {
                    @Override
                    public void resultWXMoneySuccess(WXBean bean) {
                        loading.setVisibility(View.GONE);
                        // The returned bean is not read; success only changes the toast.
                        ToastUtils.show("订单已提交,等待支付");
                    }

                    @Override
                    public void resultWXMoneyFail(String message) {
                        loading.setVisibility(View.GONE);
                        ToastUtils.show(message);
                    }
                });
                break;
            case R.id.tv_alipay:
                payModel.payMoneyALi(simpleName, loginUserName, mac, money, days, id, body, new ALiMoneyCallBack() {
                    @Override
                    public void resultALiMoneySuccess(ALiBean bean) {
                        loading.setVisibility(View.GONE);
                        ToastUtils.show("订单已提交,等待支付");
                    }

                    @Override
                    public void resultALiMoneyFail(String message) {
                        loading.setVisibility(View.GONE);
                        ToastUtils.show(message);
                    }
                });
                break;
        }
    }
}
