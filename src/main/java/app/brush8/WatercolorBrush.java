/*
 * Draws a watercolour-style brush stroke on an Android canvas, extending the shared brush
 * behaviour from AbstractBrush. Each drawPoints call measures the current path and draws only the
 * part from headOffset to the end, with a blur mask. When mixing or blending is on, that part is
 * drawn with a gradient from the previous segment's colour to a newly picked one. The brush keeps
 * headOffset, lastColor2 and baseWidth between calls, and reset clears them so the next stroke
 * starts fresh.
 */
package app.brush8;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import context.AppContext;
import app.paint.ConfigurablePaint;
import app.paint.PaintSettings;
import brushstate.BrushSettings;

public class WatercolorBrush extends AbstractBrush {
    /**
     * Its colour and alpha are the reference values that reset and drawPoints copy back onto
     * strokePaint.
     */
    public ConfigurablePaint bodyPaint = new ConfigurablePaint(Paint.ANTI_ALIAS_FLAG);
    public float baseWidth;

    public int baseColor;
    /**
     * Colour at the tail of the previously drawn segment, used as the start colour of the next
     * gradient.
     */
    public int lastColor2;

    /**
     * Distance along the path where the next drawn segment begins; it trails the path end by at
     * most 200 px.
     */
    public float headOffset;

	public WatercolorBrush() {
		this.strokePaint.setColor(PaintSettings.color);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.copyFrom(strokePaint);
		bodyPaint.copyFrom(strokePaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        bodyPaint.setStyle(Paint.Style.STROKE);
        lastColor2 = baseColor = PaintSettings.color;
        baseWidth = PaintSettings.strokeWidth;
	}

	@Override
	public AbstractBrush createBrush() {
	    WatercolorBrush brush2 = new WatercolorBrush();
        // A fresh instance is returned with stored preferences already applied.
        brush2.loadPreferences(AppContext.preferences);
        return brush2;
	}

    @Override
    public void reset() {
        super.reset();
        // Restores the colour chain and drawing start so a new stroke does not continue the
        // previous stroke's gradient or offset.
        lastColor2 = baseColor;
        strokePaint.setColor(bodyPaint.getColor());
        headOffset = 0;
    }

    @Override
    public void drawPoints(Canvas canvas, boolean isFinal) {
        int colorInt;

        if (mixIn) {
            blendProgress -= mixAmount;
            if (blendProgress < 0) blendProgress = 0;
        }

        // Alpha starts from bodyPaint on every call, so fading is applied to the base alpha and
        // not compounded on the faded value.
        strokePaint.setAlpha(bodyPaint.getAlpha());

        int alphaInt = bodyPaint.getAlpha();
        // fade the stroke out over time
        if (fadeOut) {
            fadeAmount -= fadeRate;
            if (fadeAmount < 0) fadeAmount = 0;
            // Alpha is scaled by fadeAmount divided by 100, and fadeAmount is reduced by fadeRate
            // on every call until it reaches 0.
            alphaInt = (int) (alphaInt * (fadeAmount / 100));
            if (alphaInt < 0) alphaInt = 0;
            strokePaint.setAlpha(alphaInt);
        }

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);

        PathMeasure measure = new PathMeasure(path, false);
        float pathLength = measure.getLength();
        // head location
        float[] head = new float[2];
        measure.getPosTan(headOffset, head, null);
        // tail location
        float[] tail = new float[2];
        measure.getPosTan(pathLength, tail, null);

        colorInt = strokePaint.getColor();
        // With neither mixing nor blending, the flat base colour is used; colorInt then keeps the
        // paint's colour read just before, and that colour becomes lastColor2.
        if (!mixIn && !blendEnabled) {
            strokePaint.setColor(baseColor);
            strokePaint.setAlpha(alphaInt);
        } else {
            colorInt = blendColor(tail[0], tail[1], strokePaint.getColor(), (int)(strokePaint.getStrokeWidth()*2), (int)(strokePaint.getAlpha()*.5f));
            if (!blendEnabled) {
                // move part of the way from the previous color towards the picked one
                int previousColor = lastColor2;
                // Each channel moves a fraction of the way toward the picked colour; with the
                // default mixAmount 1.5, mix is 0.15, so red going from 100 toward 200 becomes
                // 115.
                float mix = mixAmount * 0.1F;
                int previousAlpha = Color.alpha(previousColor);
                int previousRed = Color.red(previousColor);
                int previousGreen = Color.green(previousColor);
                int previousBlue = Color.blue(previousColor);
                int pickedAlpha = Color.alpha(colorInt);
                int pickedRed = Color.red(colorInt);
                int pickedGreen = Color.green(colorInt);
                int pickedBlue = Color.blue(colorInt);
                colorInt = Color.argb(clampChannel((int) ((pickedAlpha - previousAlpha) * mix) + previousAlpha),
                        clampChannel((int) ((pickedRed - previousRed) * mix) + previousRed),
                        clampChannel((int) ((pickedGreen - previousGreen) * mix) + previousGreen),
                        clampChannel((int) ((pickedBlue - previousBlue) * mix) + previousBlue));
            }
    		int colorInt2 = Color.argb(Color.alpha(lastColor2), Color.red(lastColor2), Color.green(lastColor2), Color.blue(lastColor2));
            // The gradient runs from the head point to the tail point and is clamped, so colour
            // outside that span stays at the end colours.
            LinearGradient musglow = new LinearGradient(head[0], head[1], tail[0], tail[1], new int[]{colorInt2, colorInt}, new float[]{.0f, 1.0f}, Shader.TileMode.CLAMP);
            strokePaint.setShader(musglow);
        }

        strokeWidth = baseWidth;
        float factor = BrushSettings.factor;
        // Modes 0 and 2 scale the setting width by BrushSettings.factor; mode 1 and any other
        // value use it unscaled.
        switch (BrushSettings.sizeMode) {
            case 0:
            case 2:
                strokeWidth = factor * PaintSettings.strokeWidth;
                break;
            default:
            case 1:
                strokeWidth = 1.f * PaintSettings.strokeWidth;
                break;
        }
        // Width is truncated to a whole number, and a result of 0 (for example from 0.6) is raised
        // to 1.
        strokeWidth = (int)strokeWidth;
        if (strokeWidth == 0) {
            strokeWidth = 1;
        }
        baseWidth = strokeWidth;
        strokePaint.setStrokeWidth(strokeWidth);

        // blur radius: half the stroke width, at most 10 and at least 1
        int maxBlurSize = (int)(strokeWidth < 20.f ? strokeWidth/2 : 10.f);
        if (maxBlurSize < 1) maxBlurSize = 1;
        // With width 8 and radius 4, newScale is 1.5 times factor; peakPressure only ever grows
        // here.
        float newScale = (strokeWidth+maxBlurSize) / strokeWidth * factor;
        if (newScale > peakPressure) peakPressure = newScale;

        BlurMaskFilter blurEffect = new BlurMaskFilter(maxBlurSize, BlurMaskFilter.Blur.NORMAL);
		strokePaint.setMaskFilter(blurEffect);

        Path dst = new Path();
        measure.getSegment(headOffset, pathLength, dst, true);
        // keep only the last 200 px of the path for the next segment
        if (pathLength - headOffset >= 200) {
            headOffset = pathLength - 200;
        }

        lastColor2 = colorInt;

        {
            strokePaint.setStrokeWidth(strokeWidth);

            canvas.drawPath(dst, strokePaint);

            Path dstDirty = new Path();
            // getFillPath turns the stroke into its filled outline, so the bounds cover the full
            // stroke width and not only the centre line.
            strokePaint.getFillPath(dst, dstDirty); // Use the lately drawn path for it to be the brushed area.
            RectF dstDirtyRect = new RectF();
            dstDirty.computeBounds(dstDirtyRect, false);

                // only extend the dirty area for a non-empty stroke
                if (dstDirtyRect.width() > 0 || dstDirtyRect.height() > 0) {

                    // Bounds grow by the blur radius on every side because the blur spreads paint
                    // beyond the stroke outline.
                    extendDirtyRect(dstDirtyRect.left - maxBlurSize, dstDirtyRect.top - maxBlurSize, dstDirtyRect.right + maxBlurSize, dstDirtyRect.bottom + maxBlurSize);
                }
        }

        scale = newScale;
    }

    @Override
    public void loadPreferences(SharedPreferences preferences) {
        // The name and defaults are assigned before delegating, so the inherited loader works with
        // this brush's values.
        brushName = "ROUNDED_WATERCOLOR";
        defaultMixIn = true;
        defaultMixAmount = 1.5f;
        defaultPressure = 1;
        super.loadPreferences(preferences);
    }

    @Override
    public void savePreferences(SharedPreferences preferences) {
        brushName = "ROUNDED_WATERCOLOR";
        super.savePreferences(preferences);
    }

/**
 * Clamps a color channel value to the range 0..255.
 *
 * @param c
 *            the channel value
 * @return the legal channel value
 */
public final int clampChannel(int c) {
    int normalColor = c;
    if (normalColor < 0)
        normalColor = 0;
    if (normalColor > 255)
        normalColor = 255;
    return normalColor;
}
}
