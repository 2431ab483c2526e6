/*
 * Shows one bound player's name and MAC address and offers three actions on it: rename it, make it
 * the current device, or unbind it. The player is the MyApplication.bindEquipmentList entry at
 * currentFragmentPosition. Rename and unbind send a request through PlayerFragmentModel. Their
 * callbacks then update the shared list, the MyApplication current-device fields and the
 * "currentEquipmentMac"/"currentEquipmentName" preference keys, which setCurrent also writes.
 * Whether the "set as current" button shows is worked out in onCreateView and again in
 * setUserVisibleHint, by comparing the stored current MAC with this entry's MAC. Views are bound
 * in onCreateView and released in onDestroyView, so code that can run after that checks them for
 * null first.
 */
package com.britenor.bluetoothplayer.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.callBack.ChangeNickNameCallBack;
import com.britenor.bluetoothplayer.callBack.UnBindCallBack;
import com.britenor.bluetoothplayer.event.PlayerTabTitleChangeEvent;
import com.britenor.bluetoothplayer.model.PlayerFragmentModel;
import com.britenor.bluetoothplayer.ui.activity.PlayerActivity;
import com.britenor.bluetoothplayer.ui.fragment.base.BaseFragment;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.MyEditDialog;
import com.britenor.bluetoothplayer.widgets.MyNoticeDialog;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * Every method reads and writes the list entry chosen by currentFragmentPosition, so each instance
 * is tied to one position in the shared list.
 */
public class PlayerFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.tv_setting_current)
    TextView tvSettingCurrent;
    @BindView(R.id.tv_unBind)
    TextView tvUnBind;
    @BindView(R.id.tv_changePlayerName)
    TextView tvChangePlayerName;
    @BindView(R.id.loading)
    MKLoader loading;
    /**
     * This is an index into MyApplication.bindEquipmentList. It stays 0 when the no-argument
     * constructor is used.
     */
    private int currentFragmentPosition;

    String newNickName;
    private MyNoticeDialog myNoticeDialog;
    @BindView(R.id.tv_equipmentName)
    TextView tvEquipmentName;
    @BindView(R.id.tv_equipmentMac)
    TextView tvEquipmentMac;
    /**
     * This is a copy of the stored "currentEquipmentMac" preference. onCreateView,
     * setUserVisibleHint and unbind read it again from preferences, but setCurrent compares
     * against whatever copy is held at that moment.
     */
    String currentEquipmentMac;
    /**
     * The MAC is captured before the unbind request is sent, so the success callback compares
     * against the device that was actually removed.
     */
    String deleteEquipmentMac;
    private MyEditDialog myEditDialog;
    private PlayerFragmentModel playerFragmentModel;

    public PlayerFragment() {

    }

    /**
     * The position is kept only in a field, not in an arguments Bundle. An instance created
     * through the no-argument constructor therefore shows position 0.
     */
    @SuppressLint("ValidFragment")
    public PlayerFragment(int currentFragmentPosition) {
        this.currentFragmentPosition = currentFragmentPosition;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        // Views must be bound before they are used below. The returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // The model is created once per fragment instance and survives view recreation.
        if (playerFragmentModel == null) {
            playerFragmentModel = new PlayerFragmentModel();
        }
        tvEquipmentName.setText("播放器名称:  "+ MyApplication.bindEquipmentList.get(currentFragmentPosition).getNickname());
        tvEquipmentMac.setText("M A C地址:  "+MyApplication.bindEquipmentList.get(currentFragmentPosition).getEqname().getMacadd());
    //  判断当前设备是不是当前连接的设备，如果是当前设备，那么 “设为当前设备”不可见
        currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        // When no current device has been saved, the stored value is the default "". The button is
        // hidden only when the saved MAC equals this entry's MAC exactly.
        if(currentEquipmentMac.equals(MyApplication.bindEquipmentList.get(currentFragmentPosition).getEqname().getMacadd())){
            tvSettingCurrent.setVisibility(View.GONE);
        }else {
            tvSettingCurrent.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * The dialog is created once and reused. On each call the title, hint, window size and
     * listener are applied again after it is shown.
     */
    private void showEditDialog() {
        if (myEditDialog == null) {
            myEditDialog = new MyEditDialog(getActivity(), true);
        }
        if (!myEditDialog.isShowing()) {
            myEditDialog.show();
        }
        myEditDialog.setTopTitle("输入播放器名称");
        myEditDialog.sethintText("请输入播放器名称");
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = myEditDialog.getWindow().getAttributes();
        // The dialog width is 80% of the display width. For example, on a 1080 px display the
        // width is (int)(1080 * 0.8) = 864.
        lp.width = (int) (display.getWidth() * 0.8);
        // These settings open the keyboard with the dialog and dim the screen behind it. Assigning
        // flags replaces every other window flag with FLAG_DIM_BEHIND.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        myEditDialog.getWindow().setAttributes(lp);
        // A new listener replaces the previous one on every call, so one confirm triggers only one
        // rename.
        myEditDialog.setOnSubmitListener(new MyEditDialog.OnSubmitListener() {
                                             @Override
                                             public void cancelClick() {
                                                 myEditDialog.dismiss();
                                             }

                                             @Override
                                             public void confirmCLick() {
                                                 myEditDialog.dismiss();
                                                 // The text is read after dismiss and sent without
                                                 // local checks. Any rejection comes back through
                                                 // resultChangeNickNameFail.
                                                 newNickName = myEditDialog.getContent();
                                                 changeEquipmentNickName(newNickName);
                                             }
                                         }

        );
    }

    private void changeEquipmentNickName(String newNickName) {
        // The MAC is read before the request so the callback can compare it against the in-memory
        // current device.
        String mac = MyApplication.bindEquipmentList.get(currentFragmentPosition).getEqname().getMacadd();
        String loginUserName = SharedPreferencesUtil.getValue(getActivity(), "loginUserName", "");
        playerFragmentModel.changeEquipmentNickName(simpleName, loginUserName, mac, newNickName, new ChangeNickNameCallBack() {
            @Override
            public void resultChangeNickNameSuccess(String result) {
                // The check uses MyApplication.currentEquipmentMac in memory, not the stored
                // preference. Only a rename of the current device updates the saved current name.
                if (mac.equals(MyApplication.currentEquipmentMac)) {
                    //修改的是当前连接设备的名称
                    SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentName", newNickName);
                    MyApplication.currentEquipmentName = newNickName;
                }
                // The event carries the new name and this position so a listener can update the
                // matching tab title. The shared list is then updated to match.
                EventBus.getDefault().post(new PlayerTabTitleChangeEvent(newNickName, currentFragmentPosition));
                MyApplication.bindEquipmentList.get(currentFragmentPosition).setNickname(newNickName);
                ToastUtils.show(result);
            }

            @Override
            public void resultChangeNickNameFail(String result) {
                // Both branches show the server's message unchanged.
                if (result.contains("且不能下划线结尾")) {
                    ToastUtils.show(result);
                } else {
                    ToastUtils.show(result);
                }
            }
        });
    }

    //  提示对话框的显示
    private void showNoticeWithloadingDialog() {
        // The dialog is built once. Both of its buttons only dismiss it.
        if (myNoticeDialog == null) {
            myNoticeDialog = new MyNoticeDialog(getActivity(), false);
        }
        if (!myNoticeDialog.isShowing()) {
            myNoticeDialog.show();
        }
        myNoticeDialog.setTopTitle("提示");
        myNoticeDialog.setContent("即将关闭播放器");
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = myNoticeDialog.getWindow().getAttributes();
        // As with the edit dialog, the width is 80% of the display width.
        lp.width = (int) (display.getWidth() * 0.8);
        myNoticeDialog.getWindow().setAttributes(lp);
        myNoticeDialog.setOnSubmitListener(new MyNoticeDialog.OnSubmitListener() {
                                               @Override
                                               public void cancelClick() {
                                                   myNoticeDialog.dismiss();
                                               }

                                               @Override
                                               public void confirmCLick() {
                                                   myNoticeDialog.dismiss();
                                               }
                                           }
        );
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the @BindView fields no longer point at live views. The network callbacks
        // below check loading for null for this reason.
        unbinder.unbind();
    }

    /**
     * A single handler serves all three action buttons and dispatches on the clicked view's id.
     */
    @OnClick({R.id.tv_setting_current, R.id.tv_unBind, R.id.tv_changePlayerName})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_changePlayerName:
                showEditDialog();
                break;
            case R.id.tv_setting_current:
                setCurrent();
                break;

            case R.id.tv_unBind:
                unbind();
                break;
        }
    }

    private void setCurrent() {
        // This is the MAC of the player shown on this page, the one the user wants to make
        // current.
        String currentEquipmentMac_needSet = MyApplication.bindEquipmentList.get(currentFragmentPosition).getEqname().getMacadd();
        // If it is already the current device, nothing is written. A toast appears only while
        // MyApplication.connected is true.
        if (currentEquipmentMac.equals(currentEquipmentMac_needSet)) {
              /*  该设备已是当前设备，已连接时提示无需再次设置*/
            if (MyApplication.connected) {
                ToastUtils.show("已是当前设备,无需再次设置");
            }
        } else {
            //重新设置当前设备
            MyApplication.currentEquipmentMac = currentEquipmentMac_needSet;
            MyApplication.currentEquipmentName = MyApplication.bindEquipmentList.get(currentFragmentPosition).getNickname();
            SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentMac", currentEquipmentMac_needSet);
            SharedPreferencesUtil.putValue(getActivity(), "currentEquipmentName", MyApplication.bindEquipmentList.get(currentFragmentPosition).getNickname());
            // The connection flags are cleared and needChnageCurrentUi is raised, because the
            // previous connection belonged to another device.
            MyApplication.needChnageCurrentUi = true;
            MyApplication.wifi_isConnected = false;
            MyApplication.connected = false;
            MyApplication.connecting = false;
            ToastUtils.show("设置成功");
            // The button is hidden at once instead of waiting for the next visibility check.
            tvSettingCurrent.setVisibility(View.GONE);
        }
    }

    private void unbind() {
        // The loader stays visible until either callback hides it.
        loading.setVisibility(View.VISIBLE);
        // The stored current MAC is read again so the success callback compares against up-to-date
        // state.
        currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        String loginUserName = SharedPreferencesUtil.getValue(getActivity(), "loginUserName", "");
        deleteEquipmentMac = MyApplication.bindEquipmentList.get(currentFragmentPosition).getEqname().getMacadd();
        playerFragmentModel.unbind(simpleName, loginUserName, deleteEquipmentMac, new UnBindCallBack() {
            @Override
            public void resultUnbindSuccess(String result) {
                // The entry is removed by position, so later entries shift down by one index.
                MyApplication.bindEquipmentList.remove(currentFragmentPosition);
                // Current-device state is reset only when the unbound player was the current one.
                if (deleteEquipmentMac.equals(currentEquipmentMac)) {
                    //解绑的是当前连接设备
                    MyApplication.wifi_isConnected = false;
                    // When players remain, the one now at index 0 becomes current. For example,
                    // unbinding current device B from [A, B, C] leaves [A, C], and A becomes
                    // current.
                    if (MyApplication.bindEquipmentList.size() > 0) {
                        //还有其他绑定设备，从中选一个作为当前设备
                        SharedPreferencesUtil.putValue(MyApplication.context, "currentEquipmentMac", MyApplication.bindEquipmentList.get(0).getEqname().getMacadd());
                        SharedPreferencesUtil.putValue(MyApplication.context, "currentEquipmentName", MyApplication.bindEquipmentList.get(0).getNickname());
                        MyApplication.currentEquipmentMac = MyApplication.bindEquipmentList.get(0).getEqname().getMacadd();
                        MyApplication.currentEquipmentName = MyApplication.bindEquipmentList.get(0).getNickname();
                    } else {
                        //没有其他绑定设备，清空保存的当前设备信息
                        SharedPreferencesUtil.putValue(MyApplication.context, "currentEquipmentMac", "");
                        SharedPreferencesUtil.putValue(MyApplication.context, "currentEquipmentName", "");
                        MyApplication.currentEquipmentMac = "";
                        MyApplication.currentEquipmentName = "";
                    }
                    MyApplication.connected = false;
                    MyApplication.connecting = false;
                    MyApplication.wifi_isConnected = false;
                    // The connection flags are cleared and a UI change is flagged, just as
                    // setCurrent does when switching device.
                    MyApplication.needChnageCurrentUi = true;


                }
                ToastUtils.show(result);
                // Once the page is left (fragment detached, view unbound) there is nothing to
                // relaunch or hide; the list and preferences above are still updated.
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                    // PlayerActivity in the task before the intent is delivered.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                }
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }

            }

            @Override
            public void resultUnbindFail(String result) {
                // The loader is hidden on both outcomes, while its view is bound.
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                ToastUtils.show(result);
            }
        });
    }

    // 当前页面可见的时，更新UI
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    /*这是判断Fragment是否是可见状态而不能对Fragment的UI做操作，
    因为该方法会优先于onCreateView执行*/
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before onCreateView or after onDestroyView, when tvSettingCurrent is
        // null. In that case the check is skipped and onCreateView handles it instead.
        if (getUserVisibleHint()) {
            if (tvSettingCurrent != null) {
                // The same comparison as in onCreateView is repeated. Another page may have
                // changed the current device while this one was off screen.
                currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
                if(currentEquipmentMac.equals(MyApplication.bindEquipmentList.get(currentFragmentPosition).getEqname().getMacadd())){
                    tvSettingCurrent.setVisibility(View.GONE);
                }else {
                    tvSettingCurrent.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any dialog still showing is dismissed before the fragment is destroyed, so no dialog
        // window outlives its activity.
        if (myNoticeDialog != null) {
            if (myNoticeDialog.isShowing()) {
                myNoticeDialog.dismiss();
            }
        }
        if (myEditDialog != null) {
            if (myEditDialog.isShowing()) {
                myEditDialog.dismiss();
            }
        }
        super.onDestroy();
    }


}
