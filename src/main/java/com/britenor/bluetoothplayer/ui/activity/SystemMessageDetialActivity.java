/*
 * Shows one system message passed in the launching intent: its time reformatted, a read or unread
 * label, and its content. Nothing is loaded or saved here. The screen only reads the extra and
 * wires the back button.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.bean.SystemMessage;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.MyTitle;

/**
 * 系统消息详情
 */
public class SystemMessageDetialActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_content)
    TextView tvContent;

    /**
     * 传过来的 系统消息详情
     */
    private SystemMessage systemMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_detial);
        ButterKnife.bind(this);
        myTitle.setTitle("详情");

        // Reads the SystemMessage serialized under "systemMessage"; when the extra is missing, the
        // text views keep their layout defaults.
        systemMessage = (SystemMessage) getIntent().getSerializableExtra("systemMessage");

        myTitle.setLeftImageVisible();


        if (systemMessage!=null){

            // Same normalisation as the list's sort. Characters 0-3, 5-6 and 8-9 are joined with
            // dashes and the text after the first space is appended, so "YYYY/MM/DD hh:mm" is
            // shown as "YYYY-MM-DD hh:mm". A time shorter than 10 characters or without a space
            // throws here.
            String time= systemMessage.getTime().substring(0,4)+"-"+systemMessage.getTime().substring(5,7)+"-"+systemMessage.getTime().substring(8,10)+" "+systemMessage.getTime().split(" ")[1];
            tvTime.setText(time);
            // The read flag picks between the read and unread labels.
            tvState.setText(systemMessage.isRead()?"已读":"未读");
            tvContent.setText(systemMessage.getContent());

        }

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
}
