/*
 * QR-code scanning screen. A ZBarView previews the camera between onStart and onStop and reports
 * live results to this activity as its delegate. Each live result opens ScanResultActivity with
 * the code in the "snCode" extra. Two static AsyncTasks decode an image file at picturePath: the
 * first uses ZxingQRCodeDecoder, and if that returns nothing it starts the second, which decodes a
 * bitmap with ZBar. The tasks reach the screen through the static mContext, and onDestroy cancels
 * any task that is still held.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.ZbarDecodeUtils;
import com.britenor.bluetoothplayer.util.ZxingQRCodeDecoder;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;

public class MyScanActivity extends BaseActivity  implements QRCodeView.Delegate{
    private static final String TAG = MyScanActivity.class.getSimpleName();

    @BindView(R.id.zxingview)
    ZBarView zxingview;
    private QRCodeView mQRCodeView;
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    /**
     * These static fields are shared with the static nested tasks; picturePath must be set before
     * a task is run, because both tasks read it.
     */
    static String picturePath = "";
    private static Activity mContext;
    private static Bitmap bitmap;

    private MyAsyncTask myAsyncTask;
    private static MyAsyncTask2 myAsyncTask2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscan);
        ButterKnife.bind(this);
        // Stored so the static tasks can start ScanResultActivity and finish this screen.
        mContext = this;
        myTitle.setTitle("扫描");
        myTitle.setLeftImageVisible();
        setListeners();
        // This looks up the same view as zxingview again by id; setting the delegate routes scan
        // results to onScanQRCodeSuccess.
        mQRCodeView = findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
    }

    /**
     * 设置监听
     */
    private void setListeners(){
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
    }
    @Override
    protected void onStart() {
        super.onStart();
        // 打开后置摄像头开始预览，但是并未开始识别
        mQRCodeView.startCamera();

        mQRCodeView.showScanRect();

        // Recognition starts only after the preview is running and the scan frame is shown.
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        // Teardown runs in reverse order: recognition stops first, then the camera closes.
        mQRCodeView.stopSpot();
        mQRCodeView.stopCamera();
        super.onStop();
    }


    static class MyAsyncTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return ZxingQRCodeDecoder.syncDecodeQRCode(picturePath);
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty or null result from the first decoder starts the second pass; it is kept in
            // a static field so onDestroy can cancel it.
            if(TextUtils.isEmpty(result)){
                //开启子线程
                myAsyncTask2 = new MyAsyncTask2();
                myAsyncTask2.execute();
            }else{
                Intent intent = new Intent(mContext, ScanResultActivity.class);
                intent.putExtra("snCode",result);
                mContext.startActivity(intent);
                mContext.finish();
            }
        }
    }

    static class MyAsyncTask2 extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // The decodable bitmap is kept in the static field and then passed to ZBar.
            bitmap = ZxingQRCodeDecoder.getDecodeAbleBitmap(picturePath);

            ZbarDecodeUtils zbarDecodeUtils = new ZbarDecodeUtils(10003);
            return zbarDecodeUtils.decodeWithZbar(bitmap);
        }

        @Override
        protected void onPostExecute(String result) {
            // The failure toast appears only after both decoders return nothing.
            if(TextUtils.isEmpty(result)){
                ToastUtils.show("识别二维码失败");
            }else{
                Intent intent = new Intent(mContext, ScanResultActivity.class);
                intent.putExtra("snCode",result);
                mContext.startActivity(intent);
                mContext.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.setFocusable(false);
        // 销毁二维码扫描控件
        mQRCodeView.onDestroy();
        if(myAsyncTask!=null){
            // A cancelled AsyncTask does not call onPostExecute, so a cancelled task will not
            // start ScanResultActivity after this screen is destroyed.
            myAsyncTask.cancel(true);
        }
        if (myAsyncTask2!=null){
            myAsyncTask2.cancel(true);
        }
        super.onDestroy();
    }

    @SuppressLint("MissingPermission")
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Unlike the file-decoding tasks, this path does not finish the scanner, so coming back
        // restarts the camera through onStart.
        Intent intent = new Intent(this, ScanResultActivity.class);
        intent.putExtra("snCode",result);
        startActivity(intent);

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Camera errors are only logged; the user is not told.
        Log.e(TAG, "打开相机出错");
    }
}
