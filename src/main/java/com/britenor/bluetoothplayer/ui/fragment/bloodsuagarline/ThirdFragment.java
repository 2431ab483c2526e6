/*
 * Shows a signed-in user's blood-sugar readings from the last 31 days as six curve charts, one
 * chart per measurement time slot. The first time the fragment becomes visible, getData asks
 * BloodsugarModel for readings between 30 days ago and the end of today, for the device MAC saved
 * in shared preferences. If readings come back, showRealData sorts them into six per-day series on
 * a ThreadPoolManager thread and posts messages 1 to 6 to the handler, which adds one
 * CustomCurveChart to each of ll1 to ll6. If the request fails or returns nothing, showDefaultData
 * builds empty series and posts message 7, which fills all six layouts with blank charts. The
 * loading spinner being VISIBLE is the signal that charts may still be added; the last chart
 * message hides it, and a null spinner means the views are already unbound.
 */
package com.britenor.bluetoothplayer.ui.fragment.bloodsuagarline;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.BloodBean;
import com.britenor.bluetoothplayer.callBack.BloodCallBack;
import com.britenor.bluetoothplayer.model.BloodsugarModel;
import com.britenor.bluetoothplayer.ui.activity.BloodsuagarLineActivity;
import com.britenor.bluetoothplayer.ui.fragment.base.BaseFragment;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.ThreadPoolManager;
import com.britenor.bluetoothplayer.widgets.CustomCurveChart;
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
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Lint's ValidFragment check is suppressed for this class; the fragment is created through
 * newInstance.
 */
@SuppressLint("ValidFragment")
public class ThirdFragment extends BaseFragment {
    /**
     * Set from today's calendar fields in getData; month is 1-based because Calendar.MONTH starts
     * at 0.
     */
    private Integer year, month, day;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.ll3)
    LinearLayout ll3;
    @BindView(R.id.ll4)
    LinearLayout ll4;
    @BindView(R.id.ll5)
    LinearLayout ll5;
    @BindView(R.id.ll6)
    LinearLayout ll6;
    /**
     * Created in onCreateView, so getData must not run before the view exists.
     */
    private BloodsugarModel bloodsugarModel;
    /**
     * startTime and endTime bound the query window, isAll is sent as "notall", and currentTime
     * holds today's "yyyy-MM-dd" text used to build endTime.
     */
    private String startTime, endTime, isAll, currentTime;
    Unbinder unbinder;
    /**
     * True between onSupportVisible and onSupportInvisible; a failure toast is shown only while
     * this is true.
     */
    private boolean isVisiable;
    /**
     * Never reset, so the network request runs at most once per fragment instance, even if the
     * view is later rebuilt.
     */
    private boolean isLoaded;
    /**
     * Returns a new fragment with an empty arguments bundle; nothing from type is stored.
     */
    public static SupportFragment newInstance(String type) {
        Bundle args = new Bundle();
        ThirdFragment fragment = new ThirdFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @BindView(R.id.loading)
    MKLoader loading;
    int count;
    /**
     * Every label shown on the x axis: today, the days 5, 10, 15, 20 and 25 back, and the oldest
     * day, ordered oldest first after the reverse in showRealData.
     */
    List<String> xLabel = new ArrayList<>();
    /**
     * One "MM/dd" label per day in the window, oldest first, so index 0 is 30 days back and index
     * 30 is today; data series use the same indices.
     */
    List<String> xAllLabel = new ArrayList<>();
    /**
     * Each series holds one string per day, matching xAllLabel; "" marks a day without a reading
     * in that slot, and getmaxList skips it.
     */
    List<String> data1 = new ArrayList<>();
    List<String> data2 = new ArrayList<>();
    List<String> data3 = new ArrayList<>();
    List<String> data4 = new ArrayList<>();
    List<String> data5 = new ArrayList<>();
    List<String> data6 = new ArrayList<>();
    /**
     * Y-axis labels per series, seven values from 0 to 6 × the matching multiple.
     */
    List<String> yLabel1 = new ArrayList<>();
    List<String> yLabel2 = new ArrayList<>();
    List<String> yLabel3 = new ArrayList<>();
    List<String> yLabel4 = new ArrayList<>();
    List<String> yLabel5 = new ArrayList<>();
    List<String> yLabel6 = new ArrayList<>();
    /**
     * Holds a single color resource id, shared by every chart.
     */
    List<Integer> color = new ArrayList<>();
    /**
     * data, yLabel and multiple feed only the blank charts drawn by showDefaultData and message 7.
     */
    List<String> data = new ArrayList<>();
    List<String> yLabel = new ArrayList<>();
    //纵坐标的最大倍值
    int multiple1,multiple2,multiple3,multiple4,multiple5,multiple6;
    int multiple=0;

    /**
     * Readings returned by the server; entries are appended on success and never cleared.
     */
    private List<BloodBean.DataBean> list = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_third, container, false);
        unbinder = ButterKnife.bind(this, view);
        bloodsugarModel = new BloodsugarModel();
        return view;
    }

    /**
     * Builds the query window, makes the request, and routes the answer to showRealData or
     * showDefaultData; called once, from onSupportVisible.
     */
    private void getData() {
        loading.setVisibility(View.VISIBLE);
        // Shows the spinner first; the handler adds charts only while it is VISIBLE.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        c.getActualMaximum(Calendar.DATE);
        // A month or day below 10 gets a leading "0" so currentTime always has the form
        // "yyyy-MM-dd".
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
        // The end of the window is the last minute of today.
        endTime = currentTime + "T23:59";
        // Subtracting 30 from the day field can give a value below 1; Calendar is lenient by
        // default and carries this into the previous month or year, so the three reads below give
        // a real date.
        c.set(Calendar.DATE, c.get(Calendar.DATE) - 30);
        int year_lastMonth = c.get(Calendar.YEAR);
        int month_lastMonth = c.get(Calendar.MONTH) + 1;
        int day_lastMonth = c.get(Calendar.DAY_OF_MONTH);
        if (month_lastMonth < 10) {
            if (day_lastMonth < 10) {
                startTime = year_lastMonth + "-0" + month_lastMonth + "-0" + day_lastMonth;
            } else {
                startTime = year_lastMonth + "-0" + month_lastMonth + "-" + day_lastMonth;
            }
        } else {
            if (day_lastMonth < 10) {
                startTime = year_lastMonth + "-" + month_lastMonth + "-0" + day_lastMonth;
            } else {
                startTime = year_lastMonth + "-" + month_lastMonth + "-" + day_lastMonth;
            }
        }
        // The start of the window is the first minute after midnight of that day, so today plus
        // the 30 earlier days are covered.
        startTime = startTime + "T00:01";
        isAll = "notall";
        // 31 is one chart position per day in the window, from 30 days back through today.
        count = 31;
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        bloodsugarModel.bloodData_New2(simpleName, currentEquipmentMac, startTime, endTime, isAll, new BloodCallBack() {
            @Override
            public void resultBloodSuccess(BloodBean bloodBean) {
                // When MyApplication returns no BloodsuagarLineActivity, the answer is dropped and
                // the spinner stays as it is.
                if (null == MyApplication.getActivity(BloodsuagarLineActivity.class)) {

                } else {
                    // A null bean or an empty data list is drawn as blank charts rather than as an
                    // error.
                    if (null == bloodBean || bloodBean.getData().size() <= 0) {
                        showDefaultData();
                    } else {
                        // Readings are appended before showRealData runs, because the worker reads
                        // list directly.
                        list.addAll(bloodBean.getData());
                        showRealData();

                    }
                }
            }

            @Override
            public void resultBloodFail(String result) {
                // The server's message is shown only while the fragment is visible, but blank
                // charts are built either way.
                if (isVisiable)
                    ToastUtils.show(result);
                showDefaultData();
            }
        });
    }

    /**
     * Fills data1 to data6 and their y-axis labels off the main thread, then posts messages 1 to 6
     * so the charts are added on the handler's thread in slot order.
     */
    private void showRealData() {
        if (null == MyApplication.getActivity(BloodsuagarLineActivity.class)) {

        } else {
            // The fields filled here are read later by the handler, so the sendEmptyMessage calls
            // at the end must come after all lists are complete.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Clearing first keeps labels, series and colors from doubling if this method
                    // runs again on the same fragment.
                    xLabel.clear();
                    xAllLabel.clear();
                    data1.clear();
                    data2.clear();
                    data3.clear();
                    data4.clear();
                    data5.clear();
                    data6.clear();
                    color.clear();
                    yLabel1.clear();
                    yLabel2.clear();
                    yLabel3.clear();
                    yLabel4.clear();
                    yLabel5.clear();
                    yLabel6.clear();
                    //1.计算横坐标
                    for (int m = 0; m < count; m++) {
                        // Pre-filling with "" gives every day an index, so set(positon, ...) below
                        // never goes past the end of a list.
                        data1.add("");
                        data2.add("");
                        data3.add("");
                        data4.add("");
                        data5.add("");
                        data6.add("");
                    }
                    String timesort = "";
                    // i counts days back from today: i = 0 is today and i = 30 is the oldest day.
                    for (int i = 0; i < count; i++) {
                        Calendar c = Calendar.getInstance();
                        c.setTime(new Date());
                        // A fresh Calendar each pass, moved back i days; the lenient Calendar
                        // turns a day below 1 into the right day of an earlier month.
                        c.set(Calendar.DATE, c.get(Calendar.DATE) - i);
                        c.get(Calendar.YEAR);
                        int month_current = c.get(Calendar.MONTH) + 1;
                        int day_current = c.get(Calendar.DAY_OF_MONTH);
                        if (month_current < 10) {
                            if (day_current < 10) {
                                timesort = "0" + month_current + "/0" + day_current;
                            } else {
                                timesort = "0" + month_current + "/" + day_current;
                            }
                        } else {
                            if (day_current < 10) {
                                timesort = month_current + "/0" + day_current;
                            } else {
                                timesort = month_current + "/" + day_current;
                            }
                        }
                        // The contains check stops a label from being added twice.
                        if (!xAllLabel.contains(timesort)) {
                            xAllLabel.add(timesort);
                        }

                        //横坐标的显示数量
                        if (i == count - 1) {
                            if (!xLabel.contains(timesort))
                                xLabel.add(timesort);
                        } else {
                            // Only every fifth day, plus the oldest day, gets an x-axis label: i =
                            // 0, 5, 10, 15, 20, 25 and 30, which is seven labels.
                            if ((i % 5 == 0)) {
                                if (!xLabel.contains(timesort))
                                    xLabel.add(timesort);
                            }
                        }
                    }
                    // Both lists were built from today backwards; reversing puts the oldest day
                    // first, on the left of the chart.
                    Collections.reverse(xLabel);
                    Collections.reverse(xAllLabel);

                    int positon;
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date());
                    // For each day in the window, the inner loop compares every reading's date
                    // with that day's "MM/dd" label.
                    for (int i = count - 1; i >= 0; i--) {
                        // This loop repeats the same comparison list.size() times with the same
                        // outcome, because j is not used inside it.
                        for (int j = 0; j < list.size(); j++) {
                            c.setTime(new Date());
                            c.set(Calendar.DATE, c.get(Calendar.DATE) - i);
                            int month_current = c.get(Calendar.MONTH) + 1;
                            int day_current = c.get(Calendar.DAY_OF_MONTH);
                            if (month_current < 10) {
                                if (day_current < 10) {
                                    timesort = "0" + month_current + "/0" + day_current;
                                } else {
                                    timesort = "0" + month_current + "/" + day_current;
                                }
                            } else {
                                if (day_current < 10) {
                                    timesort = month_current + "/0" + day_current;
                                } else {
                                    timesort = month_current + "/" + day_current;
                                }
                            }
                            // Readings are checked in list order, so when several readings share a
                            // day and slot, the last one in the list is the one kept.
                            for (int k = 0; k < list.size(); k++) {
                                // Turns an mtime of the form "yyyy-MM-ddT..." into "MM/dd" by
                                // keeping the month and day after the date is split on "-"; the
                                // year is ignored, which works because 31 days never repeat a
                                // month and day.
                                String s = list.get(k).getMtime().split("T")[0].split("-")[1] + "/" + list.get(k).getMtime().split("T")[0].split("-")[2];
                                if (s.equals(timesort)) {
                                    // The index in xAllLabel is the chart position; for the day i
                                    // back it equals count - 1 - i, so today is position 30.
                                    positon = xAllLabel.indexOf(s);
                                    if (positon >= 0) {
                                        // Time slots 0 to 5 go to data1 to data6; a reading with
                                        // any other slot is not drawn.
                                        if (list.get(k).getMtimeslot() == 0) {
                                            data1.set(positon, list.get(k).getBs_value() + "");
                                        } else if (list.get(k).getMtimeslot() == 1) {
                                            data2.set(positon, list.get(k).getBs_value() + "");
                                        } else if (list.get(k).getMtimeslot() == 2) {
                                            data3.set(positon, list.get(k).getBs_value() + "");
                                        } else if (list.get(k).getMtimeslot() == 3) {
                                            data4.set(positon, list.get(k).getBs_value() + "");
                                        } else if (list.get(k).getMtimeslot() == 4) {
                                            data5.set(positon, list.get(k).getBs_value() + "");
                                        } else if (list.get(k).getMtimeslot() == 5) {
                                            data6.set(positon, list.get(k).getBs_value() + "");
                                        }
                                    }
                                }

                            }

                        }
                    }


                    //5.计算纵坐标
                    //获取每段数据中最大的值
                    float max1;
                    // A series with no readings has its maximum taken as 0, which then gives the
                    // smallest axis.
                    if (getmaxList(data1).size() == 0) {
                        max1 = 0;
                    } else {
                        max1 = Collections.max(getmaxList(data1));
                    }
                    float max2;
                    if (getmaxList(data2).size() == 0) {
                        max2 = 0;
                    } else {
                        max2 = Collections.max(getmaxList(data2));
                    }
                    float max3;
                    if (getmaxList(data3).size() == 0) {
                        max3 = 0;
                    } else {
                        max3 = Collections.max(getmaxList(data3));
                    }
                    float max4;
                    if (getmaxList(data4).size() == 0) {
                        max4 = 0;
                    } else {
                        max4 = Collections.max(getmaxList(data4));
                    }
                    float max5;
                    if (getmaxList(data5).size() == 0) {
                        max5 = 0;
                    } else {
                        max5 = Collections.max(getmaxList(data5));
                    }
                    float max6;
                    if (getmaxList(data6).size() == 0) {
                        max6 = 0;
                    } else {
                        max6 = Collections.max(getmaxList(data6));
                    }
                    // The y axis always has seven ticks, 0 to 6 × multiple1. Below 18 the step is
                    // 3, giving 0 to 18. Otherwise the step rounds max1 / 6 up: a max of 20.5
                    // gives 20.5 / 6 ≈ 3.4, so the step is 4 and the axis reaches 24; a max of
                    // 24.0 divides evenly and also gives a step of 4.
                    for (int i = 0; i < data1.size(); i++) {
                        //根据血糖的峰值进行y轴最大值的计算
                        if (max1 < 18) {
                            multiple1 = 3;
                        } else {
                            if (max1 % 6 == 0) {
                                // isInteger accepts the float text "24.0" because of its optional
                                // ".0" ending.
                                if (isInteger(max1 + "")) {
                                    multiple1 = (int) (max1 / 6);
                                } else {
                                    multiple1 = (int) (max1 / 6) + 1;
                                }
                            } else {
                                multiple1 = (int) (max1 / 6) + 1;
                            }
                        }
                        // The outer loop repeats this step for every day, so the contains check is
                        // what keeps exactly seven labels.
                        for (int j = 0; j <= 6; j++) {
                            if (!yLabel1.contains(multiple1 * j + ""))
                                yLabel1.add(multiple1 * j + "");

                        }
                    }
                    for (int i = 0; i < data2.size(); i++) {
                        //根据血糖的峰值进行y轴最大值的计算
                        if (max2 < 18) {
                            multiple2 = 3;
                        } else {
                            if (max2 % 6 == 0) {
                                if (isInteger(max2 + "")) {
                                    multiple2 = (int) (max2 / 6);
                                } else {
                                    multiple2 = (int) (max2 / 6) + 1;
                                }
                            } else {
                                multiple2 = (int) (max2 / 6) + 1;
                            }
                        }
                        for (int j = 0; j <= 6; j++) {
                            if (!yLabel2.contains(multiple2 * j + ""))
                                yLabel2.add(multiple2 * j + "");

                        }
                    }
                    for (int i = 0; i < data3.size(); i++) {
                        if (max3 < 18) {
                            multiple3 = 3;
                        } else {
                            if (max3 % 6 == 0) {
                                if (isInteger(max3 + "")) {
                                    multiple3 = (int) (max3 / 6);
                                } else {
                                    multiple3 = (int) (max3 / 6) + 1;
                                }
                            } else {
                                multiple3 = (int) (max3 / 6) + 1;
                            }
                        }
                        for (int j = 0; j <= 6; j++) {
                            if (!yLabel3.contains(multiple3 * j + ""))
                                yLabel3.add(multiple3 * j + "");
                        }
                    }
                    for (int i = 0; i < data4.size(); i++) {
                        if (max4 < 18) {
                            multiple4 = 3;
                        } else {
                            if (max4 % 6 == 0) {
                                if (isInteger(max4 + "")) {
                                    multiple4 = (int) (max4 / 6);
                                } else {
                                    multiple4 = (int) (max4 / 6) + 1;
                                }
                            } else {
                                multiple4 = (int) (max4 / 6) + 1;
                            }
                        }
                        for (int j = 0; j <= 6; j++) {
                            if (!yLabel4.contains(multiple4 * j + ""))
                                yLabel4.add(multiple4 * j + "");
                        }
                    }
                    for (int i = 0; i < data5.size(); i++) {
                        if (max5 < 18) {
                            multiple5 = 3;
                        } else {
                            if (max5 % 6 == 0) {
                                if (isInteger(max5 + "")) {
                                    multiple5 = (int) (max5 / 6);
                                } else {
                                    multiple5 = (int) (max5 / 6) + 1;
                                }
                            } else {
                                multiple5 = (int) (max5 / 6) + 1;
                            }
                        }
                        for (int j = 0; j <= 6; j++) {
                            if (!yLabel5.contains(multiple5 * j + ""))
                                yLabel5.add(multiple5 * j + "");

                        }
                    }
                    for (int i = 0; i < data6.size(); i++) {
                        if (max6 < 18) {
                            multiple6 = 3;
                        } else {
                            if (max6 % 6 == 0) {
                                if (isInteger(max6 + "")) {
                                    multiple6 = (int) (max6 / 6);
                                } else {
                                    multiple6 = (int) (max6 / 6) + 1;
                                }
                            } else {
                                multiple6 = (int) (max6 / 6) + 1;
                            }
                        }
                        for (int j = 0; j <= 6; j++) {
                            if (!yLabel6.contains(multiple6 * j + ""))
                                yLabel6.add(multiple6 * j + "");
                        }
                    }
                    // One color entry, shared by all six charts.
                    color.add(R.color.color_line_and_coordinate);
                    // Messages are handled in the order they are sent; message 6 also hides the
                    // spinner, so it has to be last.
                    handler.sendEmptyMessage(1);
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(3);
                    handler.sendEmptyMessage(4);
                    handler.sendEmptyMessage(5);
                    handler.sendEmptyMessage(6);
                }
            });
        }

    }

    /**
     * Orders two readings by their mtime, read as "yyyy-MM-dd" and "HH:mm:ss" on each side of the
     * "T"; older readings sort first, and if either side fails to parse the two compare as equal.
     */
    Comparator comparator = new Comparator<BloodBean.DataBean>() {
        @Override
        public int compare(BloodBean.DataBean lhs, BloodBean.DataBean rhs) {
            int ret = 0;
            DateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            try {
                Date dt1 = sdf.parse(lhs.getMtime().split("T")[0] + " " + lhs.getMtime().split("T")[1]);
                Date dt2 = sdf.parse(rhs.getMtime().split("T")[0] + " " + rhs.getMtime().split("T")[1]);
                ret = dt1.compareTo(dt2);
                if (dt1.getTime() > dt2.getTime()) {
                    return 1;
                } else if (dt1.getTime() < dt2.getTime()) {
                    return -1;
                } else {
                    return 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached only after a ParseException; ret is still 0 then, because the assignment
            // above comes after both parses.
            return ret;
        }
    };

    /**
     * Converts a series to floats for Collections.max, skipping the "" placeholders; an all-empty
     * series gives an empty list, which callers check before calling max.
     */
    private List<Float> getmaxList(List<String> data) {
        List<Float> listToMax = new ArrayList<>();
        for (int j = 0; j < data.size(); j++) {
            if (data.get(j).equals("")) {
            } else {
                listToMax.add(Float.valueOf(data.get(j)));
            }
        }
        return listToMax;
    }
    /**
     * Builds blank charts: 31 empty days, x labels every sixth day, and a y axis from 0 to 18,
     * then posts message 7. It can run on the callback's thread, so it returns early when the
     * views are gone.
     */
    private void showDefaultData() {
        // An answer that arrives after onDestroyView finds the views unbound and draws nothing.
        if (loading == null) {
            return;
        }
        // Without the chart activity, only the spinner is hidden and nothing is drawn.
        if (null == MyApplication.getActivity(BloodsuagarLineActivity.class)) {
            loading.setVisibility(View.GONE);
        } else {
            // Unlike showRealData, these lists are not cleared first, so the contains checks are
            // what prevent duplicate labels.
            for (int i = 0; i < count; i++) {
                Calendar c = Calendar.getInstance();
                c.setTime(new Date());
                c.set(Calendar.DATE, c.get(Calendar.DATE) - i);
                c.get(Calendar.YEAR);
                int month_current = c.get(Calendar.MONTH) + 1;
                int day_current = c.get(Calendar.DAY_OF_MONTH);
                String timesort = "";
                if (month_current < 10) {
                    if (day_current < 10) {
                        timesort = "0" + month_current + "/0" + day_current;
                    } else {
                        timesort = "0" + month_current + "/" + day_current;
                    }
                } else {
                    if (day_current < 10) {
                        timesort = month_current + "/0" + day_current;
                    } else {
                        timesort = month_current + "/" + day_current;
                    }
                }
                if (!xAllLabel.contains(timesort)) {
                    xAllLabel.add(timesort);
                }

                //横坐标的显示数量
                if (i == count - 1) {
                    if (!xLabel.contains(timesort))
                        xLabel.add(timesort);
                } else {
                    // Every sixth day plus the oldest day: i = 0, 6, 12, 18, 24 and 30, which is
                    // six labels.
                    if ((i % 6 == 0)) {
                        if (!xLabel.contains(timesort))
                            xLabel.add(timesort);
                    }
                }
            }
            Collections.reverse(xLabel);
            Collections.reverse(xAllLabel);
            //纵坐标
            for (int m = 0; m < count; m++) {
                // Every entry is "", so every chart is drawn without points.
                data.add("");
            }
            color.add(R.color.color_line_and_coordinate);
            List<Float> listToMax = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                try {
                    // Float.valueOf("") throws, so the catch turns each empty day into 0; max is
                    // therefore 0 and multiple becomes 3.
                    listToMax.add(Float.valueOf(data.get(i)));
                } catch (Exception e) {
                    listToMax.add((float) 0);
                }
            }
            float max = Collections.max(listToMax);
            if (max < 18) {
                multiple = 3;
            } else {
                if (max % 6 == 0) {
                    if (isInteger(max + "")) {
                        multiple = (int) (max / 6);
                    } else {
                        multiple = (int) (max / 6) + 1;
                    }
                } else {
                    multiple = (int) (max / 6) + 1;
                }
            }

            // With multiple 3 this gives the labels 0, 3, 6, 9, 12, 15 and 18.
            for (int j = 0; j <= 6; j++) {
                yLabel.add(multiple * j + "");
            }
            // Message 7 draws all six blank charts together and then hides the spinner.
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * True for an optional "+" or "-" followed only by digits, with an optional ".0" ending, so the
     * float text of a whole number such as "18.0" matches.
     */
    public static boolean isInteger(String str) {
        // The digit run may be empty, so a sign alone or ".0" alone also matches.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*(\\.0)?$");
        return pattern.matcher(str).matches();
    }

    /**
     * new Handler() without a looper argument binds to the looper of the thread that creates the
     * fragment; showRealData's pool thread only posts to it, so views are touched on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroyView the bound views are null; a message posted later (a late answer
            // or the pool thread) draws nothing.
            if (loading == null) {
                return;
            }
            // Messages 1 to 6 each add the real chart for one slot, and message 7 adds blank
            // charts for all six slots.
            switch (msg.what) {
                case 1:
                    if (null == MyApplication.getActivity(BloodsuagarLineActivity.class)) {

                    } else {
                        // Charts are added only while the spinner is VISIBLE; once message 6 or 7,
                        // or onDestroyView, hides it, later messages add nothing.
                        if (loading.getVisibility() == View.VISIBLE) {
                            // Each chart gets its slot index (0 to 5), the shared x labels and
                            // color, and its own y labels, data and step. Slots 0, 2 and 4 get
                            // 3.9f and 6.1f, slots 1, 3 and 5 get 3.9f and 7.8f, and only slot 0
                            // gets true as the final argument.
                            ll1.addView(new CustomCurveChart(getActivity(), 0, xAllLabel, xLabel, yLabel1, data1, color, multiple1, true,3.9f,6.1f,true));
                        }
                    }
                    break;
                case 2:
                    if (null == MyApplication.getActivity(BloodsuagarLineActivity.class)) {

                    } else {
                        if (loading.getVisibility() == View.VISIBLE) {
                            ll2.addView(new CustomCurveChart(getActivity(), 1, xAllLabel, xLabel, yLabel2, data2, color, multiple2, true,3.9f,7.8f,false));
                        }
                    }
                    break;
                case 3:
                    if (null == MyApplication.getActivity(BloodsuagarLineActivity.class)) {

                    } else {
                        if (loading.getVisibility() == View.VISIBLE) {
                            ll3.addView(new CustomCurveChart(getActivity(), 2, xAllLabel, xLabel, yLabel3, data3, color, multiple3, true,3.9f,6.1f,false));
                        }
                    }
                    break;
                case 4:
                    if (null == MyApplication.getActivity(BloodsuagarLineActivity.class)) {

                    } else {
                        if (loading.getVisibility() == View.VISIBLE) {
                            ll4.addView(new CustomCurveChart(getActivity(), 3, xAllLabel, xLabel, yLabel4, data4, color, multiple4, true,3.9f,7.8f,false));
                        }
                    }
                    break;
                case 5:
                    if (null == MyApplication.getActivity(BloodsuagarLineActivity.class)) {

                    } else {
                        if (loading.getVisibility() == View.VISIBLE) {
                            ll5.addView(new CustomCurveChart(getActivity(), 4, xAllLabel, xLabel, yLabel5, data5, color, multiple5, true,3.9f,6.1f,false));
                        }
                    }
                    break;
                case 6:
                    if (null == MyApplication.getActivity(BloodsuagarLineActivity.class)) {

                    } else {
                        if (loading.getVisibility() == View.VISIBLE) {
                            ll6.addView(new CustomCurveChart(getActivity(), 5, xAllLabel, xLabel, yLabel6, data6, color, multiple6, true,3.9f,7.8f,false));
                            // The sixth chart is the last one, so the spinner is hidden here, and
                            // only when that chart was added.
                            loading.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 7:
                    if (null == MyApplication.getActivity(BloodsuagarLineActivity.class)) {

                    } else {
                        if (loading.getVisibility() == View.VISIBLE) {
                            // All six blank charts share one y axis, one empty series and
                            // multiple, and differ only in slot index and the trailing arguments.
                            ll1.addView(new CustomCurveChart(getActivity(), 0, xAllLabel, xLabel, yLabel, data, color, multiple, true,3.9f,6.1f,true));
                            ll2.addView(new CustomCurveChart(getActivity(), 1, xAllLabel, xLabel, yLabel, data, color, multiple, true,3.9f,7.8f,false));
                            ll3.addView(new CustomCurveChart(getActivity(), 2, xAllLabel, xLabel, yLabel, data, color, multiple, true,3.9f,6.1f,false));
                            ll4.addView(new CustomCurveChart(getActivity(), 3, xAllLabel, xLabel, yLabel, data, color, multiple, true,3.9f,7.8f,false));
                            ll5.addView(new CustomCurveChart(getActivity(), 4, xAllLabel, xLabel, yLabel, data, color, multiple, true,3.9f,6.1f,false));
                            ll6.addView(new CustomCurveChart(getActivity(), 5, xAllLabel, xLabel, yLabel, data, color, multiple, true,3.9f,7.8f,false));
                        }
                    }
                    // Unlike case 6, the spinner is hidden here even when no charts were added.
                    loading.setVisibility(View.GONE);
                    break;
            }

        }
    };

    /**
     * The first time the fragment becomes visible, isLoaded is set and getData runs; the view and
     * bloodsugarModel must already exist by then.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisiable = true;
        if (!isLoaded) {
            isLoaded = true;
            getData();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Cleared here so a failure that arrives while hidden shows no toast.
        isVisiable = false;
    }

    @Override
    public void onDestroyView() {
        // Hiding the spinner before unbinding makes any chart message still handled on this view
        // add nothing; once unbound, loading is null and the handler returns early.
        loading.setVisibility(View.GONE);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Drops every pending chart message so nothing is handled after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
