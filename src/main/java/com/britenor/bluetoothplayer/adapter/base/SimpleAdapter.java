/*
 * Narrows the generic base adapter to the plain BaseViewHolder type, so subclasses only supply the
 * item type and a row layout. It also keeps the Context the adapter was built with, for subclasses
 * that need it.
 */
package com.britenor.bluetoothplayer.adapter.base;

import android.content.Context;

import java.util.List;

/********************************************************************************************
 * 简化adapter
 ********************************************************************************************/

public abstract class SimpleAdapter<T> extends BaseAdapter<T, BaseViewHolder> {

    /**
     * Set in both constructors and never reassigned afterwards.
     */
    private Context context;  //上下文


    /**
     * Passes no list to the base class, so items are supplied later.
     */
    public SimpleAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.context = context;
    }

    public SimpleAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
        this.context = context;
    }

    /**
     * Returns the same Context given to the constructor.
     */
    public Context getContext() {
        return context;
    }
}
