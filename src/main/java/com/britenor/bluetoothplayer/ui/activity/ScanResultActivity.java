/*
 * Shows a scanned device code, normalises it to six two-character groups joined by colons, and
 * lets the user bind that device under a nickname through BindModel. A code that cannot be
 * normalised is still displayed, but the bind button is disabled. On a successful bind the screen
 * posts a RefreshEquipmentListEvent, finishes every tracked activity except MainActivity (or only
 * itself when none are tracked), and starts RefreshBindLocalService. While a bind request is
 * pending, the button stays disabled.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.callBack.BindCallBack;
import com.britenor.bluetoothplayer.event.RefreshEquipmentListEvent;
import com.britenor.bluetoothplayer.model.BindModel;
import com.britenor.bluetoothplayer.service.RefreshBindLocalService;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.KeybordUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import org.greenrobot.eventbus.EventBus;

public class ScanResultActivity extends BaseActivity {

    @BindView(R.id.loading)
    MKLoader loading;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.et_nickName)
    EditText etNickName;
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    /**
     * Created with the activity and used for the single bind request.
     */
    BindModel bindModel=new BindModel();
    private String snCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        ButterKnife.bind(this);
        myTitle.setTitle("扫描结果");
        myTitle.setLeftImageVisible();
        // The launching intent must carry a "snCode" extra, because the checks below call methods
        // on it directly.
        snCode = getIntent().getStringExtra("snCode");
        //检查字符串头部是否有bt
        if (snCode.startsWith("BT")||snCode.startsWith("bt")){
            if (snCode.length()>3){
                snCode=snCode.substring(2,snCode.length());
            }
        }
        //判断字符串是否符合条件
        String regex = "[0-9a-zA-Z]{2}:[0-9a-zA-Z]{2}:[0-9a-zA-Z]{2}:[0-9a-zA-Z]{2}:[0-9a-zA-Z]{2}:[0-9a-zA-Z]{2}";
        if(!snCode.matches(regex)) {//否的话，判断时候含有冒号：
            // Only a 12-character code with no colons is reformatted. For example, "AABBCCDDEEFF"
            // becomes "AA:BB:CC:DD:EE:FF".
            if (!snCode.contains(":") && snCode.matches("[0-9a-zA-Z]{2}[0-9a-zA-Z]{2}[0-9a-zA-Z]{2}[0-9a-zA-Z]{2}[0-9a-zA-Z]{2}[0-9a-zA-Z]{2}")) {
                snCode=snCode.substring(0, 2)+":"
                        +snCode.substring(2, 4)+":"
                        +snCode.substring(4, 6)+":"
                        +snCode.substring(6, 8)+":"
                        +snCode.substring(8, 10)+":"
                        +snCode.substring(10, snCode.length());
            } else {
                // Any other form, such as "AA-BB-CC-DD-EE-FF" or a code with a wrong group count,
                // leaves the text unchanged but blocks binding.
                ToastUtils.show("设备编号格式不正确");
                tvBind.setEnabled(false);
            }
        }

        // The shown text is what bind() sends, so it must hold the normalised code.
        tvSn.setText(snCode);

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

    @OnClick({R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bind:
                bind();
                break;
        }
    }

    private void bind() {
        // Disabled for the duration of the request to stop repeated taps; both callbacks enable it
        // again.
        tvBind.setEnabled(false);
        loading.setVisibility(View.VISIBLE);
        // Read from SharedPreferences, falling back to an empty string when no login name has been
        // stored.
        String loginUserName= SharedPreferencesUtil.getValue(this, "loginUserName", "");
        if (KeybordUtil.isSoftInputShow(this)){
            KeybordUtil.hideSoftInput(this);
        }
        // Sends the displayed code and the nickname text as typed, without trimming.
        bindModel.bind(simpleName, loginUserName, tvSn.getText().toString(),etNickName.getText().toString(), new BindCallBack() {
            @Override
            public void resultBindSuccess(String result) {
                loading.setVisibility(View.GONE);
                tvBind.setEnabled(true);
                EventBus.getDefault().post(new RefreshEquipmentListEvent(true,-1));
                if (MyApplication.activityList != null && MyApplication.activityList.size() > 0) {
                    // Counts down from size() to 0. The first index equals size() and is skipped
                    // by the check below, so each real entry is visited from last to first. Every
                    // entry that is not a MainActivity is finished, which includes this activity
                    // if it is in the list.
                    for (int i = MyApplication.activityList.size(); i >= 0; i--) {
                        if (i < MyApplication.activityList.size()) {
                            if (!(MyApplication.activityList.get(i) instanceof MainActivity)) {
                                MyApplication.activityList.get(i).finish();
                            }
                        }
                    }
                } else {
                    // Reached only when the list is null or empty; then only this screen closes.
                    finish();
                }
                // Started after the activities are told to finish, whichever branch ran.
                Intent intent = new Intent(ScanResultActivity.this, RefreshBindLocalService.class);
                startService(intent);
                ToastUtils.show("绑定成功");
            }

            @Override
            public void resultBindFail(String result) {
                loading.setVisibility(View.GONE);
                tvBind.setEnabled(true);
                ToastUtils.show(result);
            }
        });

    }
}
