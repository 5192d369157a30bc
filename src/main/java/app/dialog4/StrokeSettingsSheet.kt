/*
 * Bottom sheet that shows and edits the stroke smoothing settings kept in AppSettings.
 * onViewCreated looks up every child view, builds the binding and wires the buttons, switches and
 * seek bars; each handler writes a setting, directly, through RuntimeUtils or through a helper
 * listener, and most then call refreshControls. refreshControls rereads every setting, pushes it
 * back into the controls and finally reports the mode to listener. While it runs, updatingUi is
 * set, and the stabilizer and tail handlers here return early so the refreshed values are not
 * written back.
 */
package app.dialog4

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import app.brush10.AppSettings
import app.util.MathUtils
import app.ui.runtime.RuntimeUtils
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.xw.repo.BubbleSeekBar
import ui.binding.PanelBinding2
import util.CloseableUtils
import androidx.viewbinding.ViewBindings

class StrokeSettingsSheet : BottomSheetDialogFragment() {

    /**
     * Host callback; onModeChanged receives the smoothing mode that refreshControls read, where
     * the mode buttons use 0 off, 1 basic and 2 weighted.
     */
    interface StrokeModeListener {
        fun onModeChanged(mode: Int)
    }

    /**
     * Filled by onAttach only when the host context implements the interface; while null,
     * refreshControls sends no notification.
     */
    var listener: StrokeModeListener? = null

    companion object {
        /**
         * The value btnModeOff stores; refreshControls falls back to 1, not this constant, when no
         * mode is stored.
         */
        const val DEFAULT_MODE = 0   // Off
    }

    /**
     * Assigned in onViewCreated, so refreshControls and the handlers that call it need the view to
     * have been created first.
     */
    lateinit var binding: PanelBinding2
    /**
     * True only for the span of refreshControls; the stabilizer and tail handlers check it before
     * writing anything.
     */
    @JvmField var updatingUi = false

    // activity listener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other context leaves listener as it was, so a listener set from outside is not
        // overwritten.
        if (context is StrokeModeListener) {
            listener = context
        }
    }

    // view lifecycle

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; onViewCreated casts the root to LinearLayout, so the layout
        // root has to be one.
        return inflater.inflate(R.layout.panel_stroke_settings, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ui setup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // every child is required; a missing one fails with its resource name
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChild(id: Int): T {
            // The cast below is unchecked, so only a missing id is reported here, with its
            // resource name.
            val found: View? = ViewBindings.findChildViewById(view, id)
            return found as T?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        val btnReset: TextView = requireChild(R.id.btnReset)
        val btnModeBasic: TextView = requireChild(R.id.btnModeBasic)
        val btnModeOff: TextView = requireChild(R.id.btnModeOff)
        val btnModeWeighted: TextView = requireChild(R.id.btnModeWeighted)
        val modeGroup: LinearLayout = requireChild(R.id.modeGroup)
        val weightedSection: LinearLayout = requireChild(R.id.weightedSection)
        val maxDistBar: BubbleSeekBar = requireChild(R.id.maxDistBar)
        val minDistBar: BubbleSeekBar = requireChild(R.id.minDistBar)
        val stabilizerBar: BubbleSeekBar = requireChild(R.id.stabilizerBar)
        val tailBar: BubbleSeekBar = requireChild(R.id.tailBar)
        val lockSwitch: SwitchCompat = requireChild(R.id.lockSwitch)
        val pressureSwitch: SwitchCompat = requireChild(R.id.pressureSwitch)
        val scalableSwitch: SwitchCompat = requireChild(R.id.scalableSwitch)
        val valueText: TextView = requireChild(R.id.valueText)
        val basicSection: TextView = requireChild(R.id.basicSection)
        val lockLabel: TextView = requireChild(R.id.lockLabel)
        val lockHint: TextView = requireChild(R.id.lockHint)
        // The root cast requires the inflated layout's top view to be a LinearLayout.
        binding = PanelBinding2(
            view as LinearLayout, btnReset, btnModeBasic, btnModeOff, btnModeWeighted, modeGroup,
            weightedSection, maxDistBar, minDistBar, stabilizerBar, tailBar, lockSwitch, pressureSwitch,
            scalableSwitch, valueText, basicSection, lockLabel, lockHint
        )

        // top
        btnReset.setOnClickListener {
            // Refreshing after the reset makes every control show the restored values.
            RuntimeUtils.resetStrokeSettings()
            refreshControls()
        }

        // mode
        binding.btnModeOff.setOnClickListener {
            // Each mode button stores its mode and refreshes, which restyles the three buttons and
            // shows only the section for the new mode.
            RuntimeUtils.setStrokeSmoothingType(0)
            refreshControls()
        }
        binding.btnModeBasic.setOnClickListener {
            RuntimeUtils.setStrokeSmoothingType(1)
            refreshControls()
        }
        binding.btnModeWeighted.setOnClickListener {
            RuntimeUtils.setStrokeSmoothingType(2)
            refreshControls()
        }

        // stabilizer
        binding.stabilizerBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            // Progress 0..100 becomes norm 0..1. In weighted mode norm is mapped to a distance of
            // 1..300, e.g. progress 50 gives 1 + 0.5 × 299 = 150.5; in any other mode it is the
            // stabilizer strength.
            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
                if (updatingUi) return
                val norm = MathUtils.clamp(progress / 100f, 0f, 1f)
                if (RuntimeUtils.getStrokeSmoothingType() == 2) {
                    // Despite its name, this value is stored as the minimum distance, and as the
                    // maximum too only while the distance lock is on.
                    val maxDist = 1f + norm * 299f
                    RuntimeUtils.setStrokeSmoothDistMin(maxDist)
                    if (RuntimeUtils.isStrokeSmoothDistLocked()) {
                        RuntimeUtils.setStrokeSmoothDistMax(maxDist)
                    }
                } else {
                    // Dragging the bar while smoothing is off switches to basic mode, so the
                    // stored stabilizer strength takes effect.
                    if (RuntimeUtils.getStrokeSmoothingType() != 1) {
                        RuntimeUtils.setStrokeSmoothingType(1)
                    }
                    AppSettings.init(App.getContext())
                    AppSettings.putFloat("stroke_stabilizer", MathUtils.clamp(norm, 0f, 1f))
                }
                // The refresh updates the value text and buttons; because it sets updatingUi, the
                // bar progress it pushes back is ignored by the guard above.
                refreshControls()
            }
            override fun onProgressChanged(progress: Int, progressFloat: Float) {}
            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {}
        })

        // distance lock
        binding.lockSwitch.setOnCheckedChangeListener(SettingCheckedChangeListener(this, 0))

        // distance
        binding.minDistBar.setOnProgressChangedListener(SeekBarListener2(this, MinDistanceSetter))
        // MaxDistanceSetter and MinDistanceSetter clamp to 1..300 and, while the lock is on, also
        // write the other distance, so both stay equal.
        binding.maxDistBar.setOnProgressChangedListener(SeekBarListener2(this, MaxDistanceSetter))

        // switches
        binding.scalableSwitch.setOnCheckedChangeListener(CheckedChangeListener(this, 0))
        binding.pressureSwitch.setOnCheckedChangeListener(StrokeSmoothListener(this))

        // tail
        binding.tailBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            // Progress maps straight to a 0..1 aggressiveness, e.g. 75 gives 0.75; there is no
            // refresh, as no other control shows this value.
            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
                if (updatingUi) return
                val norm = MathUtils.clamp(progress / 100f, 0f, 1f)
                AppSettings.init(App.getContext())
                AppSettings.putFloat("stroke_tail_aggressiveness", MathUtils.clamp(norm, 0f, 1f))
            }
            override fun onProgressChanged(progress: Int, progressFloat: Float) {}
            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {}
        })

        // Fills every control from the stored settings before the sheet is shown.
        refreshControls()
    }

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    // mode button styling

    fun styleModeButton(tv: TextView, active: Boolean) {
        // The 6 dp corner radius is converted to pixels, e.g. 12 px at density 2.
        val density = resources.displayMetrics.density
        if (active) {
            // The active button gets a filled rounded background; an inactive one has its
            // background removed entirely.
            tv.background = GradientDrawable().apply {
                shape         = GradientDrawable.RECTANGLE
                cornerRadius  = 6f * density
                setColor(requireContext().getColor(R.color.blue))
            }
            tv.setTextColor(requireContext().getColor(R.color.whiteFixed))
            // Bold is faked through the paint, so the font itself is not changed.
            tv.paint.isFakeBoldText = true
        } else {
            tv.background = null
            tv.setTextColor(requireContext().getColor(R.color.contentDefault))
            tv.paint.isFakeBoldText = false
        }
    }

    // refresh

    fun refreshControls() {
        // Raised first so that the seek bar handlers skip writes while the bars are set below.
        updatingUi = true

        // With nothing stored, basic mode (1) is assumed.
        val mode = AppSettings.getInt("stroke_smoothing_type", 1)

        // mode buttons
        styleModeButton(binding.btnModeOff,     mode == 0)
        styleModeButton(binding.btnModeBasic,   mode == 1)
        styleModeButton(binding.btnModeWeighted, mode == 2)

        // section visibility
        binding.weightedSection.isVisible = (mode == 2)
        binding.basicSection.isVisible    = (mode == 1)

        // stabilizer bar: minimum distance in weighted mode, stabilizer otherwise
        val stabNorm = if (mode == 2) {
            AppSettings.init(App.getContext())
            MathUtils.clamp((AppSettings.getFloat("stroke_smooth_dist_min", 30f) - 1f) / 299f, 0f, 1f)
        } else {
            AppSettings.init(App.getContext())
            MathUtils.clamp(AppSettings.getFloat("stroke_stabilizer", 0f), 0f, 1f)
        }
        binding.stabilizerBar.setProgress(CloseableUtils.asProgress(stabNorm * 100f))

        // value text
        binding.valueText.text = when (AppSettings.getInt("stroke_smoothing_type", 1)) {
            0 -> getString(R.string.smooth_mode_off)
            2 -> {
                AppSettings.init(App.getContext())
                "${CloseableUtils.asProgress(AppSettings.getFloat("stroke_smooth_dist_min", 30f))} px"
            }
            else -> {
                AppSettings.init(App.getContext())
                "${CloseableUtils.asProgress(AppSettings.getFloat("stroke_stabilizer", 0f) * 100)}%"
            }
        }

        // distance lock
        AppSettings.init(App.getContext())
        // The lock defaults to on; while locked the max bar and hint are hidden, because the
        // setters keep the maximum equal to the minimum.
        val locked = AppSettings.getBoolean("stroke_smooth_dist_locked", true)
        binding.lockSwitch.isChecked = locked
        binding.lockLabel.setText(
            if (locked) R.string.smooth_dist_locked
            else R.string.smooth_dist_variable
        )
        binding.lockHint.isVisible       = !locked
        binding.maxDistBar.isVisible     = !locked
        AppSettings.init(App.getContext())
        // Both distance bars use the same (d − 1) / 299 mapping, e.g. a maximum of 300 gives 1.0
        // and progress 100.
        binding.minDistBar.setProgress(CloseableUtils.asProgress(MathUtils.clamp((AppSettings.getFloat("stroke_smooth_dist_min", 30f) - 1f) / 299f, 0f, 1f) * 100f))
        AppSettings.init(App.getContext())
        binding.maxDistBar.setProgress(CloseableUtils.asProgress(MathUtils.clamp((AppSettings.getFloat("stroke_smooth_dist_max", 30f) - 1f) / 299f, 0f, 1f) * 100f))

        // switches
        AppSettings.init(App.getContext())
        // Both switches default to on when nothing is stored.
        binding.scalableSwitch.isChecked = AppSettings.getBoolean("stroke_scalable_distance", true)
        AppSettings.init(App.getContext())
        binding.pressureSwitch.isChecked = AppSettings.getBoolean("stroke_smooth_pressure", true)

        // tail
        AppSettings.init(App.getContext())
        // Unset aggressiveness defaults to 0.5, which shows as progress 50.
        binding.tailBar.setProgress(CloseableUtils.asProgress(AppSettings.getFloat("stroke_tail_aggressiveness", 0.5f) * 100f))

        // Cleared before the listener is called, so handlers behave normally again for any change
        // that follows.
        updatingUi = false

        // Called after every refresh, including each one a handler triggers, with the mode read at
        // the start of this refresh.
        listener?.onModeChanged(mode)
    }
}
