package app.edit.listener

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.view.MotionEvent
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.canvas.sticker.DrawableSticker
import app.api.SettingsStore
import app.canvas.sticker.Sticker
import app.canvas.sticker.TextSticker
import app.dialog4.BottomStickerMenuDialog
import app.frame.FrameManager
import app.matrix.MatrixInterpolator
import com.suke.widget.SwitchButton
import app.api.FontManager
import app.message2.PointSampler
import app.message2.StrikeTextColorSelected
import app.message2.TextBgColorSelected
import app.message2.TextColorSelected
import app.message2.TextFontSelectedMsg
import app.message2.TextStyleMsg
import app.project.ProjectManager
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.edit.EditActivity
import cn.bririlia.animmaker.page.sticker.StickerActivity
import cn.bririlia.animmaker.page.sticker.bean.StickerBean
import callback.StickerCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import databinding.ActivityEditBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import popup.Popup

/** The editor's sticker layer: shows and hides the sticker view with its apply button (StickerActionListener 0 draws the stickers into the selected layer), adds the sticker chosen in StickerActivity, keeps the sticker attributes the arrange listeners animate between, and listens to the sticker view: its menu icon opens BottomStickerMenuDialog, whose rows reach the editor's sticker handlers. */
class StickerViewController(val activity: EditActivity, val binding: ActivityEditBinding) : StickerCallback {
    /** A sticker's matrix and alpha at one end of an arrange animation. */
    class StickerAttribute(val matrix: Matrix, val alpha: Int)

    var isEditing = false
    var fontName = ""
    var inputDialog: Any? = null
    var popup: Popup? = null
    var switchChecked = false
    @JvmField
    val startAttributes: MutableMap<String, StickerAttribute> = LinkedHashMap()
    @JvmField
    val endAttributes: MutableMap<String, StickerAttribute> = LinkedHashMap()
    var stickers: List<Sticker> = ArrayList()
    var stickerEvaluators: MutableMap<String, MatrixInterpolator> = LinkedHashMap()
    var interpolator: Interpolator? = null
    /** Plays the arrange preview (StickerArrangeClickListener 0): what 0, arg1 the step, arg2 the step count. */
    @JvmField
    val animHandler = Handler(Looper.getMainLooper()) { msg -> playStep(msg.arg1, msg.arg2); true }
    private val applyButton: View = binding.root.findViewById(R.id.stickerApply)
    /** The sticker rows shown with the sticker view: in-between and lock switches, order, delete and discard, then the pose and in-between rows. */
    private val stickerTools: View = binding.root.findViewById(R.id.stickerTools)

    init {
        applyButton.setOnClickListener(StickerActionListener(this, 0))
        val interpolationSwitch = binding.root.findViewById<SwitchButton>(R.id.swFrameInpolation)
        interpolationSwitch.isChecked = SettingsStore.getInstance().isSwFrameInpolation()
        SwitchChangeListener(this, 0).onCheckedChanged(interpolationSwitch, interpolationSwitch.isChecked)
        interpolationSwitch.setOnCheckedChangeListener(SwitchChangeListener(this, 0))
        binding.root.findViewById<SwitchButton>(R.id.stickerLock).setOnCheckedChangeListener(SwitchChangeListener(this, 1))
        binding.btnStart.setOnClickListener(StickerActionListener(this, 2))
        binding.btnEnd.setOnClickListener(StickerMenuClickListener(this, 3))
        binding.root.findViewById<View>(R.id.inBetweenPlay).setOnClickListener(StickerArrangeClickListener(this, 0))
        binding.root.findViewById<View>(R.id.inBetweenSettings).setOnClickListener(StickerMenuClickListener(this, 0))
        binding.root.findViewById<View>(R.id.stickerForward).setOnClickListener(StickerArrangeClickListener(this, 1))
        binding.root.findViewById<View>(R.id.stickerDelete).setOnClickListener(StickerMenuClickListener(this, 2))
        binding.root.findViewById<View>(R.id.stickerDiscard).setOnClickListener(StickerMenuClickListener(this, 1))
        binding.stickerView.setStickerViewListener(this)
        // The style dialog's tabs post their picks; unregistered with the editor, as the editor itself is in onDestroy.
        EventBus.getDefault().register(this)
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) EventBus.getDefault().unregister(this)
        })
    }

    /** Applies a style tab's pick to the selected sticker when it is a text sticker, then redraws. */
    private inline fun styleText(apply: (TextSticker) -> Unit) {
        val sticker = binding.stickerView.currentSticker
        if (sticker is TextSticker) {
            apply(sticker)
            binding.stickerView.invalidate()
        }
    }

    /** The style dialog's colour tab (TextColorFragment and its picker) colours the selected text sticker. */
    @Subscribe
    fun onTextColorSelected(msg: StrikeTextColorSelected) {
        styleText { sticker ->
            sticker.setColor(Color.parseColor(msg.color))
        }
    }

    /** The Stroke tab (StrokeColorFragment and its picker) outlines the selected text sticker's text in the colour. */
    @Subscribe
    fun onStrokeColorSelected(msg: TextColorSelected) {
        styleText { sticker ->
            sticker.strokePaint.color = Color.parseColor(msg.color)
        }
    }

    /** The Background tab fills the selected text sticker's box with the colour; its clear button sends transparent. */
    @Subscribe
    fun onBackgroundColorSelected(msg: TextBgColorSelected) {
        styleText { sticker ->
            sticker.backgroundPaint = Paint().apply { color = Color.parseColor(msg.color) }
        }
    }

    /** The Align tab: 0 left, 1 center, any other position right. */
    @Subscribe
    fun onAlignSelected(msg: PointSampler) {
        styleText { sticker ->
            sticker.setAlignment2(when (msg.position) {
                0 -> Layout.Alignment.ALIGN_NORMAL
                1 -> Layout.Alignment.ALIGN_CENTER
                else -> Layout.Alignment.ALIGN_OPPOSITE
            }).buildLayouts()
        }
    }

    /** The Style tab's bold, underline and italic toggles (italic slants the text and its outline alike). */
    @Subscribe
    fun onStyleSelected(msg: TextStyleMsg) {
        styleText { sticker ->
            sticker.bold = msg.bold
            sticker.updateTypeface()
            sticker.textPaint.isUnderlineText = msg.underline
            sticker.textPaint.textSkewX = if (msg.italic) -0.25f else 0f
            sticker.strokePaint.textSkewX = sticker.textPaint.textSkewX
            sticker.buildLayouts()
        }
    }

    /** The Font tab: the picked font (by id) sets the selected text sticker's typeface and is kept for the next text sticker. */
    @Subscribe
    fun onFontSelected(msg: TextFontSelectedMsg) {
        fontName = msg.fontId
        styleText { sticker ->
            sticker.typeface = FontManager.findTypeface(msg.fontId)
            sticker.updateTypeface()
            sticker.buildLayouts()
        }
    }

    override fun onTouch(event: MotionEvent) {
    }

    override fun onTap(x: Float, y: Float) {
    }

    override fun onStickerCleared() {
    }

    override fun onStickerTransformed() {
    }

    override fun onStickerFlipped() {
    }

    /** The selected sticker's menu icon: a text sticker's menu has the text rows; the alpha bar (0..100) starts at the sticker's alpha (0..255). */
    override fun onIconClicked() {
        val sticker = binding.stickerView.currentSticker ?: return
        val dialog = BottomStickerMenuDialog()
        val args = android.os.Bundle()
        args.putSerializable("params_sticker_type", if (sticker is TextSticker) BottomStickerMenuDialog.StickerType.TEXT else BottomStickerMenuDialog.StickerType.IMAGE)
        args.putInt("params_alpha", sticker.alpha * 100 / 255)
        dialog.arguments = args
        dialog.listener = menuListener
        dialog.show(activity.supportFragmentManager, "sticker_menu_dialog")
    }

    // The menu's rows: text3 types the text anew (InputTextDialog), text4 ("edit_text_style") opens the six-tab TextStyleDialog, text5 deletes.
    private val menuListener = object : BottomStickerMenuDialog.OnStickerMenuListener {
        override fun onAddImage() {
            stickerLauncher.launch(android.content.Intent(activity, StickerActivity::class.java))
        }

        override fun onAddText() {
            activity.onTextEdit()
        }

        override fun onEditText() {
            activity.onTextStyle()
        }

        override fun onStickerDeleted() {
            activity.onStickerDelete()
        }

        override fun onAlphaChanged(progress: Int) {
            binding.stickerView.currentSticker?.setAlpha(progress * 255 / 100)
            binding.stickerView.invalidate()
        }

        // No row of the menu calls it.
        override fun onSkew() {
        }
    }

    // StickerActivity returns the chosen StickerBean under "sticker_result"; its image becomes a sticker.
    val stickerLauncher: ActivityResultLauncher<android.content.Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val bean = result.data?.getSerializableExtra("sticker_result") as? StickerBean
            if (result.resultCode == Activity.RESULT_OK && bean != null) {
                val model: Any = if (bean.sourcePath.isNullOrEmpty()) bean.resource else bean.sourcePath!!
                Glide.with(activity).load(model).into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        prepare()
                        binding.stickerView.addSticker(DrawableSticker(resource, 1))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
            }
        }

    /** Opens the sticker view before a sticker is added. */
    fun prepare() {
        isEditing = true
        binding.stickerView.visibility = View.VISIBLE
        applyButton.visibility = View.VISIBLE
        stickerTools.visibility = View.VISIBLE
    }

    /** Locked, a dragged sticker only moves along StickerView's axis line. */
    fun lockSticker(locked: Boolean) {
        binding.stickerView.axisMove = locked
    }

    /**
     * Frame interpolation (StickerActionListener with the interpolation switch on): once the frame is
     * saved, each of the SettingsStore count of new frames after it is a copy of it marked
     * isFrameInterpolation, with the stickers drawn into its selected layer between their start and
     * end attributes (fraction step / count). With override, the interpolated frames that already
     * follow the selected one are removed first. The stickers go back to their start attributes.
     * The interpolation dialog passes the count its hint shows.
     */
    @JvmOverloads
    fun startInterpolation(override: Boolean, count: Int = SettingsStore.getInstance().getDefaultFrameInpolationCount()) {
        val project = activity.project
        val frame = activity.currentFrame ?: return
        val sheetId = frame.selectedSheet?.getSheetId() ?: return
        val index = project.findSelectedFrameIndex()
        if (override) {
            while (index + 1 < project.frames.size && project.frames[index + 1].isFrameInterpolation) {
                ProjectManager.deleteFrame(project.proId, project.frames.removeAt(index + 1).frameId)
            }
        }
        val curve = interpolator ?: LinearInterpolator()
        val moving = binding.stickerView.stickers.filter { startAttributes.containsKey(it.stickerTag) && endAttributes.containsKey(it.stickerTag) }
        frame.save(false, false) {
            // Inserted last step first, each right after the selected frame, so the steps end up in order.
            for (step in count downTo 1) {
                val frameId = ProjectManager.duplicateFrame(project, index)
                project.frames[index + 1] = project.frames[index + 1].copy(isFrameInterpolation = true)
                val bitmap = FrameManager.loadFrameBitmap(project.proId, frameId, sheetId)?.copy(Bitmap.Config.ARGB_8888, true)
                    ?: Bitmap.createBitmap(project.width, project.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val fraction = curve.getInterpolation(step.toFloat() / count)
                for (sticker in moving) {
                    val attribute = MatrixInterpolator(sticker.stickerTag, startAttributes[sticker.stickerTag]!!, endAttributes[sticker.stickerTag]!!).interpolate(fraction)
                    sticker.matrix.set(attribute.matrix)
                    sticker.setAlpha(attribute.alpha)
                    sticker.drawWithMatrix(canvas, bitmap.width, bitmap.height, Matrix())
                }
                FrameManager.saveFrameBitmap(project.proId, frameId, sheetId, bitmap)
            }
            for (sticker in moving) {
                sticker.matrix.set(startAttributes[sticker.stickerTag]!!.matrix)
                sticker.setAlpha(startAttributes[sticker.stickerTag]!!.alpha)
            }
            ProjectManager.asyncSaveProjectConfig(project, "补间帧")
            activity.frameController.adapter.notifyDataSetChanged()
            binding.stickerView.invalidate()
        }
    }

    /**
     * One step of the arrange preview: the animated stickers at the curve's fraction step / count
     * between their start and end attributes; the next step follows one frame (project fps) later.
     * After the last step the stickers stand at their end attributes while the end pose is being
     * edited, else back at their start.
     */
    private fun playStep(step: Int, count: Int) {
        val fraction = (interpolator ?: LinearInterpolator()).getInterpolation(if (count > 0) step.toFloat() / count else 1f)
        for (sticker in stickers) {
            val attribute = (if (step < count || binding.editToggle.isSelected) stickerEvaluators[sticker.stickerTag]?.interpolate(fraction) else startAttributes[sticker.stickerTag]) ?: continue
            sticker.matrix.set(attribute.matrix)
            sticker.setAlpha(attribute.alpha)
        }
        binding.stickerView.invalidate()
        if (step < count) animHandler.sendMessageDelayed(android.os.Message.obtain(animHandler, 0, step + 1, count), 1000L / activity.project.getFpsAtLeastOne())
    }

    fun hide() {
        isEditing = false
        binding.stickerView.visibility = View.GONE
        applyButton.visibility = View.GONE
        stickerTools.visibility = View.GONE
    }
}
