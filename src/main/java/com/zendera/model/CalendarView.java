/*
 * Draws one month as a 6-by-7 grid of day numbers and puts a filled circle behind marked days.
 * Leading and trailing cells take their numbers from the neighbouring months. onDraw rebuilds
 * dayNumbers and the grid's first and last dates from displayDate on every pass. It then reads the
 * day of month from each marked date string. Cell sizes and paints come from a CalendarSurface:
 * onMeasure sets its width and height, and onLayout calls layoutCells when the size changes.
 */
package com.zendera.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历控件，可高亮标记日期
 *
 */
public final class CalendarView extends View {
	private Date gridStartDate;					// 当前页面的起始日期
	private Date gridEndDate;					// 当前页面的结束日期
	private Date initDate;
	private Date snapshotDate;
	private Date displayDate;					// 当前页面的日期
	private Date today; 						// 当前时间
	/**
	 * Cells are stored row by row: index i is column i % 7 and row i / 7, so 42 cells cover six
	 * weeks.
	 */
	private int[] dayNumbers = new int[42]; 	// 日期数字
	/**
	 * Index of the cell holding day 1; earlier cells hold the previous month. It is always between
	 * 1 and 7.
	 */
	private int firstWeekday; 					// 第一天周
	/**
	 * Index of the first cell after the month's last day; it and later cells hold the next month.
	 */
	private int trailingStart;
	private boolean highlightToday = false; 	// 是否当天高亮显示
	private boolean dayClickable = false; 		// 是否可以单击
	private Calendar calendar;
	/**
	 * Date strings; only characters 8 and 9, the day of month, are read, so a day number is marked
	 * whatever year or month the string names.
	 */
	private List markedDays; 					// 需要高亮标记的日期
	private CalendarSurface style;              // 尺寸与样式

	/**
	 * 构造方法
	 * @param context
	 * @param markedDays 需要高亮标记的日期
	 */
	public CalendarView(Context context, List markedDays) {
		super(context);
		this.markedDays = markedDays;
		// All three fields share one Date object, so the first page shows the current month.
		initDate = snapshotDate = today = new Date(); // initialize with the
		// current date
		displayDate = initDate;
		calendar = Calendar.getInstance();
		calendar.setTime(displayDate);
		
		style = new CalendarSurface(this, (byte) 0);
		
        style.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(style.backgroundColor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		calendar.setTime(displayDate);
		calendar.set(Calendar.DAY_OF_MONTH, 1); // start with 1st day of month
		int ds1 = calendar.get(Calendar.DAY_OF_WEEK); // 本月第一天是星期几

	    // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Mapping Sunday to 8 and subtracting
	    // one puts day 1 at index 1 to 7, so column 0 is Sunday and a month starting on Sunday
	    // shows a whole previous week.
	    if (ds1 == 1) {
	            ds1 = 8;
	    }
	    ds1 = ds1 - 1; // index of first day

		dayNumbers[ds1] = 1;
		firstWeekday = ds1;

		if (ds1 > 0) {
			// set date to last day of previous month
			calendar.set(Calendar.DAY_OF_MONTH, 0);
			// Day 0 rolls the lenient calendar back to the previous month's last day, which is
			// counted down into the leading cells. Example: a Wednesday start gives ds1 = 3, and a
			// 30-day previous month fills cells 0 to 2 with 28, 29 and 30.
			int lastdaynum = calendar.get(Calendar.DAY_OF_MONTH); // 前一个月的日期数
			for (int j = ds1 - 1; j >= 0; j--) {
				dayNumbers[j] = lastdaynum;
				lastdaynum--;
			}
			// set date to first day of month
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
		}
		// The calendar now holds the date in cell 0, the grid's first date.
		gridStartDate = calendar.getTime();
		calendar.setTime(displayDate);
		// set calendar to the last day of the current month
		calendar.add(Calendar.MONTH, 1);
		// Adding a month and then setting day 0 lands on the displayed month's last day, even from
		// the 31st, because add clamps the day first.
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		int daysInMonth = calendar.get(Calendar.DAY_OF_MONTH); // 当前月份的天数

		// Cell ds1 already holds 1, so the loop starts at day 2.
		for (int i = 1; i < daysInMonth; i++) {
			dayNumbers[ds1 + i] = i + 1;
		}
		// ds1 is at most 7 and a month has at most 31 days, so this is at most 38 and at least
		// four trailing cells remain.
		trailingStart = ds1 + daysInMonth;
		// set numbers for trailing days
		for (int i = ds1 + daysInMonth; i < 42; i++) {
			dayNumbers[i] = i - (ds1 + daysInMonth) + 1;
		}

		// The calendar is on the month's last day; one more day reaches the next month, and
		// setting the last cell's number gives gridEndDate.
		if (trailingStart < 42) {
			calendar.add(Calendar.DATE, 1);
		}
		calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[41]);
		gridEndDate = calendar.getTime();
		calendar.setTime(displayDate);

		String monthNow = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		calendar.setTime(snapshotDate);
		String snapshotMonth = calendar.get(Calendar.YEAR) + "" + calendar.get(Calendar.MONTH);
		if (monthNow.equals(snapshotMonth)) {
			calendar.get(Calendar.DAY_OF_MONTH);
		}
		
		List list = new ArrayList();
        // A null list is replaced by an empty one and stored, so later draws skip this step.
        if(null == markedDays) {
            markedDays = new ArrayList();
        }
        for (int i=0; i < markedDays.size(); i++) {
            
            String mmdd = null;
            // Only strings longer than ten characters are read; characters 8 and 9 hold the day,
            // so "07" is cut to "7" and parsed as 7.
            if (((String) markedDays.get(i)).length() > 10) {
            	mmdd = ((String) markedDays.get(i)).substring(8, 10);
            }
            if (mmdd != null && mmdd.startsWith("0")) {
            	mmdd = mmdd.substring(1);
            }
            
            if (mmdd != null) {
                // A non-numeric day is logged and skipped; the other entries still mark their
                // days.
                try {
        			list.add(Integer.valueOf(mmdd));
                } catch (NumberFormatException e) {
                	e.printStackTrace();
                }
            }
        }

        /*
         * draw date in each cell of the current month
         */
		for (int i = 0; i < 42; i++) {
			int c = style.textColor;
			
			if (i < firstWeekday) { // 上一个月
				c = style.otherMonthColor;
			} else if (i >= trailingStart) { // 下一个月
				c = style.otherMonthColor;
			} else { // 当前月
				boolean marked = false;
				/*
				 * 标记日期高亮
				 */
				for (int k = 0; k < list.size(); k++) {
					// Every marked entry equal to this cell's number draws a circle, so duplicate
					// entries draw the same circle again.
					if (dayNumbers[i] == ((Integer) list.get(k)).intValue()) {
						c = style.markedColor;
						marked = true;
						int col = (i % 7) + 1;
	    				int row = (i / 7) + 1;

    					com.zendera.util.Logger.info("CalendarView", "surface : " + style);
	    				com.zendera.util.Logger.info("CalendarView", "surface.cellBgPaint : " + style.cellBgPaint);

	    				style.cellBgPaint.setColor(c);
	    				
	    				// Cell centre: for i = 9, col is 3 and row is 2, so cx is 2.5 cell widths
	    				// plus three spacings and cy is topMargin + headerHeight + 1.5 cell
	    				// heights + two spacings.
	    				float cx = style.cellWidth * (col - 0.5F) + col * style.cellSpacing;
	    				float cy = style.topMargin + style.headerHeight + (row - 0.5F) * style.cellHeight + row * style.cellSpacing;
	    				// A radius of 5/12 of the cell height makes the circle 5/6 of the cell
	    				// high.
	    				float radius = style.cellHeight * 5.0F / 12.0F;
	    				com.zendera.util.Logger.info("CalendarView", "surface.cellBgPaint : " + style.cellBgPaint);
	    				canvas.drawCircle(cx, cy, radius, style.cellBgPaint);
					}
				}
				
				// Digits on a marked circle are drawn in white.
				if (marked) {
					c = Color.WHITE;
				}
				
				String text = (dayNumbers[i] + "");
				int col = (i % 7) + 1;
				int row = (i / 7) + 1;

	    		style.datePaint.setColor(c);
	    		
	    		// ascent is negative, so this is the glyph height above the baseline minus the
	    		// part below. Halving cellHeight plus this puts the digits near the cell's
	    		// vertical centre, and x centres the measured text width.
	    		float fontHeight = Math.abs(style.datePaint.ascent()) - style.datePaint.descent();
				float y = style.topMargin + style.headerHeight + (row - 1) * style.cellHeight + (style.cellHeight + fontHeight) / 2 + row * style.cellSpacing;
				float x = (col - 1) * style.cellWidth + (style.cellWidth - style.datePaint.measureText(text)) / 2;
				// Each column is shifted by col spacings, matching the circle's cx.
				canvas.drawText(text, col * style.cellSpacing + x, y, style.datePaint);
			}
		}
		
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		com.zendera.util.Logger.info("CalendarView", "[onLayout]"
				+ " changed:"
			+ (changed ? "new size" : "not change")
			+ " left:"+left+" top:"+top+" right:"+right+" bottom:"+bottom);
		// Cells are recomputed only when the size changes.
		if (changed) {
			// 尺寸变化后重新计算单元格布局
			style.layoutCells();
        }
		
		super.onLayout(changed, left, top, right, bottom);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // The parent's measure specs are ignored. The view is always 4/5 of the screen width and
	    // 1/4 of its height, e.g. 864 by 480 pixels on a 1080 by 1920 screen.
	    style.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
	    style.height = getResources().getDisplayMetrics().heightPixels * 1 / 4;

	    int width = MeasureSpec.makeMeasureSpec(style.width, MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(style.height, MeasureSpec.EXACTLY);		
		setMeasuredDimension(width, height);
		// With EXACTLY specs, View.onMeasure records the same size again.
		super.onMeasure(width, height);
	}

}
