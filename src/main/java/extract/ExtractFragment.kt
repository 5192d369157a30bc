/*
 * Lists audio tracks extracted from videos and turns a picked video into a new mp3. The view
 * model's list feeds the adapter, and its LiveData events drive the screen. AudioItemListener
 * handles rows by reading adapter, extractViewModel and playerViewModel back from this fragment. A
 * picked video returns in onActivityResult, is checked for a name clash under filesDir/audios, and
 * is converted by ffmpeg, with ConvertSubscriber reporting to the view model. Pausing or
 * destroying the view clears the selection.
 */
package extract

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.audio.picker.AudioPickerViewModel
import app.create.project.ClickHandler
import app.dispatch.CallbackDispatcher
import app.brivovan.list2.ActionHandler
import app.mine.ActionCallback
import app.render.SpacingDecoration
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.huantansheng.easyphotos.models.album.entity.Photo
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.File
import loading.LoadingDialog
import music.list.AudioListAdapter
import ui.binding.ExtractBinding
import util.ToastUtil

class ExtractFragment : Fragment(R.layout.fragment_extract) {

    var loadingDialog: LoadingDialog? = null

    val extractViewModel: ExtractViewModel by viewModels()
    /**
     * Scoped to the host activity, so it outlives this fragment's view and is shared with other
     * fragments of that activity requesting the same type.
     */
    internal val playerViewModel: AudioPickerViewModel by activityViewModels()

    /**
     * Rebuilt on every read by looking up the three child views, so it needs a created view, since
     * requireView throws otherwise. The id variable tracks the lookup that failed, so the
     * exception names the missing view.
     */
    val binding: ExtractBinding get() {
        val view = requireView()
        var id = R.id.select_button
        val selectButton = ViewBindings.findChildViewById<TextView>(view, id)
        if (selectButton != null) {
            id = R.id.content_layout
            val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, id)
            if (contentLayout != null) {
                id = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (recyclerView != null) {
                    return ExtractBinding(view as FrameLayout, selectButton, contentLayout, recyclerView)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    /**
     * Lazy and tied to the fragment rather than its view, so it survives view recreation; that is
     * why selectedPosition is reset by hand in onDestroyView.
     */
    val adapter: AudioListAdapter by lazy { AudioListAdapter(AudioItemListener(this)) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.selectButton.setOnClickListener(ClickHandler(this, 19))

        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(SpacingDecoration(1f, 0f,
                dividerColor = requireContext().getColor(R.color.divider),
                leftInset = 16f, rightInset = 16f))

        extractViewModel.finishEvent.observe(viewLifecycleOwner, ActionHandler(this@ExtractFragment, 5))
        extractViewModel.videoPathData.observe(viewLifecycleOwner, ActionCallback(this@ExtractFragment, 8))
        extractViewModel.errorEvent.observe(viewLifecycleOwner, CallbackDispatcher(this@ExtractFragment, 15))
        // A finished conversion closes the "Converting" box as a failed one does.
        extractViewModel.finishEvent.observe(viewLifecycleOwner, CallbackDispatcher(this@ExtractFragment, 15))

        // Each call rescans the audio folder, so recreating the view reloads the list; entries
        // already held with the same path are replaced, not duplicated.
        extractViewModel.init()
    }

    @Suppress("SpellCheckingInspection")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 101 is the request code PermissionCallback passes when it starts the album picker.
        if (requestCode == 101) {
            val resultPhotos: ArrayList<Photo>? =
                    data?.getParcelableArrayListExtra("keyOfEasyPhotosResult")
            if (resultPhotos != null && resultPhotos.isNotEmpty()) {
                // 视频绝对路径
                val path = resultPhotos[0].path

                // The converting text is published before the name check, so the duplicate branch
                // below also raises errorEvent.
                extractViewModel.videoPathData.value = App.app.getString(R.string.converting)

                // 输出文件名
                var name = path.substring(path.lastIndexOf('/') + 1)
                if (name.indexOf(".") > -1) {
                    name = name.split(".")[0]
                }
                name = "$name.mp3"
                val audioDir = File(App.app.filesDir, "audios")
                audioDir.mkdirs()
                val output = File(audioDir, name).absolutePath
                // An existing file is never overwritten: the error event is raised and no
                // conversion starts.
                if (File(output).exists()) {
                    extractViewModel.errorEvent.value = Unit
                    ToastUtil.show(R.string.duplicate_name_file)
                    return
                }

                // 音频转换命令
                val commands = arrayOf("ffmpeg", "-i", path, "-f", "mp3", "-vn", output)

                // 音频转换
                RxFFmpegInvoke.getInstance().runCommandRxJava(commands)
                        .subscribe(ConvertSubscriber(extractViewModel, output))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter outlives the view, so a stale index would otherwise refer to a row in the
        // next view.
        adapter.selectedPosition = NO_POSITION
    }

    override fun onPause() {
        super.onPause()

        // Leaving the screen stops playback and clears the selection. The selected flag lives on
        // the model, so the marked row is found by scanning and redrawn unselected.
        adapter.selectedPosition = NO_POSITION
        playerViewModel.pausePlayback()

        // AudioItemListener clears the previous selection, so at most one model is expected here;
        // firstOrNull copes with none.
        val model = extractViewModel.audioModels.firstOrNull { it.selected }
        model?.let { audio ->
            val position = extractViewModel.audioModels.indexOf(audio)
            audio.selected = false
            adapter.notifyItemChanged(position)
        }
    }

    companion object {
        /**
         * Lies below every valid index, which the > test in AudioItemListener relies on, and
         * equals RecyclerView's own -1 no-position value.
         */
        const val NO_POSITION = -1
    }
}
