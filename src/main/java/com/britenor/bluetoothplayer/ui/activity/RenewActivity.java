/*
 * Renewal screen built on the activity_buy layout, where tapping the buy view opens a bottom popup
 * with three payment options. The popup view and the PopupWindow are each created lazily on the
 * first tap and then reused, so their size is fixed at that moment. Every option dismisses the
 * popup and shows the same "not yet available" toast; no payment request is made here.
 */
package com.britenor.bluetoothplayer.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.ui.activity.base.BaseActivity;
import com.britenor.bluetoothplayer.widgets.MyTitle;
import com.hjq.toast.ToastUtils;

public class RenewActivity extends BaseActivity {

    @BindView(R.id.myTitle)
    MyTitle myTitle;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_equipmentName)
    TextView tvEquipmentName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_all)
    RelativeLayout llAll;
    @BindView(R.id.ll_popupHeight)
    LinearLayout llPopupHeight;
    /**
     * Inflated from popup_pay on the first call to showPayPopup and kept for later calls.
     */
    View popView;
    /**
     * Created once with the first computed size; later calls only reconfigure and show it again.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        ButterKnife.bind(this);
        myTitle.setTitle("续费");
        myTitle.setLeftImageVisible();
        setLiseners();


    }

    private void setLiseners() {

        myTitle.setOnTitleListener(new MyTitle.OnTitleListener() {
            @Override
            public void onLeftImageListener() {
                RenewActivity.this.finish();
            }

            @Override
            public void onRightImageListener() {
            }

            @Override
            public void onRightTextListener() {
            }
        });

    }

    @SuppressLint("WrongConstant")
    private void showPayPopup() {
        if (popView == null) {
            popView = View.inflate(this, R.layout.popup_pay, null);
        }

        LinearLayout ll_paywechat = popView.findViewById(R.id.ll_paywechat);
        LinearLayout ll_payzhifubao = popView.findViewById(R.id.ll_payzhifubao);
        LinearLayout ll_paycard = popView.findViewById(R.id.ll_paycard);

        // Width is the screen width minus 10 pixels. Height is copied from the laid-out height of
        // llPopupHeight. Both are used only when the window is first created, so later changes in
        // size are ignored.
        int width = getResources().getDisplayMetrics().widthPixels - 10;
        int height = llPopupHeight.getHeight();
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, width, height);
        }
        // A background drawable, even a transparent one, is what lets setOutsideTouchable dismiss
        // the popup on older Android versions. Focusable makes a back press or an outside tap
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Allows the soft keyboard to show with the popup and resizes the window for it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置点击事件
        ll_paywechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ToastUtils.show("暂未开通此功能");
            }
        });

        ll_payzhifubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ToastUtils.show("暂未开通此功能");
            }
        });

        ll_paycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ToastUtils.show("暂未开通此功能");
            }
        });

        //设置进出的动画
        popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);

        //从底部向上弹出，设置在底部显示
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        // Anchored to the root layout at the bottom, raised 50 pixels from the bottom edge.
        popupWindow.showAtLocation(llAll, Gravity.BOTTOM, 0, 50);

    }


    @OnClick(R.id.tv_buy)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_buy:
                // Only the buy view is routed here.
                showPayPopup();
                break;
        }
    }
}
