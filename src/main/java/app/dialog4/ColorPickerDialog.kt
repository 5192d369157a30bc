/*
 * Lets the user pick a color with a color wheel, a brightness slider, a hex text field and a row
 * of recent-color swatches, keeping the choice in selectedColor as a "#..." string.
 * setInitialColor must be called before the view is built with a string Color.parseColor accepts,
 * because convertView parses it for the wheel's start color and a swatch. Wheel moves, typed text
 * and swatch taps all drive the same preview view and selectedColor. Button clicks go to helper
 * objects constructed with this dialog.
 */
package app.dialog4

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import app.api.SettingsStore
import app.callback.ClickRouter
import app.callback.DispatchClickListener
import app.callback.ViewClickHandler
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.skydoves.colorpickerview.ColorPickerView
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar

class ColorPickerDialog : BaseNiceDialog() {
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    private var initialColor: String = ""
    fun setInitialColor(color: String) { this.initialColor = color }
    
    @JvmField var colorCallback: Function1<String, Unit>? = null
    /**
     * Written by the wheel listener and the text watcher; a parse failure in the watcher sets it
     * to "#000000".
     */
    @JvmField var selectedColor: String = ""

    override fun intLayoutId(): Int = 2131492992

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
        val flagView = com.skydoves.colorpickerview.flag.BubbleFlag(requireContext()).apply { setFlagMode(com.skydoves.colorpickerview.flag.FlagMode.ALWAYS) }
        
        val colorPickerView = holder.getView(2131296673) as ColorPickerView
        colorPickerView.flagView = flagView
        
        // After the wheel picks a color, setText on the field also fires the text watcher below,
        // which parses the same string and stores it again.
        colorPickerView.setColorListener(object : com.skydoves.colorpickerview.listeners.ColorEnvelopeListener {
            override fun onColorSelected(envelope: com.skydoves.colorpickerview.ColorEnvelope, fromUser: Boolean) {
                selectedColor = "#${envelope.hexCode}"
                holder.getView<View>(2131297354).setBackgroundColor(Color.parseColor(selectedColor))
                (holder.getView(2131296805) as EditText).setText(selectedColor)
            }
        })

        colorPickerView.setInitialColor(Color.parseColor(initialColor))
        holder.getView<View>(2131297188).setBackgroundColor(Color.parseColor(initialColor))

        holder.getView<View>(2131296453).setOnClickListener(ViewClickHandler(this, 13))
        holder.getView<View>(2131296440).setOnClickListener(ClickRouter(this, 11))


        (holder.getView(2131296805) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Any text Color.parseColor rejects, such as a half-typed "#12", sets selectedColor to
            // "#000000" and leaves the preview unchanged; "#ff0000" updates both.
            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.let { color ->
                    try {
                        holder.getView<View>(2131297354).setBackgroundColor(Color.parseColor(color))
                        selectedColor = color
                    } catch (e: Exception) {
                        selectedColor = "#000000"
                    }
                }
            }
        })

        // Brightness Slide Bar integration
        (holder.getView(2131296401) as BrightnessSlideBar).apply {
            // The slider and wheel are linked both ways, then notifyColor syncs the slider to the
            // wheel's current color. The preference name is copied only when the wheel has one.
            colorPickerView.attachBrightnessSlider(this)
            attachColorPickerView(colorPickerView)
            notifyColor()
            if (colorPickerView.preferenceName != null) setPreferenceName(colorPickerView.preferenceName)
        }

        // Recent colors list
        val recentContainer = holder.getView(2131297250) as LinearLayout
        // Converts 28 dp and 6 dp to pixels: at density 2.0, a swatch is 56 px square with 12 px
        // right and bottom margins.
        val box = (28 * requireContext().resources.displayMetrics.density).toInt()
        val margin = (6 * requireContext().resources.displayMetrics.density).toInt()

        // Adds one swatch per stored recent color, in the store's order. Each entry is parsed, so
        // each must be a valid color string.
        SettingsStore.getInstance().getRecentColors().forEach { color ->
            val colorView = View(requireContext()).apply {
                ViewGroup.LayoutParams(box, box)
                layoutParams = LinearLayout.LayoutParams(box, box).apply {
                    setMargins(0, 0, margin, margin)
                }
                setBackgroundColor(Color.parseColor(color))
                // A tap hands this swatch's color, the holder and the wheel to
                // ColorApplyClickListener.
                setOnClickListener(ColorApplyClickListener(this@ColorPickerDialog, color, holder, colorPickerView))
            }
            recentContainer.addView(colorView)
        }

        holder.getView<View>(2131296453).setOnClickListener(DispatchClickListener(this, 9))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getBoolean("show_slpha", true) ?: true
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }
    
    companion object {
        const val TAG_ID = 0
    }
}
