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
 * Binds the line container and loading spinner of a TodayFragment, and clears them again on
 * unbind.
 */
public class TodayFragment_ViewBinding implements Unbinder {
  private TodayFragment target;

  @UiThread
  public TodayFragment_ViewBinding(TodayFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks either id or has a different view type.
    target.llTodayLine = Utils.findRequiredViewAsType(source, R.id.ll_today_line, "field 'llTodayLine'", LinearLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MKLoader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTodayLine = null;
    target.loading = null;
  }
}
