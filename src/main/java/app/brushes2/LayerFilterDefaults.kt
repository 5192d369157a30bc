/*
 * Loads saved per-filter parameter values once from a JSON string in app settings and exposes them
 * as a map from filter type name to parameter key to value. Each value is clamped to its
 * parameter's range, and unknown keys are ignored.
 */
package app.brushes2

import app.util.MathUtils
import app.brush10.AppSettings
import app.errors.ErrorHandler
import cn.bririlia.animmaker.App
import org.json.JSONObject

object LayerFilterDefaults {
    private const val PREF_KEY = "layer_filter_confirmed_values"
    /**
     * Built once on first access under a lock. Later reads of defaults return this same mutable
     * map, so changes made to it are seen by every caller.
     */
    val defaultsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val result = HashMap<String, HashMap<String, Int>>()
        val raw = AppSettings.getString(PREF_KEY, "")
        if (raw.isEmpty()) return@lazy result

        // If the JSON fails to parse or getInt throws, the error goes to ErrorHandler, and types
        // already added before the failure stay in the result.
        runCatching {
            val json = JSONObject(raw)
            LayerFilterType.values().forEach { type ->
                val typeJson = json.optJSONObject(type.name) ?: return@forEach
                val values = HashMap<String, Int>()
                type.params.forEach { param ->
                    // Stored values are clamped to the parameter's allowed range
                    val range = if (param.signed) IntRange(-100, 100) else IntRange(0, 100)
                    // Keys missing from the stored object give null and are skipped. A stored
                    // value of 150 for a signed key becomes 100, and -5 for an unsigned key
                    // becomes 0.
                    val value = typeJson.has(param.key)
                        .takeIf { it }
                        ?.let { MathUtils.clamp(typeJson.getInt(param.key), range.first, range.last) }
                    if (value != null) values[param.key] = value
                }
                // Types with no stored keys get no entry, so callers must allow for a missing
                // type.
                if (values.isNotEmpty()) result[type.name] = values
            }
        }.onFailure { ErrorHandler.handle(it) }
        result
    }
    val defaults: HashMap<String, HashMap<String, Int>>
        get() = defaultsLazy.value
}
