package com.britenor.bluetoothplayer.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.tuyenmonkey.mkloader.MKLoader;

/**
 * Binds the views of EquipmentInfoActivity and routes clicks on three of them to its
 * onViewClicked. unbind undoes both.
 */
public class EquipmentInfoActivity_ViewBinding implements Unbinder {
  private EquipmentInfoActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View changePlayerNameView;

  private View settingCurrentView;

  private View unBindView;

  @UiThread
  public EquipmentInfoActivity_ViewBinding(EquipmentInfoActivity target) {
    // Uses the window's decor view as the root when looking up the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EquipmentInfoActivity_ViewBinding(final EquipmentInfoActivity target, View source) {
    this.target = target;

    target.myTitle = Utils.findRequiredViewAsType(source, R.id.myTitle, "field 'myTitle'", MyTitle.class);
    target.tvEquipmentName = Utils.findRequiredViewAsType(source, R.id.tv_equipmentName, "field 'tvEquipmentName'", TextView.class);
    // findRequiredView throws if the id is absent. The description string names the field and the
    // method in that error.
    View view = Utils.findRequiredView(source, R.id.tv_changePlayerName, "field 'tvChangePlayerName' and method 'onViewClicked'");
    target.tvChangePlayerName = Utils.castView(view, R.id.tv_changePlayerName, "field 'tvChangePlayerName'", TextView.class);
    changePlayerNameView = view;
    // DebouncingOnClickListener drops further clicks until the first one has been handled, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvEquipmentMac = Utils.findRequiredViewAsType(source, R.id.tv_equipmentMac, "field 'tvEquipmentMac'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_setting_current, "field 'tvSettingCurrent' and method 'onViewClicked'");
    target.tvSettingCurrent = Utils.castView(view, R.id.tv_setting_current, "field 'tvSettingCurrent'", TextView.class);
    settingCurrentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unBind, "field 'tvUnBind' and method 'onViewClicked'");
    target.tvUnBind = Utils.castView(view, R.id.tv_unBind, "field 'tvUnBind'", TextView.class);
    unBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MKLoader.class);
    target.tvCurrentMusicName = Utils.findRequiredViewAsType(source, R.id.tv_currentMusicName, "field 'tvCurrentMusicName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EquipmentInfoActivity target = this.target;
    // A second unbind call throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call reaches the check above.
    this.target = null;

    target.myTitle = null;
    target.tvEquipmentName = null;
    target.tvChangePlayerName = null;
    target.tvEquipmentMac = null;
    target.tvNotice = null;
    target.llTop = null;
    target.tvSettingCurrent = null;
    target.tvUnBind = null;
    target.loading = null;
    target.tvCurrentMusicName = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    changePlayerNameView.setOnClickListener(null);
    changePlayerNameView = null;
    settingCurrentView.setOnClickListener(null);
    settingCurrentView = null;
    unBindView.setOnClickListener(null);
    unBindView = null;
  }
}
