/*
 * Builds a 100x100 radial falloff stamp whose alpha follows a curve, then passes it to
 * BrushBitmapCache.tintBitmap. That call replaces the shared brush bitmap.
 */
package app.brush12;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import bitmaps.HeadBitmapSource;
import curve.Curve;
import curve.FixedCurve;

public class GradientMaker
{	// Manages creating brushes on the fly.

	public static int savedColor = -1;

	public static int savedIndex = -1;

	public static HeadBitmapSource shaderCache = new HeadBitmapSource();

	public static void makeFalloffBrush(float color, Curve fallCurve)
	{
		int gradientsteps = 20;
		float[] mGradStops = new float[gradientsteps];
		int[] mGradColors = new int[gradientsteps];
		int i;
		// The first 19 stops sit at i/20 (0 to 0.9), and the last slot is set after the loop to
		// 1.0 and transparent. Alpha is color * (255 - curve value), so color acts as an opacity
		// scale. For example, color 1 and a curve value of 55 give alpha 200. Any curve other than
		// a FixedCurve throws ClassCastException here.
		for (i = 0; i < gradientsteps - 1; i++)
		{
			float dist = i / (float)gradientsteps;
			mGradStops[i] = dist;
			mGradColors[i] = Color.argb((int)(color * (255 - ((FixedCurve)fallCurve).evaluate(255, i, gradientsteps))), 0, 0, 0);
		}

		mGradStops[i] = 1.0f;
		mGradColors[i] = Color.argb(0, 0, 0, 0);

		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gradientPaint.setShader(new RadialGradient(50, 50, 50, mGradColors, mGradStops, Shader.TileMode.CLAMP));

		Canvas gradCanvas = new Canvas(bitmap);
		gradCanvas.drawPaint(gradientPaint);

		BrushBitmapCache.tintBitmap(bitmap);
	}
}
