/*
 * Shows a pull-to-refresh list of discussion groups. onCreate binds the views, attaches a
 * loading-state widget to the content container, registers the listeners, sets up the RecyclerView
 * and then loads the list once. Pull-to-refresh and the state widget's retry both call
 * getChatList. getChatList refills the same list object that the adapter was built with, then
 * tells the adapter to redraw.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.ChatListAdapter;
import com.britenor.bluetoothplayer.bean.ChatList;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.tuyenmonkey.mkloader.MKLoader;

import crazyjone.loadinglibrary.View.LoadingStateWidget;
import crazyjone.loadinglibrary.View.StatuWidgetSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * 讨论组列表
 */
public class ChatListActivity extends BaseActivity {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private ChatListAdapter chatListAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The adapter is built over this exact list object, so getChatList must change its contents in
     * place rather than assign a new list, or the adapter would keep showing the old entries.
     */
    private List<ChatList> list = new ArrayList<>();
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    LoadingStateWidget state;
    @BindView(R.id.loading)
    MKLoader loading;
    @BindView(R.id.myTitle)
    MyTitle myTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        ButterKnife.bind(this);
        myTitle.setTitle("讨论组");
        myTitle.setLeftImageVisible();
        // The state widget must exist before setListeners runs, because setListeners registers a
        // retry listener on it.
        state = new LoadingStateWidget();
        StatuWidgetSetting statuWidgetSetting = new StatuWidgetSetting();
        state.setSetting(statuWidgetSetting);
        state.Attach(llContent);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        setListeners();
        // The adapter has to exist before the first getChatList call at the end of onCreate,
        // because that call ends with notifyDataSetChanged on it.
        if(chatListAdapter == null){
            chatListAdapter = new ChatListAdapter(this,list);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_normal));
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(chatListAdapter);
        getChatList();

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
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getChatList();
            }
        });
        state.setRetryListener(new LoadingStateWidget.RetryListener() {
            @Override
            public void onRetry() {
                getChatList();
            }
        });
    }

    /**
     * Runs synchronously, so the loader is shown and hidden within the same call. It builds five
     * entries with an empty head and the names 群组1 to 群组5.
     */
    private void getChatList() {
        loading.setVisibility(View.VISIBLE);
        // Clearing first keeps each refresh from appending another five entries to the ones
        // already shown.
        list.clear();
        for (int i = 1;i<=5;i++){
            ChatList chatInfo = new ChatList();
            chatInfo.setHead("");
            chatInfo.setName("群组"+i);
            list.add(chatInfo);
        }
        loading.setVisibility(View.GONE);
        // Stops the pull-to-refresh spinner after a swipe; on the first load from onCreate no
        // refresh is running, so this only resets the state.
        swipeRefreshLayout.setRefreshing(false);
        chatListAdapter.notifyDataSetChanged();

    }

}
