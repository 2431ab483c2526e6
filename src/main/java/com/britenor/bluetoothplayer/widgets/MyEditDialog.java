/*
 * Asks for one line of text, with a title, hint, optional input filters and cancel and confirm
 * buttons. Each show() inflates a new layout, so the setters must follow show() and any earlier
 * input is discarded. The buttons only notify an optional OnSubmitListener. The caller reads the
 * trimmed text with getContent and decides when to dismiss.
 */
package com.britenor.bluetoothplayer.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;

/**
 * One-line input with confirm / cancel. As in DownloadInfoDialog, the content is set in show()
 * (a fresh, empty field each time), so the setters work only after show(). getContent still reads
 * the field after dismiss().
 */
public class MyEditDialog extends Dialog {

    private Context context;
    TextView tv_title, tv_cancel, tv_confirm;
    EditText et_content;
    private OnSubmitListener onSubmitListener;

    public MyEditDialog(Context context, boolean cancelable) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When cancelable is false, back presses and outside touches leave the dialog open, so
        // only the buttons' listener can close it.
        setCancelable(cancelable);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The new field starts empty on every show(), and filters or a hint from a previous
        // showing are not carried over.
        View v = View.inflate(context, R.layout.dialog_edit, null);
        window.setContentView(v);
        tv_title = v.findViewById(R.id.tv_title);
        et_content = v.findViewById(R.id.et_content);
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

    /** 设置标题 */
    public void setTopTitle(String title) {
        tv_title.setText(title);
    }

    /** 设置输入提示 */
    public void sethintText(String hint) {
        et_content.setHint(hint);
    }

    /**
     * Replaces any filters declared in the layout. A maxLength set in XML is also an InputFilter
     * and is dropped unless it is passed again.
     */
    public void setFilters(InputFilter[] filters) {
        et_content.setFilters(filters);
    }

    /** 输入的内容, trimmed */
    public String getContent() {
        // Trimming turns whitespace-only input into "", so callers can test isEmpty() to reject
        // blank entries.
        return et_content.getText().toString().trim();
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
    }

    public interface OnSubmitListener {
        void cancelClick();

        void confirmCLick();
    }
}
