/*
 * Fetches the past seven days of blood readings for the device MAC kept in shared preferences and
 * draws them as six curve charts, one per measurement slot 0 to 5, each in its own container. The
 * fetch starts in onCreateView once the views are bound. A reply with readings is sorted by time
 * and handed to a pool thread, which rebuilds the shared label, data and step lists and then posts
 * messages 1 to 6 to the handler. An empty or failed reply instead fills one placeholder series
 * and posts message 7, which draws that same placeholder into all six containers. The handler
 * draws only while the containers are bound, and onDestroy drops any messages still queued.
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
import com.britenor.bluetoothplayer.widgets.CustomCurveChart2;
import com.hjq.toast.ToastUtils;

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

@SuppressLint("ValidFragment")
public class SecondFragment2 extends BaseFragment {

    /**
     * Chart containers: the series for slot 0 goes into ll1, slot 1 into ll2, and so on up to slot
     * 5 in ll6.
     */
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
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which the bound
     * containers are null.
     */
    Unbinder unbinder;

    /**
     * Created in onCreateView just before getData, which is its only user.
     */
    private BloodsugarModel bloodsugarModel;
    /**
     * getData sets these: startTime and endTime are "yyyy-MM-dd" plus "T00:01" or "T23:59", and
     * isAll is always "notall" here.
     */
    private String isAll, startTime, currentTime, endTime;
    /**
     * Today's date parts, with the month 1-based, as read in getData.
     */
    private Integer year;
    private Integer month;
    private Integer day;

    /**
     * X-axis labels. The pool thread fills both lists with the same seven "MM/dd" day labels,
     * oldest first; showDefaultData fills them with hour labels instead.
     */
    List<String> xLabel = new ArrayList<>();
    List<String> xAllLabel = new ArrayList<>();


    /**
     * One list per measurement slot, with seven entries in the same order as xAllLabel; "" marks a
     * day with no reading.
     */
    List<String> data1 = new ArrayList<>();
    List<String> data2 = new ArrayList<>();
    List<String> data3 = new ArrayList<>();
    List<String> data4 = new ArrayList<>();
    List<String> data5 = new ArrayList<>();
    List<String> data6 = new ArrayList<>();

    /**
     * Y-axis labels for each slot: the seven values 0, step, 2*step up to 6*step, where the step
     * is the matching multipleN.
     */
    List<String> yLabel1 = new ArrayList<>();
    List<String> yLabel2 = new ArrayList<>();
    List<String> yLabel3 = new ArrayList<>();
    List<String> yLabel4 = new ArrayList<>();
    List<String> yLabel5 = new ArrayList<>();
    List<String> yLabel6 = new ArrayList<>();

    /**
     * Holds the single line colour resource that every chart receives.
     */
    List<Integer> color = new ArrayList<>();

    /**
     * Placeholder series and its Y labels, used only by showDefaultData and message 7.
     */
    List<String> data = new ArrayList<>();
    List<String> yLabel = new ArrayList<>();

    /**
     * Y-axis steps: multiple belongs to the placeholder chart and multiple1 to multiple6 to the
     * six slot charts.
     */
    int multiple = 0;
    int multiple1, multiple2, multiple3, multiple4, multiple5, multiple6;


    /**
     * Readings from the latest reply with data, sorted oldest first by the comparator before the
     * pool thread reads them.
     */
    private List<BloodBean.DataBean> list = new ArrayList<>();


    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * fragment. The pool thread's chart work ends up here because views are only added inside
     * handleMessage.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroyView the bound containers are null; a message posted later (a late
            // answer or the pool thread) draws nothing.
            if (ll1 == null) {
                return;
            }
            // Messages 1 to 6 each add one slot chart; message 7 adds the placeholder chart to all
            // six containers.
            switch (msg.what) {
                case 1:
                    // Each chart takes references to the shared lists, which the pool thread
                    // finished filling before it sent these messages.
                    ll1.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel1, data1, color, multiple1, true));
                    break;
                case 2:
                    ll2.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel2, data2, color, multiple2, true));

                    break;
                case 3:
                    ll3.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel3, data3, color, multiple3, true));

                    break;
                case 4:
                    ll4.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel4, data4, color, multiple4, true));
                    break;
                case 5:
                    ll5.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel5, data5, color, multiple5, true));
                    break;
                case 6:
                    ll6.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel6, data6, color, multiple6, true));

                    break;
                case 7:

                    // Draws nothing unless the line activity is still registered with
                    // MyApplication, the same check that guards the data paths.
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                        ll1.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel, data, color, multiple, true));
                        ll2.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel, data, color, multiple, true));
                        ll3.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel, data, color, multiple, true));
                        ll4.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel, data, color, multiple, true));
                        ll5.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel, data, color, multiple, true));
                        ll6.addView(new CustomCurveChart2(getActivity(), xAllLabel, xLabel, yLabel, data, color, multiple, true));

                    }
                    break;

            }
        }
    };


    /**
     * Orders readings by mtime. Each mtime is split at "T" and the two parts are rejoined with a
     * space, then parsed as "yyyy-MM-dd HH:mm:ss". If parsing fails, the pair compares as equal
     * (0), so that pair keeps its relative order.
     */
    Comparator comparator = new Comparator<BloodBean.DataBean>() {
        @Override
        public int compare(BloodBean.DataBean lhs, BloodBean.DataBean rhs) {

            int ret = 0;
            @SuppressLint("SimpleDateFormat")
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                Date dt1 = df.parse(lhs.getMtime().split("T")[0] + " " + lhs.getMtime().split("T")[1]);
                Date dt2 = df.parse(rhs.getMtime().split("T")[0] + " " + rhs.getMtime().split("T")[1]);
                // This compareTo result is replaced straight away by the explicit millisecond
                // comparison below, so ret ends as -1, 0 or 1.
                ret = dt1.compareTo(dt2);
                if (dt1.getTime() > dt2.getTime()) {
                    ret = 1;
                } else if (dt1.getTime() < dt2.getTime()) {
                    ret = -1;
                } else {
                    ret = 0;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            return ret;
        }
    };


    /**
     * Returns a new fragment with an empty argument bundle; the type argument is not stored.
     */
    public static SupportFragment newInstance(String type) {
        Bundle args = new Bundle();
        SecondFragment2 fragment = new SecondFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are bound before getData runs, because the reply path ends in handler messages
        // that add charts to these containers.
        View view = inflater.inflate(R.layout.fragment_line_second, container, false);
        unbinder = ButterKnife.bind(this, view);
        bloodsugarModel = new BloodsugarModel();
        getData();
        return view;
    }


    /**
     * Builds a seven-day window ending today and requests the readings in it. For month 3 and day
     * 5, currentTime is year + "-03-05" and endTime is that string plus "T23:59".
     */
    private void getData() {
        //获取当前的年月日
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        year = ca.get(Calendar.YEAR);   //获取年份
        month = ca.get(Calendar.MONTH) + 1;  //获取月份
        day = ca.get(Calendar.DATE); //获取日
        // Zero-pads month and day to two digits so the strings read as yyyy-MM-dd; month 11 with
        // day 9 gives "-11-09".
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
        endTime = currentTime + "T23:59";


        //前7天
        ca.set(Calendar.DATE, ca.get(Calendar.DATE) - 6);
        // Calendar is lenient, so subtracting 6 from DATE rolls back into the previous month or
        // year. Day 3 of month 3 in a non-leap year becomes day 25 of month 2.
        int year_start = ca.get(Calendar.YEAR);
        int month_start = ca.get(Calendar.MONTH) + 1;
        int day_start = ca.get(Calendar.DATE);


        if (month_start < 10) {
            if (day_start < 10) {
                startTime = year_start + "-0" + month_start + "-0" + day_start;
            } else {
                startTime = year_start + "-0" + month_start + "-" + day_start;
            }
        } else {
            if (day_start < 10) {
                startTime = year_start + "-" + month_start + "-0" + day_start;
            } else {
                startTime = year_start + "-" + month_start + "-" + day_start;
            }
        }
        // The window opens at 00:01 on the earliest of the seven days and closes at 23:59 today.
        startTime = startTime + "T00:01";
        isAll = "notall";//本月是否全部

        // Uses the stored device MAC, or "" when none has been saved.
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        // This callback is the only route to drawing: a reply with readings goes to showRealData,
        // and a null, empty or failed reply goes to showDefaultData.
        bloodsugarModel.bloodData_New2(simpleName, currentEquipmentMac, startTime, endTime, isAll, new BloodCallBack() {
            @Override
            public void resultBloodSuccess(BloodBean bloodBean) {
                if (bloodBean != null && bloodBean.getData().size() > 0) {
                    // Replaces any earlier readings, so a second fetch does not pile onto the
                    // first.
                    list.clear();
                    list.addAll(bloodBean.getData());

                    //排序
                    Collections.sort(list, comparator);
                    showRealData();
                } else {
                    showDefaultData();
                }
            }

            @Override
            public void resultBloodFail(String result) {
                // The error toast appears only while the fragment is visible, but the placeholder
                // charts are drawn either way.
                if (isVisiable) {
                    ToastUtils.show(result);
                }
                showDefaultData();
            }
        });


    }

    /**
     * Does the parsing and binning on a ThreadPoolManager thread and leaves the view work to the
     * handler. Nothing runs unless the line activity is registered.
     */
    private void showRealData() {
        if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
            /**
             * 使用线程池管理耗时处理操作
             */
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    // All shared lists are cleared first, because a repeated fetch would otherwise
                    // append a second week to them.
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


                    // Seven empty slots per series, one per day, indexed like xAllLabel once that
                    // list is reversed.
                    for (int m = 0; m < 7; m++) {
                        data1.add("");
                        data2.add("");
                        data3.add("");
                        data4.add("");
                        data5.add("");
                        data6.add("");
                    }


                    /**
                     * 先循环出那7天的时间数据 填充好数据
                     */
                    for (int i = 0; i < 7; i++) {
                        // Builds the "MM/dd" labels from today (i = 0) back to six days ago; month
                        // 3 with day 5 gives "03/05", and month 11 with day 9 gives "11/09".
                        String timesort;
                        Calendar ca = Calendar.getInstance();
                        ca.setTime(new Date());
                        ca.set(Calendar.DATE, ca.get(Calendar.DATE) - i);
                        int month_current = ca.get(Calendar.MONTH) + 1;
                        int day_current = ca.get(Calendar.DATE);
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
                        // The contains checks keep each day label from being added twice.
                        if (!xLabel.contains(timesort)) {
                            xLabel.add(timesort);
                        }

                        if (!xAllLabel.contains(timesort)) {
                            xAllLabel.add(timesort);
                        }

                    }

                    /**
                     * 手动把时间顺序调整一下
                     *
                     */
                    Collections.reverse(xLabel);
                    // After both lists are reversed, index 0 is six days ago and index 6 is today,
                    // which are the positions the data slots use.
                    Collections.reverse(xAllLabel);


                    /**
                     * 根据时间填充数据
                     */
                    String timesort;

                    Calendar ca = Calendar.getInstance();
                    ca.setTime(new Date());
                    // Walks the seven days from oldest to newest. For each day, every reading
                    // whose date part matches that day's label is written into its slot's series
                    // at the label's position. The j loop only repeats this same matching once per
                    // reading, so each pass writes the same values.
                    for (int i = 6; i >= 0; i--) {

                        for (int j = 0; j < list.size(); j++) {
                            ca.setTime(new Date());
                            ca.set(Calendar.DATE, ca.get(Calendar.DATE) - i);
                            int month_current = ca.get(Calendar.MONTH) + 1;
                            int day_current = ca.get(Calendar.DATE);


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


                            for (int k = 0; k < list.size(); k++) {
                                // Turns the date part of mtime into "MM/dd" with the year dropped;
                                // an mtime starting "yyyy-03-05T" gives "03/05".
                                String data_time = list.get(k).getMtime().split("T")[0].split("-")[1] + "/" + list.get(k).getMtime().split("T")[0].split("-")[2];
                                if (data_time.equals(timesort)) {
                                    // indexOf finds the day's slot; a date outside the seven
                                    // labels gives -1 and the reading is skipped.
                                    int positon = xAllLabel.indexOf(data_time);
                                    if (positon >= 0) {
                                        // getMtimeslot selects the series from 0 to 5; any other
                                        // slot value writes nothing. Because the list is sorted
                                        // oldest first, a later reading for the same slot and day
                                        // overwrites an earlier one.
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


                    // Each maximum stays 0 when its series has no readings, which then leads to
                    // the minimum step of 3.
                    float max1 = 0, max2 = 0, max3 = 0, max4 = 0, max5 = 0, max6 = 0;

                    // getmaxList drops the "" entries, so a series with no readings produces an
                    // empty list, which would make Collections.max throw.
                    if (getmaxList(data1).size() == 0) {
                        max1 = 0;
                    } else {
                        max1 = Collections.max(getmaxList(data1));
                    }


                    if (getmaxList(data2).size() == 0) {
                        max2 = 0;
                    } else {
                        max2 = Collections.max(getmaxList(data2));
                    }


                    if (getmaxList(data3).size() == 0) {
                        max3 = 0;
                    } else {
                        max3 = Collections.max(getmaxList(data3));
                    }


                    if (getmaxList(data4).size() == 0) {
                        max4 = 0;
                    } else {
                        max4 = Collections.max(getmaxList(data4));
                    }


                    if (getmaxList(data5).size() == 0) {
                        max5 = 0;
                    } else {
                        max5 = Collections.max(getmaxList(data5));
                    }


                    if (getmaxList(data6).size() == 0) {
                        max6 = 0;
                    } else {
                        max6 = Collections.max(getmaxList(data6));
                    }

                    // Step rule: a maximum below 18 gives 3, so the axis runs 0 to 18. A maximum
                    // of 20.5 gives 20.5 % 6 = 2.5, so the step is 3 + 1 = 4 and the axis runs 0
                    // to 24. The outer loop repeats this seven times with the same result.
                    for (int j = 0; j < data1.size(); j++) {
                        if (max1 < 18) {
                            multiple1 = 3;
                        } else {
                            // For a float maximum such as 24.0, the remainder is 0, so the step is
                            // exactly 24 / 6 = 4.
                            if (max1 % 6 == 0) {
                                // A float turned to text carries ".0" when whole, as in "18.0",
                                // which isInteger accepts: a max of 18 gives 18/6 = 3, so the
                                // labels run from 0 to 18.
                                if (isInteger(max1 + "")) {
                                    multiple1 = (int) (max1 / 6);
                                } else {
                                    multiple1 = (int) (max1 / 6) + 1;
                                }
                            } else {
                                multiple1 = (int) (max1 / 6) + 1;
                            }
                        }

                        //Y轴坐标值
                        for (int i = 0; i <= 6; i++) {
                            // Adds the labels 0 to 6*step; the contains check stops the seven
                            // repeats of the outer loop from adding duplicates.
                            if (!yLabel1.contains((multiple1 * i) + "")) {
                                yLabel1.add((multiple1 * i) + "");
                            }
                        }
                    }


                    // Same step and label rule as slot 0, applied to max2 for slot 1.
                    for (int j = 0; j < data2.size(); j++) {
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

                        //Y轴坐标值
                        for (int i = 0; i <= 6; i++) {
                            if (!yLabel2.contains((multiple2 * i) + "")) {
                                yLabel2.add((multiple2 * i) + "");
                            }
                        }
                    }

                    // Same step and label rule, applied to max3 for slot 2.
                    for (int j = 0; j < data3.size(); j++) {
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

                        //Y轴坐标值
                        for (int i = 0; i <= 6; i++) {
                            if (!yLabel3.contains((multiple3 * i) + "")) {
                                yLabel3.add((multiple3 * i) + "");
                            }
                        }
                    }

                    // Same step and label rule, applied to max4 for slot 3.
                    for (int j = 0; j < data4.size(); j++) {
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

                        //Y轴坐标值
                        for (int i = 0; i <= 6; i++) {
                            if (!yLabel4.contains((multiple4 * i) + "")) {
                                yLabel4.add((multiple4 * i) + "");
                            }
                        }
                    }


                    // Same step and label rule, applied to max5 for slot 4.
                    for (int j = 0; j < data5.size(); j++) {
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

                        //Y轴坐标值
                        for (int i = 0; i <= 6; i++) {
                            if (!yLabel5.contains((multiple5 * i) + "")) {
                                yLabel5.add((multiple5 * i) + "");
                            }
                        }
                    }


                    // Same step and label rule, applied to max6 for slot 5.
                    for (int j = 0; j < data6.size(); j++) {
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

                        //Y轴坐标值
                        for (int i = 0; i <= 6; i++) {
                            if (!yLabel6.contains((multiple6 * i) + "")) {
                                yLabel6.add((multiple6 * i) + "");
                            }
                        }
                    }


                    // Added last, after the earlier clear, so every chart receives exactly one
                    // colour.
                    color.add(R.color.color_line_and_coordinate);

                    // Sent only after every list and step is filled, so each handler case reads
                    // finished data.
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
     * Parses the non-empty entries of a series as floats, keeping their order; ["", "6.5", ""]
     * gives [6.5].
     */
    private List<Float> getmaxList(List<String> data) {
        List<Float> listToMax = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).equals("")) {
                listToMax.add(Float.valueOf(data.get(i)));
            }
        }
        return listToMax;
    }

    /**
     * Draws empty placeholder charts with hour labels when there are no readings to show, again
     * only while the line activity is registered.
     */
    private void showDefaultData() {

        if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
            // A recreated view fetches again, so the shared lists start empty each time.
            xAllLabel.clear();
            xLabel.clear();
            data.clear();
            color.clear();
            yLabel.clear();
            // Seven hour marks from 0:00 to 24:00 in 4-hour steps, matching the seven empty data
            // points.
            xAllLabel.add("0:00");
            xAllLabel.add("4:00");
            xAllLabel.add("8:00");
            xAllLabel.add("12:00");
            xAllLabel.add("16:00");
            xAllLabel.add("20:00");
            xAllLabel.add("24:00");


            xLabel.add("0:00");
            xLabel.add("4:00");
            xLabel.add("8:00");
            xLabel.add("12:00");
            xLabel.add("16:00");
            xLabel.add("20:00");
            xLabel.add("24:00");


            data.add("");
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            data.add("");


            color.add(R.color.color_line_and_coordinate);


            // Each "" fails Float.valueOf and is caught as 0, so listToMax gets seven zeros and is
            // never empty.
            List<Float> listToMax = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                try {
                    listToMax.add(Float.valueOf(data.get(i)));
                } catch (Exception ex) {
                    listToMax.add(Float.valueOf(0));
                }
            }
            // With every entry 0, max is 0, so multiple becomes 3 and the labels run 0, 3, up to
            // 18.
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

            //Y轴坐标值
            for (int i = 0; i <= 6; i++) {
                // No duplicate check is needed here, because yLabel was cleared above and each i
                // gives a new value.
                yLabel.add((multiple * i) + "");
            }

            // Message 7 places this one placeholder chart in all six containers.
            handler.sendEmptyMessage(7);
        }


    }


    /**
     * Matches only an optional sign followed by digits, with an optional ".0" ending as in the
     * float text "18.0". Any other decimal part makes it fail; an empty string or a lone sign
     * passes.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*(\\.0)?$");
        return pattern.matcher(str).matches();
    }


    /**
     * Kept up to date by onSupportVisible and onSupportInvisible; read only when deciding whether
     * to show the failure toast.
     */
    private boolean isVisiable;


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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the containers are null, which makes handleMessage return without drawing.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Drops queued draw messages so none runs once the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
