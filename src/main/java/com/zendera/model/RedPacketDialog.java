/*
 * Shows the points a red-packet grab won, as "+N分", in a translucent untitled dialog. The caller
 * sets the width and the height wraps the content. Its one button dismisses it. Because the count
 * view is looked up once in the constructor, setCount can refill the same dialog and show it
 * again.
 */
package com.zendera.model;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtevo.R;

/**
 * 抢红包成功的对话框: 显示抢到的数值 (单位 "分", 与抢红包界面的金额一致), 确定按钮关闭。
 * 创建一次后可用 setCount 换成新抢到的数值再显示。
 */
public final class RedPacketDialog extends Dialog implements View.OnClickListener {

	private final TextView countText;

	/**
	 * @param width 宽度 (px), 高度随内容
	 * @param count 抢到的数值
	 * @param listener 抢红包界面的回调; 它不带方法, 对话框不用它
	 */
	public RedPacketDialog(Context context, int width, int count, ClaimListener listener) {
		super(context, R.style.Translucent_NoTitle);
		setContentView(R.layout.red_packet_dialog);
		countText = (TextView) findViewById(R.id.red_packet_count);
		((Button) findViewById(R.id.red_packet_close)).setOnClickListener(this);
		// setCount writes into countText, so it has to run after the lookup above.
		setCount(count);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	public final void setCount(int count) {
		countText.setText("+" + count + "分");
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
