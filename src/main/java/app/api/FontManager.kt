/*
 * Keeps a process-wide cache of Typefaces keyed by font id. Each font loads either from an
 * explicit localPath, as imported fonts do, or from filesDir/fonts under the last segment of its
 * url. loadTypeface is the synchronized method that fills the cache. downloadMissing and
 * importFont call it on background threads and report back to the main thread through mainHandler.
 * findTypeface only reads the cache, so it returns null until some load has stored that id.
 */
package app.api

import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object FontManager {
    data class FontItem(
        val id: String,
        val name: String,
        val url: String = "",
        val localPath: String = ""
    )

    /**
     * The host the preset fonts download from. It starts as the string resource font_base_url;
     * tests point it at their server.
     */
    @JvmStatic
    var fontBaseUrl: String = App.mContext.getString(R.string.font_base_url)

    /**
     * A getter, so the list is rebuilt on each read and picks up later changes to fontBaseUrl. The
     * first entry has an empty id and url: isReady treats it as ready, and loadTypeface returns
     * null for it.
     */
    val presets get() = listOf(
        FontItem(id = "", name = "默认"),
        FontItem("liyu_shoushu", "漓雨手书", fontBaseUrl + "ttf/LiyuShoushu.ttf"),
        FontItem("xiaocheng_lafeng", "小城拉风体", fontBaseUrl + "ttf/lafengti.ttf"),
        FontItem("lemi_xiangsu", "乐米像素体", fontBaseUrl + "ttf/lemixiangsu.ttf"),
    )

    val fontExtensions = listOf("ttf", "otf", "ttc")

    val typefaceCache = ConcurrentHashMap<String, Typeface>()
    val mainHandler = Handler(Looper.getMainLooper())

    fun findTypeface(id: String): Typeface? = typefaceCache[id]

    /**
     * Example: a url ending in ttf/lafengti.ttf maps to filesDir/fonts/lafengti.ttf. Items whose
     * urls end in the same segment share one file.
     */
    fun localFile(item: FontItem): File =
        File(App.instance().filesDir, "fonts/" + item.url.substringAfterLast('/'))

    /**
     * A missing file reports length 0, so it counts as not ready. An empty url counts as ready.
     */
    fun isReady(item: FontItem): Boolean =
        item.url.isEmpty() || localFile(item).length() > 0

    fun downloadMissing(items: List<FontItem>, onDone: () -> Unit) {
        // fonts with a source that are available locally and not loaded yet
        val targets = items.filter { (it.url.isNotEmpty() || it.localPath.isNotEmpty()) && isReady(it) && !typefaceCache.containsKey(it.id) }
        if (targets.isEmpty()) {
            // onDone is posted rather than called directly, so callers get the same asynchronous
            // order on both paths.
            mainHandler.post { onDone() }
            return
        }
        Thread {
            targets.forEach { item -> loadTypeface(item) }
            mainHandler.post { onDone() }
        }.start()
    }

    /**
     * Returns null when the provider gives no row or the query throws.
     */
    fun queryDisplayName(uri: Uri): String? {
        return try {
            App.instance().contentResolver
                .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst()) cursor.getString(0) else null
                }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The lock covers both the cache check and the load, so two threads cannot create the same
     * id's typeface at once.
     */
    @Synchronized
    fun loadTypeface(item: FontItem): Typeface? {
        if (item.url.isEmpty() && item.localPath.isEmpty()) return null
        typefaceCache[item.id]?.let { return it }
        // localPath takes precedence when both localPath and url are set.
        val tf = if (item.localPath.isNotEmpty()) {
            try {
                Typeface.createFromFile(item.localPath)
            } catch (e: Throwable) {
                null
            }
        } else {
            val file = localFile(item)
            val loaded = try {
                Typeface.createFromFile(file.absolutePath)
            } catch (e: Throwable) {
                null
            }
            // a file that cannot be read as a font is removed
            if (loaded == null && file.exists()) file.delete()
            loaded
        }
        if (tf != null) typefaceCache[item.id] = tf
        return tf
    }

    /**
     * Copies a picked font file into fonts/import (where the font list finds it again) and loads it off the main thread. A name
     * without a font extension, or a file that does not load as a font, gives null.
     */
    fun importFont(context: android.content.Context, uri: Uri, onDone: (FontItem?) -> Unit) {
        Thread {
            // For "My Font.TTF" the extension lowercases to ttf and passes. A uri without a name
            // gives "", which fails the check.
            val displayName = (queryDisplayName(uri) ?: uri.lastPathSegment ?: "").substringAfterLast('/')
            var item: FontItem? = null
            if (displayName.substringAfterLast('.', "").lowercase() in fontExtensions) {
                // The timestamp prefix gives repeated imports of one name distinct files and
                // distinct ids.
                val file = File(context.filesDir, "fonts/import/${System.currentTimeMillis()}_$displayName")
                file.parentFile?.mkdirs()
                // copied is false when openInputStream returns null or when the copy throws.
                val copied = try {
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        file.outputStream().use { output -> input.copyTo(output) }
                    } != null
                } catch (e: Throwable) {
                    false
                }
                if (copied) {
                    val imported = FontItem(
                        id = "import_" + file.name,
                        name = displayName.substringBeforeLast('.'),
                        localPath = file.absolutePath
                    )
                    // Clearing the entry makes loadTypeface read this file rather than return a
                    // cached typeface.
                    typefaceCache.remove(imported.id)
                    if (loadTypeface(imported) != null) item = imported else file.delete()
                }
            }
            // item stays null after a bad extension, a failed copy or a failed load.
            mainHandler.post { onDone(item) }
        }.start()
    }

}
