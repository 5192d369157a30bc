package storage

import java.io.File

/**
 * Size and free space of a storage volume, in bytes.
 */
class StorageInfo {
    var directory: File? = null
    var totalBytes: Long = 0
    var availableBytes: Long = 0
}
