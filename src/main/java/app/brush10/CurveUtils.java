/*
 * Helpers for brush previews. computeCurvePoints samples a fixed S-shaped cubic Bezier across the
 * box, and distance gives the straight-line length between two points. drawGlowStroke draws a path
 * twice with a horizontal gradient: first wide, blurred and translucent, then narrow and opaque.
 * filterPaint is a shared paint that tints any bitmap drawn with it a single colour.
 */
package app.brush10;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;

public final class CurveUtils {

	public static final Paint filterPaint;

	static {
		filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		// SRC_IN keeps each pixel's alpha but replaces its colour with the fixed tint, so only the
		// bitmap's shape shows.
		filterPaint.setColorFilter(new PorterDuffColorFilter(0xCC26272B, PorterDuff.Mode.SRC_IN));
	}

	public static List<float[]> computeCurvePoints(Context context, int width, int height) {
		// Only exactly zero is rejected; negative sizes pass this check.
		if (width == 0 || height == 0) {
			throw new IllegalArgumentException("width & height must be > 0");
		}

		// control points of a cubic Bezier curve
		float[][] curve = new float[4][2];


		curve[0][0] = width / 10f;
		curve[0][1] = height / 2f;


		curve[1][0] = width * 0.35f;
		curve[1][1] = 0;

		curve[2][0] = width * 0.65f;
		curve[2][1] = height;

		curve[3][0] = width * 0.9f;
		curve[3][1] = height / 2f;

		// The length of the control polygon is at least the true curve length. For a 200x100 box
		// the controls are (20,50), (70,0), (130,100) and (180,50), giving a length of about 70.7
		// + 116.6 + 70.7 = 258.
		float len = distance(curve[0][0], curve[0][1], curve[1][0], curve[1][1])
				+ distance(curve[1][0], curve[1][1], curve[2][0], curve[2][1])
				+ distance(curve[2][0], curve[2][1], curve[3][0], curve[3][1]);

		// Points are spaced about one density-independent pixel apart, never less than one pixel.
		// At density 2 the 258 length gives 129 points.
		float stepPx = Math.max(1f, 1f * context.getResources().getDisplayMetrics().density);
		int count = Math.max(2, (int) (len / stepPx));

		List<float[]> result = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			float[] p = new float[2];
			// t advances evenly rather than by arc length, and len overestimates the curve. The
			// samples therefore stop short of the end: in the 258 example the last t is 256/258,
			// about 0.992.
			float t = i * stepPx / len;
			float u = 1 - t;
			p[0] = (float) (Math.pow(u, 3) * curve[0][0] +
					Math.pow(u, 2) * 3 * t * curve[1][0] +
					3 * u * t * t * curve[2][0] +
					t * t * t * curve[3][0]);
			p[1] = (float) (Math.pow(u, 3) * curve[0][1] +
					Math.pow(u, 2) * 3 * t * curve[1][1] +
					3 * u * t * t * curve[2][1] +
					t * t * t * curve[3][1]);
			result.add(p);
		}
		return result;
	}

	public static float distance(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Does nothing for a null path or a non-positive size. The gradient spans x from 0 to w and
	 * clamps beyond that. For h = 50 the first pass is 13 pixels wide with a 6-pixel blur, and the
	 * second is 5 pixels wide.
	 */
	public static void drawGlowStroke(Canvas c, int w, int h, Path path) {
		if (path == null || w <= 0 || h <= 0) return;

		Paint glow = new Paint(Paint.ANTI_ALIAS_FLAG);
		glow.setStyle(Paint.Style.STROKE);
		glow.setStrokeCap(Paint.Cap.ROUND);
		glow.setStrokeJoin(Paint.Join.ROUND);
		glow.setShader(new LinearGradient(
				0, 0, w, 0,
				new int[]{0xFF3ED598, 0xFFFFD166, 0xFF9266F0},
				new float[]{0f, 0.5f, 1f},
				Shader.TileMode.CLAMP
		));
		glow.setStrokeWidth(h * 0.26f);
		glow.setMaskFilter(new BlurMaskFilter(h * 0.12f, BlurMaskFilter.Blur.NORMAL));
		glow.setAlpha(0x66);
		c.drawPath(path, glow);

		// The same Paint and shader are reused, so the blur and reduced alpha must be undone
		// before the sharp pass.
		glow.setMaskFilter(null);
		glow.setAlpha(0xFF);
		glow.setStrokeWidth(Math.max(2f, h * 0.10f));
		c.drawPath(path, glow);
	}
}
