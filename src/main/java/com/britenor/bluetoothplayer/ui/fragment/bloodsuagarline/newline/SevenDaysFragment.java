/*
 * Loads a week of blood sugar readings for the current device and draws them on six line charts,
 * one per measurement slot. The first time the fragment becomes visible, getData asks
 * BloodsugarModel for readings from six days ago through today. Its callback either sorts the
 * readings and runs showRealData, or falls back to showDefaultData. Both fill shared fields (day
 * labels, per-slot value maps, y-axis ticks) and then post a message to the handler, which passes
 * those fields to the ChartViews and hides the loader. Bound views are null after onDestroyView,
 * so late callbacks and messages check loading first, and onDestroy drops pending messages.
 */
package com.britenor.bluetoothplayer.ui.fragment.bloodsuagarline.newline;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.britenor.bluetoothplayer.util.LogUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.ChartView;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The chart fields are filled in place by showRealData or showDefaultData and read by the handler.
 * Apart from list, which is reset on each non-empty answer, none of them is cleared in this class,
 * and isLoaded limits getData to one run per instance.
 */
@SuppressLint("ValidFragment")
public class SevenDaysFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.loading)
    MKLoader loading;
    List<String> data = new ArrayList<>();
    /**
     * Largest reading in each slot's map, or 0 when that slot has no readings; set in
     * showRealData.
     */
    float max1;
    float max2;
    float max3;
    float max4;
    float max5;
    float max6;
    /**
     * Y-axis step used by showDefaultData; its max is fixed at 0, so this ends up as 3.
     */
    int multiple = 0;
    /**
     * Y-axis step per slot: 3 when the slot's peak is below 18, otherwise in effect ceil(peak /
     * 6), so six steps reach at least the peak.
     */
    int multiple1;
    int multiple2;
    int multiple3;
    int multiple4;
    int multiple5;
    int multiple6;


    /**
     * The type argument is not stored; the fragment gets an empty Bundle and loads the same
     * seven-day range regardless.
     */
    public static SupportFragment newInstance(String type) {
        Bundle args = new Bundle();
        SevenDaysFragment fragment = new SevenDaysFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String currentTime;
    private String startTime;
    private String endTime;
    private String isAll;
    private BloodsugarModel bloodsugarModel;
    private Integer year;
    private Integer month;
    private Integer day;
    /**
     * Set on first visibility so getData runs only once per fragment instance.
     */
    private boolean isLoaded;
    /**
     * Read only by resultBloodFail to decide whether to show the error toast.
     */
    private boolean isVisiable;//标识fragment是否可见

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_line_sevendays, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getData calls this model, so it must be set before the fragment first becomes visible.
        bloodsugarModel = new BloodsugarModel();
        return view;
    }

    /**
     * Shows the loader, then requests readings from 00:01 six days ago to 23:59 today as
     * yyyy-MM-ddTHH:mm text, so the window covers seven calendar days including today.
     */
    private void getData() {
        loading.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();//java.util包
        year = calendar.get(Calendar.YEAR); //得到年
        month = calendar.get(Calendar.MONTH) + 1; //得到月，因为从0开始的，所以要加1
        day = calendar.get(Calendar.DAY_OF_MONTH);//得到天

        // Zero-pads month and day by hand so currentTime reads yyyy-MM-dd; for example, month 3
        // and day 9 become -03-09.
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

        // Calendar.getInstance is lenient, so a day of 3 set to -3 rolls back into the previous
        // month, still exactly six days earlier.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 6);
        int year_start = calendar.get(Calendar.YEAR);
        int month_start = calendar.get(Calendar.MONTH) + 1;
        int day_start = calendar.get(Calendar.DAY_OF_MONTH);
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
        startTime += "T00:01";
        isAll = "notall";
        // Falls back to an empty string when no device has been stored; the request is still sent.
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        bloodsugarModel.bloodData_New2(simpleName, currentEquipmentMac, startTime, endTime, isAll, new BloodCallBack() {
            @Override
            public void resultBloodSuccess(BloodBean bloodBean) {
                // When MyApplication.getActivity returns null for BloodsuagarLineActivity, the
                // answer is ignored and no charts are built.
                if (MyApplication.getActivity(BloodsuagarLineActivity.class)==null){
                    return;
                }
                if (bloodBean != null && bloodBean.getData().size() > 0) {
                    // The list is replaced, then sorted by mtime ascending, so in showRealData a
                    // later reading of the same day and slot overwrites an earlier one.
                    list.clear();
                    list.addAll(bloodBean.getData());
                    Collections.sort(list, comparator);
                    //把数据处理成连线图需要的数据
                    showRealData();
                } else {
                    showDefaultData();
                }
            }

            @Override
            public void resultBloodFail(String result) {
                // The toast appears only while the fragment is visible; empty charts are drawn
                // either way.
                if (isVisiable) {
                    ToastUtils.show(result);
                }
                showDefaultData();
            }
        });
    }

    /**
     * Turns the sorted readings into per-slot maps keyed by day label, then derives each slot's
     * peak, y-axis step and seven ticks, and posts message 0.
     */
    private void showRealData() {
        if (MyApplication.getActivity(BloodsuagarLineActivity.class)==null){
            return;
        }
        // Labels run from today (i = 0) back to six days ago (i = 6) as MM/dd; existing labels are
        // skipped. Reversing afterwards puts the oldest day first.
        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - i);
            int month_current = calendar.get(Calendar.MONTH) + 1;
            int day_current = calendar.get(Calendar.DAY_OF_MONTH);
            String timesort;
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
            if (!xValue.contains(timesort)) {
                xValue.add(timesort);
            }
        }
        Collections.reverse(xValue);
        for (int k = 0; k < list.size(); k++) {
            // Cuts an mtime of the form yyyy-MM-ddTHH:mm:ss down to MM/dd, the same form as the
            // xValue labels, so each reading lands on its day.
            String s = list.get(k).getMtime().split("T")[0].split("-")[1] + "/" + list.get(k).getMtime().split("T")[0].split("-")[2];
            LogUtil.logE("s=" + s);
            // Slot 0 goes to value1, slot 5 to value6, and other slots are dropped. Re-putting an
            // existing key changes the value but keeps the key's first position in the
            // LinkedHashMap.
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
        // getmaxList2 runs twice per slot: once to test for an empty map and once for
        // Collections.max. An empty slot gives 0 and hence a step of 3.
        max1 = getmaxList2(value1).size() == 0 ? 0 : Collections.max(getmaxList2(value1));
        max2 = getmaxList2(value2).size() == 0 ? 0 : Collections.max(getmaxList2(value2));
        max3 = getmaxList2(value3).size() == 0 ? 0 : Collections.max(getmaxList2(value3));
        max4 = getmaxList2(value4).size() == 0 ? 0 : Collections.max(getmaxList2(value4));
        max5 = getmaxList2(value5).size() == 0 ? 0 : Collections.max(getmaxList2(value5));
        max6 = getmaxList2(value6).size() == 0 ? 0 : Collections.max(getmaxList2(value6));
        // Peak 10 gives 3 (ticks 0 to 18). Peak 24.0 passes both checks because "24.0" matches
        // isInteger, giving 4 (0 to 24). Peak 20.5 leaves 2.5 after % 6, so (int) 3.41 + 1 gives 4
        // (0 to 24).
        if (max1 < 18) {
            multiple1 = 3;
        } else {
            if (max1 % 6 == 0) {
                if (isInteger(max1 + "")) {
                    multiple1 = (int) (max1 / 6);
                } else {
                    multiple1 = (int) (max1 / 6) + 1;
                }
            } else {
                multiple1 = (int) (max1 / 6) + 1;
            }
        }

        // Appends the seven ticks 0, m, 2m, ..., 6m; m = 4 gives 0, 4, ..., 24.
        for (int j = 0; j <= 6; j++) {
            if (!yValue1.contains((multiple1 * j) + "")) {
                yValue1.add((float) (j * multiple1));
            }
        }

        // The same step rule and tick loop repeat below for slots 1 to 5 (value2 to value6).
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
            if (!yValue2.contains((multiple2 * j) + "")) {
                yValue2.add((float) (j * multiple2));
            }
        }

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
            if (!yValue3.contains((multiple3 * j) + "")) {
                yValue3.add((float) (j * multiple3));
            }
        }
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
            if (!yValue4.contains((multiple4 * j) + "")) {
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
            if (!yValue5.contains((multiple5 * j) + "")) {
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
            if (!yValue6.contains((multiple6 * j) + "")) {
                yValue6.add((float) (j * multiple6));
            }
        }
        // View updates go through the handler, so they run on its looper instead of inside the
        // model callback.
        handler.sendEmptyMessage(0);
    }

    /**
     * Converts text values to floats, skipping empty strings; any other non-numeric text makes
     * Float.valueOf throw NumberFormatException.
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
     * Copies the map's values in iteration order; the day-label keys are not needed to find a
     * peak.
     */
    private List<Float> getmaxList2(Map<String, Float> map) {
        List<Float> listToMax = new ArrayList<>();
        for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Float> entry = (Map.Entry<String, Float>) it.next();
            listToMax.add(entry.getValue());
        }
        return listToMax;
    }


    /**
     * Builds the same seven day labels as showRealData and a fixed axis, then posts message 7 so
     * every chart is drawn without points.
     */
    private void showDefaultData() {
        // An answer that arrives after onDestroyView finds the views unbound and draws nothing.
        if (loading == null) {
            return;
        }
        if (MyApplication.getActivity(BloodsuagarLineActivity.class)==null){
            loading.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - i);
            int month_current = calendar.get(Calendar.MONTH) + 1;
            int day_current = calendar.get(Calendar.DAY_OF_MONTH);
            String timesort;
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
            if (!xValue.contains(timesort)) {
                xValue.add(timesort);
            }
        }
        Collections.reverse(xValue);
        // With max fixed at 0, only the first branch runs, so multiple is 3 and the ticks are 0,
        // 3, ..., 18.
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
        for (int j = 0; j <= 6; j++) {
            yValueDefault.add((float) (j * multiple));
        }
        handler.sendEmptyMessage(7);
    }

    /**
     * Day labels as MM/dd, oldest first, shared by all six charts.
     */
    private List<String> xValue = new ArrayList<>();
    private List<Float> yValue1 = new ArrayList<>();
    private List<Float> yValue2 = new ArrayList<>();
    private List<Float> yValue3 = new ArrayList<>();
    private List<Float> yValue4 = new ArrayList<>();
    private List<Float> yValue5 = new ArrayList<>();
    private List<Float> yValue6 = new ArrayList<>();
    private List<Float> yValueDefault = new ArrayList<>();
    /**
     * valueN holds the readings of slot N-1 keyed by day label, and yValueN holds that slot's axis
     * ticks.
     */
    private Map<String, Float> value1 = new LinkedHashMap<>();
    private Map<String, Float> value2 = new LinkedHashMap<>();
    private Map<String, Float> value3 = new LinkedHashMap<>();
    private Map<String, Float> value4 = new LinkedHashMap<>();
    private Map<String, Float> value5 = new LinkedHashMap<>();
    private Map<String, Float> value6 = new LinkedHashMap<>();
    /**
     * Readings of the last non-empty answer, sorted by mtime ascending.
     */
    private List<BloodBean.DataBean> list = new ArrayList<>();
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
    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * creates the fragment. Message 0 draws real data, 7 draws empty charts, and any other code is
     * ignored.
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
                    // Only chartview1 gets true as the fourth argument; the last argument
                    // alternates between 6.1f and 7.8f from chart to chart.
                    chartview1.setValue(value1, xValue, yValue1, true, 6.1f);
                    chartview2.setValue(value2, xValue, yValue2, false, 7.8f);
                    chartview3.setValue(value3, xValue, yValue3, false, 6.1f);
                    chartview4.setValue(value4, xValue, yValue4, false, 7.8f);
                    chartview5.setValue(value5, xValue, yValue5, false, 6.1f);
                    chartview6.setValue(value6, xValue, yValue6, false, 7.8f);
                    loading.setVisibility(View.GONE);
                    break;
                case 7:
                    // Every chart gets a null value map and the shared 0 to 18 tick list.
                    chartview1.setValue(null, xValue, yValueDefault, true, 6.1f);
                    chartview2.setValue(null, xValue, yValueDefault, false, 7.8f);
                    chartview3.setValue(null, xValue, yValueDefault, false, 6.1f);
                    chartview4.setValue(null, xValue, yValueDefault, false, 7.8f);
                    chartview5.setValue(null, xValue, yValueDefault, false, 6.1f);
                    chartview6.setValue(null, xValue, yValueDefault, false, 7.8f);
                    loading.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Orders readings by mtime ascending. Each mtime is split at T and rejoined with a space to
     * fit yyyy-MM-dd HH:mm:ss. If either text fails to parse, the exception is printed and the
     * pair counts as equal.
     */
    Comparator comparator = new Comparator<BloodBean.DataBean>() {
        @Override
        public int compare(BloodBean.DataBean dataBean, BloodBean.DataBean t1) {
            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = null;
            int result = 0;
            try {
                date1 = dateformat.parse(dataBean.getMtime().split("T")[0] + " " + dataBean.getMtime().split("T")[1]);
                Date date2 = dateformat.parse(t1.getMtime().split("T")[0] + " " + t1.getMtime().split("T")[1]);

                result = date1.compareTo(date2);
                // The millisecond comparison replaces the compareTo result with the same sign,
                // leaving exactly -1, 0 or 1.
                if (date1.getTime() > date2.getTime()) {
                    result = 1;

                } else if (date1.getTime() < date2.getTime()) {
                    result = -1;
                } else {
                    result = 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return result;
        }
    };

    /**
     * Matches only an optional sign followed by digits, with an optional ".0" ending as in the
     * float text "18.0"; any other decimal part fails.
     */
    public static boolean isInteger(String str) {
        // The pattern is compiled on every call; "6.0" and "-12" match, while "6.5" does not.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*(\\.0)?$");
        return pattern.matcher(str).matches();
    }

    /**
     * Day-only pattern that findDates uses both to parse its arguments and to format each earlier
     * day.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 获取两个日期之间的日期
     *
     * @param startTime 开始日期
     * @param endTime   结束日期
     * @return 日期集合
     */
    public List<String> findDates(String startTime, String endTime) {
        List<String> dateList = new ArrayList<String>();
        try {
            Date dateOne = format.parse(startTime);
            Date dateTwo = format.parse(endTime);
            //起始日期与终止日期相同，返回起始日期
            Calendar calendar = java.util.Calendar.getInstance();
            //把终止日期赋值给calendar
            calendar.setTime(dateTwo);
            //添加终止日期 到 List
            dateList.add(endTime);
            while (calendar.getTime().after(dateOne)) {//倒序 始日期在终止日期之后，继续
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                //把每次倒序的值 赋值给日期，并添加到 集合中
                dateList.add(format.format(calendar.getTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateList;
    }

    /**
     * Lazy load: the first visibility starts getData, and later ones only update isVisiable.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisiable = true;
        if (!isLoaded) {//避免重复刷新
            isLoaded = true;
            this.getData();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isVisiable = false;
    }

    @Override
    public void onDestroyView() {
        // Hides the loader while it is still bound; after unbind the @BindView fields are null,
        // which the loading == null checks depend on.
        loading.setVisibility(View.GONE);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Removes every pending message and callback, so a queued 0 or 7 is never handled after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
