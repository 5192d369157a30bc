/*
 * Imports a zipped project. The archive is unzipped into a temporary folder under
 * filesDir/import_zips and copied into a new project folder named by a random UUID. The temporary
 * folder is then deleted, and the loaded project config is saved again with the new id. The work
 * runs on the IO dispatcher in viewModelScope, and the LiveData events are set on the main thread.
 * errorLiveData is set in the finally block, so it fires after success as well as after failure.
 */
package app.unzip

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.FileHelper
import app.api.ZipUtil
import app.project.ProjectManager
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ToastUtil

class UnZipViewModel : ViewModel() {
    val nameLiveData = MutableLiveData<String>()
    val copyDoneLiveData = MutableLiveData<Unit>()
    val successLiveData = MutableLiveData<Unit>()
    val errorLiveData = MutableLiveData<Unit>()

    fun copyProject(zipFilePath: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val uuid = UUID.randomUUID().toString()
                // Takes the file name up to its first dot, then up to its first underscore; for
                // example, "myanim_v2.zip" gives "myanim".
                val str = File(zipFilePath).name.split(".")[0].split("_")[0]
                val importUnzipDir = File(App.getAppContext().filesDir, "import_zips/$str/")
                // Clears a folder left by an earlier import with the same name.
                if (importUnzipDir.exists()) {
                    FileHelper.delete(importUnzipDir.absolutePath)
                }
                importUnzipDir.mkdirs()
                // Extracts into the parent import_zips folder, not into importUnzipDir, while the
                // copy below reads from importUnzipDir.
                ZipUtil.unzip(zipFilePath, importUnzipDir.parent)
                ProjectManager.createProjectDir(uuid)
                val targetDir = ProjectManager.getProjectDir(uuid)
                //复制文件，完成后清除ZIP解压文件夹
                FileHelper.copyDirectory(importUnzipDir, File(targetDir))
                if (importUnzipDir.exists()) {
                    FileHelper.delete(importUnzipDir.absolutePath)
                }
                // If loadProject returns null, no config is saved, but the success events still
                // fire.
                ProjectManager.loadProject(uuid)?.apply {
                    // Replaces the stored id with the new UUID so the config matches its new
                    // folder.
                    proId = uuid
                }?.let {
                    ProjectManager.saveProjectConfig(it)
                }
                // LiveData.value may only be set on the main thread.
                withContext(Dispatchers.Main) {
                    copyDoneLiveData.value = Unit
                    successLiveData.value = Unit
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                // On failure a toast is shown and neither the copyDone nor the success event
                // fires.
                ToastUtil.showToast(R.string.create_project_error)
            } finally {
                withContext(Dispatchers.Main) {
                    errorLiveData.value = Unit
                }
            }
        }
    }
}
