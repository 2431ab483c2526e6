package com.britenor.bluetoothplayer.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.widgets.MyTitle;

/**
 * Binds zxingview and myTitle only. There are no click listeners, so unbind just clears the two
 * fields.
 */
public class MyScanActivity_ViewBinding implements Unbinder {
  private MyScanActivity target;

  @UiThread
  public MyScanActivity_ViewBinding(MyScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyScanActivity_ViewBinding(MyScanActivity target, View source) {
    this.target = target;

    target.zxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'zxingview'", ZBarView.class);
    target.myTitle = Utils.findRequiredViewAsType(source, R.id.myTitle, "field 'myTitle'", MyTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyScanActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.zxingview = null;
    target.myTitle = null;
  }
}
