/*
 * Configures a texture brush as one of five fixed presets picked by variant, and values outside 0
 * to 3 fall through to the fifth. createPreset makes a new instance of the same variant and fills
 * it from AppContext.preferences2. Loading first writes the variant's key, resource ids, strength
 * and modes, then defers to the superclass. Saving writes back only the variant's key before
 * calling the superclass.
 */
package app.texture.presets;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.brush5.BaseTextureConfig;
import context.AppContext;

/**
 * 纹理预设组 B
 *
 * 5 个纹理预设，按 variant 0-4 区分
 */
public class TexturePresetGroupB extends BaseTextureConfig {
    /**
     * Fixed at construction and checked by every switch. Any value not 0 to 3, negatives included,
     * behaves as 4.
     */
    public final int variant;

    public TexturePresetGroupB(int variant) {
        this.variant = variant;
    }

    /**
     * Never returns this. The new object is loaded before it is returned, and an out-of-range
     * variant such as 9 produces variant 4.
     */
    @Override
    public AbstractBrush createPreset() {
        switch (variant) {
            case 0: {
                TexturePresetGroupB preset = new TexturePresetGroupB(0);
                // Always reads from AppContext.preferences2, whatever preferences the current
                // instance came from.
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 1: {
                TexturePresetGroupB preset = new TexturePresetGroupB(1);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 2: {
                TexturePresetGroupB preset = new TexturePresetGroupB(2);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 3: {
                TexturePresetGroupB preset = new TexturePresetGroupB(3);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            default: {
                TexturePresetGroupB preset = new TexturePresetGroupB(4);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }
        }
    }

    @Override
    public void loadFromPreferences(SharedPreferences prefs) {
        // Variants 0 to 4 map to TEXTURE_11, 15, 19, 3 and 7, and all five use blend mode 2. The
        // same key mapping is repeated in saveToPreferences.
        switch (variant) {
            case 0:
                textureKey       = "TEXTURE_11";
                baseResId        = 174;
                maskResId        = 175;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 1:
                textureKey       = "TEXTURE_15";
                baseResId        = 182;
                maskResId        = 183;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 2:
                textureKey       = "TEXTURE_19";
                baseResId        = 190;
                maskResId        = 191;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 3:
                textureKey       = "TEXTURE_3";
                baseResId        = 158;
                maskResId        = 159;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            default:
                textureKey       = "TEXTURE_7";
                baseResId        = 166;
                maskResId        = 167;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;
        }
        // The superclass runs after the defaults, so whatever it assigns from prefs takes
        // precedence over them.
        super.loadFromPreferences(prefs);
    }

    @Override
    public void saveToPreferences(SharedPreferences prefs) {
        // Must match the loading switch case for case, or a variant would carry a different key
        // when saving than when loading.
        switch (variant) {
            case 0: textureKey = "TEXTURE_11"; break;
            case 1: textureKey = "TEXTURE_15"; break;
            case 2: textureKey = "TEXTURE_19"; break;
            case 3: textureKey = "TEXTURE_3";  break;
            default: textureKey = "TEXTURE_7"; break;
        }
        super.saveToPreferences(prefs);
    }
}
