/*
 * Player screen that shows one tab for each entry in MyApplication.bindEquipmentList, titled with
 * its nickname, followed by one final add-player tab. Each equipment tab holds a PlayerFragment
 * built with its list index, and the last tab holds EquipmentAddFragment. An optional "position"
 * intent extra chooses the starting tab. A PlayerTabTitleChangeEvent renames a tab by position.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.MyPagerAdapter;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.event.PlayerTabTitleChangeEvent;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.ui.fragment.EquipmentAddFragment;
import com.britenor.bluetoothplayer.ui.fragment.PlayerFragment;
import com.britenor.bluetoothplayer.widgets.MyToolBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//播放器页面
public class PlayerActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.myToolbar)
    MyToolBar myToolbar;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    MyPagerAdapter myPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);

        // Both branches end with the add tab, so titles always has one more entry than the list;
        // two devices give [nick0, nick1, 新增播放器].
        if (MyApplication.bindEquipmentList.size() > 0) {
            for(int i=0;i<MyApplication.bindEquipmentList.size();i++){
                titles.add(MyApplication.bindEquipmentList.get(i).getNickname());
            }

            titles.add("新增播放器");
        } else {
            titles.add("新增播放器");
        }

        for (int i = 0; i < titles.size(); i++) {
            // The last index always gets EquipmentAddFragment; every other index i gets
            // PlayerFragment(i), with i matching its bindEquipmentList position.
            if (i == titles.size() - 1) {
                fragments.add(new EquipmentAddFragment());
            } else {
                fragments.add(new PlayerFragment(i));
            }
        }

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        myPagerAdapter.setFragments(fragments, titles);
        viewPager.setAdapter(myPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Five or more devices give six or more tabs, and the tabs then scroll; four devices give
        // five fixed tabs.
        if (titles.size() > 5) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        setListeners();

        // -1 is the default when no extra is passed, and the first tab stays selected; both the
        // pager and the tab are set to the same index.
        int position = getIntent().getIntExtra("position",-1);
        if(position!=-1){
            viewPager.setCurrentItem(position);
            tabLayout.getTabAt(position).select();
        }
    }

    private void setListeners() {
        myToolbar.setOnMyToolBarBtnListenter(new MyToolBar.MyToolBarBtnListenter() {
            @Override
            public void ImageLeftBtnclick() {
                finish();
            }

            @Override
            public void ImageRightBtnclick() {

            }

            @Override
            public void searchBtnclick(String content) {

            }

            @Override
            public void rightTextBtnclick() {

            }
        });
    }

    /**
     * event.position uses the tab order built in onCreate; because it runs on the main thread, the
     * tab text can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerTabTitleChangeEvent event){
        tabLayout.getTabAt(event.position).setText(event.title);
    }

}
