/*
 * Shows a red-packet grab screen. onCreate shows a loading dialog and asks the presenter for
 * packet info. The 100199 reply fills the total, the amount and the remaining count, and puts the
 * grab button into a not-yet-open, sold-out or enabled state. Taps on the button go to
 * RequestClickListener. A successful grab (100196) shows the result dialog and counts both shown
 * numbers down by one, reading them back from their TextViews. Both failure replies hand their
 * message to NetworkResultRunnable three seconds later.
 */
package com.zendera.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtevo.R;

import com.zendera.bean.IndexRangeBean;
import com.zendera.config.SessionState;
import com.zendera.control.UploadTieInfoControl;
import com.zendera.model.RedPacketDialog;
import com.zendera.util.Logger;

public class HBaoActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleView;
	private ImageView backButton;

	private TextView countView;
	private TextView amountView;

	private TextView remainCountView;
	TextView grabButton;
	/** 红包信息 **/
	private IndexRangeBean redPacketInfo;
	/** 抢红包控制器 **/
	UploadTieInfoControl presenter;
	/** 抢红包返回的数值 **/
	private int grabCount;
	/** 抢红包的对话框 **/
	private RedPacketDialog grabDialog = null;

    private void showDelayedToast(String message){
        // onDestroy nulls handler, so a message that arrives after destroy is not posted.
        if(handler != null){
        	// 延迟3秒后处理信息
        	handler.postDelayed(new NetworkResultRunnable(HBaoActivity.this, message), 3000);
        }
    }
	@Override
	public final void handleMessage(final Message msg) {
		Logger.log("HBaoActivity", "msg.what = " + msg.what);
		if (destroyed) {
			return;
		}
		
		switch (msg.what) {
		// 获取红包信息成功
		case 100199:
			redPacketInfo = presenter.getTieData();
			// If getTieData returns null, nothing changes and the loading dialog stays up.
			if (redPacketInfo != null) {
				
				// When critical is 1, the button is disabled with the not-yet-open text and
				// remaining shows 0, whatever warning holds.
				if (redPacketInfo.getCritical() == 1) {
					dismissLoadingDialog();
					if (redPacketInfo != null) {

						countView.setText(String.valueOf(redPacketInfo.getLow()));
						amountView.setText(new StringBuilder(String.valueOf(redPacketInfo.getHigh())).append(
								"分").toString());
						grabButton.setText("周日10:30准时开抢!");
						grabButton.setBackgroundResource(R.drawable.can_not_grab1);
						grabButton.setEnabled(false);
						remainCountView.setText("0");
					}
				} else {
					dismissLoadingDialog();
					if (redPacketInfo != null) {

						// low is shown as the total count and high as the amount with a 分 suffix.
						// warning is the remaining count, and if either warning or low is 0 the
						// button is disabled as sold out.
						countView.setText(String.valueOf(redPacketInfo.getLow()));
						amountView.setText(new StringBuilder(String.valueOf(redPacketInfo.getHigh())).append(
								"分").toString());

						// 判断是否还有红包可抢
						if (redPacketInfo.getWarning() == 0
								|| redPacketInfo.getLow() == 0) {
							grabButton.setText("红包已抢完!");
							grabButton.setBackgroundResource(R.drawable.can_not_grab1);
							grabButton.setEnabled(false);
							remainCountView.setText("0");
						} else {
							grabButton.setText("开抢啦!");
							grabButton.setBackgroundResource(R.drawable.grab_hb_unpressed1);
							grabButton.setEnabled(true);
							remainCountView.setText(String.valueOf(redPacketInfo.getWarning()));
						}
					}
				}
			}

			break;
		// 获取红包失败
		case 100200:
			String failed = (String) msg.obj;
			showDelayedToast(failed);
			break;
		// 抢红包成功
		case 100196:
			dismissLoadingDialog();
			// The button is re-enabled here, and disabled again below if the remaining count
			// reaches zero.
			grabButton.setEnabled(true);
			grabCount = presenter.getTieStatus();
			int count = grabCount;
			
			// The dialog is created once at 70% of the screen width. setCount updates it with each
			// later grab's value.
			if (grabDialog == null) {
				int width = (int) (HBaoActivity.this.getWindowManager()
						.getDefaultDisplay().getWidth() * 0.7);
				grabDialog = new RedPacketDialog(this, width, count,
						new HBaoCallback(this));
			}
			
			grabDialog.setCount(count);
			
			if (!grabDialog.isShowing() && !HBaoActivity.this.isFinishing()) {
				grabDialog.show();
			}
			
			// 把剩余的红包数量减一
			int remainCount = Integer.parseInt(remainCountView.getText().toString()) - 1;
			// The remaining count is read back from the TextView, so that text must hold an
			// integer, set by 100199 or showEmptyState, or parseInt throws. For example, "3"
			// becomes "2", and reaching 0 disables the button.
			remainCountView.setText(new StringBuilder(String.valueOf(remainCount)).toString());
			if (remainCount == 0) {
				grabButton.setText("红包已抢完!");
				grabButton.setBackgroundResource(R.drawable.can_not_grab1);
				grabButton.setEnabled(false);
			}
			
			// The total count is decremented the same way, for example "10" becomes "9".
			int totalCount = Integer.parseInt(countView.getText().toString()) - 1;
			countView.setText(new StringBuilder(String.valueOf(totalCount)).toString());
			break;
		// 抢红包失败
		case 100197:
			String f = (String) msg.obj;
			showDelayedToast(f);
			break;

		default:
			break;
		}
	}

	// 显示空状态
	public final void showEmptyState() {
		// Puts the screen into the same disabled sold-out state, with every number at 0.
		dismissLoadingDialog();
		countView.setText("0");
		amountView.setText("0分");
		grabButton.setText("红包已抢完!");
		grabButton.setBackgroundResource(R.drawable.can_not_grab1);
		grabButton.setEnabled(false);
		remainCountView.setText("0");
	}

	@Override
	public void onClick(final View v) {

		// Only the back button is handled here, because the grab button has its own listener.
		switch (v.getId()) {
		// 返回键结束当前页面
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_activity);

		titleView = (TextView) findViewById(R.id.txtHeaderString);
		titleView.setText("抢红包");
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		countView = (TextView) findViewById(R.id.txtTitle);
		amountView = (TextView) findViewById(R.id.hb_count);

		remainCountView = (TextView) findViewById(R.id.bottom);
		grabButton = (TextView) findViewById(R.id.cilck);
		grabButton.setOnClickListener(new RequestClickListener(HBaoActivity.this));

		// The presenter reports results as messages on handler, which handleMessage receives.
		presenter = new UploadTieInfoControl(this, handler);

		// 显示加载对话框并请求红包信息
		showLoadingDialog("正在获取红包信息...");
		// The loading dialog shown here is dismissed by the 100199, 100196 or empty-state paths,
		// or in onDestroy.
		presenter.loadPrizeInfo(SessionState.userId);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Pending delayed toasts are removed and both dialogs are dismissed before the references
        // are cleared.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        dismissLoadingDialog();
        
        if(grabDialog != null){
        	grabDialog.dismiss();
        }  
        
		titleView = null;
		backButton = null;
		countView = null;
		amountView = null;
		remainCountView = null;
		grabButton = null;
		redPacketInfo = null;
		presenter = null;
		grabDialog = null;
        handler = null;
        System.gc();
	}

}
