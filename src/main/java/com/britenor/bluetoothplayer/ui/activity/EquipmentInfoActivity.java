/*
 * Shows one bound player, picked by its index in the shared MyApplication.bindEquipmentList, and
 * lets the user rename it, make it the current device, or unbind it. The current device is kept in
 * two places, MyApplication static fields and the SharedPreferences keys currentEquipmentMac and
 * currentEquipmentName, and each action updates both before posting EventBus events so other
 * screens can refresh. Rename and unbind go through PlayerInfoModel with callbacks, and unbind
 * runs only after the confirmation dialog. The current-song label is recomputed from
 * MyApplication.currentPlayMusicName whenever a BluetoothCurrentMusicEvent is delivered.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.BindEquipmentBean;
import com.britenor.bluetoothplayer.bean.LocalBindEquipmentBean;
import com.britenor.bluetoothplayer.callBack.ChangeNickNameCallBack;
import com.britenor.bluetoothplayer.callBack.UnBindCallBack;
import com.britenor.bluetoothplayer.event.BluetoothCurrentMusicEvent;
import com.britenor.bluetoothplayer.event.DefaultEvent;
import com.britenor.bluetoothplayer.event.EquipmentNickNameRefreshEvent;
import com.britenor.bluetoothplayer.event.RefreshBloodEvent;
import com.britenor.bluetoothplayer.event.RefreshEquipmentListEvent;
import com.britenor.bluetoothplayer.model.PlayerInfoModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.db.LocalBindEquipmentUtil;
import com.britenor.bluetoothplayer.widgets.MyEditDialog;
import com.britenor.bluetoothplayer.widgets.MyNoticeDialog;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备详情
 */
public class EquipmentInfoActivity extends BaseActivity {
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.tv_equipmentName)
    TextView tvEquipmentName;
    @BindView(R.id.tv_equipmentMac)
    TextView tvEquipmentMac;
    @BindView(R.id.tv_changePlayerName)
    TextView tvChangePlayerName;
    @BindView(R.id.tv_setting_current)
    TextView tvSettingCurrent;
    @BindView(R.id.tv_unBind)
    TextView tvUnBind;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    private BindEquipmentBean.DataBean dataBean;
    private PlayerInfoModel playerInfoModel;
    /**
     * Read from preferences in onCreate and read again at the start of unbind. setCurrent compares
     * against whichever of these reads came last.
     */
    String currentEquipmentMac;
    @BindView(R.id.loading)
    MKLoader loading;
    /**
     * Index into MyApplication.bindEquipmentList. It is used to read the entry, to rename it, to
     * remove it on unbind, and as the payload of the refresh events.
     */
    private int position;
    private LocalBindEquipmentUtil localBindEquipmentUtil;
    @BindView(R.id.tv_currentMusicName)
    TextView tvCurrentMusicName;
    @BindView(R.id.tv_notice)
    TextView tvNotice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equipment_info);
        ButterKnife.bind(this);
        // Defaults to 0 when the starting intent carries no position extra.
        position = getIntent().getIntExtra("position", 0);
        // With an empty shared list the screen closes at once. The return skips the rest of
        // onCreate, which would otherwise dereference the null dataBean.
        if (MyApplication.bindEquipmentList.size() > 0) {
            dataBean = MyApplication.bindEquipmentList.get(position);
        } else {
            dataBean = null;
            finish();
            return;
        }

        myTitle.setTitle("播放器信息");
        myTitle.setLeftImageVisible();
        playerInfoModel = new PlayerInfoModel();
        tvEquipmentName.setText("播放器名称:  " + dataBean.getNickname());
        tvEquipmentMac.setText("设备编号:  " + dataBean.getEqname().getMacadd());
        currentEquipmentMac = SharedPreferencesUtil.getValue(EquipmentInfoActivity.this, "currentEquipmentMac", "");

        // Only the current device hides the set-as-current button and shows the playing song. Both
        // an empty name and "UNKNOWN" show the 未知 label. For example, an empty stored MAC never
        // equals a real device MAC, so the button stays visible and the label reads 未知.
        if (currentEquipmentMac.equals(dataBean.getEqname().getMacadd())) {
            tvSettingCurrent.setVisibility(View.GONE);
            if (MyApplication.currentPlayMusicName.equals("")) {
                tvCurrentMusicName.setText("未知");
            } else if (MyApplication.currentPlayMusicName.equals("UNKNOWN")) {
                tvCurrentMusicName.setText("未知");
            } else {
                tvCurrentMusicName.setText(MyApplication.currentPlayMusicName);
            }
        } else {
            tvSettingCurrent.setVisibility(View.VISIBLE);
            tvCurrentMusicName.setText("未知");
        }
        // The callbacks in unbind need this helper to find and delete the device's local record.
        if(localBindEquipmentUtil == null){
            localBindEquipmentUtil = new LocalBindEquipmentUtil(this);
        }
        setListeners();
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
    }

    private MyEditDialog myEditDialog;

    /**
     * Reuses one dialog instance and shows it before setting its title, hint and window
     * attributes. Input is capped at 12 characters and the keyboard is forced visible. The width
     * is 80% of the display, so a 1080 px display gives 864 px.
     */
    private void showEditDialog() {
        if (myEditDialog == null) {
            myEditDialog = new MyEditDialog(this, true);
        }
        if (!myEditDialog.isShowing()) {
            myEditDialog.show();
        }
        myEditDialog.setTopTitle("输入播放器名称");
        myEditDialog.sethintText("请输入播放器名称");
        myEditDialog.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        WindowManager windowManager = getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = myEditDialog.getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 0.8); // 设置宽度
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        // Plain assignment, so this replaces every earlier window flag with FLAG_DIM_BEHIND alone
        // instead of adding it to them.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        myEditDialog.getWindow().setAttributes(lp);
        // The listener is replaced on every call. Confirm reads the typed text after dismissing,
        // keeps it in newNickName and sends it to the server.
        myEditDialog.setOnSubmitListener(new MyEditDialog.OnSubmitListener() {
            @Override
            public void cancelClick() {
                myEditDialog.dismiss();
            }

            @Override
            public void confirmCLick() {
                myEditDialog.dismiss();
                newNickName = myEditDialog.getContent();
                changeEquipmentNickName(newNickName);

            }
        });
    }

    /**
     * Inside changeEquipmentNickName the parameter with the same name shadows this field, so the
     * success callback uses the parameter value.
     */
    String newNickName;

    /**
     * Sends simpleName, the stored login name, the device MAC and the new name through
     * PlayerInfoModel. On success it updates the stored and in-memory current name only when this
     * device is the current one. It then updates the list entry, dataBean and the label, and posts
     * EquipmentNickNameRefreshEvent with the position so listeners can update that row. On failure
     * it only shows the server message.
     */
    private void changeEquipmentNickName(String newNickName) {
        // Declared final so the anonymous callback can use it to check whether the renamed device
        // is the current one.
        final String mac = dataBean.getEqname().getMacadd();
        String loginUserName = SharedPreferencesUtil.getValue(EquipmentInfoActivity.this, "loginUserName", "");
        playerInfoModel.changeEquipmentNickName(simpleName, loginUserName, mac, newNickName, new ChangeNickNameCallBack() {
            @Override
            public void resultChangeNickNameSuccess(String result) {
                if (mac.equals(MyApplication.currentEquipmentMac)) {
                    SharedPreferencesUtil.putValue(EquipmentInfoActivity.this, "currentEquipmentName", newNickName);
                    MyApplication.currentEquipmentName = newNickName;
                }
                MyApplication.bindEquipmentList.get(position).setNickname(newNickName);
                dataBean.setNickname(newNickName);
                tvEquipmentName.setText("播放器名称:  " + newNickName);
                EventBus.getDefault().post(new EquipmentNickNameRefreshEvent(position, newNickName));
                ToastUtils.show(result);
            }

            @Override
            public void resultChangeNickNameFail(String result) {
                if (result.contains("且不能下划线结尾")) {
                    ToastUtils.show(result);
                } else {
                    ToastUtils.show(result);
                }
            }
        });
    }

    String deleteEquipmentMac;

    /**
     * Shows the loader and reads the current MAC from preferences again, so the check in the
     * callback uses the latest value. The MAC being removed is saved in a field for the callback
     * to use.
     */
    private void unbind() {
        loading.setVisibility(View.VISIBLE);
        currentEquipmentMac = SharedPreferencesUtil.getValue(this, "currentEquipmentMac", "");
        String loginUserName = SharedPreferencesUtil.getValue(EquipmentInfoActivity.this, "loginUserName", "");
        deleteEquipmentMac = dataBean.getEqname().getMacadd();
        playerInfoModel.unbind(simpleName, loginUserName, deleteEquipmentMac, new UnBindCallBack() {
            @Override
            public void resultUnbindSuccess(String result) {
                //解绑成功后把本地和内存中关于该设备的数据删除
                List<LocalBindEquipmentBean> localBindEquipmentBeanList = localBindEquipmentUtil.queryLocalBindEquipmentByUserNameAndMacadd(MyApplication.loginUserName,MyApplication.bindEquipmentList.get(position).getEqname().getMacadd());
                // The local record is looked up with MyApplication.loginUserName and the entry at
                // position. Only the first matching record is deleted, and the deletion is skipped
                // when nothing matches.
                if(localBindEquipmentBeanList != null && localBindEquipmentBeanList.size() > 0){
                    localBindEquipmentUtil.deleteLocalBindEquipment(localBindEquipmentBeanList.get(0));
                }
                // Must come after the local-record lookup, because that lookup reads the entry at
                // position. After the removal the later entries shift down, so get(0) below means
                // the new first entry.
                MyApplication.bindEquipmentList.remove(position);
                //操作完成后，根据删除的是不是当前设备再执行一系列修改
                if (deleteEquipmentMac.equals(currentEquipmentMac)) {//是当前设备
                    MyApplication.wifi_isConnected = false;
                    // When the removed device was the current one, the first remaining device
                    // becomes current. For example, from list [A,B,C] with B current, unbinding B
                    // leaves [A,C] and makes A current. If no device remains, the MAC and name are
                    // cleared to "" in both memory and preferences.
                    if (MyApplication.bindEquipmentList.size() > 0) {
                        SharedPreferencesUtil.putValue(EquipmentInfoActivity.this, "currentEquipmentMac", MyApplication.bindEquipmentList.get(0).getEqname().getMacadd());
                        SharedPreferencesUtil.putValue(EquipmentInfoActivity.this, "currentEquipmentName", MyApplication.bindEquipmentList.get(0).getNickname());
                        MyApplication.currentEquipmentMac = MyApplication.bindEquipmentList.get(0).getEqname().getMacadd();
                        MyApplication.currentEquipmentName = MyApplication.bindEquipmentList.get(0).getNickname();

                    } else {
                        SharedPreferencesUtil.putValue(EquipmentInfoActivity.this, "currentEquipmentMac", "");
                        SharedPreferencesUtil.putValue(EquipmentInfoActivity.this, "currentEquipmentName", "");
                        MyApplication.currentEquipmentMac = "";
                        MyApplication.currentEquipmentName = "";
                    }
                    // Clears the connection flags and raises needChnageCurrentUi only in the
                    // branch where the current device was removed.
                    MyApplication.connected = false;
                    MyApplication.connecting = false;
                    MyApplication.wifi_isConnected = false;
                    MyApplication.needChnageCurrentUi = true;
                }

                loading.setVisibility(View.GONE);
                // Posts the refresh with the removed position, then closes the screen. On failure
                // only the loader is hidden and the message shown, so the list and preferences
                // stay unchanged.
                EventBus.getDefault().post(new RefreshEquipmentListEvent(false,  position));
                ToastUtils.show(result);
                finish();
            }

            @Override
            public void resultUnbindFail(String result) {
                loading.setVisibility(View.GONE);
                ToastUtils.show(result);
            }
        });
    }

    /**
     * If this device already matches the stored current MAC, nothing changes and a toast appears
     * only while connected. Otherwise it writes the new current MAC and name to memory and
     * preferences, clears the connection flags and the song name, and hides the button. It then
     * posts DefaultEvent, a list refresh with position -1 meaning no single row, and
     * RefreshBloodEvent.
     */
    private void setCurrent() {
        String currentEquipmentMac_needSet = dataBean.getEqname().getMacadd();
        if (currentEquipmentMac.equals(currentEquipmentMac_needSet)) {
            if(MyApplication.connected){
                ToastUtils.show("已是当前设备,无需再次设置");
            }
        } else {
            MyApplication.currentEquipmentMac = currentEquipmentMac_needSet;
            MyApplication.currentEquipmentName = dataBean.getNickname();
            SharedPreferencesUtil.putValue(this, "currentEquipmentMac", currentEquipmentMac_needSet);
            SharedPreferencesUtil.putValue(this, "currentEquipmentName", dataBean.getNickname());
            MyApplication.wifi_isConnected = false;
            MyApplication.connected = false;
            MyApplication.connecting = false;
            ToastUtils.show("设置成功");
            tvSettingCurrent.setVisibility(View.GONE);
            // Clears the song name left over from the previous device; this screen's own label is
            // not rewritten here.
            MyApplication.currentPlayMusicName = "";
            EventBus.getDefault().post(new DefaultEvent());
            EventBus.getDefault().post(new RefreshEquipmentListEvent(false,  -1));
            EventBus.getDefault().post(new RefreshBloodEvent());
        }
    }

    private MyNoticeDialog myNoticeDialog;

    /**
     * Reuses one confirmation dialog with the same 80%-width sizing as the edit dialog, and a
     * touch outside the dialog cancels it. Confirm starts unbind before dismissing, and the unbind
     * result arrives later through its callback.
     */
    private void showDialog() {
        if (myNoticeDialog == null) {
            myNoticeDialog = new MyNoticeDialog(this, true);
        }
        if (!myNoticeDialog.isShowing()) {
            myNoticeDialog.show();
        }
        myNoticeDialog.setTopTitle("提示");
        myNoticeDialog.setContent("是否要删除此设备?");
        WindowManager windowManager = getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = myNoticeDialog.getWindow().getAttributes();
        lp.width = (int) (d.getWidth() * 0.8); // 设置宽度
        myNoticeDialog.getWindow().setAttributes(lp);
        myNoticeDialog.setCanceledOnTouchOutside(true);
        myNoticeDialog.setOnSubmitListener(new MyNoticeDialog.OnSubmitListener() {
            @Override
            public void cancelClick() {
                myNoticeDialog.dismiss();
            }

            @Override
            public void confirmCLick() {
                unbind();
                myNoticeDialog.dismiss();
            }
        });

    }

    @OnClick({R.id.tv_changePlayerName, R.id.tv_setting_current, R.id.tv_unBind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_changePlayerName:
                showEditDialog();
                break;
            case R.id.tv_setting_current:
                setCurrent();
                break;
            case R.id.tv_unBind:
                showDialog();
                break;
        }
    }

    /**
     * Delivered on the main thread because it writes to a view. It uses the same mapping as
     * onCreate, where an empty name or "UNKNOWN" both show 未知.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BluetoothCurrentMusicEvent event) {
        if(MyApplication.currentPlayMusicName.equals("")){
            tvCurrentMusicName.setText("未知");
        }else if(MyApplication.currentPlayMusicName.equals("UNKNOWN")){
            tvCurrentMusicName.setText("未知");
        }else {
            tvCurrentMusicName.setText(MyApplication.currentPlayMusicName);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the notice dialog if it is still showing, because a dialog left open when the
        // activity is destroyed leaks its window.
        if (myNoticeDialog != null && myNoticeDialog.isShowing()) {
            myNoticeDialog.dismiss();
        }
        super.onDestroy();
    }
}
