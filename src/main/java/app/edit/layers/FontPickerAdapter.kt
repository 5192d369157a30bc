package app.edit.layers

import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.FontManager
import cn.bririlia.animmaker.R

/**
 * The text sticker's font row: the first cell imports a font file, the others show each font in
 * its own typeface. downloadingId, failedId and selectedFontId mark the cells; the owner calls
 * notifyDataSetChanged after changing them.
 */
class FontPickerAdapter(
    items: List<FontManager.FontItem>,
    val onImportFontClick: () -> Unit,
    val onFontClick: (FontManager.FontItem) -> Unit
) : RecyclerView.Adapter<FontPickerAdapter.FontViewHolder>() {

    val items: MutableList<FontManager.FontItem> = items.toMutableList()
    var downloadingId: String? = null
    var failedId: String? = null
    var selectedFontId: String? = null

    class FontViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun getItemCount(): Int = items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val label = TextView(parent.context)
        val density = parent.resources.displayMetrics.density
        val pad = (12 * density).toInt()
        label.setPadding(pad, pad, pad, pad)
        label.gravity = Gravity.CENTER
        label.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return FontViewHolder(label)
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        val label = holder.label
        if (position == 0) {
            label.text = "+ " + label.context.getString(R.string.text_font)
            label.typeface = Typeface.DEFAULT
            label.isSelected = false
            label.alpha = 1f
            label.setOnClickListener { onImportFontClick() }
            return
        }
        val item = items[position - 1]
        label.text = when (item.id) {
            downloadingId -> item.name + " …"
            failedId -> item.name + " !"
            else -> item.name
        }
        label.typeface = FontManager.findTypeface(item.id) ?: Typeface.DEFAULT
        label.isSelected = item.id == selectedFontId
        label.alpha = if (label.isSelected) 1f else 0.6f
        label.setOnClickListener { onFontClick(item) }
    }
}
