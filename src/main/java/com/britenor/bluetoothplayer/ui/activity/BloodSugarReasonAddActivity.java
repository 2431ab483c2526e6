/*
 * Shows one blood sugar reading passed in through the launching Intent and rates it as low, normal
 * or high against limits chosen by its type code. For an abnormal reading it offers a grid of
 * possible causes to pick from. onCreate reads the extras, fills the shared list and decides
 * whether the grid or the normal-range panel is visible; setListeners then wires the title, grid
 * and submit button. Submitting calls BloodsugarModel.bloodSugarAdd2 with the reading and the
 * chosen cause. On success it posts a BloodAddSuccessEvent and closes itself and two earlier
 * screens.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.ReasonAdapter;
import com.britenor.bluetoothplayer.adapter.base.BaseAdapter;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.BloodAddBean;
import com.britenor.bluetoothplayer.bean.ReasonBean;
import com.britenor.bluetoothplayer.callBack.BloodsugarAddCallBack;
import com.britenor.bluetoothplayer.event.BloodAddSuccessEvent;
import com.britenor.bluetoothplayer.model.BloodsugarModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BloodSugarReasonAddActivity extends BaseActivity {
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Reading as text from the "bloodsugarValue" extra; it is shown as is and parsed with
     * Float.parseFloat for the range checks, so it must hold a number.
     */
    private String bloodsugarValue;
    /**
     * These three positions come from Intent extras, default to 0 when absent, and are only passed
     * back unchanged inside the success event.
     */
    private int timesList_position;
    private int adapterList_contentBean_position;
    private int adapter_position;
    @BindView(R.id.loading)
    MKLoader loading;
    @BindView(R.id.ll_normal)
    LinearLayout llNormal;
    @BindView(R.id.tv_type)
    TextView tvType;

    private BloodsugarModel bloodsugarModel;
    private String time;
    private String type;
    /**
     * Cause text of the selected grid item; the empty string means nothing is picked, which submit
     * rejects for an abnormal reading.
     */
    private String reason = "";

    /**
     * Backing data for reasonAdapter; onCreate clears it and refills it with four or six causes,
     * and item clicks index into it by position.
     */
    private List<ReasonBean> list = new ArrayList<>();
    ReasonAdapter reasonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar_reason_add);
        ButterKnife.bind(this);

        myTitle.setLeftImageVisible();
        myTitle.setTitle("血糖添加");
        bloodsugarModel = new BloodsugarModel();
        bloodsugarValue = getIntent().getStringExtra("bloodsugarValue");
        time = getIntent().getStringExtra("time");
        type = getIntent().getStringExtra("type");
        timesList_position = getIntent().getIntExtra("timesList_position", 0);
        adapterList_contentBean_position = getIntent().getIntExtra("adapterList_contentBean_position", 0);
        adapter_position = getIntent().getIntExtra("adapter_position", 0);
        tvValue.setText(bloodsugarValue);
        // The adapter is built before the list is filled; it is attached to the RecyclerView only
        // in the abnormal branches below, after filling.
        reasonAdapter = new ReasonAdapter(this, list);
        // 空腹
        if (type.equals("0") || type.equals("2") || type.equals("4")) {
            // Comparisons are strict, so the limits themselves count as normal: 3.9 and 6.1 both
            // reach the normal branch, while 3.8 is low and 6.2 is high.
            if (Float.parseFloat(bloodsugarValue) < 3.9f) {
                tvValue.setTextColor(getResources().getColor(R.color.color_value_low));
                recyclerView.setVisibility(View.VISIBLE);
                llNormal.setVisibility(View.GONE);
                list.clear();
                list.add(new ReasonBean("未遵医嘱服药", R.drawable.icon_medicine));
                list.add(new ReasonBean("空腹运动", R.drawable.icon_empty_stomach_exercise));
                list.add(new ReasonBean("饮食过于严格(吃得较少)", R.drawable.icon_eat_less));
                list.add(new ReasonBean("其他原因", R.drawable.icon_more));

                // Three columns, so the four low causes take two rows (three then one) and the six
                // high causes fill two rows.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(reasonAdapter);
                tvTop.setText("血糖异常是否出现以下情况:");
            } else if (Float.parseFloat(bloodsugarValue) > 6.1f) {
                tvValue.setTextColor(getResources().getColor(R.color.color_value_high));
                recyclerView.setVisibility(View.VISIBLE);
                llNormal.setVisibility(View.GONE);
                list.clear();
                list.add(new ReasonBean("饮食过于单一(或进食较多)", R.drawable.icon_single));
                list.add(new ReasonBean("未遵医嘱服药", R.drawable.icon_medicine));
                list.add(new ReasonBean("额外点心", R.drawable.icon_dessert));
                list.add(new ReasonBean("运动不规律", R.drawable.icon_irregular_movement));
                list.add(new ReasonBean("饮酒", R.drawable.icon_drink));
                list.add(new ReasonBean("其他原因", R.drawable.icon_more));
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(reasonAdapter);
                tvTop.setText("血糖异常是否出现以下情况:");
            } else {
                tvValue.setTextColor(getResources().getColor(R.color.color_value_normal));
                recyclerView.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
                tvTop.setText("血糖在正常范围内");
            }
        // 非空腹
        } else if (type.equals("1") || type.equals("3") || type.equals("5")) {
            if (Float.parseFloat(bloodsugarValue) < 3.9f) {
                tvValue.setTextColor(getResources().getColor(R.color.color_value_low));
                recyclerView.setVisibility(View.VISIBLE);
                llNormal.setVisibility(View.GONE);
                list.clear();
                list.add(new ReasonBean("未遵医嘱服药", R.drawable.icon_medicine));
                list.add(new ReasonBean("空腹运动", R.drawable.icon_empty_stomach_exercise));
                list.add(new ReasonBean("饮食过于严格(吃得较少)", R.drawable.icon_eat_less));
                list.add(new ReasonBean("其他原因", R.drawable.icon_more));

                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(reasonAdapter);
                tvTop.setText("血糖异常是否出现以下情况:");
            } else if (Float.parseFloat(bloodsugarValue) > 7.8f) {
                tvValue.setTextColor(getResources().getColor(R.color.color_value_high));
                recyclerView.setVisibility(View.VISIBLE);
                llNormal.setVisibility(View.GONE);
                list.clear();
                list.add(new ReasonBean("饮食过于单一(或进食较多)", R.drawable.icon_single));
                list.add(new ReasonBean("未遵医嘱服药", R.drawable.icon_medicine));
                list.add(new ReasonBean("额外点心", R.drawable.icon_dessert));
                list.add(new ReasonBean("运动不规律", R.drawable.icon_irregular_movement));
                list.add(new ReasonBean("饮酒", R.drawable.icon_drink));
                list.add(new ReasonBean("其他原因", R.drawable.icon_more));
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(reasonAdapter);
                tvTop.setText("血糖异常是否出现以下情况:");
            } else {
                tvValue.setTextColor(getResources().getColor(R.color.color_value_normal));
                recyclerView.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
                tvTop.setText("血糖在正常范围内");
            }
        }
        // Listeners are set in every outcome, including the adapter's even when its grid is
        // hidden.
        setListeners();
    }


    private void setListeners() {
        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                finish();
            }

            @Override
            public void onRightImageListener() {

            }

            @Override
            public void onRightTextListener() {

            }
        });

        reasonAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Picking replaces any earlier choice: reason takes the tapped item's text, and
                // the full refresh redraws the highlight for the new selection.
                reason = list.get(position).getReason();
                reasonAdapter.setSelection(position);
                reasonAdapter.notifyDataSetChanged();
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booodSuagrAdd();
            }

        });
    }

    /**
     * llNormal's visibility, fixed in onCreate, decides here whether a cause is required before
     * the model call.
     */
    private void booodSuagrAdd() {
        // ignore repeated taps while a request is in progress
        if (loading.getVisibility() == View.VISIBLE)
            return;
        // The loader is shown before validation, so its visibility doubles as the busy flag
        // checked above; each early return must hide it again or later taps would be ignored.
        loading.setVisibility(View.VISIBLE);
        // When the normal panel shows, any stored cause is cleared so a normal reading is always
        // sent with an empty reason.
        if (llNormal.getVisibility() != View.GONE){
            reason = "";
        } else if ("".equals(reason)) {
            ToastUtils.show("请选择异常原因");
            loading.setVisibility(View.GONE);
            return;
        }
        // Stays disabled for the whole request and is re-enabled in both callbacks.
        btnCommit.setEnabled(false);
        // MAC of the current device from shared preferences, or an empty string if none was
        // stored.
        String currentEquipmentMac = SharedPreferencesUtil.getValue(this, "currentEquipmentMac", "");
        bloodsugarModel.bloodSugarAdd2(simpleName, currentEquipmentMac, bloodsugarValue, time, type, reason, new BloodsugarAddCallBack() {
            @Override
            public void resultBloodsugarAddSuccess(BloodAddBean bloodAddBean) {
                // Sends the returned BloodAddBean together with the three positions this screen
                // was started with.
                EventBus.getDefault().post(new BloodAddSuccessEvent(bloodAddBean, timesList_position, adapterList_contentBean_position,adapter_position));
                // The two earlier screens in the add flow are closed only if MyApplication still
                // holds them; otherwise only this one finishes.
                if (MyApplication.getActivity(BloodsugarAddCommitActivity.class) != null){
                    MyApplication.getActivity(BloodsugarAddCommitActivity.class).finish();
                }
                if (MyApplication.getActivity(BloodsugarAddActivity_New.class) != null){
                    MyApplication.getActivity(BloodsugarAddActivity_New.class).finish();
                }
                loading.setVisibility(View.GONE);
                btnCommit.setEnabled(true);
                finish();
            }

            @Override
            public void resultBloodsugarAddFail(String result) {
                // On failure the screen stays open with its selection kept, so the user can retry
                // after reading the returned message.
                loading.setVisibility(View.GONE);
                ToastUtils.show(result);
                btnCommit.setEnabled(true);
            }
        });
    }
}
