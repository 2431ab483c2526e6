package com.britenor.bluetoothplayer.ui.fragment.bloodsuagarline.newline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.widgets.ChartView;
import com.tuyenmonkey.mkloader.MKLoader;

/**
 * Binds the loader and the six chart views of MonthsFragment. One instance serves one inflated
 * view and is released once through unbind.
 */
public class MonthsFragment_ViewBinding implements Unbinder {
    private MonthsFragment target;

    @UiThread
    public MonthsFragment_ViewBinding(MonthsFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has another type.
        // The quoted field name appears in that error.
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MKLoader.class);
        target.chartview1 = Utils.findRequiredViewAsType(source, R.id.chartview1, "field 'chartview1'", ChartView.class);
        target.chartview2 = Utils.findRequiredViewAsType(source, R.id.chartview2, "field 'chartview2'", ChartView.class);
        target.chartview3 = Utils.findRequiredViewAsType(source, R.id.chartview3, "field 'chartview3'", ChartView.class);
        target.chartview4 = Utils.findRequiredViewAsType(source, R.id.chartview4, "field 'chartview4'", ChartView.class);
        target.chartview5 = Utils.findRequiredViewAsType(source, R.id.chartview5, "field 'chartview5'", ChartView.class);
        target.chartview6 = Utils.findRequiredViewAsType(source, R.id.chartview6, "field 'chartview6'", ChartView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonthsFragment target = this.target;
        // A second unbind throws rather than passing silently, so each binding must be released
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loading = null;
        target.chartview1 = null;
        target.chartview2 = null;
        target.chartview3 = null;
        target.chartview4 = null;
        target.chartview5 = null;
        target.chartview6 = null;
    }
}
