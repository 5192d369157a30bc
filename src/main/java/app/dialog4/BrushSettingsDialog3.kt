/*
 * Builds the scrollable contents of a brush settings dialog into an externally supplied container.
 * The sections are a stroke preview, five preset buttons, the brush's own parameters, global blend
 * options, pressure options and a reset button. The brush fills a temporary TableLayout through
 * bindView, and setupDialog then takes those rows apart and rebuilds them as styled horizontal
 * lines. Every slider and switch is wired to ApplyBrushAction, so any change posts a brush update
 * to BrushEngine's worker. The container field must be set before setupDialog runs, or nothing is
 * built.
 */
package app.dialog4

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

import cn.bririlia.ip.R
import cn.bririlia.ip.interpolators.InterpolationView
import cn.bririlia.ip.sketchbook.CustomStrokeView
import app.callback.ClickRouter
import app.brush.ui.IndexedClickListener
import app.engine.BrushEngine
import brushstate.BrushSettings
import app.brush12.AbstractBrush

import kotlin.math.roundToInt

/**
 * The index is kept as a field and name only labels the error log.
 */
class BrushSettingsDialog3(
    context: Context,
    val index: Int,
    @JvmField val name: String,
    @JvmField val callback: () -> Unit
) {

    /**
     * Every view below is created with this themed context, so the theme attributes resolved later
     * (slider track and thumb, menu background, danger colour) come from this style.
     */
    @JvmField val themedContext = ContextThemeWrapper(context, R.style.Widget_CustomWidget_AppBarStyle)

    @JvmField var dialog: AlertDialog? = null
    @JvmField var brush: AbstractBrush? = null
    /**
     * The layout the dialog content is rebuilt into; setupDialog does nothing while it is null.
     */
    @JvmField var container: LinearLayout? = null

    val density = themedContext.resources.displayMetrics.density

    /**
     * Rounds rather than truncates, so with a density of 2.75, 3 dp gives 8.25 and then 8 px.
     */
    fun dpToPx(dp: Int): Int {
        return (dp * density).roundToInt()
    }

    /**
     * Can be called again: the container is cleared first, so a rebuild replaces the previous
     * content instead of appending to it.
     */
    fun setupDialog(brush: AbstractBrush) {
        this.brush = brush
        val container = container ?: return

        container.removeAllViews()

        val onChanged = ApplyBrushAction(brush)

        val preview = ExactWidthStrokeView(themedContext).apply {
            setBackgroundResource(R.drawable.shape_circle)
            setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3))
        }
        container.addView(
            ViewBuilders.createCardFrame(themedContext, preview, 96),
            LinearLayout.LayoutParams(-1, -2)
        )

        // The brush is attached only after the preview is wrapped in its card and added to the
        // container.
        preview.setBrush(brush)

        container.addView(
            ViewBuilders.createSectionHeader(themedContext, themedContext.getString(R.string.brush_params_presets))
        )

        val presetCard = ViewBuilders.createCardLayout(themedContext)
        val presetRow = LinearLayout(themedContext).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        // Creates five preset slots, 0 to 4. Only the slot equal to brush.presetIndex gets the
        // ic_brush icon; all the others get ic_brush_3.
        for (i in 0..4) {
            val preset = ImageButton(themedContext).apply {
                setImageResource(if (brush.presetIndex == i) R.drawable.ic_brush else R.drawable.ic_brush_3)
                background = null
                setPadding(0, 0, 0, 0)
                scaleType = ImageView.ScaleType.FIT_CENTER
                setOnClickListener(IndexedClickListener(brush, i, this@BrushSettingsDialog3, 1))
            }
            presetRow.addView(preset, LinearLayout.LayoutParams(dpToPx(40), dpToPx(40)).apply { rightMargin = dpToPx(8) })
        }
        presetCard.addView(presetRow)
        container.addView(presetCard)

        val table = TableLayout(themedContext).apply { id = R.id.tab_layout_params }
        // If bindView throws, the partly filled table is emptied, so the brush-specific section is
        // left out and the rest of the dialog still builds.
        try {
            brush.bindView(table, preview)
        } catch (t: Throwable) {
            Log.e("IpBrushSettingsDialog", "setupDialog failed for " + name, t)
            table.removeAllViews()
        }

        if (table.childCount != 0) {
            container.addView(
                ViewBuilders.createSectionHeader(themedContext, themedContext.getString(R.string.brush_params_specific))
            )
            val specificCard = ViewBuilders.createCardLayout(themedContext)
            val specificContainer = LinearLayout(themedContext).apply {
                orientation = LinearLayout.VERTICAL
            }
            // Kept in step: rows[i] is the view shown in the dialog and groups[i] lists the
            // TableRows it came from. Both lists go to TableRowVisibilitySync.
            val rows = mutableListOf<View>()
            val groups = mutableListOf<List<TableRow>>()
            // A label/value row is held back here so that a following slider row can take it over.
            var pendingRow: TableRow? = null
            var pendingLabel: TextView? = null
            var pendingValue: TextView? = null

            // Shows a held-back label/value pair as a plain line when no slider follows it. The
            // original TableRow is recorded in groups but is never added to the layout itself.
            fun flushPendingRow() {
                val row = pendingRow ?: return
                val label = pendingLabel
                val value = pendingValue
                pendingRow = null
                pendingLabel = null
                pendingValue = null
                if (label == null) return

                specificContainer.addView(LinearLayout(themedContext).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(0, dpToPx(6), 0, dpToPx(6))
                    (label.parent as? ViewGroup)?.removeView(label)
                    ViewBuilders.styleBodyText(label)
                    addView(label, LinearLayout.LayoutParams(dpToPx(92), -2))
                    if (value != null) {
                        (value.parent as? ViewGroup)?.removeView(value)
                        ViewBuilders.styleCaption(value)
                        addView(value, LinearLayout.LayoutParams(dpToPx(58), -2))
                    }
                }, matchWrapParams())
                rows.add(specificContainer.getChildAt(specificContainer.childCount - 1))
                groups.add(listOf(row))
            }

            // The TableRows are copied into a list first, so removing each one from the table does
            // not shift the indices still to be read.
            for (row in (0 until table.childCount).map { table.getChildAt(it) }.filterIsInstance<TableRow>()) {
                table.removeView(row)
                val views = (0 until row.childCount).map { row.getChildAt(it) }
                val seekBar = views.filterIsInstance<SeekBar>().firstOrNull()
                if (seekBar != null) {
                    // The slider takes the held-back label and value into its own line.
                    val seekLabel = pendingLabel
                    val seekValue = pendingValue
                    // Includes the held-back row, if any, so that both source rows map to this
                    // single combined line.
                    val followingRows = listOf(pendingRow, row).filterNotNull()
                    pendingRow = null
                    pendingLabel = null
                    pendingValue = null
                    specificContainer.addView(LinearLayout(themedContext).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        setPadding(0, ViewBuilders.dp(themedContext, 6), 0, ViewBuilders.dp(themedContext, 6))
                        (seekBar.parent as? ViewGroup)?.removeView(seekBar)
                        (seekLabel?.parent as? ViewGroup)?.removeView(seekLabel)
                        (seekValue?.parent as? ViewGroup)?.removeView(seekValue)
                        removeAllViews()
                        if (seekLabel != null) {
                            ViewBuilders.styleBodyText(seekLabel)
                            addView(seekLabel, LinearLayout.LayoutParams(ViewBuilders.dp(themedContext, 92), -2))
                        }
                        // The theme drawables are applied only when the attribute resolves;
                        // otherwise the slider keeps its default track and thumb.
                        seekBar.splitTrack = false
                        seekBar.background = null
                        ViewBuilders.resolveDrawable(themedContext, R.attr.sketchbook_slider_track)?.let(seekBar::setProgressDrawable)
                        ViewBuilders.resolveDrawable(themedContext, R.attr.sketchbook_slider_thumb)?.let(seekBar::setThumb)
                        addView(seekBar, LinearLayout.LayoutParams(0, -2, 1f).apply {
                            leftMargin = ViewBuilders.dp(themedContext, 4)
                            rightMargin = ViewBuilders.dp(themedContext, 4)
                        })
                        if (seekValue != null) {
                            ViewBuilders.styleCaption(seekValue)
                            addView(seekValue, LinearLayout.LayoutParams(ViewBuilders.dp(themedContext, 58), -2))
                        }
                    }, matchWrapParams())
                    rows.add(specificContainer.getChildAt(specificContainer.childCount - 1))
                    groups.add(followingRows)
                    continue
                }

                // Buttons are subclasses of TextView, so they are excluded here and counted as
                // controls instead of labels.
                val textViews = views.filterIsInstance<TextView>().filter { it !is Button }
                val title = textViews.getOrNull(0)
                val value = textViews.getOrNull(1)
                // The control is the first child that is not a plain text view. A row with a
                // title, a control and no second text is rebuilt; a title and value with no
                // control is held back; any other row is moved over unchanged.
                val control = views.firstOrNull { !(it is TextView && it !is Button) }
                when {
                    control != null && title != null && value == null -> {
                        flushPendingRow()
                        specificContainer.addView(LinearLayout(themedContext).apply {
                            when (control) {
                                is ToggleButton -> {
                                    (control.parent as? ViewGroup)?.removeView(control)
                                    (title.parent as? ViewGroup)?.removeView(title)
                                    removeAllViews()
                                    orientation = LinearLayout.HORIZONTAL
                                    gravity = Gravity.CENTER_VERTICAL
                                    setPadding(0, ViewBuilders.dp(themedContext, 6), 0, ViewBuilders.dp(themedContext, 6))
                                    ViewBuilders.styleBodyText(title)
                                    addView(title, LinearLayout.LayoutParams(ViewBuilders.dp(themedContext, 92), -2))
                                    // The ToggleButton is replaced on screen by a SwitchCompat
                                    // that starts in its state. Each switch change is written back
                                    // to the hidden toggle, so the brush's own checked-change
                                    // handling still runs.
                                    addView(SwitchCompat(themedContext).apply {
                                        isChecked = control.isChecked
                                        textSize = 14f
                                        setTextColor(ViewBuilders.getTextColor(themedContext))
                                        setPadding(0, ViewBuilders.dp(themedContext, 4), 0, ViewBuilders.dp(themedContext, 4))
                                        setOnCheckedChangeListener { _, isChecked -> control.isChecked = isChecked }
                                    }, LinearLayout.LayoutParams(0, -2, 1f).apply { leftMargin = ViewBuilders.dp(themedContext, 4) })
                                }
                                is Spinner -> {
                                    control.setPopupBackgroundDrawable(GradientDrawable().apply {
                                        // The popup uses the menu background colour from the
                                        // theme, or the given constant when the attribute does not
                                        // resolve.
                                        setColor(ViewBuilders.resolveColor(themedContext, R.attr.sketchbook_menu_background, 0xFF26272B.toInt()))
                                    })
                                    ViewBuilders.buildRow(themedContext, this, title, control)
                                }
                                else -> ViewBuilders.buildRow(themedContext, this, title, control)
                            }
                        }, matchWrapParams())
                        rows.add(specificContainer.getChildAt(specificContainer.childCount - 1))
                        groups.add(listOf(row))
                    }

                    control == null && title != null && value != null -> {
                        flushPendingRow()
                        pendingRow = row
                        pendingLabel = title
                        pendingValue = value
                    }

                    else -> {
                        flushPendingRow()
                        specificContainer.addView(row, matchWrapParams())
                        rows.add(row)
                        groups.add(listOf(row))
                    }
                }
            }

            // Shows a label/value pair left pending by the last row of the table.
            flushPendingRow()
            // The sync listener is attached only when at least one line was built.
            if (rows.isNotEmpty()) {
                specificContainer.viewTreeObserver.addOnPreDrawListener(TableRowVisibilitySync(rows, groups))
            }

            specificCard.addView(specificContainer)
            container.addView(specificCard)
        }

        container.addView(ViewBuilders.createSectionHeader(themedContext, themedContext.getString(R.string.brush_params_blend)))
        val blendCard = ViewBuilders.createCardLayout(themedContext)

        blendCard.addView(ViewBuilders.createSwitch(
            themedContext, themedContext.getString(R.string.blend_color), AbstractBrush.blendEnabled,
            GlobalFlagSetter()
        ))

        // Maps mixAmount from 0.05–3.0 onto 0–100. For example, 1.525 gives (1.475 / 2.95) × 100 =
        // 50.
        val mixValueView = createSliderRow(
            themedContext.getString(R.string.brush_params_mix_amount), 100,
            (((AbstractBrush.mixAmount - 0.05f) / 2.95f) * 100f).roundToInt().coerceIn(0, 100),
            PercentFormatter,
            ScaleSliderHandler, onChanged
        )
        // The slider's starting visibility follows the current mixIn flag, and the switch below is
        // given this view through SharedFlagVisibility.
        mixValueView.visibility = if (AbstractBrush.mixIn) View.VISIBLE else View.GONE

        blendCard.addView(ViewBuilders.createSwitch(
            themedContext, themedContext.getString(R.string.brush_params_mix), AbstractBrush.mixIn,
            SharedFlagVisibility(mixValueView, onChanged)
        ))
        blendCard.addView(mixValueView)

        // Maps fadeRate from 0.05–10.0 onto 0–100. For example, 5.025 gives (4.975 / 9.95) × 100 =
        // 50.
        val fadeValueView = createSliderRow(
            themedContext.getString(R.string.brush_params_fade_rate), 100,
            (((AbstractBrush.fadeRate - 0.05f) / 9.95f) * 100f).roundToInt().coerceIn(0, 100),
            TwoDecimalFormat::formatValue,
            ScaleSetter, onChanged
        )
        fadeValueView.visibility = if (AbstractBrush.fadeOut) View.VISIBLE else View.GONE

        blendCard.addView(ViewBuilders.createSwitch(
            themedContext, themedContext.getString(R.string.brush_params_fade_out), AbstractBrush.fadeOut,
            ReadyFlagVisibility(fadeValueView, onChanged)
        ))
        blendCard.addView(fadeValueView)

        // Strength is stored from 1 to 100 and shown as progress 0 to 99. For example, 50 becomes
        // 49.
        blendCard.addView(createSliderRow(
            themedContext.getString(R.string.brush_params_strength), 99, (AbstractBrush.blendStrength - 1).coerceIn(0, 99),
            StringSupplier, CounterIncrementer, onChanged
        ))
        blendCard.addView(createSliderRow(
            themedContext.getString(R.string.brush_params_smudge), 99, (AbstractBrush.smudge - 1).coerceIn(0, 99),
            CounterTextProvider, CounterIncrementer2, onChanged
        ))

        blendCard.addView(ViewBuilders.createSwitch(
            themedContext, themedContext.getString(R.string.brush_params_bottom_layers), AbstractBrush.useLayerA,
            BooleanCallback(onChanged)
        ))
        blendCard.addView(ViewBuilders.createSwitch(
            themedContext, themedContext.getString(R.string.brush_params_current_layer), AbstractBrush.useLayerB,
            EnableCallback(onChanged)
        ))
        blendCard.addView(ViewBuilders.createSwitch(
            themedContext, themedContext.getString(R.string.brush_params_current_stroke), AbstractBrush.enabled,
            FlagSetCallback(onChanged)
        ))
        blendCard.addView(ViewBuilders.createSwitch(
            themedContext, themedContext.getString(R.string.brush_params_top_layers), AbstractBrush.useLayerC,
            SecondaryFlagCallback(onChanged)
        ))
        container.addView(blendCard)

        container.addView(ViewBuilders.createSectionHeader(themedContext, themedContext.getString(R.string.brush_params_pressure)))
        val pressureCard = ViewBuilders.createCardLayout(themedContext)
        pressureCard.addView(ViewBuilders.createSwitch(
            themedContext, themedContext.getString(R.string.brush_params_pressure_on), BrushSettings.pressureEnabled,
            BooleanCallbackAction(onChanged)
        ))
        // The stored mode is clamped to 0–2 so it always indexes one of the three entries.
        pressureCard.addView(ViewBuilders.createSpinnerRow(
            themedContext, themedContext.getString(R.string.brush_params_pressure_mode),
            arrayOf(
                themedContext.getString(R.string.brush_params_pressure_size),
                themedContext.getString(R.string.brush_params_pressure_opacity),
                themedContext.getString(R.string.brush_params_pressure_both)
            ), BrushSettings.pressureEffects.coerceIn(0, 2),
            GridSizeChangeHandler(onChanged)
        ))

        // The chart is created before the curve slider so that InterpolationSetter can be handed
        // it.
        val chart = InterpolationView(themedContext, null).apply {
            setInterpolator(BrushSettings.createInterpolator())
        }
        pressureCard.addView(chart, LinearLayout.LayoutParams(-1, dpToPx(100)).apply {
            topMargin = dpToPx(6); bottomMargin = dpToPx(6)
        })
        // curveExponent from -5 to 5 maps to (p + 5) * 10 and is truncated, not rounded. For example,
        // 0 gives 50 and -0.05 gives 49.
        pressureCard.addView(createSliderRow(
            themedContext.getString(R.string.brush_params_pressure_curve), 100,
            ((BrushSettings.curveExponent + 5f) * 10f).toInt().coerceIn(0, 100),
            FloatFormatter, InterpolationSetter(chart), onChanged
        ))
        // taperIn runs from 0 to 2.0 and is scaled to 0–200, truncated. For example, 0.755 gives
        // 75.5, which becomes 75.
        pressureCard.addView(createSliderRow(
            themedContext.getString(R.string.brush_params_taper_in), 200,
            (BrushEngine.taperIn * 100.0f).toInt().coerceIn(0, 200),
            PercentLabelProvider, BrushOpacityChangeLambda(this), onChanged
        ))
        pressureCard.addView(ViewBuilders.createCaption(themedContext, themedContext.getString(R.string.brush_params_taper_in_hint)))
        container.addView(pressureCard)

        val resetButton = Button(themedContext).apply {
            text = themedContext.getString(R.string.brush_params_reset)
            textSize = 14f
            isAllCaps = false
            var textColor = 0xFFF2F2F4.toInt()
            val typedValue = TypedValue()
            // A TYPE_ATTRIBUTE result means the reference did not resolve to a value. In that
            // case, or if getColor throws, the hard-coded default text colour is kept.
            if (themedContext.theme.resolveAttribute(R.attr.sketchbook_danger, typedValue, true) &&
                typedValue.type != TypedValue.TYPE_ATTRIBUTE
            ) {
                try {
                    textColor = themedContext.resources.getColor(typedValue.resourceId, themedContext.theme)
                } catch (t: Throwable) {
                }
            }
            setTextColor(textColor)
            background = themedContext.getDrawable(R.drawable.sketchlab_secondary_button_background)
            setOnClickListener(ClickRouter(this@BrushSettingsDialog3, 14))
        }
        container.addView(resetButton, LinearLayout.LayoutParams(-1, dpToPx(44)).apply {
            topMargin = dpToPx(16); bottomMargin = dpToPx(4)
        })
    }

    fun matchWrapParams(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(-1, -2)
    }

    /**
     * Returns only the row view from the pair that createSeekBarRow produces.
     */
    fun createSliderRow(
        label: String,
        max: Int,
        value: Int,
        textSupplier: () -> String,
        onChangedListener: (Int) -> Unit,
        onDone: () -> Unit
    ): View {
        return ViewBuilders.createSeekBarRow(
            themedContext, label, max, value,
            LabelProvider(textSupplier),
            SliderChangeHandler(onChangedListener, onDone)
        ).first
    }

    /**
     * Ignores the progress value it is given and returns whatever the supplier currently produces.
     */
    private class LabelProvider(private val callback: () -> String) : (Int) -> String {
        override fun invoke(p1: Int): String {
            return callback()
        }
    }

    /**
     * Each slider change first applies the new progress and then runs onDone. In this dialog
     * onDone is ApplyBrushAction, so every change posts a worker task.
     */
    private class SliderChangeHandler(
        private val onChanged: (Int) -> Unit,
        private val onDone: () -> Unit
    ) : (Int) -> Unit {
        override fun invoke(p1: Int) {
            onChanged(p1)
            onDone()
        }
    }

    private class ApplyBrushAction(private val brush: AbstractBrush) : () -> Unit {
        override fun invoke() {
            BrushEngine.postToWorker(DeferredRunnable(brush, 4))
        }
    }

    /**
     * Always measures at exactly the width offered by the parent, even under AT_MOST or
     * UNSPECIFIED specs. The height is left to CustomStrokeView.
     */
    class ExactWidthStrokeView(ctx: Context) : CustomStrokeView(ctx, null) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val widthSize = MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), heightMeasureSpec)
            setMeasuredDimension(widthSize, measuredHeight)
        }
    }
}
