/*
 * Lists the device's audio files in a vertical list with dividers and lets the user preview them
 * through the activity-scoped player view model. The list loads only if write-storage permission
 * is already granted; nothing here requests it. Row clicks go to AudioItemListener, which reads
 * this fragment's adapter and view models directly. Leaving the screen pauses playback and clears
 * the selection.
 */
package app.music.local

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.audio.picker.AudioPickerViewModel
import app.render.SpacingDecoration
import cn.bririlia.animmaker.R
import music.list.AudioListAdapter
import com.hjq.permissions.XXPermissions
import ui.binding.LocalMusicBinding

class LocalMusicFragment : Fragment(R.layout.fragment_local_music) {

  val viewModel: LocalMusicViewModel by viewModels()
  val playerViewModel by activityViewModels<AudioPickerViewModel>()
  /**
   * Built on each access from requireView(), so it must not be touched before the view exists; a
   * missing child throws with that child's resource name.
   */
  val binding: LocalMusicBinding get() {
    val view = requireView()
    var id = R.id.ll_content
    val layout = ViewBindings.findChildViewById<LinearLayout>(view, id)
    if (layout != null) {
      id = R.id.rv_list
      val list = ViewBindings.findChildViewById<RecyclerView>(view, id)
      if (list != null) {
        return LocalMusicBinding(view as FrameLayout, layout, list)
      }
    }
    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
  }
  /**
   * Lazy, so the adapter and its click listener outlive view recreation within the same fragment
   * instance.
   */
  val adapter by lazy { AudioListAdapter(AudioItemListener(this)) }
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    binding.list.adapter = adapter
    binding.list.layoutManager = LinearLayoutManager(requireContext())
    binding.list.addItemDecoration(
      SpacingDecoration(1f, 0f, 0f,
        requireContext().getColor(R.color.color_f3f3f3),
        16f, 16f))
    // loadFinished carries no data; once the loader finishes, the rows are read straight from
    // viewModel.audios.
    viewModel.loadFinished.observe(viewLifecycleOwner, { adapter.submitList(viewModel.audios) })
    val hasPermission = XXPermissions.isGranted(
      requireContext(),
      arrayOf("android.permission.WRITE_EXTERNAL_STORAGE").asList())
    // Without the permission the loader never runs and the list stays empty.
    if (hasPermission) {
      viewModel.initLoader()
    }

  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Reset so a recreated view starts with no row highlighted.
    adapter.selectedPosition = -1
  }
  override fun onPause() {
    super.onPause()
    adapter.selectedPosition = -1
    playerViewModel.pausePlayback()

    // Clears the row still marked selected and redraws it, so its shown state matches the paused
    // player.
    viewModel.audios.firstOrNull { it.selected }?.let { selected ->
      val position = viewModel.audios.indexOf(selected)
      selected.selected = false
      adapter.notifyItemChanged(position)
    }
  }

  companion object {
    const val defaultIndex = 0
  }
}
