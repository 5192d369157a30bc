/*
 * Stamps a rotated head bitmap again and again along the current brush path, spacing the dabs by
 * the spread setting and sizing and colouring each one by pressure, taper and smudge mixing.
 * drawPoints re-measures the path on each call and resumes from pointIndex, the distance along the
 * path that dabs already cover. It passes each dab to drawDab, which transforms the shared
 * BrushBitmapCache head and grows the dirty rectangle. loadPreferences reads per-brush, per-preset
 * head and spread settings and hands the head bitmap to that cache before drawing, and
 * savePreferences and saveDefaults write the same set of keys back.
 */
package app.brush12;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PathMeasure;
import android.view.View;

import app.geometry.BrushPath;
import app.bitmapcache.LineSegment;
import app.paint.PaintSettings;
import app.res.AppContext;
import brushstate.BrushSettings;
import cn.bririlia.ip.R;
import cn.bririlia.ip.sketchbook.CustomStrokeView;
import prefs.PrefsWriter;

public abstract class TipBrush extends AbstractBrush {

	/**
	 * Supplies the angle for each dab; loadPreferences fills its mode, base angle, jitter and spin
	 * step, and reset zeroes its accumulated value so one stroke's rotation does not carry into
	 * the next.
	 */
	public AngleJitter head = new AngleJitter(0);
	/**
	 * Dab spacing factor; drawPoints turns it into the step along the path, e.g. spread 0.4 with
	 * PaintSettings.strokeWidth 50 and scaleFactor 1 gives 0.4*10*50/50 = 4 units, never less than
	 * 1.
	 */
	public float spread;
	/**
	 * When set, pressure is divided by a speed factor and the per-dab taper runs even if
	 * BrushSettings.tapered is off.
	 */
	public boolean speedScaling = false;
	/**
	 * Picks the head bitmap in loadPreferences: -1, 0 and 2 load bundled drawables, and other
	 * values come from GradientMaker.shaderCache.
	 */
	public int headType = 0;
	/**
	 * Path length measured on the most recent drawPoints call.
	 */
	public float strokeLength;

	/* Defaults */
	public float defaultSpread = 0.4f;
	public int defaultHeadRoll = 1;
	/**
	 * saveDefaults writes taperEnds and fadeEnds to their keys, while savePreferences writes false
	 * to those same keys.
	 */
	public boolean taperEnds = false;
	public boolean fadeEnds = false;

	@Override
	public void reset() {
		super.reset();
		head.accumulated = 0;
	}

	@Override
	public void drawPoints(Canvas canvas, boolean clicking) {
		// The first call of a stroke starts drawing one unit in and seeds this.scale with the
		// current pressure, which the taper later compares against.
		if (pointIndex == 0) {
			// pointIndex is now a running total of how much of the stroke has
			// actually been drawn.
			pointIndex++;
			scale = BrushSettings.pressure;
		}

		// Each call moves mix-in one mixAmount step closer to the picked-up colour, stopping at 0.
		if (mixIn) {
			blendProgress -= mixAmount;
			if (blendProgress < 0)
				blendProgress = 0;
		}

		int newAlpha = strokePaint.getAlpha();
		// Fade-out lowers fadeAmount once per call, floored at 0, and scales the paint alpha by
		// it.
		if (fadeOut) {
			fadeAmount -= fadeRate;
			if (fadeAmount < 0)
				fadeAmount = 0;
			newAlpha = (int) (newAlpha * (fadeAmount / 100));
			if (newAlpha < 0)
				newAlpha = 0;
		}

		int color = strokePaint.getColor();

		float pressure = BrushSettings.pressure;
		// Speed only divides pressure once speed^0.6 exceeds 0.5, e.g. speed 2 gives about 1.52,
		// so pressure 0.8 becomes about 0.53; slower strokes keep the raw pressure.
		if (speedScaling) {
			// Unscale speed
			float speedScale = (float) Math.pow(BrushSettings.speed, 0.6f);
			if (speedScale > 0.5f)
				pressure /= speedScale;
		}
		if (pressure > peakPressure)
			peakPressure = pressure;

		// Add pressure alpha scaling
		int alpha = newAlpha;

		// pressureEffects mode 0 scales width by pressure, 1 scales alpha, 2 scales both, and any
		// other value applies neither.
		int size = BrushSettings.pressureEffects;
		alpha = (int) ((size != 1 && size != 2 ? 1.0f : pressure) * alpha);
		if (alpha > 255)
			alpha = 255;
		newAlpha = alpha;
		int drawColor = Color.argb(alpha, Color.red(color), Color.green(color),
				Color.blue(color));
		float strokeWidth = strokePaint.getStrokeWidth();
		if (BrushSettings.pressureEffects == 0
				|| BrushSettings.pressureEffects == 2)
			strokeWidth *= pressure;
		float p = PaintSettings.strokeWidth;
		float currentSize = strokePaint.getStrokeWidth();
		if (strokeWidth == 0)
			strokeWidth = 1;
		this.strokeWidth = strokeWidth;

		float fWidth = spread * 10 * PaintSettings.strokeWidth / 50 * scaleFactor;

		final BrushPath path = this.path;

		// The path is measured again on every call, and drawing resumes at pointIndex so only the
		// part added since the last call gets dabs.
		PathMeasure measure = new PathMeasure(path, false);
		float len = measure.getLength();

		final float startDiff = pointIndex;
		strokeLength = len;

		// is this a tap?
		boolean isDot = clicking && len < 5;

		// length of the stroke not drawn yet
		final float remaining = len - startDiff;

		// Dabs are drawn for a tap, or once at least 5 units of new path have built up; shorter
		// additions wait for a later call because pointIndex stays where it is.
		if ((clicking && isDot) || (len >= 5 && remaining >= 5)) {
			final float[] pos = new float[2];
			final float[] tan = new float[2];

			final float stepAmount = fWidth < 1 ? 1 : fWidth;
			float size_w = getHeadWidth();
			float size_h = getHeadHeight();
			// Maps the head bitmap's width onto the stroke width, e.g. width 20 over a 40-pixel
			// head gives 0.5.
			float scale = strokeWidth / size_w;
			int newColor = drawColor;

			// Blend takes the colour blendColor returns at the path's end outright; mix-in moves
			// from the brush colour toward that colour by 1 - blendProgress/100, staying on the
			// brush colour at 100 and reaching the returned colour at 0.
			if (blendEnabled) {
				measure.getPosTan(len, pos, tan);
				int localColor = blendColor(pos[0], pos[1],
						strokePaint.getColor(),
						(int) strokePaint.getStrokeWidth(),
						alphaPaint.getAlpha());
				newColor = localColor;
				strokePaint.setColor(newColor);
			} else if (mixIn) {
				measure.getPosTan(len, pos, tan);
				int localColor = blendColor(pos[0], pos[1],
						strokePaint.getColor(),
						(int) strokePaint.getStrokeWidth(),
						alphaPaint.getAlpha());
				int a = Color.alpha(color);
				int r = Color.red(color);
				int g = Color.green(color);
				int b = Color.blue(color);
				int localA = Color.alpha(localColor);
				int localR = Color.red(localColor);
				int localG = Color.green(localColor);
				int localB = Color.blue(localColor);

				a += (localA - a) * (1 - blendProgress / 100);
				r += (localR - r) * (1 - blendProgress / 100);
				g += (localG - g) * (1 - blendProgress / 100);
				b += (localB - b) * (1 - blendProgress / 100);

				drawColor = Color.argb(a, r, g, b);
				strokePaint.setColor(drawColor);
				newColor = drawColor;
			}

			// Mix-in colours are built from the paint colour, which lacks the fade scaling applied
			// to newAlpha above, so fade is applied to their alpha here.
			if (fadeOut) {
				int a = Color.alpha(drawColor);
				if (mixIn && !blendEnabled)
					a = (int) (a * (fadeAmount / 100));
				drawColor = Color.argb(a, Color.red(drawColor), Color.green(drawColor),
						Color.blue(drawColor));
				strokePaint.setColor(drawColor);
				newColor = drawColor;
			}

			// isDot keeps the loop running for one pass on a tap even when len is below
			// pointIndex; it is cleared after the first dab.
			for (int i = pointIndex; i < len || isDot; i += stepAmount) {
				// Taper
				if (BrushSettings.tapered || speedScaling) {
					final float d = len - i;
					float diff = remaining - d;

					float tapered = pressure
							- speedCurve.interpolate(pressure - this.scale,
									remaining - diff, remaining);
					if (tapered < 0)
						tapered = 0;

					size = BrushSettings.pressureEffects;
					if (size == 0 || size == 2) {
						this.strokeWidth = strokePaint.getStrokeWidth() * tapered;
						scale = this.strokeWidth / size_w;
					}
					size = BrushSettings.pressureEffects;
					if (size == 1 || size == 2) {
						// Tapered alpha starts from PaintSettings.alpha rather than from the faded
						// alpha computed above.
						alpha = (int) (PaintSettings.alpha * tapered);
						if (alpha > 255)
							alpha = 255;
						newAlpha = alpha;
						drawColor = Color.argb(alpha, Color.red(color),
								Color.green(color), Color.blue(color));
					}
				}

				// Color
				if (blendEnabled || mixIn || fadeOut) {
					float ratio = (i - startDiff) / remaining;

					int eA = Color.alpha(drawColor);
					int eR = Color.red(drawColor);
					int eG = Color.green(drawColor);
					int eB = Color.blue(drawColor);

					// Smudge spread for the per-dab colour change, e.g. smudge 40 gives 2.
					float smudge = 5 * (AbstractBrush.smudge / 100f);

					float t = speedCurve.interpolate(1.0f, ratio, smudge);

					int a = Color.alpha(newColor);
					int r = Color.red(newColor);
					int g = Color.green(newColor);
					int b = Color.blue(newColor);

					a = (int) ((a - eA) * t + eA);
					r = (int) ((r - eR) * t + eR);
					g = (int) ((g - eG) * t + eG);
					b = (int) ((b - eB) * t + eB);

					a = clamp(a, 0, 255);
					r = clamp(r, 0, 255);
					g = clamp(g, 0, 255);
					b = clamp(b, 0, 255);
					// Mix-in alone keeps the pressure alpha newAlpha, while blend or fade use the
					// interpolated alpha.
					int newA = blendEnabled || fadeOut ? a : newAlpha;
					drawColor = Color.argb(newA, r, g, b);
					strokePaint.setColor(drawColor);
				}

				// Draw
				measure.getPosTan(i, pos, tan);
				float x1 = pos[0];
				float y1 = pos[1];
				float x2 = x1 + tan[0] * 10;
				float y2 = y1 + tan[1] * 10;
				final LineSegment seg = new LineSegment(x1, y1, x2, y2);
				final float angle = head.nextAngle(seg);

				// A tap puts one dab at the stroke start, sized at half of
				// PaintSettings.strokeWidth/100 (times pressure in width modes), e.g. width 50 and
				// pressure 1 give 0.25, with alpha from alphaPaint scaled by pressure in alpha
				// modes.
				if (isDot) {
					seg.X1 = startX;
					seg.Y1 = startY;
					int mode = BrushSettings.pressureEffects;
					scale = (mode != 0 && mode != 2 ? 1.0f : pressure) / 2.0f
							* PaintSettings.strokeWidth / 100;

					mode = BrushSettings.pressureEffects;
					int tmp = (int) ((mode != 1 && mode != 2 ? 1.0f : pressure)
							* alphaPaint.getAlpha());
					if (tmp > 255)
						tmp = 255;

					drawColor = Color.argb(tmp, Color.red(drawColor),
							Color.green(drawColor), Color.blue(drawColor));
				}

				drawDab(canvas, seg.X1, seg.Y1, scale * scaleFactor, angle,
						drawColor, clicking);

				// Spread factor
				pointIndex += stepAmount;

				// Clearing isDot ends a tap after one dab; pointIndex has already advanced by the
				// step, so the next call resumes past this dab.
				isDot = false;
			}

			// The pressure is kept as this.scale for the next call's taper.
			this.scale = pressure;
			return;
		}
	}

	@Override
	public void drawDab(Canvas canvas, float x, float y, float size,
			float angle, int color, boolean clicking) {
		// The head is centred on (x, y) and rotated about that point before scaling, so the
		// scaling also pivots on the dab centre.
		float width = getHeadWidth();
		float height = getHeadHeight();
		matrix.setTranslate(x - width / 2, y - height / 2);
		matrix.postRotate(angle, x, y);
		// mix grows with BrushSettings.tip.tipLength and fades the dab: alpha keeps 1 - 0.8*mix of
		// its value, e.g. alpha 200 with mix 0.5 drops to 120.
		float mix = speedCurve.ease(1, BrushSettings.tip.tipLength
				/ 1.2566371f, 1);
		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		a = (int) (a - 0.8f * a * mix);
		final int newColor = Color.argb(a, r, g, b);
		// The tip angle stretches the head: |cos| and |sin| of the angle plus a right angle, times
		// mix, are added to the x and y scale.
		float xOffset = (float) (Math.abs(Math.cos(BrushSettings.tip.tipAngle + Math.PI / 2)) * mix);
		float yOffset = (float) (Math.abs(Math.sin(BrushSettings.tip.tipAngle + Math.PI / 2)) * mix);

		matrix.postScale(
				xOffset + size,
				yOffset + size, x, y);
		BrushBitmapCache.drawBrush(canvas, matrix, newColor);
		// The dirty box reaches 50*(mix+1)*size from the centre on each side, e.g. size 0.5 and
		// mix 0 give 25.
		size = (mix + 1) * size * 50;
		extendDirtyRect(x - size, y - size, x + size, size + y);
	}

	/**
	 * Head dimensions come from BrushBitmapCache, the same cache that loadPreferences hands the
	 * head bitmap to.
	 */
	public float getHeadWidth() {
		return BrushBitmapCache.width;
	}

	public float getHeadHeight() {
		return BrushBitmapCache.height;
	}

	@Override
	public void loadPreferences(final SharedPreferences settings) {
		super.loadPreferences(settings);
		// Each key joins a setting prefix, brushName, _PRESET_ and presetIndex, so every brush
		// preset keeps its own values; a missing key falls back to the default given.
		head.mode = settings.getInt(
				new StringBuilder("PREF_BRUSH_HEAD_ROLL_").append(brushName)
						.append("_PRESET_").append(presetIndex).toString(),
				defaultHeadRoll);
		head.baseAngle = settings.getFloat(
				new StringBuilder("PREF_BRUSH_HEAD_ANGLE_")
						.append(brushName).append("_PRESET_").append(presetIndex)
						.toString(), 0);
		head.jitter = settings.getFloat(
				new StringBuilder("PREF_BRUSH_HEAD_JITTER_")
						.append(brushName).append("_PRESET_").append(presetIndex)
						.toString(), 0);
		head.enabled = settings.getBoolean(
				new StringBuilder("PREF_BRUSH_HEAD_SPIN_")
						.append(brushName).append("_PRESET_").append(presetIndex)
						.toString(), false);
		head.step = settings.getFloat(
				new StringBuilder("PREF_BRUSH_HEAD_SPIN_AMOUNT_")
						.append(brushName).append("_PRESET_").append(presetIndex)
						.toString(), 0);
		spread = settings.getFloat(
				new StringBuilder("PREF_BRUSH_SPREAD_").append(brushName)
						.append("_PRESET_").append(presetIndex).toString(),
				defaultSpread);
		Bitmap bitmap = null;
		// headType is copied into the shared GradientMaker.savedColor, which then picks the
		// bitmap; an id with no bundled drawable, or a decode that gives null, uses the shader
		// cache bitmap for that id.
		GradientMaker.savedColor = headType;
		switch (GradientMaker.savedColor) {
			case -1:
				bitmap = BitmapFactory
						.decodeResource(AppContext.resources,
								R.drawable.indent);
				break;
			case 0:
				bitmap = BitmapFactory
						.decodeResource(AppContext.resources,
								R.drawable.head_default);
				break;
			case 2:
				bitmap = BitmapFactory
						.decodeResource(AppContext.resources,
								R.drawable.head_pencil_2h);
				break;
		}
		if (bitmap == null)
			bitmap = GradientMaker.shaderCache.getBitmap(GradientMaker.savedColor);
		// tintBitmap receives the chosen bitmap in BrushBitmapCache, the cache that drawDab draws
		// from.
		BrushBitmapCache.tintBitmap(bitmap);
	}

	@Override
	public void saveDefaults(SharedPreferences settings) {
		// The parent's settings are saved first; this class then writes its defaults and commits
		// them synchronously.
		super.saveDefaults(settings);
		final SharedPreferences.Editor editor = settings.edit();
		// Each PrefsWriter result is completed with brushName, _PRESET_ and presetIndex to form
		// the next key in the chain, so the nesting order follows the key order.
		editor.putFloat(PrefsWriter.putAndBegin(editor,
				new StringBuilder("PREF_BRUSH_HEAD_ROLL_")
						.append(brushName).append("_PRESET_").append(presetIndex)
						.toString(), defaultHeadRoll, "PREF_BRUSH_HEAD_ANGLE_")
				.append(brushName).append("_PRESET_").append(presetIndex)
				.toString(), 0);
		editor.putFloat("PREF_BRUSH_HEAD_JITTER_" + brushName + "_PRESET_"
				+ presetIndex, 0);
		editor.putBoolean("PREF_BRUSH_HEAD_SPIN_" + brushName + "_PRESET_"
				+ presetIndex, false);
		editor.putFloat("PREF_BRUSH_HEAD_SPIN_AMOUNT_" + brushName
				+ "_PRESET_" + presetIndex, 0);
		editor.putBoolean(PrefsWriter.putFloatThenKey(editor,
				"PREF_BRUSH_SPREAD_" + brushName + "_PRESET_" + presetIndex,
				defaultSpread, "PREF_BRUSH_TAPER_ENDS_").append(brushName)
				.append("_PRESET_").append(presetIndex).toString(), taperEnds);
		editor.putBoolean("PREF_BRUSH_FADE_ENDS_" + brushName + "_PRESET_"
				+ presetIndex, fadeEnds);
		editor.commit();
	}

	@Override
	public void savePreferences(SharedPreferences settings) {
		// Writes the live head and spread values; the taper-ends and fade-ends keys get false here
		// regardless of taperEnds and fadeEnds.
		final SharedPreferences.Editor editor = settings.edit();
		// The innermost call is evaluated first, so the chain builds keys in the order roll,
		// angle, jitter, spin.
		editor.putBoolean(PrefsWriter.putFloatThenKey(editor,
				PrefsWriter.putFloatThenKey(editor,
						PrefsWriter.putAndBegin(editor,
								new StringBuilder("PREF_BRUSH_HEAD_ROLL_")
										.append(brushName).append("_PRESET_")
										.append(presetIndex).toString(),
								head.mode, "PREF_BRUSH_HEAD_ANGLE_").append(brushName)
								.append("_PRESET_").append(presetIndex).toString(),
						head.baseAngle, "PREF_BRUSH_HEAD_JITTER_").append(brushName)
						.append("_PRESET_").append(presetIndex).toString(),
				head.jitter, "PREF_BRUSH_HEAD_SPIN_").append(brushName)
				.append("_PRESET_").append(presetIndex).toString(), head.enabled);
		editor.putBoolean(PrefsWriter.putFloatThenKey(editor,
				PrefsWriter.putFloatThenKey(editor,
						"PREF_BRUSH_HEAD_SPIN_AMOUNT_" + brushName + "_PRESET_"
								+ presetIndex,
						head.step, "PREF_BRUSH_SPREAD_").append(brushName)
						.append("_PRESET_").append(presetIndex).toString(),
				spread, "PREF_BRUSH_TAPER_ENDS_").append(brushName)
				.append("_PRESET_").append(presetIndex).toString(), false);
		editor.putBoolean("PREF_BRUSH_FADE_ENDS_" + brushName + "_PRESET_"
				+ presetIndex, false);
		editor.commit();
		// Unlike saveDefaults, the parent's preferences are saved after this class commits its
		// own.
		super.savePreferences(settings);
	}

	/**
	 * Adds no controls to the view for this brush.
	 */
	@Override
	public void bindView(View view, CustomStrokeView frag) {

	}

}
