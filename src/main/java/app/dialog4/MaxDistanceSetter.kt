/*
 * Stores a slider value, clamped to 1..300, as the maximum smoothing distance, and while the
 * distance lock setting is on (default true) copies the same value into the minimum.
 */
package app.dialog4

import app.brush10.AppSettings
import app.util.MathUtils
import cn.bririlia.animmaker.App

object MaxDistanceSetter : (Float) -> Unit {
    override fun invoke(progress: Float) {
        AppSettings.init(App.getContext())
        AppSettings.putFloat("stroke_smooth_dist_max", MathUtils.clamp(progress, 1f, 300f))
        AppSettings.init(App.getContext())
        if (AppSettings.getBoolean("stroke_smooth_dist_locked", true)) {
            AppSettings.init(App.getContext())
            AppSettings.putFloat("stroke_smooth_dist_min", MathUtils.clamp(progress, 1f, 300f))
        }
    }
}
