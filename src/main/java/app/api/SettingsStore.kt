/*
 * Reads and writes app settings and per-project values in one multi-process MMKV store, reached
 * through a lazily created singleton. List settings are kept as one string joined by "|".
 * Per-project keys append the project id to a fixed prefix, so each project has its own entry.
 */
package app.api

import com.tencent.mmkv.MMKV

class SettingsStore {

    companion object {

        /**
         * The default lazy mode is synchronized, so concurrent first calls still get one instance.
         */
        private val instanceHolder: Lazy<SettingsStore> = lazy {
            SettingsStore()
        }

        fun getInstance(): SettingsStore {
            return instanceHolder.value
        }

        /** The Kotlin callers reach the same instance under these names too. */
        val instance: SettingsStore
            /**
             * Without the JvmName, this getter would compile to getInstance() and clash with the
             * function above on the JVM.
             */
            @JvmName("instanceOf") get() = instanceHolder.value

        fun instance(): SettingsStore = instanceHolder.value
    }

    /**
     * Both names open the one settings store of [app.brush10.AppSettings] (MMKV id "app_settings"),
     * so a key written through either of them, or through AppSettings, is read back by all.
     */
    @JvmField
    val mmkv: MMKV = MMKV.mmkvWithID("app_settings", MMKV.MULTI_PROCESS_MODE)
    @JvmField
    val multiProcessMmkv: MMKV = mmkv

    fun getFavoriteBrushes() = loadList("favorite_brushes")

    /**
     * The key text must stay exactly as written; a different spelling reads another entry and
     * falls back to 0.
     */
    fun getSamplingMode() = mmkv.getInt("samping_mode", 0)

    fun isShapePenFill() = mmkv.getBoolean("shape_pen_fill", false)

    fun isSwFrameInpolation() = mmkv.getBoolean("swFrameInpolation", false)

    //是从头开始补间
    fun isOverrideFrameInterpolation() = mmkv.getBoolean("is_override_frame_interpolation", true)

    fun getDefaultFrameInpolationCount() = mmkv.getInt("defaultFrameInpolationCount", 10)
    fun getDefaultFrameInpolationInterpolator() =
        mmkv.getInt("defaultFrameInpolationInterpolator", 0)

    fun getRecentBrushes() = loadList("recent_brushes")

    /**
     * Unlike loadList, empty segments are kept here: "red|" gives ["red", ""].
     */
    fun getRecentColors(): List<String> =
        multiProcessMmkv.getString("recent_colors", "").run {
            if (isNullOrEmpty()) emptyList() else split("|")
        }


    /**
     * Splits the stored string on "|" and drops empty parts: "a||b" gives ["a", "b"]. A missing or
     * empty value gives an empty list, never null.
     */
    fun loadList(key: String): List<String> {
        var xx = mmkv.getString(key, "")?.run {
            if (length > 0) {
                split("|").filter { it.isNotEmpty() }
            } else null
        }
        if (null == xx) {
            xx = emptyList<String>()
        }

        return xx
    }

    fun getLastSaveTime(projectId: String): Long{
        // With no recorded save, the current time is returned, so an unsaved project reports
        // "now".
        return mmkv.getLong("last_save_time_$projectId", System.currentTimeMillis())
    }

    fun getBgMusicInfo(projectId: String): String{
        // Gives "" when no music info was stored for the project.
        return multiProcessMmkv.getString("bg_music_info_$projectId", "") ?: ""
    }

    fun setLastSaveTime(projectId: String) {
        mmkv.putLong("last_save_time_$projectId", System.currentTimeMillis())
    }

    fun setCurrentProjectId(projectId: String) {
        mmkv.putString("current_project_id", projectId)
    }

    fun setBgMusicInfo(projectId: String, bgMusicInfo: String?) {
        multiProcessMmkv.putString("bg_music_info_$projectId", bgMusicInfo)
    }

    fun getDrawInfo(projectId: String): String{
        return mmkv.getString("draw_info_$projectId", "") ?: ""
    }


}
