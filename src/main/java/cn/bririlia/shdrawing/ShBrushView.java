/*
 * Shows a preview strip of the current brush drawn over a checkerboard. setBrushes must be called
 * before layout, because onSizeChanged builds the checkerboard and then a BrushRenderer sized to
 * the area inside the padding. invalidate is overridden to run updateBrush, and the renderer's
 * listener calls the real View.invalidate. A brush change therefore flows through invalidate,
 * updateBrush, the listener and then onDraw. onDraw paints the checkerboard and then either shows
 * the bitmap updateBrush filled or, for other brush types, redraws the preview itself in a way
 * specific to each type.
 */
package cn.bririlia.shdrawing;

import app.blur.StrokeBrush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;

import cn.bririlia.drawingtools.R;

import app.brush10.BrushPresets;
import app.brush10.CurveUtils;

import app.brush.custom.CustomBrushStroke;
import brush.PenBrush;
import app.drawing4.StrokeRenderer;
import app.drawing4.StrokePen;
import app.blur.LineBrush;
import stroke.TaperedStroke;
import app.liquify.LiquifyBrush;

public class ShBrushView extends View {
	public ShBrushView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShBrushView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BrushRenderer renderer;
	public Bitmap bitmap;
	public BrushPresets brushes;
	public int backgroundColor = 0xFFF8F8F8;
	public int gridColor = 0xFFD8D8D8;

	@Override
	public void invalidate() {
		// Before the first onSizeChanged there is no renderer, so calls here do nothing.
		if(renderer != null)
			renderer.updateBrush();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bitmaps are sized to the area inside the padding, so drawing is shifted to start
		// inside it.
		canvas.translate(getPaddingStart(), getPaddingTop());
		canvas.drawBitmap(bitmap, 0f, 0f, null);
		if(renderer != null && renderer.brush != null) {
			// True only when updateBrush already filled renderer.bitmap; smudge brushes from that
			// path are drawn with CurveUtils.filterPaint.
			if(renderer.rendering) {
				if(renderer.brush instanceof app.brush10.Brush && ((app.brush10.Brush)renderer.brush).isSmudge())
					canvas.drawBitmap(renderer.bitmap, 0f, 0f, CurveUtils.filterPaint);
				else
					canvas.drawBitmap(renderer.bitmap, 0f, 0f, null);
			} else if (renderer.brush instanceof LineBrush) {
				// renderer.bitmap is shared across all brush types, so each branch clears it
				// before drawing.
				renderer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				if (renderer.brushIcon == null) {
					// Decoded once and cached on the renderer, then centered, e.g. a 600 px wide
					// bitmap with a 200 px icon gives left = 200.
					renderer.brushIcon = BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.icon_preview_gangsharp);
				}
				float left = (renderer.bitmap.getWidth() * 1f - renderer.brushIcon.getWidth()) / 2f;
				float top = (renderer.bitmap.getHeight() * 1f - renderer.brushIcon.getHeight()) / 2f;
				renderer.canvas.drawBitmap(renderer.brushIcon, left, top, null);
				canvas.drawBitmap(renderer.bitmap, 0f, 0f, null);
			} else if (renderer.brush instanceof CustomBrushStroke) {
				// 自定义笔刷：以中线为界，分成左右两段路径分别绘制
				renderer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

				// 简单的分段渲染，按照点的横坐标判断
				float imgWidth = renderer.bitmap.getWidth();
				float centerX = imgWidth / 2f;

				// The split is built once and cached because the points never change for this
				// renderer. At a crossing, the point ends the current subpath and starts the other
				// path, so both halves meet there. A point with x exactly at the center counts as
				// right.
				if (renderer.leftPath == null) {
					renderer.leftPath = new Path();
					renderer.rightPath = new Path();

					boolean first = true;
					int prevWhich = 0; // 0 left 1 right
					Path currentP = renderer.leftPath;

					for (float[] p : renderer.points) {
						int which = (p[0] >= centerX) ? 1 : 0;
						if (first) {
							currentP.moveTo(p[0], p[1]);
							first = false;
						} else {
							if (which != prevWhich) {
								currentP.lineTo(p[0], p[1]);
								currentP = (which == 1) ? renderer.rightPath : renderer.leftPath;
								currentP.moveTo(p[0], p[1]);
								prevWhich = which;
							} else {
								currentP.lineTo(p[0], p[1]);
							}
						}
					}
				}

				// 左段：普通描边
				Paint pBlur = new Paint(Paint.ANTI_ALIAS_FLAG);
				pBlur.setStyle(Paint.Style.STROKE);
				pBlur.setStrokeCap(Paint.Cap.ROUND);
				pBlur.setStrokeJoin(Paint.Join.ROUND);
				pBlur.setColor(0xFF3C3C3C);
				pBlur.setStrokeWidth(BrushPresets.dpToPx(renderer.context.getResources(), 6f));

				renderer.canvas.drawPath(renderer.leftPath, pBlur);

				// 右段：加模糊后描边
				pBlur.setMaskFilter(new BlurMaskFilter(BrushPresets.dpToPx(renderer.context.getResources(), 5f), BlurMaskFilter.Blur.NORMAL));
				renderer.canvas.drawPath(renderer.rightPath, pBlur);

				canvas.drawBitmap(renderer.bitmap, 0f, 0f, null);
			} else if (renderer.brush instanceof LiquifyBrush) {
				// 网格非线性扭曲
				Bitmap srcBmp = renderer.sourceBitmap;
				// sourceBitmap is the checkerboard set in onSizeChanged; if it is missing or
				// recycled, nothing is drawn for this brush.
				if (srcBmp != null && !srcBmp.isRecycled()) {
					int w = renderer.bitmap.getWidth();
					int h = renderer.bitmap.getHeight();

					// Allocated once, then cleared and redrawn with the checkerboard and stroke on
					// every draw.
					if (renderer.meshBitmap == null) {
						renderer.meshBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
						renderer.meshCanvas = new Canvas(renderer.meshBitmap);
					}

					renderer.meshCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					renderer.meshCanvas.drawBitmap(srcBmp, 0, 0, null);

					// 在背景上画出描边轨迹
					Paint pStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
					pStroke.setStyle(Paint.Style.STROKE);
					pStroke.setStrokeCap(Paint.Cap.ROUND);
					pStroke.setStrokeJoin(Paint.Join.ROUND);
					pStroke.setColor(0xFF3C3C3C);
					pStroke.setStrokeWidth(BrushPresets.dpToPx(renderer.context.getResources(), 6f));
					renderer.meshCanvas.drawPath(renderer.strokePath, pStroke);

					// 扭曲模式
					int paintMode = 0;
					// Only a TaperedStroke supplies a mode; any other liquify brush uses mode 0.
					if (renderer.brush instanceof TaperedStroke) paintMode = ((TaperedStroke) renderer.brush).mode;

					// 24x24 的网格，共 25x25 个顶点
					final int gw = 24;
					final int gh = 24;
					Bitmap meshTmp = renderer.meshBitmap;
					// 25 × 25 vertices × 2 coordinates = 1250 floats, reallocated only when
					// missing or of another length.
					if (renderer.meshVertices == null || renderer.meshVertices.length != (gw + 1) * (gh + 1) * 2) {
						renderer.meshVertices = new float[(gw + 1) * (gh + 1) * 2];
					}
					float[] verts = renderer.meshVertices;
					int idx = 0;

					float centerX = w / 2f;
					float centerY = h / 2f;
					// The distortion circle is centered with a radius of 0.4 × height; mode 1
					// raises the center to 0.35 × height and shrinks the radius to match.
					float radius = h * 0.4f;

					if (paintMode == 1) { // ZOOM
						centerY = h * 0.35f;
						radius = h * 0.35f;
					}

					for (int y = 0; y <= gh; y++) {
						for (int x = 0; x <= gw; x++) {
							float xf = (float) x * w / gw;
							float yf = (float) y * h / gh;

							float dx = xf - centerX;
							float dy = yf - centerY;
							float dist = (float) Math.sqrt(dx * dx + dy * dy);

							float inf = 0;
							if (dist < radius) {
								// Influence falls from 1 at the center to 0 at the radius, e.g.
								// dist = radius/4 gives 1 − 0.125 = 0.875.
								inf = 1.0f - (float) Math.pow(dist / radius, 1.5);
							}

							if (paintMode == 1) { // ZOOM
								// Pushes each vertex away from the center by its offset times its
								// influence, which magnifies the middle.
								xf += dx * inf;
								yf += dy * inf;
							} else if (paintMode == 2) { // ROTATE
								// 绕中心旋转
								float angle = inf * 1.05f;
								xf = centerX + dx * (float) Math.cos(angle) - dy * (float) Math.sin(angle);
								yf = centerY + dx * (float) Math.sin(angle) + dy * (float) Math.cos(angle);
							} else if (paintMode == 0) { // 单向偏移
								// Shifts each vertex right by up to 0.55 × radius and up by up to
								// 0.36 × radius. Any mode other than 0, 1 or 2 leaves the grid
								// undistorted.
								xf += 0.55f * radius * inf;
								yf -= 0.36f * radius * inf;
							}

							verts[idx++] = xf;
							verts[idx++] = yf;
						}
					}

					Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);

					// Vertices are filled row by row, as drawBitmapMesh expects. The warped result
					// is drawn straight onto the view canvas, not into renderer.bitmap.
					canvas.drawBitmapMesh(meshTmp, gw, gh, verts, 0, null, 0, p);
				}
			} else if (renderer.brush instanceof PenBrush) {
				renderer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				CurveUtils.drawGlowStroke(renderer.canvas, (int) renderer.bitmap.getWidth(), (int) renderer.bitmap.getHeight(), renderer.strokePath);
				canvas.drawBitmap(renderer.bitmap, 0f, 0f, null);
			} else if (renderer.brush instanceof StrokePen) {
				renderer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				// Created once and then re-targeted and re-prepared with the current brush on each
				// draw, with mirroring and inversion turned off.
				if (renderer.densityBrush == null) {
					renderer.densityBrush = new StrokeRenderer();
				}
				renderer.densityBrush.setTarget(renderer.bitmap);
				renderer.densityBrush.prepare(renderer.brush);
				renderer.densityBrush.mirrorMode = 0;
				renderer.densityBrush.mirrorAxis = 0;
				renderer.densityBrush.inverted = false;
				renderer.densityBrush.renderPolyline(renderer.points);
				canvas.drawBitmap(renderer.bitmap, 0f, 0f, null);
			} else { // Other brush
				StrokeBrush strokeBrush = (StrokeBrush) renderer.brush;
				renderer.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				// Smudge brushes are shown with the renderer's white paint at the brush's width;
				// others are drawn with the brush's own paint.
				if(strokeBrush.isSmudge()) {
					renderer.paint.setStrokeWidth(strokeBrush.paint.getStrokeWidth());
					renderer.canvas.drawPath(renderer.strokePath, renderer.paint);
				} else
					renderer.canvas.drawPath(renderer.strokePath, strokeBrush.paint);
				
				canvas.drawBitmap(renderer.bitmap, 0f, 0f, null);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred content size is 200 × 70 dp plus padding; resolveSize then applies the
		// parent's constraints.
		int preferredWidth = (int)(200 * getResources().getDisplayMetrics().density);
		int preferredHeight = (int)(70 * getResources().getDisplayMetrics().density);
		int width = preferredWidth + getPaddingStart() + getPaddingEnd();
		int height = preferredHeight + getPaddingTop() + getPaddingBottom();
		width = resolveSize(width, widthMeasureSpec);
		height = resolveSize(height, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero dimension would make the bitmap allocation fail, so setup waits for a real size.
		if (w == 0 || h == 0) return;
		if(brushes == null) throw new RuntimeException("You need to call ShBrushView.setBrushes(brushes)");

		// Squares are 10 dp. Each 2×len cell gets two diagonal squares, e.g. at density 2, len =
		// 20 and the loops step by 40.
		int len = (int) (10 * getResources().getDisplayMetrics().density);
		// RGB_565 is enough because the background color covers the whole bitmap and no
		// transparency is needed.
		Bitmap fastBitmap = Bitmap.createBitmap(
				w - getPaddingStart() - getPaddingEnd(),
				h - getPaddingTop() - getPaddingBottom(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(fastBitmap);
		Paint paint = new Paint(Paint.DITHER_FLAG);

		canvas.drawColor(backgroundColor);
		paint.setColor(gridColor);

		for (int x = 0; x < fastBitmap.getWidth(); x += len * 2) {
			for (int y = 0; y < fastBitmap.getHeight(); y += len * 2) {
				canvas.drawRect(x, y, x + len, y + len, paint);
				canvas.drawRect(x + len, y + len, x + len + len, y + len + len, paint);
			}
		}

		bitmap = fastBitmap;

		// Each size change makes a new renderer, so the cached split paths, mesh and stroke
		// renderer start over.
		renderer = new BrushRenderer(
				getContext(),
				brushes,
				bitmap.getWidth(),
				bitmap.getHeight());

		renderer.listener = new BrushRenderer.OnRenderListener() {
			@Override
			public void onRendered() {
				// Calls View.invalidate directly; going through the override would run updateBrush
				// again and notify again without end.
				ShBrushView.super.invalidate();
			}
		};
		renderer.sourceBitmap = bitmap;

		renderer.updateBrush();
	}

	public void setBrushes(BrushPresets brushes) {
		this.brushes = brushes;
		// Each call registers one more listener on the shared drawingHelper, and each change then
		// refreshes the preview through the overridden invalidate.
		this.brushes.drawingHelper.listeners.add(new BrushTool.OnBrushChangedListener() {
			@Override
			public void onBrushChanged() {
				invalidate();
			}
		});
	}
}
