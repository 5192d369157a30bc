/*
 * Builds and shows an AlertDialog that edits a Brush in place, with a live preview card above a
 * scrolling column of sliders, switches and a spinner. The brush's values are copied into a
 * Snapshot when the object is constructed, and each control then writes its new value immediately.
 * The positive button therefore only notifies through onBrushChange, while the negative button
 * copies the snapshot back before notifying. A PresetBrush gets one control set, which also reads
 * and writes size and alpha through the shared BrushTool from BrushPresets. Any other Brush gets a
 * second set.
 */
package app.dialog4

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.brush10.Brush
import app.brush10.BrushPresets
import app.util.MathUtils
import cn.bririlia.shdrawing.BrushTool
import cn.bririlia.shdrawing.ShBrushPreviewView
import kotlin.math.roundToInt
import app.brushes2.PenNameMapper
import app.brush11.PresetBrush

/**
 * One instance holds one brush and the callback used by the controls, Cancel and OK. showDialog
 * builds a fresh view tree each time it runs, but the snapshot is fixed at construction.
 */
class BrushSettingsDialog2(
    ctx: Context,
    @JvmField val brush: Brush,
    @JvmField internal val onBrushChange: () -> Unit,
) {

    // Brush values captured when the dialog is created.
    internal data class Snapshot(
        val baseSpread: Float,
        val sizeJitter: Float,
        val opacityJitter: Float,
        val normalJitter: Float,
        val stepJitter: Float,
        val rotType: Int,
        val rotAngle: Float,
        val rotJitter: Float,
        val rotSpin: Boolean,
        val rotSpinAmount: Float,
        val taper: Boolean,
        val taperLength: Float,
        val fadeTaper: Boolean,
        val fadeLength: Float,
        val sizeMul: Float,
        val engFlow: Float,
        val engAngle: Float,
        val engScatter: Float,
        val engFade: Float,
        val engSoftness: Float,
        val engRatio: Float,
        val engSharpness: Float,
        val engRotation: Float,
        val engCompositeOp: String,
        val engAntiAliasing: Int,
        val engRandomFlipX: Boolean,
        val engRandomFlipY: Boolean,
        val engFollowDirection: Boolean,
        val engJitterAngle: Float,
        val engJitterSize: Float,
        val engTextureEnabled: Boolean,
        val engTextureScale: Float,
        val engTextureStrength: Float,
        val engTextureMode: String,
        val engTexturePattern: String,
        val engAirbrush: Boolean,
        val engAirbrushRate: Float,
        val engSmudgeRate: Float,
        val engSmudgeLength: Float,
        val engColorRate: Float,
        val engTipAsset: String,
    )

    /**
     * Kept so the plain context stays reachable next to the themed one; all views below are built
     * from themedContext instead.
     */
    @JvmField internal val context: Context = ctx
    /**
     * Wraps the context in the same theme resource that AlertDialog.Builder receives, so the
     * dialog and its inner views share one style.
     */
    @JvmField val themedContext: Context =
        ContextThemeWrapper(context, 2131886523)

    /**
     * Arguments are positional, so a Snapshot field name does not describe the brush property it
     * stores. For example, offsetX lands in sizeJitter, and the Cancel handler writes it back from
     * there. Adding a value means keeping this order and the Cancel mapping in step.
     */
    @JvmField internal val snapshot: Snapshot = brush.run {
        Snapshot(
            smoothing, offsetX, offsetY, jitterX, jitterY,
            dabState.count, dabState.x, dabState.y, dabState.active, dabState.angle,
            pressureEnabled, size2,
            tiltEnabled, maxSize, sizeScale,
            flow4, wetness, blend, density,
            spacingScale, pressureScale, softness, grain,
            compositeMode, shape, smoothPath, useBitmap, erase,
            hueJitter, saturationJitter, wet,
            maxAlpha, edgeSoftness, blendOp, texturePath,
            useTexture, textureScale, textureContrast,
            textureBrightness, textureOffset, textureName,
        )
    }
    /**
     * Stays null until showDialog creates it. Slider callbacks are built before it exists but only
     * fire after the dialog shows, by which time it is set.
     */
    private var previewView: ShBrushPreviewView? = null
    /**
     * Set by showDialog to the created dialog; null before then.
     */
    @JvmField internal var dialog: AlertDialog? = null
    /**
     * These defaults only hold until a PresetBrush dialog reads the real size and alpha.
     */
    @JvmField internal var brushAlpha = 100
    /**
     * For presets this holds the BrushTool size, which the size slider scales by 100 for display.
     */
    @JvmField internal var brushSize = 0f

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 16 dp at density 2.75 gives 44 +
     * 0.5 = 44.5, which becomes 44.
     */
    private fun dpToPx(dp: Int): Int {
        val metrics = themedContext.resources.displayMetrics
        return (dp * metrics.density + 0.5f).toInt()
    }

    // The slider runs over 1000 steps between offset and maxProgress.
    private fun addSlider(
        parent: LinearLayout,
        labelRes: Int,
        format: Int,
        maxValue: Float,
        offset: Float,
        maxProgress: Float,
        extra: Float = 1f,
        onChange: (Float) -> Unit,
    ) {
        // maxValue is the current value where the thumb starts, and offset to maxProgress is the
        // span the 1000 steps cover.
        val range = maxProgress - offset
        // Maps the current value to a step and clamps it to 0..1000. For example, flow4 0.5 over
        // 0.05..1 gives 0.45 / 0.95 * 1000 = 473. A zero span is replaced by 1 so the division
        // cannot fail.
        val progress = MathUtils.clamp(((maxValue - offset) / (range.takeIf { it != 0f } ?: 1f) * 1000).toInt(), 0, 1000)
        // format is 1-based, so 1 picks the first ParamValueDisplayUnit; 0 or a value past the
        // enum's size would throw. The formatter and the callback both get the same offset, step
        // count and span, so the label and the written value agree.
        val binding = ViewBuilders.createSeekBarRow(
            themedContext,
            themedContext.getString(labelRes),
            1000,
            progress,
            ValueFormatter(ParamValueDisplayUnit.values()[format - 1], offset, 1000, range.takeIf { it != 0f } ?: 1f, extra),
            ScaledFloatCallback(onChange, offset, 1000, range.takeIf { it != 0f } ?: 1f),
        )
        // Only the row view from the returned pair is attached; the other half is not used here.
        parent.addView(binding.first)
    }

    /**
     * Section headings are plain text headers placed between the cards of controls.
     */
    private fun createHint(resId: Int): View {
        return ViewBuilders.createSectionHeader(themedContext, themedContext.getString(resId))
    }

    /**
     * Reads the drawing helper held by the BrushPresets singleton; it may be null, and every use
     * below is null-safe.
     */
    fun getShBrush(): BrushTool? {
        return BrushPresets.getInstance().drawingHelper
    }

    /**
     * For a PresetBrush it calls clearBrush; for any brush it then asks the preview to redraw,
     * which does nothing if showDialog has not run yet.
     */
    fun release() {
        (brush as? PresetBrush)?.clearBrush()
        previewView?.invalidateThrottled()
    }

    fun showDialog() {
        // Sixteen dp on the sides and four dp on top and bottom frame the whole control column.
        val paddingHorizontal = dpToPx(16)
        val paddingVertical = dpToPx(4)
        val content = LinearLayout(themedContext).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
        }
        // The preset branch edits PresetBrush fields plus BrushTool size and alpha; the else
        // branch edits only the generic Brush fields.
        if (brush is PresetBrush) {
            val presetBrush = brush as PresetBrush
            val shBrush = getShBrush()
            // When there is no BrushTool, the size and alpha fall back to the preset's own values.
            brushSize = shBrush?.getSize(themedContext) ?: presetBrush.size.toFloat()
            brushAlpha = shBrush?.getAlpha(themedContext) ?: presetBrush.opacity
            content.addView(createHint(2131820795))
            val container = ViewBuilders.createCardLayout(themedContext)
            // Size is shown as a percentage: a size of 0.25 starts at 25, which is step (25 - 1) /
            // 99 * 1000 = 242. The callback divides by 100 before handing the value to setSize.
            addSlider(container, 2131820746, 1, brushSize * 100f, 1f, 100f) { value ->
                shBrush?.setSize(themedContext, value / 100f)
                previewView?.invalidateThrottled()
            }
            // Smudge presets have no opacity slider. They get a caption and a switch that maps
            // shape to on when it is above zero, and writes back 1 or 0.
            if (!presetBrush.isSmudge()) {
                addSlider(container, 2131820736, 1, brushAlpha.toFloat(), 1f, 100f) { value ->
                    shBrush?.setAlpha(themedContext, value.toInt())
                    previewView?.invalidateThrottled()
                }
            } else {
                container.addView(
                    ViewBuilders.createCaption(themedContext, themedContext.getString(2131820725)),
                )
                container.addView(
                    ViewBuilders.createSwitch(themedContext, themedContext.getString(2131820724), presetBrush.shape > 0) { enabled ->
                        presetBrush.shape = if (enabled) 1 else 0
                        onBrushChange()
                    },
                )
            }
            // Preset sliders pass 100 as the extra formatter argument, and their callbacks only
            // set the field. Apart from the size and alpha sliders, they neither redraw the
            // preview nor call onBrushChange.
            addSlider(container, 2131820731, 1, presetBrush.flow4, 0.05f, 1f, 100f) { newVal ->
                presetBrush.flow4 = newVal
            }
            content.addView(container)
            content.addView(createHint(2131820798))
            val container3 = ViewBuilders.createCardLayout(themedContext)
            addSlider(container3, 2131820750, 1, presetBrush.smoothing, 0.01f, 2.5f, 100f) { newVal ->
                presetBrush.smoothing = newVal
            }
            addSlider(container3, 2131820739, 1, presetBrush.pressureScale, 0.05f, 1f, 100f) { newVal ->
                presetBrush.pressureScale = newVal
            }
            addSlider(container3, 2131820749, 1, presetBrush.spacingScale, 0f, 1f, 100f) { newVal ->
                presetBrush.spacingScale = newVal
            }
            // wetness and grain use display unit 2 over 0..360 with the default extra of 1, unlike
            // the 0..1 preset sliders around them.
            addSlider(container3, 2131820723, 2, presetBrush.wetness, 0f, 360f) { newVal ->
                presetBrush.wetness = newVal
            }
            addSlider(container3, 2131820743, 2, presetBrush.grain, 0f, 360f) { newVal ->
                presetBrush.grain = newVal
            }
            addSlider(container3, 2131820745, 1, presetBrush.softness, 0f, 1f, 100f) { newVal ->
                presetBrush.softness = newVal
            }
            container3.addView(
                ViewBuilders.createCaption(themedContext, themedContext.getString(2131820751)),
            )
            content.addView(container3)
            content.addView(createHint(2131820796))
            val container4 = ViewBuilders.createCardLayout(themedContext)
            addSlider(container4, 2131820744, 1, presetBrush.blend, 0f, 1f, 100f) { newVal ->
                presetBrush.blend = newVal
            }
            addSlider(container4, 2131820726, 1, presetBrush.density, 0f, 1f, 100f) { newVal ->
                presetBrush.density = newVal
            }
            addSlider(container4, 2131820733, 1, presetBrush.hueJitter, 0f, 1f, 100f) { newVal ->
                presetBrush.hueJitter = newVal
            }
            addSlider(container4, 2131820734, 1, presetBrush.saturationJitter, 0f, 1f, 100f) { newVal ->
                presetBrush.saturationJitter = newVal
            }
            container4.addView(
                ViewBuilders.createSwitch(themedContext, themedContext.getString(2131820729), presetBrush.smoothPath) { newVal ->
                    presetBrush.smoothPath = newVal
                },
            )
            container4.addView(
                ViewBuilders.createSwitch(themedContext, themedContext.getString(2131820730), presetBrush.useBitmap) { newVal ->
                    presetBrush.useBitmap = newVal
                },
            )
            container4.addView(
                ViewBuilders.createSwitch(themedContext, themedContext.getString(2131820732), presetBrush.erase) { newVal ->
                    presetBrush.erase = newVal
                },
            )
            content.addView(container4)
            content.addView(createHint(2131820794))
            val container5 = ViewBuilders.createCardLayout(themedContext)
            container5.addView(
                ViewBuilders.createSwitch(themedContext, themedContext.getString(2131820721), presetBrush.useTexture) { newVal ->
                    presetBrush.useTexture = newVal
                },
            )
            // Texture scale uses display unit 6 over 10..120.
            addSlider(container5, 2131820722, 6, presetBrush.textureScale, 10f, 120f) { newVal ->
                presetBrush.textureScale = newVal
            }
            content.addView(container5)
        } else {
            content.addView(createHint(2131820797))
            val container = ViewBuilders.createCardLayout(themedContext)
            // Every control in this branch writes the brush and then calls onBrushChange, so
            // listeners see each step of a drag.
            addSlider(container, 2131820754, 4, brush.smoothing, 0.1f, 2f) { newVal ->
                brush.smoothing = newVal
                onBrushChange()
            }
            addSlider(container, 2131820747, 3, brush.offsetX, 0f, 60f) { newVal ->
                brush.offsetX = newVal
                onBrushChange()
            }
            addSlider(container, 2131820737, 3, brush.offsetY, 0f, 60f) { newVal ->
                brush.offsetY = newVal
                onBrushChange()
            }
            addSlider(container, 2131820735, 3, brush.jitterX, 0f, 30f) { newVal ->
                brush.jitterX = newVal
                onBrushChange()
            }
            addSlider(container, 2131820755, 3, brush.jitterY, 0f, 15f) { newVal ->
                brush.jitterY = newVal
                onBrushChange()
            }
            content.addView(container)
            content.addView(createHint(2131820798))
            val container3 = ViewBuilders.createCardLayout(themedContext)
            // The spinner's index is stored directly in dabState.count, so the three labels fix
            // its range at 0..2 and their order must match what the brush expects.
            val rotTypes = arrayOf(
                themedContext.getString(2131820791),
                themedContext.getString(2131820793),
                themedContext.getString(2131820792),
            )
            container3.addView(
                ViewBuilders.createSpinnerRow(themedContext, themedContext.getString(2131820742), rotTypes, brush.dabState.count) { index ->
                    brush.dabState.count = index
                    onBrushChange()
                },
            )
            // The slider shows and writes dabState.x. Cancel restores snapshot.rotAngle into it.
            addSlider(container3, 2131820740, 2, brush.dabState.x, 0f, 360f) { newVal ->
                brush.dabState.x = newVal
                onBrushChange()
            }
            addSlider(container3, 2131820741, 2, brush.dabState.y, 0f, 45f) { newVal ->
                brush.dabState.y = newVal
                onBrushChange()
            }
            container3.addView(
                ViewBuilders.createSwitch(themedContext, themedContext.getString(2131820752), brush.dabState.active) { newVal ->
                    brush.dabState.active = newVal
                    onBrushChange()
                },
            )
            addSlider(container3, 2131820753, 4, brush.dabState.angle, 0f, 5f) { newVal ->
                brush.dabState.angle = newVal
                onBrushChange()
            }
            addSlider(container3, 2131820748, 5, brush.sizeScale, 0.2f, 3f) { newVal ->
                brush.sizeScale = newVal
                onBrushChange()
            }
            content.addView(container3)
            content.addView(createHint(2131820799))
            val container4 = ViewBuilders.createCardLayout(themedContext)
            container4.addView(
                ViewBuilders.createSwitch(themedContext, themedContext.getString(2131820756), brush.pressureEnabled) { newVal ->
                    brush.pressureEnabled = newVal
                    onBrushChange()
                },
            )
            addSlider(container4, 2131820757, 3, brush.size2, 0f, 100f) { newVal ->
                brush.size2 = newVal
                onBrushChange()
            }
            container4.addView(
                ViewBuilders.createSwitch(themedContext, themedContext.getString(2131820728), brush.tiltEnabled) { newVal ->
                    brush.tiltEnabled = newVal
                    onBrushChange()
                },
            )
            addSlider(container4, 2131820727, 3, brush.maxSize, 0f, 100f) { newVal ->
                brush.maxSize = newVal
                onBrushChange()
            }
            content.addView(container4)
        }
        // isFillViewport stretches the content to the viewport height when it is shorter than the
        // scroll area.
        val scrollView = ScrollView(themedContext).apply {
            isFillViewport = true
            addView(content)
        }
        // The preview is bound to the same brush object the controls edit, so a redraw shows the
        // current edits.
        previewView = ShBrushPreviewView(themedContext, null, 0).apply {
            setBrush(this@BrushSettingsDialog2.brush)
        }
        val previewCard = ViewBuilders.CardFrameLayout(themedContext).apply {
            val padding = (8 * themedContext.resources.displayMetrics.density).roundToInt()
            setPadding(padding, padding, padding, padding)
            // If the drawable lookup throws anything, the card simply gets no background.
            background = try {
                ContextCompat.getDrawable(themedContext, 2131230836)
            } catch (_: Throwable) {
                null
            }
            // Width -1 is MATCH_PARENT, and the height is a fixed 96 dp converted with the screen
            // density.
            addView(
                previewView,
                FrameLayout.LayoutParams(
                    -1,
                    (96 * themedContext.resources.displayMetrics.density).roundToInt(),
                ),
            )
        }
        val dialogContent = LinearLayout(themedContext).apply {
            orientation = LinearLayout.VERTICAL
            addView(previewCard, LinearLayout.LayoutParams(-1, -2))
            // A height of 0 with weight 1 gives the scroll view all space left below the
            // wrap-content preview card, so the preview stays visible while scrolling.
            addView(scrollView, LinearLayout.LayoutParams(-1, 0, 1f))
        }
        // The title string is formatted with the pen name that PenNameMapper resolves from
        // brush.name.
        val builder = AlertDialog.Builder(themedContext, 2131886523)
            .setTitle(themedContext.getString(2131820786, PenNameMapper.resolvePenName(brush.name)))
            .setView(dialogContent)
            .setPositiveButton(2131820765, DialogInterface.OnClickListener { dialogInterface, _ ->
                onBrushChange()
                // Edits are already live on the brush, so confirming only needs the notification
                // and the dismissal.
                dialogInterface.dismiss()
            })
            .setNegativeButton(2131820761, object : DialogInterface.OnClickListener {
                // The dialog interface is nullable here, so dismissal is skipped when none is
                // passed.
                override fun onClick(dialogInterface: DialogInterface?, p1: Int) {
                    // Cancel writes the snapshot back. For presets and for other brushes it
                    // covers every value this dialog can edit.
                    if (brush is PresetBrush) {
                        val presetBrush = brush as PresetBrush
                        presetBrush.flow4 = snapshot.engFlow
                        presetBrush.smoothing = snapshot.baseSpread
                        presetBrush.pressureScale = snapshot.engRatio
                        presetBrush.spacingScale = snapshot.engSoftness
                        presetBrush.wetness = snapshot.engAngle
                        presetBrush.grain = snapshot.engRotation
                        presetBrush.softness = snapshot.engSharpness
                        presetBrush.blend = snapshot.engScatter
                        presetBrush.density = snapshot.engFade
                        presetBrush.hueJitter = snapshot.engJitterAngle
                        presetBrush.saturationJitter = snapshot.engJitterSize
                        presetBrush.smoothPath = snapshot.engRandomFlipX
                        presetBrush.useBitmap = snapshot.engRandomFlipY
                        presetBrush.erase = snapshot.engFollowDirection
                        presetBrush.useTexture = snapshot.engAirbrush
                        presetBrush.textureScale = snapshot.engAirbrushRate
                        // shape was captured into engAntiAliasing by the positional snapshot, so
                        // restoring it from there returns the smudge switch to its original state.
                        presetBrush.shape = snapshot.engAntiAliasing
                    } else {
                        // Each Brush field is restored from the snapshot slot its position filled,
                        // including the spinner index into dabState.count.
                        brush.smoothing = snapshot.baseSpread
                        brush.offsetX = snapshot.sizeJitter
                        brush.offsetY = snapshot.opacityJitter
                        brush.jitterX = snapshot.normalJitter
                        brush.jitterY = snapshot.stepJitter
                        brush.dabState.count = snapshot.rotType
                        brush.dabState.x = snapshot.rotAngle
                        brush.dabState.y = snapshot.rotJitter
                        brush.dabState.active = snapshot.rotSpin
                        brush.dabState.angle = snapshot.rotSpinAmount
                        brush.pressureEnabled = snapshot.taper
                        brush.size2 = snapshot.taperLength
                        brush.tiltEnabled = snapshot.fadeTaper
                        brush.maxSize = snapshot.fadeLength
                        brush.sizeScale = snapshot.sizeMul
                    }
                    // Notifying after the restore lets listeners see the reverted values rather
                    // than the last edit.
                    onBrushChange()
                    dialogInterface?.dismiss()
                }
            })
        // Only presets get the neutral button; its listener receives this object and thus the
        // brush, snapshot and dialog fields.
        if (brush is PresetBrush) {
            builder.setNeutralButton(2131820779, FilterApplyClickListener(this))
        }
        // The created dialog is kept in the field before showing, so code holding this object can
        // reach it.
        dialog = builder.create()
        dialog?.show()
    }
}
