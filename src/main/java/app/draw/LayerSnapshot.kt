package app.draw

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import app.api.PaintFactory
import app.bitmapcache.BitmapBucket
import app.frame.FrameManager
import app.model.component.ComponentCache
import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.layer.LayerInfo

// 以下是 LayerInfo 的快照
class LayerSnapshot(val layer: LayerInfo, val frameIndex: Int, val layerIndex: Int) {
    var bitmap: Bitmap? = null
    var canvas: Canvas? = null

    /**
     * Caches hasDrawing(); null means not computed yet. Later component changes are not picked up.
     */
    var _hasDraw: Boolean? = null

    // 绘制
    fun render(): Bitmap? {
        // 渲染该图层的位图，并清除 Canvas 对象
        bitmap = ComponentCache.renderLayer(layer, frameIndex, layerIndex)
        // With canvas null, drawRegions does nothing until a canvas is set again.
        canvas = null

        // 返回渲染后的 Bitmap 对象
        return bitmap
    }

    fun hasDrawing(): Boolean {
        val cached = _hasDraw
        if (cached != null) {
            return cached
        }

        // Only layers whose isComponentLayer() is true can report a drawing, and only when their component
        // has at least one frame. Every other layer reports false.
        val result: Boolean = when {
            isComponentLayer() -> {
                val component = ComponentCache.loadComponent(layer.componentId)
                val frames = component?.frames
                !frames.isNullOrEmpty()
            }

            else -> {
                false
            }
        }
        _hasDraw = result

        return result
    }

    fun getSheetId(): String {
        return layer.layerId
    }

    /**
     * 从当前位图中复制给定的各个区域，并返回包含新的 Bitmap 对象列表的 BitmapBucket 对象。
     */
    fun copyRegions(dstBucket: BitmapBucket): BitmapBucket {
        val buckets = dstBucket.items // 需要复制的区域列表
        // Throws if render() has not run yet. A recycled bitmap yields an empty bucket that keeps
        // the source capacity.
        val bitmap = bitmap!! // 获取当前画布的位图对象
        val newObj = BitmapBucket(dstBucket.capacity) // 创建一个新的 BitmapBucket 对象来存储复制的位图对象
        if (!bitmap.isRecycled) { // 检查当前画布位图是否已经被回收

            // Each region must lie inside the bitmap, or createBitmap throws. The new bucket's
            // bounds grow to the union of all copied regions.
            for (item in buckets) {
                // 复制每个区域
                val newBitmap = Bitmap.createBitmap(
                    bitmap,
                    item.bounds.left,
                    item.bounds.top,
                    item.bounds.width(),
                    item.bounds.height(),
                )
                // The Rect is copied, so later edits to the source bounds do not move the copy.
                newObj.items.add(BitmapBucket.BucketItem(Rect(item.bounds), newBitmap)) // 创建一个新的 BucketItem 对象来包含位图对象和其区域信息，并将其添加到新的 BitmapBucket 对象中
                newObj.bounds.union(item.bounds)
            }
        }
        return newObj
    }

    fun isComponentLayer(): Boolean {
        return layer.isComponentLayer
    }

    // 重新绘制其他 Bitmap 到自己的 Bitmap 上
    fun drawRegions(bucket: BitmapBucket) {
        val canvas = this.canvas
        if (canvas != null) {
            val paint = PaintFactory.paint
            for (item in bucket.items) {
                // Each item is drawn unscaled at the top-left of its bounds.
                canvas.drawBitmap(item.bitmap, item.bounds.left.toFloat(), item.bounds.top.toFloat(), paint)
            }
        }
    }

    fun saveAndRecycle(recycle: Boolean) {
        // Layers where isComponentLayer() is true are never saved or recycled.
        if (isComponentLayer()) return
        val project = ProjectManager.currentProject!! // 获取当前工程
        val bitmap = bitmap // 检查当前是否存在缓存的 Bitmap 对象
        if (bitmap != null) { // 当存在缓存的 Bitmap 对象时，将它保存
            // Saved under the project's selected frame id, not this snapshot's frameIndex. Throws
            // if no project is open.
            FrameManager.saveFrameBitmap(project.proId, project.selectedFrameId, getSheetId(), bitmap)
            if (recycle) {
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    }
}
