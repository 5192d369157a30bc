/*
 * Stores reusable components on disk, one directory per component holding config.json and one PNG
 * per part, and serves them through in-memory caches. A component with a non-empty sourceId reads
 * its PNGs from the source's directory (via resolveAlias) and borrows the source's parts when its
 * own list is empty, while keeping its own frames. Saves bump an in-memory version number in
 * modifiedTimes, and that number is mixed into every cache key, so stale part bitmaps, bounds and
 * composed frames are bypassed rather than cleared. Rendering runs renderLayer, then
 * composeComponent, then loadPartBitmap and buildMatrix for each part; bounds queries reuse
 * partBounds with the same matrix.
 */
package app.model.component

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.LruCache

import app.frame.FrameManager

import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.edit.component.PoseInfo
import cn.bririlia.animmaker.page.edit.layer.LayerInfo
import cn.bririlia.animmaker.page.edit.project.ProjectBean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import app.project.ProjectManager

import java.io.File
import java.io.FileOutputStream

import app.api.FileHelper

/**
 * 元件库：每个组件是独立目录下的多层位图。
 */
object ComponentCache {

    private val app = App.instance

    private val gson = Gson()
    /**
     * Per-component version number. It is seeded from config.json's lastModified on first read,
     * then raised by 1 on each save. It is only ever compared for equality inside cache keys.
     */
    val modifiedTimes = LinkedHashMap<String, Long>()
    /**
     * Memoized resolveAlias results, fallbacks included. An entry is dropped only when saveConfig
     * runs for that same id.
     */
    val aliases = LinkedHashMap<String, String>()

    /**
     * Decoded part bitmaps keyed by "componentId/partId", each paired with the check value it was
     * decoded under. sizeOf counts bytes, so the budget is a tenth of the max heap; for example, a
     * 256 MB heap allows about 25.6 MB.
     */
    private val partCache = object : LruCache<String, Pair<Bitmap, Long>>(
        (Runtime.getRuntime().maxMemory() / 10).toInt()
    ) {
        override fun sizeOf(key: String, value: Pair<Bitmap, Long>): Int = value.first.byteCount
    }

    /**
     * Composed frames, budgeted at a sixth of the max heap. A recycled bitmap counts as 0 bytes so
     * it frees its share. Nothing here recycles evicted bitmaps, because callers may still be
     * drawing them.
     */
    private val frameCache = object : LruCache<String, Bitmap>(
        (Runtime.getRuntime().maxMemory() / 6).toInt()
    ) {
        override fun sizeOf(key: String, bitmap: Bitmap): Int =
            if (bitmap.isRecycled) 0 else bitmap.byteCount
    }

    /**
     * Content bounds in full-size part pixels, each with the version value it was computed under.
     * An empty RectF records a part with no visible pixels.
     */
    val boundsCache = LinkedHashMap<String, Pair<RectF, Long>>()
    val pixelCache = LinkedHashMap<String, Pair<PixelBuffer, Long>>()

    class PixelBuffer(
        val width: Int,
        val height: Int,
        val pixels: IntArray,
    )

    /**
     * Creates the root on any call where it is missing, so callers never see a nonexistent root.
     */
    fun componentsRoot(): File =
        File(app.filesDir, "anim_components").also { if (!it.exists()) it.mkdirs() }

    /**
     * No alias lookup happens here, so config.json always lives in the component's own directory,
     * even for derived components.
     */
    fun componentDir(componentId: String): File = File(componentsRoot(), componentId)

    fun configFile(componentId: String): File =
        File(componentDir(componentId), "config.json")

    /**
     * Part images come from the alias target's directory, which lets a derived component share its
     * source's PNGs.
     */
    fun partFile(componentId: String, partId: String): File =
        File(componentDir(resolveAlias(componentId)), "$partId.png")

    /**
     * Returns null for a missing file, an empty file, or any read or parse exception.
     */
    fun readConfig(componentId: String): ComponentBean? {
        val file = configFile(componentId)
        if (!file.exists()) return null
        return try {
            val json = FileHelper.readFileToString(file)
            if (json.isEmpty()) null
            else gson.fromJson<ComponentBean>(json, object : TypeToken<ComponentBean>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Only a derived component with an empty parts list takes the source's parts. saveConfig
     * writes derived components without parts, so this step is how they get them back. Only one
     * level is followed; the source's own sourceId is ignored.
     */
    fun loadComponent(componentId: String): ComponentBean? {
        if (componentId.isEmpty()) return null
        val component = readConfig(componentId) ?: return null
        if (component.sourceId.isNotEmpty()) {
            val source = readConfig(component.sourceId)
            if (source != null && component.parts.isEmpty()) {
                component.parts.addAll(source.parts)
            }
        }
        return component
    }

    /**
     * Follows a single sourceId hop. If the source's config is missing, the result is null rather
     * than the component itself.
     */
    fun resolveRoot(componentId: String): ComponentBean? {
        val component = loadComponent(componentId) ?: return null
        return if (component.sourceId.isNotEmpty()) loadComponent(component.sourceId) else component
    }

    /**
     * Falls back to the id itself when the config is missing, sourceId is empty, or the source
     * directory doesn't exist. Because fallbacks are cached too, a source directory created later
     * is only seen after saveConfig runs for this id.
     */
    fun resolveAlias(componentId: String): String {
        aliases[componentId]?.let { return it }
        val resolved = loadComponent(componentId)?.let { component ->
            val sourceId = component.sourceId
            if (sourceId.isNotEmpty() && componentDir(sourceId).exists()) sourceId else componentId
        } ?: componentId
        aliases[componentId] = resolved
        return resolved
    }

    /**
     * The first call stores the file time (0 for a missing file). Later calls return the stored
     * value even if the file changes outside saveConfig.
     */
    fun configModified(componentId: String): Long =
        modifiedTimes.getOrPut(componentId) { configFile(componentId).lastModified() }

    /**
     * An unseeded id starts from 0, not from the file time. For example, a first increment stores
     * 1, and configModified then returns 1.
     */
    fun incrementVersion(componentId: String) {
        modifiedTimes[componentId] = (modifiedTimes[componentId] ?: 0L) + 1L
    }

    /**
     * Derived components are written as a copy holding only id, name, size, sourceId and frames,
     * so their parts stay defined by the source. Writing comes first; clearing the alias and
     * bumping the version afterwards makes every key built earlier stale.
     */
    fun saveConfig(component: ComponentBean) {
        val dir = componentDir(component.componentId)
        if (!dir.exists()) dir.mkdirs()
        val toWrite = if (component.sourceId.isNotEmpty()) {
            ComponentBean(
                componentId = component.componentId,
                name = component.name,
                width = component.width,
                height = component.height,
                sourceId = component.sourceId,
            ).also { copy -> copy.frames.addAll(component.frames) }
        } else {
            component
        }
        FileHelper.writeStringToFile(configFile(toWrite.componentId), gson.toJson(toWrite))
        aliases.remove(component.componentId)
        incrementVersion(component.componentId)
    }

    /**
     * The PNG goes into the alias target's directory. Both the id and its target get a version
     * bump, so other components aliasing the same source also miss their caches, because their
     * keys include the target's version. Without an alias, the same id is simply bumped twice.
     */
    fun savePart(componentId: String, partId: String, bitmap: Bitmap) {
        val file = partFile(componentId, partId)
        FileOutputStream(file).use { out ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        incrementVersion(componentId)
        incrementVersion(resolveAlias(componentId))
    }

    /**
     * Every caller receives the same Bitmap instance until its check value changes.
     */
    fun loadPartBitmap(componentId: String, partId: String): Bitmap? {
        val file = partFile(componentId, partId)
        if (!file.exists()) return null
        // 版本号与文件修改时间、大小混合成缓存校验值
        val modified = configModified(componentId) * 31 + (file.lastModified() xor file.length())
        val key = "$componentId/$partId"
        val cached = partCache.get(key)
        if (cached != null && cached.second == modified && !cached.first.isRecycled) {
            return cached.first
        }
        val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return null
        partCache.put(key, Pair(bitmap, modified))
        return bitmap
    }

    fun partBounds(componentId: String, partId: String): RectF? {
        // Checked only against the versions of the id and its alias target, not the file time,
        // unlike loadPartBitmap.
        val modified = configModified(componentId) * 31 + configModified(resolveAlias(componentId))
        // This key matches loadPartBitmap's key but lives in a separate map with a different check
        // value.
        val key = "$componentId/$partId"
        // A cached empty rect yields null without touching disk. A version mismatch falls through
        // to a fresh scan.
        boundsCache[key]?.let { (bounds, mod) ->
            if (mod == modified) return bounds.takeIf { !it.isEmpty }
        }
        val file = partFile(componentId, partId)
        // A missing file returns null and leaves no cache entry.
        if (!file.exists()) return null
        return try {
            // 按 1/8 采样找出 alpha > 32 的像素范围，再换算回原尺寸
            val opt = BitmapFactory.Options().apply { inSampleSize = 8 }
            val small = BitmapFactory.decodeFile(file.absolutePath, opt) ?: return null
            val w = small.width
            val h = small.height
            val argb = IntArray(w * h)
            small.getPixels(argb, 0, w, 0, 0, w, h)
            small.recycle()
            var minX = Int.MAX_VALUE
            var minY = Int.MAX_VALUE
            var maxX = -1
            var maxY = -1
            for (y in 0 until h) {
                val row = y * w
                for (x in 0 until w) {
                    // ushr(24) extracts the alpha byte, from 0 to 255, of the ARGB pixel.
                    if (argb[row + x].ushr(24) > 32) {
                        if (x < minX) minX = x
                        if (x > maxX) maxX = x
                        if (y < minY) minY = y
                        if (y > maxY) maxY = y
                    }
                }
            }
            // Sampled cells are scaled back by 8 and rounded outward. For example, sampled columns
            // 2..5 become 16f..48f. No qualifying pixel gives an empty rect.
            val rect = if (maxX < 0) RectF() else RectF(
                minX * 8f,
                minY * 8f,
                (maxX + 1) * 8f,
                (maxY + 1) * 8f,
            )
            // Empty results are cached too, so fully transparent parts are not rescanned until the
            // version changes.
            boundsCache[key] = Pair(rect, modified)
            rect.takeIf { !it.isEmpty }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Non-directories and directories without a readable config are skipped. A null listing gives
     * an empty list. The result is ordered by directory modification time, newest first.
     */
    fun listComponents(): List<ComponentBean> {
        val root = componentsRoot()
        val list = root.listFiles() ?: return emptyList()
        val scored = ArrayList<Pair<Long, ComponentBean>>()
        list.forEach { dir ->
            if (!dir.isDirectory) return@forEach
            loadComponent(dir.name)?.let { scored.add(Pair(dir.lastModified(), it)) }
        }
        return scored.sortedWith(compareByDescending { it.first }).map { it.second }
    }

    /**
     * Passing null offsets leaves every part's pivot at its default.
     */
    fun createComponent(
        name: String,
        width: Int,
        height: Int,
        parts: List<Pair<String, Bitmap>>,
    ): ComponentBean {
        val component = createComponentWithOffsets(name, width, height, parts, null)
        return component
    }

    /**
     * Offsets are matched to parts by index. A shorter list or a null entry leaves that part's
     * pivot unchanged. PNGs are written before config.json, so a failure partway leaves a
     * directory that listComponents skips.
     */
    fun createComponentWithOffsets(
        name: String,
        width: Int,
        height: Int,
        parts: List<Pair<String, Bitmap>>,
        offsets: List<PointF?>?,
    ): ComponentBean {
        val component = ComponentBean(name = name, width = width, height = height)
        componentDir(component.componentId).mkdirs()
        parts.forEachIndexed { index, (partName, bitmap) ->
            val part = ComponentPart(name = partName)
            offsets?.getOrNull(index)?.let {
                part.pivotX = it.x
                part.pivotY = it.y
            }
            component.parts.add(part)
            FileOutputStream(partFile(component.componentId, part.partId)).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        }
        saveConfig(component)
        return component
    }

    /**
     * Only root components are edited: the result is null if the component is missing or has a
     * sourceId. Incoming layers are matched to existing parts by name so they keep their partId
     * and file; a renamed layer gets a fresh part. With duplicate names, both copies share one
     * partId, so the later bitmap overwrites the earlier file.
     */
    fun updateComponent(
        componentId: String,
        name: String,
        parts: List<Pair<String, Bitmap>>,
        offsets: List<PointF?>?,
    ): ComponentBean? {
        val existing = loadComponent(componentId) ?: return null
        if (existing.sourceId.isNotEmpty()) return null
        val aliasId = resolveAlias(componentId)
        val dir = componentDir(aliasId)
        dir.mkdirs()
        val oldParts = existing.parts.associateBy { it.name }
        val keepPartIds = LinkedHashSet<String>()
        val newParts = ArrayList<ComponentPart>()
        parts.forEachIndexed { index, (partName, bitmap) ->
            val part = oldParts[partName]?.copy() ?: ComponentPart(name = partName)
            part.name = partName
            offsets?.getOrNull(index)?.let {
                part.pivotX = it.x
                part.pivotY = it.y
            }
            newParts.add(part)
            keepPartIds += part.partId
            FileOutputStream(partFile(existing.componentId, part.partId)).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        }
        // Removes every PNG whose id wasn't kept, which covers parts whose names no longer appear.
        dir.listFiles()?.forEach { file ->
            if (file.name.endsWith(".png")) {
                val partId = file.name.removeSuffix(".png")
                if (!keepPartIds.contains(partId)) {
                    file.delete()
                }
            }
        }
        // The loaded bean is changed in place, and then saveConfig raises its version. Because
        // derived components' keys include this id's version, their caches are superseded as well.
        existing.parts.clear()
        existing.parts.addAll(newParts)
        existing.name = name
        saveConfig(existing)
        return existing
    }

    /**
     * 取出给定帧里可见、非元件且不透明度大于 0 的图层位图，按图层名配对。
     */
    fun collectLayerBitmaps(
        bean: ProjectBean,
        frameId: String,
        layers: List<LayerInfo>,
    ): List<Pair<String, Bitmap>> {
        val list = ArrayList<Pair<String, Bitmap>>()
        for (layer in layers) {
            if (!layer.isComponentLayer && layer.visible && layer.alpha > 0) {
                val bitmap = FrameManager.loadFrameBitmap(bean.proId, frameId, layer.layerId)
                // Null or recycled frames are skipped, so the list can be shorter than the number
                // of visible layers.
                if (bitmap == null || bitmap.isRecycled) continue
                list.add(Pair(layer.layerName, bitmap))
            }
        }
        return list
    }

    /**
     * 把图层的元件按当前帧的姿态渲染到指定尺寸的 Bitmap 上。
     */
    fun renderLayer(layer: LayerInfo, width: Int, height: Int): Bitmap? {
        // When the component has frames, the pose comes from the project's selected frame position
        // modulo the frame count. For example, selected index 5 with 3 frames uses frame 2, and an
        // unknown selection uses frame 0. This path needs currentProject to be non-null; without
        // frames the layer's own poses are used.
        val component = loadComponent(layer.componentId)
        val frames = component?.frames
        val pose = if (!frames.isNullOrEmpty()) {
            val project = ProjectManager.currentProject!!
            val activeIdx = project.frames.indexOfFirst { it.frameId == project.selectedFrameId }
            val frameIdx = (if (activeIdx >= 0) activeIdx else 0) % frames.size
            frames[frameIdx].poses
        } else {
            layer.poses
        }
        return composeComponent(layer.componentId, pose, width, height, layer.layerTransform)
    }

    fun composeComponent(
        componentId: String,
        pose: Map<String, PoseInfo>,
        width: Int,
        height: Int,
        layerTransform: FloatArray?,
    ): Bitmap? {
        val component = loadComponent(componentId) ?: return null
        // The key lists the 9-value layer transform, if present, and the state of each posed,
        // non-hidden part in part order.
        val matrixKey = buildString {
            layerTransform?.takeIf { it.size == 9 }?.let {
                append("lt:").append(it.joinToString(",")).append(';')
            }
            component.parts.forEach { part ->
                val state = pose[part.partId] ?: return@forEach
                if (state.isHidden) return@forEach
                append(part.partId).append(':')
                append("${state.offsetX},${state.offsetY},${state.rotation},${state.scale}")
                state.matrixValues?.let { append(":w:").append(it.joinToString(",")) }
                append(';')
            }
        }
        // A key looks like "c1@5+5|512x512|lt:...;p1:0.0,0.0,0.0,1.0;". Including both versions
        // means edits to the component or its alias target miss the cache.
        val cacheKey = "$componentId@${configModified(componentId)}" +
            "+${configModified(resolveAlias(componentId))}" +
            "|${width}x$height|$matrixKey"
        val cached = frameCache.get(cacheKey)
        // The cached Bitmap is shared with every caller that hits this key.
        if (cached != null && !cached.isRecycled) return cached

        // buildMatrix first stretches each part to the full width×height, so each part image fills
        // the output canvas.
        val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        try {
            component.parts.forEach { part ->
                if (pose[part.partId]?.isHidden == true) return@forEach
                val bitmap = loadPartBitmap(componentId, part.partId) ?: return@forEach
                if (bitmap.isRecycled) return@forEach
                val matrix = buildMatrix(
                    componentId, part.partId, bitmap.width, bitmap.height,
                    pose[part.partId], width, height, layerTransform = layerTransform,
                )
                canvas.drawBitmap(bitmap, matrix, paint)
            }
        } catch (e: Exception) {
            // A failed draw recycles the partial output and returns null, and nothing is cached.
            e.printStackTrace()
            if (!output.isRecycled) output.recycle()
            return null
        }
        frameCache.put(cacheKey, output)
        return output
    }

    /**
     * 取图层里所有部件在画布坐标上的非透明 bbox 的并集。
     */
    fun layerBounds(layer: LayerInfo, width: Int, height: Int): RectF? {
        // Combines per-part boxes, seeding the union with the first non-null box; the result is
        // null when no part has visible pixels.
        val component = loadComponent(layer.componentId) ?: return null
        val union = RectF()
        var hasBounds = false
        component.parts.forEach { part ->
            val bounds = layerPartBounds(layer, part.partId, width, height) ?: return@forEach
            if (!hasBounds) {
                union.set(bounds)
                hasBounds = true
            } else {
                union.union(bounds)
            }
        }
        return if (hasBounds) union else null
    }

    /**
     * 取某个图层里某个部件的实际非透明 bbox（经过 PoseInfo 的位、旋、缩）。
     */
    fun layerPartBounds(
        layer: LayerInfo,
        partId: String,
        width: Int,
        height: Int,
    ): RectF? {
        // Bounds are in part-bitmap pixels. Mapping them through the same matrix as
        // composeComponent puts the result in output-canvas coordinates. Hidden parts are not
        // skipped here.
        val bounds = partBounds(layer.componentId, partId) ?: return null
        val bitmap = loadPartBitmap(layer.componentId, partId) ?: return null
        val matrix = buildMatrix(
            layer.componentId, partId, bitmap.width, bitmap.height,
            currentPoses(layer)[partId], width, height, layerTransform = layer.layerTransform,
        )
        val out = RectF(bounds)
        matrix.mapRect(out)
        return out
    }

    /**
     * Uses the same frame selection as renderLayer, but falls back to frame 0 when there is no
     * current project.
     */
    private fun currentPoses(layer: LayerInfo): Map<String, PoseInfo> {
        val frames = loadComponent(layer.componentId)?.frames
        if (frames.isNullOrEmpty()) return layer.poses
        val project = ProjectManager.currentProject
        val activeIdx = project?.let { p -> p.frames.indexOfFirst { it.frameId == p.selectedFrameId } } ?: -1
        return frames[(if (activeIdx >= 0) activeIdx else 0) % frames.size].poses
    }

    /**
     * The matrix is built in this order: fit the bitmap to the target, then scale and rotate about
     * the part's content centre, then translate by the offset, then apply the part's 3×3 matrix,
     * then the layer transform. includeState gates only the 3×3 part matrix. Arrays that aren't
     * exactly 9 long are ignored.
     */
    fun buildMatrix(
        componentId: String,
        partId: String,
        bitmapWidth: Int,
        bitmapHeight: Int,
        state: PoseInfo?,
        targetWidth: Int,
        targetHeight: Int,
        includeState: Boolean = true,
        layerTransform: FloatArray? = null,
    ): Matrix {
        val matrix = Matrix()
        val sx = targetWidth.toFloat() / bitmapWidth
        val sy = targetHeight.toFloat() / bitmapHeight
        matrix.postScale(sx, sy)
        if (state != null && (state.rotation != 0f || state.scale != 1f)) {
            val bounds = partBounds(componentId, partId)
            // The centre comes from the content bounds, scaled into target space; for example,
            // bitmap 100 to target 200 with bounds 10..30 gives centerX 40. Without bounds, the
            // target's centre is used.
            val centerX = if (bounds != null) (bounds.left + bounds.right) / 2f * sx else targetWidth / 2f
            val centerY = if (bounds != null) (bounds.top + bounds.bottom) / 2f * sy else targetHeight / 2f
            if (state.scale != 1f) matrix.postScale(state.scale, state.scale, centerX, centerY)
            if (state.rotation != 0f) matrix.postRotate(state.rotation, centerX, centerY)
        }
        if (state != null && (state.offsetX != 0f || state.offsetY != 0f)) {
            matrix.postTranslate(state.offsetX, state.offsetY)
        }
        val partMatrix = state?.matrixValues
        if (includeState && partMatrix != null && partMatrix.size == 9) {
            matrix.postConcat(Matrix().apply { setValues(partMatrix) })
        }
        if (layerTransform != null && layerTransform.size == 9) {
            matrix.postConcat(Matrix().apply { setValues(layerTransform) })
        }
        return matrix
    }

}
