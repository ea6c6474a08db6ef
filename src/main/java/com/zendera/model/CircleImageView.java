/*
 * Draws its image as a circle. onDraw converts the drawable to a bitmap and scales it so the
 * shorter side fills the circle's diameter. It then centres the bitmap in the padded content area
 * and paints a circle through a BitmapShader. The paint and matrix are reused across draws, while
 * the shader is rebuilt on every draw.
 */
package com.zendera.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 把图片按中心裁剪缩放后画成一个内切圆
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix shaderMatrix = new Matrix();

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		// super.onDraw is never called, so ImageView's own drawing is replaced; without a drawable
		// or with padding that leaves no room, nothing is drawn at all.
		if (drawable == null || contentWidth <= 0 || contentHeight <= 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable, contentWidth, contentHeight);
		if (bitmap == null) {
			return;
		}
		// Example: a content area of 100x80 gives a radius of 40, centred 50 px right of the left
		// padding and 40 px below the top padding.
		float radius = Math.min(contentWidth, contentHeight) / 2.0F;
		float cx = getPaddingLeft() + contentWidth / 2.0F;
		float cy = getPaddingTop() + contentHeight / 2.0F;

		// 中心裁剪: 按较大的缩放比铺满圆所在的正方形
		float diameter = radius * 2;
		// Example: a 200x100 bitmap with diameter 80 gives max(0.4, 0.8) = 0.8, so it becomes
		// 160x80 and is shifted so its centre sits on (cx, cy); the sides outside the circle are
		// not drawn.
		float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
		shaderMatrix.reset();
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2.0F,
				cy - bitmap.getHeight() * scale / 2.0F);
		// CLAMP would stretch edge pixels if the bitmap fell short of the circle, but the max
		// scale above makes it cover the whole square.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		paint.setShader(shader);
		canvas.drawCircle(cx, cy, radius, paint);
	}

	/**
	 * BitmapDrawable 直接取位图, 其他 Drawable 按固有大小 (没有时按控件大小) 画到新位图上
	 */
	private static Bitmap toBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size, such as a plain colour, falls back to the content
		// size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		// For drawables other than BitmapDrawable a new bitmap is allocated on every draw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
