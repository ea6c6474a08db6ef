/*
 * Acts as a small chooser screen that starts either the system camera or the image gallery, passes
 * the returned Intent back to the activity that opened it, and then closes. onCreate wires the
 * three buttons to onClick and the outer layout to a separate close listener. onClick starts the
 * chosen intent with request code 1 for the camera or 2 for the gallery. onActivityResult maps
 * that code to a result and finishes.
 */
package com.zendera.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zendera.util.Logger;
import com.obtevo.R;

/**
 * 实现：拍照或从相册中选择图像
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {
	private Button takePhotoButton, pickPhotoButton, cancelButton;
	private LinearLayout popLayout;
	private Bitmap bitmap;       // 选取的图像位图
	private String imagePath;    // 图片的保存路径

	/**
	 * 响应返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.debug("xxx", "start onActivityResult()");
		Logger.debug("xxx", "requestCode = " + requestCode + "   resultCode = " + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// A camera return is always reported with result code 10, whatever result the camera gave,
		// so a cancelled capture also reports 10. A gallery return (code 2) passes the picker's
		// own resultCode through unchanged.
		if (requestCode == 1) {    // 拍照返回
			setResult(10, data);
		} else if (requestCode == 2) {   // 从相册选择图片返回
			setResult(resultCode, data);
		}
		// Finishing runs for every request code, so the chooser never stays open after a child
		// activity returns. An unknown code sets no result, so the caller gets Activity's default
		// RESULT_CANCELED.
		finish();
	}
	
	/**
	 * 监听点击事件Listener
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_take_photo:    // 拍照
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Request code 1 is what onActivityResult checks to recognise a camera return.
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_pick_photo:    // 从相册中选取照片
				// ACTION_PICK on the external images content URI lets the user choose an existing
				// picture, and code 2 sends the answer through the pass-through branch.
				Intent intent2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent2, 2);
				break;
			case R.id.btn_cancel:		//取消
				// Cancelling finishes without calling setResult, so the caller receives
				// RESULT_CANCELED.
				finish();
				break;
			default:	
				break;
		}
	}

	/**
	 * 创建Activity
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_dialog);
		takePhotoButton = (Button) findViewById(R.id.btn_take_photo);
		pickPhotoButton = (Button) findViewById(R.id.btn_pick_photo);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		popLayout = (LinearLayout) findViewById(R.id.pop_layout);

		// Taps on the outer layout go to a separate listener that is given this activity, not to
		// onClick.
		popLayout.setOnClickListener(new SelectPicCloseHintListener(SelectPicPopupWindow.this));

		cancelButton.setOnClickListener(this);
		pickPhotoButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
	}
	
	/**
	 * 销毁Activity
	 */
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	takePhotoButton = null;
    	pickPhotoButton = null;
    	cancelButton = null;
    	popLayout = null;
    	bitmap = null;
    	imagePath = null;
    	
    	System.gc();
    }
	
	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events that no child view consumes close the chooser, and returning true marks the
		// event as handled.
		finish();// 点击屏幕的时候退出
		return true;
	}
}
