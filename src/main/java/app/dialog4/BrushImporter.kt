/*
 * Brings brushes into app storage from a content Uri, reporting the outcome as an ImportResult;
 * importBrush can still throw IOException while copying a tip. A tip file gets one preset through
 * BrushPresets. An .abr pack is copied to a temp file, parsed by AbrParser, and each parsed brush
 * gets a uniquely named preset PNG, a library row and the pack's group. All library rows are saved
 * together after the loop. Both paths end by reloading the BrushPresets registry, and any failure
 * there turns the result into a failure.
 */
package app.dialog4

import app.abr.AbrParser
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import app.brush11.BrushPresetCodec
import app.library.BrushLibrary
import app.brush10.BrushPresets
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern

/** 导入 Photoshop .abr 笔刷包与单个独立笔尖（.png/.gbr/.gih）。 */
object BrushImporter {

    /**
     * count is the number of presets created, presetName is the first of them, and message holds
     * user-facing text, set only on failures here.
     */
    data class ImportResult(
        @JvmField val success: Boolean,
        @JvmField val presetName: String? = null,
        @JvmField val message: String? = null,
        @JvmField val count: Int = 1
    ) {
        override fun toString(): String =
            "Result(success=$success, presetName=$presetName, message=$message, count=$count)"
    }

    /** 独立笔尖扩展名。 */
    @JvmField
    val TIP_EXTENSIONS: Array<String> = arrayOf(".png", ".gbr", ".gih")

    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /** 从 Uri 导入笔刷：.abr 笔刷包交给 importAbr，独立笔尖复制到 filesDir/kp_brushes/rp_tips 并新建笔刷。 */
    @JvmStatic
    @Throws(IOException::class)
    fun importBrush(context: Context, uri: Uri): ImportResult {
        val appContext = context.applicationContext
        // Prefers the provider's _display_name column. If the query has no row or column, or
        // throws, the Uri's last path segment is used, and if that is null too the import fails.
        val displayName = try {
            appContext.contentResolver.query(uri, null, null, null, null)
                .use { cursor ->
                    if (cursor != null && cursor.moveToFirst()) {
                        val index = cursor.getColumnIndex("_display_name")
                        if (index >= 0) cursor.getString(index) else null
                    } else null
                } ?: uri.lastPathSegment
        } catch (e: Exception) {
            uri.lastPathSegment
        } ?: return ImportResult(false, message = "无法读取文件名")

        // Drops any directory part, so 'sets/Soft.ABR' becomes 'Soft.ABR'; the lowercase copy
        // makes extension checks case-insensitive.
        val fileName = displayName.substringAfterLast('/')
        val lower = fileName.lowercase(Locale.ROOT)
        if (lower.endsWith(".abr")) {
            return importAbr(appContext, uri, fileName)
        }
        if (!TIP_EXTENSIONS.any { lower.endsWith(it) }) {
            return ImportResult(false, message = "只支持 .abr Photoshop 笔刷包与 .png/.gbr/.gih 笔尖")
        }
        val baseName = fileName.substringBeforeLast('.').trim()
        if (baseName.isEmpty()) {
            return ImportResult(false, message = "文件名无效")
        }

        val tipsDir = File(appContext.filesDir, "kp_brushes/rp_tips")
        tipsDir.mkdirs()
        val dest = File(tipsDir, fileName)
        // copied is null only when the resolver gives no stream; an empty file still yields a byte
        // count of 0.
        val copied = appContext.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(dest).use { output ->
                input.copyTo(output, 65536)
            }
        }
        if (copied == null) {
            return ImportResult(false, message = "无法读取文件")
        }

        // Appends _2, _3 and so on until no preset file exists, so 'Round' becomes 'Round_2' when
        // Round's file is present.
        var presetName = baseName
        var suffix = 2
        while (BrushPresets.brushFile(appContext, presetName).exists()) {
            presetName = baseName + "_" + suffix
            suffix++
        }

        val saved = BrushPresets.importBrush(appContext, presetName, null, fileName)
            ?: return ImportResult(false, message = "笔尖已导入，但新建笔刷失败（重名或模板缺失）")

        // A Throwable from reloading is not propagated; it becomes a failure result even though
        // the preset is already saved.
        val reloadOk = try {
            BrushPresets.getInstance().reload(appContext, appContext.resources)
            true
        } catch (t: Throwable) {
            false
        }
        if (!reloadOk) {
            return ImportResult(false, message = "笔刷注册表刷新失败，请重试")
        }
        return ImportResult(true, saved, count = 1)
    }

    /**
     * 解析 .abr 笔刷包的笔尖与参数，生成 PNG 笔刷预设，并归入以笔刷包命名的组。
     * 重新导入同名笔刷包会先清除旧组成员与笔尖。
     */
    private fun importAbr(appContext: Context, uri: Uri, fileName: String): ImportResult {
        // 'Inks.abr' gives 'Inks', and a blank result falls back to 'ABR'; the next step turns
        // '=', CR and LF into '_', so 'A=B' becomes 'A_B'.
        var abrName = fileName.substringBeforeLast('.').removeSuffix(".abr").trim()
        if (abrName.isBlank()) {
            abrName = "ABR"
        }
        abrName = Pattern.compile("[=\\r\\n]").matcher(abrName).replaceAll("_")

        val presetsDir = File(appContext.filesDir, "kp_brushes/rp_presets")
        presetsDir.mkdirs()
        val tipsDir = File(appContext.filesDir, "kp_brushes/rp_tips")
        tipsDir.mkdirs()

        // Names already taken by library rows, setting rows or files that PngOrKppFileFilter
        // accepts in rp_presets, so new presets never reuse them.
        val usedNames = HashSet<String>()
        val names = BrushLibrary.loadRows(appContext).map { it.name }
        usedNames.addAll(names)
        val settingNames = BrushLibrary.loadSettingRows(appContext).map { it.name }
        usedNames.addAll(settingNames)
        presetsDir.listFiles(PngOrKppFileFilter.INSTANCE)?.let { files ->
            for (file in files) {
                usedNames.add(file.name.substringBeforeLast('.'))
            }
        }

        // The finally block deletes this temp copy on every exit, including the early return
        // inside try.
        val tmp = File.createTempFile("brush_abr_", ".abr", appContext.cacheDir)
        return try {
            val copied = appContext.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(tmp).use { output ->
                    input.copyTo(output, 65536)
                }
            }
            if (copied == null) {
                return ImportResult(false, message = "无法读取文件")
            }
            val pack = FileInputStream(tmp).use { input -> AbrParser.parse(input, abrName, TipImageWriter(tipsDir, abrName)) }
            // An empty brush list fails before any earlier presets are removed.
            if (pack.brushes.isEmpty()) {
                ImportResult(false, message = "ABR 解析失败：不支持的 Photoshop 笔刷版本或文件已损坏")
            } else {
                // Deletion errors are ignored; freed names go back into the pool for reuse.
                for (old in BrushPresets.namesInGroup(appContext, abrName)) {
                    runCatching { BrushPresets.deleteBrush(appContext, old) }
                    File(tipsDir, old + ".png").delete()
                    usedNames.remove(old)
                }

                val saved = ArrayList<String>()
                val newRows = ArrayList<BrushPresetCodec.Row>()
                val newSettings = ArrayList<String>()
                val tipByIndex = HashMap<Int, File>()
                val tipPrefix = abrName + "_tip_"
                // Maps a tip index to its file, so 'Inks_tip_3.png' maps to 3; names whose suffix
                // is not an integer are skipped.
                tipsDir.listFiles(PngFileFilter.INSTANCE)?.let { tips ->
                    for (tip in tips) {
                        val tipName = tip.name
                        if (tipName.startsWith(tipPrefix)) {
                            val n = tipName.substringAfter(tipPrefix).removeSuffix(".png").toIntOrNull()
                            if (n != null) {
                                tipByIndex[n] = tip
                            }
                        }
                    }
                }

                // maxOf cannot meet an empty list here. Sizes are scaled so the largest diameter
                // becomes 100: a maximum of 400 gives 0.25, and packs at or below 100 keep 1.0.
                val maxDiameter = pack.brushes.maxOf { it.diameter }
                val sizeScale = if (maxDiameter > 100.0) 100.0 / maxDiameter else 1.0

                for ((index, settings) in pack.brushes.withIndex()) {
                    val base = BrushPresetCodec.sanitizeName(
                        BrushPresetCodec.uniqueName(settings.name, abrName, index)
                    )
                    // Suffixing works as in importBrush, but against usedNames; the chosen name is
                    // then reserved so later brushes in the pack skip it.
                    var presetName = base
                    var n = 2
                    while (usedNames.contains(presetName)) {
                        presetName = base + "_" + n
                        n++
                    }
                    usedNames.add(presetName)

                    // The tip is copied under the preset's name, overwriting any existing file;
                    // copy failures are ignored.
                    tipByIndex[settings.tipIndex]?.let { tip ->
                        runCatching { tip.copyTo(File(tipsDir, "$presetName.png"), true) }
                    }

                    val row = BrushPresetCodec.fromSettings(settings, presetName, fileName, sizeScale)
                    newRows += row
                    newSettings += BrushPresetCodec.toSettingsText(settings, row)

                    val patternsById = pack.patterns.associateBy { it.id }
                    val patternsByName = pack.patterns.associateBy { it.name }
                    // The tip is resolved with the pack's patterns reachable by id, by name or as
                    // a list, then rendered at the brush's own diameter and hardness.
                    val tipBitmap = AbrParser.renderPng(
                        AbrParser.resolveTip(settings, patternsById, patternsByName, pack.patterns),
                        settings.diameter,
                        settings.hardness
                    )
                    File(presetsDir, "$presetName.png").writeBytes(tipBitmap)

                    BrushPresets.setUserGroup(appContext, presetName, abrName)
                    saved.add(presetName)
                }

                // Rows are saved only here, so an exception inside the loop leaves them unsaved
                // while PNGs and group assignments already written remain.
                BrushLibrary.saveRows(appContext, newRows, newSettings)
                // Files that PackPrefixFilter accepts for this pack's tip prefix are deleted once
                // the presets have their own copies.
                tipsDir.listFiles(PackPrefixFilter(tipPrefix))?.let { stale ->
                    for (file in stale) {
                        file.delete()
                    }
                }

                val reloadOk = try {
                    BrushPresets.getInstance().reload(appContext, appContext.resources)
                    true
                } catch (t: Throwable) {
                    false
                }
                if (!reloadOk) {
                    ImportResult(false, message = "笔刷注册表刷新失败，请重试")
                } else {
                    val firstName = saved.firstOrNull()
                    ImportResult(true, firstName, count = saved.size)
                }
            }
        } catch (t: Throwable) {
            // A Throwable from copying, parsing, rendering or saving becomes a failure carrying
            // its message, or a fallback text when it has none.
            ImportResult(false, message = "ABR 解析失败：" + (t.message ?: "格式不正确"))
        } finally {
            tmp.delete()
        }
    }
}
