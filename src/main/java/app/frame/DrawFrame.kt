/*
 * Composites one animation frame's layer stack into bitmaps for editing and preview. load builds a
 * LayerSnapshot per layer and picks the selected sheet. It also pre-renders the layers below the
 * selection into lowerBitmap and those above its clip group into upperBitmap, so draw only
 * repaints the selected sheet, its clip layers and the range between, then stacks lower, middle
 * and upper onto mergedBitmap. Clip groups are composed on scratchBitmap with PaintFactory's clip
 * xfermode before reaching their target. draw reads the indexes and cached bitmaps that load sets,
 * so load must run again whenever the config or the selection changes.
 */
package app.frame

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Region

import app.api.PaintFactory
import app.brush10.StrokePerformer
import app.draw.LayerConfig
import app.draw.LayerSnapshot
import app.mesh.warp.MeshWarp
import app.project.ProjectManager

import cn.bririlia.animmaker.page.edit.layer.LayerInfo

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

data class DrawFrame(
    val frameId: String,
    var layerConfig: LayerConfig,
    val width: Int,
    val height: Int,
) {

    /**
     * One snapshot per layer in layerConfig order; lower indexes are painted first, so index 0 is
     * the bottom of the stack.
     */
    val sheets = mutableListOf<LayerSnapshot>()

    /**
     * Opacity used when the selected sheet's composed scratch reaches mergedBitmap; load takes it
     * from the selected layer.
     */
    var alpha = 255

    /**
     * Stays -1 unless the selected layer is a clip layer whose directly lower neighbour is
     * visible; draw then masks the selected sheet by that neighbour.
     */
    var prevIndex = -1 // 选中的剪切图层所依附的下层图层

    var lowerBitmap: Bitmap? = null      // 选中图层以下的所有可见图层
    var upperBitmap: Bitmap? = null      // 选中图层以上的所有可见图层
    var mergedBitmap: Bitmap? = null     // 最终 frame 总合成图层（preview）
    var scratchBitmap: Bitmap? = null    // 用于 PorterDuff 多图层合成


    var lowerCanvas: Canvas? = null
    var upperCanvas: Canvas? = null
    var scratchCanvas: Canvas? = null
    var mergedCanvas: Canvas? = null

    /**
     * Position of selectedSheet in sheets, or -1 when no sheet matched the selected id.
     */
    var selectedIndex = -1
    var selectedSheet : LayerSnapshot? = null
    var showPreview = false
    var range: IntRange? = null // 选中图层之上的剪切图层范围
    /**
     * Read only by drawSheet while a brush is animating or moving/scaling; it splits the static
     * and brush-rendered parts.
     */
    var clipPath: Path? = null // 笔刷绘制区域的裁剪路径

    init {
        load(layerConfig, width, height)
    }

    // Debug log hook; output is disabled.
    private fun log(msg: String) {}

    /**
     * Returns null for an out-of-range index. Component sheets render from the snapshot; others load
     * from frame storage. Throws when no project is current.
     */
    fun loadSheetBitmap(index: Int): Bitmap? {
        if (index !in sheets.indices) return null
        val sheet = sheets[index]

        if (sheet.isComponentLayer()) {
            return sheet.render()
        }

        val project = ProjectManager.currentProject!!
        return FrameManager.loadFrameBitmap(project.proId, project.selectedFrameId, sheet.getSheetId())
    }




    /**
     * Rebuilds all sheets from layerConfig, resolves the selection, and precomputes prevIndex,
     * range and the cached lower/upper composites that draw depends on.
     */
    fun load(layerConfig: LayerConfig, width: Int, height: Int) {

        log("解析帧消息：$layerConfig")

        this.layerConfig = layerConfig

        // The previous selection's bitmap is recycled before the list is rebuilt; component layers
        // are left untouched.
        selectedSheet?.run {
            if (!isComponentLayer()){
                bitmap?.run {
                    if (!isRecycled){
                        recycle()
                    }
                }
            }
        }

        sheets.clear()
        var selectedLayerId = ""

        // If several layers are flagged selected, the last one wins because each match overwrites
        // selectedLayerId.
        layerConfig.layers.forEach {
            sheets.add(LayerSnapshot(it,width, height))
            if (it.selected){
                selectedLayerId = it.layerId
            }
        }

        // With no flagged layer, the bottom sheet becomes the selection; an empty config leaves
        // pos at -1.
        if (selectedLayerId.isEmpty() && sheets.isNotEmpty()) selectedLayerId = sheets[0].getSheetId()

        val pos = sheets.indexOfFirst { it.getSheetId() == selectedLayerId }

        log("setSelectedSheet: $selectedLayerId , pos:$pos")

        log("初始化图层： $selectedLayerId")

        val savedSheet = sheets.find { it.getSheetId() == selectedLayerId }
        selectedSheet = savedSheet
        // The selected layer's alpha becomes the sheet alpha; with no selection it is 255.
        alpha = selectedSheet?.layer?.alpha ?: 255
        // sheetPaint is shared, so its alpha and xfermode are reset here for later direct sheet
        // draws.
        PaintFactory.sheetPaint().alpha = alpha
        PaintFactory.sheetPaint().xfermode = null

        selectedSheet?.apply {
            if (!isComponentLayer()) {
                if (bitmap == null) {
                    val path = FrameManager.getFramePath(
                        ProjectManager.currentProject!!.proId,
                        ProjectManager.currentProject!!.selectedFrameId,
                        getSheetId()
                    )
                    bitmap = if (File(path).isFile) {
                        val loaded = BitmapFactory.decodeFile(path)
                        // The decoded bitmap is copied to a mutable ARGB_8888 bitmap because a
                        // Canvas needs a mutable target; the decoded one is then released.
                        loaded?.copy(Bitmap.Config.ARGB_8888, true).also {
                            loaded?.recycle() // 释放原始只读 bitmap
                        }
                    } else null
                    log("从本地获取bitmap: ${bitmap}")
                    if (bitmap == null) {
                        // 创建新 Bitmap
                        bitmap = Bitmap.createBitmap(frameIndex, layerIndex, Bitmap.Config.ARGB_8888)
                        log("创建新的bitmap: ${bitmap}")
                    }
                    canvas = Canvas(bitmap!!)
                }
            } else if (bitmap == null) render()

        }

        // Both are recomputed from scratch on every load so stale clip info from the old selection
        // never survives.
        prevIndex = -1
        range = null

        selectedIndex = pos

        if (pos < 0) return

        if (sheets.size > 1) {

            val isClip = selectedSheet?.layer?.clip ?: false

            // Only a clip layer can have a base, and an invisible base is ignored so the sheet is
            // drawn unmasked.
            if (isClip && pos > 0) {
              if (isVisible(sheets[pos - 1].layer)) prevIndex = pos - 1
            }

            val start = pos + 1
            var end = -1

            // end becomes the highest clip-layer index above the selection, whether or not the
            // clip layers are contiguous.
            sheets.indices.forEach {
                if (it >= start && sheets[it].layer.clip) end = it
            }

            // Example with 5 sheets, pos 1, sheets 2 and 3 clip, sheet 4 not: end is 3, then 4, so
            // range is 2..3 and upper starts at 4. With no clip above, end is -1, becomes 2, and
            // range stays null.
            if (end < pos) end = start else end += 1

            if (end > start) range = start until end

            // Step 1: Draw layers above selected sheet
            if (pos == sheets.size - 1) {
                recycleUpper()
            } else {

                if (upperBitmap == null) {

                    upperBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
                    upperCanvas = Canvas(upperBitmap!!)
                }

                upperCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                // Upper starts at end so it never repeats the layers draw paints itself between
                // the selection and range.last.
                drawRange(upperCanvas, end, sheets.size, -1)
            }

            if (pos == 0) {
                recycleLower()
            } else {

                if (lowerBitmap == null) {
                    lowerBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
                    lowerCanvas = Canvas(lowerBitmap!!)
                }

                lowerCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                // prevIndex is excluded because draw paints the clipped base itself before masking
                // the selected sheet.
                drawRange(lowerCanvas, 0, pos, prevIndex)
            }
        } else {
            recycleUpper()
            recycleLower()
        }

    }

    fun isVisible(layer: LayerInfo): Boolean {
        return layer.visible && layer.alpha > 0
    }

    fun ensureScratch(): Bitmap {
        if (scratchBitmap == null || scratchBitmap!!.isRecycled || scratchBitmap!!.width != width || scratchBitmap!!.height != height) {
            scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            scratchCanvas = Canvas(scratchBitmap!!)
        }
        return scratchBitmap!!
    }

    /**
     * Composites sheets[start until end] onto canvas, skipping exclude and invisible layers, and
     * merging each visible base with its following visible clip layers on scratch.
     */
    fun drawRange(canvas: Canvas?, start: Int, end: Int, exclude: Int) {
        var i = start
        while (i < end) {
            if (i == exclude || !isVisible(sheets[i].layer)) {
                // A hidden non-clip base also hides every clip layer stacked right on it, so those
                // are skipped too.
                val skipClips = i != exclude && !sheets[i].layer.clip
                i++
                if (skipClips) while (i < end && sheets[i].layer.clip) i++
                continue
            }

            val bmp = loadSheetBitmap(i)
            if (bmp == null) {
                i++
                continue
            }

            var clipEnd = i + 1
            // The group stops at the first non-clip, invisible clip or excluded layer; that layer
            // is then handled by the next loop pass.
            while (clipEnd < end && clipEnd != exclude && sheets[clipEnd].layer.clip && isVisible(sheets[clipEnd].layer)) {
                clipEnd++
            }

            val layer = sheets[i].layer
            if (clipEnd == i + 1) {
                drawLayer(canvas, bmp, layer)
            } else {
                // scratchBitmap is reused and shared with draw, so it must be cleared before each
                // group.
                ensureScratch()
                scratchCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                scratchCanvas?.drawBitmap(bmp, 0f, 0f, null)
                for (j in i + 1 until clipEnd) {
                    val clipBmp = loadSheetBitmap(j) ?: continue
                    PaintFactory.layerPaint().alpha = sheets[j].layer.alpha
                    PaintFactory.layerPaint().xfermode = PaintFactory.clipXfermode()
                    scratchCanvas?.drawBitmap(clipBmp, 0f, 0f, PaintFactory.layerPaint())
                }
                scratchBitmap?.let {
                    drawLayer(canvas, it, layer)
                }
            }
            i = clipEnd
        }
    }

    /**
     * Draws the selected sheet onto canvas, either as its static bitmap (or the MeshWarp source in
     * preview) or through the brush's animated rendering.
     */
    fun drawSheet(canvas: Canvas?, brush: StrokePerformer?, paint: Paint?) {
        val sheetBitmap = selectedSheet?.bitmap

        if (sheetBitmap == null) return

        if (sheetBitmap.isRecycled) return

        // The static path is taken unless the brush is animating or is transforming by a move or
        // scale.
        if ((brush == null || !brush.animate) && !(brush != null && brush.isTransforming && (brush.isMoving || brush.isScaling))) {
            if (showPreview){
                val source = MeshWarp.sourceBitmap
                if (source != null && !source.isRecycled) {
                    canvas?.drawBitmap(source, 0f, 0f, paint)
                } else {
                    canvas?.drawBitmap(sheetBitmap, 0f, 0f, paint)
                }
            } else {
                canvas?.drawBitmap(sheetBitmap, 0f, 0f, paint)
            }
        } else {
            // With a clip path, pixels outside it stay static and only the inside is rendered by
            // the brush; without one the brush draws the whole sheet.
            clipPath?.let { path ->
                // 1. 绘制完整图层
                canvas?.save()

                canvas?.clipPath(path, Region.Op.DIFFERENCE) // 只绘制不在裁剪区域内的部分
                canvas?.drawBitmap(sheetBitmap, 0f, 0f, paint)
                canvas?.restore()

                // 2. 绘制动画图层
                canvas?.save()
                canvas?.clipPath(path)
                brush?.drawLayer(canvas, sheetBitmap, paint)
                canvas?.restore()
            } ?: run {
                brush?.drawLayer(canvas, sheetBitmap, paint)
            }
        }
    }

    /**
     * The alpha set here persists on the shared sheetPaint until the next assignment.
     */
    fun drawToMerged(source: Bitmap, paintAlpha: Int) {
        PaintFactory.sheetPaint().alpha = paintAlpha
        mergedCanvas?.drawBitmap(source, 0f, 0f, PaintFactory.sheetPaint())
    }

    /**
     * Masks a run of consecutive clip layers starting at start onto canvas, stopping at the first
     * non-clip layer; invisible clip layers are skipped without ending the run.
     */
    fun drawLayersFrom(canvas: Canvas?, start: Int) {
        var i = start
        while (i < sheets.size) {
            val layer = sheets[i].layer
            if (!layer.clip) break
            if (isVisible(layer)) {
                val bmp = loadSheetBitmap(i)
                bmp?.let {
                    PaintFactory.layerPaint().alpha = layer.alpha
                    PaintFactory.layerPaint().xfermode = PaintFactory.clipXfermode()
                    canvas?.drawBitmap(it, 0f, 0f, PaintFactory.layerPaint())
                }

            }
            i++
        }
    }

    /**
     * Fully opaque layers are drawn with no paint; partial alpha uses layerPaint with its xfermode
     * reset, since the clip loops leave the clip xfermode on that shared paint.
     */
    fun drawLayer(canvas: Canvas?, bitmap: Bitmap, layer: LayerInfo) {
        if (layer.alpha < 255) {
            PaintFactory.layerPaint().alpha = layer.alpha
            PaintFactory.layerPaint().xfermode = null
            canvas?.drawBitmap(bitmap, 0f, 0f, PaintFactory.layerPaint())
        } else {
            canvas?.drawBitmap(bitmap, 0f, 0f, null)
        }
    }

    /**
     * Drops the lower cache; load calls this when nothing lies below the selection.
     */
    fun recycleLower(){

        lowerBitmap?.run {
            if (!isRecycled){
                recycle()
            }
        }

        lowerBitmap = null
        lowerCanvas = null
    }

    fun recycleUpper(){
        upperBitmap?.run {
            if (!isRecycled){
                recycle()
            }
        }
        upperBitmap = null
        upperCanvas = null
    }

    /**
     * Repaints mergedBitmap as lower cache, then the selected sheet with its clip group and the
     * layers up to range.last, then upper cache, optionally limited to a dirty rect.
     */
    fun draw(from: String, brush: StrokePerformer? = null, bbox: Rect? = null) {

        if (mergedBitmap == null) {
            mergedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            mergedCanvas = Canvas(mergedBitmap!!)
        }
        System.nanoTime()

        // A bound is used only for brush mode 0: bbox if given, otherwise the brush's dirty bounds
        // while animating between two regions.
        val bound =
            (if (brush != null && brush.mode == 0) bbox else null)
                ?: (if (brush != null && brush.animate && brush.mode == 0 && brush.sourceRegion != null && brush.targetRegion != null) brush.dirtyBounds() else null)

        var clipCount = -1
        mergedCanvas?.apply {
            // save returns a positive count, so clipCount >= 0 means a clip was pushed and must be
            // restored at the end.
            clipCount = if (bound != null) mergedCanvas!!.save() else -1
        }

        if (bound != null && clipCount >= 0) {
            mergedCanvas?.clipRect(bound)
        }

        // With a bound, only the clipped rect is cleared and redrawn; pixels outside keep the
        // previous frame.
        mergedCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // Step 1: Draw lower layers
        lowerBitmap?.run {
            if (!isRecycled){
                mergedCanvas?.drawBitmap(this, 0f, 0f, null)
            }
        }

        // 从上层第一个非 Clip 图层开始
        var i = if (selectedIndex >= 0) selectedIndex + 1 else 0
        while (i < sheets.size) {
            if (sheets[i].layer.clip) {
                i++
            } else {
                break
            }
        }

        // Clipped-selection case: the base is painted normally, then the sheet is masked by the
        // base on scratch before the merge.
        if (prevIndex >= 0) {
            // 画被剪切的下层图层
            val sheetBitmap = loadSheetBitmap(prevIndex)
            if (sheetBitmap != null) {

                drawLayer(
                    mergedCanvas, // 画到这一帧的主画布
                    sheetBitmap,
                    sheets[prevIndex].layer
                )
            }


            ensureScratch()
            scratchCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            drawSheet(scratchCanvas, brush, PaintFactory.scratchPaint())
            loadSheetBitmap(prevIndex)?.let {
                // maskPaint keeps the sheet only where the base has pixels, since the sheet was
                // drawn first with scratchPaint.
                scratchCanvas?.drawBitmap(it, 0f, 0f, PaintFactory.maskPaint())
            }

            drawLayersFrom(scratchCanvas, selectedIndex + 1)//动画图层的上层图层

            scratchBitmap?.let {
                drawToMerged(it, alpha)
            }
        } else {
            // Step 2: Draw the animating sheet (with possible clip layers)
            val aboveIndex = selectedIndex + 1

            // i > aboveIndex means clip layers sit on the selection, so it is composed with them
            // on scratch; otherwise it goes straight to merged.
            if (i > aboveIndex) {

                ensureScratch()
                scratchCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                drawSheet(scratchCanvas, brush, PaintFactory.scratchPaint())
                drawLayersFrom(scratchCanvas, aboveIndex)

                scratchBitmap?.let {
                    drawToMerged(it, alpha)
                }
            } else {
                drawSheet(mergedCanvas, brush, PaintFactory.sheetPaint())
            }
        }

        // Without a range this is -1 and the loop does nothing; those layers are already in
        // upperBitmap.
        val end = range?.last ?: -1
        // 动画图层后面的图层
        while (i <= end) {
            val layer = sheets[i].layer
            val next = i + 1 // 当前图层之后的第一个
            // A clip layer reached here has no base in this loop, so it and any clips after it are
            // skipped.
            if (layer.clip) {
                i = next
                while (i <= end && sheets[i].layer.clip) {
                    i++
                }
                continue
            }


            // 先找到这些 Clip 的终点
            var clipEnd = next
            // Example: i 4, sheets 5 and 6 clip, end 6: clipEnd becomes 7, so 4 is composed with 5
            // and 6 on scratch.
            while (clipEnd <= end && sheets[clipEnd].layer.clip) {
                clipEnd++
            }

            // 开始画
            if (clipEnd == next) {

                if (isVisible(layer)) {
                    // 无Clip层：直接绘制该层
                    loadSheetBitmap(i)?.let { bmp ->
                        drawLayer(
                            mergedCanvas, // 画到这一帧的主画布
                            bmp,
                            layer
                        )
                    }
                }

            } else {
                if (isVisible(layer)) {


                    // 有Clip层：先在 scratch 上合成
                    ensureScratch()
                    scratchCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

                    loadSheetBitmap(i)?.let { bmp ->
                        scratchCanvas?.drawBitmap(bmp, 0f, 0f, null) // 画底层
                    }

                    for (j in i + 1 until clipEnd) {


                        val clipLayer = sheets[j].layer
                        if (!isVisible(clipLayer)) continue

                        // 画 Clip 层 (遮罩形状) - 直接用 bitmap 画到 scratch 上
                        val bmp = loadSheetBitmap(j) ?: continue
                        PaintFactory.layerPaint().alpha = clipLayer.alpha
                        PaintFactory.layerPaint().xfermode = PaintFactory.clipXfermode()
                        scratchCanvas?.drawBitmap(bmp, 0f, 0f, PaintFactory.layerPaint())

                    }

                    // 将最终结果直接 drawBitmap 到主canvas
                    val bitmap = scratchBitmap
                    if (bitmap != null) {
                        drawLayer(
                            mergedCanvas, // 画到这一帧的主画布
                            bitmap,
                            layer
                        )
                    }
                }
            }

            // Jumping to clipEnd skips the clip layers already masked onto their base.
            i = clipEnd

        }

        // Step 3: Overlay top layer if available
        upperBitmap?.run {
            if (!isRecycled){
                mergedCanvas?.drawBitmap(this, 0f, 0f, null)
            }
        }

        if (clipCount >= 0) {
            mergedCanvas?.restoreToCount(clipCount)
        }
    }

    /**
     * Writes every sheet and optionally the merged preview on the IO dispatcher, then runs
     * callback on the main dispatcher.
     */
    fun save(savePreview: Boolean = false, bool: Boolean = false, callback: (() -> Unit)? = null) {
        log("保存帧，是否保存preview：$savePreview,回收所有？$bool")
              GlobalScope.launch(Dispatchers.IO) {
                  sheets.forEachIndexed { index, it ->
                      log("保存图层：$index | ${it.getSheetId()}")
                      // With bool every sheet is saved and recycled; otherwise the selected sheet
                      // stays loaded for further editing.
                      if (bool)
                          it.saveAndRecycle(true)
                      else
                          it.saveAndRecycle(it.getSheetId() != selectedSheet?.getSheetId())
                  }



                  if (savePreview) {
                      mergedBitmap?.let { bitmap ->
                          val recycle = bool
                          FrameManager.saveFrameBitmap(
                              ProjectManager.currentProject!!.proId,
                              ProjectManager.currentProject!!.selectedFrameId,
                              "merge",
                              bitmap
                          )
                          // The preview bitmap is recycled and cleared only when bool is set;
                          // otherwise it stays for later draw calls.
                          if (recycle) {
                              bitmap.recycle()
                              mergedBitmap = null
                          }
                      }
                  }
                  GlobalScope.launch(Dispatchers.Main) {
                      callback?.invoke()
                  }
              }

    }

    /**
     * Saves the current merged preview as "merge", then recycles it and clears mergedBitmap, so
     * the next draw creates a new one.
     */
    fun savePreviewBitmap(callback: () -> Unit){
        val merged = mergedBitmap
        GlobalScope.launch(Dispatchers.IO) {

            if (merged != null) {
                FrameManager.saveFrameBitmap(
                    ProjectManager.currentProject!!.proId,
                    ProjectManager.currentProject!!.selectedFrameId,
                    "merge",
                    merged
                )
                // If draw or another call replaced mergedBitmap meanwhile, the captured bitmap is
                // no longer referenced and is recycled here.
                if (merged !== mergedBitmap && !merged.isRecycled){
                    merged.recycle()
                }
                mergedBitmap?.let {
                    if (!it.isRecycled) {
                        it.recycle()
                    }
                    mergedBitmap = null
                }

            }

            // The callback runs on the main dispatcher after the write and recycling finish.
            withContext(Dispatchers.Main) {
                callback.invoke()
            }
        }
    }
}
