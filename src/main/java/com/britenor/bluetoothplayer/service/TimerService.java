package com.britenor.bluetoothplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.event.TimerEndEvent;
import com.britenor.bluetoothplayer.event.TimerRunningEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 后台定时器
 *
 */
public class TimerService extends Service {


    private CountDownTimer mCodeTimer;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The countdown starts from MyApplication.codeTime, which onTick keeps overwriting, so a
        // restart resumes from the remaining time. For example, 42999 ms left gives the event a
        // value of 42. A countdown still running is cancelled first, so only one timer posts.
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
        }
        mCodeTimer = new CountDownTimer(MyApplication.codeTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                MyApplication.codeTime = millisUntilFinished;
                EventBus.getDefault().post(new TimerRunningEvent(millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                MyApplication.codeTime = 60000;
                EventBus.getDefault().post(new TimerEndEvent());
                stopSelf();
            }
        };
        mCodeTimer.start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (mCodeTimer != null) {
            // onFinish is called directly to reset codeTime to 60000 and post the end event before
            // cancelling.
            mCodeTimer.onFinish();//重置计时并发送结束事件
            mCodeTimer.cancel();//取消计时
        }
        super.onDestroy();
    }
}
