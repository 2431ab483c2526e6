/*
 * Shows the app version and checks for updates on demand. A click queries AppUpdateInfoModel. If
 * the reported build number is higher than the installed version code, DownloadService is started
 * and bound with the update info, and a dialog describes the update. Confirming the dialog asks
 * the bound DownloadBinder to download from the reported URL. The binding is released in onDestroy
 * only if a connection was made.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.bean.AppUpdateInfo;
import com.britenor.bluetoothplayer.callBack.AppUpdateInfoCallBack;
import com.britenor.bluetoothplayer.model.AppUpdateInfoModel;
import com.britenor.bluetoothplayer.service.download.DownloadService;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.ApplicationInfoUtil;
import com.britenor.bluetoothplayer.widgets.MyAppUpdateInfoDialog;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.loading)
    MKLoader loading;
    @BindView(R.id.tv_checkupdate)
    TextView tvCheckupdate;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.myTitle)
    MyTitle myTitle;

    AppUpdateInfoModel appUpdateInfoModel;

    /**
     * Starts as an empty string and holds the download URL of the most recent newer version found.
     */
    private String appUpdateUrl = "";


    private DownloadService.DownloadBinder downloadBinder;

    /**
     * Set once the service connects and never cleared, so onDestroy unbinds only when a bind has
     * actually succeeded.
     */
    private boolean isConnection;

    private MyAppUpdateInfoDialog updateInfoDialog;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            isConnection = true;
            // The binder is available only after this asynchronous callback runs, so the dialog's
            // confirm action checks it for null.
            downloadBinder = (DownloadService.DownloadBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);


        myTitle.setTitle("关于");
        myTitle.setLeftImageVisible();
        appUpdateInfoModel = new AppUpdateInfoModel();
        tvVersion.setText("软件版本:   V" + ApplicationInfoUtil.getVerName(this));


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
        tvCheckupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loading.setVisibility(View.VISIBLE);
                //查询app更新信息
                appUpdateInfoModel.getAppUpdateInfo(simpleName, new AppUpdateInfoCallBack() {
                    @Override
                    public void resultAppUpdateInfoSuccess(final AppUpdateInfo appUpdateInfo) {
                        loading.setVisibility(View.GONE);
                        if (appUpdateInfo != null) {
                            int nowVersionCode = ApplicationInfoUtil.getAppVersion(AboutActivity.this);

                            // The build number is a string parsed as an int; e.g. "25" against
                            // installed code 24 counts as an update, while a non-numeric value
                            // makes parseInt throw NumberFormatException.
                            if (Integer.parseInt(appUpdateInfo.getData().getBuildVersionNo()) > nowVersionCode) {

                                Intent intent = new Intent(AboutActivity.this, DownloadService.class);
                                intent.putExtra("appUpdateInfo", appUpdateInfo);
                                // Starting the service before binding keeps it alive after this
                                // activity unbinds. The same intent carries the update info that
                                // the service reads in onBind.
                                startService(intent);
                                bindService(intent, connection, BIND_AUTO_CREATE);

                                String info = appUpdateInfo.getData().getBuildUpdateDescription();
                                appUpdateUrl = appUpdateInfo.getData().getDownloadURL();
                                String contnet;
                                // A null or empty description is replaced by a default text, so
                                // the dialog always lists something under the version line.
                                if (info != null && !info.equals("")) {
                                    contnet = "版本号  V" + appUpdateInfo.getData().getBuildVersion() + "\n更新内容:\n  " + info;
                                } else {
                                    contnet = "版本号  V" + appUpdateInfo.getData().getBuildVersion() + "\n更新内容:\n  " + "修复了一些bug";
                                }
                                // The dialog is created once and reused on later clicks; its
                                // content and listener are set again each time.
                                if (updateInfoDialog == null) {
                                    updateInfoDialog = new MyAppUpdateInfoDialog(AboutActivity.this);
                                }
                                updateInfoDialog.show();
                                updateInfoDialog.setContent("" + contnet);
                                WindowManager windowManager = getWindowManager();
                                Display display = windowManager.getDefaultDisplay();

                                WindowManager.LayoutParams lp = updateInfoDialog.getWindow().getAttributes();
                                // Sets the dialog width to 70% of the display width, e.g. 1080 px
                                // gives 756 px.
                                lp.width = (int) (display.getWidth() * 0.7); //设置宽度
                                updateInfoDialog.getWindow().setAttributes(lp);

                                updateInfoDialog.setOnSubmitListener(new MyAppUpdateInfoDialog.OnSubmitListener() {
                                    @Override
                                    public void cancelClick() {
                                        updateInfoDialog.dismiss();
                                    }

                                    @Override
                                    public void confirmCLick() {
                                        updateInfoDialog.dismiss();
                                        // If the service has not connected yet, the dialog closes
                                        // and no download starts.
                                        if (downloadBinder != null) {
                                            downloadBinder.startDownload(appUpdateUrl);
                                        }

                                    }
                                });
                            } else {
                                ToastUtils.show("当前已是最新版本,无需更新");
                            }

                        } else {
                            ToastUtils.show("当前已是最新版本,未查询到版本更新信息");
                        }
                    }

                    @Override
                    public void resultAppUpdateInfoFail(String result) {
                        loading.setVisibility(View.GONE);
                        ToastUtils.show(result);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Calling unbindService without a successful bind would throw, hence the guard.
        if (isConnection) {
            unbindService(connection);
        }
        super.onDestroy();
    }
}
