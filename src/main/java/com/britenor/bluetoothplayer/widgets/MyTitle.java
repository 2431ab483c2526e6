/*
 * Builds a title bar by inflating R.layout.title into this RelativeLayout and binding its title
 * text, right text, and left and right images. Taps on the left image container, right image
 * container and right text container all go to one OnTitleListener, which can be set at any point
 * after construction. The remaining methods change the text, image resources and visibility of the
 * bound views directly.
 */
package com.britenor.bluetoothplayer.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britenor.bluetoothplayer.R;

public class MyTitle extends RelativeLayout {
	
	private RelativeLayout rl_title;
	private ImageView iv_left;
	private ImageView iv_right;
	private TextView tv_title;
	private TextView tv_right;
	/**
	 * Read at tap time, so a listener set after construction still gets taps; while it is null,
	 * taps do nothing.
	 */
	private OnTitleListener onTitleListener;
	
	private LinearLayout ll_left_img;
	private RelativeLayout rl_right_img;
	private RelativeLayout rl_right_text;

	public MyTitle(Context context) {
		this(context, null);
	}

	public MyTitle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyTitle(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// 得到View
		View view = inflate(getContext(), R.layout.title, this);
		rl_title = view.findViewById(R.id.rl_title);
		iv_left = view.findViewById(R.id.iv_left);
		iv_right = view.findViewById(R.id.iv_right);
		tv_title = view.findViewById(R.id.tv_title);
		tv_right = view.findViewById(R.id.tv_right);
		
		ll_left_img = view.findViewById(R.id.ll_left_img);
		rl_right_img = view.findViewById(R.id.rl_right_img);
		rl_right_text = view.findViewById(R.id.rl_right_text);

		// leftImageView的监听回调
		if(ll_left_img.isEnabled()){
			ll_left_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTitleListener != null) {
						onTitleListener.onLeftImageListener();
					}
				}
			});
		}
		if(rl_right_img.isEnabled()){
			rl_right_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onTitleListener != null) {
						onTitleListener.onRightImageListener();
					}
				}
			});
		}
		
		if(rl_right_text.isEnabled()){
			rl_right_text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (onTitleListener != null) {
						onTitleListener.onRightTextListener();
					}
				}
			});
		}

	}

	public void setTitle(String titleName) {
		tv_title.setText(titleName);
	}

	public void setTextViewRight(String titleName) {
		tv_right.setText(titleName);
	}
	/**
	 * Changes only visibility; text set while the view is gone is kept and appears once this is
	 * called.
	 */
	public void setRightTextViewVisible() {
		tv_right.setVisibility(View.VISIBLE);
	}
	public void setRightTextView(String text) {
		tv_right.setText(text);
	}
	public void setRightTextViewGone() {
		tv_right.setVisibility(View.GONE);
	}

	public void setLeftImage(int leftImage) {
		iv_left.setImageResource(leftImage);
	}

	public void setRightImage(int rightImage) {
		iv_right.setImageResource(rightImage);
	}

	public void setLeftImageVisible() {
		iv_left.setVisibility(View.VISIBLE);
	}
	public void setLeftImageGone() {
		iv_left.setVisibility(View.GONE);
	}

	public void setRightImageVisible() {
		iv_right.setVisibility(View.VISIBLE);
	}
	/**
	 * INVISIBLE keeps the image's layout space, unlike setRightImageGone, so views placed relative
	 * to it do not move.
	 */
	public void setRightImageInVisible() {
		iv_right.setVisibility(View.INVISIBLE);
	}
	public void setRightImageGone() {
		iv_right.setVisibility(View.GONE);
	}
	/**
	 * Returns the bound view itself, so callers can change it beyond what the setters here allow.
	 */
	public ImageView getRightImageView(){
		return iv_right;
	}
	public TextView getRightTextView(){
		return tv_right;
	}

	public interface OnTitleListener {
		public void onLeftImageListener();

		public void onRightImageListener();
		
		public void onRightTextListener();
	}

	public void setOnTitleListener(OnTitleListener onTitleListener) {
		this.onTitleListener = onTitleListener;
	}
}
