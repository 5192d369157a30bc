/*
 * Queries MediaStore for music tracks sorted by title on the IO dispatcher and keeps only .mp3,
 * .aac and .wav files. It swaps those into audios on the main thread, then signals loadFinished so
 * the fragment can show them.
 */
package app.music.local

import android.provider.MediaStore
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.page.music.model.AudioModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LocalMusicViewModel : ViewModel() {
  val audios = arrayListOf<AudioModel>()
  val loadFinished = MutableLiveData<Unit>()

  fun initLoader() {
    viewModelScope.launch(Dispatchers.IO) {
      val list = arrayListOf<AudioModel>()
      val mCursor = App.instance.contentResolver.query(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        arrayOf("_id", "title", "_data", "_display_name", "duration"),
        "is_music != 0", null, "title ASC")
      // If the query returns null, the empty list still replaces audios and loadFinished still
      // fires.
      if (mCursor != null) mCursor.use {
        mCursor.getColumnIndex("_id")
        mCursor.getColumnIndex("title")
        val trackDisplayName = mCursor.getColumnIndex("_display_name")
        val trackData = mCursor.getColumnIndex("_data")
        val trackDuration = mCursor.getColumnIndex("duration")
        while (mCursor.moveToNext()) {
          val path: String = mCursor.getString(trackData)
          // 只保留 mp3、aac、wav 文件
          val isAudio = !TextUtils.isEmpty(path) &&
            (path.endsWith(".mp3") || path.endsWith(".aac") || path.endsWith(".wav"))
          if (isAudio) {
            val name: String = mCursor.getString(trackDisplayName)
            val duration = mCursor.getLong(trackDuration)
            // Every row starts unselected.
            list.add(AudioModel(name, path, duration, false))
          }
        }
      }
      // audios is only changed on the main thread, where the adapter reads it.
      withContext(Dispatchers.Main) {
        audios.clear()
        audios.addAll(list)
      }
      // Posted after withContext returns, so observers see the updated audios.
      loadFinished.postValue(Unit)
    }
  }
}
