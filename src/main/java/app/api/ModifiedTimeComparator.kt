/*
 * Orders files newest first by swapping the arguments to lastModified's compareTo.
 */
package app.api

import java.io.File

class ModifiedTimeComparator : Comparator<File> {
    override fun compare(first: File, second: File): Int = second.lastModified().compareTo(first.lastModified())
}
