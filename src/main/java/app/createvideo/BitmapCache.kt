/*
 * Least-recently-used store of decoded bitmaps by string key, holding at most three entries.
 */
package app.createvideo

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache : LruCache<String, Bitmap>(3)
