package app.edit.layers

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog4.ItemClickListener

/**
 * A row of round color swatches for the text sticker's color tabs; items are color strings such
 * as "#CC1B1D", and a tap hands the tapped string to listener.
 */
class ComponentAdapter(
    @JvmField val items: List<String>,
    @JvmField val listener: ((String) -> Unit)?
) : RecyclerView.Adapter<ComponentAdapter.ComponentViewHolder>() {

    class ComponentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val DEFAULT_POSITION = RecyclerView.NO_POSITION
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentViewHolder {
        val density = parent.resources.displayMetrics.density
        val size = (32 * density).toInt()
        val view = View(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(size, size).apply {
            val margin = (6 * density).toInt()
            setMargins(margin, margin, margin, margin)
        }
        val holder = ComponentViewHolder(view)
        view.setOnClickListener(ItemClickListener(this, holder, 2))
        return holder
    }

    override fun onBindViewHolder(holder: ComponentViewHolder, position: Int) {
        val swatch = GradientDrawable()
        swatch.shape = GradientDrawable.OVAL
        swatch.setColor(Color.parseColor(items[position]))
        swatch.setStroke(1, Color.LTGRAY)
        holder.itemView.background = swatch
    }
}
