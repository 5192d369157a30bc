/*
 * Orders camera keys by ascending time, the order findKeyIndex's scan assumes.
 */
package app.brushes2

class CameraKeyComparator : Comparator<CameraKey> {
    override fun compare(a: CameraKey, b: CameraKey): Int = a.time.compareTo(b.time)
}
