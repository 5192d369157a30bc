/*
 * Draws a brush preview into a new bitmap along a fixed S-curve sampled by CurveUtils. The brush's
 * name and type are tested in a fixed order and only the first match draws, so a brush matching
 * several types gets the earliest branch. app.brush10.Brush instances and unmatched types come
 * back as a blank bitmap. drawSpokes adds a two-line arrowhead at a point.
 */
package app.brush10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import app.blur.LineBrush;
import app.blur.StrokeBrush;
import app.brush.custom.CustomBrushStroke;
import app.drawing4.StrokePen;
import app.drawing4.StrokeRenderer;
import brush.PenBrush;
import stroke.TaperedStroke;

import java.util.List;

public final class BrushPreviewRenderer {

	public static Bitmap renderPreview(Context context, brush3.Brush brush, int width, int height) {
		// The bitmap is created before any argument check, with each size clamped to at least 1.
		// The caller therefore gets a bitmap even for a null brush or a non-positive size.
		Bitmap b = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);

		// This guard also keeps computeCurvePoints from throwing on a zero width or height.
		if (brush == null || width <= 0 || height <= 0) return b;

		// The curve is sampled for every branch, including branches that never read it.
		List<float[]> curvePoints = CurveUtils.computeCurvePoints(context, width, height);

		// Leaf-shaped preview for the leaf region eraser.
		if ("leaf_region_eraser".equals(brush.name)) {
			// For width 100 and height 50 the values are left 10, right 90, top 1 and bottom 36.
			// The path runs from (10,36) through control point (42,1) to the tip at (90,15), then
			// back through (58,49) to (10,36).
			Path leaf = new Path();
			float left = width * 0.10f;
			float right = width * 0.90f;
			float top = height * 0.02f;
			float bottom = height * 0.72f;
			leaf.moveTo(left, bottom);
			leaf.quadTo(width * 0.42f, top, right, height * 0.30f);
			leaf.quadTo(width * 0.58f, height * 0.98f, left, bottom);
			leaf.close();

			Paint leafFill = new Paint(Paint.ANTI_ALIAS_FLAG);
			leafFill.setStyle(Paint.Style.FILL);
			leafFill.setColor(0x33FFFFFF);
			canvas.drawPath(leaf, leafFill);

			Paint leafVein = new Paint(Paint.ANTI_ALIAS_FLAG);
			leafVein.setColor(0x77FFFFFF);
			leafVein.setStrokeWidth(Math.max(1f, height * 0.035f));
			canvas.save();
			// The clip keeps the diagonal veins inside the leaf. Restoring it afterwards lets the
			// outline draw unclipped.
			canvas.clipPath(leaf);
			// Each vein runs from (x, height) to (x + height, 0), a 45-degree line. Starting at
			// -height and ending at width + height lets the lines reach both edges. The step is at
			// least 3 pixels.
			int step = Math.max(3, (int) (height * 0.16f));
			for (int x = -height; x < width + height; x += step) {
				canvas.drawLine(x, height, x + height, 0, leafVein);
			}
			canvas.restore();

			Paint eraseStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			eraseStroke.setStyle(Paint.Style.STROKE);
			eraseStroke.setColor(0xFFD9D9D9);
			eraseStroke.setStrokeWidth(Math.max(1.2f, Math.min(width, height) * 0.05f));
			eraseStroke.setStrokeJoin(Paint.Join.ROUND);
			canvas.drawPath(leaf, eraseStroke);
		} else if (brush instanceof app.brush10.Brush) {
			// no preview is drawn for these brushes
		} else if (brush instanceof TaperedStroke) {
			TaperedStroke tapered = (TaperedStroke) brush;
			float centerX = width / 2f;
			float centerY = height / 2f;
			float radius = Math.min(width, height) * 0.24f;
			Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			stroke.setColor(0xFF3C3C3C);
			canvas.drawCircle(centerX, centerY, radius, stroke);
			stroke.setStyle(Paint.Style.STROKE);
			stroke.setStrokeWidth(Math.max(1.5f, Math.min(width, height) * 0.05f));
			stroke.setStrokeCap(Paint.Cap.ROUND);

			// Mode 2 draws a 300-degree arc from 20 to 320 degrees and puts an arrowhead at its
			// end. The heading 410 is the same direction as 50 degrees.
			int mode = tapered.mode;
			if (mode == 2) {
				float trailR = radius * 1.55f;
				canvas.drawArc(new RectF(centerX - trailR, centerY - trailR,
						centerX + trailR, centerY + trailR), 20, 300, false, stroke);
				float ahx = centerX + trailR * (float) Math.cos(Math.toRadians(320));
				float ahy = centerY + trailR * (float) Math.sin(Math.toRadians(320));
				drawSpokes(canvas, stroke, ahx, ahy, 410, radius * 0.42f);
			} else {
				// mode 0 draws a single spoke, any other mode four
				float start = (mode == 0 ? 0.2f : 1.3f) * radius;
				float end = radius * 1.9f;
				// Mode 0 draws one spoke to the right, starting at 0.2 radius. Every other mode
				// draws four spokes starting at 1.3 radius, clear of the circle. All spokes end at
				// 1.9 radius.
				float[] angles = mode == 0 ? new float[]{0} : new float[]{0, 90, 180, 270};
				for (float angle : angles) {
					double rad = Math.toRadians(angle);
					float sx = centerX + (float) (Math.cos(rad) * start);
					float sy = centerY + (float) (Math.sin(rad) * start);
					float ex = centerX + (float) (Math.cos(rad) * end);
					float ey = centerY + (float) (Math.sin(rad) * end);
					canvas.drawLine(sx, sy, ex, ey, stroke);
					// The arrowhead is drawn at the outer end with the spoke's own angle, so it
					// points outward.
					drawSpokes(canvas, stroke, ex, ey, angle, radius * 0.4f);
				}
			}
		} else if (brush instanceof CustomBrushStroke) {
			// The two circles show the same shape hard-edged on the left and blurred by 0.9 radius
			// on the right.
			float radius = Math.min(width, height) * 0.22f;
			Paint smooth = new Paint(Paint.ANTI_ALIAS_FLAG);
			smooth.setColor(0xFF3C3C3C);
			canvas.drawCircle(width * 0.32f, height / 2f, radius, smooth);
			smooth.setMaskFilter(new BlurMaskFilter(radius * 0.9f, BlurMaskFilter.Blur.NORMAL));
			canvas.drawCircle(width * 0.68f, height / 2f, radius, smooth);
		} else if (brush instanceof LineBrush) {
			// The curve is drawn as a pixel grid whose cells are at least 6 pixels or height/14.
			// For a 300x140 preview the cell is 10, giving 31 columns and 15 rows. Each curve
			// point marks the cell it falls in, truncated toward zero.
			float cell = Math.max(6f, height / 14f);
			int cols = (int) (width / cell) + 1;
			int rows = (int) (height / cell) + 1;
			boolean[][] fill = new boolean[cols][rows];
			for (float[] p : curvePoints) {
				int x = (int) (p[0] / cell);
				int y = (int) (p[1] / cell);
				// Any point that lands outside the grid is skipped instead of indexing out of
				// bounds.
				if (x >= 0 && x < cols && y >= 0 && y < rows) {
					fill[x][y] = true;
				}
			}
			Paint pixel = new Paint();
			pixel.setColor(((StrokeBrush) brush).paint.getColor());
			for (int x = 0; x < cols; x++) {
				for (int y = 0; y < rows; y++) {
					if (fill[x][y]) {
						canvas.drawRect(x * cell, y * cell, (x + 1) * cell, (y + 1) * cell, pixel);
					}
				}
			}
		} else if (brush instanceof PenBrush) {
			Path path = new Path();
			// get(0) is safe because computeCurvePoints returns at least two points.
			path.moveTo(curvePoints.get(0)[0], curvePoints.get(0)[1]);
			for (int i = 1; i < curvePoints.size(); i++) {
				path.lineTo(curvePoints.get(i)[0], curvePoints.get(i)[1]);
			}
			// PenBrush previews ignore the brush's own paint and use the fixed gradient glow.
			CurveUtils.drawGlowStroke(canvas, width, height, path);
		} else if (brush instanceof StrokePen) {
			// The renderer draws straight into b rather than through canvas. The mirror and invert
			// fields are set after prepare(brush), so these are the values renderPolyline uses.
			StrokeRenderer renderer = new StrokeRenderer();
			renderer.setTarget(b);
			renderer.prepare(brush);
			renderer.mirrorMode = 0;
			renderer.mirrorAxis = 0;
			renderer.inverted = false;
			renderer.renderPolyline(curvePoints);
		} else if (brush instanceof StrokeBrush) {
			Path path = new Path();
			path.moveTo(curvePoints.get(0)[0], curvePoints.get(0)[1]);
			for (int i = 1; i < curvePoints.size(); i++) {
				path.lineTo(curvePoints.get(i)[0], curvePoints.get(i)[1]);
			}
			// The brush's own paint is used, so its colour, width and style show in the preview.
			canvas.drawPath(path, ((StrokeBrush) brush).paint);
		}

		return b;
	}

	/**
	 * Draws two lines of the given length from (x,y) at angle+150 and angle-150 degrees. With
	 * angle 0 they run back-left and forward-left, forming a V that points toward +x.
	 */
	public static void drawSpokes(Canvas canvas, Paint paint, float x, float y, float angle, float length) {
		float[] spreads = new float[]{150, -150};
		for (float s : spreads) {
			double rad = Math.toRadians(angle + s);
			float ex = x + (float) (Math.cos(rad) * length);
			float ey = y + (float) (Math.sin(rad) * length);
			canvas.drawLine(x, y, ex, ey, paint);
		}
	}
}
