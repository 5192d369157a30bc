/*
 * Builds an offscreen preview of the current brush. The constructor samples a curve for the given
 * width and height and joins those points into a polyline path. It also allocates an ARGB bitmap
 * with its own canvas and a white, round-capped stroke paint. updateBrush reads the brush from
 * brushes.drawingHelper and, for two brush kinds, hands the bitmap to a texture or preview
 * renderer and sets rendering. Every branch then calls the listener if one is set. The remaining
 * fields hold scratch state that the drawing view fills in and caches between draws.
 */
package cn.bririlia.shdrawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.brivovan.detail.DetailTask;
import app.dispatch.CallbackDispatcher;
import brush3.Brush;
import app.brush10.BrushPresets;
import app.brush10.CurveUtils;
import app.util.MathUtils;
import app.brush11.PresetBrush;
import app.brush11.PreviewHelper;
import app.drawing4.StrokeRenderer;

import java.util.List;


public class BrushRenderer {
	public final Context context;
	public final BrushPresets brushes;
	/**
	 * Curve samples as x/y pairs, fixed for the lifetime of this renderer; they are reused both
	 * for the path and for point-based preview renderers.
	 */
	public final List<float[]> points;
	public final Paint paint;
	public final Path strokePath;
	public final Canvas canvas;
	public final Bitmap bitmap;
	public OnRenderListener listener;
	public boolean rendering;
	public Brush brush;
	public Bitmap brushIcon;

	public Bitmap sourceBitmap;

	public Path leftPath;
	public Path rightPath;

	public Bitmap meshBitmap;
	public Canvas meshCanvas;
	public float[] meshVertices;

	public StrokeRenderer densityBrush;

	public BrushRenderer(Context context, BrushPresets brushes, int width, int height) {
		this.brushes = brushes;
		this.context = context;
		this.points = CurveUtils.computeCurvePoints(context, width, height);
		this.strokePath = new Path();

		// The curve must have at least one point: the path starts at the first one and each later
		// point adds a straight segment.
		this.strokePath.moveTo(points.get(0)[0], points.get(0)[1]);
		for (int i=1; i<points.size(); i++) {
			float[] pt = points.get(i);
			this.strokePath.lineTo(pt[0], pt[1]);
		}

		this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		this.canvas = new Canvas(bitmap);
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(0xFFFFFFFF);
	}

	public void updateBrush() {
		// Reset first so that a brush matching neither branch leaves rendering false, and the view
		// then draws its own preview instead of this bitmap.
		rendering = false;
		brush = brushes.drawingHelper.getBrush();


		if(brush instanceof app.builtin.BrushTool) {
			rendering = true;
			MathUtils.renderTexture(context, (app.builtin.BrushTool)brush, bitmap, new DetailTask(this, 4));
			if (listener != null) 
				listener.onRendered();
		} else if (brush instanceof app.brush10.Brush) {
			rendering = true;
			PresetBrush b = (PresetBrush) brush;
			PreviewHelper.renderPreview(b, bitmap, points, new CallbackDispatcher(this, 28));
			if (listener != null) 
				listener.onRendered();
		}

		else {
			if (listener != null) 
				listener.onRendered();
		}
	}

	public static interface OnRenderListener {
		void onRendered();
	}
}
