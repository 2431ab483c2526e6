/*
 * Shows one month of blood sugar readings as six line charts, one per meal time slot, ending
 * today. When the fragment first becomes visible, getData works out the date window, counts its
 * days with findDates and asks BloodsugarModel for the readings. A non-empty answer goes to
 * showRealData, which builds day labels, per-slot value maps and y-axis ticks on a pool thread. An
 * empty or failed answer goes to showDefaultData, which builds only labels and a fixed axis. Both
 * paths fill the shared fields and then post a message, and the handler draws every chart from
 * those fields and hides the loader.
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

import java.text.DateFormat;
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

@SuppressLint("ValidFragment")
public class MonthsFragment extends BaseFragment {
    /**
     * Tick step for the no-data axis. showDefaultData always sets it to 3, because its maximum is
     * fixed at 0.
     */
    int multiple=0;
    private Integer year ;
    private Integer month ;
    private Integer day ;
    /**
     * currentTime is today as zero-padded yyyy-MM-dd. startTime and endTime add a "T" and a time,
     * and are sent to the model unchanged.
     */
    private String currentTime;
    private String startTime;
    private String endTime;
    Unbinder unbinder;
    private String isAll;
    /**
     * Day labels in MM/dd form, oldest first after reversal, shared as the x axis of all six
     * charts.
     */
    private List<String> xValue = new ArrayList<>();
    /**
     * Tick lists for charts one to six, each holding seven values from 0 to six times that chart's
     * step.
     */
    private List<Float> yValue1 = new ArrayList<>();
    private List<Float> yValue2 = new ArrayList<>();
    private List<Float> yValue3 = new ArrayList<>();
    private List<Float> yValue4 = new ArrayList<>();
    private List<Float> yValue5 = new ArrayList<>();
    private List<Float> yValue6 = new ArrayList<>();
    /**
     * Ticks shared by all charts when there is no data.
     */
    private List<Float> yValueDefault = new ArrayList<>();
    /**
     * Readings keyed by MM/dd label. Slot 0 fills value1 and so on up to slot 5 in value6.
     * Insertion order decides the order of getmaxList2's output.
     */
    private Map<String,Float> value1=new LinkedHashMap<>();
    private Map<String,Float> value2=new LinkedHashMap<>();
    private Map<String,Float> value3=new LinkedHashMap<>();
    private Map<String,Float> value4=new LinkedHashMap<>();
    private Map<String,Float> value5=new LinkedHashMap<>();
    private Map<String,Float> value6=new LinkedHashMap<>();
    /**
     * Records from every successful answer are appended here. getData runs once per fragment
     * because of isLoaded, so the list is never cleared.
     */
    private List<BloodBean.DataBean> list=new ArrayList<>();
    private BloodsugarModel bloodsugarModel;
    /**
     * isVisiable decides whether a failure is toasted. isLoaded stops getData from running again
     * on later visibility changes.
     */
    private boolean isVisiable;
    private boolean isLoaded;
    List dateList;
    /**
     * Largest reading, tick step and day count per chart. The background task writes them and the
     * handler reads the lists they produce.
     */
    float max1,max2,max3,max4,max5,max6;
    int count;
    int multiple1,multiple2,multiple3,multiple4,multiple5,multiple6;
    /**
     * ButterKnife fills these views in onCreateView, and unbind in onDestroyView sets them back to
     * null, which the null checks on mkLoader rely on.
     */
    @BindView(R.id.loading)
    MKLoader mkLoader;
    @BindView(R.id.chartview1)
    ChartView chartView1 ;
    @BindView(R.id.chartview2)
    ChartView chartView2 ;
    @BindView(R.id.chartview3)
    ChartView chartView3 ;
    @BindView(R.id.chartview4)
    ChartView chartView4 ;
    @BindView(R.id.chartview5)
    ChartView chartView5 ;
    @BindView(R.id.chartview6)
    ChartView chartView6 ;

    /**
     * The type argument is not stored. The fragment gets an empty Bundle.
     */
    public static SupportFragment newInstance(String type) {
        Bundle args = new Bundle();
        MonthsFragment fragment = new MonthsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getData later uses both the bound views and the model created here.
        View view = inflater.inflate(R.layout.fragment_line_third, container, false);
        unbinder = ButterKnife.bind(this, view);
        bloodsugarModel = new BloodsugarModel();
        return view;
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The loader stays visible until the handler hides it, or until showDefaultData hides it
        // when the activity is gone.
        mkLoader.setVisibility(View.VISIBLE);
        Calendar cale = null;
        cale =Calendar.getInstance();//获取当前日期
        year = cale.get(Calendar.YEAR);
        month = cale.get(Calendar.MONTH) + 1;
        day = cale.get(Calendar.DATE);
        cale.getActualMaximum(Calendar.DAY_OF_MONTH);//当前月最大总天数
        /**
         * 得到当前时间
         */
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
        endTime=currentTime+"T23:59";

        // Calendar.add keeps the day of month when it can and otherwise clamps it. From the 31st,
        // going back into a 30-day month gives the 30th.
        cale.add(Calendar.MONTH, -1);
        int year_lastMonth = cale.get(Calendar.YEAR);
        int month_lastMonth = cale.get(Calendar.MONTH) + 1;
        int day_lastMonth = cale.get(Calendar.DAY_OF_MONTH);
        // Unlike currentTime, this start string has no zero padding. Only its date part, split at
        // "T", goes to findDates.
        startTime=year_lastMonth+"-"+month_lastMonth+"-"+day_lastMonth+"T00:01";
        // findDates counts both ends. From the 15th back to the 15th of a 31-day month gives 32
        // dates, so count is 32.
        dateList= findDates(startTime.split("T")[0],endTime.split("T")[0]);
        Log.e("MyTAG",startTime);
        Log.e("MyTAG",endTime);
        Log.e("MyTAG","总天数="+dateList.size());
        count=dateList.size();
        // The stored device address, or an empty string if none was saved, selects whose readings
        // are fetched.
        String currentEquipmentMac=SharedPreferencesUtil.getValue(getActivity(),"currentEquipmentMac","");
        // The answer arrives through the callback. Both branches end in showRealData or
        // showDefaultData, which post to the handler.
        bloodsugarModel.bloodData_New2(simpleName, currentEquipmentMac, startTime, endTime, isAll, new BloodCallBack() {
            @Override
            public void resultBloodSuccess(BloodBean bloodBean) {
               /* 0-空腹血糖(fasting)
                1-早餐后血糖(breakfast_after)
                2-午餐前血糖(lunch_before)
                3-午餐后血糖(lunch_after)
                4-晚餐前血糖(dinner_before)
                5-晚餐后血糖(dinner_after)
                6-睡前血糖(bedtime)
                7-不标註*/
                if (MyApplication.getActivity(BloodsuagarLineActivity.class)!=null){
                    // This runs only while BloodsuagarLineActivity is registered with
                    // MyApplication. Otherwise nothing is drawn and the loader is left as it is.
                    if (bloodBean!=null&&bloodBean.getData().size()>0){
                        list.addAll(bloodBean.getData());
                        showRealData();
                    }else{
                        showDefaultData();
                    }
                }
            }

            @Override
            public void resultBloodFail(String result) {
                // The toast shows only while the fragment is visible, but the empty charts are
                // drawn either way.
                if (isVisiable){
                    ToastUtils.show(result);
                }
                showDefaultData();
            }
        });
    }

    /**
     * Builds the labels, value maps and ticks off the main thread, then hands drawing to the
     * handler, because the charts are views.
     */
    private void showRealData() {
        if (MyApplication.getActivity(BloodsuagarLineActivity.class)!=null){
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    //组装x轴数据
                    for (int i = 0; i < count; i++) {
                        String timesort;
                        Calendar cale1=Calendar.getInstance();
                        cale1.setTime(new Date());
                        // Calendar is lenient, so a day of 0 or less rolls back into the previous
                        // month, for example the 1st minus one becomes the last day of the month
                        // before.
                        cale1.set(Calendar.DATE, cale1.get(Calendar.DATE) - i);
                        cale1.get(Calendar.YEAR);
                        int  month_current = cale1.get(Calendar.MONTH) + 1;
                        int   day_current = cale1.get(Calendar.DATE);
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
                        // Labels carry no year, so a repeated MM/dd is added only once.
                        if (!xValue.contains(timesort)) {
                            xValue.add(timesort);
                        }

                    }

                    // Reversal puts the oldest day first, matching left-to-right drawing.
                    Collections.reverse(xValue);

                    //组装y轴数据
                    Calendar cale=Calendar.getInstance();
                    cale.setTime(new Date());
                    // k counts down from the oldest day to today, so each map receives its keys in
                    // date order.
                    for (int k=count-1;k>=0;k--){
                        // Each pass of i repeats the same matching over every record, so the maps
                        // end with the same content as after a single pass.
                        for (int i=0;i<list.size();i++){
                            String x1name = "";
                            cale.setTime(new Date());
                            cale.set(Calendar.DATE, cale.get(Calendar.DATE) - k);
                            int    month_current = cale.get(Calendar.MONTH) + 1;
                            int   day_current = cale.get(Calendar.DATE);
                            if (month_current < 10) {
                                if (day_current < 10) {
                                    x1name = "0"+month_current+"/0"+day_current;
                                } else {
                                    x1name = "0"+month_current+"/"+day_current;
                                }
                            } else {
                                if (day_current < 10) {
                                    x1name = month_current+"/0"+day_current;
                                } else {
                                    x1name = month_current+"/"+day_current;
                                }
                            }

                            for (int j=0;j<list.size();j++){

                                // Takes the month and day fields of the record's "yyyy-MM-ddT..."
                                // time. It equals a label only when those fields use the same
                                // two-digit padding.
                                String x2name = list.get(j).getMtime().split("T")[0].split("-")[1]+"/"+list.get(j).getMtime().split("T")[0].split("-")[2];

                                // When several records share a day and slot, the last one in list
                                // order overwrites the earlier ones in the map.
                                if (x2name.equals(x1name)){
                                    int positon=xValue.indexOf(x2name);
                                    if (positon>=0){
                                        // Only slots 0 to 5 are stored. Records from other slots
                                        // are not charted.
                                        if(list.get(j).getMtimeslot()==0) {
                                            value1.put(x1name,list.get(j).getBs_value());
                                        }else if (list.get(j).getMtimeslot()==1) {
                                            value2.put(x1name,list.get(j).getBs_value());
                                        } else if (list.get(j).getMtimeslot()==2){
                                            value3.put(x1name,list.get(j).getBs_value());
                                        }else if (list.get(j).getMtimeslot()==3) {
                                            value4.put(x1name,list.get(j).getBs_value());
                                        } else if (list.get(j).getMtimeslot()==4){
                                            value5.put(x1name,list.get(j).getBs_value());
                                        }else if (list.get(j).getMtimeslot()==5) {
                                            value6.put(x1name,list.get(j).getBs_value());
                                        }
                                    }

                                }

                            }
                        }
                    }




                    // An empty map gives a maximum of 0, which then takes the under-18 branch and
                    // a step of 3.
                    max1 = getmaxList2(value1).size()==0?0:Collections.max(getmaxList2(value1));
                    max2 = getmaxList2(value2).size()==0?0:Collections.max(getmaxList2(value2));
                    max3 = getmaxList2(value3).size()==0?0:Collections.max(getmaxList2(value3));
                    max4 = getmaxList2(value4).size()==0?0:Collections.max(getmaxList2(value4));
                    max5 = getmaxList2(value5).size()==0?0:Collections.max(getmaxList2(value5));
                    max6 = getmaxList2(value6).size()==0?0:Collections.max(getmaxList2(value6));



                    // Any maximum below 18 gets step 3, so the axis is 0, 3, ..., 18.
                    if (max1<18){
                        multiple1=3;
                    }else{
                        // When max1 is an exact multiple of 6, isInteger receives float text such
                        // as "24.0" and accepts it, so the step is max/6: 24.0 gives step 4 and
                        // ticks 0 to 24. Other values round up: 20.5 gives 20.5/6 = 3.4, so step 4
                        // and ticks 0 to 24.
                        if (max1%6==0.0f){
                            if (isInteger(max1+"")){
                                multiple1=(int)(max1/6);
                            }else {
                                multiple1=(int)(max1/6)+1;
                            }
                        }else {
                            multiple1=((int)(max1/6))+1;
                        }
                    }
                    // Seven ticks from 0 to six steps. The check compares a String against Float
                    // entries, so every tick is added.
                    for (int i = 0; i <= 6; i++) {
                        if (!yValue1.contains(multiple1 * i+"")) {
                            yValue1.add((float) (i * multiple1));
                        }
                    }

                    // Charts two to six use the same step rule as the first, each on its own
                    // maximum.
                    if (max2<18){
                        multiple2=3;
                    }else{
                        if (max2%6==0.0f){
                            if (isInteger(max2+"")){
                                multiple2=(int)(max2/6);
                            }else {
                                multiple2=(int)(max2/6)+1;
                            }
                        }else {
                            multiple2=((int)(max2/6))+1;
                        }
                    }
                    for (int i = 0; i <= 6; i++) {
                        if (!yValue2.contains(multiple2 * i+"")) {
                            yValue2.add((float) (i * multiple2));
                        }
                    }

                    if (max3<18){
                        multiple3=3;
                    }else{
                        if (max3%6==0.0f){
                            if (isInteger(max3+"")){
                                multiple3=(int)(max3/6);
                            }else {
                                multiple3=(int)(max3/6)+1;
                            }
                        }else {
                            multiple3=((int)(max3/6))+1;
                        }
                    }
                    for (int i = 0; i <= 6; i++) {
                        if (!yValue3.contains(multiple3 * i+"")) {
                            yValue3.add((float) (i * multiple3));
                        }
                    }

                    if (max4<18){
                        multiple4=3;
                    }else{
                        if (max4%6==0.0f){
                            if (isInteger(max4+"")){
                                multiple4=(int)(max4/6);
                            }else {
                                multiple4=(int)(max4/6)+1;
                            }
                        }else {
                            multiple4=((int)(max4/6))+1;
                        }
                    }
                    for (int i = 0; i <= 6; i++) {
                        if (!yValue4.contains(multiple4 * i+"")) {
                            yValue4.add((float) (i * multiple4));
                        }
                    }

                    if (max5<18){
                        multiple5=3;
                    }else{
                        if (max5%6==0.0f){
                            if (isInteger(max5+"")){
                                multiple5=(int)(max5/6);
                            }else {
                                multiple5=(int)(max5/6)+1;
                            }
                        }else {
                            multiple5=((int)(max5/6))+1;
                        }
                    }
                    for (int i = 0; i <= 6; i++) {
                        if (!yValue5.contains(multiple5 * i+"")) {
                            yValue5.add((float) (i * multiple5));
                        }
                    }

                    if (max6<18){
                        multiple6=3;
                    }else{
                        if (max6%6==0.0f){
                            if (isInteger(max6+"")){
                                multiple6=(int)(max6/6);
                            }else {
                                multiple6=(int)(max6/6)+1;
                            }
                        }else {
                            multiple6=((int)(max6/6))+1;
                        }
                    }
                    for (int i = 0; i <= 6; i++) {
                        if (!yValue6.contains(multiple6 * i+"")) {
                            yValue6.add((float) (i * multiple6));
                        }
                    }

                    // Message 0 makes the handler draw the filled maps with their own tick lists.
                    handler.sendEmptyMessage(0);

                }
            });
        }

    }

    /**
     * Converts each non-empty string to a Float and skips empty strings. Text that is not a number
     * makes Float.valueOf throw NumberFormatException.
     */
    private List<Float> getmaxList(List<String> data){
        List<Float>  listToMax = new ArrayList<>();
        for (int i=0;i<data.size();i++){
            if (!data.get(i).equals("")){
                listToMax.add(Float.valueOf(data.get(i)));
            }
        }
        return listToMax;
    }

    /**
     * Copies the map's values in iteration order, which for these LinkedHashMaps is the order the
     * days were first put.
     */
    private List<Float> getmaxList2(Map<String,Float> map){

        List<Float>  listToMax = new ArrayList<>();
        Iterator<Map.Entry<String, Float>> itt = map.entrySet().iterator();
        while (itt.hasNext()) {
            Map.Entry<String, Float> entry = itt.next();
            listToMax.add(entry.getValue());
        }

        return listToMax;
    }


    /**
     * Used when there is no data or the request fails. It draws labelled but empty charts.
     */
    private void showDefaultData() {
        // An answer that arrives after onDestroyView finds the views unbound and draws nothing.
        if (mkLoader == null) {
            return;
        }
        // If the activity is gone, it only hides the loader and posts nothing.
        if (MyApplication.getActivity(BloodsuagarLineActivity.class)==null){
            mkLoader.setVisibility(View.GONE);
        }else {

            // Builds the same count labels, today backwards, as showRealData, then reverses them.
            for (int i = 0; i < count; i++) {
                String timesort;
                Calendar cale1=Calendar.getInstance();
                cale1.setTime(new Date());
                cale1.set(Calendar.DATE, cale1.get(Calendar.DATE) - i);
                cale1.get(Calendar.YEAR);
                int  month_current = cale1.get(Calendar.MONTH) + 1;
                int   day_current = cale1.get(Calendar.DATE);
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
            // This local shadows the field and is always 0, so the first branch always runs and
            // multiple is 3.
            float max1 = 0;
            if (max1<18){
                multiple=3;
            }else{
                if (max1%6==0.0f){
                    if (isInteger(max1+"")){
                        multiple=(int)(max1/6);
                    }else {
                        multiple=(int)(max1/6)+1;
                    }
                }else {
                    multiple=((int)(max1/6))+1;
                }
            }
            // Fills the shared default axis with 0, 3, 6, 9, 12, 15, 18.
            for (int i = 0; i <= 6; i++) {
                yValueDefault.add((float) (i*multiple));
            }

            // Message 7 makes the handler draw with no values.
            handler.sendEmptyMessage(7);
        }

    }

    /**
     * Parses and formats the day strings that findDates produces.
     */
    SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");

    //列出两个日期之间的所有日期（从结束日期倒序）
    public List<String> findDates(String startTime,String endTime) {
        // Returns dates from endTime back to startTime inclusive, newest first. From the 3rd back
        // to the 1st gives the 3rd, 2nd and 1st.
        List<String> dateList=new ArrayList<>();
        try {
            Date dateOne=format.parse(startTime);
            Date dateTwo=format.parse(endTime);
            //存入一个对象中，对时间进行操作
            Calendar calendar=Calendar.getInstance();
            //把日期对象存入进去
            calendar.setTime(dateTwo);
            //先把第一天存进去
            dateList.add(endTime);
            //如果时间大于dateOne就是在在此区间内
            while (calendar.getTime().after(dateOne)) {
                //减一天
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                //存进去
                dateList.add(format.format(calendar.getTime()));
            }
        } catch (Exception e) {
            // On a parse failure the list may be empty, which leaves count at 0 and no x labels.
            e.printStackTrace();
        }
        // For equal start and end the list holds only the end date.
        return dateList;
    }

    /**
     * Created with the looper of the thread that constructs the fragment. Drawing happens here,
     * not on the pool thread.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            // After onDestroyView the bound views are null; a message posted later draws nothing.
            if (mkLoader == null) {
                return;
            }
            // Messages 0 and 7 are the only ones handled. Any other code is ignored.
            switch (msg.what){
                case 0:
                    // Each chart gets its own map and ticks. Only the first gets true as the
                    // fourth argument, and the fifth alternates 6.1f and 7.8f.
                    chartView1.setValue(value1,xValue,yValue1,true,6.1f);
                    chartView2.setValue(value2,xValue,yValue2,false,7.8f);
                    chartView3.setValue(value3,xValue,yValue3,false,6.1f);
                    chartView4.setValue(value4,xValue,yValue4,false,7.8f);
                    chartView5.setValue(value5,xValue,yValue5,false,6.1f);
                    chartView6.setValue(value6,xValue,yValue6,false,7.8f);
                    mkLoader.setVisibility(View.GONE);
                    break;
                case 7:
                    // Null value maps with the shared default ticks give axes and labels without
                    // points.
                    chartView1.setValue(null,xValue,yValueDefault,true,6.1f);
                    chartView2.setValue(null,xValue,yValueDefault,false,7.8f);
                    chartView3.setValue(null,xValue,yValueDefault,false,6.1f);
                    chartView4.setValue(null,xValue,yValueDefault,false,7.8f);
                    chartView5.setValue(null,xValue,yValueDefault,false,6.1f);
                    chartView6.setValue(null,xValue,yValueDefault,false,7.8f);
                    mkLoader.setVisibility(View.GONE);
                    break;

            }
        }
    };

    /**
     * 用来判断是否是整数
     */
    public static  boolean isInteger(String str) {
        // Accepts an optional sign, any digits and an optional ".0". "24.0" and "24" match and
        // "20.5" does not. A float printed in exponent form such as "1.0E7" fails, which adds one
        // to the step.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*(\\.0)?$");
        return pattern.matcher(str).matches();
    }

    /**
     * Data loads only on the first visibility. Later visits reuse the charts already drawn.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisiable=true;
        if (!isLoaded){
            isLoaded=true;
            getData();
        }

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Later failures stay silent while the fragment is hidden.
        isVisiable=false;
    }

    @Override
    public void onDestroyView() {
        // The loader is hidden before unbind clears the view fields. After unbind, the mkLoader
        // checks stop any late drawing.
        mkLoader.setVisibility(View.GONE);
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Drops queued draw messages. A background task that is still running can still post after
        // this.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Orders records by time, earliest first, using the date and time parts split at "T". It is a
     * raw Comparator field.
     */
    Comparator comparator=new Comparator<BloodBean.DataBean>() {
        @Override
        public int compare(BloodBean.DataBean o1, BloodBean.DataBean o2) {
            int ret=0;
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // The time part must have hours, minutes and seconds to parse with this pattern.
                Date dt1 = dateFormat.parse(o1.getMtime().split("T")[0]+" "+o1.getMtime().split("T")[1]);
                Date dt2 = dateFormat.parse(o2.getMtime().split("T")[0]+" "+o2.getMtime().split("T")[1]);
                // The compareTo result is replaced by the explicit millisecond comparison below,
                // which gives the same sign.
                ret=dt1.compareTo(dt2);
                if (dt1.getTime() > dt2.getTime()) {
                    ret = 1;
                } else if (dt1.getTime() < dt2.getTime()) {
                    ret = -1;
                } else {
                    ret = 0;
                }
            } catch (ParseException e) {
                // If either time fails to parse, ret stays 0 and the two records count as equal.
                e.printStackTrace();
            }
            return ret;
        }
    };
}
