/*
 * Runs an app-update download as a service and reports it through one notification. A client binds
 * with an intent carrying an AppUpdateInfo extra and gets a DownloadBinder back. Through the
 * binder it starts, pauses or cancels a single DownloadTask. The task reports back through the
 * shared listener, which updates notification id 1 and clears the task reference. On success, the
 * downloaded APK is installed only if its signatures match this app's own, and the service then
 * stops itself.
 */
package com.britenor.bluetoothplayer.service.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.AppUpdateInfo;
import com.britenor.bluetoothplayer.util.LogUtil;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.Arrays;

public class DownloadService extends Service {

    private String TAG="DownloadService";
    /**
     * Non-null only while a task is active: every listener callback sets it back to null, which is
     * what lets startDownload create a new task after a pause, failure or success.
     */
    private DownloadTask downloadTask;

    /**
     * Kept after the task ends so cancelDownload can tell that a download was started at least
     * once.
     */
    private String downloadUrl;
    private AppUpdateInfo appUpdateInfo;

    /**
     * Set only in onStartCommand; installApk hands it to FileProvider, so the service must have
     * been started and not merely bound.
     */
    private Context mContext;

    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(int progress) {
            LogUtil.logE("onProgress====" + progress);
            // Uses the same id 1 as startForeground, so the ongoing notification is updated in
            // place; e.g. progress 42 shows "42%" and a bar filled 42 of 100.
            getNotificationManager().notify(1, getNotification("下载中...", progress));
        }

        @Override
        public void onSuccess() {
            downloadTask = null;
            // 下载成功时将前台服务通知关闭，并创建一个下载成功的通知
            stopForeground(true);
            getNotificationManager().notify(1,
                    getNotification("下载成功", -1));
            LogUtil.logE("onSuccess====");
            // Installation runs only when DownloadTask exposes a non-null static path; installApk
            // ends by stopping the service.
            if (DownloadTask.downloadUpdateApkFilePath!=null){
                installApk(DownloadTask.downloadUpdateApkFilePath);
            }
            Toast.makeText(DownloadService.this, "Download Success",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed() {
            downloadTask = null;
            // 下载失败时将前台服务通知关闭，并创建一个下载失败的通知
            LogUtil.logE("onFailed====");
            stopForeground(true);
            getNotificationManager().notify(1,
                    getNotification("下载失败", -1));
            Toast.makeText(DownloadService.this, "Download Failed",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPaused() {
            // The foreground notification is left in place on pause; clearing the task lets a
            // later startDownload begin with a fresh DownloadTask.
            downloadTask = null;
            LogUtil.logE("onPaused====");
            Toast.makeText(DownloadService.this, "Paused", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        public void onCanceled() {
            // Unlike the pause path, this also removes the foreground notification, because
            // stopForeground(true) drops it.
            downloadTask = null;
            stopForeground(true);
            Toast.makeText(DownloadService.this, "Canceled",
                    Toast.LENGTH_SHORT).show();
        }
    };

    private DownloadBinder mBinder = new DownloadBinder();

    public DownloadService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        mContext=this;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // startDownload and cancelDownload both dereference appUpdateInfo.getData(), so the bind
        // intent must carry this extra.
        appUpdateInfo= (AppUpdateInfo) intent.getSerializableExtra("appUpdateInfo");
        return mBinder;
    }

    public class DownloadBinder extends Binder{

        public void startDownload(String url){
            // A call made while a task is active is ignored. Otherwise the APK name comes from the
            // build version, e.g. "1.2.0" gives "bluetoothPlayer_V1.2.0.apk".
            if (downloadTask == null){
                downloadUrl = url;
                String apkName = "bluetoothPlayer_V"+appUpdateInfo.getData().getBuildVersion()+".apk";
                downloadTask = new DownloadTask(apkName,listener);
                downloadTask.execute(downloadUrl);
                // The service enters the foreground with a 0% notification under id 1, which later
                // progress updates replace.
                startForeground(1,getNotification("Downloading...", 0));
                ToastUtils.show("已开始下载...");
            }

        }

        public void pauseDownload(){
            if (downloadTask != null){
                downloadTask.pauseDownload();
            }
        }

        public void cancelDownload(){
            // While a task is active, cancelling is delegated to it, and its onCanceled callback
            // does the cleanup.
            if (downloadTask != null){
                downloadTask.cancelDownload();
            }else {
                // With no active task but an earlier start, the file name is rebuilt with the same
                // pattern as startDownload under "/bluetoothPlayer/" in external storage, the file
                // is deleted, and the notification is removed.
                if (downloadUrl != null){
                    //取消下载时需将文件删除，并将通知关闭
                    String fileName = "bluetoothPlayer_V"+appUpdateInfo.getData().getBuildVersion()+".apk";
                    String directory = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/bluetoothPlayer/";
                    File file = new File(directory + fileName);
                    if (file.exists()){
                        file.delete();
                    }
                    getNotificationManager().cancel(1);
                    stopForeground(true);
                    ToastUtils.show("下载已取消");
                }
            }
        }

    }

    private NotificationManager getNotificationManager(){
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * Builds the single notification used for every state; a negative progress omits both the
     * percentage text and the progress bar.
     */
    private Notification getNotification(String title,int progress){
        Notification notification;
        // 适配 8.0版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created on every call; creating a channel whose id already exists
            // does not add a second one.
            String id = "upgrade";
            String name = "升级";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
            //创建通知的构造者对象，并设置相关属性
            // id API Level 需 >= 26
            Notification.Builder builder = new Notification.Builder(MyApplication.context, id);
            builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title);
            if (progress >= 0) {
                // 当progress大于或等于0时才需显示下载进度
                builder.setContentText(progress + "%");
                builder.setProgress(100, progress, false);
            }
            //构建通知
            notification = builder.build();
        } else {
            //创建通知的构造者对象，并设置相关属性
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.app_icon);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.app_icon));
            builder.setContentTitle(title);
            if (progress >= 0) {
                // 当progress大于或等于0时才需显示下载进度
                builder.setContentText(progress + "%");
                builder.setProgress(100, progress, false);
            }
            //构建通知
            notification = builder.build();
        }
        return notification;

    }

    /**
     *
     * 安装apk
     * @param file apk文件路径
     */

    private void installApk(String file) {
        // 适配 安装
        Intent i = new Intent(Intent.ACTION_VIEW);
        File mFile = new File(file);

        // If the signatures don't match, the file is deleted, a failure notification is shown and
        // the service stops without installing anything.
        if (!isSignedLikeThisApp(mFile)) {
            LogUtil.logE("apk signature mismatch========");
            mFile.delete();
            getNotificationManager().notify(1,
                    getNotification("下载失败", -1));
            stopSelf();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //通过FileProvider获取uri，并授予临时读权限
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.britenor.bluetoothplayer.fileprovider", mFile);

            LogUtil.logE("7.0apkUri========"+apkUri);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
            LogUtil.logE("6.0apkUri========");
        }
        // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK, which both branches
        // add.
        startActivity(i);
        stopSelf();

    }

    /**
     * Returns true only if the archive can be parsed, has at least one signature, and its
     * signature array equals the installed package's array element by element. An unreadable
     * archive, missing signatures or a failed package lookup all give false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
