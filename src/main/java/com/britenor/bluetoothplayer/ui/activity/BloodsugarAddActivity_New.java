/*
 * Shows today's six meal-period blood sugar slots and opens an entry screen for any slot whose
 * no-data icon is showing. onCreate creates a BloodsugarModel and calls getData, which asks for
 * readings from 00:01 to 23:59 of the current local day for the device address kept in shared
 * preferences. The success callback sets each slot's ring: a zero value shows the icon on a
 * no-data background, and any other value shows as text in mmol/L on a low, normal or high
 * background. onViewClicked starts BloodsugarAddCommitActivity only for slots whose icon is
 * visible, passing that slot's type and positions as extras.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.bean.BloodBean;
import com.britenor.bluetoothplayer.callBack.BloodCallBack;
import com.britenor.bluetoothplayer.model.BloodsugarModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BloodsugarAddActivity_New extends BaseActivity {
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    /**
     * Each slot n from 1 to 6 uses tvn for the value text, ivn as the no-data icon and viewn as
     * the clickable ring; slot n is filled from entries whose mtimeslot is n-1.
     */
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.iv3)
    ImageView iv3;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.iv4)
    ImageView iv4;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.iv5)
    ImageView iv5;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.iv6)
    ImageView iv6;
    @BindView(R.id.view6)
    View view6;

    /**
     * year, month and day are the calendar parts used to build currentTime; month is stored
     * 1-based.
     */
    private Integer year;
    private Integer month;
    private Integer day;
    private String currentTime;
    /**
     * startTime and endTime bound the query to the current day and are rebuilt on each getData
     * call.
     */
    private String startTime;
    private String endTime;
    private String isAll;
    private BloodsugarModel bloodsugarModel;
    /**
     * Holds the readings from the latest successful query; each success replaces its contents
     * rather than appending to them.
     */
    private List<BloodBean.DataBean> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodsugar_add_new);
        ButterKnife.bind(this);

        myTitle.setTitle("添加血糖");
        myTitle.setLeftImageVisible();
        // The model has to exist before getData, which uses it straight away.
        bloodsugarModel = new BloodsugarModel();
        getData();
        setListeners();
    }

    private void setListeners() {

        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                finish();
            }

            @Override
            public void onRightTextListener() {

            }

            @Override
            public void onRightImageListener() {

            }
        });
    }
    /**
     * Each slot n from view1 to view6 sends type n-1 as a string, timesList_position 0,
     * adapterList_contentBean_position n-1 and adapter_position n; for view3 that is type "2" with
     * positions 0, 2 and 3.
     */
    @OnClick({R.id.view1, R.id.view2, R.id.view3, R.id.view4, R.id.view5, R.id.view6})
    public void onViewClicked(View view) {
        // The intent is built for every click but started only inside a case whose icon check
        // passes.
        Intent intent = new Intent(BloodsugarAddActivity_New.this, BloodsugarAddCommitActivity.class);
        switch (view.getId()) {
            case R.id.view1://早餐前
                // getData shows the icon for a zero value and hides it for a nonzero one, so a
                // slot that displays a reading ignores taps.
                if (iv1.getVisibility()==View.VISIBLE) {
                    intent.putExtra("type", "0");
                    intent.putExtra("timesList_position", 0);//第几列记录，时间顺序
                    intent.putExtra("adapterList_contentBean_position", 0);//列中第几条记录
                    intent.putExtra("adapter_position", 1);//上下滑动第几条
                    startActivity(intent);
                }
                break;
            case R.id.view2://早餐后
                if (iv2.getVisibility()==View.VISIBLE) {
                    intent.putExtra("type", "1");
                    intent.putExtra("timesList_position", 0);//第几列记录，时间顺序
                    intent.putExtra("adapterList_contentBean_position", 1);//列中第几条记录
                    intent.putExtra("adapter_position", 2);//上下滑动第几条
                    startActivity(intent);
                }
                break;
            case R.id.view3://午餐前
                if (iv3.getVisibility()==View.VISIBLE) {
                    intent.putExtra("type", "2");
                    intent.putExtra("timesList_position", 0);//第几列记录，时间顺序
                    intent.putExtra("adapterList_contentBean_position", 2);//列中第几条记录
                    intent.putExtra("adapter_position", 3);//上下滑动第几条
                    startActivity(intent);
                }
                break;
            case R.id.view4://午餐后
                if (iv4.getVisibility()==View.VISIBLE) {
                    intent.putExtra("type", "3");
                    intent.putExtra("timesList_position", 0);//第几列记录，时间顺序
                    intent.putExtra("adapterList_contentBean_position", 3);//列中第几条记录
                    intent.putExtra("adapter_position", 4);//上下滑动第几条
                    startActivity(intent);
                }
                break;
            case R.id.view5://晚餐前
                if (iv5.getVisibility()==View.VISIBLE) {
                    intent.putExtra("type", "4");
                    intent.putExtra("timesList_position", 0);//第几列记录，时间顺序
                    intent.putExtra("adapterList_contentBean_position", 4);//列中第几条记录
                    intent.putExtra("adapter_position", 5);//上下滑动第几条
                    startActivity(intent);
                }
                break;
            case R.id.view6://晚餐后
                if (iv6.getVisibility()==View.VISIBLE) {
                    intent.putExtra("type", "5");
                    intent.putExtra("timesList_position", 0);//第几列记录，时间顺序
                    intent.putExtra("adapterList_contentBean_position", 5);//列中第几条记录
                    intent.putExtra("adapter_position", 6);//上下滑动第几条
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 查询数据
     */
    private void getData() {

        // Calendar.getInstance uses the device's default time zone, so the query covers the local
        // day.
        Calendar rightNow = Calendar.getInstance();
        year = rightNow.get(Calendar.YEAR);//得到年
        month = rightNow.get(Calendar.MONTH) + 1;//得到月，因为从0开始的，所以要加1
        day = rightNow.get(Calendar.DAY_OF_MONTH);//得到天

        // Pads month and day to two digits to form yyyy-MM-dd: month 3 gives "-03" and day 15
        // gives "-15", while month 11 with day 7 gives "-11-07".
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
        // Appends the time of day after a T separator; the range starts at 00:01 rather than 00:00
        // and ends at 23:59.
        startTime = currentTime + "T00:01";
        endTime = currentTime + "T23:59";
        isAll = "notall";
        // Falls back to an empty string when no device address has been saved; the query is sent
        // either way.
        String currentEquipmentMac = SharedPreferencesUtil.getValue(this, "currentEquipmentMac", "");
        // The result comes back through BloodCallBack; only the success path changes the rings,
        // and the failure path shows the error text as a toast.
        bloodsugarModel.bloodData_New2(simpleName, currentEquipmentMac, startTime, endTime, isAll, new BloodCallBack() {

            @Override
            public void resultBloodSuccess(BloodBean bloodBean) {
                // A null bean or an empty data list leaves every slot as it was; a non-empty
                // response replaces list before the loop reads it.
                if (bloodBean != null && bloodBean.getData().size() > 0) {
                    list.clear();
                    list.addAll(bloodBean.getData());
                    // Entries are applied in order, so when two share a slot the later one decides
                    // its look; an mtimeslot outside 0 to 5 matches no branch and is skipped.
                    for (int j = 0; j < list.size(); j++) {
                        // A value of exactly zero is treated as no reading for that slot.
                        float value = list.get(j).getBs_value();
                        // Slots 0, 2 and 4 use a high limit of 6.1 and slots 1, 3 and 5 use 7.8;
                        // all share the low limit of 3.9, and a value equal to a limit counts as
                        // normal.
                        if (list.get(j).getMtimeslot() == 0) {
                            // Icon and text are switched together so that after an update a slot
                            // shows only one of them; the icon also decides whether onViewClicked
                            // reacts.
                            if (value == 0) {
                                iv1.setVisibility(View.VISIBLE);
                                tv1.setVisibility(View.GONE);
                                view1.setBackgroundResource(R.drawable.shape_yuanhuan_nodata);
                            } else {
                                iv1.setVisibility(View.GONE);
                                tv1.setVisibility(View.VISIBLE);
                                // The float is concatenated as text, so 5.6 shows as "5.6 mmol/L".
                                tv1.setText(value + " mmol/L");
                                // Example: 7.0 is above 6.1, so it gets the high background here,
                                // while the same 7.0 in slot 1 stays under 7.8 and counts as
                                // normal.
                                if (value < 3.9) {
                                    view1.setBackgroundResource(R.drawable.shape_yuanhuan_low);
                                } else if (value > 6.1) {
                                    view1.setBackgroundResource(R.drawable.shape_yuanhuan_high);
                                } else {
                                    view1.setBackgroundResource(R.drawable.shape_yuanhuan_normal);
                                }
                            }
                        } else if (list.get(j).getMtimeslot() == 1) {
                            // Slot 1 takes the same steps as slot 0 but with its own views and the
                            // 7.8 limit.
                            if (value == 0) {
                                iv2.setVisibility(View.VISIBLE);
                                tv2.setVisibility(View.GONE);
                                view2.setBackgroundResource(R.drawable.shape_yuanhuan_nodata);
                            } else {
                                iv2.setVisibility(View.GONE);
                                tv2.setVisibility(View.VISIBLE);
                                tv2.setText(value + " mmol/L");
                                if (value < 3.9) {
                                    view2.setBackgroundResource(R.drawable.shape_yuanhuan_low);
                                } else if (value > 7.8) {
                                    view2.setBackgroundResource(R.drawable.shape_yuanhuan_high);
                                } else {
                                    view2.setBackgroundResource(R.drawable.shape_yuanhuan_normal);
                                }
                            }
                        } else if (list.get(j).getMtimeslot() == 2) {
                            // Slot 2 uses the 6.1 limit, like slot 0.
                            if (value == 0) {
                                iv3.setVisibility(View.VISIBLE);
                                tv3.setVisibility(View.GONE);
                                view3.setBackgroundResource(R.drawable.shape_yuanhuan_nodata);
                            } else {
                                iv3.setVisibility(View.GONE);
                                tv3.setVisibility(View.VISIBLE);
                                tv3.setText(value + " mmol/L");
                                if (value < 3.9) {
                                    view3.setBackgroundResource(R.drawable.shape_yuanhuan_low);
                                } else if (value > 6.1) {
                                    view3.setBackgroundResource(R.drawable.shape_yuanhuan_high);
                                } else {
                                    view3.setBackgroundResource(R.drawable.shape_yuanhuan_normal);
                                }
                            }
                        } else if (list.get(j).getMtimeslot() == 3) {
                            // Slot 3 uses the 7.8 limit, like slot 1.
                            if (value == 0) {
                                iv4.setVisibility(View.VISIBLE);
                                tv4.setVisibility(View.GONE);
                                view4.setBackgroundResource(R.drawable.shape_yuanhuan_nodata);
                            } else {
                                iv4.setVisibility(View.GONE);
                                tv4.setVisibility(View.VISIBLE);
                                tv4.setText(value + " mmol/L");
                                if (value < 3.9) {
                                    view4.setBackgroundResource(R.drawable.shape_yuanhuan_low);
                                } else if (value > 7.8) {
                                    view4.setBackgroundResource(R.drawable.shape_yuanhuan_high);
                                } else {
                                    view4.setBackgroundResource(R.drawable.shape_yuanhuan_normal);
                                }
                            }
                        } else if (list.get(j).getMtimeslot() == 4) {
                            // Slot 4 uses the 6.1 limit, like slot 0.
                            if (value == 0) {
                                iv5.setVisibility(View.VISIBLE);
                                tv5.setVisibility(View.GONE);
                                view5.setBackgroundResource(R.drawable.shape_yuanhuan_nodata);
                            } else {
                                iv5.setVisibility(View.GONE);
                                tv5.setVisibility(View.VISIBLE);
                                tv5.setText(value + " mmol/L");
                                if (value < 3.9) {
                                    view5.setBackgroundResource(R.drawable.shape_yuanhuan_low);
                                } else if (value > 6.1) {
                                    view5.setBackgroundResource(R.drawable.shape_yuanhuan_high);
                                } else {
                                    view5.setBackgroundResource(R.drawable.shape_yuanhuan_normal);
                                }
                            }
                        } else if (list.get(j).getMtimeslot() == 5) {
                            // Slot 5 uses the 7.8 limit, like slot 1.
                            if (value == 0) {
                                iv6.setVisibility(View.VISIBLE);
                                tv6.setVisibility(View.GONE);
                                view6.setBackgroundResource(R.drawable.shape_yuanhuan_nodata);
                            } else {
                                iv6.setVisibility(View.GONE);
                                tv6.setVisibility(View.VISIBLE);
                                tv6.setText(value + " mmol/L");
                                if (value < 3.9) {
                                    view6.setBackgroundResource(R.drawable.shape_yuanhuan_low);
                                } else if (value > 7.8) {
                                    view6.setBackgroundResource(R.drawable.shape_yuanhuan_high);
                                } else {
                                    view6.setBackgroundResource(R.drawable.shape_yuanhuan_normal);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void resultBloodFail(String error) {
                // The failure text from the model is shown as it is, and the rings keep their
                // previous state.
                ToastUtils.show(error);
            }

        });
    }
}
