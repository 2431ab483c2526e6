/*
 * Shows the logged-in user's system messages, read from a local database through
 * SystemMessageLocalUtil, as a sorted list, and lets the user open or delete one.
 * getLocalSystemMessage is the single loading path, used by onCreate, pull-to-refresh, the state
 * widget's retry and ReloadSystemMessageEvent. Two index-aligned lists are kept:
 * systemMessageLocalList holds the sorted database rows and list holds the SystemMessage copies
 * the adapter shows, so an adapter position indexes both. A long press stores the position in
 * deletePosition and opens a confirmation dialog, and its confirm handler removes that row from
 * the database and from both lists.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.SystemMessageAdapter;
import com.britenor.bluetoothplayer.adapter.base.BaseAdapter;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.SystemMessage;
import com.britenor.bluetoothplayer.bean.SystemMessageLocal;
import com.britenor.bluetoothplayer.event.ReloadSystemMessageEvent;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.LogUtil;
import com.britenor.bluetoothplayer.util.MyTimeUtil;
import com.britenor.bluetoothplayer.util.db.SystemMessageLocalUtil;
import com.britenor.bluetoothplayer.widgets.MyNoticeDialog;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import crazyjone.loadinglibrary.View.LoadingStateWidget;
import crazyjone.loadinglibrary.View.StatuWidgetSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SystemMessageActivity extends BaseActivity {
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    MKLoader loading;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Switches llContent between the content and an empty view; it is attached in onCreate before
     * the first load so emptyState and normalState have a target.
     */
    LoadingStateWidget state;


    SystemMessageLocalUtil systemMessageLocalUtil;
    /**
     * Backing list handed to SystemMessageAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same list.
     */
    private List<SystemMessage> list=new ArrayList<>();
    private SystemMessageAdapter systemMessageAdapter;
    MyNoticeDialog myNoticeDialog;
    /**
     * Database rows in display order: entry i is the source of list entry i, and deleting by
     * position relies on that pairing.
     */
    List<SystemMessageLocal> systemMessageLocalList=new ArrayList<>();

    /**
     * Orders rows by their time strings after normalising both. Characters 0-3, 5-6 and 8-9 are
     * joined with dashes and the text after the first space is appended, so "YYYY/MM/DD hh:mm"
     * becomes "YYYY-MM-DD hh:mm". A time shorter than 10 characters or without a space throws
     * here. Results of -1 and 1 from MyTimeUtil.compareDate2 are passed through and anything else
     * counts as equal, so the order is whatever compareDate2 defines.
     */
    Comparator comparator = new Comparator<SystemMessageLocal>() {
        @Override
        public int compare(SystemMessageLocal lhs, SystemMessageLocal rhs) {
            String date1= lhs.getTime();
            String date2= rhs.getTime();
            date1=date1.substring(0,4)+"-"+date1.substring(5,7)+"-"+date1.substring(8,10)+" "+date1.split(" ")[1];
            date2=date2.substring(0,4)+"-"+date2.substring(5,7)+"-"+date2.substring(8,10)+" "+date2.split(" ")[1];

            if (MyTimeUtil.compareDate2(date1,date2)==-1){
                return -1;
            }else if (MyTimeUtil.compareDate2(date1,date2)==1){
                return 1;
            }
            return 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ButterKnife.bind(this);
        LogUtil.logE("SystemMessageActivity onCreate");
        myTitle.setTitle("系统消息");
        myTitle.setLeftImageVisible();

        state = new LoadingStateWidget();
        StatuWidgetSetting statuWidgetSetting = new StatuWidgetSetting();
        state.setSetting(statuWidgetSetting);
        state.Attach(llContent);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        systemMessageLocalUtil =new SystemMessageLocalUtil(this);
        // The adapter must exist before setListeners runs, because that method registers the item
        // click and long-click listeners on it.
        systemMessageAdapter = new SystemMessageAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(systemMessageAdapter);

        setListeners();

        getLocalSystemMessage();

    }

    private void getLocalSystemMessage() {
        // The query below runs synchronously, so the refresh indicator is switched on and back off
        // within this one call.
        swipeRefreshLayout.setRefreshing(true);


        List<SystemMessageLocal> lcoalList =systemMessageLocalUtil.queryLocalSystemMessageLocalByLoginUser(MyApplication.loginUserName);
        // A null or empty result takes the else branch, which clears both lists so no stale row
        // stays reachable by position.
        if (lcoalList!=null&&lcoalList.size()>0){
            systemMessageLocalList.clear();
            systemMessageLocalList.addAll(lcoalList);

            // Sorting comes before the copy loop, so list receives the rows in the same order as
            // systemMessageLocalList.
            Collections.sort(systemMessageLocalList, comparator);



            list.clear();
            for (int i=0;i<systemMessageLocalList.size();i++){
                SystemMessage systemMessage=new SystemMessage();
                systemMessage.setId(systemMessageLocalList.get(i).getId());
                systemMessage.setContent(systemMessageLocalList.get(i).getContent());
                // Local rows carry no title, so every copied message gets an empty one.
                systemMessage.setTitle("");
                systemMessage.setTime(systemMessageLocalList.get(i).getTime());
                systemMessage.setRead(systemMessageLocalList.get(i).getIsRead());

                list.add(systemMessage);
            }
            systemMessageAdapter.notifyDataSetChanged();
            state.normalState();
        }else {//显示空的View
            list.clear();
            systemMessageLocalList.clear();
            systemMessageAdapter.notifyDataSetChanged();
            state.emptyState();
        }
        swipeRefreshLayout.setRefreshing(false);


    }

    private void setListeners() {
        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                finish();
            }

            @Override
            public void onRightTextListener() {

            }

            @Override
            public void onRightImageListener() {

            }
        });
        systemMessageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(SystemMessageActivity.this, SystemMessageDetialActivity.class);
                // The message object is sent as a serializable extra under the key
                // "systemMessage", which SystemMessageDetialActivity reads back.
                intent.putExtra("systemMessage", list.get(position));
                startActivity(intent);
            }
        });
        systemMessageAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position) {
                // Kept in a field because the dialog's confirm callback runs later and reads the
                // position from there.
                deletePosition = position;
                deleteSysetemMessage();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getLocalSystemMessage();
            }
        });
        // Retry from the state widget simply reloads from the database, like a pull-to-refresh.
        state.setRetryListener(new LoadingStateWidget.RetryListener() {
            @Override
            public void onRetry() {
                getLocalSystemMessage();
            }
        });
    }

      private int deletePosition;

    private void deleteSysetemMessage() {
        // One dialog is created lazily and reused for every long press; its texts, width and
        // submit listener are set again on each call.
        if (myNoticeDialog == null) {
            myNoticeDialog = new MyNoticeDialog(this, false);
        }
        if (!myNoticeDialog.isShowing()) {
            myNoticeDialog.show();
        }
        myNoticeDialog.setTopTitle("删除");
        myNoticeDialog.setContent("是否删除此消息?");
        myNoticeDialog.setConfirmText("删除");
        myNoticeDialog.setCancelText("取消");

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = myNoticeDialog.getWindow().getAttributes();
        // The dialog takes 80% of the display width, for example 1080 px becomes 864 px, with any
        // fraction truncated by the cast.
        lp.width = (int) (display.getWidth() * 0.8);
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

                // The row to delete comes from systemMessageLocalList at the stored position,
                // which is the row the user pressed because both lists share one order.
                boolean isSuccess=systemMessageLocalUtil.deleteLocalSystemMessageLocal(systemMessageLocalList.get(deletePosition));
                if (isSuccess){
                    ToastUtils.show("删除成功");

                    list.remove(deletePosition);
                    // keep the local list aligned with the displayed list
                    systemMessageLocalList.remove(deletePosition);
                    systemMessageAdapter.notifyDataSetChanged();

                    // The state is chosen from the remaining count, so deleting the last message
                    // switches to the empty view.
                    if (list.size()<=0){
                        state.emptyState();
                    }else {
                        state.normalState();
                    }
                }else {
                    // On a failed delete neither list is touched, so the display still matches the
                    // database.
                    ToastUtils.show("删除失败");
                }


            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadSystemMessageEvent reloadSystemMessageEvent) {
        getLocalSystemMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When MyApplication.getActivity returns null for MainActivity, WelcomeActivity is started
        // as this screen is destroyed.
        Activity mainActivity = MyApplication.getActivity(MainActivity.class);
        if (mainActivity == null) {
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
        }
        // The dialog is dismissed here so it does not stay attached to the window of a destroyed
        // activity.
        if (myNoticeDialog != null && myNoticeDialog.isShowing()) {
            myNoticeDialog.dismiss();
        }
    }
}
