/*
 * Android Paint that, besides the effect it applies, keeps a small record of which effect was last
 * set and with which values, so it can be reset or rebuilt from another instance. The blur, shadow
 * and transfer-mode setters call resetConfigs first, which clears the blur, emboss and shadow
 * records along with the mask filter, shadow layer and transfer mode, then store a fresh record.
 * Shadows take two steps: setShadow only records values and applyShadow puts the layer on the
 * paint. copyFrom reads another instance's records to recreate its effect before copying the plain
 * Paint state.
 */
package app.paint;

import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

public class ConfigurablePaint extends Paint {

    //存放各类配置，以便重置和copy
    public BlurConfig blurConfig = null;
    public EmbossConfig embossConfig = null;
    public ShadowConfig shadowConfig = null;
    public XfermodeConfig xfermodeConfig = null;
    /**
     * True only after applyShadow has put the recorded shadow on the paint; copyFrom uses it to
     * decide whether the copy applies its shadow too.
     */
    public boolean shadowApplied = false;

    public ConfigurablePaint(int flag) {
        setFlags(flag);
    }

    /**
     * Leaves xfermodeConfig as it is; only setXfermode and copyFrom assign it.
     */
    public void resetConfigs() {
        blurConfig = null;
        embossConfig = null;
        shadowConfig = null;
        clearShadowLayer();
        shadowApplied = false;
        setMaskFilter(null);
        // Goes to super so that clearing the mode does not reenter the overriding setXfermode,
        // which itself calls this method.
        super.setXfermode(null);
    }

    /**
     * 从另一个Paint对象拷贝配置
     */
    public void copyFrom(ConfigurablePaint another) {
        //拷贝paint的属性
        setStyle(another.getStyle());
        setStrokeCap(another.getStrokeCap());
        setStrokeJoin(another.getStrokeJoin());
        // 拷贝各项配置
        if (another.blurConfig != null)
            setBlurMask(another.blurConfig.radius, another.blurConfig.blurStyle);
        else if (another.embossConfig != null) {
            // Only the first non-null record is recreated, checked as blur, emboss, shadow, then
            // transfer mode; the values and a new direction array are read before resetConfigs
            // because, when another is this paint, resetConfigs would null the record being read.
            EmbossConfig config = another.embossConfig;
            float[] direction = new float[3];
            direction[0] = config.direction[0];
            direction[1] = config.direction[1];
            direction[2] = config.direction[2];
            float ambient = config.ambient;
            float specular = config.specular;
            float blurRadius = config.blurRadius;
            resetConfigs();
            embossConfig = new ConfigurablePaint.EmbossConfig(direction, ambient, specular, blurRadius);
            setMaskFilter(new EmbossMaskFilter(direction, ambient, specular, blurRadius));
        } else if (another.shadowConfig != null) {
            // setShadow leaves shadowApplied false, so the layer is added only if the source had
            // applied its own.
            setShadow(another.shadowConfig.shadowColor, another.shadowConfig.shadowRadius, another.shadowConfig.shadowDx, another.shadowConfig.shadowDy, another.shadowConfig.maskColor);
            if (another.shadowApplied)
                applyShadow();
        } else if (another.xfermodeConfig != null) {
            // XfermodeConfig stores no mode, so the copy always gets CLEAR; super is used and the
            // record set by hand because resetConfigs has just run.
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            resetConfigs();
            xfermodeConfig = new ConfigurablePaint.XfermodeConfig();
            super.setXfermode(xfermode);
        }
        // 拷贝基本设置
        set(another);
    }

    /**
     * Maps style 1 to INNER, 2 to OUTER, 3 to SOLID, and 0 or any other value to NORMAL; the
     * record keeps the raw number, so a style of 7 blurs as NORMAL and copies as 7, which again
     * resolves to NORMAL.
     */
    public void setBlurMask(float radius, int blurStyle) {
        resetConfigs();
        blurConfig = new ConfigurablePaint.BlurConfig(radius, blurStyle);
        BlurMaskFilter.Blur blur;
        switch (blurStyle) {
            case 1:
                blur = BlurMaskFilter.Blur.INNER;
                break;
            case 2:
                blur = BlurMaskFilter.Blur.OUTER;
                break;
            case 3:
                blur = BlurMaskFilter.Blur.SOLID;
                break;
            case 0:
            default:
                blur = BlurMaskFilter.Blur.NORMAL;
                break;
        }
        setMaskFilter(new BlurMaskFilter(radius, blur));
    }

    /**
     * Plain pass-throughs to Paint; copyFrom uses these three to copy style, cap and join.
     */
    @Override
    public void setStyle(Style style) {
        super.setStyle(style);
    }

    @Override
    public void setStrokeCap(Cap cap) {
        super.setStrokeCap(cap);
    }

    @Override
    public void setStrokeJoin(Join join) {
        super.setStrokeJoin(join);
    }

    /**
     * 记录阴影配置，调用applyShadow后才实际生效
     */
    public void setShadow(int shadowColor, float radius, float dx, float dy, int maskColor) {
        // Clears any other effect first, including a shadow layer already applied, so a new shadow
        // always starts unapplied.
        resetConfigs();
        shadowConfig = new ConfigurablePaint.ShadowConfig(shadowColor, radius, dx, dy, maskColor);
        shadowApplied = false;
    }

    /**
     * 对setShadow设置内容进行实际应用
     */
    public void applyShadow() {
        ShadowConfig config = shadowConfig;
        if (config != null) {
            shadowApplied = true;
            // The layer is drawn in maskColor; shadowColor stays in the record and is not passed
            // to Paint. Without an earlier setShadow this does nothing.
            setShadowLayer(config.shadowRadius, config.shadowDx, config.shadowDy, config.maskColor);
        }
    }

    /**
     * Every call, even with null, clears the other effects and records an XfermodeConfig; the null
     * mode left by resetConfigs is then replaced by the argument.
     */
    @Override
    public Xfermode setXfermode(Xfermode xfermode) {
        resetConfigs();
        xfermodeConfig = new XfermodeConfig();
        return super.setXfermode(xfermode);
    }

    /**
     * Common base for the effect records; it declares no members.
     */
    public static abstract class ConfigBase {
    }

    public static class BlurConfig extends ConfigBase {
        public int blurStyle;
        public float radius;

        public BlurConfig(float radius, int blurStyle) {
            this.blurStyle = blurStyle;
            this.radius = radius;
        }
    }

    public static class EmbossConfig extends ConfigBase {
        /**
         * The constructor keeps the caller's array itself, so later writes to that array change
         * this record.
         */
        public float[] direction;
        public float ambient;
        public float specular;
        public float blurRadius;

        public EmbossConfig(float[] direction, float ambient, float specular, float blurRadius) {
            this.direction = direction;
            this.ambient = ambient;
            this.specular = specular;
            this.blurRadius = blurRadius;
        }
    }

    public static class ShadowConfig extends ConfigBase {
        public int shadowColor;
        public float shadowRadius;
        public float shadowDx;
        public float shadowDy;
        /**
         * Layer color that applyShadow draws with, as opposed to shadowColor.
         */
        public int maskColor;

        public ShadowConfig(int shadowColor, float radius, float dx, float dy, int maskColor) {
            this.shadowColor = shadowColor;
            this.shadowRadius = radius;
            this.shadowDx = dx;
            this.shadowDy = dy;
            this.maskColor = maskColor;
        }
    }

    /**
     * Records only that a transfer mode was set, not which one.
     */
    public static class XfermodeConfig extends ConfigBase {
    }

}
