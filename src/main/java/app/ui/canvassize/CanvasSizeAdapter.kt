/*
 * Lists canvas size presets, each drawn as a label, a selected-state marker and a bar whose width
 * and height preview the preset's aspect ratio. Binding reads the device density from the App
 * context to turn dp sizes into pixels. Row clicks go to AdapterClickListener with the adapter and
 * the holder. Both diff checks use full equality, so any change to a preset counts as a different
 * item.
 */
package app.ui.canvassize

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.collection.ui.AdapterClickListener
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.CanvasSizeBean

class CanvasSizeAdapter(val listener: OnCanvasSizeSelectedListener) :
    ListAdapter<cn.bririlia.animmaker.bean.CanvasSizeBean, CanvasSizeAdapter.CanvasSizeViewHolder>(object :
        DiffUtil.ItemCallback<cn.bririlia.animmaker.bean.CanvasSizeBean>() {
        override fun areContentsTheSame(
            oldItem: cn.bririlia.animmaker.bean.CanvasSizeBean,
            newItem: cn.bririlia.animmaker.bean.CanvasSizeBean
        ): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(
            oldItem: cn.bririlia.animmaker.bean.CanvasSizeBean,
            newItem: cn.bririlia.animmaker.bean.CanvasSizeBean
        ): Boolean {
            return oldItem == newItem
        }

    }) {

    interface OnCanvasSizeSelectedListener {
        fun onSelect(bean: cn.bririlia.animmaker.bean.CanvasSizeBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CanvasSizeViewHolder {
        return CanvasSizeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_canvas_size, parent, false)
        )
    }

    override fun onBindViewHolder(holder: CanvasSizeViewHolder, position: Int) {
        val vh = holder

        val bean = getItem(position)
        vh.label.text = bean.name
        // This is set on every bind so that a recycled row drops the mark left by the preset it
        // showed before.
        vh.check.isSelected = bean.isSelect

        // The bar previews the aspect ratio; 1:4 gets a fixed 15x60 dp size
        if (bean.ratioW == 1 && bean.ratioH == 4) {
            vh.bar.layoutParams = vh.bar.layoutParams.apply {
                // The dp-to-px conversion adds 0.5 before truncating, which rounds to the nearest
                // pixel: at density 2.0, 15 dp gives 30 px and 60 dp gives 120 px.
                width = (App.context.resources.displayMetrics.density * 15.0f + 0.5f).toInt()
                height = (60.0f * App.context.resources.displayMetrics.density + 0.5f).toInt()
            }
        } else {
            if (bean.ratioW > bean.ratioH) {
                vh.bar.layoutParams = vh.bar.layoutParams.apply {
                    // The short side is fixed at 20 dp and the long side scales by the ratio. At
                    // density 2.0 the base is 40 px, so 16:9 gives a width of 16/9*40 = 71 px and
                    // a height of 40 px.
                    val base = (App.context.resources.displayMetrics.density * 20.0f + 0.5f).toInt().toFloat()
                    width = (bean.ratioW * 1.0f / bean.ratioH * base).toInt()
                    height = (20.0f * App.context.resources.displayMetrics.density + 0.5f).toInt()
                }
            } else if (bean.ratioW < bean.ratioH) {
                vh.bar.layoutParams = vh.bar.layoutParams.apply {
                    val base = (App.context.resources.displayMetrics.density * 20.0f + 0.5f).toInt().toFloat()
                    // The portrait case mirrors the landscape one: 9:16 at density 2.0 gives a
                    // width of 40 px and a height of 71 px.
                    height = (bean.ratioH * 1.0f / bean.ratioW * base).toInt()
                    width = (20.0f * App.context.resources.displayMetrics.density + 0.5f).toInt()
                }
            } else {
                vh.bar.layoutParams = vh.bar.layoutParams.apply {
                    // Equal ratios, such as 1:1, give a 20 dp square.
                    width = (App.context.resources.displayMetrics.density * 20.0f + 0.5f).toInt()
                    height = (20.0f * App.context.resources.displayMetrics.density + 0.5f).toInt()
                }
            }
        }

        vh.root.setOnClickListener(AdapterClickListener(this, vh, 5))

    }

    class CanvasSizeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root = view 
        val bar = view.findViewById<View>(R.id.bar)
        val label = view.findViewById<TextView>(R.id.label)
        val check = view.findViewById<View>(R.id.check)
    }
}
