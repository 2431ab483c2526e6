/*
 * Shows one blood sugar reading passed in through the Intent, rates it as low, normal or high
 * against limits that depend on the reading type, and, for abnormal readings, lets the user pick
 * one cause from a grid. onCreate reads the extras, fills the reason list that the adapter
 * displays, and restores a prior choice. setListeners then wires item clicks to the reason field.
 * The commit button sends id, value, time, type and reason through BloodsugarModel. On success it
 * broadcasts a BloodChangeSuccessEvent carrying the caller's list positions, closes
 * BloodsugarChangeActivity if it is still open, and finishes itself.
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
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.adapter.ReasonAdapter;
import com.britenor.bluetoothplayer.adapter.base.BaseAdapter;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.BloodChangeBean;
import com.britenor.bluetoothplayer.bean.ReasonBean;
import com.britenor.bluetoothplayer.callBack.BloodsugarChangeCallBack;
import com.britenor.bluetoothplayer.event.BloodChangeSuccessEvent;
import com.britenor.bluetoothplayer.model.BloodsugarModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BloodSugarReasonChangeActivity extends BaseActivity {

    @BindView(R.id.loading)
    MKLoader loading;
    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.tv_value)
    TextView tvValue;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_normal)
    LinearLayout llNormal;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Built over the same list instance as the field below, so clearing and refilling list in
     * onCreate changes what the grid shows without replacing the adapter.
     */
    ReasonAdapter reasonAdapter;
    private BloodsugarModel bloodsugarModel;
    private String time;
    private String bloodsugarValue;
    /**
     * Selected cause text. It stays empty until a grid item is clicked or a stored reason is
     * matched, and an empty value blocks submission for abnormal readings.
     */
    private String reason = "";
    /**
     * Reading-type code from the Intent. "0", "2" and "4" use the upper limit 6.1, while "1", "3"
     * and "5" use 7.8. Any other value matches neither branch, so the list stays empty and the
     * layout keeps its default visibility.
     */
    private String type;
    private String id;

    private int timesList_position;//该数据在TimesList集合中的下标
    /**
     * Together with timesList_position and adapter_position, this is copied unchanged into
     * BloodChangeSuccessEvent so the receiver can locate the edited row. Each defaults to 0 when
     * its extra is absent.
     */
    private int adapterList_contentBean_position;
    private int adapter_position;
    private List<ReasonBean> list = new ArrayList<>();
    @BindView(R.id.tv_type)
    TextView tvType;
    /**
     * Value before this edit, forwarded unchanged in the success event.
     */
    private String lastValue = "";
    @BindView(R.id.tv_top)
    TextView tvTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar_reason_change);
        ButterKnife.bind(this);

        myTitle.setLeftImageVisible();
        myTitle.setTitle("血糖添加");

        bloodsugarModel = new BloodsugarModel();

        bloodsugarValue = getIntent().getStringExtra("bloodsugarValue");
        time = getIntent().getStringExtra("time");
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        reason = getIntent().getStringExtra("reason");
        timesList_position = getIntent().getIntExtra("timesList_position", 0);
        adapterList_contentBean_position = getIntent().getIntExtra("adapterList_contentBean_position", 0);
        adapter_position = getIntent().getIntExtra("adapter_position", 0);
        lastValue = getIntent().getStringExtra("lastValue");//上一次数值

        tvValue.setText(bloodsugarValue);
        reasonAdapter = new ReasonAdapter(this, list);

        // Each branch sets the value colour, switches between the reason grid and the normal-range
        // panel, and rebuilds list. The limits themselves count as normal, so exactly 3.9 or 6.1
        // gives the normal panel. Example: 7.0 with type "0" exceeds 6.1 and shows the six
        // high-reading causes, while 7.0 with type "1" is not above 7.8 and shows the normal
        // panel.
        if (type.equals("0") || type.equals("2") || type.equals("4")) {//空腹
            // bloodsugarValue must parse as a float; it is parsed again for each comparison.
            if (Float.parseFloat(bloodsugarValue) < 3.9f) {//血糖低于正常值
                tvValue.setTextColor(getResources().getColor(R.color.color_value_low));
                recyclerView.setVisibility(View.VISIBLE);
                llNormal.setVisibility(View.GONE);

                list.clear();
                list.add(new ReasonBean("未遵医嘱服药", R.drawable.icon_medicine));
                list.add(new ReasonBean("空腹运动", R.drawable.icon_empty_stomach_exercise));
                list.add(new ReasonBean("饮食过于严格(吃得较少)", R.drawable.icon_eat_less));
                list.add(new ReasonBean("其他原因", R.drawable.icon_more));

                // Three columns, so the four low-reading causes lay out as 3 + 1 and the six
                // high-reading causes as 3 + 3.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(reasonAdapter);
                tvTop.setText("血糖异常是否出现以下情况:");

            } else if (Float.parseFloat(bloodsugarValue) > 6.1f) {//血糖高于正常值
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

            } else {//血糖在正常范围
                // A normal reading gets no grid and needs no cause; the commit step clears reason
                // whenever this panel is visible.
                tvValue.setTextColor(getResources().getColor(R.color.color_value_normal));
                recyclerView.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
                tvTop.setText("血糖在正常范围内");

            }
        } else if (type.equals("1") || type.equals("3") || type.equals("5")) {//其他
            // Same low limit and causes as the first type group; only the high limit differs
            // between the groups.
            if (Float.parseFloat(bloodsugarValue) < 3.9f) {//血糖低于正常值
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

            } else if (Float.parseFloat(bloodsugarValue) > 7.8f) {//血糖高于正常值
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

            } else {//血糖在正常范围
                tvValue.setTextColor(getResources().getColor(R.color.color_value_normal));
                recyclerView.setVisibility(View.GONE);
                llNormal.setVisibility(View.VISIBLE);
                tvTop.setText("血糖在正常范围内");
            }
        }

        // Pre-selects the stored reason by exact text match. Nothing is selected, and the stored
        // reason is dropped, if the text is not in the current list, for example when the reading
        // moved from high to low or is normal and the list is empty.
        if (!reason.equals("")) {//回显已选的原因
            // Copying before clearing means reason ends up non-empty only when an item is actually
            // selected, so commit always sends the highlighted cause or nothing.
            String storedReason = reason;
            reason = "";
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getReason().equals(storedReason)) {
                    reason = storedReason;
                    reasonAdapter.setSelection(i);
                    reasonAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        // Attached after the list and selection are set up, since the item listener indexes into
        // list.
        setListeners();

    }

    private void setListeners() {
        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                BloodSugarReasonChangeActivity.this.finish();
            }

            @Override
            public void onRightImageListener() {

            }

            @Override
            public void onRightTextListener() {

            }
        });
        // Only one cause is kept in reason. setSelection receives the clicked index, and the full
        // refresh redraws the grid so the old and new highlights both update.
        reasonAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                reason = list.get(position).getReason();
                reasonAdapter.setSelection(position);
                reasonAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                booodSuagrChange();
                break;
        }
    }

    /**
     * 提交血糖数据
     */
    private void booodSuagrChange() {
        // The loader's visibility doubles as an in-flight flag. While it is shown, further taps do
        // nothing, and every exit path below hides it again.
        if (loading.getVisibility() != View.VISIBLE) {
            loading.setVisibility(View.VISIBLE);
            // A visible llNormal means the reading was normal, so any restored reason is discarded
            // and an empty reason is sent. Otherwise a cause is required before anything is sent.
            if (llNormal.getVisibility() != View.GONE) {
                reason = "";
            } else {
                if ("".equals(reason)) {
                    ToastUtils.show("请选择异常原因");
                    loading.setVisibility(View.GONE);
                    return;
                }
            }
            // The button stays disabled until one of the two callbacks runs.
            btnCommit.setEnabled(false);
            // Device MAC stored in SharedPreferences, or an empty string when none is saved, sent
            // along with the record.
            final String currentEquipmentMac = SharedPreferencesUtil.getValue(this, "currentEquipmentMac", "");
            bloodsugarModel.bloodSugarChange(simpleName, currentEquipmentMac, id, bloodsugarValue, time, type, reason, new BloodsugarChangeCallBack() {
                @Override
                public void resultBloodsugarChangeSuccess(BloodChangeBean bloodChangeBean) {
                    // Posted before either screen closes, so subscribers receive the server's
                    // BloodChangeBean together with the three stored positions and lastValue.
                    EventBus.getDefault().post(new BloodChangeSuccessEvent(bloodChangeBean, timesList_position, adapterList_contentBean_position, adapter_position, lastValue));
                    // Any BloodsugarChangeActivity registered with MyApplication is finished as
                    // well, so both screens close together on success.
                    if (MyApplication.getActivity(BloodsugarChangeActivity.class) != null) {
                        MyApplication.getActivity(BloodsugarChangeActivity.class).finish();
                    }
                    loading.setVisibility(View.GONE);
                    btnCommit.setEnabled(true);
                    BloodSugarReasonChangeActivity.this.finish();
                }

                @Override
                public void resultBloodsugarChangeFail(String result) {
                    // On failure the screen stays open with the chosen reason intact, so the user
                    // can submit again.
                    loading.setVisibility(View.GONE);
                    ToastUtils.show(result);
                    btnCommit.setEnabled(true);
                }
            });
        }
    }
}
