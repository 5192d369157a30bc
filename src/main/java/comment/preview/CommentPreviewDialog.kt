/*
 * Shows a project preview in a dialog: a one-frame project loads that frame's preview image
 * directly, and a larger project is turned into a GIF first. For the GIF, onViewCreated clears old
 * .mp4 and .gif exports on an IO coroutine, writes an FFmpeg concat list and hands it to
 * createGif, which runs a palettegen pass and then GifEncodeFunction's paletteuse pass. The GIF
 * path returns through a callback and is loaded on the main thread. info.txt and palette.png have
 * fixed names in the frame info directory, so every run overwrites them.
 */
package comment.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.api.FileHelper
import app.project.ProjectManager
import listener.LikeClickListener
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import com.bumptech.glide.Glide
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import databinding.DialogCommentPreviewBinding
import util.getScreenWidth

class CommentPreviewDialog : DialogFragment() {
    /**
     * Read once from the "project_params" argument; requireArguments() throws when the dialog has
     * no arguments, and the !! throws when that key is absent.
     */
    private val project by lazy {
        val bundle = requireArguments()
        bundle.getParcelable<ProjectBean>("project_params")!!
    }
    /**
     * Set in onViewCreated; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: DialogCommentPreviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 2131886334)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return layoutInflater.inflate(2131493042, container, false)
    }

    /**
     * The dialog window exists by onStart, so its size and dim are set here rather than in
     * onCreate.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val attrs =
                window.attributes.apply {
                    val w = getScreenWidth(context)
                    dimAmount = 0.8f
                    width = w
                    height = FrameLayout.LayoutParams.WRAP_CONTENT
                }
            // Writing the edited attributes back is what makes the window apply the full screen
            // width and the 0.8 dim.
            window.attributes = attrs
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = DialogCommentPreviewBinding.bind(view)
        viewBinding.preview.setOnClickListener(LikeClickListener(this@CommentPreviewDialog, 6))

        // A single frame needs no FFmpeg work; a project with zero frames takes the else branch
        // and stops after the cleanup.
        if (project.frames.size == 1) {
            Glide.with(this)
                .load(ProjectManager.getPreviewPath(frameId = project.frames[0].frameId))
                .into(viewBinding.preview)
        } else {
            // File deletion, list writing and the FFmpeg runs all block, so they stay off the main
            // thread.
            lifecycleScope.launch(Dispatchers.IO) {
                // Remove previously exported videos and GIFs of this project
                val file = File(ProjectManager.getProjectDir(proId = project.proId))
                // The project directory must exist, since listFiles() returns null otherwise and
                // the !! throws.
                file.listFiles()!!.forEach { f ->
                    if (f.name.endsWith(".mp4") || f.name.endsWith(".gif")) {
                        try {
                            f.delete()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                val concatFile = File(FileHelper.getFrameInfoDir(), "info.txt")
                // Either branch leaves no old list content before the write below.
                if (concatFile.exists()) {
                    concatFile.delete()
                } else {
                    concatFile.createNewFile()
                }
                // With no frames there is nothing to encode, so the preview stays empty.
                if (project.frames.size == 0) {
                    return@launch
                }
                // Concat list: each frame is listed once per repeat
                val sb = StringBuilder()
                // A frame with repeat 2 followed by one with repeat 1 gives three lines, two
                // naming the first frame's merge path and one naming the second; repeat 0 leaves a
                // frame out.
                project.frames.forEach { frame ->
                    repeat(frame.repeat) { _ ->
                        sb.append(
                            String.format(
                                "file '%s'",
                                ProjectManager.getMergePath(project.proId, frame.frameId),
                            ) + "\n",
                        )
                    }
                }
                try {
                    FileHelper.writeStringToFile(concatFile, sb.toString())
                    // The callback runs on the IO thread that ran FFmpeg, so Glide is moved back
                    // to Main to touch the view.
                    this@CommentPreviewDialog.createGif(this@CommentPreviewDialog.project, concatFile) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            Glide.with(this@CommentPreviewDialog)
                                .asGif()
                                .load(it)
                                .into(viewBinding.preview)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Generates a palette from the concat list first, then encodes the GIF with it
    private fun createGif(
        projectBean: ProjectBean?,
        concatFile: File?,
        onEncodeFinished: ((String) -> Unit)?,
    ) {
        // The MD5 of the current time in milliseconds names the GIF, so each run writes a new file
        // and the cleanup above removes the older ones.
        val name = System.currentTimeMillis().toString()
        val md5 =
            try {
                val algorithmInstance = MessageDigest.getInstance("MD5")
                algorithmInstance.digest(name.toByteArray())
                    .let { byteArray ->
                        val hexValue = StringBuffer()
                        byteArray.forEach { md5 ->
                            var toHexString = Integer.toHexString(md5.toInt() and 0xFF)
                            if (toHexString.length < 2) {
                                toHexString = "0$toHexString"
                            }
                            hexValue.append(toHexString)
                        }
                        hexValue.toString()
                    }
            } catch (ex: NoSuchAlgorithmException) {
                ex.printStackTrace()
                ""
            }.plus(".gif")
        val gifFile = File(ProjectManager.getProjectDir(projectBean!!.proId), md5)
        val encodeFunction =
            GifEncodeFunction(
                concatFile = concatFile!!,
                gifFile = gifFile,
                onFinished = onEncodeFinished,
            )
        val platteFile = File(FileHelper.getFrameInfoDir(), "palette.png")
        // Both passes run in order in this coroutine, because paletteuse reads the palette image
        // this pass writes.
        lifecycleScope.launch(Dispatchers.IO) {
            // -y overwrites the shared palette.png, -r 10 sets the input rate, and -safe 0 lets
            // the concat list use absolute paths.
            val getPlatteCommand =
                StringBuilder()
                    .apply {
                        append("-y ")
                        append("-r ")
                        append(10)
                        append(" ")
                        append("-f ")
                        append("concat ")
                        append("-safe ")
                        append("0 ")
                        append("-i ")
                        append(concatFile.absolutePath)
                        append(" ")
                        append("-vf ")
                        append("palettegen ")
                        append(platteFile)
                    }.toString()
            getPlatteCommand.also {
                "getPlatte: $getPlatteCommand"
            }
            val session =
                FFmpegKit.execute(getPlatteCommand).also {
                    "getPlatte: $it"
                }
            // A cancelled run and any other failure both end in the same error toast, and no GIF
            // is produced.
            if (ReturnCode.isSuccess(session.returnCode)) {
                encodeFunction.invoke(
                    platteFile.absolutePath,
                )
            } else if (ReturnCode.isCancel(session.returnCode)) {
                ShowErrorAction.invoke()
            } else {
                ShowErrorAction.invoke()
            }
        }
    }
}
