package com.britenor.bluetoothplayer.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.britenor.bluetoothplayer.R;
import com.tuyenmonkey.mkloader.MKLoader;

/**
 * Binds the PlayerFragment views and click handlers. unbind() undoes it, and it may run only once
 * per binding.
 */
public class PlayerFragment_ViewBinding implements Unbinder {
  private PlayerFragment target;

  private View viewTvSettingCurrent;

  private View viewTvUnBind;

  private View viewTvChangePlayerName;

  @UiThread
  public PlayerFragment_ViewBinding(final PlayerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_setting_current, "field 'tvSettingCurrent' and method 'onViewClicked'");
    target.tvSettingCurrent = Utils.castView(view, R.id.tv_setting_current, "field 'tvSettingCurrent'", TextView.class);
    viewTvSettingCurrent = view;
    // The debouncing listener drops a click that arrives right after another, so rapid taps do
    // not, for example, start two unbind requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unBind, "field 'tvUnBind' and method 'onViewClicked'");
    target.tvUnBind = Utils.castView(view, R.id.tv_unBind, "field 'tvUnBind'", TextView.class);
    viewTvUnBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_changePlayerName, "field 'tvChangePlayerName' and method 'onViewClicked'");
    target.tvChangePlayerName = Utils.castView(view, R.id.tv_changePlayerName, "field 'tvChangePlayerName'", TextView.class);
    viewTvChangePlayerName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no click handler, only a typed lookup.
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MKLoader.class);
    target.tvEquipmentName = Utils.findRequiredViewAsType(source, R.id.tv_equipmentName, "field 'tvEquipmentName'", TextView.class);
    target.tvEquipmentMac = Utils.findRequiredViewAsType(source, R.id.tv_equipmentMac, "field 'tvEquipmentMac'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerFragment target = this.target;
    // A second unbind() throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSettingCurrent = null;
    target.tvUnBind = null;
    target.tvChangePlayerName = null;
    target.loading = null;
    target.tvEquipmentName = null;
    target.tvEquipmentMac = null;

    // Listeners are cleared so the views stop referencing the fragment after unbinding.
    viewTvSettingCurrent.setOnClickListener(null);
    viewTvSettingCurrent = null;
    viewTvUnBind.setOnClickListener(null);
    viewTvUnBind = null;
    viewTvChangePlayerName.setOnClickListener(null);
    viewTvChangePlayerName = null;
  }
}
