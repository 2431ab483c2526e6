package com.britenor.bluetoothplayer.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.tuyenmonkey.mkloader.MKLoader;

/**
 * Wires BindInputActivity's views by id. The findRequired calls throw when a view is missing or
 * has the wrong type.
 */
public class BindInputActivity_ViewBinding implements Unbinder {
  private BindInputActivity target;

  private View view2131231225;

  @UiThread
  public BindInputActivity_ViewBinding(BindInputActivity target) {
    // Uses the window's decor view, so setContentView must run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindInputActivity_ViewBinding(final BindInputActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    view2131231225 = view;
    // The debouncing listener ignores further clicks until the main loop runs again, so a double
    // tap binds once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MKLoader.class);
    target.etMac = Utils.findRequiredViewAsType(source, R.id.et_mac, "field 'etMac'", EditText.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickName, "field 'etNickName'", EditText.class);
    target.myTitle = Utils.findRequiredViewAsType(source, R.id.myTitle, "field 'myTitle'", MyTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindInputActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBind = null;
    target.loading = null;
    target.etMac = null;
    target.etNickName = null;
    target.myTitle = null;

    // Clearing the listener drops its reference to target.
    view2131231225.setOnClickListener(null);
    view2131231225 = null;
  }
}
