package app.music.builtin

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.audio.picker.AudioPickerViewModel
import app.render.SpacingDecoration
import cn.bririlia.animmaker.R
import music.list.AudioListAdapter
import ui.binding.ListFragmentBinding

/**
 * 内建音效列表：展示从 app assets/sfx/ 解压到内部存储的音效，支持试听和播放/暂停切换。
 */
class BuiltinFragment : Fragment(R.layout.list_fragment) {
    /**
     * The binding is made from the current view on each use, so it must not be read before the
     * view exists, because requireView() throws then.
     */
    private val binding: ListFragmentBinding get() = ListFragmentBinding.bind(requireView())
    /**
     * This is scoped to the activity, so playback is shared with other fragments of the same
     * activity.
     */
    internal val soundViewModel: AudioPickerViewModel by activityViewModels()
    val builtinViewModel: BuiltinViewModel by viewModels()
    val adapter: AudioListAdapter by lazy {
        AudioListAdapter(BuiltinClickListener(this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val recyclerView = binding.recyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val color = ContextCompat.getColor(requireContext(), R.color.black2)
        recyclerView.addItemDecoration(SpacingDecoration(1f, 0f, 0f, color, 16f, 16f))
        // This fires once audioList has been replaced as a whole, so the full list is redrawn.
        builtinViewModel.loaded.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        // DispatchListener kind 9 hands the loaded rows to the adapter (a ListAdapter lists only what it is submitted).
        builtinViewModel.loaded.observe(viewLifecycleOwner, app.dispatch.DispatchListener(this, 9))

        // This runs on every view creation. After the first load it only reposts loaded, so a
        // recreated view redraws from the kept list.
        builtinViewModel.init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // -1 means no row is selected, and the click listener then skips clearing an old row.
        adapter.selectedPosition = -1
    }

    /**
     * Playback stops here, so the playing row is also unselected. Otherwise a later tap on it
     * would pause instead of play.
     */
    override fun onPause() {
        super.onPause()
        adapter.selectedPosition = -1
        soundViewModel.pausePlayback()
        builtinViewModel.audioList.firstOrNull { it.selected }?.let { selected ->
            selected.selected = false
            adapter.notifyItemChanged(builtinViewModel.audioList.indexOf(selected))
        }
    }

    companion object {
        const val NO_SELECTION = 0
    }
}
