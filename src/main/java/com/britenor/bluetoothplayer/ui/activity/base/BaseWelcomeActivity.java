/*
 * Plain-Activity counterpart of BaseActivity that only records itself in MyApplication's activity
 * list while alive. It has no EventBus, bar styling or currentActivity updates.
 */
package com.britenor.bluetoothplayer.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;

import com.britenor.bluetoothplayer.app.MyApplication;

public class BaseWelcomeActivity extends Activity {
    public String simpleName;
    public MyApplication myApplication;
    public Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;
        simpleName = getClass().getSimpleName();
        myApplication = (MyApplication) getApplication();
        myApplication.activityList.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the entry added in onCreate.
        myApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
