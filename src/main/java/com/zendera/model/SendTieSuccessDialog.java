/*
 * Dialog that shows the send_tie_success_dialog layout, centered, at a width the caller gives,
 * with its height wrapping the content. The longer constructor also fills the title, a signed
 * score and an info line from its arguments, while the shorter one leaves the layout's texts
 * unchanged. onCreate wires the finish button to SendTieSuccessClickListener, which calls the
 * callback and dismisses, and turns off dismissal by touching outside.
 */
package com.zendera.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.obtevo.R;

public final class SendTieSuccessDialog extends Dialog {

    private TextView finishButton;

    private int defaultValue = -1;

    /**
     * Package-visible for the click listener, which calls it without a null check, so it must be
     * set.
     */
    SendTieSuccessCallback callback;

    private android.view.View.OnClickListener clickListener;

    private Context context;

    public SendTieSuccessDialog(Context context, int width, SendTieSuccessCallback callback) {
        super(context);
        clickListener = new SendTieSuccessClickListener(this);
        requestWindowFeature(1);
        setContentView(R.layout.send_tie_success_dialog);
        this.context = context;
        this.callback = callback;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public SendTieSuccessDialog(Context context, int width, SendTieSuccessCallback callback, String name, String info, boolean adopted) {
        super(context);
        clickListener = new SendTieSuccessClickListener(this);
        requestWindowFeature(1);
        setContentView(R.layout.send_tie_success_dialog);
        TextView titleText = (TextView) findViewById(R.id.tvTitleToast);
        TextView scoreText = (TextView) findViewById(R.id.tvImageToast);
        TextView infoText = (TextView) findViewById(R.id.tvTextToast);
        titleText.setText(name);
        // adopted picks sign and wording: with info "10", true shows "+10" and 奖励积分10 (points
        // awarded), false shows "-10" and 扣除积分10 (points deducted).
        if (adopted) {
            scoreText.setText("+" + info);
            infoText.setText("奖励积分" + info);
        } else {
            scoreText.setText("-" + info);
            infoText.setText("扣除积分" + info);
        }
        this.context = context;
        this.callback = callback;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishButton = (TextView) findViewById(R.id.finish_activity);
        finishButton.setOnClickListener(clickListener);
        setCanceledOnTouchOutside(false);
    }

}
