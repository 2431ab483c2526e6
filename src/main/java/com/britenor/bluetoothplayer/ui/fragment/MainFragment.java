package com.britenor.bluetoothplayer.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.event.ChangeFragmentToHomeFragmentEvent;
import com.britenor.bluetoothplayer.ui.fragment.base.BaseFragment;
import com.britenor.bluetoothplayer.widgets.MyRadioButton;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The four tabs of the main screen: 首页, 播放器, 血糖, 我. All four are added with the first tab
 * shown (hidden tabs already get the device's broadcasts, e.g. the version for 我) and afterwards
 * only shown or hidden, so each keeps its state and is told onSupportVisible / onSupportInvisible
 * on every switch.
 */
public class MainFragment extends BaseFragment {

    @BindView(R.id.fl_tab_container)
    FrameLayout flTabContainer;
    @BindView(R.id.rb_home)
    MyRadioButton rbHome;
    @BindView(R.id.rb_player)
    MyRadioButton rbPlayer;
    @BindView(R.id.rb_data)
    MyRadioButton rbData;
    @BindView(R.id.rb_setting)
    MyRadioButton rbSetting;
    @BindView(R.id.rg_bottom)
    RadioGroup rgBottom;
    Unbinder unbinder;

    /** Index order matches the buttons of rg_bottom and the index of ChangeFragmentToHomeFragmentEvent. */
    private final SupportFragment[] fragments = new SupportFragment[4];
    private final String[] tags = {"Main_HomeFragment", "Main_PlayerFragment", "Main_DataFragment", "Main_SettingFragment"};
    /** Set when a tab's add is committed, before the transaction has run. */
    private final boolean[] added = new boolean[4];

    public static MainFragment newInstance() {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        FragmentManager fm = getChildFragmentManager();
        int start = 0;
        for (int i = 0; i < 4; i++) {
            // Tabs restored by the fragment manager are reused; the others are made here.
            Fragment restored = fm.findFragmentByTag(tags[i]);
            if (restored != null) {
                fragments[i] = (SupportFragment) restored;
                added[i] = true;
                if (!restored.isHidden()) {
                    start = i;
                }
            }
        }
        if (fragments[0] == null) {
            fragments[0] = Main_HomeFragment.newInstance();
        }
        if (fragments[1] == null) {
            fragments[1] = Main_PlayerFragment.newInstance();
        }
        if (fragments[2] == null) {
            fragments[2] = Main_DataFragment.newInstance();
        }
        if (fragments[3] == null) {
            fragments[3] = Main_SettingFragment.newInstance();
        }
        rgBottom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        // Nothing is checked in the layout, so this always reaches the listener.
        ((RadioButton) rgBottom.getChildAt(start)).setChecked(true);
        return view;
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < 4; i++) {
            if (!added[i]) {
                transaction.add(R.id.fl_tab_container, fragments[i], tags[i]);
                added[i] = true;
            }
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /** PaySuccessActivity sends the user back to a tab (0 = 首页). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeFragmentToHomeFragmentEvent event) {
        ((RadioButton) rgBottom.getChildAt(event.index)).setChecked(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
