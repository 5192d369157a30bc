/*
 * Static brush settings and the single shared paint built from them. The fields are public and are
 * only read here: applyToPaint turns the index fields and effect values into a new
 * ConfigurablePaint and replaces paint with it, so a reference to the old paint taken earlier
 * keeps the old settings.
 */
package app.paint;

import android.content.SharedPreferences;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class PaintSettings {
    public static int color;
    public static int alpha;
    public static float strokeWidth;
    public static float maxAlpha = 255;
    /**
     * Holds only anti-aliasing and Paint defaults until applyToPaint first runs.
     */
    public static ConfigurablePaint paint = new ConfigurablePaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 笔帽
     */
    public static int capIndex = 1;
    /**
     * 拐角样式
     */
    public static int joinIndex = 1;
    /**
     * 画笔样式
     */
    public static int styleIndex;
    /**
     * 遮罩效果
     */
    public static int maskType;
    /**
     * 虚化半径
     */
    public static float blurRadius = 5;
    /**
     * 虚化类型
     */
//    0, BlurMaskFilter.Blur.NORMAL
//    1, BlurMaskFilter.Blur.INNER
//    2, BlurMaskFilter.Blur.OUTER
//    3, BlurMaskFilter.Blur.SOLID
    public static int blurType;
    /**
     * 浮雕效果
     */
    public static float embossAmbient;
    public static float embossSpecular;
    public static float[] embossDirection = new float[]{0.5f, 0.5f, 0.5f};
    public static float embossBlurRadius = 5;
    /**
     * 阴影
     */
    public static float shadowRadius = 5;
    //x，y轴偏移
    public static float shadowDx;
    public static float shadowDy;
    //阴影颜色
    public static int shadowColor;
    //遮罩颜色
    public static int shadowColorDefault = 0xff000000;

    public static SharedPreferences preferences;

    public static void applyToPaint() {
        // A new object on each call, so no effect from the previous paint carries over.
        paint = new ConfigurablePaint(Paint.ANTI_ALIAS_FLAG);
        paint.resetConfigs();
        paint.setDither(true);
        paint.setColor(color);
        // Alpha is set after color, so it replaces the color's own alpha byte: color 0x80FF0000
        // with alpha 255 gives opaque red.
        paint.setAlpha(alpha);
        paint.setStrokeWidth(strokeWidth);

        // 0 BUTT, 1 ROUND, 2 SQUARE; any other index keeps the new paint's default cap.
        switch (capIndex) {
            case 0:
                paint.setStrokeCap(Paint.Cap.BUTT);
                break;
            case 1:
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
            case 2:
                paint.setStrokeCap(Paint.Cap.SQUARE);
                break;
        }

        // 0 BEVEL, 1 MITER, 2 ROUND; any other index keeps the default join.
        switch (joinIndex) {
            case 0:
                paint.setStrokeJoin(Paint.Join.BEVEL);
                break;
            case 1:
                paint.setStrokeJoin(Paint.Join.MITER);
                break;
            case 2:
                paint.setStrokeJoin(Paint.Join.ROUND);
                break;
        }

        // 0 FILL, 1 FILL_AND_STROKE, 2 STROKE; any other index keeps the default style.
        switch (styleIndex) {
            case 0:
                paint.setStyle(Paint.Style.FILL);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
            case 2:
                paint.setStyle(Paint.Style.STROKE);
                break;
        }

        // A maskType of 0, or any value besides 1 to 4, adds no effect.
        switch (maskType) {
            case 1:
                // Unlike setBlurMask, which treats unknown styles as NORMAL, a blurType outside 0
                // to 3 applies no blur at all.
                switch (blurType) {
                    case 0:
                        paint.setBlurMask(blurRadius, 0);
                        break;
                    case 1:
                        paint.setBlurMask(blurRadius, 1);
                        break;
                    case 2:
                        paint.setBlurMask(blurRadius, 2);
                        break;
                    case 3:
                        paint.setBlurMask(blurRadius, 3);
                        break;
                }
                break;
            case 2:
                // Emboss has no ConfigurablePaint setter, so the record is set by hand after
                // resetConfigs; it holds the embossDirection array itself, so later edits to that
                // array show in the record.
                paint.resetConfigs();
                paint.embossConfig = new ConfigurablePaint.EmbossConfig(embossDirection, embossAmbient, embossSpecular, embossBlurRadius);
                paint.setMaskFilter(new EmbossMaskFilter(embossDirection, embossAmbient, embossSpecular, embossBlurRadius));
                break;
            case 3:
                // Only records the shadow; applyShadow is not called here, so the layer is not on
                // the paint until something applies it. shadowColorDefault goes in as maskColor,
                // the color applyShadow draws with.
                paint.setShadow(shadowColor, shadowRadius, shadowDx, shadowDy, shadowColorDefault);
                break;
            case 4:
                PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                // The override records an XfermodeConfig, which copyFrom later rebuilds as CLEAR.
                paint.setXfermode(xfermode);
                break;
        }
    }
}
