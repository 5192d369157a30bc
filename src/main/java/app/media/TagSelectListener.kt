/*
 * Moves the single stored tag selection in UploadActivity. A click first clears the tag at
 * viewModel.selectedIndex, then records and selects the clicked position. Long clicks, cross
 * clicks and drags are ignored.
 */
package app.media

import cn.bririlia.animmaker.page.upload.UploadActivity
import co.lujun.androidtagview.TagView

class TagSelectListener(private val activity: UploadActivity) : TagView.OnTagClickListener {
    override fun onTagClick(position: Int, text: String?) {
        // selectedIndex starts at -1, so the first click skips deselection.
        if (activity.viewModel.selectedIndex > -1) {
            val binding = activity.viewBinding
            val tagContainer = binding.tagContainer
            val oldIndex = activity.viewModel.selectedIndex
            // Deselect the previously selected tag
            if (tagContainer.isTagViewSelectable) {
                // oldIndex must still be a tag position, so the tag list must not shrink while a
                // selection is stored.
                val tagView = tagContainer.getTagView(oldIndex)
                if (tagView.isViewSelectable && tagView.getIsViewSelected()) {
                    tagView.deselectView()
                    tagView.postInvalidate()
                }
            }
        }

        // Stored even when tags are not selectable. Clicking tag 2 again while selectedIndex is 2
        // deselects it, then reselects it, so it stays selected.
        activity.viewModel.selectedIndex = position

        val binding = activity.viewBinding
        val tagContainer = binding.tagContainer
        if (tagContainer.isTagViewSelectable) {
            val tagView = tagContainer.getTagView(position)
            // An already-selected tag is left untouched, which avoids a redundant redraw.
            if (tagView.isViewSelectable && !tagView.getIsViewSelected()) {
                tagView.selectView()
                tagView.postInvalidate()
            }
        }
    }

    override fun onTagLongClick(position: Int, text: String?) {
    }

    override fun onTagCrossClick(position: Int) {
    }

    override fun onSelectedTagDrag(position: Int, text: String?) {
    }
}
