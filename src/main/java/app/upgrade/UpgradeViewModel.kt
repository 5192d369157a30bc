/*
 * Holds the upgrade dialog's state as LiveData and turns raw download progress into a status code.
 * It also names where each downloaded APK is stored, in an "apk" folder that is created when first
 * needed. The fragment sets downloadUrl and versionName before it calls getApkPath or starts a
 * download.
 */
package app.upgrade

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import cn.bririlia.animmaker.App

import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class UpgradeViewModel : ViewModel() {
    @JvmField val messages = MutableLiveData<String>()
    @JvmField val upgradeState = MutableLiveData<Unit>()

    // 0: idle, 1: downloading, 2: failed, 3: apk ready
    val statusLiveData = MutableLiveData<Int>()
    val progressLiveData = MutableLiveData<Int>()

    private val fileDir: File by lazy {
        // The folder is created on first access to fileDir, so the path that getApkPath returns
        // has an existing parent.
        File(App.channelName.filesDir, "apk").apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }
    @JvmField var downloadUrl: String = ""
    @JvmField var versionName:String = ""

    /**
     * Tracing the code: setProgress(40) sets status 1 and progress 40, setProgress(100) sets
     * status 1 and then 3, and setProgress(-1) sets status 2 and resets progress to 0.
     */
    fun setProgress(progress: Int) {
        if (progress >= 0) {
            statusLiveData.setValue(1)
            progressLiveData.setValue(progress)
            if (progress>=100){
                statusLiveData.setValue(3)
            }
        } else {
            statusLiveData.setValue(2)
            progressLiveData.setValue(0)
        }
    }

    // The apk is stored as "<md5 of the download url>_<version name>.apk"
    fun getApkPath(downloadUrl: String, versionName: String): String {
        var cacheKey = ""
        cacheKey = try {
            val mDigest = MessageDigest.getInstance("MD5")
            val bytes = mDigest.digest(downloadUrl.toByteArray())
            val sb = StringBuffer()
            for (b in bytes) {
                // Masking with 0xff maps a negative byte such as -1 to 255 ("ff"), and the zero
                // padding turns 10 into "0a", so the 16 digest bytes always give 32 hex
                // characters.
                var temp = Integer.toHexString(b.toInt() and 0xff)
                if (temp.length < 2) {
                    temp = "0$temp"
                }
                sb.append(temp)
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            ""
        }
        // For example, version "2.1.0" gives "<32 hex chars>_2.1.0.apk" inside fileDir.
        val path = "${cacheKey}_$versionName.apk"
        return File(fileDir, path).absolutePath
    }
}
