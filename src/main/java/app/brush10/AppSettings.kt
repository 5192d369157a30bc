/*
 * Wraps one MMKV store, opened by the id "app_settings" in multi-process mode, behind typed read
 * and write methods that each reopen it by that id. init or getInstance must run first: it starts
 * MMKV once under double-checked locking, then copies the "SharedData" preferences into the store.
 * A flag stored in the same store keeps that copy from running again on later launches. The put
 * and store methods of each type do the same work, since every put method delegates to its store
 * counterpart or encodes directly.
 */
package app.brush10

import android.content.Context
import com.tencent.mmkv.MMKV

object AppSettings {
    /**
     * Volatile so the unlocked first check in getInstance sees the true written inside the lock by
     * another thread.
     */
    @Volatile
    private var initialized = false

    @JvmStatic
    fun contains(key: String): Boolean = getSettings().containsKey(key)

    @JvmStatic
    fun getBoolean(key: String, default: Boolean = false): Boolean = getSettings().decodeBool(key, default)

    @JvmStatic
    fun getFloat(key: String, default: Float): Float = getSettings().decodeFloat(key, default)

    @JvmStatic
    fun getInt(key: String, default: Int): Int = getSettings().decodeInt(key, default)

    @JvmStatic
    fun getLong(key: String, default: Long): Long = getSettings().decodeLong(key, default)

    /**
     * decodeString may return null, so the default is applied again to keep the result non-null.
     */
    @JvmStatic
    fun getString(key: String, defValue: String = ""): String = getSettings().decodeString(key, defValue) ?: defValue

    @JvmStatic
    fun getInstance(context: Context): AppSettings {
        if (!initialized) {
            synchronized(this) {
                // Checked again inside the lock so two threads that both passed the outer check do
                // not initialize and migrate twice.
                if (!initialized) {
                    // This must run before the store is first opened; the migration opens it right
                    // after.
                    MMKV.initialize(context.applicationContext)
                    migrateFromSharedPreferences(context.applicationContext)
                    // Set only after migration returns, so if the import throws, the next call
                    // retries the whole setup.
                    initialized = true
                }
            }
        }
        return this
    }

    @JvmStatic
    fun init(context: Context) {
        getInstance(context)
    }

    @JvmStatic
    fun putFloat(key: String, value: Float) {
        storeFloat(key, value)
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        storeInt(key, value)
    }

    @JvmStatic
    fun putString(key: String, value: String?) {
        getSettings().encode(key, value)
    }

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        storeBoolean(key, value)
    }

    @JvmStatic
    fun storeBoolean(key: String, value: Boolean) {
        getSettings().encode(key, value)
    }

    @JvmStatic
    fun storeFloat(key: String, value: Float) {
        getSettings().encode(key, value)
    }

    @JvmStatic
    fun storeInt(key: String, value: Int) {
        getSettings().encode(key, value)
    }

    @JvmStatic
    fun putLong(key: String?, value: Long) {
        getSettings().encode(key, value)
    }

    @JvmStatic
    fun storeString(key: String, value: String) {
        getSettings().encode(key, value)
    }

    /** MMKV keeps one instance per id, so this is the same store that SettingsStore opens. */
    @JvmStatic
    val settings: MMKV get() = getSettings()

    /**
     * Renamed on the JVM because the settings property's getter already compiles to getSettings().
     */
    @JvmName("openSettings")
    private fun getSettings(): MMKV = MMKV.mmkvWithID("app_settings", MMKV.MULTI_PROCESS_MODE)

    private fun migrateFromSharedPreferences(context: Context) {
        val settings = getSettings()
        // decodeBool defaults to false, so a fresh store imports and any store already carrying
        // the flag skips.
        if (settings.decodeBool(LEGACY_IMPORT_FLAG)) return

        val legacyPreferences = context.getSharedPreferences(LEGACY_PREFS_NAME, Context.MODE_PRIVATE)
        settings.importFromSharedPreferences(legacyPreferences)
        // Written after the import, so an import that fails before this line runs again on the
        // next launch.
        settings.encode(LEGACY_IMPORT_FLAG, true)
    }

    private const val LEGACY_PREFS_NAME = "SharedData"
    private const val LEGACY_IMPORT_FLAG = "legacy_sp_imported"
}
