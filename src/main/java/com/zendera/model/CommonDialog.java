/*
 * Builds a Translucent_NoTitle dialog from a layout resource and then sizes its window. The width
 * is the caller's pixel value and the height wraps the content. The window is centred and fully
 * opaque.
 */
package com.zendera.model;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zendera.util.Logger;
import com.obtevo.R;

/**
 * 公共对话框
 * 
 */
public final class CommonDialog extends Dialog {
	
    /**
     * 默认宽度
     */
	private static int defaultWidth = 760; 
	/**
	 * 默认高度
	 */
	private static int defaultHeight = 150;
	/**
	 * 默认对话框出现的位置
	 */
	private static int defaultGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

	/**
	 * 
	 * 功能描述：加载布局，配置相应参数
	 * 
	 * @param context
	 *            当前界面的上下文对象
	 * @param width
	 *            宽度
	 * @param contentView
	 *            布局资源
	 */
	public CommonDialog(Context context, int width, int contentView) {
		super(context, R.style.Translucent_NoTitle);
		Logger.verbose("CommonDialog", "Start CommonDialog(6)");
		setContentView(contentView);
		Window dialogWindow = getWindow();
		// The attributes are edited on the window's copy and then passed back through
		// setAttributes, which applies the new size and position.
		WindowManager.LayoutParams plp = dialogWindow.getAttributes();
		plp.width = width;
		plp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		plp.gravity = Gravity.CENTER;
		plp.alpha = 1f;
		dialogWindow.setAttributes(plp);
	}
	
}
