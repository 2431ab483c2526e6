/*
 * Shows a dialog with a transparent background, a title and a progress text that callers update
 * while it is open. show() inflates the layout and looks up both text views. setTopTitle and
 * setProgress therefore work only after show(); before it, they dereference null fields.
 */
package com.britenor.bluetoothplayer.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;

public class DownloadInfoDialog extends Dialog {

	private Context context;
	TextView tv_title , tv_progress;	// 标题

	/**
	 * Only this constructor removes the window title.
	 */
	public DownloadInfoDialog(Context context, boolean cancelable) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(cancelable);
	}

	public DownloadInfoDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public DownloadInfoDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	public void show() {
		super.show();
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A fresh layout is inflated on every show(), so text set while the dialog was shown
		// before is not kept.
		View v = View.inflate(context, R.layout.dialog_downloadinfo, null);
		window.setContentView(v);
		tv_title = v.findViewById(R.id.tv_title);
		tv_progress = v.findViewById(R.id.tv_progress);
	}

	/** 设置标题 */
	public void setTopTitle(String title){
		tv_title.setText(title);
	}
	
	/** 设置内容 */
	public void setProgress(String progressStr){
		tv_progress.setText(progressStr);
	}
}
