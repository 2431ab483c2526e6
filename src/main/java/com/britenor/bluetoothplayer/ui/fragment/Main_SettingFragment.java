/*
 * Settings screen fragment that binds its views with ButterKnife, opens a different activity for
 * each tapped row, and shows a version string pushed to it by broadcast. The receiver is
 * registered on the host activity when the view is created and removed when the fragment is
 * destroyed. View bindings are released earlier, in onDestroyView. Between those two points the
 * receiver may still fire, so it checks the bound text view before writing to it.
 */
package com.britenor.bluetoothplayer.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.ui.activity.AboutActivity;
import com.britenor.bluetoothplayer.ui.activity.BuyHistoryActivity;
import com.britenor.bluetoothplayer.ui.activity.ContactUsActivity;
import com.britenor.bluetoothplayer.ui.activity.ServiceChargeActivity;
import com.britenor.bluetoothplayer.ui.activity.SuggestionActivity;
import com.britenor.bluetoothplayer.ui.activity.SystemMessageActivity;
import com.britenor.bluetoothplayer.ui.activity.UserAgreementActivity;
import com.britenor.bluetoothplayer.ui.activity.UserInfoActivity;
import com.britenor.bluetoothplayer.ui.fragment.base.BaseFragment;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;

import me.yokeyword.fragmentation.SupportFragment;

public class Main_SettingFragment extends BaseFragment {


    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.tv_equipmentVersion)
    TextView tvEquipmentVersion;
    Unbinder unbinder;
    /**
     * One Intent is shared by all click handlers. Each handler only replaces its target class with
     * setClass, and nothing here adds extras or flags, so the reused instance launches just the
     * chosen activity.
     */
    Intent intent = new Intent();

    /**
     * Attaches an empty argument bundle before returning, so getArguments() on the new fragment
     * yields a bundle rather than null.
     */
    public static SupportFragment newInstance(){
        Bundle args = new Bundle();
        Main_SettingFragment fragment = new Main_SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_setting,container,false);
        // Binding must come before the title call because myTitle is injected by this step. The
        // returned Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this,view);
        myTitle.setTitle("我");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RECEIVER_CHANGEUI_VERSION");
        // Registered on the activity rather than the fragment, so onDestroy must unregister
        // through that same activity. The action string must match the one tested in the receiver.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the injected view fields, which is why the receiver tests
        // tvEquipmentVersion for null.
        unbinder.unbind();
    }
    @OnClick({R.id.ll_userAgreement, R.id.ll_systemMessage, R.id.ll_buyHistory, R.id.ll_group,
              R.id.ll_recharge,R.id.ll_contactUs,R.id.ll_user,R.id.ll_suggestion,R.id.ll_about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_recharge:
                intent.setClass(getActivity(), ServiceChargeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_buyHistory:
                intent.setClass(getActivity(), BuyHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_suggestion:
                intent.setClass(getActivity(), SuggestionActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about:
                intent.setClass(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_contactUs:
                intent.setClass(getActivity(), ContactUsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user:
                intent.setClass(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_userAgreement:
                intent.setClass(getActivity(), UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_group:
                ToastUtils.show("正在开发中");
                break;
            case R.id.ll_systemMessage:
                intent.setClass(getActivity(), SystemMessageActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreateView. getActivity() must still return the host
        // here, since it was the context used to register.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Rechecks the action even though the filter admits only this one, and skips the
            // update once the view has been unbound. A missing "version" extra gives null, which
            // setText shows as empty text.
            if ("ACTION_RECEIVER_CHANGEUI_VERSION".equals(action) && tvEquipmentVersion != null) {
                String version = intent.getStringExtra("version");
                tvEquipmentVersion.setText(version);

            }
        }
    };

}
