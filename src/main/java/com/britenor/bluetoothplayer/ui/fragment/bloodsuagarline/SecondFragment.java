/*
 * Shows a week of blood sugar readings as six curve charts, one per measuring slot, and loads them
 * on the fragment's first visibility. getData asks BloodsugarModel for the last seven days for the
 * stored device MAC. A non-empty answer is sorted by time and passed to showRealData; an empty or
 * failed answer goes to showDefaultData. showRealData fills the shared label and value lists on a
 * ThreadPoolManager thread, then posts messages 1 to 6, and the handler turns each into one chart.
 * showDefaultData posts message 7 to draw six empty charts at once, and a visible loader is what
 * allows charts to be added.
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

@SuppressLint("ValidFragment")
public class SecondFragment extends BaseFragment {
    /**
     * ll1 to ll6 each receive one chart, in mtimeslot order: ll1 shows slot 0 readings, ll6 slot
     * 5.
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
     * getData shows this spinner. While it is VISIBLE the handler may add charts, and messages 6
     * and 7 hide it again.
     */
    @BindView(R.id.loading)
    MKLoader loading;
    Unbinder unbinder;
    /**
     * Day labels in MM/dd form, oldest first and today last. Both lists are filled the same way
     * and every chart receives both.
     */
    List<String> xLabel = new ArrayList<>();
    List<String> xAllLabel = new ArrayList<>();
    /**
     * Per-slot values as text, seven entries aligned with xAllLabel by index. An empty string
     * marks a day with no reading.
     */
    List<String> data1 = new ArrayList<>();
    List<String> data2 = new ArrayList<>();
    List<String> data3 = new ArrayList<>();
    List<String> data4 = new ArrayList<>();
    List<String> data5 = new ArrayList<>();
    List<String> data6 = new ArrayList<>();
    /**
     * Per-slot y labels: seven multiples of that slot's step, from 0 up to six steps.
     */
    List<String> yLabel1 = new ArrayList<>();
    List<String> yLabel2 = new ArrayList<>();
    List<String> yLabel3 = new ArrayList<>();
    List<String> yLabel4 = new ArrayList<>();
    List<String> yLabel5 = new ArrayList<>();
    List<String> yLabel6 = new ArrayList<>();
    /**
     * Holds the one color resource added per draw, which every chart receives.
     */
    List<Integer> color = new ArrayList<>();
    /**
     * data, yLabel and multiple are used only by showDefaultData and message 7, and all six
     * default charts share them.
     */
    List<String> data = new ArrayList<>();
    List<String> yLabel = new ArrayList<>();
    int multiple = 0;
    private String currentTime;
    private Integer year;
    private Integer month;
    private Integer day;
    private String endTime;
    private String startTime;
    private String isAll;
    /**
     * True between onSupportVisible and onSupportInvisible. A failure toast appears only while it
     * is true.
     */
    private boolean isVisiable;
    /**
     * isLoaded is set only in onSupportVisible and is never cleared, so getData runs once per
     * fragment instance.
     */
    private boolean isLoaded;
    private BloodsugarModel bloodsugarModel;
    /**
     * Readings from the latest answer, sorted by mtime before showRealData reads them on the pool
     * thread.
     */
    private List<BloodBean.DataBean> list = new ArrayList<>();
    /**
     * Built with the no-argument constructor, the handler runs on the looper of the thread that
     * constructs the fragment. The pool thread hands its finished lists to the views through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroyView the bound views are null; a message posted later (a late answer
            // or the pool thread) draws nothing.
            if (loading == null) {
                return;
            }
            // Messages 1 to 6 each draw one slot from its own lists. Message 7 draws all six
            // charts from the shared default lists.
            switch (msg.what) {
                case 1:
                    // In every case, drawing needs MyApplication.getActivity to return a non-null
                    // BloodsuagarLineActivity.
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                        if (loading.getVisibility() == View.VISIBLE) {
                            // Charts are added only while the loader is still visible, so a
                            // repeated message adds no second chart. Message 6 then hides it to
                            // end the sequence.
                            ll1.addView(new CustomCurveChart(getActivity(), 0, xAllLabel, xLabel, yLabel1, data1, color, multiple1, true, 3.9f, 6.1f, true));
                        }
                    }

                    break;
                case 2:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                        if (loading.getVisibility() == View.VISIBLE) {
                            ll2.addView(new CustomCurveChart(getActivity(), 1, xAllLabel, xLabel, yLabel2, data2, color, multiple2, true, 3.9f, 7.8f, false));
                        }
                    }

                    break;
                case 3:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                        if (loading.getVisibility() == View.VISIBLE) {
                            ll3.addView(new CustomCurveChart(getActivity(), 2, xAllLabel, xLabel, yLabel3, data3, color, multiple3, true, 3.9f, 6.1f, false));
                        }
                    }

                    break;
                case 4:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                        if (loading.getVisibility() == View.VISIBLE) {
                            ll4.addView(new CustomCurveChart(getActivity(), 3, xAllLabel, xLabel, yLabel4, data4, color, multiple4, true, 3.9f, 7.8f, false));
                        }
                    }
                    break;
                case 5:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                        if (loading.getVisibility() == View.VISIBLE) {
                            ll5.addView(new CustomCurveChart(getActivity(), 4, xAllLabel, xLabel, yLabel5, data5, color, multiple5, true, 3.9f, 6.1f, false));
                        }
                    }
                    break;
                case 6:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                        if (loading.getVisibility() == View.VISIBLE) {
                            ll6.addView(new CustomCurveChart(getActivity(), 5, xAllLabel, xLabel, yLabel6, data6, color, multiple6, true, 3.9f, 7.8f, false));
                            // Hiding the loader here closes the sequence. Messages 1 to 5 were
                            // queued earlier with no delay, so the handler delivers them first, in
                            // send order.
                            loading.setVisibility(View.GONE);
                        }
                    }
                    break;

                case 7:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null
                            && loading.getVisibility() == View.VISIBLE) {
                        // All six charts share data, yLabel and multiple here, so each shows the
                        // same empty week on a 0 to 18 axis.
                        ll1.addView(new CustomCurveChart(getActivity(), 0, xAllLabel, xLabel, yLabel, data, color, multiple, true, 3.9f, 6.1f, true));
                        ll2.addView(new CustomCurveChart(getActivity(), 1, xAllLabel, xLabel, yLabel, data, color, multiple, true, 3.9f, 7.8f, false));
                        ll3.addView(new CustomCurveChart(getActivity(), 2, xAllLabel, xLabel, yLabel, data, color, multiple, true, 3.9f, 6.1f, false));
                        ll4.addView(new CustomCurveChart(getActivity(), 3, xAllLabel, xLabel, yLabel, data, color, multiple, true, 3.9f, 7.8f, false));
                        ll5.addView(new CustomCurveChart(getActivity(), 4, xAllLabel, xLabel, yLabel, data, color, multiple, true, 3.9f, 6.1f, false));
                        ll6.addView(new CustomCurveChart(getActivity(), 5, xAllLabel, xLabel, yLabel, data, color, multiple, true, 3.9f, 7.8f, false));
                        loading.setVisibility(View.GONE);
                    } else {
                        loading.setVisibility(View.GONE);
                    }

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Y-label step for each slot, written by showRealData on the pool thread and read by messages
     * 1 to 6.
     */
    int multiple1, multiple2, multiple3, multiple4, multiple5, multiple6;
    /**
     * Orders readings by mtime, ascending. mtime is split at T and rejoined with a space so
     * "yyyy-MM-ddTHH:mm:ss" fits the parse pattern. A ParseException leaves c at 0, so that pair
     * compares as equal.
     */
    Comparator comparator = new Comparator<BloodBean.DataBean>() {
        @Override
        public int compare(BloodBean.DataBean o1, BloodBean.DataBean o2) {
            int c = 0;
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date dt1 = df.parse(o1.getMtime().split("T")[0] + " " + o1.getMtime().split("T")[1]);
                Date dt2 = df.parse(o2.getMtime().split("T")[0] + " " + o2.getMtime().split("T")[1]);
                c = dt1.compareTo(dt2);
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
            return c;
        }
    };

    /**
     * Returns a new fragment carrying an empty argument Bundle.
     */
    public static SupportFragment newInstance(String type) {
        Bundle args = new Bundle();
        SecondFragment fragment = new SecondFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_second, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The model must exist before getData first runs from onSupportVisible.
        bloodsugarModel = new BloodsugarModel();
        return view;
    }

    /**
     * Shows the loader, builds the seven-day window and requests readings. It touches the bound
     * views, so it must run after onCreateView.
     */
    private void getData() {
        loading.setVisibility(View.VISIBLE);
        // currentTime is today as yyyy-MM-dd, with a leading zero on a single-digit month or day.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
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
        // The window ends at 23:59 today.
        endTime = currentTime + "T23:59";

        // Calendar normalises an out-of-range day. On day 3 of a month the value becomes -3, which
        // rolls back into the previous month and lands six days earlier. Together with today that
        // covers seven days.
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 6);
        int year_start = calendar.get(Calendar.YEAR);
        int month_start = calendar.get(Calendar.MONTH) + 1;
        int day_start = calendar.get(Calendar.DATE);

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
        // The window starts at 00:01 six days back.
        startTime = startTime + "T00:01";
        isAll = "notall";
        // Reads the device MAC stored under currentEquipmentMac, or an empty string if none is
        // stored.
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        // Each callback path ends in a draw or returns: data goes through the sort to
        // showRealData, while null, empty or failure go to showDefaultData.
        bloodsugarModel.bloodData_New2(simpleName, currentEquipmentMac, startTime, endTime, isAll, new BloodCallBack() {

            @Override
            public void resultBloodSuccess(BloodBean bloodBean) {
                // Once MyApplication no longer reports the line activity, a success draws nothing.
                if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                    // A null bloodBean short-circuits before getData() is called on it.
                    if (bloodBean == null || bloodBean.getData().size() <= 0) {
                        showDefaultData();
                    } else {
                        list.clear();
                        list.addAll(bloodBean.getData());
                        // The sort is ascending, so when two readings share a day and slot,
                        // showRealData writes the newer one last and it is the value kept.
                        Collections.sort(list, comparator);
                        showRealData();
                    }
                }

            }

            @Override
            public void resultBloodFail(String result) {
                if (isVisiable) {
                    ToastUtils.show(result);
                }
                // A failure still draws the empty week, which also hides the loader.
                showDefaultData();
            }
        });
    }

    /**
     * Rebuilds every per-slot list on a pool thread, then posts messages 1 to 6. The sends come
     * last so the handler reads completed lists.
     */
    private void showRealData() {
        if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The lists are cleared first so a repeated call starts from empty lists
                    // instead of appending.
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

                    // Seven blank entries, one per day, so the set(position) calls below stay
                    // inside the list.
                    for (int m = 0; m < 7; m++) {
                        data1.add("");
                        data2.add("");
                        data3.add("");
                        data4.add("");
                        data5.add("");
                        data6.add("");
                    }

                    //关于X坐标轴获取正确的日期
                    //根据今天的日期向前推6天，一共7天
                    int month_current = 0;
                    int day_current = 0;
                    // i counts days back from today: i = 0 is today and i = 6 is six days ago.
                    // Zero padding makes each label match the MM and dd fields cut from mtime.
                    for (int i = 0; i < 7; i++) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        calendar.set(Calendar.DATE, (calendar.get(Calendar.DATE) - i));
                        calendar.get(Calendar.YEAR);
                        month_current = calendar.get(Calendar.MONTH) + 1;
                        day_current = calendar.get(Calendar.DATE);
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
                        // The contains checks keep each label once.
                        if (!xLabel.contains(timesort)) {
                            xLabel.add(timesort);
                        }
                        if (!xAllLabel.contains(timesort)) {
                            xAllLabel.add(timesort);
                        }
                    }

                    //将xLabel的日期顺序反过来
                    Collections.reverse(xLabel);
                    // Both lists were filled newest first. Reversing puts six days ago at index 0
                    // and today at index 6.
                    Collections.reverse(xAllLabel);


                    //将数据按时间段放到对应的数组里面去
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    String timesort = "";
                    // For each day, oldest first, every reading whose mtime month and day equal
                    // that day's label is stored at the label's index, in the list of its
                    // mtimeslot. A slot outside 0 to 5 is dropped. The j loop repeats the same
                    // matching once per reading, and each repeat gives the same result.
                    for (int i = 6; i >= 0; i--) {
                        for (int j = 0; j < list.size(); j++) {
                            calendar.setTime(new Date());
                            calendar.set(Calendar.DATE, (calendar.get(Calendar.DATE) - i));
                            month_current = calendar.get(Calendar.MONTH) + 1;
                            day_current = calendar.get(Calendar.DATE);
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
                                // An mtime in the form yyyy-MM-ddTHH:mm:ss yields "MM/dd", the
                                // same form as the labels.
                                String s = list.get(k).getMtime().split("T")[0].split("-")[1] + "/" + list.get(k).getMtime().split("T")[0].split("-")[2];
                                if (s.equals(timesort)) {
                                    int positon = xAllLabel.indexOf(s);
                                    if (positon >= 0) {
                                        if (list.get(k).getMtimeslot() == 0) {
                                            // Appending "" turns the value into text. Days without
                                            // a match keep their blank entry.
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


                    //找出各自最大的数值
                    float max1, max2, max3, max4, max5, max6;
                    // getmaxList skips blank days. A slot with no readings gets max 0 and
                    // therefore the fixed step of 3.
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


                    //根据最大值计算Y轴刻度-data1
                    for (int i = 0; i < data1.size(); i++) {

                        // Below 18 the step is fixed at 3, giving labels 0,3,...,18. From 18
                        // upward the step is max/6 truncated plus one, e.g. 20.5 gives 3 + 1 = 4
                        // and labels 0..24; an exact multiple of 6 gives max/6, so 24 tops at 24.
                        if (max1 < 18) {
                            multiple1 = 3;
                        } else {
                            if (max1 % 6 == 0) {
                                // max1 + "" is a float string such as "24.0", which isInteger
                                // accepts: 24.0 gives 24/6 = 4, an axis of 0..24.
                                if (isInteger(max1 + "")) {
                                    multiple1 = (int) (max1 / 6);
                                } else {
                                    multiple1 = (int) (max1 / 6) + 1;
                                }

                            } else {
                                multiple1 = (int) (max1 / 6) + 1;
                            }
                        }

                        // The outer loop gives the same step for each of the seven points, and the
                        // contains check keeps seven distinct labels. For example, step 4 gives 0,
                        // 4, 8 and so on up to 24.
                        for (int j = 0; j <= 6; j++) {
                            if (!yLabel1.contains((multiple1 * j) + "")) {
                                yLabel1.add((multiple1 * j) + "");
                            }
                        }
                    }


                    //根据最大值计算Y轴刻度-data2
                    for (int i = 0; i < data2.size(); i++) {
                        // This and the other slots follow the data1 rule, which amounts to max/6
                        // rounded up once max reaches 18. For example, 20.5 gives a step of 4.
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
                            if (!yLabel2.contains((multiple2 * j) + "")) {
                                yLabel2.add((multiple2 * j) + "");
                            }
                        }
                    }



                    //根据最大值计算Y轴刻度-data3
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
                            if (!yLabel3.contains((multiple3 * j) + "")) {
                                yLabel3.add((multiple3 * j) + "");
                            }
                        }
                    }


                    //根据最大值计算Y轴刻度-data4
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
                            if (!yLabel4.contains((multiple4 * j) + "")) {
                                yLabel4.add((multiple4 * j) + "");
                            }
                        }
                    }

                    //根据最大值计算Y轴刻度-data5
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
                            if (!yLabel5.contains((multiple5 * j) + "")) {
                                yLabel5.add((multiple5 * j) + "");
                            }
                        }
                    }

                    //根据最大值计算Y轴刻度-data6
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
                            if (!yLabel6.contains((multiple6 * j) + "")) {
                                yLabel6.add((multiple6 * j) + "");
                            }
                        }
                    }


                    // The single color entry that all six charts receive.
                    color.add(R.color.color_line_and_coordinate);

                    // Posted only after every list is filled. The handler then draws the slots in
                    // order 1 to 6.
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
     * Parses each non-empty entry to a Float, which gives the readings actually present. An empty
     * result means the slot had no data that week.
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
     * Draws an empty week when there is no data: seven blank values on a 0 to 18 axis for every
     * chart, posted as message 7.
     */
    private void showDefaultData() {
        // An answer that arrives after onDestroyView finds the views unbound and draws nothing.
        if (loading == null) {
            return;
        }
        // With the line activity gone, the method only hides the loader.
        if (MyApplication.getActivity(BloodsuagarLineActivity.class) == null) {
            loading.setVisibility(View.GONE);
        } else {
            /***X坐标轴的数值*/
            for (int i = 0; i < 7; i++) {
                // Builds the same seven MM/dd labels as showRealData, counting back from today,
                // then reverses them so the oldest comes first.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.DATE, (calendar.get(Calendar.DATE) - i));
                calendar.get(Calendar.YEAR);
                int month_current = calendar.get(Calendar.MONTH) + 1;
                int day_current = calendar.get(Calendar.DATE);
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
                if (!xLabel.contains(timesort)) {
                    xLabel.add(timesort);
                }
                if (!xAllLabel.contains(timesort)) {
                    xAllLabel.add(timesort);
                }
            }

            //将xLabel的日期顺序反过来
            Collections.reverse(xLabel);
            Collections.reverse(xAllLabel);


            /****Y坐标轴默认设置的集合*/
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            data.add("");

            color.add(R.color.color_line_and_coordinate);

            List<Float> listToMax = new ArrayList<>();

            // Float.valueOf of a blank entry throws NumberFormatException, so each of the seven
            // blanks becomes 0. max is then 0 and multiple is 3, giving yLabel 0, 3, 6 and so on
            // up to 18.
            for (int i = 0; i < data.size(); i++) {
                try {
                    listToMax.add(Float.valueOf(data.get(i)));
                } catch (Exception e) {
                    listToMax.add(Float.valueOf("0"));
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

            for (int j = 0; j <= 6; j++) {
                yLabel.add((multiple * j) + "");
            }

            // Message 7 adds all six charts in one pass and hides the loader.
            handler.sendEmptyMessage(7);
        }


    }

    /**
     * Matches an optional sign followed by digits, with an optional ".0" ending as in the float
     * text "18.0"; an empty string or a lone sign also matches. Any other decimal part fails.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*(\\.0)?$");
        return pattern.matcher(str).matches();
    }


    /**
     * The first visibility triggers the single load. Each later visibility only updates
     * isVisiable.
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
        isVisiable = false;
    }

    /**
     * The loader is hidden before unbinding; unbinding nulls the views, so handler messages and
     * answers that arrive later return early instead of adding charts to a dead layout.
     */
    @Override
    public void onDestroyView() {
        loading.setVisibility(View.GONE);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Removes any messages still queued so none of them runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
