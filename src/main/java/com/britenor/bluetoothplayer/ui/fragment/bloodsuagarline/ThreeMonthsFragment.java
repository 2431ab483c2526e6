/*
 * Shows three months of readings as six curve charts, one per time slot carried by each reading.
 * The first time the fragment becomes visible, getData builds a window from three months ago to
 * the end of today, lists each day in it with findDates and asks BloodsugarModel for the readings.
 * While the chart activity still exists, success, an empty answer and failure all lead to
 * showDefaultData. It builds the date axes, puts each reading into its slot's series, derives one
 * shared y-axis step and posts message 7, so the handler draws the six charts and hides the
 * loader. The lists are fields that are filled once, since isLoaded keeps the load from running a
 * second time.
 */
package com.britenor.bluetoothplayer.ui.fragment.bloodsuagarline;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.britenor.bluetoothplayer.widgets.CustomCurveChart;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportFragment;

@SuppressLint("ValidFragment")
public class ThreeMonthsFragment extends BaseFragment {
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
    @BindView(R.id.loading)
    MKLoader loading;
    /**
     * Sparse day labels printed under the charts: the oldest day plus every 14th or 16th day,
     * oldest first once showDefaultData has run.
     */
    List<String> xLabel =  new ArrayList<>();
    /**
     * One "MM/dd" label per day, oldest first after the reverse. A reading's index here is its
     * position in every series.
     */
    List<String> xAllLabel =  new ArrayList<>();
    /**
     * Series for slots 0 to 5. Each holds count entries, with "" on days that have no reading.
     */
    List<String> data1 = new ArrayList<String>();
    List<String> data2 = new ArrayList<String>();
    List<String> data3 = new ArrayList<String>();
    List<String> data4 = new ArrayList<String>();
    List<String> data5 = new ArrayList<String>();
    List<String> data6 = new ArrayList<String>();
    List<String> yLabel1 = new ArrayList<String>();
    List<String> yLabel2= new ArrayList<String>();
    List<String> yLabel3= new ArrayList<String>();
    List<String> yLabel4 = new ArrayList<String>();
    List<String> yLabel5= new ArrayList<String>();
    List<String> yLabel6= new ArrayList<String>();
    List<Integer> color = new ArrayList<Integer>();
    /**
     * A template of count empty strings that is copied into each series before the readings are
     * placed.
     */
    List<String> data = new ArrayList<String>();
    /**
     * Seven labels from 0 to 6 × multiple, shared by all six charts drawn by message 7.
     */
    List<String> yLabel = new ArrayList<String>();
    int multiple=0,multiple1,multiple2,multiple3,multiple4,multiple5,multiple6;

    Unbinder unbinder;
    /**
     * Raw list of "yyyy-MM-dd" strings from findDates, newest first. count is its size.
     */
    List date_list;
    int count;
    /**
     * Used by findDates to both parse and format, so the days it generates always have a two-digit
     * month and day.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private BloodsugarModel bloodsugarModel;
    /**
     * True between onSupportVisible and onSupportInvisible. It decides whether a failed request
     * shows a toast.
     */
    private boolean isVisiable;
    private String startTime;
    private String endTime;
    private String isAll;
    /**
     * Readings taken from a successful response. They are placed into the series in
     * showDefaultData.
     */
    private List<BloodBean.DataBean> list = new ArrayList<>();

    public static SupportFragment newInstance(String type) {
        Bundle args = new Bundle();
        ThreeMonthsFragment fragment = new ThreeMonthsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String currentTime;
    private Integer year;
    private Integer month;
    private Integer day;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_new_line_three_months, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // A new model is created each time the view is built, before any request can run.
        bloodsugarModel = new BloodsugarModel();
        return rootView;
    }

    /**
     * Set on first visibility, so getData runs at most once per fragment instance.
     */
    private boolean isLoaded;

    private void getData() {
        // The handler draws only while the loader is visible, so showing it here arms the draw.
        loading.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month and day are zero-padded so that endTime's date matches the format findDates
        // produces; month 3, day 7 becomes "-03-07".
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
        // Calendar clamps the day to the target month's length. Day 31 in a month whose
        // third-earlier month has 30 days lands on day 30.
        calendar.add(Calendar.MONTH, -3);
        int year_lastMonth = calendar.get(Calendar.YEAR);
        int month_lastMonth = calendar.get(Calendar.MONTH) + 1;
        int day_lastMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // The start parts are not padded. SimpleDateFormat still parses single-digit month and day
        // fields, so findDates accepts them.
        startTime = year_lastMonth + "-" + month_lastMonth + "-" + day_lastMonth + "T00:01";
        date_list = findDates(startTime.split("T")[0], endTime.split("T")[0]);//获取从开始时间到结束时间的所有日期
        Log.e("MyTAG",startTime);
        Log.e("MyTAG",endTime);
        Log.e("MyTAG", "总天数=" + date_list.size());
        // Number of days in the window, used for the label spacing and the series length.
        count = date_list.size();
        // An empty string is sent when no device has been stored.
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        bloodsugarModel.bloodData_New2(simpleName,currentEquipmentMac, startTime, endTime, isAll, new BloodCallBack() {
            @Override
            public void resultBloodSuccess(BloodBean bloodBean) {
                // Results that arrive after the chart activity is gone are dropped. Every other
                // outcome ends in showDefaultData, which plots the readings kept in list.
                if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                    if (bloodBean != null) {
                        if (bloodBean.getData().size() > 0) {
                            list.addAll(bloodBean.getData());
                            showDefaultData();
                        } else {
                            showDefaultData();
                        }
                    } else {
                        showDefaultData();
                    }
                }
            }

            @Override
            public void resultBloodFail(String result) {
                // The toast appears only while the fragment is on screen. Empty charts are still
                // drawn so that the loader gets hidden.
                if (isVisiable) {
                    ToastUtils.show(result);
                }
                showDefaultData();
            }
        });
    }

    private void showRealData() {}

    /**
     * Bound to the Looper of the thread that built the fragment, so drawing runs there. Messages 1
     * to 6 each fill one container, and 6 also hides the loader. Message 7 fills each of the six
     * from its slot's series over the shared axis.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // After onDestroyView the bound views are null; a message posted later draws nothing.
            if (loading == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null&&loading.getVisibility() == View.VISIBLE)
                    ll1.addView(new CustomCurveChart(getActivity(), 0, xAllLabel,xLabel, yLabel1, data1,color,multiple1,true,3.9f,6.1f,true));
                    break;
                case 2:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null&&loading.getVisibility() == View.VISIBLE)
                    ll2.addView(new CustomCurveChart(getActivity(), 1, xAllLabel,xLabel, yLabel2, data2,color,multiple2,true,3.9f,7.8f,false));
                    break;
                case 3:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null&&loading.getVisibility() == View.VISIBLE)
                    ll3.addView(new CustomCurveChart(getActivity(), 2, xAllLabel, xLabel,yLabel3, data3,color,multiple3,true,3.9f,6.1f,false));
                    break;
                case 4:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null&&loading.getVisibility() == View.VISIBLE)
                    ll4.addView(new CustomCurveChart(getActivity(), 3, xAllLabel, xLabel,yLabel4, data4,color,multiple4,true,3.9f,7.8f,false));
                    break;
                case 5:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null&&loading.getVisibility() == View.VISIBLE)
                    ll5.addView(new CustomCurveChart(getActivity(), 4, xAllLabel, xLabel,yLabel5, data5,color,multiple5,true,3.9f,6.1f,false));
                    break;
                case 6:
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null&&loading.getVisibility() == View.VISIBLE) {
                        ll6.addView(new CustomCurveChart(getActivity(), 5, xAllLabel, xLabel,yLabel6, data6,color,multiple6,true,3.9f,7.8f,false));
                        loading.setVisibility(View.GONE);
                    }
                    break;
                case 7:
                    // Loader visibility doubles as a once-only guard. getData shows it and this
                    // branch hides it, so a second message 7 adds no duplicate charts.
                    if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null&&loading.getVisibility() == View.VISIBLE){
                        ll1.addView(new CustomCurveChart(getActivity(), 0, xAllLabel,xLabel, yLabel, data1,color,multiple,true,3.9f,6.1f,true));
                        ll2.addView(new CustomCurveChart(getActivity(), 1, xAllLabel,xLabel, yLabel, data2,color,multiple,true,3.9f,7.8f,false));
                        ll3.addView(new CustomCurveChart(getActivity(), 2, xAllLabel, xLabel,yLabel, data3,color,multiple,true,3.9f,6.1f,false));
                        ll4.addView(new CustomCurveChart(getActivity(), 3, xAllLabel, xLabel,yLabel, data4,color,multiple,true,3.9f,7.8f,false));
                        ll5.addView(new CustomCurveChart(getActivity(), 4, xAllLabel, xLabel,yLabel, data5,color,multiple,true,3.9f,6.1f,false));
                        ll6.addView(new CustomCurveChart(getActivity(), 5, xAllLabel, xLabel,yLabel, data6,color,multiple,true,3.9f,7.8f,false));
                        loading.setVisibility(View.GONE);
                    }else{
                        loading.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    /**
     * Scratch "MM/dd" label reused on each pass of the axis loop.
     */
    String timesort = "";
    private void showDefaultData() {
        // An answer that arrives after onDestroyView finds the views unbound and draws nothing.
        if (loading == null) {
            return;
        }
        // If the chart activity has gone, the loader is hidden and no axes or series are built.
        if (MyApplication.getActivity(BloodsuagarLineActivity.class) == null) {
            loading.setVisibility(View.GONE);
            return;
        }
        // date_list runs newest first, so index 0 is today. Each day gives one "MM/dd" label for
        // xAllLabel.
        for (int i = 0; i < date_list.size(); i++) {
            timesort=((String)date_list.get(i)).split("-")[1]+"/"+((String)date_list.get(i)).split("-")[2];
            if(!xAllLabel.contains(timesort)) {
                xAllLabel.add(timesort);
            }

            if(!xAllLabel.contains(timesort)) {
                xAllLabel.add(timesort);
            }

            // The oldest day is always labelled, and so is every 16th index (90 or more days) or
            // every 14th. With 92 days the labelled indices are 0, 16, 32, 48, 64, 80 and 91,
            // giving seven labels.
            if(i==count-1){
                if(!xLabel.contains(timesort)){
                    xLabel.add(timesort);
                }
            }else {
                if(date_list.size()>=90){
                    if(i%16==0){
                        if(!xLabel.contains(timesort)) {
                            xLabel.add(timesort);
                        }
                    }
                }else{
                    if(i%14==0){
                        if(!xLabel.contains(timesort)){
                            xLabel.add(timesort);
                        }
                    }
                }
            }
        }

        // Both lists are reversed so the oldest day is on the left. This must happen before the
        // indexOf lookup below, because positions count from the oldest day.
        Collections.reverse(xLabel);
        Collections.reverse(xAllLabel);

        for (int m = 0; m < count; m++) {
            data.add("");
        }
        color.add(R.color.color_line_and_coordinate);
        // The "" entries fail Float.valueOf and each add 0. With no readings the maximum is
        // therefore 0, which gives the default step of 3.
        List<Float> listToMax = new ArrayList<Float>();
        for (int i = 0; i < data.size(); i++) {
            try {
                listToMax.add(Float.valueOf(data.get(i)));
            } catch (Exception e) {
                listToMax.add(0.0f);
            }
        }
        // The readings (none after an empty answer or a failure) go into their slot's series, one
        // per chart, at their day's index, and count toward the shared axis.
        List<List<String>> slots = Arrays.asList(data1, data2, data3, data4, data5, data6);
        for (List<String> slot : slots) {
            slot.addAll(data);
        }
        for (BloodBean.DataBean bean : list) {
            // mtime is split at "T" and then at "-". Only a reading whose two-digit month and day
            // match a window label is placed. A later reading for the same day and slot overwrites
            // the earlier one, and a slot outside 0 to 5 is skipped.
            String[] date = bean.getMtime().split("T")[0].split("-");
            int position = xAllLabel.indexOf(date[1] + "/" + date[2]);
            if (position >= 0 && bean.getMtimeslot() >= 0 && bean.getMtimeslot() <= 5) {
                slots.get(bean.getMtimeslot()).set(position, bean.getBs_value() + "");
                listToMax.add(bean.getBs_value());
            }
        }
        // The step is chosen so that 6 × multiple is at least max. A max of 12 gives 3 (axis 0 to
        // 18). A max of 24.0 is a multiple of 6 and its text "24.0" passes isInteger, giving 4. A
        // max of 20.5 gives 3 + 1 = 4.
        float max = Collections.max(listToMax);
        if (max < 18) {
            multiple = 3;
        } else {
            if (max % 6 == 0.0f) {
                if (isInteger(max + "")) {
                    multiple = (int) (max / 6);
                } else {
                    multiple = (int) (max / 6) + 1;
                }

            } else {
                multiple = (int) (max / 6) + 1;
            }
        }

        for (int i = 0; i <= 6; i++) {
            yLabel.add(multiple * i + "");
        }
        // Drawing runs through the handler's Looper, whichever thread delivered the result
        // callback.
        handler.sendEmptyMessage(7);
    }

    /**
     * Walks back one day at a time from endTime to startTime, both parsed at midnight, and returns
     * "yyyy-MM-dd" strings newest first. A start two days before the end gives three entries. On a
     * parse error the stack trace is printed and the days collected so far are returned.
     */
    public List<String> findDates(String startTime, String endTime) {
        List<String> lDate = new ArrayList<>();
        try {
            Date dBegin = format.parse(startTime);
            Date dEnd = format.parse(endTime);
            Calendar calBegin = Calendar.getInstance();
// 使用给定的 Date 设置此 Calendar 的时间
            calBegin.setTime(dEnd);
            lDate.add(endTime);//把结束日期加入集合
            // The loop stops once the calendar equals dBegin, so the start day is added exactly
            // once. If the start is after the end, only endTime is returned.
            while (calBegin.getTime().after(dBegin)) {
                calBegin.add(Calendar.DAY_OF_MONTH, -1);//进行当前日期减一
                lDate.add(format.format(calBegin.getTime()));
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return lDate;
    }

    /**
     * Matches an optional sign followed by digits, with an optional ".0" ending as in the float
     * text "18.0". An empty string matches; any other decimal part does not.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*(\\.0)?$");
        return pattern.matcher(str).matches();
    }

    /**
     * Data is loaded lazily on the first time the fragment becomes visible, not when its view is
     * created.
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

    @Override
    public void onDestroyView() {
        // The loader is hidden before unbind. ButterKnife then sets the bound fields to null,
        // which the handler and showDefaultData check before drawing.
        loading.setVisibility(View.GONE);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a pending message 7 from being handled after the fragment
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
