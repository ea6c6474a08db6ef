/*
 * Runs a points lottery screen made of a wheel view inside a frame layout, buttons for one draw,
 * five draws, the prize list and the winners list, and a rules text built from a string array. The
 * draw and prize buttons show a loading dialog and start a request on UploadTieInfoControl, which
 * is built with this activity and its inherited handler. handleMessage then dismisses the loading
 * dialog, reads the result back from that same presenter through its getters and, depending on the
 * message code, spins the wheel, fills a reused CommonDialog or shows a toast. The single-draw
 * result is kept in lotteryResult, so the static showLotteryResult can later build the win dialog
 * from it. A receiver for broadcastAction is registered in onCreate and unregistered in onDestroy,
 * and each result dialog is created on first use and then reused.
 */
package com.zendera.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendera.adapter.LotteryFiveAdapter;
import com.zendera.bean.ImageItemBean;
import com.zendera.bean.UserInfoBean2;
import com.zendera.config.SessionState;
import com.zendera.control.UploadTieInfoControl;
import com.zendera.model.CommonDialog;
import com.zendera.model.LotteryWheelView;
import com.zendera.util.ImageLoaderHelper;
import com.zendera.util.Logger;
import com.obtevo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing View.OnClickListener lets one onClick method route all six clickable views by their
 * id; onCreate registers this activity as the listener on each of them.
 */
public class LotteryActivity extends BaseActivity implements View.OnClickListener
{
    
    private TextView headerTitle;
    private ImageView backButton;
    
    /**
     * Frame that holds the wheel; onCreate attaches a LotteryLayoutListener to its view tree,
     * passing the screen width in pixels.
     */
    FrameLayout lotteryLayout;
    /**
     * This class never assigns this field in its own methods, yet handleMessage calls spinTo and
     * stop on it for code 30059. It must therefore be non-null before a single-draw result
     * arrives, or that branch throws a NullPointerException.
     */
    LotteryWheelView lotteryController;
    
    /**
     * This button and lotteryOneButton share one click branch, and both are set unclickable when a
     * single-draw result spins the wheel. None of this class's methods set them clickable again.
     */
    Button lotteryButton;
    private Button awardButton;
    private Button winButton;
    /**
     * Shows every entry of R.array.lottery_rules joined in order with no separator.
     */
    private TextView ruleInfo;
    
    /**
     * Created last in onCreate. onClick starts requests on it with putPrize, putPrizes and
     * loadTieInfo, and handleMessage reads the answers back through getTieInfo, getPrizeList and
     * getPrizeHistory. onDestroy sets it to null only after the handler's pending messages have
     * been removed.
     */
    private UploadTieInfoControl lotteryPresenter;
    
    /**
     * Created on the first call to showLotteryResult at 90% of the screen width, then reused for
     * every later win, so its views keep the previous win's content until they are overwritten.
     */
    CommonDialog successDialog;// 积分抽奖中奖弹窗
    
    /**
     * Built on the first prize-list load that has at least one row (code 30063) and then reused.
     * Its ten title and image slots keep earlier values for any rows that a later, shorter load
     * does not fill.
     */
    private CommonDialog awardInfoDialog;
    
    /**
     * Built on the first five-draw result that has at least one prize. A new LotteryFiveAdapter is
     * set on its grid each time it is shown.
     */
    CommonDialog fiveResultDialog; // 五次抽奖结果弹窗
    /**
     * Set unclickable when a five-draw request starts, and made clickable again by codes 30060,
     * 30073 and 30074 in handleMessage.
     */
    private Button lotteryFiveButton;
    
    /**
     * Package-private like lotteryButton and routed to the same single-draw branch in onClick.
     */
    Button lotteryOneButton;
    
    /** 用户中奖信息 */
    UserInfoBean2 lotteryResult;
    
    /** 显示中奖信息的广播 action */
    public static String broadcastAction = "show.dlginfo.broadcast.action";
    
    /** 广播接收者 */
    BroadcastReceiver resultReceiver = new LotteryBroadcastReceiver(this);
    
    /**
     * 弹窗显示单次抽奖的中奖信息
     */
    static void showLotteryResult(LotteryActivity activity)
    {
        // Reads lotteryResult.note, email and name without a null check, so lotteryResult must
        // already hold a result. In handleMessage, code 30059 sets it. The dialog is built only
        // when the field is still null; later calls reuse the same instance.
        if (activity.successDialog == null)
        {
            // The dialog is sized to 90% of the display width, truncated to an int. For example, a
            // 1080-pixel-wide display gives (int)(1080 * 0.9) = 972.
            int width = (int)(activity.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
            activity.successDialog = new CommonDialog(activity, width, R.layout.lottery_success);
        }
        // The three views are looked up again on every call, so the reused dialog is refilled from
        // the current lotteryResult each time.
        TextView rankView = (TextView)activity.successDialog.findViewById(R.id.tv_integral_use);
        TextView nameView = (TextView)activity.successDialog.findViewById(R.id.tv_integral_name);
        ImageView prizeImage = (ImageView)activity.successDialog.findViewById(R.id.lottery_image);
        // If note is null, no load is started and the image view keeps whatever it showed
        // last, because the dialog is reused.
        if (activity.lotteryResult.note != null)
        {
            ImageLoaderHelper.displayImage(activity.lotteryResult.note, prizeImage, R.drawable.detail_default);
        }
        // Fallback used when email cannot be parsed. Integer.valueOf throws NumberFormatException
        // both for null and for non-numeric text, the empty catch keeps 11, and 11 then falls to
        // the default branch below.
        int rank = 11;
        try
        {
            rank = Integer.valueOf(activity.lotteryResult.email);
        }
        catch (NumberFormatException e)
        {
        }
        // 奖项等级转为中文数字
        String rankText;
        // Ranks 1 to 10 map to their Chinese numerals. Every other value, including 0, negatives,
        // numbers above 10 and the fallback 11, shows the same numeral as 10. For example, email
        // "3" gives rank 3, and the text becomes 三 followed by 等奖.
        switch (rank)
        {
            case 1:
                rankText = "一";
                break;
            case 2:
                rankText = "二";
                break;
            case 3:
                rankText = "三";
                break;
            case 4:
                rankText = "四";
                break;
            case 5:
                rankText = "五";
                break;
            case 6:
                rankText = "六";
                break;
            case 7:
                rankText = "七";
                break;
            case 8:
                rankText = "八";
                break;
            case 9:
                rankText = "九";
                break;
            case 10:
                rankText = "十";
                break;
            default:
                rankText = "十";
                break;
        }
        rankView.setText(rankText + "等奖");
        // The prize name is shown exactly as stored in the name field of the result.
        nameView.setText(activity.lotteryResult.name);
        // Touching outside closes the dialog. The confirm button gets a new
        // LotteryDialogCloseListener bound to this activity on every call, replacing the previous
        // one.
        activity.successDialog.setCanceledOnTouchOutside(true);
        activity.successDialog.findViewById(R.id.btn_sure).setOnClickListener(
            new LotteryDialogCloseListener(activity));
        // The isShowing check stops show from being called again when another result arrives while
        // the dialog is open; in that case the refreshed text simply appears in the open dialog.
        // The isFinishing check skips showing anything on an activity that is closing.
        if (!activity.successDialog.isShowing() && !activity.isFinishing())
        {
            activity.successDialog.show();
        }
    }
    
    /**
     * Overrides the BaseActivity hook for the codes that answer requests started in onClick. The
     * destroyed flag is tested first, so nothing touches views after teardown. The loading dialog
     * is then dismissed for every code, known or not, before the switch runs.
     */
    @Override
    public final void handleMessage(Message msg)
    {
        Logger.log("LotteryActivity", "msg.what = " + msg.what);
        
        // 界面是否销毁
        if (destroyed)
            return;
        
        dismissLoadingDialog();
        
        // Per the inline labels, 30059 and 30060 answer a single draw, 30073 and 30074 answer five
        // draws, and 30063 and 30064 answer the prize list. Any other code is ignored once the
        // loading dialog is gone.
        switch (msg.what)
        {
        // 单次抽奖结果
            case 30059:
                
                // The field is overwritten even when the presenter returns null. A later
                // showLotteryResult call would then fail on the null.
                lotteryResult = lotteryPresenter.getTieInfo();
                
                // A result counts only if its email field, which the code parses as the winning
                // rank and wheel position, is present. Otherwise msg.obj is cast to String and
                // shown as a toast.
                if (lotteryResult != null && lotteryResult.email != null)
                {
                    // 转盘停在中奖位置
                    int pos = 11;
                    // Parses the same field as showLotteryResult, with the same fallback. For
                    // example, "5" gives position 5, while "x" or an overflowing value gives 11.
                    try
                    {
                        pos = Integer.valueOf(lotteryResult.email);
                    }
                    catch (NumberFormatException e)
                    {
                        pos = 11;
                    }
                    // Both single-draw buttons are made unclickable before the wheel is told where
                    // to stop, so further taps on them register no clicks.
                    lotteryButton.setClickable(false);
                    lotteryOneButton.setClickable(false);
                    // 设置停留位置
                    lotteryController.spinTo(pos);
                    // Called after spinTo, which, per its inline label, sets where the wheel comes
                    // to rest.
                    lotteryController.stop();
                }
                else
                {
                    Toast.makeText(LotteryActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                }
                
                break;
            // 抽奖失败提示
            case 30060:
                // Shows the message carried in msg.obj and makes the five-draw button clickable
                // again.
                Toast.makeText(LotteryActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                lotteryFiveButton.setClickable(true);
                break;
            // 五次抽奖结果
            case 30073:
                dismissLoadingDialog();
                // The raw list is passed unchanged to LotteryFiveAdapter, with 0 as its third
                // argument.
                ArrayList prizeList = lotteryPresenter.getPrizeList();
                // A null or empty list is treated like a failure, and msg.obj is shown as a toast
                // instead.
                if (prizeList != null && prizeList.size() > 0)
                {
                    Logger.log("LotteryFiveAdapter", "start showFiveResult()");
                    
                    // 弹窗显示抽奖结果
                    if (fiveResultDialog == null)
                    {
                        // Uses the same 90% sizing as the other dialogs; for example, a
                        // 720-pixel-wide display gives (int)(720 * 0.9) = 648.
                        int width = getWindowManager().getDefaultDisplay().getWidth();
                        width = (int)(width * 0.9);
                        fiveResultDialog = new CommonDialog(LotteryActivity.this, width, R.layout.lottery_five_dlg);
                    }
                    // Outside-touch cancelling and a fresh LotteryPopupCloseListener are applied
                    // on every result, even when the dialog already exists.
                    fiveResultDialog.setCanceledOnTouchOutside(true);
                    
                    Button certainButton = (Button)fiveResultDialog.findViewById(R.id.btn_sure);
                    certainButton.setOnClickListener(new LotteryPopupCloseListener(LotteryActivity.this));
                    // While the dialog is already open, the new list is not shown: the adapter is
                    // replaced only inside this guard.
                    if (!fiveResultDialog.isShowing() && !isFinishing())
                    {
                        GridView gview = (GridView)fiveResultDialog.findViewById(R.id.lottery_five_grid);
                        LotteryFiveAdapter wapter = new LotteryFiveAdapter(LotteryActivity.this, prizeList, 0);
                        gview.setAdapter(wapter);
                        TextView viewHint = (TextView)fiveResultDialog.findViewById(R.id.lottery_five_info);
                        if (prizeList.size() == 0)
                        {
                            viewHint.setVisibility(View.VISIBLE);
                            gview.setVisibility(View.GONE);
                        }
                        else
                        {
                            Logger.log("LotteryFiveAdapter", "显示列表");
                            viewHint.setVisibility(View.GONE);
                            gview.setVisibility(View.VISIBLE);
                        }
                        fiveResultDialog.show();
                    }
                }
                else
                {
                    Toast.makeText(LotteryActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                }
                
                // Runs after both outcomes of code 30073, whether or not a dialog was shown, so
                // the five-draw button becomes clickable again once any five-draw result arrives.
                lotteryFiveButton.setClickable(true);
                
                break;
            // 五次抽奖失败提示
            case 30074:
                Toast.makeText(LotteryActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
                lotteryFiveButton.setClickable(true);
                break;
            // 获取奖品信息失败
            case 30064:
                
                // This code shows fixed text rather than msg.obj.
                Toast.makeText(LotteryActivity.this, "获取奖品信息失败！", Toast.LENGTH_SHORT).show();
                
                break;
            // 获取奖品信息成功
            case 30063:
            {
                
                // Rows for the prize dialog. A null or empty list leads to the same fixed toast as
                // code 30064.
                List<ImageItemBean> datas = lotteryPresenter.getPrizeHistory();
                
                if (datas != null && datas.size() > 0)
                {
                    
                    // Created once at 90% of the display width and reused by every later
                    // successful load.
                    if (awardInfoDialog == null)
                    {
                        int width = getWindowManager().getDefaultDisplay().getWidth();
                        width = (int)(width * 0.9);
                        awardInfoDialog = new CommonDialog(LotteryActivity.this, width,
                            R.layout.lottery_award_info);
                    }
                    awardInfoDialog.setCanceledOnTouchOutside(true);
                    
                    // The layout provides exactly ten title slots and ten image slots, looked up
                    // again on each load.
                    TextView one = (TextView)awardInfoDialog.findViewById(R.id.tv_one);
                    TextView two = (TextView)awardInfoDialog.findViewById(R.id.tv_two);
                    TextView three = (TextView)awardInfoDialog.findViewById(R.id.tv_three);
                    TextView four = (TextView)awardInfoDialog.findViewById(R.id.tv_four);
                    TextView five = (TextView)awardInfoDialog.findViewById(R.id.tv_five);
                    TextView six = (TextView)awardInfoDialog.findViewById(R.id.tv_six);
                    TextView seven = (TextView)awardInfoDialog.findViewById(R.id.tv_seven);
                    TextView eight = (TextView)awardInfoDialog.findViewById(R.id.tv_eight);
                    TextView nine = (TextView)awardInfoDialog.findViewById(R.id.tv_nine);
                    TextView ten = (TextView)awardInfoDialog.findViewById(R.id.tv_ten);
                    
                    ImageView one_image = (ImageView)awardInfoDialog.findViewById(R.id.iv_one);
                    ImageView two_image = (ImageView)awardInfoDialog.findViewById(R.id.iv_two);
                    ImageView three_image = (ImageView)awardInfoDialog.findViewById(R.id.iv_three);
                    ImageView four_image = (ImageView)awardInfoDialog.findViewById(R.id.iv_four);
                    ImageView five_image = (ImageView)awardInfoDialog.findViewById(R.id.iv_five);
                    ImageView six_image = (ImageView)awardInfoDialog.findViewById(R.id.iv_six);
                    ImageView seven_image = (ImageView)awardInfoDialog.findViewById(R.id.iv_seven);
                    ImageView eight_image = (ImageView)awardInfoDialog.findViewById(R.id.iv_eight);
                    ImageView nine_image = (ImageView)awardInfoDialog.findViewById(R.id.iv_nine);
                    ImageView ten_image = (ImageView)awardInfoDialog.findViewById(R.id.iv_ten);
                    
                    // Fills slots 1 to n for n rows, capped at ten. For example, 3 rows set slots
                    // one to three, and slots four to ten keep whatever an earlier load put there.
                    // A row with a null imageUrl starts no image load, so that image view also
                    // keeps its earlier picture.
                    switch (datas.size())
                    {
                        case 1:
                            one.setText(datas.get(0).title);
                            if (datas.get(0).imageUrl != null)
                            {
                                // Slot one always uses video_list_no_img as its placeholder; every
                                // other slot uses health_list_item_default.
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            
                            break;
                        // Each case adds one more slot than the one before; the image calls in
                        // each case follow the same per-slot pattern as the title calls.
                        case 2:
                            one.setText(datas.get(0).title);
                            two.setText(datas.get(1).title);
                            if (datas.get(0).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            if (datas.get(1).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(1).imageUrl, two_image, R.drawable.health_list_item_default);
                            }
                            break;
                        case 3:
                            one.setText(datas.get(0).title);
                            two.setText(datas.get(1).title);
                            three.setText(datas.get(2).title);
                            if (datas.get(0).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            if (datas.get(1).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(1).imageUrl, two_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(2).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(2).imageUrl, three_image, R.drawable.health_list_item_default);
                            }
                            break;
                        case 4:
                            one.setText(datas.get(0).title);
                            two.setText(datas.get(1).title);
                            three.setText(datas.get(2).title);
                            four.setText(datas.get(3).title);
                            if (datas.get(0).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            if (datas.get(1).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(1).imageUrl, two_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(2).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(2).imageUrl, three_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(3).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(3).imageUrl, four_image, R.drawable.health_list_item_default);
                            }
                            break;
                        // Five rows fill slots one to five; slots six to ten stay as they were.
                        case 5:
                            one.setText(datas.get(0).title);
                            two.setText(datas.get(1).title);
                            three.setText(datas.get(2).title);
                            four.setText(datas.get(3).title);
                            five.setText(datas.get(4).title);
                            
                            if (datas.get(0).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            if (datas.get(1).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(1).imageUrl, two_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(2).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(2).imageUrl, three_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(3).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(3).imageUrl, four_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(4).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(4).imageUrl, five_image, R.drawable.health_list_item_default);
                            }
                            
                            break;
                        case 6:
                            one.setText(datas.get(0).title);
                            two.setText(datas.get(1).title);
                            three.setText(datas.get(2).title);
                            four.setText(datas.get(3).title);
                            five.setText(datas.get(4).title);
                            six.setText(datas.get(5).title);
                            
                            if (datas.get(0).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            if (datas.get(1).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(1).imageUrl, two_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(2).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(2).imageUrl, three_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(3).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(3).imageUrl, four_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(4).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(4).imageUrl, five_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(5).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(5).imageUrl, six_image, R.drawable.health_list_item_default);
                            }
                            
                            break;
                        case 7:
                            one.setText(datas.get(0).title);
                            two.setText(datas.get(1).title);
                            three.setText(datas.get(2).title);
                            four.setText(datas.get(3).title);
                            five.setText(datas.get(4).title);
                            six.setText(datas.get(5).title);
                            seven.setText(datas.get(6).title);
                            
                            if (datas.get(0).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            if (datas.get(1).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(1).imageUrl, two_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(2).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(2).imageUrl, three_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(3).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(3).imageUrl, four_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(4).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(4).imageUrl, five_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(5).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(5).imageUrl, six_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(6).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(6).imageUrl, seven_image, R.drawable.health_list_item_default);
                            }
                            
                            break;
                        case 8:
                            one.setText(datas.get(0).title);
                            two.setText(datas.get(1).title);
                            three.setText(datas.get(2).title);
                            four.setText(datas.get(3).title);
                            five.setText(datas.get(4).title);
                            six.setText(datas.get(5).title);
                            seven.setText(datas.get(6).title);
                            eight.setText(datas.get(7).title);
                            
                            if (datas.get(0).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            if (datas.get(1).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(1).imageUrl, two_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(2).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(2).imageUrl, three_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(3).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(3).imageUrl, four_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(4).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(4).imageUrl, five_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(5).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(5).imageUrl, six_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(6).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(6).imageUrl, seven_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(7).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(7).imageUrl, eight_image, R.drawable.health_list_item_default);
                            }
                            
                            break;
                        case 9:
                            one.setText(datas.get(0).title);
                            two.setText(datas.get(1).title);
                            three.setText(datas.get(2).title);
                            four.setText(datas.get(3).title);
                            five.setText(datas.get(4).title);
                            six.setText(datas.get(5).title);
                            seven.setText(datas.get(6).title);
                            eight.setText(datas.get(7).title);
                            nine.setText(datas.get(8).title);
                            
                            if (datas.get(0).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            if (datas.get(1).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(1).imageUrl, two_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(2).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(2).imageUrl, three_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(3).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(3).imageUrl, four_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(4).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(4).imageUrl, five_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(5).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(5).imageUrl, six_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(6).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(6).imageUrl, seven_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(7).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(7).imageUrl, eight_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(8).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(8).imageUrl, nine_image, R.drawable.health_list_item_default);
                            }
                            
                            break;
                        // Exactly ten rows fill every slot, so nothing from an earlier load
                        // remains visible.
                        case 10:
                            one.setText(datas.get(0).title);
                            two.setText(datas.get(1).title);
                            three.setText(datas.get(2).title);
                            four.setText(datas.get(3).title);
                            five.setText(datas.get(4).title);
                            six.setText(datas.get(5).title);
                            seven.setText(datas.get(6).title);
                            eight.setText(datas.get(7).title);
                            nine.setText(datas.get(8).title);
                            ten.setText(datas.get(9).title);
                            
                            if (datas.get(0).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            if (datas.get(1).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(1).imageUrl, two_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(2).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(2).imageUrl, three_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(3).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(3).imageUrl, four_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(4).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(4).imageUrl, five_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(5).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(5).imageUrl, six_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(6).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(6).imageUrl, seven_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(7).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(7).imageUrl, eight_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(8).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(8).imageUrl, nine_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(9).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(9).imageUrl, ten_image, R.drawable.health_list_item_default);
                            }
                            
                            break;
                        
                        // Reached for more than ten rows, and it does the same work as case 10.
                        // For example, 12 rows fill slots one to ten, and rows 11 and 12 are never
                        // shown.
                        default:
                            one.setText(datas.get(0).title);
                            two.setText(datas.get(1).title);
                            three.setText(datas.get(2).title);
                            four.setText(datas.get(3).title);
                            five.setText(datas.get(4).title);
                            six.setText(datas.get(5).title);
                            seven.setText(datas.get(6).title);
                            eight.setText(datas.get(7).title);
                            nine.setText(datas.get(8).title);
                            ten.setText(datas.get(9).title);
                            
                            if (datas.get(0).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(0).imageUrl, one_image, R.drawable.video_list_no_img);
                            }
                            if (datas.get(1).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(1).imageUrl, two_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(2).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(2).imageUrl, three_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(3).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(3).imageUrl, four_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(4).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(4).imageUrl, five_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(5).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(5).imageUrl, six_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(6).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(6).imageUrl, seven_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(7).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(7).imageUrl, eight_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(8).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(8).imageUrl, nine_image, R.drawable.health_list_item_default);
                            }
                            if (datas.get(9).imageUrl != null)
                            {
                                ImageLoaderHelper.displayImage(datas.get(9).imageUrl, ten_image, R.drawable.health_list_item_default);
                            }
                            break;
                    }
                    
                    // The dialog was created above, so only isFinishing guards this call. There is
                    // no isShowing check here, so a second load while the dialog is open calls
                    // show on the open dialog.
                    if (awardInfoDialog != null && !isFinishing())
                    {
                        awardInfoDialog.show();
                    }
                    
                }
                else
                {
                    // A null or empty prize list shows the same fixed failure text as code 30064.
                    Toast.makeText(LotteryActivity.this, "获取奖品信息失败！", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            
            default:
                break;
        }
        
    }
    
    /**
     * Routes clicks by view id, and the two single-draw ids share one branch. Draw requests need a
     * logged-in user: a SessionState.userId of -1 means nobody is logged in, and a toast is shown
     * instead of sending a request.
     */
    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.lottery:
            case R.id.lottery_one:
                
                if (-1 != SessionState.userId)
                {
                    // The loading dialog opens before the request starts; handleMessage dismisses
                    // it on any result code.
                    showLoadingDialog("正在连接服务器...");
                    // The single-draw buttons stay clickable while this request is pending; they
                    // are only made unclickable once a winning result arrives in handleMessage.
                    lotteryPresenter.putPrize(SessionState.userId);
                }
                else
                {
                    Toast.makeText(LotteryActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.lottery_five:
                
                if (-1 != SessionState.userId)
                {
                    showLoadingDialog("正在连接服务器...");
                    // The five-draw button is made unclickable before the request starts, so
                    // repeated taps send no further requests. Codes 30060, 30073 and 30074 make it
                    // clickable again.
                    lotteryFiveButton.setClickable(false);
                    lotteryPresenter.putPrizes(SessionState.userId);
                }
                else
                {
                    Toast.makeText(LotteryActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.win:
                // Opens the winners screen with no extras, regardless of whether the user is
                // logged in.
                startActivity(new Intent(LotteryActivity.this, LotteryInfoDetailActivity.class));
                break;
            case R.id.award:
                // Needs no login. handleMessage handles the prize list under codes 30063 and 30064
                // and dismisses this loading dialog for either one.
                showLoadingDialog("正在获取奖品信息...");
                lotteryPresenter.loadTieInfo();
                break;
            default:
                break;
        }
    }
    
    /**
     * 界面入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Every view is bound and given its listener before the presenter exists. A draw click
        // handled before the last line of this method would therefore find lotteryPresenter still
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lottery_circle_activity);
        headerTitle = (TextView)findViewById(R.id.txtHeaderString);
        headerTitle.setText("积分抽奖");
        backButton = (ImageView)findViewById(R.id.back);
        lotteryButton = (Button)findViewById(R.id.lottery);
        awardButton = (Button)findViewById(R.id.award);
        winButton = (Button)findViewById(R.id.win);
        lotteryFiveButton = (Button)findViewById(R.id.lottery_five);
        lotteryOneButton = (Button)findViewById(R.id.lottery_one);
        ruleInfo = (TextView)findViewById(R.id.rule_info);
        // Entries are joined with no separator, so entries "a" and "b" give "ab", and an empty
        // array leaves the rule text empty.
        String rules = "";
        String[] lotterys = getResources().getStringArray(R.array.lottery_rules);
        for (String s : lotterys)
        {
            rules += s;
        }
        if (rules != null)
            ruleInfo.setText(rules);
        backButton.setOnClickListener(this);
        lotteryButton.setOnClickListener(this);
        awardButton.setOnClickListener(this);
        winButton.setOnClickListener(this);
        lotteryFiveButton.setOnClickListener(this);
        lotteryOneButton.setOnClickListener(this);
        // 摇奖区域
        lotteryLayout = (FrameLayout)findViewById(R.id.Lottery_fl);
        // Display width in pixels, passed unchanged as the second argument to
        // LotteryLayoutListener.
        int tag = getWindowManager().getDefaultDisplay().getWidth();
        // A global layout listener is notified after layout passes, when the frame already has its
        // measured size.
        lotteryLayout.getViewTreeObserver().addOnGlobalLayoutListener(
            new LotteryLayoutListener(LotteryActivity.this, tag));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(broadcastAction);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two calls must stay matched.
        registerReceiver(resultReceiver, intentFilter);
        // The presenter receives this activity and the handler inherited from BaseActivity, which
        // handleMessage belongs to.
        lotteryPresenter = new UploadTieInfoControl(LotteryActivity.this, handler);
    }
    
    @Override
    protected void onDestroy()
    {
        // Runs before super.onDestroy, undoing the registration made in onCreate.
        unregisterReceiver(resultReceiver);
        super.onDestroy();
        if (handler != null)
        {
            // A null token matches every pending callback and message, so all queued results are
            // dropped. handleMessage also checks destroyed for anything that still gets through.
            handler.removeCallbacksAndMessages(null);
        }
        // Closes the loading dialog in case a request was still pending when the activity was
        // destroyed.
        dismissLoadingDialog();
        // The view and presenter references are dropped only after the handler queue has been
        // cleared, so no queued message can still reach them.
        headerTitle = null;
        backButton = null;
        lotteryButton = null;
        awardButton = null;
        winButton = null;
        ruleInfo = null;
        lotteryPresenter = null;
        handler = null;
        // Only a request to the runtime for a garbage collection; the runtime may ignore it.
        System.gc();
    }
}
