/*
 * Configures a texture brush as one of five fixed presets selected by variant, and any value other
 * than 0 to 3 acts as variant 4. createPreset builds a fresh instance of the same variant and
 * loads it from AppContext.preferences2. loadFromPreferences assigns the variant's texture key,
 * base and mask resource ids, strength and mode values, then calls the superclass.
 * saveToPreferences resets only the texture key before handing over to the superclass.
 */
package app.texture.presets;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.brush5.BaseTextureConfig;
import context.AppContext;

/**
 * 纹理预设组 A
 *
 * 5 个纹理预设，按 variant 0-4 区分
 */
public class TexturePresetGroupA extends BaseTextureConfig {
    /**
     * Set once in the constructor and read by every switch. A negative or large value takes each
     * default branch.
     */
    public final int variant;

    public TexturePresetGroupA(int variant) {
        this.variant = variant;
    }

    /**
     * Returns a new object rather than this. Example: variant 7 yields a new instance with variant
     * 4.
     */
    @Override
    public AbstractBrush createPreset() {
        switch (variant) {
            case 0: {
                TexturePresetGroupA preset = new TexturePresetGroupA(0);
                // Each branch loads from AppContext.preferences2, not from a caller-supplied
                // preferences object.
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 1: {
                TexturePresetGroupA preset = new TexturePresetGroupA(1);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 2: {
                TexturePresetGroupA preset = new TexturePresetGroupA(2);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 3: {
                TexturePresetGroupA preset = new TexturePresetGroupA(3);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            default: {
                TexturePresetGroupA preset = new TexturePresetGroupA(4);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }
        }
    }

    @Override
    public void loadFromPreferences(SharedPreferences prefs) {
        // Maps variants 0 to 4 to TEXTURE_10, 14, 18, 2 and 6. saveToPreferences repeats this
        // mapping and must stay in step with it.
        switch (variant) {
            case 0:
                textureKey       = "TEXTURE_10";
                baseResId        = 172;
                maskResId        = 173;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 1:
                textureKey       = "TEXTURE_14";
                baseResId        = 180;
                maskResId        = 181;
                strength         = 0.8f;
                // Unlike the other four variants, this one uses blend mode 0 instead of 2.
                blendMode        = 0;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 2:
                textureKey       = "TEXTURE_18";
                baseResId        = 188;
                maskResId        = 189;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 3:
                textureKey       = "TEXTURE_2";
                baseResId        = 156;
                maskResId        = 157;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            default:
                textureKey       = "TEXTURE_6";
                baseResId        = 164;
                maskResId        = 165;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;
        }
        // Called last, so any field the superclass assigns from prefs overrides the variant
        // defaults set above.
        super.loadFromPreferences(prefs);
    }

    @Override
    public void saveToPreferences(SharedPreferences prefs) {
        // Only the key is reset here. The other fields keep their current values, including
        // changes made since loading, when the superclass runs.
        switch (variant) {
            case 0: textureKey = "TEXTURE_10"; break;
            case 1: textureKey = "TEXTURE_14"; break;
            case 2: textureKey = "TEXTURE_18"; break;
            case 3: textureKey = "TEXTURE_2";  break;
            default: textureKey = "TEXTURE_6"; break;
        }
        super.saveToPreferences(prefs);
    }
}
