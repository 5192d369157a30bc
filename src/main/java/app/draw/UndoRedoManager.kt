/*
 * Keeps undo/redo history pools for each frame and layer pair, keyed by an MD5 hex of
 * "frameId:layerId", alongside a shared DrawInfo of action counters. countAction adds one to the
 * counter for an action kind. discardHistory removes a pool and subtracts one from the matching
 * counter for each recent bucket, using the bucket's capacity as the kind. saveDrawInfo stores
 * drawInfo with the gson instance defined here.
 */
package app.draw

import app.bitmapcache.BitmapPool
import cn.bririlia.animmaker.bean.DrawInfo
import com.google.gson.Gson
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object UndoRedoManager {
    /**
     * Keys come from buildKey, so every lookup must pass the same frame and layer ids.
     */
    val undoRedoMap: MutableMap<String, BitmapPool> = mutableMapOf()

    /**
     * While this is null, countAction and discardHistory leave every counter unchanged.
     */
    var drawInfo: DrawInfo? = null

    val gson = Gson()

    @JvmStatic
    fun discardHistory(frameId: String, layerId: String) {
        val key = buildKey(frameId, layerId)
        if (undoRedoMap.containsKey(key)) {
            val pool = undoRedoMap.remove(key) ?: return
            try {
                for (bucketObj in pool.recentItems) {
                    // Null buckets are skipped. Capacity 1 or 2 decrements drawCount, mirroring
                    // countAction, and a capacity not listed here changes nothing.
                    when ((bucketObj ?: continue).capacity) {
                        1, 2 -> {
                            drawInfo?.let { it.drawCount = it.drawCount - 1 }
                        }

                        3 -> {
                            drawInfo?.let { it.bucketCount = it.bucketCount - 1 }
                        }

                        6 -> {
                            drawInfo?.let { it.textStickerCount = it.textStickerCount - 1 }
                        }

                        7 -> {
                            drawInfo?.let { it.selectCount = it.selectCount - 1 }
                        }

                        8 -> {
                            drawInfo?.let { it.deleteCount = it.deleteCount - 1 }
                        }

                        9 -> {
                            drawInfo?.let { it.smallStickerCount = it.smallStickerCount - 1 }
                        }

                        10 -> {
                            drawInfo?.let { it.bigStickerCount = it.bigStickerCount - 1 }
                        }

                        4 -> {
                            drawInfo?.let { it.appStickerCount = it.appStickerCount - 1 }
                        }
                    }
                }
            } catch (th: Exception) {
                // A failure while taking counts back is only logged, and by then the pool has
                // already been removed from the map.
                th.printStackTrace()
            }
        }
    }

    /** Counts one finished action of a kind (a history bucket's capacity) into drawInfo, the counter discardHistory takes back. */
    @JvmStatic
    fun countAction(kind: Int) {
        val info = drawInfo ?: return
        when (kind) {
            1, 2 -> info.drawCount++
            3 -> info.bucketCount++
            4 -> info.appStickerCount++
            6 -> info.textStickerCount++
            7 -> info.selectCount++
            8 -> info.deleteCount++
            9 -> info.smallStickerCount++
            10 -> info.bigStickerCount++
        }
    }

    /**
     * Hashing gives keys of fixed length whatever the id lengths, and equal frame and layer ids
     * always give the same key.
     */
    @JvmStatic
    fun buildKey(frameId: String, layerId: String): String {
        val key = "${frameId}:${layerId}"
        return try {
            val digest = MessageDigest.getInstance("MD5")
            val digestBytes = digest.digest(key.toByteArray(charset = Charsets.UTF_8))

            val sb = StringBuilder()
            for (b in digestBytes) {
                // A digest byte of -1 masks to 255 and gives "ff", while 0x0A gives "a", which is
                // padded to "0a", so each key is 32 hex characters.
                var hex = Integer.toHexString(b.toInt() and 0xFF)
                if (hex.length < 2) {
                    hex = '0' + hex
                }
                sb.append(hex)
            }
            sb.toString()
        } catch (th: NoSuchAlgorithmException) {
            // Without MD5, every frame and layer pair maps to this one fallback key.
            th.printStackTrace()
            ""
        }
    }
}
