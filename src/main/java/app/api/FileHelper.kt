/*
 * Gathers the app's file and storage helpers in one stateless object. Directory getters build
 * named folders under the app-private files or cache directory, creating them on each call and
 * returning absolute paths for other code to read and write in. The copy helpers stream bytes
 * through a 1024-byte buffer and report failure by returning null or false. The delete helpers
 * walk folders depth-first, so each folder is emptied before it is removed. The media-store
 * helpers insert a new row and hand back its content URI, and the FileProvider helpers turn
 * private files into content URIs that other apps can open.
 */
package app.api

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import androidx.core.content.FileProvider
import cn.bririlia.animmaker.App
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date

object FileHelper {

    /**
     * Fixed folder at the root of shared external storage. copyFileToProject creates it on demand
     * and puts project folders inside it.
     */
    val rootDir = File(Environment.getExternalStorageDirectory().toString() + "/anim_maker/")
    const val SHARE_IMAGE_NAME = "share.png"
    const val AVATAR_IMAGE_NAME = "avatar.png"

    /**
     * Reads the whole file as text in the platform default charset and joins lines with "\n", so
     * line endings are normalized: "a\r\nb\n" comes back as "a\nb", and the final terminator is
     * dropped. Any exception, including a missing file, yields "" instead of propagating, so an
     * empty result cannot tell an empty file from a failed read. Concurrent calls are serialized
     * on the FileHelper object lock.
     */
    @Synchronized
    @Throws(IOException::class)
    fun readFileToString(file: File): String {
        try {
            val fis = FileInputStream(file)
            val bReader = BufferedReader(InputStreamReader(fis))
            var line: String?
            val strBuilder = StringBuilder()

            // end turns true once readLine returns null at end of stream. first keeps a separator
            // from being put before the first line.
            var end = false
            var first = true
            try {
                while (!end) {
                    line = bReader.readLine()
                    end = line == null
                    if (line != null) {
                        // readLine strips line terminators, so a "\n" is put back between lines.
                        if (!first) {
                            strBuilder.append('\n')
                        }
                        first = false
                        strBuilder.append(line)
                    }
                }
            } finally {
                // Closing the reader also closes fis beneath it, so the second close has nothing
                // left to do.
                bReader.close()
                fis.close()
            }
            return strBuilder.toString()
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Replaces the file's contents with anim, since FileWriter truncates, and creates missing
     * parent folders first. Write errors are printed and swallowed, so callers get no signal that
     * the file was not written.
     */
    fun writeStringToFile(file: File, anim: String) {
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        try {
            val fw = FileWriter(file)
            try {
                fw.write(anim)
            } finally {
                fw.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The directory getters share one pattern: a fixed subfolder of the app-private files
     * directory, made with mkdirs on every call (a no-op when it already exists) and returned as
     * an absolute path whatever mkdirs reports.
     */
    fun getClipsDir(): String {
        val ctx = App.getApp()
        val dir = File(ctx.filesDir, "clips")
        dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * The app's internal cache directory, for scratch files such as the GIF palette.
     */
    fun getCacheDirPath(): String {
        val ctx = App.getApp()
        val dir = ctx.cacheDir
        dir.mkdirs()
        return dir.absolutePath
    }

    fun getPicsDir(): String {
        val ctx = App.getApp()
        val dir = File(ctx.filesDir, "pics")
        dir.mkdirs()
        return dir.absolutePath
    }

    fun getAudioDir(): String {
        val ctx = App.getApp()
        val dir = File(ctx.filesDir, "audio")
        dir.mkdirs()
        return dir.absolutePath
    }


    fun getFrameInfoDir(): String {
        val ctx = App.getApp()
        val dir = File(ctx.filesDir, "frameinfo")
        dir.mkdirs()
        return dir.absolutePath
    }


    fun getFileUri(file: File): Uri {
        return FileProvider.getUriForFile(
            App.getApp(),
            "cn.bririlia.animmaker.fileprovider",
            file
        )
    }

    /**
     * Builds the same kind of content URI as getFileUri, grants read access on it to one fixed
     * external package, and returns the URI in string form.
     */
    fun grantShareUri(file: File): String {
        val context = App.getApp()
        val shareUri =
            FileProvider.getUriForFile(context, "cn.bririlia.animmaker.fileprovider", file)
        context.grantUriPermission(
            "com.ss.android.ugc.aweme",
            shareUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        return shareUri.toString()
    }

    fun getShareDir(): String {
        val ctx = App.getApp()
        val dir = File(ctx.filesDir, "share")
        dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * Copies the file at path into rootDir/projectFileName under a timestamped name. It returns
     * the copy's absolute path, or null if opening, reading or writing fails. An empty
     * projectFileName puts the copy directly in rootDir. rootDir is made with mkdir and the
     * project folder with mkdirs.
     */
    fun copyFileToProject(path: String, projectFileName: String): String? {
        var projectFileName: String = projectFileName
        var success = false
        if (TextUtils.isEmpty(projectFileName)) {
            projectFileName = ""
        }
        if (!rootDir.exists()) {
            rootDir.mkdir()
        }
        val projectPath = File(rootDir, projectFileName)
        if (!projectPath.exists()) {
            projectPath.mkdirs()
        }
        var fileName = File(path).name
        // Further examples: "my.clip.mp4" splits into three parts and keeps only the last, "mp4".
        // "clip." splits into "clip" and "", so its new name ends in a bare dot.
        val segs = fileName.split(".")
        // A name with a dot is replaced by a timestamp plus the text after its last dot. For
        // example, "clip.mp4" becomes "<yyyy年MM月dd日hh时mm分ss秒>.mp4". A name without a dot is kept
        // as is.
        if (segs.size >= 2) {
            val date = Date()
            val sdf = SimpleDateFormat("yyyy年MM月dd日hh时mm分ss秒")
            val filename = sdf.format(date)
            fileName = filename + "." + segs[segs.size - 1]
        }
        val distFile = File(projectPath, fileName)
        val distPath = distFile.absolutePath
        // The nested finally blocks close the output stream and then the input stream. Any
        // exception from opening, reading or writing skips success = true and lands in the empty
        // catch, so the method returns null.
        try {
            var inStream = FileInputStream(path)
            try {
                var fs = FileOutputStream(distPath)
                try {
                    val buffer = ByteArray(1024)
                    while (true) {
                        val byteread = inStream.read(buffer)
                        // read returns -1 at end of stream, and 0 can only come from a zero-length
                        // buffer, so <= 0 ends the loop either way.
                        if (byteread <= 0)
                            break
                        fs.write(buffer, 0, byteread)
                    }
                } finally {
                    fs.close()
                }
            } finally {
                inStream.close()
            }
            success = true
        } catch (e: Exception) {
        }

        if (success) {
            return distFile.absolutePath
        } else {
            return null
        }
    }


    /**
     * Inserts a new row into the shared images collection with a millisecond-stamped name and GIF
     * type. It returns the row's content URI, or null if the resolver refuses the insert. Only the
     * row is made; the image bytes are written to the returned URI separately.
     */
    fun createGifMediaUri(context: Context): Uri? {
        val displayName = "anim_maker_gif_" + System.currentTimeMillis()
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DESCRIPTION, "anim_maker_gif")
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/gif")
        values.put(MediaStore.Images.Media.TITLE, displayName)
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Same steps as createGifMediaUri, but typed image/png and with its own name prefix.
     */
    fun createPngMediaUri(context: Context): Uri? {
        val displayName = "anim_maker_png_" + System.currentTimeMillis()
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DESCRIPTION, "anim_maker_png")
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        values.put(MediaStore.Images.Media.TITLE, displayName)
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /** A new JPEG entry in the shared pictures collection, or null if the media store rejects it. */
    fun createImageUri(context: Context): Uri? {
        val displayName = "anim_maker_share_" + System.currentTimeMillis()
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.TITLE, displayName)
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    fun createStickerUri(): Uri {
        val dir = File(App.getApp().filesDir, "stickers")
        dir.mkdirs()
        val path = dir.absolutePath
        val fileName = System.currentTimeMillis().toString() + ".png"
        val file = File(path, fileName);
        file.createNewFile();
        return Uri.fromFile(file)
    }


    /**
     * Same insert pattern as the image helpers, but into the shared video collection and typed
     * video/mp4.
     */
    fun createVideoMediaUri(context: Context): Uri? {
        val displayName = "anim_maker_video_" + System.currentTimeMillis()
        val values = ContentValues()
        values.put(MediaStore.Video.Media.DESCRIPTION, "anim_maker_video")
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.TITLE, displayName)
        return context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Only builds the path under the private videos folder and does not create the file. name is
     * used as given, so a name such as "a/b.mp4" points into a subfolder.
     */
    fun getVideoPath(context: Context, name: String): String {
        val dir = File(context.filesDir, "videos")
        dir.mkdirs()
        val file = File(dir, name)
        return file.absolutePath
    }


    /**
     * Copies the file at path into the public Pictures/<subFolder> folder under the same name.
     * Returns the copy's absolute path, or null when the copy fails.
     */
    fun saveToPictures(path: String, subFolder: String): String? {
        // A file of the same name already in the target folder is overwritten, because copyFile
        // opens the target with a truncating FileOutputStream.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), subFolder)
        dir.mkdirs()
        val target = File(dir, File(path).name)
        return if (copyFile(File(path), target)) target.absolutePath else null
    }

    /**
     * Returns true only when the whole stream was copied. It returns false without touching
     * anything when the source is missing or is a folder, or when the target is a folder. If the
     * target's parent folder is missing, FileOutputStream throws, and the catch also turns that
     * into false. Both streams are closed in finally, even after a failed read.
     */
    fun copyFile(sourceFile: File, targetFile: File): Boolean {
        var success = false
        if (sourceFile.exists() && !sourceFile.isDirectory && !targetFile.isDirectory) {
            var input: FileInputStream? = null
            var output: FileOutputStream? = null
            try {
                input = FileInputStream(sourceFile)
                output = FileOutputStream(targetFile)
                val buffer = ByteArray(1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read <= 0) break
                    output.write(buffer, 0, read)
                }
                success = true
            } catch (e: Exception) {
            } finally {
                if (input != null) {
                    try {
                        input.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                if (output != null) {
                    try {
                        output.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return success
    }

    /**
     * Removes a file or a whole tree depth-first, children before their folder, so each folder is
     * empty when its own delete runs. The results of delete are not checked, and a null argument
     * throws NullPointerException at the !!.
     */
    fun deleteRecursively(file: File?) {
        if (file!!.isDirectory) {
            for (c in file.listFiles()) {
                deleteRecursively(c)
            }
        }
        file.delete()
    }

    //文件复制
    fun copyDirectory(srcDir: File, destDir: File): Boolean {
        // 判断源文件是否存在
        if (!srcDir.exists()) {
            return false
        }
        // 判断源文件是否是目录
        if (!srcDir.isDirectory) {
            return false
        }
        // 判断目标文件是否是目录
        if (!destDir.isDirectory) {
            return false
        }
        // 得到源文件列表
        val files = srcDir.listFiles() ?: return false
        // Copies srcDir's contents into destDir, which must already exist as a folder. Subfolders
        // are created as needed and filled by recursion, and files of the same name are
        // overwritten. The first failed file copy or mkdirs returns false at once and leaves what
        // was already copied, so false can mean a partial copy.
        for (file in files) {
            // 复制文件
            if (file.isFile) {

                val sourceFile = file
                val destFile = File(destDir.absolutePath, sourceFile.name)
                if (!copyFile(sourceFile, destFile)) {
                    return false
                }
            } else {
                val sourceFile = file
                val destFile = File(destDir.absolutePath, sourceFile.name)
                if (!destFile.exists()) {
                    if (!destFile.mkdirs()) {
                        return false
                    }
                }
                if (!copyDirectory(sourceFile, destFile)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Dispatches on what the path names: a file goes to deleteFile, and anything else that exists
     * goes to deleteDirectory, which returns false for non-folders.
     */
    fun delete(delFile: String): Boolean {
        val delF = File(delFile)
        // 判断文件是否存在
        if (!delF.exists()) {
            return false
        }
        return if (delF.isFile) {
            // 删除单一文件
            deleteFile(delFile)
        } else {
            // 删除目录
            deleteDirectory(delFile)
        }
    }

    /**
     * Deletes a folder tree and returns true only if every entry and the folder itself were
     * removed. Example: "/data/x" becomes "/data/x/" before use, and File drops the trailing
     * separator, so both strings name the same folder.
     */
    fun deleteDirectory(dir: String): Boolean {
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        var dir = dir
        if (!dir.endsWith(File.separator)) {
            dir += File.separator
        }
        val dirFile = File(dir)
        var flag = true
        // 判断文件是否存在
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return false
        }
        // 删除文件夹中的所有文件(包括子目录)
        val fileArr = dirFile.listFiles()
        // The loop stops at the first entry that cannot be removed. Entries that are neither a
        // file nor a folder are skipped, and the final dirFile.delete then fails because the
        // folder is not empty.
        for (i in fileArr) {
            val file = i
            if (file.isFile) {
                // 删除子文件
                flag = deleteFile(file.absolutePath)
                if (!flag) {
                    break
                }
            } else if (file.isDirectory) {
                // 删除子目录
                flag = deleteDirectory(file.absolutePath)
                if (!flag) {
                    break
                }
            }
        }
        if (!flag) {
            return false
        }
        // 删除当前目录
        return dirFile.delete()
    }

    /**
     * Returns false both for a missing path and for a folder, so a folder passed here is never
     * removed.
     */
    fun deleteFile(fileName: String): Boolean {
        val file = File(fileName)
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        return if (file.exists() && file.isFile) {
            file.delete()
        } else false
    }
}
