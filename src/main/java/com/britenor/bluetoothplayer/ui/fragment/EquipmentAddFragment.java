/*
 * Inflates the add-device page, binds its two entry views with ButterKnife, and starts one of two
 * activities from the host activity when either view is clicked. The binding made in onCreateView
 * lasts only as long as the view and is released in onDestroyView.
 */
package com.britenor.bluetoothplayer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.ui.activity.BindInputActivity;
import com.britenor.bluetoothplayer.ui.activity.MyScanActivity;
import com.britenor.bluetoothplayer.ui.fragment.base.BaseFragment;

/**
 * 设备新增, as the last page of PlayerActivity: the same two entries as EquipmentAddActivity.
 */
public class EquipmentAddFragment extends BaseFragment {

    @BindView(R.id.ll_code)
    RelativeLayout llCode;
    @BindView(R.id.ll_put)
    TextView llPut;
    /**
     * Held from onCreateView to onDestroyView; unbind clears the bound view fields and click
     * listeners, so no views outlive the fragment's view.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_add, container, false);
        // Binding must follow inflation, because it looks up ll_code and ll_put in this view and
        // attaches onViewClicked to both.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * ll_code opens MyScanActivity and ll_put opens BindInputActivity.
     */
    @OnClick({R.id.ll_code, R.id.ll_put})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_code:
                intent.setClass(getActivity(), MyScanActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_put:
                intent.setClass(getActivity(), BindInputActivity.class);
                startActivity(intent);
                break;
        }
    }
}
