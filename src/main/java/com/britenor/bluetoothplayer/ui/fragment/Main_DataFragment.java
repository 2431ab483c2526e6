/*
 * Shows a device's blood-sugar readings as a seven-column grid, one row per day with the newest
 * first, and counts of high, low and normal readings above it. getData picks a date range from the
 * mode held in MyApplication.type, asks BloodsugarModel for the records of the device stored under
 * currentEquipmentMac, and hands the answer to getSevenDaysData or getMonthData. Those two rebuild
 * adapterList, timesList, blood_list's rows and the counters. In the all mode, scrolling to the
 * end calls loadMore, and getMonthDataAndAdd appends its month as older rows. Tapping a cell opens
 * an add or change screen, and the EventBus events sent back patch that one cell and the counters
 * without a reload.
 */
package com.britenor.bluetoothplayer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.BloodGridAdapter;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.BloodAddBean;
import com.britenor.bluetoothplayer.bean.BloodBean;
import com.britenor.bluetoothplayer.bean.BloodChangeBean;
import com.britenor.bluetoothplayer.bean.GriadAdapterBean;
import com.britenor.bluetoothplayer.callBack.BloodCallBack;
import com.britenor.bluetoothplayer.event.BloodAddSuccessEvent;
import com.britenor.bluetoothplayer.event.BloodChangeSuccessEvent;
import com.britenor.bluetoothplayer.event.RefreshBloodEvent;
import com.britenor.bluetoothplayer.model.BloodsugarModel;
import com.britenor.bluetoothplayer.ui.activity.BloodsuagarLineActivity;
import com.britenor.bluetoothplayer.ui.activity.BloodsugarAddActivity_New;
import com.britenor.bluetoothplayer.ui.activity.BloodsugarAddCommitActivity;
import com.britenor.bluetoothplayer.ui.activity.BloodsugarChangeActivity;
import com.britenor.bluetoothplayer.ui.fragment.base.BaseFragment;
import com.britenor.bluetoothplayer.util.LogUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.ThreadPoolManager;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.britenor.bluetoothplayer.widgets.divider.bloodgriddivider.DividerGridItemDecoration;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragmentation library's visibility callbacks drive isVisiable. All list, counter and view
 * state below is changed on the main thread, except startTime, endTime and yearDaysList, which
 * getDataYear writes from a pool thread.
 */
public class Main_DataFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_high_count)
    TextView tvHighCount;
    @BindView(R.id.tv_low_count)
    TextView tvLowCount;
    @BindView(R.id.tv_normal_count)
    TextView tvNormalCount;
    @BindView(R.id.rb_sevendays)
    RadioButton rbSevendays;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    /**
     * Created with the adapterList object itself, so every rebuild clears and refills adapterList
     * in place and then notifies, rather than setting a new adapter.
     */
    BloodGridAdapter bloodGridAdapter;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.loading)
    MKLoader loading;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    /**
     * Set by onSupportVisible and onSupportInvisible. Network callbacks show toasts only while it
     * is true, so results that arrive while another page is shown stay silent.
     */
    private boolean isVisiable;

    /**
     * Grid width. Column 0 of each row holds the date and columns 1 to 6 hold the six reading
     * slots, so a row spans spanCount adapter positions but uses only spanCount - 1 content cells;
     * onItemClick and the fill loops rely on this split.
     */
    int spanCount = 7;

    /**
     * Holds one GriadAdapterBean after each rebuild. Its date list has one entry per row, newest
     * first, and its content list holds the cells, where slot s of row r sits at index (spanCount
     * - 1) * r + s.
     */
    private List<GriadAdapterBean> adapterList = new ArrayList<>();
    /**
     * Zero-padded yyyy-MM-dd. timesList entries are produced with it, so records are matched to
     * rows by comparing the date part of getMtime() with these strings.
     */
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Today's date, read once in onCreateView, with month 1-based. getData's month and all
     * branches compare against these fields directly.
     */
    private Integer year;
    private Integer month;
    private Integer day;
    /**
     * Today as zero-padded yyyy-MM-dd. Every range that getData requests ends on this day at
     * T23:59.
     */
    private String currentTime;
    int currentMonth_days;
    Unbinder unbinder;
    private BloodsugarModel bloodsugarModel;
    /**
     * Records behind the grid now shown. getData replaces its contents, and getMonthDataAndAdd
     * appends each older month to it.
     */
    private List<BloodBean.DataBean> blood_list = new ArrayList<>();
    /**
     * Row dates, newest first, where the list index is the grid row. onItemClick reads it by
     * position / spanCount, and the fill loops use indexOf to find a record's row.
     */
    private List<String> timesList = new ArrayList<>();
    /**
     * Running totals shown in the three TextViews. Rebuilds reset them, load-more adds to them,
     * and the add and change events shift them by one.
     */
    private int hightCount;
    private int lowCount;
    private int normalCount;
    /**
     * Passed through to bloodData_New2. Each branch of getData, and loadMore, sets it to notall
     * before the request.
     */
    private String isAll;
    /**
     * Range of the last request, with month and day possibly unpadded. getMonthData and
     * getMonthDataAndAdd build their rows from these fields, and loadMore steps back from
     * startTime, so they must describe the data just requested.
     */
    private String startTime;
    private String endTime;
    /**
     * Lets only one loadMore request run at a time. It is set before loadMore and cleared by the
     * HANDLER_LOAD_MORE message, the load-more failure callback, or getMonthData.
     */
    private boolean isLoadMore;
    /**
     * The handler is bound to the looper of the thread that creates the fragment.
     * getMonthDataAndAdd builds its rows here and then sends the message that updates the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_LOAD_MORE:
                    tvHighCount.setText(hightCount + "\u6b21");
                    tvLowCount.setText(lowCount + "\u6b21");
                    tvNormalCount.setText(normalCount + "\u6b21");
                    swipeRefreshLayout.setRefreshing(false);
                    bloodGridAdapter.notifyDataSetChanged();
                    // The flag is cleared only after the views are updated, so the next scroll to
                    // the end can start another load.
                    isLoadMore = false;
                    break;
            }
        }
    };

    //加载上月的数据

    private static final int HANDLER_LOAD_MORE = 0x1;
    private String lastTime = "";
    private String loadMore_year;
    /**
     * Records of the month fetched by the latest loadMore. They are kept apart from blood_list so
     * the fill and count loops in getMonthDataAndAdd see only the new rows.
     */
    private List<BloodBean.DataBean> blood_loadMoer_list = new ArrayList<>();
    /**
     * Dates of the newly loaded rows, newest first, without the day that is already shown as the
     * oldest row.
     */
    private List<String> times_loadList = new ArrayList<>();
    /**
     * Filled by getDataYear on a pool thread.
     */
    private List<String> yearDaysList = new ArrayList<>();


    int lastMonth_days;
    /**
     * True only after the all button is chosen. The scroll listener starts loadMore only while it
     * is set.
     */
    private boolean canLoadMore;


    /**
     * Binds the views, sets up the grid and listeners, then resets the shared mode to sevenDays
     * and loads the week ending today. Because the mode lives in the static MyApplication.type, it
     * is reset each time this view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_data, container, false);
        // The Unbinder is kept so that onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, view);
        myTitle.setTitle("\u8840\u7cd6\u503c");
        bloodsugarModel = new BloodsugarModel();
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        bloodGridAdapter = new BloodGridAdapter(getActivity(), adapterList);
        // One adapter item per span and seven spans per row, so adapter position n sits in row n /
        // spanCount and column n % spanCount.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        final DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(getActivity(), R.drawable.shape_blood_grid_divider);
        recyclerView.addItemDecoration(dividerGridItemDecoration);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(bloodGridAdapter);
        setListeners();

        // getData and its response callbacks branch on this static string, so it must be set
        // before getData runs.
        MyApplication.type = "sevenDays";
        final Calendar rightNow = Calendar.getInstance();
        year = rightNow.get(Calendar.YEAR);
        month = rightNow.get(Calendar.MONTH) + 1;
        day = rightNow.get(Calendar.DAY_OF_MONTH);

        // Pads month and day to two digits so currentTime has the yyyy-MM-dd shape that format
        // produces; month 3 and day 5 give the year followed by -03-05.
        if (month < 10) {
            if (day < 10) {
                currentTime = year + "-0" + month + "-0" + day;
            } else {
                currentTime = year + "-0" + month + "-" + day;
            }
        } else {
            if (day < 10) {
                currentTime = year + "-" + month + "-0" + day;
            } else {
                currentTime = year + "-" + month + "-" + day;
            }
        }
        // First load. getSevenDaysData fills the grid when the response arrives.
        getData();
        return view;
    }

    @Override
    @Subscribe
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, while unregistering happens only in
        // onDestroy, and EventBus throws when the same subscriber registers twice; the check
        // prevents that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView; a new view gets a new Unbinder.
        unbinder.unbind();
    }

    @Override
    @Subscribe
    public void onDestroy() {
        // Unregistering here rather than in onStop keeps the add, change and refresh events
        // arriving while the page is stopped, so the grid is current when the user returns.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Factory for this page. The argument bundle it attaches is empty.
     */
    public static SupportFragment newInstance() {
        Bundle args = new Bundle();
        Main_DataFragment fragment = new Main_DataFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setListeners() {
        // Swipe-to-refresh is enabled only while the app bar is fully expanded at offset 0. Once
        // the bar starts collapsing, a downward drag scrolls the layout instead of refreshing.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });
        // A pull reloads the whole range for the current mode; getMonthData clears adapterList, so
        // rows added by load-more are dropped.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // Switching modes is refused with a toast until a first grid exists, because getData's
        // callbacks and the checks below read adapterList.get(0).
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (adapterList.size() == 0 || adapterList.get(0) == null || adapterList.get(0).getDateListBeanList() == null || adapterList.get(0).getDateListBeanList().size() <= 0) {
                    ToastUtils.show("\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    return;
                }
                // canLoadMore changes together with the mode, so paging by scroll is active only
                // in the all mode.
                switch (i) {
                    case R.id.rb_sevendays:
                        MyApplication.type = "sevenDays";
                        //不可加载
                        canLoadMore = false;
                        getData();
                        break;
                    case R.id.rb_month:
                        MyApplication.type = "month";
                        //不可加载
                        canLoadMore = false;
                        // The month and all modes also need at least seven date rows, the size of
                        // the seven-day grid, before a new request is made.
                        if (adapterList != null && adapterList.get(0) != null
                                && adapterList.get(0).getDateListBeanList().size() >= 7) {
                            getData();
                        } else {
                            ToastUtils.show("\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                        break;
                    case R.id.rb_all:
                        MyApplication.type = "all";
                        //可加载
                        canLoadMore = true;
                        if (adapterList != null && adapterList.get(0) != null
                                && adapterList.get(0).getDateListBeanList().size() >= 7) {
                            getData();
                        } else {
                            ToastUtils.show("\u8bf7\u7a0d\u540e\u518d\u8bd5");
                        }
                        break;
                }
            }
        });
        // Starts a load-more when scrolling stops with the last adapter item visible.
        // lastVisibleItem is updated on every scroll step, so it holds the value from the final
        // frame.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 判断滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == bloodGridAdapter.getItemCount()) {
                    // Both flags must pass. canLoadMore limits paging to the all mode, and
                    // isLoadMore drops repeats while a request runs. The loader shown here is
                    // hidden by loadMore's callbacks.
                    if (canLoadMore) {//可加载
                        if (!isLoadMore) {
                            isLoadMore = true;
                            loading.setVisibility(View.VISIBLE);
                            loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because onCreateView installs a GridLayoutManager on this
                // RecyclerView.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // 时刻记住当前显示的最后的一个item的位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
        // Opens the add screen for an empty cell and the change screen for a filled one. Both
        // receive the content and adapter positions, so the result event can patch that cell
        // directly.
        bloodGridAdapter.setOnItemClickListeners(new BloodGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Turns an adapter position into a content index by removing one date column for
                // each full row and the date column of this row. Position 9 is row 1, column 2, so
                // p = 9 - 1 - 1 = 7 = 6 * 1 + 1, which is slot 1 of row 1.
                int p = position - position / spanCount - 1;
                // An empty content string marks a cell with no reading. The rebuilds create every
                // unused cell with empty strings.
                if ((adapterList.get(0).getContentListBeanList().get(p)).getContent().equals("")) {
                    Intent intent = new Intent(getActivity(), BloodsugarAddCommitActivity.class);
                    int type = 0;
                    // Column c from 1 to 6 maps to slot type c - 1. Column 0 leaves type at 0.
                    if (position % spanCount == 1) {
                        type = 0;
                    } else if (position % spanCount == 2) {
                        type = 1;
                    } else if (position % spanCount == 3) {
                        type = 2;
                    } else if (position % spanCount == 4) {
                        type = 3;
                    } else if (position % spanCount == 5) {
                        type = 4;
                    } else if (position % spanCount == 6) {
                        type = 5;
                    }
                    intent.putExtra("type", "" + type);
                    // The row's date from timesList. The add screen gets it as time, while the
                    // change screen below gets it as timestr and the reading's own timestamp as
                    // time.
                    intent.putExtra("time", timesList.get(position / spanCount));
                    intent.putExtra("timesList_position", position / spanCount);
                    // These positions come back in BloodAddSuccessEvent and
                    // BloodChangeSuccessEvent, where they index the content list and the adapter.
                    // They must still describe the tapped cell when the event arrives.
                    intent.putExtra("adapterList_contentBean_position", p);
                    intent.putExtra("adapter_position", position);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(getActivity(), BloodsugarChangeActivity.class);
                    int type = 0;
                    if (position % spanCount == 1) {
                        type = 0;
                    } else if (position % spanCount == 2) {
                        type = 1;
                    } else if (position % spanCount == 3) {
                        type = 2;
                    } else if (position % spanCount == 4) {
                        type = 3;
                    } else if (position % spanCount == 5) {
                        type = 4;
                    } else if (position % spanCount == 6) {
                        type = 5;
                    }
                    intent.putExtra("type", "" + type);
                    intent.putExtra("timestr", timesList.get(position / spanCount));
                    // The change screen receives the stored value, id, timestamp and reason of the
                    // reading in this cell.
                    intent.putExtra("bloodValue", (adapterList.get(0).getContentListBeanList().get(p)).getContent());
                    String id = (adapterList.get(0).getContentListBeanList().get(p)).getId();
                    intent.putExtra("id", id);
                    String time = (adapterList.get(0).getContentListBeanList().get(p)).getTime();
                    intent.putExtra("time", time);
                    String reason = (adapterList.get(0).getContentListBeanList().get(p)).getReason();
                    intent.putExtra("reason", reason);
                    intent.putExtra("timesList_position", position / spanCount);
                    intent.putExtra("adapterList_contentBean_position", p);
                    intent.putExtra("adapter_position", position);
                    startActivity(intent);
                }
            }
        });


    }


    //加载上个月数据
    private void loadMore() {
        // Steps one month back from the oldest shown day. The new range ends on that day,
        // startTime's date at T23:59, and starts on the same day of the month before. Both bounds
        // go into startTime and endTime before the request, because getMonthDataAndAdd builds its
        // rows from them.
        String datePart = startTime.split("T")[0];
        Date currentDate = null;
        try {
            currentDate = format.parse(datePart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar.get(Calendar.YEAR);
        // Day number of the oldest shown date. The calendar is then moved to the 1st, so
        // subtracting a month cannot roll forward past a shorter month.
        int month_current = calendar.get(Calendar.MONTH) + 1;
        int day_current = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //上个月的第一天
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        //上个月的最后一天
        int lastMonth_maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int year_last = calendar.get(Calendar.YEAR);
        int month_last = calendar.get(Calendar.MONTH) + 1;
        String et = datePart + "T23:59";
        endTime = datePart + "T23:59";
        String st;
        // Starts on the same day of the previous month when that month is longer than the day
        // number. With the 15th the range starts on the 15th of the month before; with the 31st
        // after a 30-day month, 30 > 31 fails and the range starts on the 1st of the oldest day's
        // month. Equal values also take the else branch.
        if (lastMonth_maxDay > day_current) {
            st = year_last + "-" + month_last + "-" + day_current + "T00:01";
            startTime = year_last + "-" + month_last + "-" + day_current + "T00:01";
        } else {
            st = year_last + "-" + month_current + "-01T00:01";
            startTime = year_last + "-" + month_current + "-01T00:01";
        }
        isAll = "notall";
        // Uses the device saved under currentEquipmentMac in SharedPreferences, with an empty
        // default when none is saved.
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        bloodsugarModel.bloodData_New2(simpleName, currentEquipmentMac, st, et, isAll,
                new BloodCallBack() {
                    @Override
                    public void resultBloodSuccess(BloodBean bloodBean) {
                        // Empty or missing data still goes through getMonthDataAndAdd, so the
                        // empty days are added as rows and the HANDLER_LOAD_MORE message clears
                        // isLoadMore.
                        if (bloodBean != null && bloodBean.getData().size() > 0) {
                            getMonthDataAndAdd(bloodBean.getData());
                        } else {
                            getMonthDataAndAdd(new ArrayList<BloodBean.DataBean>());
                        }
                        loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void resultBloodFail(String result) {
                        loading.setVisibility(View.GONE);
                        // No handler message is sent on this path, so the flag is cleared here.
                        // startTime and endTime keep the range that was just requested.
                        isLoadMore = false;
                        if (isVisiable) {
                            ToastUtils.show(result);

                        }
                    }
                });
    }

    /**
     * Sets startTime and endTime for the current mode, requests that range and rebuilds the grid
     * from the answer. Every branch ends the range today; only the start differs.
     */
    private void getData() {
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        if (MyApplication.type.equals("sevenDays")) {
            //当前为7天类别,按照天来获取数据
            //起始时间定位7天前;
            try {
                Date chooseDate = format.parse(currentTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(chooseDate);
                // Minus 6 with today included gives seven days. add rolls back across month and
                // year ends, so on the 3rd the start falls in the previous month.
                calendar.add(Calendar.DAY_OF_MONTH, -6);
                int year_lastMonth = calendar.get(Calendar.YEAR);
                int month_lastMonth = calendar.get(Calendar.MONTH) + 1;
                int day_lastMonth = calendar.get(Calendar.DAY_OF_MONTH);
                // Month and day are written without padding here, unlike currentTime.
                startTime = year_lastMonth + "-" + month_lastMonth + "-" + day_lastMonth + "T00:01";
                endTime = currentTime + "T23:59";
                isAll = "notall";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (MyApplication.type.equals("month")) {
            //当前类别为月,按照月份获取数据
            endTime = currentTime + "T23:59";
            try {
                // The calendar is put on the 1st before stepping back, so the subtraction cannot
                // roll forward on long months. lastMonth_maxDay is then the length of the previous
                // month.
                Date chooseDate = format.parse(currentTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(chooseDate);
                Integer chooseDay = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                //上个月的第一天
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                //上个月的最后一天
                int lastMonth_maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int year_lastMonth = calendar.get(Calendar.YEAR);
                int month_lastMonth = calendar.get(Calendar.MONTH) + 1;
                // If the previous month is shorter than today's day number, it has no matching
                // day, so the range starts on the 1st of the current month. Otherwise it starts on
                // today's day number in the previous month. On the 31st after a 30-day month, 30 <
                // 31 picks the 1st; on the 15th the range starts on the 15th of the month before.
                if (lastMonth_maxDay < day) {
                    startTime = year_lastMonth + "-" + month + "-01T00:01";
                } else {
                    startTime = year_lastMonth + "-" + month_lastMonth + "-" + chooseDay + "T00:01";
                }
                isAll = "notall";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (MyApplication.type.equals("all")) {
            //当前类别是全部,按照月份获取数据
            if (adapterList.size() > 7) {
                return;
            }
            // Apart from the guard above, the all mode requests the same first range as the month
            // mode; older months come from loadMore.
            endTime =  currentTime  + "T23:59";
            try {
                Date chooseDate = format.parse(currentTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(chooseDate);
                Integer chooseDay = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                //上个月的第一天
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                //上个月的最后一天
                int lastMonth_maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int year_lastMonth = calendar.get(Calendar.YEAR);
                int month_lastMonth = calendar.get(Calendar.MONTH) + 1;
                if (lastMonth_maxDay < day) {
                    startTime = year_lastMonth + "-" + month + "-01T00:01";
                } else {
                    startTime = year_lastMonth + "-" + month_lastMonth + "-" + chooseDay + "T00:01";
                }
                isAll = "notall";
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // startTime and endTime stay in the fields because getMonthData builds its rows from them
        // and loadMore steps back from startTime.
        bloodsugarModel.bloodData_New2(simpleName, currentEquipmentMac, startTime, endTime, isAll,
                new BloodCallBack() {
                    @Override
                    public void resultBloodSuccess(BloodBean bloodBean) {
                        // Non-empty data replaces blood_list and rebuilds according to the mode;
                        // month and all share getMonthData.
                        if (bloodBean != null && bloodBean.getData().size() > 0) {
                            blood_list.clear();
                            blood_list.addAll(bloodBean.getData());
                            if (blood_list.size() == 0) {
                                if (isVisiable) {
                                    ToastUtils.show("\u6682\u65e0\u6570\u636e");
                                }
                            } else {
                                if (MyApplication.type.equals("sevenDays")) {//7天
                                    getSevenDaysData();
                                } else if (MyApplication.type.equals("month")) {//30天
                                    getMonthData();
                                } else if (MyApplication.type.equals("all")) {//全部
                                    getMonthData();
                                }
                            }
                        } else if (bloodBean != null && bloodBean.getData().size() == 0) {
                            // An empty answer still rebuilds, which gives a grid of empty cells
                            // for the whole range and zero counts.
                            if (MyApplication.type.equals("sevenDays")) {//7天
                                blood_list.clear();
                                getSevenDaysData();
                            } else if (MyApplication.type.equals("month")) {//30天
                                blood_list.clear();
                                getMonthData();
                            } else if (MyApplication.type.equals("all")) {//全部
                                blood_list.clear();
                                getMonthData();
                            }
                        } else {
                            // A null bean leaves the grid as it was and only stops the refresh
                            // spinner.
                            swipeRefreshLayout.setRefreshing(false);
                            if (isVisiable) {
                                ToastUtils.show("\u83b7\u53d6\u5931\u8d25");
                            }
                        }
                    }

                    @Override
                    public void resultBloodFail(String result) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (isVisiable) {
                            ToastUtils.show(result);
                        }
                        // On failure the sevenDays and month modes rebuild from a cleared
                        // blood_list, so the dates still show with empty cells.
                        if (MyApplication.type.equals("sevenDays")) {//7天
                            blood_list.clear();
                            getSevenDaysData();
                        } else if (MyApplication.type.equals("month")) {//30天
                            blood_list.clear();
                            getMonthData();
                        } else if (MyApplication.type.equals("all")) {//全部
                            // In the all mode the empty rebuild happens only while the grid has
                            // exactly seven date rows; otherwise the rows already shown are kept.
                            if (adapterList.get(0).getDateListBeanList().size() == 7) {
                                blood_list.clear();
                                getMonthData();
                            } else {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

    /**
     * Rebuilds the single grid bean for the seven days ending today from blood_list, newest day
     * first, and recounts high, low and normal over every record in blood_list.
     */
    private void getSevenDaysData() {
        hightCount = 0;
        lowCount = 0;
        normalCount = 0;
        adapterList.clear();
        GriadAdapterBean griadAdapterBean = new GriadAdapterBean();
        List<GriadAdapterBean.ContentListBean> contentListBeanList = new ArrayList<>();
        griadAdapterBean.setDateListBeanList(new ArrayList<GriadAdapterBean.DateListBean>());
        Date currentDate = null;
        try {
            currentDate = format.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        timesList.clear();
        for (int i = 0; i < 7; i++) {
            GriadAdapterBean.DateListBean dateListBean = new GriadAdapterBean.DateListBean();
            // Subtracting i from the day field relies on the lenient Calendar to roll back across
            // month and year ends. calendar is reset to today at the end of each pass, so each i
            // counts from today rather than from the previous step.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - i);
            int year_current = calendar.get(Calendar.YEAR);
            int month_current = calendar.get(Calendar.MONTH) + 1;
            int day_current = calendar.get(Calendar.DAY_OF_MONTH);
            dateListBean.setDay(day_current + "");
            dateListBean.setYear(year_current + "");
            dateListBean.setMonth(month_current + "");
            griadAdapterBean.getDateListBeanList().add(dateListBean);
            //yyyy-MM-dd格式
            String time;
            if (month_current < 10) {
                if (day_current < 10) {
                    time = year_current + "-0" + month_current + "-0" + day_current;
                } else {
                    time = year_current + "-0" + month_current + "-" + day_current;
                }
            } else {
                if (day_current < 10) {
                    time = year_current + "-" + month_current + "-0" + day_current;
                } else {
                    time = year_current + "-" + month_current + "-" + day_current;
                }
            }
            // The contains check keeps timesList free of duplicates, so indexOf below finds each
            // date's single row.
            if (!timesList.contains(time)) {
                timesList.add(time);
            }
            calendar.setTime(currentDate);
        }
        // All 49 cells start empty; onItemClick treats empty content as a cell with no reading.
        for (int k = 0; k < spanCount * 7; k++) {
            GriadAdapterBean.ContentListBean contentListBean = new GriadAdapterBean.ContentListBean();
            contentListBean.setContent("");
            contentListBean.setId("");
            contentListBean.setTime("");
            contentListBeanList.add(contentListBean);
        }
        griadAdapterBean.setContentListBeanList(contentListBeanList);

        //循环添加数据，*(spanCount-1)
        for (int j = 0; j < spanCount; j++) {
            // Walks the same seven days again to match records to their rows.
            calendar.setTime(currentDate);
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - j);
            int month_current = calendar.get(Calendar.MONTH) + 1;
            int day_current = calendar.get(Calendar.DAY_OF_MONTH);
            int year_current = calendar.get(Calendar.YEAR);
            //yyyy-MM-dd格式
            String time;
            if (month_current < 10) {
                if (day_current < 10) {
                    time = year_current + "-0" + month_current + "-0" + day_current;
                } else {
                    time = year_current + "-0" + month_current + "-" + day_current;
                }
            } else {
                if (day_current < 10) {
                    time = year_current + "-" + month_current + "-0" + day_current;
                } else {
                    time = year_current + "-" + month_current + "-" + day_current;
                }
            }
            // A record matches a row by the date part of getMtime(), which must be zero-padded
            // yyyy-MM-dd like the timesList entries.
            for (int m = 0; m < blood_list.size(); m++) {
                String mtimeDate = blood_list.get(m).getMtime().split("T")[0];
                if (mtimeDate.equals(time)) {
                    //获取这个时间所在的位置索引
                    int position = timesList.indexOf(mtimeDate);
                    if (position >= 0) {
                        String reason;
                        reason = blood_list.get(m).getReason();
                        if (blood_list.get(m).getMtimeslot() == 0) {
                            // Slot s of row r goes to index (spanCount - 1) * r + s, six cells per
                            // row. Row 2, slot 3 is index 15, which onItemClick reaches from
                            // adapter position 18 (18 - 2 - 1 = 15). A later record for the same
                            // row and slot replaces an earlier one, and slot numbers outside 0 to
                            // 5 are not placed.
                            contentListBeanList.set(position * (spanCount - 1), new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));

                        } else if (blood_list.get(m).getMtimeslot() == 1) {
                            contentListBeanList.set((spanCount - 1) * position + 1, new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        } else if (blood_list.get(m).getMtimeslot() == 2) {
                            contentListBeanList.set((spanCount - 1) * position + 2, new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        } else if (blood_list.get(m).getMtimeslot() == 3) {
                            contentListBeanList.set((spanCount - 1) * position + 3, new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        } else if (blood_list.get(m).getMtimeslot() == 4) {
                            contentListBeanList.set((spanCount - 1) * position + 4, new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        } else if (blood_list.get(m).getMtimeslot() == 5) {
                            contentListBeanList.set((spanCount - 1) * position + 5, new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        }
                    }
                }
            }
        }
        // Counts every record in blood_list. Slots 0, 2 and 4 count as high above 6.1, and slots
        // 1, 3 and 5 above 7.8; both groups count as low below 3.9. A value of 7.0 is high in slot
        // 0 and normal in slot 1, and exactly 3.9 or 6.1 is normal. Records with other slot
        // numbers are not counted.
        for (int m = 0; m < blood_list.size(); m++) {
            if ((blood_list.get(m).getMtimeslot() == 0) || (blood_list.get(m).getMtimeslot() == 2) || (blood_list.get(m).getMtimeslot() == 4)) {
                if (blood_list.get(m).getBs_value() < 3.9) {
                    lowCount++;
                } else if (blood_list.get(m).getBs_value() > 6.1) {
                    hightCount++;
                } else {
                    normalCount++;
                }
            } else if ((blood_list.get(m).getMtimeslot() == 1) || (blood_list.get(m).getMtimeslot() == 3) || (blood_list.get(m).getMtimeslot() == 5)) {
                if (blood_list.get(m).getBs_value() < 3.9) {
                    lowCount++;
                } else if (blood_list.get(m).getBs_value() > 7.8f) {
                    hightCount++;
                } else {
                    normalCount++;
                }
            }
        }
        // Each label shows its count followed by a fixed text suffix; every place that changes a
        // count writes the label the same way.
        tvHighCount.setText(hightCount + "\u6b21");
        tvLowCount.setText(lowCount + "\u6b21");
        tvNormalCount.setText(normalCount + "\u6b21");
        griadAdapterBean.setContentListBeanList(contentListBeanList);
        adapterList.add(griadAdapterBean);
        // adapterList is the adapter's own list, so refilling it and notifying is enough.
        bloodGridAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Rebuilds the grid for every day from startTime's date to endTime's date inclusive, newest
     * first, from blood_list, and recounts. It also clears isLoadMore, so a reload during a
     * pending load-more lets paging start again.
     */
    private void getMonthData() {
        hightCount = 0;
        lowCount = 0;
        normalCount = 0;
        adapterList.clear();
        timesList.clear();
        GriadAdapterBean griadAdapterBean = new GriadAdapterBean();
        List<GriadAdapterBean.DateListBean> dateListBeanList = new ArrayList<>();
        try {
            // Parsing the date parts with yyyy-MM-dd accepts the unpadded month and day that
            // getData writes.
            String startDate = startTime.split("T")[0];
            String endDate = endTime.split("T")[0];
            Date date0 = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
            Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date0);
            // The start day is added before the loop and each later day after its step, so both
            // ends are included. The 15th of one month through the 15th of the next, across a
            // 31-day month, gives 32 rows.
            timesList.add(format.format(cal.getTime()));
            GriadAdapterBean.DateListBean dateListBean = new GriadAdapterBean.DateListBean();
            // These month and day locals shadow the fields with the same names; the fields keep
            // today's date.
            int month = Integer.parseInt(startDate.split("-")[1]);
            int day = Integer.parseInt(startDate.split("-")[2]);
            dateListBean.setDay(day + "");
            dateListBean.setMonth(month + "");
            dateListBean.setYear(startDate.split("-")[0]);
            dateListBeanList.add(dateListBean);
            while (cal.getTime().compareTo(date1) < 0) {
                //加一天  
                cal.add(Calendar.DATE, 1);
                if (!timesList.contains(format.format(cal.getTime()))) {
                    timesList.add(format.format(cal.getTime()));
                    GriadAdapterBean.DateListBean dateListBean2 = new GriadAdapterBean.DateListBean();
                    dateListBean2.setDay(Integer.parseInt(format.format(cal.getTime()).split("-")[2]) + "");
                    dateListBean2.setMonth(Integer.parseInt(format.format(cal.getTime()).split("-")[1]) + "");
                    dateListBean2.setYear(format.format(cal.getTime()).split("-")[0]);
                    dateListBeanList.add(dateListBean2);
                }
            }
            griadAdapterBean.setDateListBeanList(dateListBeanList);
            // Both lists are built oldest first and then reversed, so the newest day is row 0, as
            // in the seven-day grid.
            Collections.reverse(griadAdapterBean.getDateListBeanList());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Collections.reverse(timesList);
        List<GriadAdapterBean.ContentListBean> contentListBeanList = new ArrayList<>();
        // Creates timesList.size() * spanCount empty cells, more than the six per row that the
        // index formula uses.
        for (int k = 0; k < timesList.size() * spanCount; k++) {
            GriadAdapterBean.ContentListBean contentListBean = new GriadAdapterBean.ContentListBean();
            contentListBean.setContent("");
            contentListBean.setId("");
            contentListBean.setTime("");
            contentListBeanList.add(contentListBean);
        }
        //循环添加数据，*(spanCount)
        for (int j = 0; j < timesList.size() * spanCount; j++) {
            // Each date is reached once per column, spanCount times in all. A matching record is
            // written to the same cell each time, so the outcome is the same as a single visit.
            String time = timesList.get(j / spanCount);
            for (int m = 0; m < blood_list.size(); m++) {
                String mtimeDate = blood_list.get(m).getMtime().split("T")[0];
                if (mtimeDate.equals(time)) {
                    //获取这个时间所在的位置索引
                    int position = timesList.indexOf(mtimeDate);
                    if (position >= 0) {
                        String reason;
                        reason = blood_list.get(m).getReason();
                        if (blood_list.get(m).getMtimeslot() == 0) {
                            // Same six-cells-per-row index as in getSevenDaysData.
                            contentListBeanList.set(position * (spanCount - 1), new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        } else if (blood_list.get(m).getMtimeslot() == 1) {
                            contentListBeanList.set((spanCount - 1) * position + 1, new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        } else if (blood_list.get(m).getMtimeslot() == 2) {
                            contentListBeanList.set((spanCount - 1) * position + 2, new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        } else if (blood_list.get(m).getMtimeslot() == 3) {
                            contentListBeanList.set((spanCount - 1) * position + 3, new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        } else if (blood_list.get(m).getMtimeslot() == 4) {
                            contentListBeanList.set((spanCount - 1) * position + 4, new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        } else if (blood_list.get(m).getMtimeslot() == 5) {
                            contentListBeanList.set((spanCount - 1) * position + 5, new GriadAdapterBean.ContentListBean(blood_list.get(m).getId() + "",
                                    blood_list.get(m).getBs_value() + "",
                                    blood_list.get(m).getMtime(),
                                    (reason == null || "".equals(reason)) ? "" : reason));
                        }
                    }
                }
            }
        }
        // Same thresholds as getSevenDaysData, applied to every record in blood_list.
        for (int m = 0; m < blood_list.size(); m++) {
            if ((blood_list.get(m).getMtimeslot() == 0) || (blood_list.get(m).getMtimeslot() == 2) || (blood_list.get(m).getMtimeslot() == 4)) {
                if (blood_list.get(m).getBs_value() < 3.9) {
                    lowCount++;
                } else if (blood_list.get(m).getBs_value() > 6.1) {
                    hightCount++;
                } else {
                    normalCount++;
                }
            } else if ((blood_list.get(m).getMtimeslot() == 1) || (blood_list.get(m).getMtimeslot() == 3) || (blood_list.get(m).getMtimeslot() == 5)) {
                if (blood_list.get(m).getBs_value() < 3.9) {
                    lowCount++;
                } else if (blood_list.get(m).getBs_value() > 7.8f) {
                    hightCount++;
                } else {
                    normalCount++;
                }
            }
        }
        tvHighCount.setText(hightCount + "\u6b21");
        tvLowCount.setText(lowCount + "\u6b21");
        tvNormalCount.setText(normalCount + "\u6b21");
        griadAdapterBean.setContentListBeanList(contentListBeanList);
        adapterList.add(griadAdapterBean);
        bloodGridAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // Clearing the flag here ends any load-more state on a reload, so paging can start again
        // after switching back to all.
        isLoadMore = false;
    }

    /**
     * Appends the rows of the month fetched by loadMore below the current grid, fills their cells
     * from addList, adds its readings to the counters, and then sends HANDLER_LOAD_MORE to refresh
     * the views.
     */
    private void getMonthDataAndAdd(final List<BloodBean.DataBean> addList) {
        // The rows are built on the main thread, like every other change to these lists and
        // counters. The TextViews and the adapter are touched only by the handler message sent at
        // the end.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is appended unless the grid already has at least seven date rows. The
                // message at the end is sent either way, so isLoadMore is still cleared.
                if (adapterList.get(0).getDateListBeanList().size() >= spanCount) {
                    blood_loadMoer_list.clear();
                    blood_loadMoer_list.addAll(addList);
                    times_loadList.clear();
                    GriadAdapterBean griadAdapterBean = new GriadAdapterBean();
                    List<GriadAdapterBean.ContentListBean> contentListBeanList = new ArrayList<>();
                    griadAdapterBean.setDateListBeanList(new ArrayList<GriadAdapterBean.DateListBean>());
                    List<GriadAdapterBean.DateListBean> dateListBeanList = new ArrayList<>();

                    try {
                        // startTime and endTime here hold the range that loadMore just set, not
                        // the range of the first load.
                        String startDate = startTime.split("T")[0];
                        String endDate = endTime.split("T")[0];
                        Date date0 = new SimpleDateFormat("yyyy-MM-dd").parse(startDate);
                        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(endDate);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date0);
                        times_loadList.add(format.format(cal.getTime()));
                        GriadAdapterBean.DateListBean dateListBean = new GriadAdapterBean.DateListBean();
                        dateListBean.setDay(Integer.parseInt(startDate.split("-")[2]) + "");
                        dateListBean.setMonth(Integer.parseInt(startDate.split("-")[1]) + "");
                        dateListBean.setYear(startDate.split("-")[0]);
                        dateListBeanList.add(dateListBean);
                        while (cal.getTime().compareTo(date1) < 0) {
                            //加一天
                            cal.add(Calendar.DATE, 1);
                            if (!times_loadList.contains(format.format(cal.getTime()))) {
                                times_loadList.add(format.format(cal.getTime()));
                                GriadAdapterBean.DateListBean dateListBean2 = new GriadAdapterBean.DateListBean();
                                dateListBean2.setDay(Integer.parseInt(format.format(cal.getTime()).split("-")[2]) + "");
                                dateListBean2.setMonth(Integer.parseInt(format.format(cal.getTime()).split("-")[1]) + "");
                                dateListBean2.setYear(format.format(cal.getTime()).split("-")[0]);
                                dateListBeanList.add(dateListBean2);
                            }
                        }
                        griadAdapterBean.setDateListBeanList(dateListBeanList);
                        Collections.reverse(griadAdapterBean.getDateListBeanList());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Reversed to newest first, so the new rows continue the grid's descending
                    // order.
                    Collections.reverse(times_loadList);
                    // The newest day of the new range is endTime's date, which is the oldest day
                    // already shown. It is dropped from both lists so that day is not shown twice.
                    times_loadList.remove(0);
                    griadAdapterBean.getDateListBeanList().remove(0);
                    // blood_list and timesList go on covering every shown row, because onItemClick
                    // reads timesList by row.
                    blood_list.addAll(blood_loadMoer_list);
                    timesList.addAll(times_loadList);
                    // Cells for the new rows only, spanCount per date. Positions within them are
                    // counted from the first new row.
                    for (int k = 0; k < times_loadList.size() * spanCount; k++) {
                        GriadAdapterBean.ContentListBean contentListBean = new GriadAdapterBean.ContentListBean();
                        contentListBean.setContent("");
                        contentListBean.setId("");
                        contentListBean.setTime("");
                        contentListBeanList.add(contentListBean);
                    }
                    for (int j = 0; j < times_loadList.size() * spanCount; j++) {
                        String time = times_loadList.get(j / spanCount);
                        //循环遍历查询该对应的数据
                        for (int m = 0; m < blood_loadMoer_list.size(); m++) {
                            String mtimeDate = blood_loadMoer_list.get(m).getMtime().split("T")[0];
                            if (mtimeDate.equals(time)) {
                                //获取这个时间所在的位置索引
                                int position = times_loadList.indexOf(mtimeDate);
                                if (position >= 0) {
                                    String reason;
                                    reason = blood_loadMoer_list.get(m).getReason();
                                    if (blood_loadMoer_list.get(m).getMtimeslot() == 0) {
                                        // position is the row within the newly loaded range, so
                                        // these indices are relative to contentListBeanList, which
                                        // goes in after the six used cells of each existing row.
                                        contentListBeanList.set(position * (spanCount - 1), new GriadAdapterBean.ContentListBean(blood_loadMoer_list.get(m).getId() + "",
                                                blood_loadMoer_list.get(m).getBs_value() + "",
                                                blood_loadMoer_list.get(m).getMtime(),
                                                (reason == null || "".equals(reason)) ? "" : reason));
                                    } else if (blood_loadMoer_list.get(m).getMtimeslot() == 1) {
                                        contentListBeanList.set((spanCount - 1) * position + 1, new GriadAdapterBean.ContentListBean(blood_loadMoer_list.get(m).getId() + "",
                                                blood_loadMoer_list.get(m).getBs_value() + "",
                                                blood_loadMoer_list.get(m).getMtime(),
                                                (reason == null || "".equals(reason)) ? "" : reason));
                                    } else if (blood_loadMoer_list.get(m).getMtimeslot() == 2) {
                                        contentListBeanList.set((spanCount - 1) * position + 2, new GriadAdapterBean.ContentListBean(blood_loadMoer_list.get(m).getId() + "",
                                                blood_loadMoer_list.get(m).getBs_value() + "",
                                                blood_loadMoer_list.get(m).getMtime(),
                                                (reason == null || "".equals(reason)) ? "" : reason));
                                    } else if (blood_loadMoer_list.get(m).getMtimeslot() == 3) {
                                        contentListBeanList.set((spanCount - 1) * position + 3, new GriadAdapterBean.ContentListBean(blood_loadMoer_list.get(m).getId() + "",
                                                blood_loadMoer_list.get(m).getBs_value() + "",
                                                blood_loadMoer_list.get(m).getMtime(),
                                                (reason == null || "".equals(reason)) ? "" : reason));
                                    } else if (blood_loadMoer_list.get(m).getMtimeslot() == 4) {
                                        contentListBeanList.set((spanCount - 1) * position + 4, new GriadAdapterBean.ContentListBean(blood_loadMoer_list.get(m).getId() + "",
                                                blood_loadMoer_list.get(m).getBs_value() + "",
                                                blood_loadMoer_list.get(m).getMtime(),
                                                (reason == null || "".equals(reason)) ? "" : reason));
                                    } else if (blood_loadMoer_list.get(m).getMtimeslot() == 5) {
                                        contentListBeanList.set((spanCount - 1) * position + 5, new GriadAdapterBean.ContentListBean(blood_loadMoer_list.get(m).getId() + "",
                                                blood_loadMoer_list.get(m).getBs_value() + "",
                                                blood_loadMoer_list.get(m).getMtime(),
                                                (reason == null || "".equals(reason)) ? "" : reason));
                                    }
                                }
                            }
                        }
                    }
                    griadAdapterBean.setContentListBeanList(contentListBeanList);
                    // The new cells and date rows are added to the one bean at index 0.
                    // adapterList holds a single bean after every rebuild, and all position
                    // arithmetic assumes that. Rows use six cells each, so the new cells go in
                    // after the existing rows' cells, ahead of the unused ones.
                    adapterList.get(0).getContentListBeanList().addAll(adapterList.get(0).getDateListBeanList().size() * (spanCount - 1), griadAdapterBean.getContentListBeanList());
                    adapterList.get(0).getDateListBeanList().addAll(griadAdapterBean.getDateListBeanList());
                    // Added to the running totals rather than reset, because the earlier rows are
                    // still shown and already counted; so is the joining day, skipped here.
                    for (int m = 0; m < blood_loadMoer_list.size(); m++) {
                        if (!times_loadList.contains(blood_loadMoer_list.get(m).getMtime().split("T")[0])) {
                            continue;
                        }
                        if ((blood_loadMoer_list.get(m).getMtimeslot() == 0) || (blood_loadMoer_list.get(m).getMtimeslot() == 2) || (blood_loadMoer_list.get(m).getMtimeslot() == 4)) {
                            if (blood_loadMoer_list.get(m).getBs_value() < 3.9) {
                                lowCount++;
                            } else if (blood_loadMoer_list.get(m).getBs_value() > 6.1) {
                                hightCount++;
                            } else {
                                normalCount++;
                            }
                        } else if ((blood_loadMoer_list.get(m).getMtimeslot() == 1) || (blood_loadMoer_list.get(m).getMtimeslot() == 3) || (blood_loadMoer_list.get(m).getMtimeslot() == 5)) {
                            if (blood_loadMoer_list.get(m).getBs_value() < 3.9) {
                                lowCount++;
                            } else if (blood_loadMoer_list.get(m).getBs_value() > 7.8f) {
                                hightCount++;
                            } else {
                                normalCount++;
                            }
                        }
                    }
                }
                // handleMessage runs after this Runnable returns and updates the labels, stops the
                // spinner and notifies the adapter.
                handler.sendEmptyMessage(HANDLER_LOAD_MORE);
            }
        });

    }

    /**
     * 得到当前系统天，以得到对应的 List<String>
     */
    private void getDataYear() {
        // Runs on a ThreadPoolManager thread, so yearDaysList, startTime and endTime are written
        // off the main thread. startTime and endTime are set to the year so far only while
        // loadMore_year is null. yearDaysList receives one yyyy-MM-dd string per step of a
        // day-by-day walk that starts on the 1st of January of year and continues while the
        // calendar is not past today.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                yearDaysList.clear();
                if (loadMore_year == null) {
                    startTime = String.valueOf(year) + "-01-01T00:01";
                    endTime = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day) + "T23:59";
                }
                try {
                    Date date0 = new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(year) + "-01-01");
                    Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(String.valueOf(year) + "-" +
                            String.valueOf(month) + "-" + String.valueOf(day));

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date0);
                    while (cal.getTime().compareTo(date1) <= 0) {
                        //加一天
                        cal.add(Calendar.DATE, 1);
                        yearDaysList.add(format.format(cal.getTime()));
                    }
                    LogUtil.logE("\u5b8c\u6210");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds one Date per day of a month chosen relative to now. The calendar starts at the
     * current moment and its 0-based MONTH field is set to months + 1, so months = 0 selects
     * February, and 11 gives MONTH 12, which the lenient calendar reads as January of the next
     * year. A day whose text fails to parse stays null in the list.
     */
    public static List<Date> getDayListOfMonth(Integer months) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        List<Date> list = new ArrayList<>();
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);

        aCalendar.set(Calendar.MONTH, months + 1);
        int year = aCalendar.get(Calendar.YEAR);

        int month = aCalendar.get(Calendar.MONTH) + 1;

        // getActualMaximum gives the length of that month, so the list has 28 to 31 entries.
        int day = aCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 1; i <= day; i++) {
            String aDate = String.valueOf(year) + "-" + month + "-" + i;
            Date parse = null;
            try {
                parse = simpleDateFormat.parse(aDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            list.add(parse);
        }
        return list;

    }

    /**
     * ButterKnife click handler for the add entry, the title bar and the chart entry.
     */
    @OnClick({R.id.ll_bloodsuagarAdd, R.id.ll_title, R.id.ll_watch_line})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_bloodsuagarAdd:
                Intent intent2 = new Intent(getActivity(), BloodsugarAddActivity_New.class);
                startActivity(intent2);
                break;
            case R.id.ll_title:
                // Expands the app bar and scrolls the grid to the top; the full expansion also
                // re-enables swipe refresh through the offset listener.
                appBarLayout.setExpanded(true, true);
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.ll_watch_line:
                Intent intent1 = new Intent(getActivity(), BloodsuagarLineActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * The fragmentation library calls these two methods when the page is shown or hidden, and
     * isVisiable follows them.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisiable = true;
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isVisiable = false;
    }

    /**
     * Orders records by the date part of getMtime(), newest first, with the later date returning
     * -1. Parsing with yyyy-MM-dd reads the leading date and ignores the rest of the text, so
     * readings on the same day compare as 0, and so does any pair that fails to parse.
     */
    Comparator comparator = new Comparator<BloodBean.DataBean>() {
        public int compare(BloodBean.DataBean lhs, BloodBean.DataBean rhs) {
            // 按照传进来的日期规则格式化日期
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            int i = 0;
            try {
                Date dateTime1 = dateFormat.parse(lhs.getMtime());
                Date dateTime2 = dateFormat.parse(rhs.getMtime());
                // 实现对日期字符串的降序排列
                i = dateTime1.compareTo(dateTime2);
                if (dateTime1.getTime() > dateTime2.getTime()) {
                    return -1;
                } else if (dateTime1.getTime() < dateTime2.getTime()) {
                    return 1;
                } else {
                    return 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return i;
        }
    };

    /**
     * Handles the result of the add screen opened from onItemClick. It counts the new reading with
     * the same thresholds as the rebuilds, writes it into the cell at
     * adapterList_contentBean_position, and redraws only adapter_position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BloodAddSuccessEvent event) {
        BloodAddBean bloodAddBean = event.bloodAddBean;
        int adapterList_contentBean_position = event.adapterList_contentBean_position;
        int adapter_position = event.adapter_position;
        String reason = bloodAddBean.getData().getReason();
        // The high bound is checked first here, but with the same bounds the outcome matches the
        // rebuilds: in slot 0, 6.2 is high, 3.8 is low and 5.0 is normal.
        if ((bloodAddBean.getData().getMtimeslot() == 0) || (bloodAddBean.getData().getMtimeslot() == 2) || (bloodAddBean.getData().getMtimeslot() == 4)) {
            //空腹
            if (bloodAddBean.getData().getBs_value() > 6.1) {
                hightCount++;
                tvHighCount.setText(hightCount + "\u6b21");

            } else if (bloodAddBean.getData().getBs_value() < 3.9) {
                lowCount++;
                tvLowCount.setText(lowCount + "\u6b21");

            } else {
                normalCount++;
                tvNormalCount.setText(normalCount + "\u6b21");
            }
        } else if ((bloodAddBean.getData().getMtimeslot() == 1) || (bloodAddBean.getData().getMtimeslot() == 3) || (bloodAddBean.getData().getMtimeslot() == 5)) {
            //非空腹
            if (bloodAddBean.getData().getBs_value() > 7.8f) {
                hightCount++;
                tvHighCount.setText(hightCount + "\u6b21");

            } else if (bloodAddBean.getData().getBs_value() < 3.9) {
                lowCount++;
                tvLowCount.setText(lowCount + "\u6b21");

            } else {
                normalCount++;
                tvNormalCount.setText(normalCount + "\u6b21");
            }
        }
        // The existing cell object is updated in place, so the adapter keeps the same item
        // instance.
        adapterList.get(0).getContentListBeanList().get(adapterList_contentBean_position).setId(bloodAddBean.getData().getId() + "");
        adapterList.get(0).getContentListBeanList().get(adapterList_contentBean_position).setContent(bloodAddBean.getData().getBs_value() + "");
        adapterList.get(0).getContentListBeanList().get(adapterList_contentBean_position).setTime(bloodAddBean.getData().getMtime());
        adapterList.get(0).getContentListBeanList().get(adapterList_contentBean_position).setReason((reason == null || "".equals(reason)) ? ""
                : reason);
        // notifyItemChanged redraws just the tapped cell; the labels were already updated above.
        bloodGridAdapter.notifyItemChanged(adapter_position);
    }

    /**
     * Moves one reading from its old category to its new one and writes the edited values into the
     * tapped cell. Only the category changes, so the sum of the three counts stays the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BloodChangeSuccessEvent event) {
        BloodChangeBean bloodChangeBean = event.bloodChangeBean;
        int adapterList_contentBean_position = event.adapterList_contentBean_position;
        int adapter_position = event.adapter_position;
        //对比修改的值和之前的值
        Float lastValue = Float.parseFloat(event.lastValue);
        Float value = Float.parseFloat(bloodChangeBean.getData().getBs_value() + "");
        if (lastValue != value) {
            // Each slot group applies its own bounds to both values. For slot 0, a change from 7.0
            // to 5.0 moves one count from high to normal; 7.0 to 6.5 stays high and changes
            // nothing; 5.0 to 5.5 stays normal and changes nothing.
            if ((bloodChangeBean.getData().getMtimeslot() == 0) || (bloodChangeBean.getData().getMtimeslot() == 2) || (bloodChangeBean.getData().getMtimeslot() == 4)) {
                //空腹
                if (lastValue > 6.1) {
                    if (value > 6.1) {

                    } else if (value < 3.9) {
                        lowCount++;
                        hightCount--;
                        tvHighCount.setText(hightCount + "\u6b21");
                        tvLowCount.setText(lowCount + "\u6b21");
                    } else {
                        normalCount++;
                        hightCount--;
                        tvHighCount.setText(hightCount + "\u6b21");
                        tvNormalCount.setText(normalCount + "\u6b21");
                    }
                } else if (lastValue < 3.9) {
                    if (value < 3.9) {

                    } else if (value > 6.1) {
                        hightCount++;
                        lowCount--;
                        tvHighCount.setText(hightCount + "\u6b21");
                        tvLowCount.setText(lowCount + "\u6b21");
                    } else {
                        normalCount++;
                        lowCount--;
                        tvNormalCount.setText(normalCount + "\u6b21");
                        tvLowCount.setText(lowCount + "\u6b21");
                    }
                } else {
                    //之前正常
                    if (value < 3.9) {
                        lowCount++;
                        normalCount--;
                        tvNormalCount.setText(normalCount + "\u6b21");
                        tvLowCount.setText(lowCount + "\u6b21");
                    } else if (value > 6.1) {
                        hightCount++;
                        normalCount--;
                        tvNormalCount.setText(normalCount + "\u6b21");
                        tvHighCount.setText(hightCount + "\u6b21");
                    }
                }
            } else if ((bloodChangeBean.getData().getMtimeslot() == 1) || (bloodChangeBean.getData().getMtimeslot() == 3) || (bloodChangeBean.getData().getMtimeslot() == 5)) {
                //餐后
                if (lastValue > 7.8f) {
                    if (value > 7.8f) {

                    } else if (value < 3.9) {
                        lowCount++;
                        hightCount--;
                        tvHighCount.setText(hightCount + "\u6b21");
                        tvLowCount.setText(lowCount + "\u6b21");
                    } else {
                        normalCount++;
                        hightCount--;
                        tvHighCount.setText(hightCount + "\u6b21");
                        tvNormalCount.setText(normalCount + "\u6b21");
                    }
                } else if (lastValue < 3.9) {
                    if (value < 3.9) {

                    } else if (value > 7.8f) {
                        hightCount++;
                        lowCount--;
                        tvHighCount.setText(hightCount + "\u6b21");
                        tvLowCount.setText(lowCount + "\u6b21");
                    } else {
                        normalCount++;
                        lowCount--;
                        tvNormalCount.setText(normalCount + "\u6b21");
                        tvLowCount.setText(lowCount + "\u6b21");
                    }
                } else {
                    //之前正常
                    if (value < 3.9) {
                        lowCount++;
                        normalCount--;
                        tvNormalCount.setText(normalCount + "\u6b21");
                        tvLowCount.setText(lowCount + "\u6b21");
                    } else if (value > 7.8f) {
                        hightCount++;
                        normalCount--;
                        tvNormalCount.setText(normalCount + "\u6b21");
                        tvHighCount.setText(hightCount + "\u6b21");
                    }
                }
            }
        }
        // The cell is rewritten even when the value is unchanged, so an edited reason or time
        // still shows.
        String reason = bloodChangeBean.getData().getReason();
        adapterList.get(0).getContentListBeanList().get(adapterList_contentBean_position).setId(bloodChangeBean.getData().getId() + "");
        adapterList.get(0).getContentListBeanList().get(adapterList_contentBean_position).setContent(bloodChangeBean.getData().getBs_value() + "");
        adapterList.get(0).getContentListBeanList().get(adapterList_contentBean_position).setTime(bloodChangeBean.getData().getMtime());
        adapterList.get(0).getContentListBeanList().get(adapterList_contentBean_position).setReason((reason == null || "".equals(reason)) ? ""
                : reason);
        bloodGridAdapter.notifyItemChanged(adapter_position);

    }

    /**
     * Any RefreshBloodEvent reloads the range for the current mode, the same as a pull to refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshBloodEvent event) {
        getData();
    }
}
