/*
 * Shows the signed-in user's bound players in a pull-to-refresh list and keeps the chosen
 * "current" player in step with it. The binding list comes from the in-memory cache
 * MyApplication.bindEquipmentList, from the server through MainModel.getBind, or from the local
 * database when the server reports no network or returns nothing. Server results are also written
 * into that database. Each load fills both the fragment's own list and the shared cache, sorts
 * both with the same pinyin comparator, and records the current device MAC and name in
 * SharedPreferences, in MyApplication and in the title bar. EventBus events from other screens
 * trigger a nickname change, a full reload or a local removal.
 */
package com.britenor.bluetoothplayer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.EquipmentListAdapter;
import com.britenor.bluetoothplayer.adapter.base.BaseAdapter;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.BindEquipmentBean;
import com.britenor.bluetoothplayer.bean.LocalBindEquipmentBean;
import com.britenor.bluetoothplayer.callBack.MainCallBack;
import com.britenor.bluetoothplayer.event.BuletoothFirstBindConnectedEvent;
import com.britenor.bluetoothplayer.event.EquipmentNickNameRefreshEvent;
import com.britenor.bluetoothplayer.event.RefreshEquipmentListEvent;
import com.britenor.bluetoothplayer.model.MainModel;
import com.britenor.bluetoothplayer.ui.activity.EquipmentAddActivity;
import com.britenor.bluetoothplayer.ui.activity.EquipmentInfoActivity;
import com.britenor.bluetoothplayer.ui.fragment.base.BaseFragment;
import com.britenor.bluetoothplayer.util.Cn2SpellUtil;
import com.britenor.bluetoothplayer.util.NetWorkUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.db.LocalBindEquipmentUtil;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;

import crazyjone.loadinglibrary.View.LoadingStateWidget;
import crazyjone.loadinglibrary.View.StatuWidgetSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main_PlayerFragment extends BaseFragment {
    /**
     * Created in onCreateView and reused for every getBind call: the first load, pull-to-refresh,
     * retry and reload events.
     */
    MainModel mainModel;
    /**
     * Wraps the same list instance as the field below, so every change to that list must be
     * followed by notifyDataSetChanged to reach the screen.
     */
    EquipmentListAdapter equipmentListAdapter;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.btn_add)
    Button btnAdd;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;


    //封装来自网络的绑定列表
    List<BindEquipmentBean.DataBean> list = new ArrayList<>();
    /**
     * Loading-state overlay attached to llContent; normalState, emptyState and networkState switch
     * what it shows around the list.
     */
    LoadingStateWidget state;
    /**
     * Created only when still null, so the instance is kept when the fragment builds its view
     * again.
     */
    LocalBindEquipmentUtil localBindEquipmentUtil;
    /**
     * Set as soon as showData starts, so onSupportVisible starts the first load only once, even
     * before the network answer arrives.
     */
    private boolean hasLoaded;
    /**
     * Tracks onSupportVisible/onSupportInvisible; showLocalData shows its "no device" toast only
     * while this is true.
     */
    private boolean isVisiable;
    private Handler handler=new Handler();

    /**
     * Returns the fragment with an empty argument bundle.
     */
    public static SupportFragment newInstance() {
        Bundle args = new Bundle();

        Main_PlayerFragment fragment = new Main_PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public Main_PlayerFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the view and its helpers but loads no data; the first load waits for
     * onSupportVisible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_player, container, false);
        unbinder = ButterKnife.bind(this, view);
        myTitle.setTitle("AI播放器");
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The model and loading widget must exist before setListeners, which registers the retry
        // listener on state.
        mainModel=new MainModel();
        state = new LoadingStateWidget();
        StatuWidgetSetting statuWidgetSetting = new StatuWidgetSetting();
        state.setSetting(statuWidgetSetting);
        state.Attach(llContent);
        // The adapter holds a reference to list, not a copy, so later clear/addAll calls on list
        // change what it shows.
        equipmentListAdapter = new EquipmentListAdapter(getActivity(), list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(equipmentListAdapter);
        if (localBindEquipmentUtil == null) {
            localBindEquipmentUtil = new LocalBindEquipmentUtil(getActivity());
        }
        // Called last because it registers listeners on the title bar, the refresh layout, the
        // loading widget and the adapter, all created above.
        setListeners();
        return view;
    }

    /**
     * First load: uses the cached shared list when it has entries, otherwise asks the server and
     * falls back to the local database.
     */
    private void showData() {
        swipeRefreshLayout.setRefreshing(true);
        // Set before the request starts, so a second onSupportVisible during a slow request does
        // not start another.
        hasLoaded = true;
        // A non-empty cache skips the network entirely; its entries are copied unchanged, without
        // the empty-nickname filtering that showNetData applies.
        if (MyApplication.bindEquipmentList.size() > 0) {
            swipeRefreshLayout.setRefreshing(false);
            state.normalState();
            list.clear();
            list.addAll(MyApplication.bindEquipmentList);
            // Both lists are sorted with the same comparator, so a position in list refers to the
            // same device in the shared list as long as both hold the same entries.
            Collections.sort(MyApplication.bindEquipmentList, comparator);
            Collections.sort(list, comparator);
            equipmentListAdapter.notifyDataSetChanged();
        } else {
            // On success, showNetData or showLocalData stops the spinner. On failure, only the
            // network-failure text falls back to local data; any other failure text shows the
            // empty state.
            mainModel.getBind(simpleName, MyApplication.loginUserName, new MainCallBack() {
                @Override
                public void resultGetBindSuccess(BindEquipmentBean bindEquipmentBean) {
                    // A non-null response with no entries is handled like an unreachable server:
                    // local records are shown instead.
                    if (bindEquipmentBean != null && bindEquipmentBean.getData().size() > 0) {
                        showNetData(bindEquipmentBean);
                    } else {
                        showLocalData();
                    }
                }

                @Override
                public void resultGetBindFail(String result) {
                    if ("请检查网络".equals(result)) {
                        showLocalData();
                    } else {
                        // Server-side failure: the list is left as it was, the empty overlay is
                        // shown and the title goes back to the default.
                        state.emptyState();
                        myTitle.setTitle("AI播放器");
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
            });
        }


    }

    /**
     * Pull-to-refresh and retry path. It always asks the server and ignores the cache, unlike
     * showData.
     */
    private void refreshData() {
        mainModel.getBind(simpleName, MyApplication.loginUserName, new MainCallBack() {
            @Override
            public void resultGetBindSuccess(BindEquipmentBean bindEquipmentBean) {
                // Stopped here first so the spinner ends even if showNetData or showLocalData
                // fails later.
                swipeRefreshLayout.setRefreshing(false);
                if (bindEquipmentBean != null && bindEquipmentBean.getData().size() > 0) {
                    showNetData(bindEquipmentBean);
                } else {
                    showLocalData();
                }
            }

            @Override
            public void resultGetBindFail(String result) {
                if ("请检查网络".equals(result)) {
                    showLocalData();
                } else {
                    state.emptyState();
                    myTitle.setTitle("AI播放器");
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
    }

    /**
     * Replaces both lists with the server response, saves each entry to the local database and
     * picks the current device.
     */
    private void showNetData(BindEquipmentBean bindEquipmentBean) {
        // Read once before the loop; the local variable is updated inside the loop so later
        // iterations see a device chosen earlier.
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        String currentEquipmentName = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentName", "");
        // The shared cache is cleared as well; the server response becomes the only source until
        // the next load.
        list.clear();
        MyApplication.bindEquipmentList.clear();
        //同步网络数据到本地
        int i;
        // Each server entry is flattened into a LocalBindEquipmentBean: device fields come from
        // the nested eqname object, and the server id is stored as netId.
        for (i = 0; i < bindEquipmentBean.getData().size(); i++) {
            MyApplication.bindEquipmentList.add(bindEquipmentBean.getData().get(i));
            LocalBindEquipmentBean localBindEquipmentBean = new LocalBindEquipmentBean();
            localBindEquipmentBean.setNetId(bindEquipmentBean.getData().get(i).getId());
            localBindEquipmentBean.setAge(bindEquipmentBean.getData().get(i).getAge());
            localBindEquipmentBean.setGender(bindEquipmentBean.getData().get(i).getGender());
            localBindEquipmentBean.setNickname(bindEquipmentBean.getData().get(i).getNickname());
            localBindEquipmentBean.setUsername(bindEquipmentBean.getData().get(i).getUsername());
            localBindEquipmentBean.setMacadd(bindEquipmentBean.getData().get(i).getEqname().getMacadd());
            localBindEquipmentBean.setFirsttime(bindEquipmentBean.getData().get(i).getEqname().getFirsttime());
            localBindEquipmentBean.setEqtype(bindEquipmentBean.getData().get(i).getEqname().getEqtype());
            localBindEquipmentBean.setModel(bindEquipmentBean.getData().get(i).getEqname().getModel());
            localBindEquipmentBean.setHw_ver(bindEquipmentBean.getData().get(i).getEqname().getHw_ver());
            localBindEquipmentBean.setSw_ver(bindEquipmentBean.getData().get(i).getEqname().getSw_ver());
            localBindEquipmentBean.setStatus(bindEquipmentBean.getData().get(i).getEqname().isStatus());
            // The local row is found by user name plus MAC. Exactly one match is updated in place
            // using that row's database id; no match, several matches or a null result all lead to
            // an insert.
            List<LocalBindEquipmentBean> localBindEquipmentBeanList = localBindEquipmentUtil.queryLocalBindEquipmentByUserNameAndMacadd(bindEquipmentBean.getData().get(i).getUsername(), bindEquipmentBean.getData().get(i).getEqname().getMacadd());
            if (localBindEquipmentBeanList != null && localBindEquipmentBeanList.size() == 1) {//更新本地数据
                localBindEquipmentBean.setId(localBindEquipmentBeanList.get(0).getId());
                localBindEquipmentUtil.updateLocalBindEquipment(localBindEquipmentBean);
            } else {//插入一条本地数据
                localBindEquipmentUtil.insertLocalBindEquipment(localBindEquipmentBean);
            }
            // No saved device yet: the first entry becomes current. Example: nothing saved,
            // response [A, B]. At i=0, A is saved as current. At i=1, the saved MAC is A, the size
            // is 2 and B does not match, so nothing changes.
            if ("".equals(currentEquipmentMac)) {
                currentEquipmentMac = bindEquipmentBean.getData().get(i).getEqname().getMacadd();
                SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentMac", currentEquipmentMac);
                SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentName", bindEquipmentBean.getData().get(i).getNickname() == null ? "" : bindEquipmentBean.getData().get(i).getNickname());
                myTitle.setTitle(bindEquipmentBean.getData().get(i).getNickname());
                MyApplication.currentEquipmentMac = currentEquipmentMac;
                MyApplication.currentEquipmentName = bindEquipmentBean.getData().get(i).getNickname();
            } else {
                //currentEquipmentMac不为空，则比较两个mac
                if (bindEquipmentBean.getData().size() == 1) {
                    // A single bound device always becomes current, replacing any saved MAC, even
                    // when the saved MAC belongs to a device that is no longer bound.
                    currentEquipmentMac = bindEquipmentBean.getData().get(i).getEqname().getMacadd();
                    SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentMac", currentEquipmentMac);
                    SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentName", bindEquipmentBean.getData().get(i).getNickname() == null ? "" : bindEquipmentBean.getData().get(i).getNickname());
                    myTitle.setTitle(bindEquipmentBean.getData().get(i).getNickname());
                    MyApplication.currentEquipmentMac = currentEquipmentMac;
                    MyApplication.currentEquipmentName = bindEquipmentBean.getData().get(i).getNickname();
                } else if (currentEquipmentMac.equals(bindEquipmentBean.getData().get(i).getEqname().getMacadd())) {
                    myTitle.setTitle(currentEquipmentName);
                    MyApplication.currentEquipmentName = currentEquipmentName;
                }
            }
        }
        // The shared cache keeps every server entry, but the displayed list drops entries whose
        // nickname is null or empty.
        list.addAll(bindEquipmentBean.getData());
        // The index is stepped back after each removal so the element shifted into slot i is
        // checked too. Example: [null, "", "Kid"]: i=0 removes null; i=0 again removes ""; "Kid"
        // is kept.
        for (i = 0; i < list.size(); i++) {
            if (list.get(i).getNickname() == null || list.get(i).getNickname().equals("")) {
                list.remove(i);
                i--;
            }
        }
        // The shared cache is sorted here although it can hold more entries than list after the
        // filter above.
        Collections.sort(MyApplication.bindEquipmentList, comparator);
        Collections.sort(list, comparator);
        swipeRefreshLayout.setRefreshing(false);
        equipmentListAdapter.notifyDataSetChanged();
        // Shows the list overlay even when the filter left list empty.
        state.normalState();
    }

    /**
     * Offline fallback: rebuilds both lists from the database rows of the signed-in user and
     * applies the same current-device rules as showNetData.
     */
    private void showLocalData() {
        // When there are no rows, the shared cache is left as it was and only list is cleared.
        List<LocalBindEquipmentBean> localBindEquipmentBeanList = localBindEquipmentUtil.queryLocalBindEquipmentByUserName(MyApplication.loginUserName);
        if (localBindEquipmentBeanList != null && localBindEquipmentBeanList.size() > 0) {
            MyApplication.bindEquipmentList.clear();
            list.clear();
            for (int i = 0; i < localBindEquipmentBeanList.size(); i++) {
                // Reverses the mapping in showNetData: each row becomes a DataBean with a nested
                // EqnameBean, and netId goes back into the server id field.
                BindEquipmentBean.DataBean bindEquipmentBeanTemp = new BindEquipmentBean.DataBean();
                bindEquipmentBeanTemp.setNickname(localBindEquipmentBeanList.get(i).getNickname());
                bindEquipmentBeanTemp.setAge(localBindEquipmentBeanList.get(i).getAge());
                bindEquipmentBeanTemp.setGender(localBindEquipmentBeanList.get(i).getGender());
                // The local row's own database id is not carried over; only netId is.
                bindEquipmentBeanTemp.setId(localBindEquipmentBeanList.get(i).getNetId());
                BindEquipmentBean.DataBean.EqnameBean eqnameBean = new BindEquipmentBean.DataBean.EqnameBean();
                eqnameBean.setEqtype(localBindEquipmentBeanList.get(i).getEqtype());
                eqnameBean.setFirsttime(localBindEquipmentBeanList.get(i).getFirsttime());
                eqnameBean.setHw_ver(localBindEquipmentBeanList.get(i).getHw_ver());
                eqnameBean.setSw_ver(localBindEquipmentBeanList.get(i).getSw_ver());
                eqnameBean.setMacadd(localBindEquipmentBeanList.get(i).getMacadd());
                eqnameBean.setStatus(localBindEquipmentBeanList.get(i).getStatus());
                eqnameBean.setModel(localBindEquipmentBeanList.get(i).getModel());
                bindEquipmentBeanTemp.setEqname(eqnameBean);
                bindEquipmentBeanTemp.setUsername(localBindEquipmentBeanList.get(i).getUsername());
                MyApplication.bindEquipmentList.add(bindEquipmentBeanTemp);
                list.add(bindEquipmentBeanTemp);
                // Preferences are read again on every pass, so a device saved at i=0 is seen as
                // "already set" from i=1 on.
                String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
                String currentEquipmentName = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentName", "");
                // Same choice as the network path. No saved MAC means the first row becomes
                // current; one row always becomes current.
                if ("".equals(currentEquipmentMac)) {
                    currentEquipmentMac = localBindEquipmentBeanList.get(i).getMacadd();
                    SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentMac", currentEquipmentMac);
                    SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentName", localBindEquipmentBeanList.get(i).getNickname() == null ? "" : localBindEquipmentBeanList.get(i).getNickname());
                    myTitle.setTitle(localBindEquipmentBeanList.get(i).getNickname());
                    MyApplication.currentEquipmentMac = currentEquipmentMac;
                    MyApplication.currentEquipmentName = localBindEquipmentBeanList.get(i).getNickname();
                } else {
                    //currentEquipmentMac不为空，则比较两个mac
                    if (localBindEquipmentBeanList.size() == 1) {
                        currentEquipmentMac = localBindEquipmentBeanList.get(i).getMacadd();
                        SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentMac", currentEquipmentMac);
                        SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentName", localBindEquipmentBeanList.get(i).getNickname() == null ? "" : localBindEquipmentBeanList.get(i).getNickname());
                        myTitle.setTitle(localBindEquipmentBeanList.get(i).getNickname());
                        MyApplication.currentEquipmentMac = currentEquipmentMac;
                        MyApplication.currentEquipmentName = localBindEquipmentBeanList.get(i).getNickname();
                    } else if (currentEquipmentMac.equals(localBindEquipmentBeanList.get(i).getMacadd())) {
                        myTitle.setTitle(currentEquipmentName);
                        MyApplication.currentEquipmentName = currentEquipmentName;
                    }
                }

            }
            Collections.sort(MyApplication.bindEquipmentList, comparator);
            Collections.sort(list, comparator);

        } else {
            // No local rows: the screen shows the empty state below.
            list.clear();
        }


        swipeRefreshLayout.setRefreshing(false);
        // Only this method sets the "no device" title; the toast appears only while the fragment
        // is visible.
        if (list != null && list.size() > 0) {
            equipmentListAdapter.notifyDataSetChanged();
            state.normalState();
        } else {
            state.emptyState();
            if (isVisiable) {
                ToastUtils.show("暂未绑定任何设备");

            }
            myTitle.setTitle("暂无设备");
        }


    }

    /**
     * Registers listeners on the title bar (its callbacks do nothing), pull-to-refresh, the
     * loading-state retry and list item taps.
     */
    private void setListeners() {
        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {

            }

            @Override
            public void onRightImageListener() {

            }

            @Override
            public void onRightTextListener() {

            }
        });
        // Pull-to-refresh and the retry button both go through refreshData, which always calls the
        // server.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        state.setRetryListener(new LoadingStateWidget.RetryListener() {
            @Override
            public void onRetry() {
                refreshData();
            }
        });
        // The adapter position is passed as the "position" extra. It indexes the sorted, filtered
        // list of this fragment.
        equipmentListAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), EquipmentInfoActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    /**
     * The first time the fragment becomes visible it loads data; later visits keep the existing
     * list until a refresh or an event.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisiable = true;
        // hasLoaded is never reset in this fragment, so a rebuilt view is not filled by this call
        // again.
        if (!hasLoaded) {
            showData();
        }
    }

    /**
     * Cleared before the parent call so toasts from callbacks that finish after hiding are
     * suppressed.
     */
    @Override
    public void onSupportInvisible() {
        isVisiable = false;
        super.onSupportInvisible();
    }

    @Subscribe
    @Override
    public void onStart() {
        super.onStart();
        // Checked first because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    @Override
    public void onDestroy() {
        // Unregistering happens in onDestroy rather than onStop, so events are still delivered
        // while the fragment is stopped. onDestroyView unregisters too, as the handlers use the
        // views; onStart registers again when the view comes back.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus接收别名刷新事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EquipmentNickNameRefreshEvent event) {
        // The title is taken from the saved preference, not from the event, so the nickname's
        // writer must update the preference before posting.
        String currentEquipmentName = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentName", "");
        myTitle.setTitle(currentEquipmentName);
        // event.position indexes list in its current sorted order. Both lists are sorted again
        // afterwards because a new nickname can move the entry.
        list.get(event.position).setNickname(event.nickName);
        Collections.sort(MyApplication.bindEquipmentList, comparator);
        Collections.sort(list, comparator);
        equipmentListAdapter.notifyDataSetChanged();
    }

    /**
     * EventBus接收刷新列表事件
     *
     * @param event 参数两个，是否要重新加载；若不重新加载需要传入删除的position,其余为-1
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEquipmentListEvent event) {

        // needReload true refetches from the server. False only patches list in memory, removing
        // deletePosition unless it is -1.
        if (event.needReload) {
            mainModel.getBind(simpleName, MyApplication.loginUserName, new MainCallBack() {
                @Override
                public void resultGetBindSuccess(BindEquipmentBean bindEquipmentBean) {
                    // Unlike showNetData, this path writes nothing to the local database and does
                    // not drop entries with empty nicknames.
                    if (bindEquipmentBean != null && bindEquipmentBean.getData().size() > 0) {
                        MyApplication.bindEquipmentList.clear();
                        MyApplication.bindEquipmentList.addAll(bindEquipmentBean.getData());
                        list.clear();
                        list.addAll(bindEquipmentBean.getData());
                        // Same current-device rules as the load paths. Here a saved MAC that
                        // matches only changes the title; MyApplication.currentEquipmentName is
                        // not touched.
                        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
                        String currentEquipmentName = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentName", "");
                        for (int i = 0; i < bindEquipmentBean.getData().size(); i++) {
                            if ("".equals(currentEquipmentMac)) {
                                currentEquipmentMac = bindEquipmentBean.getData().get(i).getEqname().getMacadd();
                                SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentMac", currentEquipmentMac);
                                SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentName", bindEquipmentBean.getData().get(i).getNickname() == null ? "" : bindEquipmentBean.getData().get(i).getNickname());
                                myTitle.setTitle(bindEquipmentBean.getData().get(i).getNickname());
                                MyApplication.currentEquipmentMac = currentEquipmentMac;
                                MyApplication.currentEquipmentName = bindEquipmentBean.getData().get(i).getNickname();
                            } else {
                                //currentEquipmentMac不为空，则比较两个mac
                                if (bindEquipmentBean.getData().size() == 1) {
                                    currentEquipmentMac = bindEquipmentBean.getData().get(i).getEqname().getMacadd();
                                    SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentMac", currentEquipmentMac);
                                    SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentName", bindEquipmentBean.getData().get(i).getNickname() == null ? "" : bindEquipmentBean.getData().get(i).getNickname());
                                    myTitle.setTitle(bindEquipmentBean.getData().get(i).getNickname());
                                    MyApplication.currentEquipmentMac = currentEquipmentMac;
                                    MyApplication.currentEquipmentName = bindEquipmentBean.getData().get(i).getNickname();
                                } else if (currentEquipmentMac.equals(bindEquipmentBean.getData().get(i).getEqname().getMacadd())) {
                                    myTitle.setTitle(currentEquipmentName);
                                }
                            }
                        }
                        // Checked before sorting. With exactly one bound device,
                        // BuletoothFirstBindConnectedEvent is posted on the default bus.
                        if (MyApplication.bindEquipmentList.size() == 1) {
                            EventBus.getDefault().post(new BuletoothFirstBindConnectedEvent());
                        }
                        Collections.sort(MyApplication.bindEquipmentList, comparator);
                        Collections.sort(list, comparator);
                        state.normalState();
                        if (equipmentListAdapter != null) {
                            equipmentListAdapter.notifyDataSetChanged();
                        }
                    } else if (bindEquipmentBean.getData().size() == 0) {
                        state.emptyState();
                    } else {
                        state.normalState();
                        if (equipmentListAdapter != null) {
                            equipmentListAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void resultGetBindFail(String result) {
                    // Any failure resets the title. The network-failure text shows the network
                    // overlay; other failure texts show the empty overlay and a toast with the
                    // server text.
                    myTitle.setTitle("AI播放器");
                    if ("请检查网络".equals(result)) {
                        state.networkState();
                    } else {
                        state.emptyState();
                        ToastUtils.show(result);
                    }


                }
            });
        } else {
            // Skipped when the adapter is null, which is only the case before the first
            // onCreateView.
            if (equipmentListAdapter != null) {

                // Emptiness is judged from the shared cache, not from list. Example: the cache has
                // 2 entries and deletePosition is 0, so list loses its first entry and is shown.
                if(MyApplication.bindEquipmentList.size()>0){
                    state.normalState();
                    // deletePosition indexes list in its sorted order at the time of the event.
                    if (event.deletePosition != -1) {
                        list.remove(event.deletePosition);
                    }

                    // Only list is sorted on this path; the shared cache is not touched.
                    Collections.sort(list, comparator);
                    myTitle.setTitle(MyApplication.currentEquipmentName);
                    equipmentListAdapter.notifyDataSetChanged();
                }else {
                    // Also stored in the shared name, so other code reading
                    // MyApplication.currentEquipmentName sees the "no device" text.
                    MyApplication.currentEquipmentName="暂无设备";
                    myTitle.setTitle("暂无设备");
                    state.emptyState();
                }



            }

        }


    }

    /**
     * Releases the ButterKnife view bindings and stops event delivery, because the subscribers use
     * views that no longer exist after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only btn_add is routed here.
     */
    @OnClick({R.id.btn_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // The add screen opens only while a network connection is reported; otherwise a
                // toast asks the user to connect.
                if (NetWorkUtil.isNetworkConnected()) {
                    Intent intent = new Intent(getActivity(), EquipmentAddActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.show("请先连接网络");
                }
                break;
        }
    }

    /**
     * 比较器
     */
    Comparator comparator = new Comparator<BindEquipmentBean.DataBean>() {
        // Orders devices by nickname: entries whose first character maps to "#" in
        // Cn2SpellUtil.getFirstChar come first, and the rest are ordered by pinyin, ignoring case.
        @Override
        public int compare(BindEquipmentBean.DataBean lhs, BindEquipmentBean.DataBean rhs) {
            // Example: lhs maps to "#" and rhs to "B", so the result is -1 and lhs comes first.
            // When both map to "#" or neither does, the pinyin strings decide; for example "abc"
            // against "ABD" is negative.
            return Cn2SpellUtil.getFirstChar(lhs.getNickname()).equals("#") && !Cn2SpellUtil.getFirstChar(rhs.getNickname()).equals("#")
                    ? -1
                    : !Cn2SpellUtil.getFirstChar(lhs.getNickname()).equals("#") &&
                    Cn2SpellUtil.getFirstChar(rhs.getNickname()).equals("#")
                    ? 1 : Cn2SpellUtil.getPinYin(lhs.getNickname())
                    .compareToIgnoreCase(Cn2SpellUtil.getPinYin(rhs.getNickname()));
        }
    };


}
