/*
 * Draws a rotating pointer bitmap over a prize wheel and animates it from a background thread.
 * spinTo maps a prize code to one of twelve 30-degree slots and sets targetAngle. Clearing idle
 * through stop() lets run() add to angle every 50 ms and call postInvalidate, in smaller steps as
 * the target nears. Once angle reaches the target, the thread goes idle, resets targetAngle and
 * sends LotteryActivity's broadcast.
 */
package com.zendera.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.widget.ImageView;

import com.zendera.activity.LotteryActivity;
import com.zendera.util.DensityUtil;
import com.zendera.util.Logger;
import com.obtevo.R;

public final class LotteryWheelView extends ImageView implements Runnable {
	
	private Context context;
	
	private Bitmap pointerBitmap;
	
	private boolean ready = false;
	
	/**
	 * stop() writes this on the caller's thread and run() on the worker; volatile makes each write
	 * visible to the other thread.
	 */
	private volatile boolean idle = true;
	
	private Thread thread;
	
	/**
	 * Current rotation in degrees; it only grows, piling up whole turns.
	 */
	float angle = 0.0f;
	
	Matrix matrix = new Matrix();
	
	float targetAngle = 0.0f;

	int viewWidth = 0;

	int viewHeight = 0;
	
	public LotteryWheelView(Context context, int width, int height) {
		super(context);
		this.context = context;
		
		// viewWidth is used as pixels; onDraw converts viewHeight from dp.
		viewWidth = width;
		viewHeight = height;

		pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_lottery_pointer);
		
		ready = true;
		
		// The thread runs while the view is attached and is interrupted when it is detached.
		thread = new Thread(this);
		thread.start();
	}

	public final void stop() {
		// Clearing idle is what starts run() turning.
		this.idle = false;
	}

	public final void spinTo(int prize) {
		int position = 11;
    	float angle = 0.0f;
        /*
         * 生成随机奖品，此为奖品编码
         */
    	if (prize == 11) {
            // Code 11 becomes 11 or 12 at random: Math.random() * 2 + 11 lies in [11, 13) and is
            // truncated.
            prize = (int) (Math.random() * 2 + 11);
    	}
    	
    	// 奖品编码对应的转盘格位
    	switch (prize) {
		// Code 8 keeps the initial slot 11, and an unknown code is used as the slot itself.
		case 1: position = 1; break;
		case 2: position = 3; break;
		case 3: position = 10; break;
		case 4: position = 7; break;
		case 5: position = 12; break;
		case 6: position = 5; break;
		case 7: position = 8; break;
		case 8: break;
		case 9: position = 6; break;
		case 10: position = 4; break;
		case 11: position = 2; break;
		case 12: position = 9; break;
		default: position = prize; break;
		}
    	
    	/*
    	 * 组装动画的目标角度
    	 */
    	switch (position) {
			// Slot n sits at 30 * (n - 1) degrees; a slot outside 1 to 12 leaves the angle at 0.
			case 1: angle = 0; break;
			case 2: angle = 30; break;
			case 3: angle = 60; break;
			case 4: angle = 90; break;
			case 5: angle = 120; break;
			case 6: angle = 150; break;
			case 7: angle = 180; break;
			case 8: angle = 210; break;
			case 9: angle = 240; break;
			case 10: angle = 270; break;
			case 11: angle = 300; break;
			case 12: angle = 330; break;
    	}
    	
    	// preOffset is the current angle within one turn; both branches compute it as angle mod
    	// 360.
    	int lapCount = (int) this.angle / 360;
    	float preOffset = 0;
    	
    	if (lapCount == 0) {
    		preOffset = this.angle;
    	} else {
    		preOffset = this.angle - 360 * lapCount;
    	}
    	
    	// The target is three turns past the current angle, adjusted to end on the slot's angle.
    	// Example: angle 1140 (60 within its turn) and slot angle 0 give 1140 + 1080 - 60 = 2160,
    	// a whole number of turns.
    	this.targetAngle = this.angle + 2 * 360 + 360 - (preOffset - angle);
    	
    	Logger.warn("", "角度 = " + targetAngle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		matrix.reset();
		canvas.drawColor(0);
        
        if (ready) {
        	Paint paint = new Paint();
        	paint.setAntiAlias(true);
        	paint.setFilterBitmap(true);
        	// Centres the pointer horizontally and puts its bottom edge at half the view height
        	// plus 20 dp.
        	matrix.setTranslate((viewWidth / 2 - pointerBitmap.getWidth() / 2), (DensityUtil.dipToPx(getContext(), viewHeight) / 2 - pointerBitmap.getHeight()) + DensityUtil.dipToPx(getContext(), 20.0F));
        	// preRotate turns the bitmap about a point 4/5 of the way down it before the
        	// translation applies, so it swings around that pivot.
        	matrix.preRotate(angle, pointerBitmap.getWidth() / 2, pointerBitmap.getHeight() * 4 / 5);
        	canvas.drawBitmap(pointerBitmap, matrix, paint);
        }
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the worker after a detach interrupted it; on the first attach the constructor's
		// thread is still alive, so no second thread starts.
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (thread != null) {
			// The interrupt ends run() through the InterruptedException raised by its next sleep.
			thread.interrupt();
			thread = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public final void run() {
		try {
			while (true) {
			    if (!idle) {
			        // With no target set, surplus is zero or negative, so the pointer creeps 2
			        // degrees per tick.
			        if (targetAngle == 0.0f || angle < targetAngle) {
			        	float surplus = targetAngle - angle;
			        	
			        	// Step by remaining degrees: 15 at 360 or more, 10 above 180, 5 above 90,
			        	// and 2 at 90 or less.
			        	if (surplus < 360 && surplus > 180) {
			        		angle = angle + 10;
						} else if (surplus <= 180 && surplus > 90) {
							angle = angle + 5;
						} else if (surplus <= 90){
							angle = angle + 2;
						} else {
							angle = angle + 15;
						}
			        	
			            postInvalidate();				        	
						Thread.sleep(50);
					} else {
						// On reaching the target, the wheel goes idle and the target is cleared,
						// so the broadcast is sent once per spin.
						idle = true;
						targetAngle = 0.0f;
						Intent intent = new Intent(LotteryActivity.broadcastAction);
						context.sendBroadcast(intent);
			            Logger.debug("", "停止转动....");
			        }
			    } else {
			        Thread.sleep(50);
			    }
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
