/*
 * Loads three months of blood sugar readings for the current device the first time the fragment
 * becomes visible, and draws them on six charts, one per time slot. getData builds the date range
 * and a descending list of every day in it with findDates, then asks BloodsugarModel for readings.
 * The callback goes to showRealData when readings exist and to showDefaultData otherwise.
 * showRealData groups readings by slot and day on a pool thread, derives a y-axis step per chart
 * and posts message 0 to the handler; showDefaultData posts message 7 to draw charts without
 * points. The labels, tick lists and slot maps are fields that are filled and not cleared here, so
 * the fragment relies on isLoaded to load only once.
 */
package com.britenor.bluetoothplayer.ui.fragment.bloodsuagarline.newline;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.britenor.bluetoothplayer.widgets.ChartView;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportFragment;

@SuppressLint("ValidFragment")
public class ThreeMonthsFragment extends BaseFragment {

    Unbinder unbinder;

    private String isAll;//是否查询全部
    private String startTime;//查询开始时间
    private String endTime;//查询结束时间
    private String currentTime;//当前时间
    private Integer year;
    private Integer month;
    private Integer day;
    /**
     * Set on the first onSupportVisible, so getData runs once per fragment instance; it is not
     * reset when the view is recreated.
     */
    private boolean isLoaded;
    /**
     * Follows onSupportVisible and onSupportInvisible; a failed load shows its toast only while
     * this is true.
     */
    private boolean isVisiable;

    private BloodsugarModel bloodsugarModel;

    @BindView(R.id.chartview1)
    ChartView chartview1;
    @BindView(R.id.chartview2)
    ChartView chartview2;
    @BindView(R.id.chartview3)
    ChartView chartview3;
    @BindView(R.id.chartview4)
    ChartView chartview4;
    @BindView(R.id.chartview5)
    ChartView chartview5;
    @BindView(R.id.chartview6)
    ChartView chartview6;

    @BindView(R.id.loading)
    MKLoader loading;

    int count;//天数
    /**
     * Largest reading in value1 to value6, or 0 when that slot has none; it feeds the y-axis step
     * of the matching chart.
     */
    float max1;
    float max2;
    float max3;
    float max4;
    float max5;
    float max6;
    /**
     * Y-axis step per chart: 3 when its max is under 18, otherwise max/6 rounded up, so six steps
     * reach at least the max.
     */
    int multiple1;
    int multiple2;
    int multiple3;
    int multiple4;
    int multiple5;
    int multiple6;
    int multiple = 0;
    /**
     * Used by findDates both to parse the range ends and to format each day between them.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * "MM/dd" labels for every day in the range, oldest first after the reverse; all six charts
     * share them.
     */
    private List<String> xValue = new ArrayList<>();
    /**
     * Seven ticks per chart, from 0 to 6 times that chart's step.
     */
    private List<Float> yValue1 = new ArrayList<>();
    private List<Float> yValue2 = new ArrayList<>();
    private List<Float> yValue3 = new ArrayList<>();
    private List<Float> yValue4 = new ArrayList<>();
    private List<Float> yValue5 = new ArrayList<>();
    private List<Float> yValue6 = new ArrayList<>();
    /**
     * Ticks 0, 3, ... 18, used by every chart when there are no readings.
     */
    private List<Float> yValueDefault = new ArrayList<>();
    /**
     * Readings per time slot keyed by "MM/dd"; a LinkedHashMap keeps first insertion order, and a
     * second reading for the same day replaces the value without moving the key.
     */
    private Map<String, Float> value1 = new LinkedHashMap<String, Float>();
    private Map<String, Float> value2 = new LinkedHashMap<String, Float>();
    private Map<String, Float> value3 = new LinkedHashMap<String, Float>();
    private Map<String, Float> value4 = new LinkedHashMap<String, Float>();
    private Map<String, Float> value5 = new LinkedHashMap<String, Float>();
    private Map<String, Float> value6 = new LinkedHashMap<String, Float>();
    /**
     * Raw readings, appended by the success callback.
     */
    private List<BloodBean.DataBean> list = new ArrayList<>();
    /**
     * Days from today back to the start day, newest first, as built by findDates.
     */
    List date_list;

    /**
     * Draws finished data on the main looper: showRealData hands off from its pool thread with
     * what 0, showDefaultData with what 7. Each chart gets the shared labels and its ticks, a flag
     * set only for the first chart, and 6.1 for slots 0, 2, 4 or 7.8 for slots 1, 3, 5.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After onDestroyView the bound views are null; a message posted later draws nothing.
            if (loading == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    chartview1.setValue(value1, xValue, yValue1, true, (float) 6.1);
                    chartview2.setValue(value2, xValue, yValue2, false, (float) 7.8);
                    chartview3.setValue(value3, xValue, yValue3, false, (float) 6.1);
                    chartview4.setValue(value4, xValue, yValue4, false, (float) 7.8);
                    chartview5.setValue(value5, xValue, yValue5, false, (float) 6.1);
                    chartview6.setValue(value6, xValue, yValue6, false, (float) 7.8);
                    loading.setVisibility(View.GONE);
                    break;
                case 7:
                    // Null maps: each chart gets labels and the default ticks but no points.
                    chartview1.setValue(null, xValue, yValueDefault, true, (float) 6.1);
                    chartview2.setValue(null, xValue, yValueDefault, false, (float) 7.8);
                    chartview3.setValue(null, xValue, yValueDefault, false, (float) 6.1);
                    chartview4.setValue(null, xValue, yValueDefault, false, (float) 7.8);
                    chartview5.setValue(null, xValue, yValueDefault, false, (float) 6.1);
                    chartview6.setValue(null, xValue, yValueDefault, false, (float) 7.8);
                    loading.setVisibility(View.GONE);
                    break;
            }

        }
    };
    /**
     * Scratch label reused by both label-building loops.
     */
    String timesort = "";


    public static SupportFragment newInstance(String type) {
        Bundle args = new Bundle();
        ThreeMonthsFragment fragment = new ThreeMonthsFragment();
        // The fragment is created with an empty argument bundle.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_line_three_months, container, false);
        // Binds the chart and loader fields; ButterKnife's unbind nulls them again in
        // onDestroyView, which the null checks on loading rely on.
        unbinder = ButterKnife.bind(this, view);
        bloodsugarModel = new BloodsugarModel();
        return view;
    }

    private void getData() {
        loading.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Zero-pads month and day by hand, e.g. 5 March 2024 gives "2024-03-05"; Calendar.MONTH is
        // zero-based, hence the +1 above.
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
        // The T23:59 ending makes the range cover the whole current day.
        endTime = currentTime + "T23:59";

        // Calendar clamps the day when the earlier month is shorter, e.g. 31 May steps back to the
        // last day of February.
        calendar.add(Calendar.MONTH, -3);
        int year_lastMonth = calendar.get(Calendar.YEAR);
        int month_lastMonth = calendar.get(Calendar.MONTH) + 1;
        int   day_lastMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Month and day are not padded here, e.g. "2024-3-5T00:01"; SimpleDateFormat still parses
        // this in findDates because it reads numeric fields of any width.
        startTime = year_lastMonth + "-" + month_lastMonth + "-" + day_lastMonth+"T00:01";

        // Only the date parts go to findDates; both ends are included, so the list size is the
        // number of days shown.
        date_list = findDates(startTime.split("T")[0], endTime.split("T")[0]);
        Log.e("MyTAG", startTime);
        Log.e("MyTAG", endTime);
        Log.e("MyTAG", "总天数=" + date_list.size());
        count = date_list.size();//获取两个日期之间的天数

        // Device address saved under "currentEquipmentMac", empty when none is stored.
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        bloodsugarModel.bloodData_New2(simpleName, currentEquipmentMac, startTime, endTime, isAll, new BloodCallBack() {
            @Override
            public void resultBloodSuccess(BloodBean bloodBean) {
                // The answer is handled only while BloodsuagarLineActivity is still registered
                // with MyApplication; otherwise it is dropped and the loader is left as it is.
                if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                    if (bloodBean != null && bloodBean.getData().size() > 0) {
                        list.addAll(bloodBean.getData());
                        showRealData();//有数据
                    } else {
                        showDefaultData();//没有数据
                    }
                }
            }

            @Override
            public void resultBloodFail(String result) {

                // The toast depends on visibility, but the empty charts are drawn either way.
                if (isVisiable)
                    ToastUtils.show(result);
                showDefaultData();
            }
        });
    }


    private void showRealData() {
        if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
            // The grouping and axis work runs on a pool thread; only the handler touches the
            // views.
            ThreadPoolManager.getInstance().execute ( new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < date_list.size(); i++) {
                        timesort = date_list.get(i).toString().split("-")[1] + "/" + date_list.get(i).toString().split("-")[2];
                        if (!xValue.contains(timesort)) {
                            xValue.add(timesort);
                        }
                    }
                    // date_list is newest first, so reversing puts the labels in calendar order.
                    Collections.reverse(xValue);//由于之前的数据进行了取反，现在在进行一次取反处理(获取到现在日期的前三个月的每一天日期)

                    // Reversing the readings decides which one wins when two share a slot and day:
                    // the later one in this reversed order overwrites the value.
                    Collections.reverse(list);//取反数据

                    for (int k = 0; k < list.size(); k++) {
                        // The key is "MM/dd" from the date part of mtime so it matches the x
                        // labels, e.g. "2024-02-01T08:30" gives "02/01".
                        String s = list.get(k).getMtime().split("T")[0].split("-")[1] + "/" + list.get(k).getMtime().split("T")[0].split("-")[2];
                        // Slots 0 to 5 each feed one chart; a reading with any other slot is
                        // skipped.
                        if (list.get(k).getMtimeslot() == 0) {
                            value1.put(s, list.get(k).getBs_value());
                        } else if (list.get(k).getMtimeslot() == 1) {
                            value2.put(s, list.get(k).getBs_value());
                        } else if (list.get(k).getMtimeslot() == 2) {
                            value3.put(s, list.get(k).getBs_value());
                        } else if (list.get(k).getMtimeslot() == 3) {
                            value4.put(s, list.get(k).getBs_value());
                        } else if (list.get(k).getMtimeslot() == 4) {
                            value5.put(s, list.get(k).getBs_value());
                        } else if (list.get(k).getMtimeslot() == 5) {
                            value6.put(s, list.get(k).getBs_value());
                        }
                    }

                    // An empty slot gives max 0, which then takes the step-3 branch below.
                    max1 = getmaxList2(value1).size() == 0 ? 0 : Collections.max(getmaxList2(value1));
                    max2 = getmaxList2(value2).size() == 0 ? 0 : Collections.max(getmaxList2(value2));
                    max3= getmaxList2(value3).size() == 0 ? 0 : Collections.max(getmaxList2(value3));
                    max4 = getmaxList2(value4).size() == 0 ? 0 : Collections.max(getmaxList2(value4));
                    max5 = getmaxList2(value5).size() == 0 ? 0 : Collections.max(getmaxList2(value5));
                    max6 = getmaxList2(value6).size() == 0 ? 0 : Collections.max(getmaxList2(value6));


                    // Worked: max 12.3 is under 18, so step 3 and axis 0 to 18. Max 24.0 divides
                    // by 6 and its text "24.0" passes isInteger, so step 4 and axis 0 to 24. Max
                    // 20.5 gives (int) 3.41 + 1 = 4, also axis 0 to 24.
                    if (max1 < 18) {
                        multiple1 = 3;
                    } else {
                        if (max1 % 6 == 0) {
                            // A float that divides by 6 normally prints as e.g. "24.0" and passes;
                            // a value printed with an exponent fails the pattern and gets one
                            // extra step.
                            if (isInteger(max1 + "")) {
                                multiple1 = (int) (max1 / 6);
                            } else {
                                multiple1 = (int) (max1 / 6) + 1;
                            }
                        } else {
                            multiple1 = (int) (max1 / 6) + 1;
                        }
                    }

                    // Appends seven ticks, 0 to 6 steps, for chart 1.
                    for (int j = 0; j <= 6; j++) {
                        if (!yValue1.contains(multiple1 * j + "")) {
                            yValue1.add((float) (j * multiple1));
                        }
                    }

                    // Same step rule as chart 1, applied to slot 1's max; the blocks below repeat
                    // it for slots 2 to 5.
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
                        if (!yValue2.contains(multiple2 * j + "")) {
                            yValue2.add((float) (j * multiple2));
                        }
                    }


                    if (max3< 18) {
                        multiple3= 3;
                    } else {
                        if (max3 % 6 == 0) {
                            if (isInteger(max3 + "")) {
                                multiple3= (int) (max3 / 6);
                            } else {
                                multiple3= (int) (max3 / 6) + 1;
                            }
                        } else {
                            multiple3= (int) (max3 / 6) + 1;
                        }
                    }

                    for (int j = 0; j <= 6; j++) {
                        if (!yValue3.contains(multiple3 * j + "")) {
                            yValue3.add((float) (j * multiple3));
                        }
                    }

                    if (max4< 18) {
                        multiple4= 3;
                    } else {
                        if (max4 % 6 == 0) {
                            if (isInteger(max4 + "")) {
                                multiple4= (int) (max4 / 6);
                            } else {
                                multiple4= (int) (max4 / 6) + 1;
                            }
                        } else {
                            multiple4 = (int) (max4 / 6) + 1;
                        }
                    }

                    for (int j = 0; j <= 6; j++) {
                        if (!yValue4.contains(multiple4 * j + "")) {
                            yValue4.add((float) (j * multiple4));
                        }
                    }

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
                        if (!yValue5.contains(multiple5 * j + "")) {
                            yValue5.add((float) (j * multiple5));
                        }
                    }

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
                        if (!yValue6.contains(multiple6 * j + "")) {
                            yValue6.add((float) (j * multiple6));
                        }
                    }
                    // Hands the filled fields to the handler so the charts are drawn off the pool
                    // thread.
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }


    /**
     * Copies the map's values into a new list in insertion order so Collections.max can be
     * applied; an empty map gives an empty list.
     */
    private List<Float> getmaxList2(Map<String, Float> map) {
        List<Float> listToMax = new ArrayList<>();

        for (Iterator<Map.Entry<String, Float>> it = map.entrySet().iterator(); it.hasNext(); ) {

            Map.Entry<String, Float> me = it.next();
            listToMax.add(me.getValue());
        }
        return listToMax;
    }


    private void showDefaultData() {
        // An answer that arrives after onDestroyView finds the views unbound and draws nothing.
        if (loading == null) {
            return;
        }

        // With the activity gone, only the loader is hidden and nothing is drawn.
        if (MyApplication.getActivity(BloodsuagarLineActivity.class) == null) {
            loading.setVisibility(View.GONE);
        } else {

            // Builds the same "MM/dd" labels as showRealData, then reverses them into calendar
            // order.
            for (int i = 0; i < date_list.size(); i++) {
                timesort = date_list.get(i).toString().split("-")[1] + "/" + date_list.get(i).toString().split("-")[2];
                if (!xValue.contains(timesort)) {
                    xValue.add(timesort);
                }
            }
            Collections.reverse(xValue);
            // max is fixed at 0, so the step is always 3 and the ticks run 0, 3, ... 18.
            float max = 0;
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

            // Each call appends another seven ticks to yValueDefault.
            for (int j = 0; j <= 6; j++) {
                yValueDefault.add((float) (j * multiple));
            }
            handler.sendEmptyMessage(7);
        }
    }


    //获取两个日期之间的每一天日期，从结束日期开始倒序
    public List<String> findDates(String dBegin, String dEnd) {
        // Worked: "2024-01-30" to "2024-02-01" gives "2024-02-01", "2024-01-31", "2024-01-30". The
        // end string is added as given, the rest as formatted, and a parse failure returns
        // whatever was built so far, possibly an empty list.
        List<String> lDate = new ArrayList<String>();
        try {
            Date d1 = format.parse(dBegin);
            Date d2 = format.parse(dEnd);

            Calendar cd = Calendar.getInstance();
            cd.setTime(d2);
            lDate.add(dEnd);
            // Stops once the cursor reaches the start day, so that day is added exactly once, by
            // the last step.
            while (cd.getTime().after(d1)) {
                cd.add(Calendar.DATE, -1);
                lDate.add(format.format(cd.getTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lDate;
    }

    //判断是不是个整数
    public static boolean isInteger(String value) {
        // Accepts an optional sign followed by digits, with an optional ".0" ending as in the float
        // text "18.0". Any other decimal part or an exponent fails the match.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*(\\.0)?$");
        return pattern.matcher(value).matches();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Loading waits for the first time the fragment is shown, not for view creation.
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

    @Override
    public void onDestroyView() {
        // Hidden before unbind, because unbinding nulls the loader field.
        loading.setVisibility(View.GONE);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending chart messages so none is handled after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

}
