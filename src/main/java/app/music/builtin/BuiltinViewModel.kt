/*
 * Copies the built-in sound files from the app assets into internal storage on an IO coroutine,
 * reads each file's duration, fills audioList and then signals loaded so the fragment refreshes.
 * Only the first init call runs the load for this view model. Later calls just repost loaded, so a
 * recreated view rebinds to the existing list.
 */
package app.music.builtin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.SoundPlayer
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.music.model.AudioModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * 内建音效面板 ViewModel：把 assets/sfx/ 下的音效解压到内部存储，并生成音效列表。
 */
class BuiltinViewModel : ViewModel() {
    val audioList = arrayListOf<AudioModel>()
    private val loadedEvent = MutableLiveData<Unit>()
    val loaded: LiveData<Unit> = loadedEvent
    /**
     * This is set before the coroutine starts, so a second init call during loading does not start
     * a second copy pass.
     */
    private var initialized = false

    fun init() {
        if (initialized) {
            loadedEvent.postValue(Unit)
        } else {
            initialized = true
            viewModelScope.launch(Dispatchers.IO) {
                val items = ArrayList<AudioModel>()
                BuiltinSfx.SFX_FILES.forEach { (name, fileName) ->
                    // 解压到 filesDir/sfx/<fileName>
                    val outFile = runCatching {
                        val outDir = File(App.app.filesDir, "sfx/$fileName")
                        outDir.parentFile?.mkdirs()
                        // A copy that already exists with a non-zero length is reused. Each copy is
                        // written to a temporary file and renamed only once it is complete.
                        if (!outDir.exists() || outDir.length() == 0L) {
                            val tmpFile = File(outDir.path + ".tmp")
                            App.app.assets.open("sfx/$fileName").use { input ->
                                FileOutputStream(tmpFile).use { output -> input.copyTo(output) }
                            }
                            if (!tmpFile.renameTo(outDir)) error("rename failed: $fileName")
                        }
                        outDir
                    }.getOrNull() ?: return@forEach
                    items.add(
                        AudioModel(
                            audioName = name,
                            audioPath = outFile.absolutePath,
                            duration = SoundPlayer.getDuration(outFile.absolutePath).toLong(),
                            selected = false,
                        ),
                    )
                }
                // The list is replaced on the main thread, where the adapter reads it. The event
                // is posted afterwards, so observers see the complete list.
                withContext(Dispatchers.Main) {
                    audioList.clear()
                    audioList.addAll(items)
                }
                loadedEvent.postValue(Unit)
            }
        }
    }
}
