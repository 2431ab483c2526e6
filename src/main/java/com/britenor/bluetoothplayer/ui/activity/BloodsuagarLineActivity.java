/*
 * Hosts two blood sugar curve pages, a seven-day view and a one-month view, under a tab bar, and
 * keeps the tab bar and the pager on the same index. onCreate builds tab entities from mTitles and
 * attaches SecondFragment and ThirdFragment through MyPagerAdapter with a parallel titles list.
 * setListeners then links tab taps to pager moves, and page swipes back to the selected tab.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.MyPagerAdapter;
import com.britenor.bluetoothplayer.bean.TabEntity;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.ui.fragment.bloodsuagarline.SecondFragment;
import com.britenor.bluetoothplayer.ui.fragment.bloodsuagarline.ThirdFragment;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.britenor.bluetoothplayer.widgets.MyViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class BloodsuagarLineActivity extends BaseActivity {


    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;
    @BindView(R.id.viewPager)
    MyViewPager viewPager;
    /**
     * Tab labels. Their order must match fragmentList, because a tab's index is used directly as
     * the page index, so tab 0 shows SecondFragment and tab 1 shows ThirdFragment.
     */
    private final String[] mTitles = {
            "七天", "一个月"
    };

    /**
     * Page titles for MyPagerAdapter, filled with the same two labels as mTitles in the same
     * order; the two lists must stay in step if a page is added.
     */
    private final List<String> titles = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodsuagr_line);
        ButterKnife.bind(this);

        myTitle.setTitle("曲线");
        myTitle.setLeftImageVisible();

        // One TabEntity per label, in order, so tab positions line up with the fragments added
        // below.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        commonTabLayout.setTabData(mTabEntities);

        // Both lists are cleared before filling, so each onCreate starts from exactly two
        // fragments and two titles.
        fragmentList.clear();
        fragmentList.add(new SecondFragment());
        fragmentList.add(new ThirdFragment());
        titles.clear();
        titles.add("七天");
        titles.add("一个月");

        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        myPagerAdapter.setFragments(fragmentList, titles);
        viewPager.setAdapter(myPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments attached while switching, so
        // neither chart page is torn down on a tab change.
        viewPager.setOffscreenPageLimit(2);

        setListeners();

    }

    private void setListeners() {
        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                BloodsuagarLineActivity.this.finish();
            }

            @Override
            public void onRightImageListener() {

            }

            @Override
            public void onRightTextListener() {

            }
        });
        // A tab tap moves the pager to the same index. The page listener below moves the tab when
        // the user swipes, so the two stay in step in either direction.
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                commonTabLayout.setCurrentTab(position);
                if (position == 0) {
                    viewPager.setCurrentItem(0);
                } else if (position == 1) {
                    viewPager.setCurrentItem(1);
                } else if (position == 2) {
                    viewPager.setCurrentItem(2);
                } else if (position == 3) {
                    viewPager.setCurrentItem(3);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight on the page reached by swiping, the reverse of the tab
                // listener above.
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
