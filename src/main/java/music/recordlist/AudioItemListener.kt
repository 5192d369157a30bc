/*
 * Handles taps in the recordings list. onItemAction sends the item's path to dispatchAudio.
 * onItemClick toggles that item between playing and paused, and keeps at most one row selected
 * through adapter.selectedPosition and the items' selected flags.
 */
package music.recordlist

import cn.bririlia.animmaker.page.music.model.AudioModel
import music.list.AudioListAdapter

class AudioItemListener(private val fragment: RecordFragment) : AudioListAdapter.OnItemClickListener {

    override fun onItemAction(position: Int, item: AudioModel) {

        fragment.recordViewModel.dispatchAudio(item.path)
    }

    override fun onItemClick(position: Int, item: AudioModel) {
        val adapter = fragment.adapter
        // Clears the previous row only when it is a different one; for example, with row 2
        // selected, a tap on 5 deselects and redraws 2 first, while a second tap on 2 just flips
        // its own flag.
        if (adapter.selectedPosition > -1) {
            if (position != adapter.selectedPosition) {
                fragment.musicViewModel.audioFiles[adapter.selectedPosition].selected = false
                adapter.notifyItemChanged(adapter.selectedPosition)
            }
        }
        adapter.selectedPosition = position
        // A selected item is the one playing, so tapping it pauses; otherwise its path starts
        // playing.
        if (item.selected) {
            fragment.recordViewModel.pausePlayback()
        } else {
            fragment.recordViewModel.playAudio(item.path)
        }
        item.selected = !item.selected
        adapter.notifyItemChanged(position)
    }

}
