/*
 * Starts a GIF export for a project. exportGif derives a file name from the current time, places
 * the output in the project's directory and wraps it with the onComplete callback in a
 * GifEncodeLambda. It then launches palettePrepareCoroutine on the IO dispatcher in
 * viewModelScope, passing a palette file from the frame-info directory. The call returns at once,
 * and the background work is cancelled together with the view model's scope.
 */
package gif.export

import androidx.lifecycle.MutableLiveData
import app.api.FileHelper
import app.basevm.BaseViewModel
import app.project.ProjectManager
import androidx.lifecycle.viewModelScope
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class GifExporter : BaseViewModel() {
    var outputFile : File? = null
    var caption = ""
    var frameDelay = 5
    var fileName = ""

    val generateDone = MutableLiveData<Unit>()
    val exportError = MutableLiveData<Unit>()

    fun exportGif(bean: ProjectBean, onComplete: (String) -> Unit) {
        val time = System.currentTimeMillis()
        // MD5 of the current time as a hex string, empty if MD5 is unavailable
        val fileName = kotlin.run {
            try {
                val digest = MessageDigest.getInstance("MD5")
                val bs : ByteArray = digest.digest(time.toString().toByteArray())
                val hexString = StringBuffer()
                for (aB in bs) {
                    // Masking with 0xFF turns the signed byte into 0..255, and short results get a
                    // leading zero, so 0x0A becomes "0a" and the 16 digest bytes give 32
                    // characters.
                    var hex = Integer.toHexString(0xFF and aB.toInt())
                    if(hex.length < 2) {
                        hex = "0$hex"
                    }
                    hexString.append(hex)
                }
                return@run hexString.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                return@run ""
            }
        } + ".gif"
        // This local name shadows the fileName property, which stays unchanged.
        val output = File(ProjectManager.getProjectDir(bean.proId), fileName)
        val encodeLambda = GifEncodeLambda(this, output, onComplete)


        val palette = File(FileHelper.getFrameInfoDir(),"palette.png")
        val prepareCoroutine: suspend CoroutineScope.() -> Unit = {
            palettePrepareCoroutine(10, this@GifExporter, palette, encodeLambda, ShowErrorToastAction)
        }
        viewModelScope.launch(Dispatchers.IO, block = prepareCoroutine)
    }
}
