/*
 * Applies a theme mode picked in AboutActivity. The mode is clamped to 0..2, stored under
 * theme_mode, mapped to an AppCompat night mode, shown in the activity's theme text and logged as
 * an analytics event.
 */
package about.actions

import androidx.appcompat.app.AppCompatDelegate
import app.brush10.AppSettings
import app.util.MathUtils
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.about.AboutActivity
import com.umeng.analytics.MobclickAgent

class ThemeModeSetter constructor(private val activity: AboutActivity) : (Int) -> Unit {

    override fun invoke(mode: Int) {
        val themeMode = MathUtils.clamp(mode, 0, 2)
        AppSettings.getInstance(App.app)
        AppSettings.storeInt("theme_mode", MathUtils.clamp(themeMode, 0, 2))
        when (themeMode) {
            // Mode 0 follows the system (-1), 1 forces light and 2 forces dark, so an input of 5
            // clamps to 2 and gives dark.
            0 -> AppCompatDelegate.setDefaultNightMode(-1)
            1 -> AppCompatDelegate.setDefaultNightMode(1)
            2 -> AppCompatDelegate.setDefaultNightMode(2)
        }
        activity.updateThemeText()
        try {
            // The event logs the raw mode from before clamping, and any analytics exception is
            // printed and ignored.
            MobclickAgent.onEventObject(App.app, "sw_theme_setting", mapOf("mode" to mode))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
