package com.britenor.bluetoothplayer.ui.fragment.bloodsuagarline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.britenor.bluetoothplayer.R;
import com.tuyenmonkey.mkloader.MKLoader;

/**
 * Binds the views of a ThreeMonthsFragment to its six row containers and loading spinner, and
 * clears them again on unbind.
 */
public class ThreeMonthsFragment_ViewBinding implements Unbinder {
  private ThreeMonthsFragment target;

  @UiThread
  public ThreeMonthsFragment_ViewBinding(ThreeMonthsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks that id or it has another type, so the layout must
    // define all seven views.
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.ll2, "field 'll2'", LinearLayout.class);
    target.ll3 = Utils.findRequiredViewAsType(source, R.id.ll3, "field 'll3'", LinearLayout.class);
    target.ll4 = Utils.findRequiredViewAsType(source, R.id.ll4, "field 'll4'", LinearLayout.class);
    target.ll5 = Utils.findRequiredViewAsType(source, R.id.ll5, "field 'll5'", LinearLayout.class);
    target.ll6 = Utils.findRequiredViewAsType(source, R.id.ll6, "field 'll6'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MKLoader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreeMonthsFragment target = this.target;
    // Unbinding twice is an error, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll1 = null;
    target.ll2 = null;
    target.ll3 = null;
    target.ll4 = null;
    target.ll5 = null;
    target.ll6 = null;
    target.loading = null;
  }
}
