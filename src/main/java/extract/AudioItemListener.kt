/*
 * Handles taps on rows of the extracted-audio list. A tap toggles that row's selection and starts
 * or pauses its file through the shared player. The row action hands the file path to the player
 * for dispatch.
 */
package extract

import cn.bririlia.animmaker.page.music.model.AudioModel
import music.list.AudioListAdapter

class AudioItemListener(private val fragment: ExtractFragment) :
        AudioListAdapter.OnItemClickListener {
    override fun onItemClick(position: Int, model: AudioModel) {
        // Only one row stays selected. If a different row was selected before, its model is
        // cleared and redrawn first. NO_POSITION (-1) fails the > test, so the first tap skips
        // this.
        if (fragment.adapter.selectedPosition > ExtractFragment.NO_POSITION
                && position != fragment.adapter.selectedPosition) {
            fragment.extractViewModel.audioModels[fragment.adapter.selectedPosition].selected = false
            fragment.adapter.notifyItemChanged(fragment.adapter.selectedPosition)
        }
        fragment.adapter.selectedPosition = position

        // The flag is read before it is flipped below, so tapping a selected row pauses it and
        // tapping an unselected one plays it.
        if (model.selected) {
            fragment.playerViewModel.pausePlayback()
        } else {
            fragment.playerViewModel.playAudio(model.path)
        }

        model.selected = !model.selected
        fragment.adapter.notifyItemChanged(position)
    }

    override fun onItemAction(position: Int, model: AudioModel) {
        fragment.playerViewModel.dispatchAudio(model.path)
    }
}
