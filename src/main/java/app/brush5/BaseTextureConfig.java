package app.brush5;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import app.brush12.AbstractBrush;
import app.brush12.BrushBitmapCache;
import app.brush12.GradientMaker;
import app.brush2.BrushAttributesPanel;

/**
 * A tip brush whose head is a texture: the head bitmap baseResId, cut by the mask head maskResId.
 * Subclasses set the texture fields for their variant and then call loadFromPreferences here.
 * Head ids are those of GradientMaker.shaderCache (head_texture_N is 152 + 2N, its mask the next
 * id).
 */
public abstract class BaseTextureConfig extends BrushAttributesPanel {

    public String textureKey = "TEXTURE_1";
    public int baseResId = 154;
    public int maskResId = 155;
    /** How much the mask cuts the head, 0 (not at all) to 1 (fully). */
    public float strength = 0.8f;
    /** 0 draws the head alone; any other value cuts it by the mask. */
    public int blendMode;
    /** 0 places dabs one pixel apart; any other value spaces them by the stroke width. */
    public int spacingMode;
    /** The default pressure effect: 0 width, 1 opacity, 2 both. */
    public int pressureMode;

    public abstract AbstractBrush createPreset();

    @Override
    public AbstractBrush createBrush() {
        return createPreset();
    }

    @Override
    public void loadPreferences(SharedPreferences prefs) {
        loadFromPreferences(prefs);
    }

    @Override
    public void savePreferences(SharedPreferences prefs) {
        saveToPreferences(prefs);
    }

    /**
     * Settings are stored per texture key, so each texture preset keeps its own. Loads the head,
     * then cuts it by the mask when blendMode asks for it.
     */
    public void loadFromPreferences(SharedPreferences prefs) {
        brushName = textureKey;
        headType = baseResId;
        defaultPressure = pressureMode;
        defaultSpread = spacingMode == 0 ? 0.0f : 0.4f;
        super.loadPreferences(prefs);
        strength = prefs.getFloat("PREF_TEXTURE_STRENGTH_" + brushName + "_PRESET_" + presetIndex, strength);
        if (blendMode != 0) {
            Bitmap head = GradientMaker.shaderCache.getBitmap(baseResId);
            Bitmap mask = GradientMaker.shaderCache.getBitmap(maskResId);
            if (head != null && mask != null) {
                BrushBitmapCache.tintBitmap(cut(head, mask, strength));
            }
        }
    }

    public void saveToPreferences(SharedPreferences prefs) {
        super.savePreferences(prefs);
        prefs.edit()
                .putString("PREF_TEXTURE_KEY_" + brushName + "_PRESET_" + presetIndex, textureKey)
                .putFloat("PREF_TEXTURE_STRENGTH_" + brushName + "_PRESET_" + presetIndex, strength)
                .commit();
    }

    /**
     * The head with its alpha scaled by the mask: mask coverage is 1 for white or transparent
     * texels and 0 for opaque black, and strength blends from no cut (0) to the full cut (1).
     */
    public static Bitmap cut(Bitmap head, Bitmap mask, float strength) {
        int w = head.getWidth();
        int h = head.getHeight();
        Bitmap m = mask.getWidth() == w && mask.getHeight() == h ? mask : Bitmap.createScaledBitmap(mask, w, h, true);
        int[] px = new int[w * h];
        int[] mx = new int[w * h];
        head.getPixels(px, 0, w, 0, 0, w, h);
        m.getPixels(mx, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = mx[i];
            float a = (c >>> 24) / 255f;
            float lum = (((c >>> 16) & 0xFF) * 11 + ((c >>> 8) & 0xFF) * 16 + (c & 0xFF) * 5) / 8160f;
            float coverage = 1f - a + lum * a;
            float keep = 1f - strength * (1f - coverage);
            int alpha = Math.round((px[i] >>> 24) * keep);
            px[i] = (alpha << 24) | (px[i] & 0xFFFFFF);
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }
}
