/*
 * Lists saved recordings and turns a finished recording into a stored audio file. The list reloads
 * whenever RecordViewModel signals loaded, with the record button routed through ClickHandler.
 * onRecordFinished converts the recording on an IO coroutine with FmodSound into a new file in the
 * audio directory, deletes the source and reloads the list if the output has a positive duration.
 * Playback lives in the activity-scoped AudioPickerViewModel. Selection lives on the AudioModel
 * flags and adapter.selectedPosition, which onPause and onDestroyView reset.
 */
package music.recordlist

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.FileHelper
import app.api.SoundPlayer
import app.audio.picker.AudioPickerViewModel
import app.dialog4.AudioRecordDialog
import app.drawing2.ClickHandler
import app.render.SpacingDecoration
import cn.bririlia.animmaker.R
import loading.LoadingDialog
import com.demon.fmodsound.FmodSound
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import music.list.AudioListAdapter
import ui.binding.PickListBinding
import java.io.File
import java.util.UUID

class RecordFragment : Fragment(R.layout.pick_list), AudioRecordDialog.RecordListener {
    private var progressDialog: LoadingDialog? = null

    /**
     * Rebinds on every access through requireView, so it is valid only while the view exists.
     */
    val binding: PickListBinding get() = PickListBinding.bind(requireView())
    /**
     * The lazy adapter outlives the view, so its selectedPosition must be reset when the view goes
     * away.
     */
    val adapter: AudioListAdapter by lazy { AudioListAdapter(AudioItemListener(this)) }
    val musicViewModel by viewModels<RecordViewModel>()
    val recordViewModel by activityViewModels<AudioPickerViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.record.setOnClickListener {
            ClickHandler(this, 14).onClick(it)
        }
        val list = binding.rv
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(requireContext())
        list.addItemDecoration(
            SpacingDecoration(
                1F,
                0F,
                0F,
                requireContext().getColor(R.color.custom_list_divider),
                16F,
                16F
            )
        )
        musicViewModel.loaded.observe(viewLifecycleOwner) {
            // Selection is cleared because positions may not match the new list. A fresh ArrayList
            // is submitted so the ListAdapter sees a new instance, while the AudioModel objects,
            // and their selected flags, stay shared with audioFiles.
            adapter.selectedPosition = -1
            adapter.submitList(ArrayList(musicViewModel.audioFiles))
        }
        musicViewModel.loadRecordings()
    }

    override fun onRecordFinished(path: String, type: Int) {
        // An empty path means nothing was recorded, so no progress dialog is shown.
        if (path.isEmpty()) {
            return
        }
        progressDialog = LoadingDialog(requireContext())
        progressDialog?.setMessage("正在处理...")
        progressDialog?.show()
        lifecycleScope.launch(Dispatchers.IO) {
            // Type 1 gives .wav, 2 gives .pcm, and any other value, such as 0, gives .amr.
            val ext = when (type) {
                1 -> ".wav"
                2 -> ".pcm"
                else -> ".amr"
            }
            // A random UUID plus the current millis, for example "<uuid>_<millis>.wav", keeps each
            // saved name distinct.
            val fileName = "${UUID.randomUUID()}_${System.currentTimeMillis()}" + ext
            FmodSound.saveSoundAsync(
                path,
                type,
                File(FileHelper.getAudioDir(), fileName).absolutePath,
                object : FmodSound.ISaveSoundListener {
                    override fun onError(v: String?) {
                        // UI work is posted to the Main dispatcher rather than done on whatever
                        // thread calls back.
                        lifecycleScope.launch(Dispatchers.Main) {
                            progressDialog?.dismiss()
                            Toast.makeText(
                                requireContext(),
                                R.string.audio_decode_failed,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    override fun onFinish(
                        sourcePath: String,
                        savePath: String,
                        format: Int
                    ) {
                        // The source recording is removed as soon as conversion finishes, before
                        // the output is checked.
                        File(path).delete()
                        lifecycleScope.launch(Dispatchers.Main) {
                            progressDialog?.dismiss()
                            val file = File(savePath)
                            // A duration of zero or less is treated as a corrupt output: the file
                            // is deleted and the list is not reloaded.
                            if (SoundPlayer.getDuration(file.absolutePath) <= 0) {
                                Toast.makeText(
                                    requireContext(),
                                    R.string.pick_music_corrupt,
                                    Toast.LENGTH_SHORT
                                ).show()
                                file.delete()
                            } else {
                                musicViewModel.loadRecordings()

                            }
                        }
                    }
                })
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        adapter.selectedPosition = -1
    }


    override fun onPause() {
        super.onPause()
        adapter.selectedPosition = -1
        // Pausing playback and clearing the playing item's flag means no row is left showing as
        // playing when the fragment returns.
        recordViewModel.pausePlayback()
        musicViewModel.audioFiles.firstOrNull { it.selected }?.let {
            val index = musicViewModel.audioFiles.indexOf(it)
            it.selected = false
            adapter.notifyItemChanged(index)
        }
    }

}
