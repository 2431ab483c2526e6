/*
 * Splash screen that waits two seconds and then opens either the main screen or the login screen,
 * depending on the stored "isLogin" flag. When the stored "isFirst" flag reads true (true also
 * when nothing is stored), it first asks for a batch of runtime permissions through PermissionGen.
 * The two-second delayed navigation is scheduled only after that request resolves, whether it
 * succeeds or fails. The shared handler holds every pending navigation, so onDestroy can cancel
 * it.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.britenor.bluetoothplayer.ui.activity.base.BaseWelcomeActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.hjq.toast.ToastUtils;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class WelcomeActivity extends BaseWelcomeActivity {

    /**
     * Posts the delayed navigation; onDestroy clears it.
     */
    private Handler handler=new Handler();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        boolean isFirst= SharedPreferencesUtil.getValue(this,"isFirst",true);
        if (isFirst){

            // Request code 5 must match the @PermissionSuccess and @PermissionFail annotations
            // below so PermissionGen can route the result to them.
            PermissionGen.with(this).addRequestCode(5)
                    .permissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.VIBRATE,
                            Manifest.permission.READ_PHONE_STATE
                    )
                    .request();

        }else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMainActivity();

                }
            },2000);
        }


    }

    private void startMainActivity() {

        // Defaults to false, so a missing preference sends the user to LoginActivity.
        boolean isLogin= SharedPreferencesUtil.getValue(this,"isLogin",false);
        if (isLogin){
            Intent intent=new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(intent);

        }
        else {
            Intent intent=new Intent(WelcomeActivity.this, LoginActivity.class);
            startActivity(intent);
        }

        // Finishing the splash means Back from the next screen does not return here.
        finish();

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        // PermissionGen dispatches the platform result to the annotated method whose requestCode
        // matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResult);
    }

    // 权限申请成功后执行的方法
    @PermissionSuccess(requestCode = 5)
    public void doSomething(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMainActivity();

            }
        },2000);

    }

    // 注册失败执行的方法，可用于给予用户提示
    @PermissionFail(requestCode = 5)
    public void doFailSomething(){
        // A denial still leads to navigation after the same two-second delay; the app proceeds
        // without the permissions.
        ToastUtils.show("拒绝开启相应的权限,可能造成程序功能无法正常使用");

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMainActivity();
            }
        },2000);
    }

    @Override
    protected void onDestroy() {
        // Removes any pending navigation so it cannot start another activity after this one is
        // destroyed.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();


    }
}
