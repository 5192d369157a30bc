/*
 * Imports a project from a zip picked by URI. It empties a scratch import folder, copies the zip
 * into the app's zips folder under the given name, and unzips it into the scratch folder. The
 * first extracted entry is then copied into a new project folder named by a random UUID. That
 * project is loaded, given the UUID as its id and saved, and the view model's loading and error
 * events fire on the main thread. Any exception fires only the loading event and shows a toast.
 */
package history

import android.net.Uri
import app.api.FileHelper
import app.api.ZipUtil
import app.project.ProjectManager
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.ToastUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class ImportZipCoroutine(
    private val zipName: String,
    private val uri: Uri,
    private val viewModel: HistoryViewModel
) {
    suspend operator fun invoke() {
        try {
            val id = UUID.randomUUID().toString()
            val unZip = File(App.getApp().filesDir, "import_zips")
            unZip.mkdirs()

            unZip.listFiles().forEach {
                FileHelper.delete(it.absolutePath)
            }

            val zipDir = File(App.getApp().filesDir, "zips").apply { mkdirs() }
            val zipPath = zipDir.absolutePath
            val targetZipFile = File(zipPath, zipName)
            // Rejects names that resolve outside the zips folder. For example, "../x.zip" has a
            // canonical path that leaves it.
            if (!targetZipFile.canonicalPath.startsWith(zipDir.canonicalPath + File.separator)) {
                throw IOException("Invalid zip name: $zipName")
            }

            App.getApp().contentResolver.openInputStream(uri).use { inputStream ->
                FileOutputStream(targetZipFile).use { fos ->
                    val buffer = ByteArray(1024)
                    var readSize = 0
                    while (inputStream!!.read(buffer).also { readSize = it } != -1) {
                        fos.write(buffer, 0, readSize)
                    }
                }
            }

            ZipUtil.unzip(targetZipFile.absolutePath, unZip.absolutePath)

            ProjectManager.createProjectDir(id)
            val projectPath = ProjectManager.getProjectDir(id)
            // Only the first extracted entry is copied, so the archive is expected to hold one
            // top-level project folder.
            FileHelper.copyDirectory(unZip.listFiles()[0], File(projectPath))

            FileHelper.delete(unZip.listFiles()[0].absolutePath)

            // the imported project takes the new id
            val project = ProjectManager.loadProject(id)
            if (project != null) {
                project.proId = id
                ProjectManager.saveProjectConfig(project)
            }
            withContext(Dispatchers.Main) {
                // 刷新状态
                viewModel.loadingState.setValue(Unit)
                viewModel.errorState.setValue(Unit)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // postValue is used because this catch can run off the main thread.
            viewModel.loadingState.postValue(Unit)
            ToastUtil.show(R.string.edit_import_file)
        }
    }
}
