/*
 * Shows a dialog for choosing one of six option views and a count on a seek bar, measured against
 * a target fps passed in the arguments. Once the activity is created, it looks up the views,
 * builds a FrameRateBinding, labels the title with the fps and wires the listeners. It then
 * restores the stored option index and count from SettingsStore. The seek bar listener keeps
 * currentProgress in step and rewrites fpsLabel as progress divided by fps, while clearSelection
 * lets callers reset every option before choosing one.
 */
package app.dialog2

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.R
import app.api.SettingsStore
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.ViewHolder
import com.xw.repo.BubbleSeekBar
import ui.binding.FrameRateBinding

class FrameRateDialog : BaseNiceDialog() {
    lateinit var viewBinding: FrameRateBinding

    /**
     * Read lazily from the params_fps argument. A missing key gives 0, which makes the float
     * divisions below yield Infinity, or NaN when progress is also 0, rather than throw.
     */
    private val fpsValue by lazy {
        requireArguments().getInt("params_fps")
    }

    /**
     * Mirrors the seek bar's latest progress and is seeded from the stored count when the view is
     * set up.
     */
    @JvmField var currentProgress = 0
    /**
     * Index of the option marked selected at setup, read from SettingsStore; a value outside 0 to
     * 5 marks no option.
     */
    @JvmField var selectedIndex = 0

    fun getFps(): Int {
        return fpsValue
    }

    /**
     * Unselects all six option views, so a caller can then select exactly one without an earlier
     * choice staying highlighted.
     */
    fun clearSelection() {
        viewBinding.option0.isSelected = false
        viewBinding.option1.isSelected = false
        viewBinding.option2.isSelected = false
        viewBinding.option3.isSelected = false
        viewBinding.option5.isSelected = false
        viewBinding.option4.isSelected = false
    }

    init {
        width = 270
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val view = requireView()
        val title = view.findViewById<TextView>(R.id.title)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.title))
        val subtitle = view.findViewById<TextView>(R.id.subtitle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.subtitle))
        val fpsSeekBar = view.findViewById<BubbleSeekBar>(R.id.fpsSeekBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fpsSeekBar))
        val option1 = view.findViewById<TextView>(R.id.option1)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.option1))
        val option4 = view.findViewById<TextView>(R.id.option4)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.option4))
        val option3 = view.findViewById<TextView>(R.id.option3)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.option3))
        val option2 = view.findViewById<TextView>(R.id.option2)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.option2))
        val option5 = view.findViewById<TextView>(R.id.option5)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.option5))
        val fpsLabel = view.findViewById<TextView>(R.id.fpsLabel)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fpsLabel))
        val fpsTitle = view.findViewById<TextView>(R.id.fpsTitle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.fpsTitle))
        val option0 = view.findViewById<TextView>(R.id.option0)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.option0))
        val root = view as LinearLayout
        // Views are passed by position and most are TextViews, so a misordered argument would
        // still compile and bind the wrong view.
        viewBinding = FrameRateBinding(root, title, subtitle, fpsSeekBar, option1, option4, option3, option2, option5, fpsLabel, fpsTitle, option0)

        fpsTitle.text = getString(R.string.target_fps_title, getFps())
        // Eight click targets share four listener classes, each built twice with index 0 or 1; the
        // class and index pair is all that tells these handlers apart here.
        viewBinding.subtitle.setOnClickListener(OptionClickListener(this, 0))
        viewBinding.title.setOnClickListener(PanelClickListener(this, 0))
        viewBinding.fpsSeekBar.setOnProgressChangedListener(object: com.xw.repo.BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int, progressFloat: Float) {
                currentProgress = progress
                // For example, progress 30 with fps 60 shows 0.5; multiplying by 1.0f keeps the
                // fraction that integer division would drop.
                viewBinding.fpsLabel.text = getString(R.string.fps_label, currentProgress * 1.0f / getFps())
            }
            // The release and final-position callbacks do nothing, so the label and field update
            // only on progress changes.
            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {
            }
            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
            }
        }
        )
        viewBinding.option0.setOnClickListener(ModeClickListener(this, 0))
        viewBinding.option1.setOnClickListener(TileClickListener(this, 0))
        viewBinding.option2.setOnClickListener(OptionClickListener(this, 1))
        viewBinding.option3.setOnClickListener(PanelClickListener(this, 1))
        viewBinding.option4.setOnClickListener(ModeClickListener(this, 1))
        viewBinding.option5.setOnClickListener(TileClickListener(this, 1))
        selectedIndex = SettingsStore.getInstance().getDefaultFrameInpolationInterpolator()
        val index = selectedIndex
        // Only the option matching the stored index is marked selected, and any other index leaves
        // all six unselected.
        when(index) {
            0 -> {
                viewBinding.option0.isSelected = true
            }
            1 -> {
                viewBinding.option1.isSelected = true
            }
            2 -> {
                viewBinding.option2.isSelected = true
            }
            3 -> {
                viewBinding.option3.isSelected = true
            }
            4 -> {
                viewBinding.option4.isSelected = true
            }
            5 -> {
                viewBinding.option5.isSelected = true
            }
        }
        currentProgress = SettingsStore.getInstance().getDefaultFrameInpolationCount()
        viewBinding.fpsSeekBar.setProgress(currentProgress)
        // Set directly so the label shows the stored count whether or not setProgress fires the
        // listener above.
        viewBinding.fpsLabel.text = getString(R.string.fps_label, currentProgress * 1.0f / getFps())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_setting_frame_interpolate
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
