/*
 * Shows a pull-to-refresh RecyclerView of Wi-Fi entries inside a loading-state container. The
 * adapter is built on the same list instance that getWifiList clears and refills with ten entries
 * titled by a fixed prefix plus 1 to 10, so notifyDataSetChanged is enough to redraw it. The swipe
 * gesture and the state widget's retry both call getWifiList. The toolbar's left button and the
 * action-bar home item each finish the screen.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.WifiInfoAdapter;
import com.britenor.bluetoothplayer.bean.WifiInfo;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.MyToolBar;
import com.tuyenmonkey.mkloader.MKLoader;

import crazyjone.loadinglibrary.View.LoadingStateWidget;
import crazyjone.loadinglibrary.View.StatuWidgetSetting;

import java.util.ArrayList;
import java.util.List;

public class WifiListActivity extends BaseActivity {


    @BindView(R.id.myToolbar)
    MyToolBar myToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    MKLoader loading;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Wraps llContent; created and attached before setListeners, which registers its retry
     * listener.
     */
    LoadingStateWidget state;
    WifiInfoAdapter wifiInfoAdapter;
    /**
     * The adapter keeps this exact instance, so it must be changed in place, never reassigned.
     */
    private List< WifiInfo> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        ButterKnife.bind(this);
        state = new LoadingStateWidget();
        StatuWidgetSetting statuWidgetSetting = new StatuWidgetSetting();
        state.setSetting(statuWidgetSetting);
        state.Attach(llContent);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setListeners();
        // Must exist before getWifiList, which calls notifyDataSetChanged on it.
        wifiInfoAdapter = new WifiInfoAdapter(this, list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(wifiInfoAdapter);
        getWifiList();
    }

    private void getWifiList() {
        // Clearing first keeps repeated refreshes at ten entries instead of growing to 20, 30 and
        // so on.
        list.clear();
        // The loader is shown and hidden within one synchronous main-thread call, so the list is
        // filled before any redraw.
        loading.setVisibility(View.VISIBLE);
        for (int i = 1; i <=10 ; i++) {
            WifiInfo wifiInfo=new WifiInfo();
            wifiInfo.setTitle("无线网络"+i);
            list.add(wifiInfo);
        }
        wifiInfoAdapter.notifyDataSetChanged();
        loading.setVisibility(View.GONE);
        // Stops the spinner started by a pull gesture; calling it when no refresh is running has
        // no effect.
        swipeRefreshLayout.setRefreshing(false);
    }

    private void setListeners() {
        myToolbar.setOnMyToolBarBtnListenter(new MyToolBar.MyToolBarBtnListenter() {
            @Override
            public void ImageLeftBtnclick() {
                finish();
            }

            @Override
            public void ImageRightBtnclick() {

            }

            @Override
            public void searchBtnclick(String content) {

            }

            @Override
            public void rightTextBtnclick() {

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWifiList();
            }
        });
        state.setRetryListener(new LoadingStateWidget.RetryListener() {
            @Override
            public void onRetry() {
                getWifiList();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action-bar Up item; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


}
