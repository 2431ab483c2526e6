/*
 * Shows a chart with sample data. A background thread fills the x-axis date labels and the y-axis
 * values, then posts message 1 to a main-thread handler, which passes both lists to the ChartView.
 */
package com.britenor.bluetoothplayer.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.widgets.ChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestActivity extends AppCompatActivity {


    @BindView(R.id.chartview)
    ChartView chartview;


    private List<String> xValue = new ArrayList();//日期值（x轴）
    private List<Float> yValue = new ArrayList();//数值（y轴）
    private Map<String, Float> value = new HashMap<>();


    /**
     * Created during activity construction on the main thread, so its messages are handled there,
     * where touching the view is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Runs only after the worker thread has finished adding to both lists, because
                    // message 1 is sent as its last step.
                    chartview.setValue(null, xValue, yValue, true, 6.1f);
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        ButterKnife.bind(this);
        // The worker fills the lists in index order, so each date pairs with the value at the same
        // position: "6/27" with 0, through "7/3" with 18, in steps of 3.
        new Thread() {
            @Override
            public void run() {
                //图表x轴数据
                xValue.add("6/27");
                xValue.add("6/28");
                xValue.add("6/29");
                xValue.add("6/30");
                xValue.add("7/1");
                xValue.add("7/2");
                xValue.add("7/3");
                //图表y轴数据
                yValue.add(0f);
                yValue.add(3f);
                yValue.add(6f);
                yValue.add(9f);
                yValue.add(12f);
                yValue.add(15f);
                yValue.add(18f);
                // This map is filled here but is not among the arguments passed to setValue.
                value.put("6/28", 11f);
                handler.sendEmptyMessage(1);
            }
        }.start();

    }

}
