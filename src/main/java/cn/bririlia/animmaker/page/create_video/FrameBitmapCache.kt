/*
 * Keeps decoded frame bitmaps by path in an LRU cache whose limit counts bitmap bytes.
 */
package cn.bririlia.animmaker.page.create_video

import android.graphics.Bitmap
import android.util.LruCache

/**
 * 帧图片缓存：LRU 内存缓存，按位图字节数计算大小
 */
class FrameBitmapCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
}
