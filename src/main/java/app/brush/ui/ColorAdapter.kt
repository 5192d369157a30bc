/*
 * Lists color strings as swatches, each painted by parsing its string. A tap passes the string to
 * onColorClick. A long press deletes matching ColorBean rows through LitePal, removes the entry
 * from the shared colors list and notifies the removal. The entry at position 0 ignores both
 * gestures.
 */
package app.brush.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.bririlia.animmaker.bean.ColorBean
import org.litepal.LitePal

class ColorAdapter(val colors: MutableList<String>, val onColorClick: (String) -> Unit) : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {
    inner class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val colorView: View = view.findViewById(2131297707)
        init {
            colorView.setOnClickListener {
                val position = adapterPosition
                // This skips position 0 and also NO_POSITION (-1), which the holder reports while
                // it is not bound.
                if (position > 0) {
                    onColorClick(colors[position])
                }
            }
            colorView.setOnLongClickListener {
                if (adapterPosition > 0) {
                    val color = colors[adapterPosition]
                    // Deletes every stored row whose color equals this string, so stored
                    // duplicates go together.
                    LitePal.deleteAll(ColorBean::class.java, "color = ? ", color)
                    // The list shrinks before notifyItemRemoved, so the item count already matches
                    // when the view updates.
                    colors.removeAt(adapterPosition)
                    notifyItemRemoved(adapterPosition)
                }
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorViewHolder {
        return ColorViewHolder(LayoutInflater.from(parent.context).inflate(2131493091, parent, false))
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise.
        holder.colorView.setBackgroundColor(Color.parseColor(colors[position]))
    }

    override fun getItemCount() = colors.size
}
