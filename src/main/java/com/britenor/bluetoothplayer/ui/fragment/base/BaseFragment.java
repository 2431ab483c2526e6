/*
 * Base for the app's fragments: onCreate stores the concrete subclass's simple name and the host
 * activity's MyApplication, so both fields stay null until super.onCreate has run.
 */
package com.britenor.bluetoothplayer.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.britenor.bluetoothplayer.app.MyApplication;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {
    public String simpleName;
    public MyApplication myApplication;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        simpleName = getClass().getSimpleName();
        myApplication = (MyApplication) getActivity().getApplication();
    }
}
