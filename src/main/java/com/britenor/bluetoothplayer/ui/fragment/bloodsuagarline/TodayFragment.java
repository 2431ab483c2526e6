/*
 * Fetches today's blood-sugar readings for the device MAC saved in shared preferences and draws
 * them as a six-slot curve chart inside llTodayLine. onSupportVisible calls getData once per view;
 * getData builds today's time range and asks BloodsugarModel for data, and its callback routes a
 * non-empty result to showRealData and an empty result or a failure to showDefaultData. Both
 * drawing methods derive a y-axis step from the largest value, build seven y labels and add a
 * chart only while the loader is still visible, then hide it. The loader's visibility is the
 * shared state that keeps one load from adding more than one chart.
 */
package com.britenor.bluetoothplayer.ui.fragment.bloodsuagarline;

import android.annotation.SuppressLint;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import me.yokeyword.fragmentation.SupportFragment;

@SuppressLint("ValidFragment")
public class TodayFragment extends BaseFragment {
    /**
     * Container that receives the chart view; bound by ButterKnife in onCreateView and nulled by
     * unbind.
     */
    @BindView(R.id.ll_today_line)
    LinearLayout llTodayLine;
    @BindView(R.id.loading)
    MKLoader loading;
    /**
     * Kept so onDestroyView can release the bindings made in onCreateView.
     */
    Unbinder unbinder;
    private BloodsugarModel bloodsugarModel;
    private Integer year;
    private Integer month;
    private Integer day;
    private String currentTime;
    private String startTime;
    private String endTime;
    private String isAll;
    /**
     * Set while the fragment is shown; only gates the failure toast.
     */
    private boolean isVisiable;
    /**
     * Guards getData so it runs once per created view.
     */
    private boolean isLoaded;

    /**
     * Six slot values as text, index equal to mtimeslot; an empty string marks a slot with no
     * reading.
     */
    List<String> data = new ArrayList<>();
    List<String> xLabel = new ArrayList<>();
    List<String> xAllLabel = new ArrayList<>();
    List<Integer> color = new ArrayList<>();
    List<Float> listToMax = new ArrayList<>();
    /**
     * y坐标倍数
     */
    int multiple = 0;

    /**
     * The argument bundle is empty; nothing reads arguments back.
     */
    public static SupportFragment newInstance() {
        Bundle args = new Bundle();
        TodayFragment fragment = new TodayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_line_today, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The model is created here, before onSupportVisible can reach getData and use it.
        bloodsugarModel = new BloodsugarModel();
        return view;
    }

    private void getData() {
        // Shown before the request; the drawing methods add a chart only while it is still
        // visible.
        loading.setVisibility(View.VISIBLE);
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
        year = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        month = ca.get(Calendar.MONTH) + 1;
        day = ca.get(Calendar.DAY_OF_MONTH);
        // Pads month and day to two digits, e.g. month 3 and day 5 give year + "-03-05".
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
        // Start and end use the form date + "T" + hours:minutes, bounding today from 00:01 to
        // 23:59.
        startTime = currentTime + "T00:01";
        endTime = currentTime + "T23:59";
        isAll = "notall";
        String currentEquipmentMac = SharedPreferencesUtil.getValue(getActivity(), "currentEquipmentMac", "");
        bloodsugarModel.bloodData_New2(simpleName, currentEquipmentMac, startTime, endTime, isAll, new BloodCallBack() {
            @Override
            public void resultBloodSuccess(BloodBean bloodBean) {
                // Draws only while MyApplication still tracks a BloodsuagarLineActivity.
                if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                    if (bloodBean != null && bloodBean.getData().size() > 0) {
                        //展示真实数据
                        showRealData(bloodBean);
                    } else {
                        //展示默认数据
                        showDefaultData();
                    }
                }
            }

            @Override
            public void resultBloodFail(String result) {
                // The toast shows only while visible, but the default chart is drawn either way.
                if (isVisiable) {
                    ToastUtils.show(result);
                }
                //展示默认数据
                showDefaultData();
            }
        });
    }

    private void showRealData(BloodBean bloodBean) {
        // An answer that arrives after onDestroyView finds the views unbound and draws nothing.
        if (loading == null) {
            return;
        }
        // Both lists are cleared and refilled with the same six slot labels, in the order of
        // mtimeslot 0 to 5.
        if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
            xAllLabel.clear();
            xLabel.clear();
            {
                xLabel.add("早餐前");
                xLabel.add("早餐后");
                xLabel.add("午餐前");
                xLabel.add("午餐后");
                xLabel.add("晚餐前");
                xLabel.add("晚餐后");

                xAllLabel.add("早餐前");
                xAllLabel.add("早餐后");
                xAllLabel.add("午餐前");
                xAllLabel.add("午餐后");
                xAllLabel.add("晚餐前");
                xAllLabel.add("晚餐后");
            }
            listToMax.clear();
            color.clear();
            color.add(R.color.color_line_and_coordinate);
            // Resets every slot to empty so readings from an earlier call do not remain.
            data.clear();
            for (int i = 0; i < 6; i++) {
                data.add("");
            }
            for (int i = 0; i < bloodBean.getData().size(); i++) {
                String date = bloodBean.getData().get(i).getMtime();
                date = date.split("T")[1];
                // mtimeslot 0 to 5 picks the slot; a later entry for the same slot overwrites an
                // earlier one, and any other value is skipped.
                if (bloodBean.getData().get(i).getMtimeslot() == 0) {
                    data.set(0, bloodBean.getData().get(i).getBs_value() + "");
                } else if (bloodBean.getData().get(i).getMtimeslot() == 1) {
                    data.set(1, bloodBean.getData().get(i).getBs_value() + "");
                } else if (bloodBean.getData().get(i).getMtimeslot() == 2) {
                    data.set(2, bloodBean.getData().get(i).getBs_value() + "");
                } else if (bloodBean.getData().get(i).getMtimeslot() == 3) {
                    data.set(3, bloodBean.getData().get(i).getBs_value() + "");
                } else if (bloodBean.getData().get(i).getMtimeslot() == 4) {
                    data.set(4, bloodBean.getData().get(i).getBs_value() + "");
                } else if (bloodBean.getData().get(i).getMtimeslot() == 5) {
                    data.set(5, bloodBean.getData().get(i).getBs_value() + "");
                }
            }
            // Only filled slots count toward the y-axis maximum; with none the maximum is 0.
            for (int i = 0; i < data.size(); i++) {
                if (!data.get(i).equals("")) {
                    listToMax.add(Float.valueOf(data.get(i)));
                }
            }
            float maxData = listToMax.size() == 0 ? 0 : Collections.max(listToMax);
            List<String> yLabel = new ArrayList<>();
            // Chooses the y step so six steps cover the maximum. Example: max 7.2 is below 18, so
            // step 3 and labels 0 to 18; max 24.0 divides by 6 and its text "24.0" passes
            // isInteger, so step 4 and labels 0 to 24; max 20.5 gives (int) 3.41 + 1 = 4, labels 0
            // to 24.
            if (maxData < 18) {
                multiple = 3;
            } else if (maxData % 6 == 0) {
                if (isInteger(maxData + "")) {
                    multiple = (int) (maxData / 6);
                } else {
                    multiple = (int) (maxData / 6) + 1;
                }
            } else {
                multiple = (int) (maxData / 6) + 1;
            }
            // Seven labels, from 0 up to 6 times the step.
            for (int i = 0; i <= 6; i++) {
                yLabel.add((i * multiple) + "");
            }
            if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                // Only the first drawing call after getData adds a chart; once the loader is GONE
                // a later call adds nothing.
                if (loading.getVisibility() == View.VISIBLE) {
                    llTodayLine.addView(new CustomCurveChart(getActivity(), 0, xAllLabel, xLabel, yLabel, data, color, multiple, true, (float) 3.9, (float) 6.1, false));
                }
            }
            // Hidden even when the activity check above fails, so the loader does not stay
            // visible.
            loading.setVisibility(View.GONE);
        }
    }

    private void showDefaultData() {
        if (loading == null) {
            return;
        }
        if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
            // These locals shadow the fields of the same names, so the default chart leaves the
            // fields from showRealData untouched.
            List<String> xAllLabel = new ArrayList<>();
            xAllLabel.add("0:00");
            xAllLabel.add("4:00");
            xAllLabel.add("8:00");
            xAllLabel.add("12:00");
            xAllLabel.add("16:00");
            xAllLabel.add("20:00");
            List<String> xLabel = new ArrayList<>();
            xLabel.add("0:00");
            xLabel.add("4:00");
            xLabel.add("8:00");
            xLabel.add("12:00");
            xLabel.add("16:00");
            xLabel.add("20:00");
            List<String> data = new ArrayList<>();
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            data.add("");
            List<Integer> color = new ArrayList<>();
            color.add(R.color.color_line_and_coordinate);
            List<Float> listToMax = new ArrayList<>();
            // Any slot text that Float.valueOf rejects counts as 0 here, whereas showRealData
            // skips blank slots; with all six at 0 the maximum is 0 and the step becomes 3.
            for (int i = 0; i < data.size(); i++) {
                try {
                    listToMax.add(Float.valueOf(data.get(i)));
                } catch (Exception e) {
                    listToMax.add(0f);
                }
            }
            float maxData = Collections.max(listToMax);
            List<String> yLabel = new ArrayList<>();
            int multiple = 0;
            // Same step rule as in showRealData.
            if (maxData < 18) {
                multiple = 3;
            } else if (maxData % 6 == 0) {
                if (isInteger(maxData + "")) {
                    multiple = (int) (maxData / 6);
                } else {
                    multiple = (int) (maxData / 6) + 1;
                }
            } else {
                multiple = (int) (maxData / 6) + 1;
            }
            for (int i = 0; i <= 6; i++) {
                yLabel.add((i * multiple) + "");
            }
            if (MyApplication.getActivity(BloodsuagarLineActivity.class) != null) {
                if (loading.getVisibility() == View.VISIBLE) {
                    llTodayLine.addView(new CustomCurveChart(getActivity(), 0, xAllLabel, xLabel, yLabel, data, color, multiple, true, (float) 3.9, (float) 6.1, false));
                }
            }
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * True for an optional sign followed by digits, with an optional ".0" ending as in the float
     * text "18.0"; any other decimal part never matches, and the empty string does.
     */
    public static boolean isInteger(String str) {
        // The pattern is compiled on every call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*(\\.0)?$");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Set before the load check so a failure reported during this visible spell can toast.
        isVisiable = true;
        // isLoaded is cleared when the view is destroyed, so data is fetched once per view.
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
        // Hidden before unbind, which nulls the bound views, so a chart cannot be added during
        // teardown.
        loading.setVisibility(View.GONE);
        // Cleared so the next view created for this fragment loads its data again on becoming
        // visible.
        isLoaded = false;
        super.onDestroyView();
        unbinder.unbind();
    }
}
