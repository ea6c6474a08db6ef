/*
 * Confirmation dialog before playing a video that may cost points. A level-4 member is let through
 * at once; for others, save disables the button and asks UserMainControl to loadRecords for the
 * user. Replies reach handleResponse through messageHandler and VideoPlayDialogHandlerCallback.
 * With enough points, VideoDetailControl.requestIntegrals is called with requiredPoints, and its
 * success reply reports true and dismisses. Shortfalls and failures re-enable the button and clear
 * saveEnabled, so the next save press reports false and closes.
 */
package com.zendera.model;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zendera.config.SessionState;
import com.zendera.control.UserMainControl;
import com.zendera.control.VideoDetailControl;
import com.zendera.util.Logger;
import com.obtevo.R;

public final class VideoPlayDialog extends Dialog {

    VideoPlayDialogCallback callback;

    Button saveButton;

    /**
     * Starts true; once a reply clears it, the save button acts like cancel.
     */
    boolean saveEnabled;

    UserMainControl pointsManager;

    private Button cancelButton;

    private Context context;

    int memberLevel;

    private int points;

    private int requiredPoints;

    private TextView infoText;

    private Handler messageHandler;

    private VideoDetailControl watchManager;

    private View.OnClickListener clickListener;

    public VideoPlayDialog(Context context, int width, int level, int reqPoints, VideoPlayDialogCallback callback) {
        super(context, R.style.Translucent_NoTitle);
        points = 0;
        saveEnabled = true;
        requiredPoints = 0;
        memberLevel = 0;
        messageHandler = new Handler(new VideoPlayDialogHandlerCallback(this));
        clickListener = new VideoPlayDialogClickListener(this);
        requestWindowFeature(1);
        setContentView(R.layout.video_play_dialog);
        this.context = context;
        this.callback = callback;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        requiredPoints = reqPoints;
        memberLevel = level;
    }

    protected final void handleResponse(Message msg) {
        Logger.verbose("VideoPlayDialog", "msg.what = " + msg.what);
        switch (msg.what) {
            // The balance comes from pointsManager: with 80 points and 50 required,
            // requestIntegrals(userId, 50) is called and save stays disabled; with 30, the text
            // shows 30 and the shortfall.
            case 100166:
                points = pointsManager.getPoints();
                Logger.info("VideoPlayDialog", "当前积分 = " + points);
                if (points >= requiredPoints) {
                    watchManager.requestIntegrals(SessionState.userId, requiredPoints);
                    break;
                }
                saveButton.setClickable(true);
                infoText.setText("您当前的积分为:" + points + ",积分不足");
                saveEnabled = false;
                break;

            case 100167:
                saveButton.setClickable(true);
                infoText.setText("请稍后再试!");
                saveEnabled = false;
                break;

            // Only this reply reports true; the other path that reports true is a save click by a
            // level-4 member.
            case 100191:
                callback.onResult(true);
                dismiss();
                break;

            case 100192:
                saveButton.setClickable(true);
                infoText.setText("请稍后再试!");
                saveEnabled = false;
                break;
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infoText = (TextView) findViewById(R.id.notif_info);
        saveButton = (Button) findViewById(R.id.dialog_save);
        cancelButton = (Button) findViewById(R.id.dialog_cancle);
        saveButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        if (memberLevel == 4) {
            infoText.setText("您是4级会员，可直接观看此视频!");
        } else {
            infoText.setText("观看此视频需要" + requiredPoints + "个积分");
        }
        // Both controls are made here, not in the constructor, and post to messageHandler; save
        // clicks use pointsManager, so they rely on onCreate having run on first show.
        pointsManager = new UserMainControl(context, messageHandler);
        watchManager = new VideoDetailControl(context, messageHandler);
        setCanceledOnTouchOutside(false);
    }

}
