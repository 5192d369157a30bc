/*
 * Holds state for the avatar frame upload screen and builds a GIF from a project's frames in two
 * FFmpeg passes. createGif first generates a palette image from the frames listed in infoFile on
 * an IO coroutine, then hands its path to GifCreateAction, which renders the GIF with that
 * palette. infoFile must already hold the concat list before createGif is called.
 */
package app.avatar

import androidx.lifecycle.MutableLiveData
import app.api.FileHelper
import app.basevm.BaseViewModel
import androidx.lifecycle.viewModelScope
import app.project.ProjectManager
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import com.arthenica.ffmpegkit.ReturnCode
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import com.arthenica.ffmpegkit.FFmpegKit
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class UploadAvatarFrameViewModel : BaseViewModel() {
    var infoFile: File? = null
    var uploadName: String = ""
    var frameRate = 5
    var firstFramePath: String = ""
    val generateDone = MutableLiveData<Unit>()
    val prepareDone = MutableLiveData<Unit>()

    companion object {
        fun createGif(viewModel: UploadAvatarFrameViewModel, bean: ProjectBean, onGif: (String) -> Unit) {
            // The GIF name is the hex MD5 of the current time in milliseconds, giving each call
            // its own name in the project directory.
            val text =  System.currentTimeMillis().toString()
            var stringMd5 = ""
            try {
                val instance: MessageDigest = MessageDigest.getInstance("MD5")
                val bytes = instance.digest(text.toByteArray())
                val sb = StringBuffer()
                for (b in bytes) {
                    // Masking with 0xff keeps negative bytes positive and the padding keeps two
                    // digits per byte, so 0x0a becomes 0a.
                    var tempString = Integer.toHexString(b.toInt() and 0xff)  //转换成16进制
                    if (tempString.length < 2) {
                        tempString = "0$tempString"
                    }
                    sb.append(tempString)
                }
                stringMd5 = sb.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            val gifAction = GifCreateAction(viewModel, File(ProjectManager.getProjectDir(bean.proId), "$stringMd5.gif"), onGif)
            val platteFile = File(FileHelper.getFrameInfoDir(), "palette.png")
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                val cmd = StringBuilder()
                    .append("-y -r ").append(10)
                    .append(" -f concat -safe 0 -i ").append(viewModel.infoFile?.absolutePath ?: "")
                    .append(" -vf palettegen ").append(platteFile).toString()
                val session = FFmpegKit.execute(cmd)
                if (ReturnCode.isSuccess(session.returnCode)) {
                    gifAction(platteFile.absolutePath)
                } else if (ReturnCode.isCancel(session.returnCode)) {
                    // This calls the object's invoke, so a cancel and any other failure show the
                    // same toast.
                    ErrorToastAction()
                } else {
                    ErrorToastAction()
                }
            }
        }
    }
}
