/*
 * Shows a fixed sample stroke of the shared static brush, or a white-tinted drawable, centred in a
 * view capped at 500x100 px. onMeasure() settles canvasWidth and canvasHeight, allocates the
 * bitmap at that size and, when a brush is set, calls setBrush() to paint the stroke into it;
 * onDraw() then draws the bitmap or drawable around the view centre. setBrush() drives the brush
 * through startStroke, addPoint and finishStroke along an S-shaped cubic Bezier, and it overrides
 * global brush settings while doing so. Because brush and strokePaint are static, all instances
 * share them and the last setBrush() call wins.
 */
package cn.bririlia.ip.sketchbook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.brush12.AbstractBrush;
import app.brush12.BrushManager;
import app.paint.PaintSettings;

import curve.ConstantCurve;
import curve.Curve;

import brushstate.BrushSettings;
import brushstate.BrushTip;

public class CustomStrokeView extends View
{

	public Bitmap bitmap;
	public boolean useDrawable;
	public int drawableRes;
	public static Paint strokePaint;
	/**
	 * Supplies the stroke progress in setBrush(), which casts it to ConstantCurve, so assigning
	 * any other Curve type makes setBrush() throw ClassCastException.
	 */
	public static Curve defaultInterpolator = new ConstantCurve(0);
	public static AbstractBrush brush;


	public CustomStrokeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setColor(Color.DKGRAY);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(0);
	}


	@Override
	public void onDraw(Canvas canvas)
	{
		if (brush != null || useDrawable)
		{
			canvas.save();
			canvas.translate(getWidth() / 2, getHeight() / 2);
			
			int w = canvasWidth;
			int h;
			if (useDrawable)
			{
				// The drawable fills 90% of the width at the same 5:1 ratio; with canvasWidth 500
				// it is drawn 450x90 around the centre.
				w = w * 9 / 10;
				h = w * 100 / 500;
				Drawable d = (BitmapDrawable) getResources().getDrawable(drawableRes);
				if (d != null)
				{
					// SRC_IN keeps the drawable's alpha but replaces its colour with white.
					d.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
					d.setBounds(-w / 2, -h / 2, w / 2, h / 2);
					d.draw(canvas);
				}
			}
			else
			{
				bitmapPaint.setAlpha((int)PaintSettings.maxAlpha);
				if (bitmap != null)
				{
					// Offsetting by half the canvas size centres the bitmap on the translated
					// origin.
					canvas.drawBitmap(bitmap, -canvasWidth / 2, -canvasHeight / 2, bitmapPaint);
				}
			}
			
			canvas.restore();
		}
	}

	public int canvasWidth;
	public int canvasHeight;
	public Paint bitmapPaint = new Paint();


	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = getDefaultSize(500, widthMeasureSpec);
		int h = getDefaultSize(100, heightMeasureSpec);
		
		// Width is capped at 500 and the height is always one fifth of it; a 300 px width gives a
		// 300x60 canvas, and the height measure spec plays no part in the result.
		if (w > 500)
		{
			w = 500;
		}
		if (w < 500)
		{
			canvasWidth = w;
			canvasHeight = w * 100 / 500;
		}
		else
		{
			canvasWidth = 500;
			canvasHeight = 100;
		}
		
		// The bitmap is created again whenever a measure gives a size other than its current one.
		if (canvasWidth > 0 && canvasHeight > 0 && (bitmap == null || bitmap.getWidth() != canvasWidth || bitmap.getHeight() != canvasHeight))
		{
			bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
		}
		
		// Rendering again here fills a bitmap that may have just been replaced, since a new bitmap
		// starts empty.
		if (brush != null)
		{
			setBrush(brush);
		}
		
		setMeasuredDimension(canvasWidth, canvasHeight);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float eventX = event.getX();
		float eventY = event.getY();
		
		// Every touch event is consumed; touches only move focus and trigger a redraw, and they
		// never add to the stroke.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				requestFocus();
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				clearFocus();
				invalidate();
				return true;
		}
		
		return true;
	}


	public void setDrawable(int resId)
	{
		this.drawableRes = resId;
		this.useDrawable = true;
	}


	public void setBrush(AbstractBrush brush)
	{
		CustomStrokeView.brush = brush;
		// Before the first measure the size is zero, so only the static brush is stored, and
		// onMeasure() renders it later.
		if (canvasWidth > 0 && canvasHeight > 0)
		{
			if (this.bitmap == null)
			{
				this.bitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
			}
			
			Canvas c = new Canvas(bitmap);
			// Clears the previous preview so that strokes do not pile up across calls.
			this.bitmap.eraseColor(Color.TRANSPARENT);
			c.save();
			c.translate(canvasWidth / 2, canvasHeight / 2);
			int brushEditorWidth = canvasWidth;
			int brushEditorHeight = canvasHeight;
			
			c.save();
			
			float x = 0;
			float y = 0;
			
			float estimatedPixelMovement = 10;
			
			// Integer maths on the 500x100 canvas gives start and end x of -218 and 218, control x
			// of -62 and 62 and control y of -43 and 43, an S curve across most of the width.
			float start_x = -brushEditorWidth / 2 * 7 / 8;
			float CP_x_1 = -(brushEditorWidth / 2) / 4;
			float CP_x_2 = brushEditorWidth / 2 / 4;
			float end_x = brushEditorWidth / 2 * 7 / 8;
			
			float start_y = 0;
			float CP_y_1 = 0 - brushEditorHeight / 2 * 7 / 8;
			float CP_y_2 = 0 + brushEditorHeight / 2 * 7 / 8;
			float end_y = 0;
			
			BrushSettings.pressureScale = 1;
			
			boolean oldBlendEnabled = AbstractBrush.blendEnabled;
			// Blending is switched off for the preview, and the prior value is put back after
			// finishStroke(), because the flag is shared by all brushes.
			AbstractBrush.blendEnabled = false;
			for (float time = 0; time <= estimatedPixelMovement; time += 1)
			{
				float progress = ((ConstantCurve) defaultInterpolator).interpolate(1, time, estimatedPixelMovement);
				BrushTip tip = new BrushTip(0);
				tip.pressure = 1;
				BrushSettings.tip = tip;
				// Cubic Bezier in Bernstein form, evaluated at the interpolated progress for this
				// step.
				x = (float) (Math.pow((1 - progress), 3) * start_x + Math.pow((1 - progress), 2) * 3 * progress * CP_x_1 + 3 * (1 - progress) * Math.pow(progress, 2) * CP_x_2 + Math.pow(progress, 3) * end_x);
				y = (float) (Math.pow((1 - progress), 3) * start_y + Math.pow((1 - progress), 2) * 3 * progress * CP_y_1 + 3 * (1 - progress) * Math.pow(progress, 2) * CP_y_2 + Math.pow(progress, 3) * end_y);
				if (time == 0)
				{
					CustomStrokeView.brush.startStroke((int) x, (int) y);
				}
				else
				{
					CustomStrokeView.brush.addPoint((int) x, (int) y);
				}
				
				// Drawing only on even steps, 0, 2, ... 10, paints six times over the eleven
				// samples; special brushes get no intermediate draws, only the finishStroke()
				// call.
				if (time % 2 == 0 && !BrushManager.isSpecialBrush())
				{
					CustomStrokeView.brush.draw(c);
				}
			}
			CustomStrokeView.brush.finishStroke(c);
			
			AbstractBrush.blendEnabled = oldBlendEnabled;
			BrushSettings.pressureScale = 1;
			c.restore();
			
			c.restore();
			
		}
		postInvalidate();
	}
}
