/*
 * Prepares a texture brush as one of five fixed presets picked by variant, with any value besides
 * 0 to 3 acting as 4. createPreset constructs a new instance of the same variant and loads it from
 * AppContext.preferences2. Loading writes the variant's texture key, base and mask ids, strength
 * and modes before calling the superclass. Saving sets the variant's key and then calls the
 * superclass.
 */
package app.texture.presets;

import android.content.SharedPreferences;

import app.brush12.AbstractBrush;
import app.brush5.BaseTextureConfig;
import context.AppContext;

/**
 * 纹理预设组 D
 *
 * 5 个纹理预设，按 variant 0-4 区分
 */
public class TexturePresetGroupD extends BaseTextureConfig {
    /**
     * Fixed in the constructor and read by each switch. Values outside 0 to 3 take the default
     * branch.
     */
    public final int variant;

    public TexturePresetGroupD(int variant) {
        this.variant = variant;
    }

    /**
     * Returns a new, already loaded object rather than this. Example: variant 5 gives a new
     * instance with variant 4.
     */
    @Override
    public AbstractBrush createPreset() {
        switch (variant) {
            case 0: {
                TexturePresetGroupD preset = new TexturePresetGroupD(0);
                // Reads AppContext.preferences2 in every case, regardless of which preferences
                // loaded this instance.
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 1: {
                TexturePresetGroupD preset = new TexturePresetGroupD(1);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 2: {
                TexturePresetGroupD preset = new TexturePresetGroupD(2);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            case 3: {
                TexturePresetGroupD preset = new TexturePresetGroupD(3);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }

            default: {
                TexturePresetGroupD preset = new TexturePresetGroupD(4);
                preset.loadFromPreferences(AppContext.preferences2);
                return preset;
            }
        }
    }

    @Override
    public void loadFromPreferences(SharedPreferences prefs) {
        // Variants 0 to 4 map to TEXTURE_13, 17, 20, 5 and 9, all with blend mode 2. The saving
        // switch must repeat these keys.
        switch (variant) {
            case 0:
                textureKey       = "TEXTURE_13";
                baseResId        = 178;
                maskResId        = 179;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 1:
                textureKey       = "TEXTURE_17";
                baseResId        = 186;
                maskResId        = 187;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 2:
                textureKey       = "TEXTURE_20";
                baseResId        = 192;
                maskResId        = 193;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            case 3:
                textureKey       = "TEXTURE_5";
                baseResId        = 162;
                maskResId        = 163;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;

            default:
                textureKey       = "TEXTURE_9";
                baseResId        = 170;
                maskResId        = 171;
                strength         = 0.8f;
                blendMode        = 2;
                spacingMode      = 1;
                pressureMode     = 1;
                break;
        }
        // Called after the defaults are set, so values the superclass assigns from prefs win over
        // them.
        super.loadFromPreferences(prefs);
    }

    @Override
    public void saveToPreferences(SharedPreferences prefs) {
        // Must match the loading switch variant by variant. Only the key is reset, and the other
        // fields stay as they are when the superclass runs.
        switch (variant) {
            case 0: textureKey = "TEXTURE_13"; break;
            case 1: textureKey = "TEXTURE_17"; break;
            case 2: textureKey = "TEXTURE_20"; break;
            case 3: textureKey = "TEXTURE_5";  break;
            default: textureKey = "TEXTURE_9"; break;
        }
        super.saveToPreferences(prefs);
    }
}
