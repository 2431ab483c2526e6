/*
 * Shows update notes with cancel and confirm buttons in a borderless window. show() inflates a
 * fresh layout each time it runs and binds the text views, so setContent needs a prior show().
 * Both buttons forward to an optional OnSubmitListener, which is read at click time, and neither
 * button dismisses the dialog itself.
 */
package com.britenor.bluetoothplayer.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;

/**
 * Shows what a new version brings, with update / later. As in DownloadInfoDialog, the content is
 * set in show(), so the setters work only after show().
 */
public class MyAppUpdateInfoDialog extends Dialog {

    private Context context;
    TextView tv_content, tv_cancel, tv_confirm;
    private OnSubmitListener onSubmitListener;

    public MyAppUpdateInfoDialog(Context context) {
        super(context);
        this.context = context;
        // The no-title feature has to be requested before any content is attached, which is why it
        // runs in the constructor and not in show().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflating on every show() replaces the previous view tree, so any text set before a
        // later show() is lost.
        View v = View.inflate(context, R.layout.dialog_app_update_info, null);
        window.setContentView(v);
        tv_content = v.findViewById(R.id.tv_content);
        tv_cancel = v.findViewById(R.id.tv_cancel);
        tv_confirm = v.findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSubmitListener != null) {
                    onSubmitListener.cancelClick();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSubmitListener != null) {
                    onSubmitListener.confirmCLick();
                }
            }
        });
    }

    /** 设置内容 */
    public void setContent(String content) {
        // tv_content is null until show() has bound it.
        tv_content.setText(content);
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public interface OnSubmitListener {
        void cancelClick();

        void confirmCLick();
    }
}
