package com.britenor.bluetoothplayer.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.widgets.MyTitle;

/**
 * Binds Main_HomeFragment's views and routes nine clickable views to its onViewClicked. The
 * clickable views are also kept here so unbind can detach their listeners.
 */
public class Main_HomeFragment_ViewBinding implements Unbinder {
  private Main_HomeFragment target;

  /**
   * Kept only to reach these views in unbind, after the fragment's own fields have already been
   * nulled.
   */
  private View tvBluetoothStateView;
  private View llWifiView;
  private View llPowerView;
  private View btnRenewView;
  private View ivSubView;
  private View ivPlayOrPauseView;
  private View ivAddView;
  private View llBloodsugarLineView;
  private View llBloodsugarAddView;

  @UiThread
  public Main_HomeFragment_ViewBinding(final Main_HomeFragment target, View source) {
    this.target = target;

    target.myTitle = Utils.findRequiredViewAsType(source, R.id.myTitle, "field 'myTitle'", MyTitle.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    // Clickable views are looked up once as a plain View, then cast, so the same instance gets
    // both the field and the listener.
    View view;
    // The description names both the field and the method, so a missing id reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_bluetoothState, "field 'tvBluetoothState' and method 'onViewClicked'");
    target.tvBluetoothState = Utils.castView(view, R.id.tv_bluetoothState, "field 'tvBluetoothState'", TextView.class);
    tvBluetoothStateView = view;
    // Debouncing drops a click that arrives while an earlier one is still pending, so a double tap
    // reaches onViewClicked once. The listener captures target, which keeps the fragment reachable
    // until the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine views share this one handler, which has to tell them apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    target.llBluetooth = Utils.findRequiredViewAsType(source, R.id.ll_bluetooth, "field 'llBluetooth'", LinearLayout.class);
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    target.tvWifiState = Utils.findRequiredViewAsType(source, R.id.tv_wifiState, "field 'tvWifiState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wifi, "field 'llWifi' and method 'onViewClicked'");
    target.llWifi = Utils.castView(view, R.id.ll_wifi, "field 'llWifi'", LinearLayout.class);
    llWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPower = Utils.findRequiredViewAsType(source, R.id.iv_power, "field 'ivPower'", ImageView.class);
    target.tvPowerState = Utils.findRequiredViewAsType(source, R.id.tv_powerState, "field 'tvPowerState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_power, "field 'llPower' and method 'onViewClicked'");
    target.llPower = Utils.castView(view, R.id.ll_power, "field 'llPower'", LinearLayout.class);
    llPowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_renew, "field 'btnRenew' and method 'onViewClicked'");
    target.btnRenew = Utils.castView(view, R.id.btn_renew, "field 'btnRenew'", Button.class);
    btnRenewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMinutes = Utils.findRequiredViewAsType(source, R.id.ll_minutes, "field 'llMinutes'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_sub, "field 'ivSub' and method 'onViewClicked'");
    target.ivSub = Utils.castView(view, R.id.iv_sub, "field 'ivSub'", ImageView.class);
    ivSubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_playOrPause, "field 'ivPlayOrPause' and method 'onViewClicked'");
    target.ivPlayOrPause = Utils.castView(view, R.id.iv_playOrPause, "field 'ivPlayOrPause'", ImageView.class);
    ivPlayOrPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tvTime'", TextView.class);
    target.tvLocalTime = Utils.findRequiredViewAsType(source, R.id.tv_localTime, "field 'tvLocalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_bloodsugar_line, "field 'llBloodsugarLine' and method 'onViewClicked'");
    target.llBloodsugarLine = Utils.castView(view, R.id.ll_bloodsugar_line, "field 'llBloodsugarLine'", LinearLayout.class);
    llBloodsugarLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bloodsugar_add, "field 'llBloodsugarAdd' and method 'onViewClicked'");
    target.llBloodsugarAdd = Utils.castView(view, R.id.ll_bloodsugar_add, "field 'llBloodsugarAdd'", LinearLayout.class);
    llBloodsugarAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Ten separate voice check boxes, each with its own id. Adding another one needs a field, a
    // lookup here and a null in unbind.
    target.rbVoice1 = Utils.findRequiredViewAsType(source, R.id.rb_voice1, "field 'rbVoice1'", CheckBox.class);
    target.rbVoice2 = Utils.findRequiredViewAsType(source, R.id.rb_voice2, "field 'rbVoice2'", CheckBox.class);
    target.rbVoice3 = Utils.findRequiredViewAsType(source, R.id.rb_voice3, "field 'rbVoice3'", CheckBox.class);
    target.rbVoice4 = Utils.findRequiredViewAsType(source, R.id.rb_voice4, "field 'rbVoice4'", CheckBox.class);
    target.rbVoice5 = Utils.findRequiredViewAsType(source, R.id.rb_voice5, "field 'rbVoice5'", CheckBox.class);
    target.rbVoice6 = Utils.findRequiredViewAsType(source, R.id.rb_voice6, "field 'rbVoice6'", CheckBox.class);
    target.rbVoice7 = Utils.findRequiredViewAsType(source, R.id.rb_voice7, "field 'rbVoice7'", CheckBox.class);
    target.rbVoice8 = Utils.findRequiredViewAsType(source, R.id.rb_voice8, "field 'rbVoice8'", CheckBox.class);
    target.rbVoice9 = Utils.findRequiredViewAsType(source, R.id.rb_voice9, "field 'rbVoice9'", CheckBox.class);
    target.rbVoice10 = Utils.findRequiredViewAsType(source, R.id.rb_voice10, "field 'rbVoice10'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Main_HomeFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myTitle = null;
    target.llContent = null;
    target.ivBluetooth = null;
    target.tvBluetoothState = null;
    target.llBluetooth = null;
    target.ivWifi = null;
    target.tvWifiState = null;
    target.llWifi = null;
    target.ivPower = null;
    target.tvPowerState = null;
    target.llPower = null;
    target.btnRenew = null;
    target.llMinutes = null;
    target.ivSub = null;
    target.ivPlayOrPause = null;
    target.ivAdd = null;
    target.ivVoice = null;
    target.swipeRefreshLayout = null;
    target.tvTime = null;
    target.tvLocalTime = null;
    target.llBloodsugarLine = null;
    target.llBloodsugarAdd = null;
    target.rbVoice1 = null;
    target.rbVoice2 = null;
    target.rbVoice3 = null;
    target.rbVoice4 = null;
    target.rbVoice5 = null;
    target.rbVoice6 = null;
    target.rbVoice7 = null;
    target.rbVoice8 = null;
    target.rbVoice9 = null;
    target.rbVoice10 = null;

    // Removing the listeners drops their reference to the fragment. These view fields are never
    // null here: the constructor either set all of them or threw, and a repeated unbind stops at
    // the check above.
    tvBluetoothStateView.setOnClickListener(null);
    tvBluetoothStateView = null;
    llWifiView.setOnClickListener(null);
    llWifiView = null;
    llPowerView.setOnClickListener(null);
    llPowerView = null;
    btnRenewView.setOnClickListener(null);
    btnRenewView = null;
    ivSubView.setOnClickListener(null);
    ivSubView = null;
    ivPlayOrPauseView.setOnClickListener(null);
    ivPlayOrPauseView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    llBloodsugarLineView.setOnClickListener(null);
    llBloodsugarLineView = null;
    llBloodsugarAddView.setOnClickListener(null);
    llBloodsugarAddView = null;
  }
}
