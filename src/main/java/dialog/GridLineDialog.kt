package dialog

import android.content.Context
import android.view.View
import android.widget.SeekBar
import android.widget.Switch
import app.brush10.AppSettings
import cn.bririlia.animmaker.R
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder

/**
 * Grid line settings of the edit canvas: spacing, alpha and whether the grid shows. Starts from the
 * stored values; the confirm button reports the chosen ones to the host.
 */
class GridLineDialog : BaseNiceDialog() {
    interface SettingsListener {
        fun onGridLineChanged(alpha: Int, size: Int, show: Boolean)
    }

    var listener: SettingsListener? = null

    override fun intLayoutId(): Int = R.layout.dialog_grid_line

    override fun convertView(holder: ViewHolder?, dialog: BaseNiceDialog?) {
        holder ?: return
        val show = holder.getView<Switch>(R.id.grid_show)
        val size = holder.getView<SeekBar>(R.id.grid_size)
        val alpha = holder.getView<SeekBar>(R.id.grid_alpha)
        show.isChecked = AppSettings.getBoolean("show_grid_line", false)
        size.progress = AppSettings.getInt("grid_line_size", 70)
        alpha.progress = AppSettings.getInt("grid_line_alpha", 10)
        holder.getView<View>(R.id.grid_confirm).setOnClickListener {
            listener?.onGridLineChanged(alpha.progress, size.progress, show.isChecked)
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SettingsListener) listener = context
    }
}
