/*
 * Handles taps on local audio rows. A tap toggles play or pause for that row and clears any other
 * selected row, while the action button passes the file path to the player view model.
 */
package app.music.local

import cn.bririlia.animmaker.page.music.model.AudioModel
import music.list.AudioListAdapter

class AudioItemListener(private val fragment: LocalMusicFragment) : AudioListAdapter.OnItemClickListener {

  override fun onItemClick(position: Int, item: AudioModel) {
    // selectedPosition of -1 means no row is selected. The previous row is cleared only when a
    // different row is tapped.
    if (fragment.adapter.selectedPosition > -1 && position != fragment.adapter.selectedPosition){
      fragment.viewModel.audios[fragment.adapter.selectedPosition].selected = false
      fragment.adapter.notifyItemChanged(fragment.adapter.selectedPosition)
    }
    fragment.adapter.selectedPosition = position
    // A row already selected is paused; otherwise its file starts playing.
    if (item.selected) {
      fragment.playerViewModel.pausePlayback()
    } else {
      fragment.playerViewModel.playAudio(item.path)
    }
    item.selected = !item.selected
    fragment.adapter.notifyItemChanged(position)
  }

  override fun onItemAction(position: Int, item: AudioModel) {
    fragment.playerViewModel.dispatchAudio(item.path)
  }
}
