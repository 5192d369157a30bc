/*
 * Lists the files in the app's audio directory, newest first, as AudioModel entries whose
 * durations come from SoundPlayer. The work runs on the IO dispatcher. The shared list is replaced
 * on the main thread, then loaded is posted, so observers see audioFiles already filled.
 */
package music.recordlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.FileHelper
import app.api.SoundPlayer
import cn.bririlia.animmaker.page.music.model.AudioModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordViewModel() : ViewModel() {
    val loaded = MutableLiveData<Unit>()
    val audioFiles = mutableListOf<AudioModel>()

    fun loadRecordings() {
        viewModelScope.launch(Dispatchers.IO) {
            val loadedFiles = mutableListOf<AudioModel>()
            val audioFolder = File(FileHelper.getAudioDir())
            val audioFileArray: Array<File> = audioFolder.listFiles()
            // newest recordings first
            if (audioFileArray.size > 1) audioFileArray.sortWith(ModifiedTimeComparator())
            for (file in audioFileArray) {
                loadedFiles.add(
                    AudioModel(
                        file.name, file.absolutePath, SoundPlayer.getDuration(file.absolutePath).toLong(), false
                    )
                )
            }
            // audioFiles is only ever cleared and refilled on the main thread.
            withContext(Dispatchers.Main) {
                audioFiles.clear()
                audioFiles.addAll(loadedFiles)
            }
            // This posts only after withContext returns, so the list is already replaced.
            loaded.postValue(Unit)
        }
    }

    private class ModifiedTimeComparator : Comparator<File> {
        /**
         * The arguments are reversed to sort in descending order: with file1 at 100 and file2 at
         * 200, 200.compareTo(100) = 1, so file2 comes first.
         */
        override fun compare(file1: File, file2: File) =
            file2.lastModified().compareTo(file1.lastModified())
    }
}
