/*
 * Holds one process-wide brush stamp in static fields. tintBitmap renders a source bitmap through
 * a SRC_IN filter in the current paint colour at full alpha and stores it with its size. drawBrush
 * stamps that bitmap through a matrix: it reuses the pre-tinted pixels with an alpha paint when
 * only alpha differs, or re-tints while drawing. drawOverlay stamps the brush and then an optional
 * overlay bitmap. drawBrush draws nothing until tintBitmap has run, and the paints are shared, so
 * their alpha and filter carry over between calls.
 */
package app.brush12;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import colors.ColorDefaults;
import app.paint.PaintSettings;

/**
 * A class used for caching various things related to a brush's bitmap.
 */
public class BrushBitmapCache
{
	// The tinted bitmap that is stamped to paint pixels.
	public static Bitmap bitmap;
	public static int width;
	public static int height;

	// Second bitmap drawn over the brush bitmap.
	public static Bitmap overlayBitmap;

	public static Paint opaquePaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public static Paint alphaPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public static Paint tintPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	// Paints created at class load and not kept
	static
	{
		new Paint(Paint.ANTI_ALIAS_FLAG);
		new Paint(Paint.ANTI_ALIAS_FLAG);
		new Paint(Paint.FILTER_BITMAP_FLAG);
		new Paint(Paint.FILTER_BITMAP_FLAG);
		new Paint(Paint.ANTI_ALIAS_FLAG);
		new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public static void tintBitmap(Bitmap bm)
	{
		width = bm.getWidth();
		height = bm.getHeight();
		Bitmap tinted = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tinted);
		// Alpha is forced to 255 and only the RGB of PaintSettings.color is kept; SRC_IN keeps the
		// source bitmap's alpha mask and fills it with that colour. For example, 0x80FF0000
		// becomes the filter colour 0xFFFF0000.
		tintPaint.setColorFilter(new PorterDuffColorFilter(
			((255) << 24) | (PaintSettings.color & ((0xFF << 16) | (0xFF << 8) | (0xFF << 0))), PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bm, 0, 0, tintPaint);
		bitmap = tinted;
	}

	public static void drawBrush(Canvas canvas, Matrix xform, int color)
	{
		if (bitmap != null)
		{
			int alpha = Color.alpha(color);
			// Alpha below 10 counts as 0. On the alpha branch below, this still draws, with alpha
			// 0.
			if (alpha < 10)
				alpha = 0;

			// The whole colour match is subsumed by the RGB comparison, so the alpha channel alone
			// never forces re-tinting. skipTint also sends every colour down this branch.
			if (color == PaintSettings.color || ColorDefaults.skipTint
				|| (Color.red(color) == Color.red(PaintSettings.color) && Color.green(color) == Color.green(PaintSettings.color)
					&& Color.blue(color) == Color.blue(PaintSettings.color)))
			{
				// Same colour as the tinted bitmap: only the alpha differs
				{
					if (alpha < 0xff)
					{
						alphaPaint.setAlpha(alpha);
						canvas.drawBitmap(bitmap, xform, alphaPaint);
					}
					else
					{
						canvas.drawBitmap(bitmap, xform, opaquePaint);
					}
				}
			}
			else
			{
				// Other colour: tint the bitmap while drawing
				tintPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, xform, tintPaint);
			}
		}
	}

	public static void drawOverlay(Canvas canvas, Matrix xform, int color, int alpha)
	{
		drawBrush(canvas, xform, color);
		if (overlayBitmap != null)
		{
			// Overlay alpha under 10 is zeroed, and zero skips the overlay draw entirely.
			if (alpha < 10)
			{
				alpha = 0;
			}

			if (alpha != 0)
			{
				if (alpha < 255)
				{
					alphaPaint.setAlpha(alpha);
					canvas.drawBitmap(overlayBitmap, xform, alphaPaint);
				}
				else
				{
					canvas.drawBitmap(overlayBitmap, xform, opaquePaint);
				}
			}
		}
	}
}
