/*
 * Adds the custom layout mytoolbar_layout3 to a support Toolbar, giving it a title, a search
 * field, left and right images inside clickable LinearLayout containers, and a right text button.
 * The constructor binds the views through initView, then reads the MyToolBar attributes to set the
 * icons, the hint and which parts start visible. Taps go to one MyToolBarBtnListenter. The class
 * is also the field's TextWatcher: it swaps the right icon and right text as the field empties or
 * fills, and forwards each callback to an optional MyToolBarEditTextListener.
 */
package com.britenor.bluetoothplayer.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britenor.bluetoothplayer.R;

/**
 * 自定义toolBar
 */
public class MyToolBar extends Toolbar implements TextWatcher {
	private TextView toolbar_title;
	/**
	 * Protected, unlike the other views, so subclasses can reach the search field.
	 */
	protected EditText toolbar_editText;
	private ImageView toolbar_imgRightBtn;
	private ImageView toolbar_LeftimgBtn;
	private TextView toolbar_rigthText;
	private LinearLayout ll_leftImg;
	private LinearLayout ll_rightImg;

	public MyToolBar(Context context) {
		this(context, null);
	}

	public MyToolBar(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, R.attr.toolbarStyle);
	}

	@SuppressLint("RestrictedApi")
	public MyToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Must run before the attributes are applied, because every step below uses the views it
		// binds.
		initView();
		TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), attrs, R.styleable.MyToolBar, defStyleAttr,
				0);
		Drawable itemDrawable = a.getDrawable(R.styleable.MyToolBar_rightButtonIcon);
		Drawable leftItemDrawable = a.getDrawable(R.styleable.MyToolBar_leftButtonIcon);
		boolean haveItem = a.getBoolean(R.styleable.MyToolBar_haveItem, false);
		boolean isShowRightText = a.getBoolean(R.styleable.MyToolBar_isShowRightText, false);
		String rightText = a.getString(R.styleable.MyToolBar_rightText);
		boolean isShowEditText = a.getBoolean(R.styleable.MyToolBar_isShowEditText, false);
		String EditTextHint = a.getString(R.styleable.MyToolBar_editTextHint);
		
		if(!TextUtils.isEmpty(EditTextHint)){
			toolbar_editText.setHint(EditTextHint);
		}
		// The drawable setters show their icon, but the haveItem step below runs later and sets
		// the final state: with rightButtonIcon set and haveItem false, the right icon ends up
		// hidden.
		if (itemDrawable != null) {
			setRightImageBtnDrawable(itemDrawable);
		}
		if (leftItemDrawable != null) {
			setLeftImageBtnDrawable(leftItemDrawable);
		}
		// Showing the search field hides the title, which stays hidden until a setTitle call shows
		// it again.
		if (isShowEditText) {
			showEditText();
			hintTextView();
		}else{
			hintEditText();
		}
		if (haveItem) {
			showRightBtnIcon();
		}else{
			hintRightBtnIcon();
		}
		if(isShowRightText){
			showtoolbar_rigthText();
			// When isShowRightText is false, any rightText value is ignored.
			if(rightText != null){
				setRightText(rightText);
			}
		}else{
			hinttoolbar_rigthText();
		}
	}

	private void initView() {
		View view = View.inflate(getContext(), R.layout.mytoolbar_layout3, null);
		Toolbar.LayoutParams  param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL);
		addView(view, param);

		toolbar_editText = findViewById(R.id.toolbar_editText);
		toolbar_title = findViewById(R.id.toolbar_title);
		toolbar_imgRightBtn = findViewById(R.id.toolbar_rightImgBtn);
		toolbar_LeftimgBtn = findViewById(R.id.toolbar_leftImgBtn);
		toolbar_rigthText = findViewById(R.id.toolbar_rightText);
		ll_leftImg = findViewById(R.id.ll_leftImg);
		ll_rightImg = findViewById(R.id.ll_rightImg);
		// Because this instance is the watcher, afterTextChanged below runs on every edit and
		// toggles the right icon and right text.
		toolbar_editText.addTextChangedListener(this);
		// Listeners sit on the containers, not the images, so a tap anywhere in a container
		// counts.
		ll_leftImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(btnListenter != null){
					btnListenter.ImageLeftBtnclick();
				}
			}
		});
		ll_rightImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(btnListenter!= null){
					btnListenter.ImageRightBtnclick();
				}
			}
		});
		// Doubles as a search button: while the field is visible, an empty field shows a short
		// toast and a non-empty one passes its text to searchBtnclick; otherwise rightTextBtnclick
		// is called. With no listener set, nothing happens, not even the toast.
		toolbar_rigthText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(btnListenter!=null){
					if(toolbar_editText.getVisibility() == VISIBLE){
						if(TextUtils.isEmpty(toolbar_editText.getText())){
							Toast.makeText(getContext(), "输入为空", Toast.LENGTH_SHORT).show();
						}else{
							btnListenter.searchBtnclick(toolbar_editText.getText().toString());
						}
					}else{
						btnListenter.rightTextBtnclick();
					}
					
				}
			}
		});
		
		toolbar_editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the cursor and closes the soft keyboard for this field's
				// window; gaining focus only brings the cursor back.
				if(!hasFocus){
					Log.e("editText", "失去焦点");
					toolbar_editText.setCursorVisible(false);
					InputMethodManager m = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
					m.hideSoftInputFromWindow(toolbar_editText.getWindowToken(), 0);  
				}else{
					Log.e("editText", "获得焦点");
					toolbar_editText.setCursorVisible(true);
				}
				
			}
		});
	}
	/**
	 * 显示title文字
	 */
	public void showTextView() {
		toolbar_title.setVisibility(VISIBLE);
	}
	/**
	 * 设置标题文字颜色
	 */
	public void settextColcor(int color){
		toolbar_title.setTextColor(color);
	}
	/**
	 * 显示输入框
	 */
	public void showEditText() {
		toolbar_editText.setVisibility(VISIBLE);
	}
	

	/**
	 * 显示右图icon
	 */
	public void showRightBtnIcon() {
		// Toggles both the container and the image, so the tap area disappears along with the
		// icon.
		ll_rightImg.setVisibility(VISIBLE);
		toolbar_imgRightBtn.setVisibility(VISIBLE);
	}
	/**
	 * 显示左图icon
	 */
	public void showLeftBtnIcon() {
		ll_leftImg.setVisibility(VISIBLE);
		toolbar_LeftimgBtn.setVisibility(VISIBLE);
	}
	/**
	 * 显示右边text
	 */
	public void showtoolbar_rigthText(){
		toolbar_rigthText.setVisibility(VISIBLE);
	}
	/**
	 * 影藏右边text
	 */
	public void hinttoolbar_rigthText(){
		toolbar_rigthText.setVisibility(GONE);
	}
	/**
	 * 隐藏 title文字
	 */
	public void hintTextView() {
		toolbar_title.setVisibility(GONE);
	}

	/**
	 * 隐藏 输入框
	 */
	public void hintEditText() {
		toolbar_editText.setVisibility(GONE);
	}

	/**
	 * 隐藏右边图片icon
	 */
	public void hintRightBtnIcon() {
		ll_rightImg.setVisibility(GONE);
		toolbar_imgRightBtn.setVisibility(GONE);
	}

	/**
	 * 设置标题文字
	 */
	@Override
	public void setTitle(@StringRes int resId) {
		// The title is shown even when resId is 0, and in that case it keeps its previous text.
		showTextView();
		if (resId != 0) {
			toolbar_title.setText(resId);
		}
	}

	/**
	 * 设置标题文字
	 */
	@Override
	public void setTitle(CharSequence title) {
		// If the views are not bound yet, initView binds them first so that the calls below have a
		// target.
		if (toolbar_title == null) {
			initView();
		}
		showTextView();
		if (title != null) {
			toolbar_title.setText(title);
		}
	}
	
	/**
	 * 设置右边文字
	 */
	public void setRightText(String text){
		// Always shows the right text, though afterTextChanged may hide it again on the next edit.
		showtoolbar_rigthText();
		toolbar_rigthText.setText(text);
	}

	
	/**
	 * 设置左边图片
	 */
	public void setLeftImageBtnDrawable(Drawable resId) {
		showLeftBtnIcon();
		toolbar_LeftimgBtn.setImageDrawable(resId);
	}
	public void setLeftImageBtnDrawable(int resId) {
		showLeftBtnIcon();
		toolbar_LeftimgBtn.setImageResource(resId);
	}
	/**
	 * 设置右边图片icon
	 */
	public void setRightImageBtnDrawable(Drawable resId) {
		showRightBtnIcon();
		toolbar_imgRightBtn.setImageDrawable(resId);
	}

	/**
	 * 设置右边图片icon
	 */
	public void setRightImageBtnResource(int resId) {
		showRightBtnIcon();
		toolbar_imgRightBtn.setImageResource(resId);
	}

	public interface MyToolBarBtnListenter {
		/**
		 * 点击左边图片
		 */
		public void ImageLeftBtnclick();

		/**
		 * 点击右边图片
		 */
		public void ImageRightBtnclick();
		
		public void rightTextBtnclick();
		/**
		 * 点击搜索
		 */
		public void searchBtnclick(String word);
	}

	/**
	 * Shared by all three tap handlers; while it is null, taps are ignored.
	 */
	private MyToolBarBtnListenter btnListenter;

	/**
	 * 点击搜索监听
	 */
	public void setOnMyToolBarBtnListenter(MyToolBarBtnListenter btnListenter) {
		this.btnListenter = btnListenter;
	}

	public interface MyToolBarEditTextListener{
		public void beforeTextChanged(CharSequence s, int start, int count, int after);
		public void onTextChanged(CharSequence s, int start, int before, int count);
		public void afterTextChanged(Editable s);
	}
	
	private MyToolBarEditTextListener editTextListener;
	/**
	 * EditText监听
	 */
	public void setOnMyToolBarEditTextListener(MyToolBarEditTextListener editTextListener) {
		this.editTextListener = editTextListener;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Each TextWatcher callback is passed on unchanged when an edit text listener is set.
		if(editTextListener != null){
			editTextListener.beforeTextChanged(s, start, count, after);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(editTextListener != null){
			editTextListener.onTextChanged(s, start, before, count);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		//影藏右边图片显示text
		if(TextUtils.isEmpty(s)){
			showRightBtnIcon();
			hinttoolbar_rigthText();
		}else{
			hintRightBtnIcon();
			showtoolbar_rigthText();
		}
		if(editTextListener != null){
			editTextListener.afterTextChanged(s);
		}
	}

}
