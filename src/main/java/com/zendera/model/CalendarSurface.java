package com.zendera.model;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * 日历控件的尺寸与样式: CalendarView 设置 density (构造后) 和 width/height (onMeasure),
 * 布局变化时调用 layoutCells() 算出 6 行 7 列单元格的大小和字号。
 */
final class CalendarSurface {

	/**
	 * Must be set before layoutCells, which scales the spacing by it.
	 */
	float density = 1.0F;		// 屏幕密度
	int width;					// 控件宽度 (px)
	int height;					// 控件高度 (px)
	float topMargin;			// 顶部留白
	float headerHeight;			// 表头高度 (控件不画星期行, 为 0)
	float cellSpacing;			// 单元格间距
	float cellWidth;			// 单元格宽度
	float cellHeight;			// 单元格高度

	int backgroundColor = Color.WHITE;
	int textColor = Color.BLACK;
	int otherMonthColor = Color.LTGRAY;		// 上/下个月的日期
	int markedColor = Color.rgb(0xF0, 0x6E, 0x1E);	// 标记日期的圆底

	Paint cellBgPaint;
	Paint datePaint;

	/**
	 * Both arguments are ignored: the view sets the sizes itself, and the byte only picks this
	 * constructor.
	 */
	CalendarSurface(CalendarView view, byte marker) {
		cellBgPaint = new Paint();
		cellBgPaint.setAntiAlias(true);
		cellBgPaint.setStyle(Paint.Style.FILL);
		cellBgPaint.setColor(markedColor);
		datePaint = new Paint();
		datePaint.setAntiAlias(true);
		datePaint.setColor(textColor);
	}

	/**
	 * 按当前 width/height 计算单元格: 7 列之间及两侧共 8 个间距, 6 行之间及上下共 7 个间距。
	 */
	final void layoutCells() {
		cellSpacing = 2 * density;
		// Example: width 700 at density 2 gives spacing 4, so (700 - 32) / 7 ≈ 95.4 px.
		cellWidth = (width - 8 * cellSpacing) / 7.0F;
		// Height left after margin, header and 7 gaps, shared by 6 rows.
		cellHeight = (height - topMargin - headerHeight - 7 * cellSpacing) / 6.0F;
		// 字号取单元格高度的一半, 不超过宽度的一半
		datePaint.setTextSize(Math.min(cellHeight, cellWidth) / 2.0F);
	}
}
