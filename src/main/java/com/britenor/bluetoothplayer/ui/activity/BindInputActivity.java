/*
 * Binds a device to the logged-in user from a typed MAC address and nickname. Tapping the bind
 * button hides the keyboard and sends both trimmed fields, with the stored login name, through
 * BindModel. On success, the equipment list is told to refresh, every open activity except
 * MainActivity is finished, and RefreshBindLocalService is started. On failure, the server's
 * message is shown.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.britenor.bluetoothplayer.util.db.LocalBindEquipmentUtil;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import org.greenrobot.eventbus.EventBus;

public class BindInputActivity extends BaseActivity {

    @BindView(R.id.loading)
    MKLoader loading;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.et_mac)
    EditText etMac;
    @BindView(R.id.et_nickName)
    EditText etNickName;
    @BindView(R.id.myTitle)
    MyTitle myTitle;


    private LocalBindEquipmentUtil localBindEquipmentUtil;

    BindModel bindModel = new BindModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_input);
        ButterKnife.bind(this);

        myTitle.setTitle("绑定");
        myTitle.setLeftImageVisible();

        // The field is always null during onCreate, so the helper is created on every onCreate.
        if (localBindEquipmentUtil == null) {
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        // The toolbar home button closes the screen; every other menu item is left to the
        // superclass, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /**
     * ButterKnife wires this to clicks on tv_bind, the only id the switch handles.
     */
    @OnClick(R.id.tv_bind)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bind:
                bind();
                break;
        }
    }


    /**
     * 绑定
     */
    private void bind() {
        if (KeybordUtil.isSoftInputShow(BindInputActivity.this)) {
            KeybordUtil.hideSoftInput(BindInputActivity.this);
        }
        // An empty string is sent as the user name if no login name was ever saved.
        String loginUserName = SharedPreferencesUtil.getValue(this, "loginUserName", "");
        bindModel.bind(simpleName, loginUserName, etMac.getText().toString().trim(), etNickName.getText().toString().trim(), new BindCallBack() {
            @Override
            public void resultBindSuccess(String result) {

                EventBus.getDefault().post(new RefreshEquipmentListEvent(true, -1));

                if (MyApplication.activityList != null && MyApplication.activityList.size() > 0) {
                    // The loop runs from the end so that finishing an activity doesn't shift the
                    // indexes still to be visited. Starting at size means the first pass is
                    // skipped by the bounds check; e.g. size 3 checks 2, 1, 0. Only MainActivity
                    // instances are kept open.
                    for (int i = MyApplication.activityList.size(); i >= 0; i--) {
                        if (i < MyApplication.activityList.size() && !(MyApplication.activityList.get(i) instanceof MainActivity)) {
                            MyApplication.activityList.get(i).finish();
                        }
                    }
                }

                //开启一个本地服务去绑定
                Intent intent = new Intent(BindInputActivity.this, RefreshBindLocalService.class);
                startService(intent);
                ToastUtils.show("绑定成功");

            }

            @Override
            public void resultBindFail(String result) {
                // Both branches show the server's message unchanged.
                if (result.contains("且不能下划线结尾")) {
                    ToastUtils.show(result);
                } else {
                    ToastUtils.show(result);
                }
            }
        });
    }
}
