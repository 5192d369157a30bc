/*
 * Handles taps on rows of the built-in sound list. The action button hands the row's path to
 * dispatchAudio. A row tap clears the previously selected row and toggles playback.
 */
package app.music.builtin

import cn.bririlia.animmaker.page.music.model.AudioModel
import music.list.AudioListAdapter.OnItemClickListener

/**
 * 内建音效列表的点击处理：试听，以及播放/暂停切换；
 * 通过 BuiltinFragment 访问 adapter / builtinViewModel / soundViewModel。
 */
class BuiltinClickListener(
    private val fragment: BuiltinFragment,
) : OnItemClickListener {

    override fun onItemAction(position: Int, m: AudioModel) {
        fragment.soundViewModel.dispatchAudio(m.path)
    }

    override fun onItemClick(position: Int, m: AudioModel) {
        // 切换到另一项时，先取消上一项的选中状态
        if (fragment.adapter.selectedPosition > -1 && position != fragment.adapter.selectedPosition) {
            fragment.builtinViewModel.audioList[fragment.adapter.selectedPosition].selected = false
            fragment.adapter.notifyItemChanged(fragment.adapter.selectedPosition)
        }
        fragment.adapter.selectedPosition = position
        if (m.selected) fragment.soundViewModel.pausePlayback()
        else fragment.soundViewModel.playAudio(m.path)

        // The flag flips after the play/pause choice. Tapping the selected row pauses it, and
        // tapping it again starts it through playAudio.
        m.selected = !m.selected
        fragment.adapter.notifyItemChanged(position)
    }
}
