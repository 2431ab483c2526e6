package com.britenor.bluetoothplayer.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.widgets.MyRadioButton;

/**
 * Binds MainFragment's view fields from the inflated layout and holds the fragment only until
 * unbind.
 */
public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.flTabContainer = Utils.findRequiredViewAsType(source, R.id.fl_tab_container, "field 'flTabContainer'", FrameLayout.class);
    target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", MyRadioButton.class);
    target.rbPlayer = Utils.findRequiredViewAsType(source, R.id.rb_player, "field 'rbPlayer'", MyRadioButton.class);
    target.rbData = Utils.findRequiredViewAsType(source, R.id.rb_data, "field 'rbData'", MyRadioButton.class);
    target.rbSetting = Utils.findRequiredViewAsType(source, R.id.rb_setting, "field 'rbSetting'", MyRadioButton.class);
    target.rgBottom = Utils.findRequiredViewAsType(source, R.id.rg_bottom, "field 'rgBottom'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // Clearing target first makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flTabContainer = null;
    target.rbHome = null;
    target.rbPlayer = null;
    target.rbData = null;
    target.rbSetting = null;
    target.rgBottom = null;
  }
}
