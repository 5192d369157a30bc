/*
 * Sets up a texture brush as one of five fixed presets chosen by variant, and anything other than
 * 0 to 3 is treated as 4. createPreset creates a separate instance of the same variant and loads
 * it from AppContext.preferences2. loadFromPreferences first assigns the variant's key, resource
 * ids, strength and mode values, and only then calls the superclass. saveToPreferences sets the
 * key alone before the superclass call.
 */
package app.texture.presets;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.brush5.BaseTextureConfig;
import context.AppContext;

/**
 * 纹理预设组 C
 *
 * 5 个纹理预设，按 variant 0-4 区分
 */
public class TexturePresetGroupC extends BaseTextureConfig {
    /**
     * Assigned once and read in each switch. Out-of-range values, including negatives, select the
     * default branch.
     */
    public final int variant;

    public TexturePresetGroupC(int variant) {
        this.variant = variant;
    }

    /**
     * Builds a fresh object instead of returning this. Example: variant -1 produces a new instance
     * with variant 4.
     */
    @Override
    public AbstractBrush createPreset() {
        switch (variant) {
            case 0: {
                TexturePresetGroupC preset = new TexturePresetGroupC(0);
                // Loads from AppContext.preferences2 in every branch, not from a caller-supplied
                // preferences object.
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 1: {
                TexturePresetGroupC preset = new TexturePresetGroupC(1);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 2: {
                TexturePresetGroupC preset = new TexturePresetGroupC(2);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 3: {
                TexturePresetGroupC preset = new TexturePresetGroupC(3);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            default: {
                TexturePresetGroupC preset = new TexturePresetGroupC(4);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }
        }
    }

    @Override
    public void loadFromPreferences(SharedPreferences prefs) {
        // Variants 0 to 4 map to TEXTURE_12, 16, 1, 4 and 8, each with blend mode 2. The save
        // switch repeats this key mapping.
        switch (variant) {
            case 0:
                textureKey       = "TEXTURE_12";
                baseResId        = 176;
                maskResId        = 177;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 1:
                textureKey       = "TEXTURE_16";
                baseResId        = 184;
                maskResId        = 185;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 2:
                textureKey       = "TEXTURE_1";
                baseResId        = 154;
                maskResId        = 155;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 3:
                textureKey       = "TEXTURE_4";
                baseResId        = 160;
                maskResId        = 161;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            default:
                textureKey       = "TEXTURE_8";
                baseResId        = 168;
                maskResId        = 169;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;
        }
        // Runs after the defaults, so anything the superclass sets from prefs replaces them.
        super.loadFromPreferences(prefs);
    }

    @Override
    public void saveToPreferences(SharedPreferences prefs) {
        // Must list the same key per variant as the loading switch. Fields other than the key are
        // left untouched before the superclass call.
        switch (variant) {
            case 0: textureKey = "TEXTURE_12"; break;
            case 1: textureKey = "TEXTURE_16"; break;
            case 2: textureKey = "TEXTURE_1";  break;
            case 3: textureKey = "TEXTURE_4";  break;
            default: textureKey = "TEXTURE_8"; break;
        }
        super.saveToPreferences(prefs);
    }
}
