package cn.bririlia.animmaker.page.unzip

import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import androidx.activity.viewModels
import app.basevm.BaseActivity
import app.brivovan.list2.ActionHandler
import app.dispatch.CallbackDispatcher
import app.dispatch.DispatchListener
import app.mine.ActionCallback
import app.unzip.UnZipViewModel
import cn.bririlia.animmaker.R
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.ToastUtil

/**
 * Opened with a project ZIP ("open with", or a file picked in the app): copies the archive into
 * the cache under its own name, imports it as a new project and goes to the projects tab of
 * MainActivity. While it imports, a loading dialog shows.
 */
class UnZipActivity : BaseActivity() {
    companion object {
        const val INIT_FLAG = 0
    }

    val viewModel: UnZipViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.nameLiveData.observe(this, DispatchListener(this, 18))
        viewModel.copyDoneLiveData.observe(this, ActionHandler(this, 16))
        viewModel.successLiveData.observe(this, ActionCallback(this, 17))
        viewModel.errorLiveData.observe(this, CallbackDispatcher(this, 21))
        val uri = intent.data
        if (uri == null) {
            finish()
            return
        }
        viewModel.nameLiveData.value = getString(R.string.dialog_progress_import)
        val zipFile = File(cacheDir, displayName(uri))
        // The copy runs off the main thread; an archive that can't be read ends the import as a
        // failed one does.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                contentResolver.openInputStream(uri)?.use { input ->
                    FileOutputStream(zipFile).use { input.copyTo(it) }
                }
                viewModel.copyProject(zipFile.absolutePath)
            } catch (e: IOException) {
                e.printStackTrace()
                ToastUtil.showToast(R.string.create_project_error)
                viewModel.errorLiveData.postValue(Unit)
            }
        }
    }

    /** The file name the provider gives for [uri], or the last segment of its path. */
    private fun displayName(uri: Uri): String {
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val name = cursor.getString(0)?.substringAfterLast('/')
                if (!name.isNullOrEmpty()) return name
            }
        }
        return uri.lastPathSegment?.substringAfterLast('/') ?: "import.zip"
    }
}
