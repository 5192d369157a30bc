/*
 * Holds the extracted-audio list and the LiveData events the fragment observes. init scans
 * filesDir/audios on the IO dispatcher, deletes tiny files, and builds models newest-first. It
 * then merges them into the list on the main thread and posts finishEvent.
 */
package extract

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.SoundPlayer
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.music.model.AudioModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ExtractViewModel : ViewModel() {

    // 音频列表
    val audioModels = ArrayList<AudioModel>()

    /**
     * Set by the fragment to the converting text when a conversion starts.
     */
    val videoPathData = MutableLiveData<String>()

    val errorEvent = MutableLiveData<Unit>()
    val finishEvent = MutableLiveData<Unit>()

    // 读取已提取的音频，过小的文件删除
    fun init() {
        viewModelScope.launch(Dispatchers.IO) {
            val audioPath = File(App.app.filesDir, "audios")
            audioPath.mkdirs()

            val listFiles: Array<File> = audioPath.listFiles()

            // Newest modification time first, so index 0 holds the latest file.
            listFiles.sortByDescending { it.lastModified() }

            val loaded = ArrayList<AudioModel>()

            listFiles.forEach {
                // Files under 100 bytes are deleted rather than listed; a file of exactly 100
                // bytes is kept.
                if (it.length() >= 100) {
                    loaded.add(AudioModel(it.name, it.absolutePath,
                            SoundPlayer.getDuration(it.absolutePath).toLong(), false))
                } else {
                    try {
                        it.delete()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            withContext(Dispatchers.Main) {
                // Listed files replace their old entries; a conversion that finished meanwhile
                // keeps its place at the front.
                audioModels.removeAll { old -> loaded.any { it.path == old.path } }
                audioModels.addAll(loaded)
            }

            // postValue is used because this line still runs on the IO dispatcher.
            finishEvent.postValue(Unit)
        }
    }
}
