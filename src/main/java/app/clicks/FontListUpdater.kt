/*
 * Receives the result of a font import. A null item shows an invalid-name toast and stops;
 * otherwise the item is appended to the picker's list, the list is redrawn and the font is applied
 * through the fragment.
 */
package app.clicks

import app.api.FontManager
import cn.bririlia.animmaker.R

class FontListUpdater(private val fragment: FontPickerFragment) : Function1<FontManager.FontItem?, Unit> {
    override fun invoke(p1: FontManager.FontItem?) {
        val item = p1
        if (item == null) {
            util.ToastUtil.show(R.string.editor_font_name_invalid)
            return
        }
        val adapter = fragment.adapter
        val list = listOf(item)
        if (list.isNotEmpty()) {
            adapter.items.addAll(list)
            adapter.notifyDataSetChanged()
        }
        fragment.applyFont(item)
    }
}
