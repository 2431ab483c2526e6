/*
 * Collects feedback text and a contact from two input fields and submits them through
 * SuggestionModel together with MyApplication.loginUserName. The save button drives the flow. The
 * loader's visibility doubles as a busy flag, so only one request is in flight at a time. The
 * callback either closes the screen on success or clears the flag so the user can try again.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.callBack.SuggestionCallBack;
import com.britenor.bluetoothplayer.model.SuggestionModel;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;
import com.tuyenmonkey.mkloader.MKLoader;

/**
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.et_suggestion)
    EditText etSuggestion;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.loading)
    MKLoader loading;

    /**
     * Created once in onCreate and reused for every submission from this screen.
     */
    SuggestionModel suggestionModel;

    /**
     * Both fields are read into these when a submission starts, so what is sent is the text
     * present at the moment the button was pressed.
     */
    private String suggestion;
    private String conatct;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        ButterKnife.bind(this);
        myTitle.setTitle("意见反馈");
        myTitle.setLeftImageVisible();
        suggestionModel =new SuggestionModel();

        setListenrs();
    }

    private void setListenrs() {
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
    @OnClick(R.id.btn_save)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                save();
                break;

        }
    }

    private void save() {
        // A visible loader means a request is still pending, so further taps do nothing until one
        // of the callbacks hides it again.
        if (loading.getVisibility() != View.VISIBLE) {
            loading.setVisibility(View.VISIBLE);
            suggestion=etSuggestion.getText().toString();
            conatct=etContact.getText().toString();

        suggestionModel.saveSuggestion(simpleName, MyApplication.loginUserName, suggestion, conatct, new SuggestionCallBack() {
            @Override
            public void resultSuggestionSuccess(String result) {
                ToastUtils.show(result);
                loading.setVisibility(View.GONE);
                finish();
            }

            // Hiding the loader here re-enables save, and the screen stays open with the typed
            // text kept for a retry.
            @Override
            public void resultSuggestionFail(String result) {
                loading.setVisibility(View.GONE);
                ToastUtils.show(result);
            }
        });
        }

    }
}
