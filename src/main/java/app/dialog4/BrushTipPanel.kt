/*
 * Lists brush tip names in a RecyclerView, each row with a label and a preview image. The adapter
 * is an inner class, so it reads the panel's themed context and defaultTipName. The default tip
 * shows its full name and no image. Every other tip shows its name without the extension and an
 * image from the files dir or the assets, or a checkerboard when loading fails. Taps go to an
 * ItemSelectListener built with the tip name, the panel, the adapter and the position.
 */
package app.dialog4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.brush11.PresetBrush
import app.brivovan.ShareUtils
import java.io.File

class BrushTipPanel(
    ctx: Context,
    @JvmField val brush: PresetBrush,
    @JvmField val onTipSelected: (String) -> Unit,
) {

    @JvmField val context: Context = ContextThemeWrapper(ctx, 2131886523)
    @JvmField val defaultTipName: String = context.getString(2131820805)

    /**
     * selectedIndex is only compared with the bound position, so after it changes the affected
     * rows must be rebound to show the new highlight.
     */
    inner class TipAdapter(val tips: Array<String>, @JvmField var selectedIndex: Int) :
        RecyclerView.Adapter<TipAdapter.TipViewHolder>() {

        inner class TipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(2131296999)
            val label: TextView = view.findViewById(2131297668)
        }

        override fun getItemCount(): Int = tips.size

        override fun onCreateViewHolder(
            group: ViewGroup,
            position: Int,
        ): TipViewHolder = TipViewHolder(
            ShareUtils.inflate(group, "parent", 2131493085, group, false),
        )

        override fun onBindViewHolder(holder: TipViewHolder, position: Int) {
            val name = tips[position]
            val isDefault = name == defaultTipName

            // Only the text after the last dot is cut, e.g. "soft.round.png" shows as
            // "soft.round"; a name with no dot stays whole.
            holder.label.text = if (isDefault) name else name.substringBeforeLast('.')

            val selected = position == selectedIndex
            holder.icon.alpha = if (selected) 1.0F else 0.85F
            holder.itemView.setBackgroundColor(if (selected) 871720581 else 0)

            val preview: Bitmap? = if (name == defaultTipName) {
                null
            } else {
                // A tip stored in the files dir wins over the bundled asset of the same name
                val file = File(context.filesDir, "kp_brushes/rp_tips/$name")
                try {
                    val options = BitmapFactory.Options().apply {
                        inPreferredConfig = Bitmap.Config.ARGB_8888
                        // inSampleSize 2 decodes at half the width and height, e.g. a 256x256 tip
                        // becomes 128x128.
                        inSampleSize = 2
                    }
                    if (file.isFile) {
                        file.inputStream().use { BitmapFactory.decodeStream(it, null, options) }
                    } else {
                        context.assets.open("rp_tips/$name").use {
                            BitmapFactory.decodeStream(it, null, options)
                        }
                    }
                } catch (e: Throwable) {
                    null
                }
            }

            // A tip whose image can't be loaded gets a checkerboard; the default tip gets no image
            val fallback = if (isDefault) null else preview ?: run {
                // A 6x6 grid of 72/6 = 12 px cells fills the 72x72 bitmap exactly; cells where
                // row+col is even use the first color.
                val width = 72
                val height = 72
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val paint = Paint()
                val cellSize = width / 6
                for (row in 0..5) {
                    for (col in 0..5) {
                        paint.color = if (((col + row) % 2) == 0) {
                            context.getColor(2131099871)
                        } else {
                            context.getColor(2131099872)
                        }
                        canvas.drawRect(
                            Rect(cellSize * col, cellSize * row, cellSize * (col + 1), cellSize * (row + 1)),
                            paint,
                        )
                    }
                }
                bitmap
            }

            // A null bitmap clears the icon, so a recycled row showing the default tip does not
            // keep an earlier tip's image.
            holder.icon.setImageBitmap(fallback)
            holder.itemView.setOnClickListener(
                ItemSelectListener(name, this@BrushTipPanel, this, position),
            )
        }
    }
}
