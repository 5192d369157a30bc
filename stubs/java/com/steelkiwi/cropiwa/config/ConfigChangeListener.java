// Stand-in for CropIWA (com.steelkiwi:cropiwa), which is not served to this build: told when an
// overlay configuration is applied.
package com.steelkiwi.cropiwa.config;

public interface ConfigChangeListener {
    void onConfigChanged();
}
