/*
 * Runs the drawing editor for one project: it takes a ProjectBean from saved state or the launch
 * intent, builds the view binding by hand, sets up the canvas view, brush engine, shape view and
 * frame strip, and then loads the first frame, or a new one if the project has none. The frame
 * being edited lives in currentFrame. Switching frames saves the old frame first and builds the
 * new DrawFrame inside the FrameManager callbacks, which run on the UI thread. Dialogs report back
 * through the listener interfaces the activity implements. EventBus subscribers handle bucket
 * taps, project refreshes, saved-frame notices, copied images and zoom toggles; they are
 * registered in onCreate and unregistered in onDestroy. The filter snapshot (filterBitmap,
 * cachedPreview) and PoseHistory are shared state that several methods read and reset.
 */
package cn.bririlia.animmaker.page.edit

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import canvas.CanvasState
import common.ClickChecker
import cn.bririlia.animmaker.App
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.bean.ColorBean
import cn.bririlia.animmaker.bean.DrawInfo
import cn.bririlia.animmaker.page.edit.component.PoseInfo
import cn.bririlia.animmaker.page.edit.layer.LayerInfo
import cn.bririlia.animmaker.page.edit.project.ProjectBean
import cn.bririlia.animmaker.page.sticker.StickerActivity
import cn.bririlia.animmaker.view.CenterLayoutManager
import cn.bririlia.animmaker.view.DrawView
import cn.bririlia.animmaker.view.ShBgImageView
import cn.bririlia.animmaker.view.ShCompareImageView
import cn.bririlia.animmaker.view.ShapeView
import cn.bririlia.animmaker.view.ZoomImageView
import cn.bririlia.animmaker.view.verticalseekbar.VerticalSeekBar
import cn.bririlia.animmaker.view.verticalseekbar.VerticalSeekBarWrapper
import cn.bririlia.shdrawing.BrushTool
import com.bm.library.PhotoView
import com.bumptech.glide.Glide
import com.calvora.libs.canvaseditor.stickers.StickerHandleView
import com.calvora.libs.canvaseditor.stickers.StickerView
import com.google.gson.reflect.TypeToken
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.lihang.ShadowLayout
import com.minminaya.widget.GeneralRoundFrameLayout
import com.suke.widget.SwitchButton
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.umeng.analytics.MobclickAgent
import app.brush10.BrushPresets
import app.brush10.StrokePerformer
import app.dispatch.DispatchListener
import app.engine.BrushEngine
import app.engine.InitTask
import app.render.DrawViewBitmaps
import app.brush10.AppSettings as SpUtils
import app.dialog3.TwoButtonDialog
import controller.SelectedViewController
import controller.FillViewController
import controller.ShapeViewController
import controller.SymmetricViewController
import app.edit.listener.StickerViewController
import controller.TextInputCallback
import databinding.ActivityEditBinding
import databinding.LayoutBrushPanelBinding
import databinding.LayoutFilterPanelBinding
import databinding.LayoutLiquifyPanelBinding
import databinding.LayoutShapePanelBinding
import databinding.LayoutStubBinding
import app.dialog4.BucketParamDialog
import app.dialog4.ColorPickerDialog
import dialog.ConfirmDialog
import app.dialog4.DeferredRunnable as EditRunnable
import dialog.GridLineDialog
import app.dialog4.RenameBrushDialog as InputTextDialog
import app.dialog4.LayerFilterDialog
import app.dialog4.LiquifyTool as LiquifyMode
import app.dialog4.MenuDialog
import app.dialog4.OnionSkinDialog
import app.dialog4.PenPickerDialog
import app.dialog4.PenSettingsDialog
import dialog.StickerEditMenu
import app.dialog4.EditTextDialog as TextStyleDialog
import app.frame.DrawFrame
import app.frame.FrameManager
import editor.ui.EditStickerClickListener
import editor.ui.FrameAddListener
import editor.ui.DrawViewObserver
import editor.ui.SelectedLayerSink
import editor.ui.EditActivityCallback
import editor.ui.EditProgressObserver
import editor.ui.EditStatusObserver
import editor.ui.EditViewModel
import editor.FillResultListener
import editor.FillTask
import editor.ui.EditorStateListener
import editor.ui.FrameController
import editor.ui.DeleteFrameHandler
import editor.ui.EditToolbarClickListener
import editor.ui.AlphaSeekBarListener
import editor.ui.EditToolClickListener
import editor.PrepareTask
import editor.PreviewCallback
import editor.SaveCallback
import editor.SelectionChangedListener
import editor.ui.SizeSeekBarListener
import editor.ui.EditMenuClickListener
import editor.ui.EditLongClickListener
import app.message2.BucketPointMsg
import history.PoseHistory
import app.dialog2.FrameInterpolationDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.draw.UndoRedoManager as DrawInfoStore
import app.draw.LayerConfig
import app.draw.saveDrawInfo
import app.editor.layer.LayerListDialog
import app.liquify.LiquifyBrush
import loading.LoadingDialog
import app.message2.FrameSavedEvent as OldFrameSavedMessage
import app.message2.EventMessage as RefreshProjectMessage
import app.message2.ZoomChangedEvent as ZoomStateMessage
import app.brushes2.LayerFilterType as FilterType
import app.brushes2.ImageCopyBean
import app.brushes2.PenType
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popup.Popup
import comment.preview.FramePreviewDialog as PreviewDialog
import projectdata.DeleteFrameTask
import app.project.ProjectManager
import projectdata.ReleaseFrameCallback
import session.ProjectSession
import app.shapes.CurveShape as CurveBrush
import app.shapes.ShapeBase as ShapeBrush
import app.canvas.sticker.TextSticker
import app.api.FontManager
import app.api.SettingsStore as ProjectPrefs
import app.timeline.ViewTouchListener as FrameTouchListener
import util.ToastUtil
import warp.LiquifyConfig
import java.text.DecimalFormat
import kotlin.math.max
import kotlin.math.min

/**
 * Implements the callbacks of the brush engine, layer list, onion-skin, grid-line, two-button,
 * sticker-menu, frame-interpolation and pen dialogs, so each dialog reports straight back into
 * this activity. The two-button dialog's left button deletes the current frame.
 */
class EditActivity : AppCompatActivity(), BrushTool.OnBrushChangedListener,
    LayerListDialog.LayerListListener, OnionSkinDialog.SettingsListener, GridLineDialog.SettingsListener,
    TwoButtonDialog.ButtonClick,
    StickerEditMenu.OnStickerMenuListener, FrameInterpolationDialog.FrameInterpolationListener,
    PenPickerDialog.PenSelectionCallback, PenSettingsDialog.PenListener {

	/**
	 * Assembled field by field in onCreate from resource ids; reading it before setContentView
	 * runs throws because it is lateinit.
	 */
	lateinit var viewBinding: ActivityEditBinding
	/**
	 * Owns the frame strip adapter and its own reference to the project; switchFrame, refreshFrame
	 * and the delete flow all go through it to find or reselect the selected frame.
	 */
	lateinit var frameController: FrameController
	/**
	 * One-shot flag read by showColorPicker. If it is true when the picker opens, the chosen value
	 * goes to updateBackground instead of setRecentColor. It is cleared as soon as the picker
	 * opens.
	 */
	var isReady = false
	var loadingDialog: LoadingDialog? = null
	/**
	 * Dismissed by cancelTask, which runs once a frame has loaded on the first-load branch of
	 * switchFrame.
	 */
	var popup: Popup? = null
	lateinit var stickerViewController: StickerViewController
	lateinit var selectedViewController: SelectedViewController
	lateinit var fillViewController: FillViewController
	lateinit var shapeViewController: ShapeViewController
	lateinit var symmetricViewController: SymmetricViewController
	val toolbarController by lazy { app.edit.listener.ToolbarController(this, viewBinding) }
	@JvmField var textDialog: app.dialog4.CreateBrushDialog? = null
	/**
	 * Null until the first FrameManager.initFrame callback in switchFrame; every later switch,
	 * commitPose and forced reload replaces it with a fresh DrawFrame.
	 */
	var currentFrame: DrawFrame? = null
	var menuDialog: MenuDialog? = null
	/** 项目参数 */
	lateinit var project: ProjectBean
	/**
	 * Only setDisplayType writes it. Value 1 is the brush panel, 2 liquify, 3 filter and 4 shape;
	 * any other value leaves all four panels hidden.
	 */
	var displayType = 0
		private set
	var previewBitmap: Bitmap? = null
	// 开始滤镜时的原图快照，用于恢复
	var filterBitmap: Bitmap? = null
	// 开始液化时选中图层的位图，应用液化前用来确认图层没变
	var savedBitmap: Bitmap? = null
	/**
	 * Reset to null whenever filterBitmap is taken in onLayerFilter or restored in
	 * restoreFilterBitmap, so a cached result never outlives the snapshot it came from.
	 */
	var cachedPreview: Pair<FilterType, Map<String, Int>>? = null
	/**
	 * Captures the adjust wrapper's own background the first time updateAdjustPosition runs, so
	 * resetAdjustPosition can put it back after the bubble has been shown without it.
	 */
	var adjustBackground: Drawable? = null
	/**
	 * A color string that Color.parseColor must accept. Only setRecentColor writes it, and it
	 * keeps the brush panel, preferences and color history in step.
	 */
	var recentColor: String = ""
		private set
	val viewModel: EditViewModel by viewModels()
	/**
	 * Loaded from the "open_zoom" preference and updated by ZoomStateMessage. When it is false,
	 * showPreview and updateZoomPreview return at once.
	 */
	var zoomEnabled = true
	/**
	 * transition, frameRate, strokeSize and opacity are the liquify parameters that
	 * applyBrushSettings copies into LiquifyConfig and the liquify brush.
	 */
	var transition = LiquifyMode.PUSH
	var frameRate = 60
	var strokeSize = 90
	var opacity = 50
	val mainHandler = Handler(Looper.getMainLooper())
	val runnableTask: Runnable = EditRunnable(this, 1)

	companion object {
		const val DEFAULT_INDEX = 0
		@JvmStatic
		fun launch(context: Context, projectBean: ProjectBean) {
			val intent = Intent(context, EditActivity::class.java)
			intent.putExtra("params_project", projectBean)
			context.startActivity(intent)
		}
	}

	/** 油漆桶切回画笔 */
	fun switchFromBucketToPen() {
		// Does nothing unless the bucket is the current tool, so both bucket dialog outcomes can
		// call it without overriding another tool the user picked.
		if (viewModel.toolData.value == EditViewModel.Tool.BUCKET) {
			viewModel.toolData.setValue(EditViewModel.Tool.PEN)
		}
	}

	// 根据滑块所在按钮的屏幕位置和进度，把调节气泡移到滑块旁边
	fun updateAdjustPosition(pivotView: View, progress: Int) {
		val pivot = viewBinding.adjustWrapper
		if (adjustBackground == null) {
			// Saved only once. Later calls would otherwise read the null background set just below
			// and lose the original.
			adjustBackground = pivot.background
		}
		if (pivot.background != null) {
			pivot.background = null
		}

		val location = IntArray(2)
		pivotView.getLocationOnScreen(location)
		val edgePadding = BrushPresets.dpToPx(resources, 30f)
		// coerceAtLeast(1) keeps the track length positive when the slider is shorter than both
		// insets together.
		val trackHeight = (pivotView.height - edgePadding * 2).coerceAtLeast(1)
		val viewY = (1f - progress.coerceIn(0, 100) / 100f) * trackHeight + (location[1] + edgePadding).toFloat()
		val viewX = pivotView.width / 2f + location[0].toFloat()
		val parent = pivot.parent as View

		// 上下限位，让 translate 后的视觉位置保持在 parent 内
		val halfW = pivot.layoutParams.width / 2f
		// The translation below is measured from the parent's centre, so the bubble is clamped
		// until its half-width fits inside the parent on each side. Half the layout width is used
		// for both axes.
		val clampedX = viewX.coerceIn(halfW, parent.width - halfW)
		val clampedY = viewY.coerceIn(halfW, parent.height - halfW)

		pivot.translationX = clampedX - parent.width / 2f
		pivot.translationY = clampedY - parent.height / 2f
		// The indicator takes the offset the clamp removed, so it still points at the exact slider
		// position when the bubble is held at an edge.
		viewBinding.adjustIndicator.translationX = viewX - clampedX
		viewBinding.adjustIndicator.translationY = viewY - clampedY
	}

	// 清零位移，把背景复原
	fun resetAdjustPosition() {
		val pivot = viewBinding.adjustWrapper
		// Zero translations return the bubble and its indicator to their laid-out place before the
		// saved background goes back.
		pivot.translationX = 0f
		pivot.translationY = 0f
		viewBinding.adjustIndicator.translationX = 0f
		viewBinding.adjustIndicator.translationY = 0f
		adjustBackground?.let {
			pivot.background = it
		}
	}

	// 把滤镜从当前参数恢复回原图；release 为 false 时同时丢弃原图快照
	fun restoreFilterBitmap(release: Boolean) {
		// Returns without doing anything when there is no selected layer or no snapshot from
		// onLayerFilter.
		val layerState = currentFrame?.selectedSheet ?: return
		val base = filterBitmap ?: return
		cachedPreview = null
		val old = layerState.bitmap
		// The layer's bitmap is recycled only when it is a separate filtered result. If it is
		// still the snapshot object itself, recycling it would destroy the image being restored.
		if (old != null && old !== base) {
			old.recycle()
		}
		layerState.bitmap = base
		currentFrame?.draw("滤镜恢复")
		viewBinding.drawView.invalidate()
		if (!release) {
			filterBitmap = null
			cachedPreview = null
		}
	}

	fun showPreviewDialog() {
		// The project goes into the arguments under "project_params". The index callback is set
		// here and set again in onResume, because a recreated dialog does not have it.
		val dialog = PreviewDialog()
		val bundle = Bundle()
		bundle.putParcelable("project_params", project)
		dialog.arguments = bundle
		dialog.indexCallback = PreviewCallback(this)
		dialog.show(supportFragmentManager, "preview_dialog")
	}

	// 删除当前帧
	override fun onLeftClick(dialog: DialogFragment) {
		// Clears all pose history first, because pose undo entries would otherwise refer to frames
		// that may no longer exist. A project with a single frame refuses the deletion and only
		// shows a toast.
		val controller = frameController
		PoseHistory.actions.clear()
		val currentProject = controller.project
		val callback = DeleteFrameHandler(controller)
		if (currentProject.frames.size <= 1) {
			ToastUtil.show(2131820661)
		} else {
			val index = currentProject.findSelectedFrameIndex()
			val frameId = currentProject.frames[index].frameId
			FrameManager.initFrame(currentProject.proId, frameId, ReleaseFrameCallback(frameId))
			// The frame to select next is the previous one, or the next one when the first frame
			// is deleted. Example: with [A, B, C], deleting A selects B and deleting C selects B.
			val nextFrameId = if (index > 0) currentProject.frames[index - 1].frameId else currentProject.frames[index + 1].frameId
			currentProject.frames.removeAt(index)
			// The frame list is saved without the deleted entry before the IO task removes its
			// data; DeleteFrameHandler then receives the outcome and the id to select.
			ProjectManager.asyncSaveProjectConfig(currentProject, "删除帧")
			GlobalScope.launch(Dispatchers.IO, block = DeleteFrameTask(currentProject, frameId, callback, nextFrameId))
		}
	}

	// 把液化参数同步到液化笔刷
	fun applyBrushSettings() {
		// Only acts when the engine's current brush is a LiquifyBrush; any other brush leaves
		// LiquifyConfig untouched.
		val brush = BrushPresets.getInstance().drawingHelper.currentBrush as? LiquifyBrush ?: return
		LiquifyConfig.mode = transition.ordinal
		// Percent values become fractions: strokeSize 90 gives strength 0.9 and opacity 50 gives
		// pressure 0.5.
		LiquifyConfig.strength = strokeSize / 100f
		LiquifyConfig.pressure = opacity / 100f
		// Clamps the requested size into [step, spacing]. Example: step 10 and spacing 200 give 60
		// for frameRate 60 and 200 for frameRate 300.
		brush.size = max(brush.step, min(brush.spacing, frameRate))
		LiquifyConfig.size = brush.size
	}

	fun setToolsEnabled(enabled: Boolean) {
		// Enables or disables the drawing tools and the brush panel's save, more and color buttons
		// together. Liquify, preview and centre are not in this set.
		viewBinding.undoButton.isEnabled = enabled
		viewBinding.redoButton.isEnabled = enabled
		viewBinding.eraserButton.isEnabled = enabled
		viewBinding.polygonButton.isEnabled = enabled
		viewBinding.stickerButton.isEnabled = enabled
		viewBinding.penButton.isEnabled = enabled
		viewBinding.polygonButton.isEnabled = enabled
		viewBinding.bucketButton.isEnabled = enabled
		viewBinding.selectButton.isEnabled = enabled
		viewBinding.layerButton.isEnabled = enabled
		viewBinding.brushPanel.saveButton.isEnabled = enabled
		viewBinding.brushPanel.btnMore.isEnabled = enabled
		viewBinding.brushPanel.colorButton.isEnabled = enabled
	}

	/** 取消液化 */
	fun cancelLiquify() {
		// Switching the tool through the LiveData lets the toolData observer handle the panel
		// change, and redrawing the frame shows the layers as they are again.
		viewModel.toolData.setValue(EditViewModel.Tool.PEN)
		currentFrame?.draw("液化取消")
		viewBinding.drawView.invalidate()
	}

	// 移除油漆桶参数弹窗
	fun dismissBucketDialog() {
		val dialog = supportFragmentManager.findFragmentByTag("bucket_param_dialog") as? BucketParamDialog
		// Uses the same tag as showBucketDialog. The state-loss variant lets it run after
		// onSaveInstanceState without throwing.
		dialog?.dismissAllowingStateLoss()
	}

	// 只显示 type 对应的工具面板
	fun setDisplayType(type: Int) {
		displayType = type
		// All four panels are hidden first, so exactly one ends up visible for types 1 to 4 and
		// none for any other value.
		viewBinding.filterPanel.root.visibility = View.GONE
		viewBinding.liquifyPanel.root.visibility = View.GONE
		viewBinding.brushPanel.container.visibility = View.GONE
		viewBinding.shapePanel.root.visibility = View.GONE
		when (type) {
			1 -> viewBinding.brushPanel.container.visibility = View.VISIBLE
			2 -> viewBinding.liquifyPanel.root.visibility = View.VISIBLE
			3 -> viewBinding.filterPanel.root.visibility = View.VISIBLE
			4 -> viewBinding.shapePanel.root.visibility = View.VISIBLE
		}
	}

	fun cancelTask() {
		popup?.dismiss()
	}

	fun hideLoading() {
		// Hides the magnifier layout that showPreview makes visible.
		viewBinding.zoomLayout.visibility = View.GONE
	}

	// 显示局部放大预览
	fun showPreview() {
		if (!zoomEnabled) {
			return
		}
		viewBinding.zoomLayout.visibility = View.VISIBLE
		// The magnifier draws the merged frame over the background bitmap, so it shows what is on
		// the canvas rather than only the selected layer.
		val frameBitmap: Bitmap? = currentFrame?.mergedBitmap
		val bgBitmap = viewBinding.bgImageView.bgBitmap
		val zoomView = viewBinding.zoomImageView
		zoomView.backgroundBitmap = bgBitmap
		zoomView.frameBitmap = frameBitmap
		zoomView.invalidate()
		// The provider returns the shape view's preview bitmap with its rectangle, or null when
		// there is none or it has been recycled, so the magnifier can draw a shape that is still
		// being drawn.
		viewBinding.zoomImageView.setPreviewProvider {
			val shapeView = viewBinding.shapeView
			val currentBitmap = shapeView.previewBitmap
			if (currentBitmap != null && !currentBitmap.isRecycled) {
				Pair(currentBitmap, shapeView.previewRect)
			} else {
				null
			}
		}
	}

	fun refreshFrame() {
		val controller = frameController
		// Redraws the selected frame's thumbnail, then autosaves only when at least 30 000 ms have
		// passed since the last save recorded for this project. Example: 29.9 s after a save it
		// only refreshes; at 30 s it also saves.
		controller.adapter.notifyItemChanged(controller.project.findSelectedFrameIndex())
		if (System.currentTimeMillis() - ProjectPrefs.getInstance().getLastSaveTime(project.proId) >= 30000L) {
			currentFrame?.save(false, false, SaveCallback(this))
		}
	}

	override fun onSettingsChanged(alpha: Int, showPreFrame: Boolean, showNextFrame: Boolean) {
		// Preferences are initialised before each write; the keys have to match, character for
		// character, whatever reads the onion-skin settings.
		SpUtils.init(App.application)
		SpUtils.putInt("onion_skin_slpha", alpha)
		SpUtils.init(App.application)
		SpUtils.putBoolean("show_pre_frame", showPreFrame)
		SpUtils.init(App.application)
		SpUtils.putBoolean("show_next_frame", showNextFrame)
	}

	// 切换到指定帧；force 为 true 时不做防抖，直接重新加载
	fun switchFrame(newFrameId: String, from: String, force: Boolean = false) {
		// Non-forced calls are debounced by a 500 ms window shared through
		// ClickChecker.lastClickTime. Example: a call 300 ms after the last accepted click returns
		// without switching; one 500 ms or more later goes through and resets the window.
		if (!force) {
			val currentTimeMillis = System.currentTimeMillis()
			val allowed: Boolean
			if (currentTimeMillis - ClickChecker.lastClickTime >= 500L) {
				ClickChecker.lastClickTime = currentTimeMillis
				allowed = true
			} else {
				allowed = false
			}
			if (!allowed) {
				return
			}
		}
		val oldFrameId = project.selectedFrameId
		// A forced switch reloads even the frame already selected and does not save the old one
		// first. It also rebinds the compare view to the project.
		if (force) {
			// The UI work is wrapped in runOnUiThread so the views and currentFrame are updated on
			// the main thread whichever thread FrameManager calls back on.
			FrameManager.initFrame(project.proId, newFrameId) { config: LayerConfig -> runOnUiThread {
				project.selectedFrameId = newFrameId
				currentFrame = DrawFrame(newFrameId, config, project.width, project.height)
				viewBinding.drawView.setDrawFrame(currentFrame!!)
				frameController.onItemSelected(project.selectedFrameId)
				viewBinding.compareImageView.bindProject(project)
				Unit
			} }
			return
		}
		if (newFrameId == oldFrameId) {
			return
		}
		// The old frame is saved first only when one is loaded and has an id; otherwise, as on the
		// first load from onCreate, the new frame is loaded directly.
		if (currentFrame != null && oldFrameId.isNotEmpty()) {
			val config = currentFrame!!.layerConfig
			// The layer list is copied before the asynchronous save, so the config written for the
			// old frame keeps the layers it had at the moment of switching.
			val configCopy = LayerConfig(ArrayList(config.layers))
			val compareView = viewBinding.compareImageView
			// Both flags are cleared here; onOldFrameSaved sets oldFrameSaved again when the save
			// finishes and shows the old frame if one was asked for meanwhile.
			compareView.oldFrameSaved = false
			compareView.pendingShow = false
			ProjectManager.asyncSaveFrame(currentFrame, oldFrameId)
			// The new frame is loaded only inside this callback, after the old frame's layers and
			// config and its merge.png (what the compare view, strip and preview show) have been
			// written. Loading earlier could read files that are still being written.
			currentFrame!!.save(true) {
				FrameManager.asyncSaveFrameConfig(project.proId, oldFrameId, configCopy, "切换帧")
				FrameManager.initFrame(project.proId, newFrameId, FrameSwitchCallback(this, newFrameId))
				Unit
			}
		} else {
			FrameManager.initFrame(project.proId, newFrameId) { config: LayerConfig -> runOnUiThread {
				project.selectedFrameId = newFrameId
				currentFrame = DrawFrame(newFrameId, config, project.width, project.height)
				viewBinding.drawView.setDrawFrame(currentFrame!!)
				frameController.onItemSelected(project.selectedFrameId)
				cancelTask()
				Unit
			} }
		}
	}

	override fun onGridLineChanged(alpha: Int, size: Int, show: Boolean) {
		// Persists the grid settings and applies them at once. onCreate reads the same keys back
		// with defaults 70, 10 and false.
		SpUtils.init(App.application)
		SpUtils.putInt("grid_line_size", size)
		SpUtils.init(App.application)
		SpUtils.putInt("grid_line_alpha", alpha)
		SpUtils.init(App.application)
		SpUtils.putBoolean("show_grid_line", show)
		viewBinding.bgImageView.setGridLine(size, alpha, show)
	}

	fun updateZoomText() {
		// The shared CanvasState matrix is pushed to the compare view, and the overlays are
		// invalidated so they redraw with the new transform.
		val matrix = CanvasState.getMatrix()
		viewBinding.bgImageView.invalidate()
		viewBinding.stickerView.invalidate()
		viewBinding.shapeView.invalidate()
		viewBinding.compareImageView.imageMatrix = matrix
		val zoomText = viewBinding.zoomText
		val format = DecimalFormat("####")
		// The "####" format shows the scale as a percentage with no decimals, e.g. scale 1.5 gives
		// "缩放 150%". The angle is added only when rotation is enabled and is taken modulo 360, so
		// 400° shows as 40°.
		zoomText.text = StringBuilder("缩放 ").append(format.format(CanvasState.scale * 100f)).append("%")
			.append(
				if (CanvasState.rotateEnabled)
					StringBuilder("   角度 ").append(format.format(CanvasState.rotation % 360f)).append("°").toString()
				else ""
			).toString()
	}

	// 提交摆姿势：改本帧，或者新建一帧并把原图层回滚到开始时的姿势
	fun commitPose(layer: LayerInfo, startPoses: Map<String, PoseInfo>, startMatrix: FloatArray?, saveToCurrentFrame: Boolean) {
		val frame = currentFrame ?: return
		// When the pose is kept on this frame, a Pose action holding copies of the starting poses
		// and matrix is pushed, so restoreLayerPose can later bring them back. The config is saved
		// synchronously before the frame itself.
		if (saveToCurrentFrame) {
			val poses = startPoses.mapValues { it.value.copy() }
			PoseHistory.push(PoseHistory.Action.Pose(frame.frameId, layer.layerId, poses, startMatrix?.clone()))
			FrameManager.saveFrameConfigSync(project.proId, frame.frameId, LayerConfig(ArrayList(frame.layerConfig.layers)), "摆姿势改本帧")
			frame.save(true)
			val controller = frameController
			controller.adapter.notifyItemChanged(controller.project.findSelectedFrameIndex())
			return
		}
		// The current poses are copied before the duplicate is made, because this same layer is
		// rolled back to its starting poses once the new frame has loaded.
		val poses = layer.poses.mapValues { it.value.copy() }
		val newFrameId = ProjectManager.duplicateFrame(project, project.findSelectedFrameIndex())
		frameController.inheritLayerPoses(newFrameId, layer.layerId, poses)
		PoseHistory.push(PoseHistory.Action.NewFrame(newFrameId))
		// Inside the callback, frame and layer still refer to the frame being left, not the newly
		// loaded currentFrame. That old frame is rolled back, re-rendered and saved while the new
		// frame keeps the inherited poses.
		FrameManager.initFrame(project.proId, newFrameId) { config: LayerConfig -> runOnUiThread {
			project.selectedFrameId = newFrameId
			currentFrame = DrawFrame(newFrameId, config, project.width, project.height)
			viewBinding.drawView.setDrawFrame(currentFrame!!)
			frameController.onItemSelected(project.selectedFrameId)
			viewBinding.compareImageView.bindProject(project)
			layer.poses.clear()
			for ((key, value) in startPoses) {
				layer.poses[key] = value.copy()
			}
			layer.layerTransform = startMatrix?.clone()
			frame.selectedSheet?.render()
			frame.draw("定格回滚")
			viewBinding.drawView.invalidate()
			ProjectManager.asyncSaveFrame(frame, frame.frameId)
			frame.save(callback = PoseSaveCallback(this, frame))
			Unit
		} }
	}

	// 统计编辑菜单点击
	fun trackMenuClick(func: String) {
		val params = mapOf<String, Any>("func" to func)
		// Analytics errors are printed and swallowed, so tracking never interrupts a menu action.
		try {
			MobclickAgent.onEventObject(App.application, "clk_editor_menu", params)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	/**
	 * 点击了删除按钮
	 */
	override fun onStickerDelete() {
		val controller = stickerViewController
		// Without a selected sticker nothing happens. Otherwise the sticker is removed from the
		// list and the selection is cleared, so nothing keeps drawing handles for a sticker that
		// is gone.
		if (controller.binding.stickerView.currentSticker != null) {
			val stickers = controller.binding.stickerView.stickers
			val currentSticker = controller.binding.stickerView.currentSticker!!
			stickers.remove(currentSticker)
			controller.binding.stickerView.currentSticker = null
			controller.binding.stickerView.invalidate()
			ToastUtil.show(2131820993)
		}
	}

	fun setRecentColor(color: String) {
		// Stores a single color under "recent_color". onCreate later splits this key on commas, so
		// a stored single color gives a one-element list. parseColor throws for a string it cannot
		// parse.
		SpUtils.init(this)
		SpUtils.putString("recent_color", color)
		ColorBean.saveColor(color)
		recentColor = color
		viewBinding.brushPanel.colorText.text = color
		viewBinding.brushPanel.colorView.setBackgroundColor(Color.parseColor(color))
	}

	// 笔刷变化后同步大小、不透明度滑块
	override fun onBrushChanged() {
		// Either value missing skips the whole update. A pressure of 0.35 sets the size slider to 35.
		val sizeVal = BrushPresets.getInstance().drawingHelper?.currentBrush?.pressure ?: return
		val opacityVal = BrushPresets.getInstance().drawingHelper?.currentBrush?.opacity ?: return
		// The size slider is left untouched while the bucket tool is active; the opacity slider
		// always follows the brush.
		if (viewModel.toolData.value != EditViewModel.Tool.BUCKET) {
			viewBinding.sizeSeekBar.progress = (sizeVal * 100).toInt()
			updateLeafVisibility()
		}
		viewBinding.opacitySeekBar.progress = opacityVal
	}

	/**显示填充参数设置弹窗**/
	fun showBucketDialog() {
		// The tag check stops a second copy of the dialog from stacking on top of an open one.
		if (supportFragmentManager.findFragmentByTag("bucket_param_dialog") != null) return
		val threshold = viewModel.fillSize
		val edge = viewModel.smoothRadius
		val dialog = BucketParamDialog()
		val bundle = Bundle()
		bundle.putInt("threshold", threshold)
		bundle.putInt("edge", edge)
		dialog.arguments = bundle
		dialog.listener = object : BucketParamDialog.BucketParamListener {
			override fun onStyleChanged(threshold: Int, edge: Int) {
				val vm = viewModel
				val pixels = vm.pixels
				// A fill is confirmed only when a preview is pending, that is, when both the
				// sampled pixels and a seed point are set. Otherwise the dialog closes and the
				// tool simply goes back to the pen.
				if (pixels != null) {
					val point = vm.seedPoint
					if (point != null) {
						val bitmap = vm.previewBitmap
						val width = vm.bitmapWidth
						val height = vm.bitmapHeight
						val color = vm.buildFillColor()
						val job: Job? = vm.rerunJob
						// The pending rerun is cancelled and the stored preview state is cleared
						// before the fill starts, so the same tap cannot be filled twice and a
						// stale rerun cannot overwrite the result.
						job?.cancel(null)
						vm.rerunJob = null
						vm.pixels = null
						vm.seedPoint = null
						vm.previewBitmap = null
						vm.confirmJob = vm.viewModelScope.launch(
							vm.dispatcher,
							block = FillTask(vm, pixels, width, height, point, color, threshold, edge, bitmap)
						)
					}
				}
				switchFromBucketToPen()
			}

			override fun onCancelled() {
				// Cancelling resets the bucket state in the view model before returning to the
				// pen, so no preview is left behind.
				viewModel.resetBucket()
				switchFromBucketToPen()
			}

			override fun onParamsChanged(threshold: Int, edge: Int) {
				val vm = viewModel
				// The threshold is saved to "fill_size" and the preview is rerun after each field
				// changes. The edge value is kept in the view model but not written to preferences
				// here.
				vm.fillSize = threshold
				SpUtils.init(App.application)
				SpUtils.putInt("fill_size", threshold)
				vm.rerunBucketPreview()
				vm.smoothRadius = edge
				vm.rerunBucketPreview()
			}
		}
		dialog.gravity = Gravity.BOTTOM
		dialog.show(supportFragmentManager, "bucket_param_dialog")
	}

	override fun onLayerFilter() {
		trackMenuClick("layer_filter")
		val layerState = currentFrame?.selectedSheet
		val bitmap = layerState?.bitmap
		// A filter needs a selected layer whose bitmap is present and not recycled. Component
		// layers are refused with a toast.
		if (layerState != null && bitmap != null && !bitmap.isRecycled) {
			if (layerState.isComponentLayer()) {
				ToastUtil.show(2131820900)
			} else {
				// The snapshot is the layer's own bitmap object, not a copy. That is why
				// restoreFilterBitmap checks identity before recycling.
				filterBitmap = bitmap
				cachedPreview = null
				val dialog = LayerFilterDialog()
				dialog.listener = EditorStateListener(this)
				dialog.gravity = Gravity.BOTTOM
				dialog.show(supportFragmentManager, "LayerFilterDialog")
			}
		} else {
			ToastUtil.show(2131821491)
		}
	}

	// 是否展示透明度滑条
	fun showColorPicker(colorEnable: Boolean) {
		val dialog = ColorPickerDialog()
		val bundle = Bundle()
		bundle.putBoolean("show_slpha", colorEnable)
		dialog.arguments = bundle
		dialog.width = 270
		dialog.setInitialColor(recentColor)
		// The flag is read into a local value and cleared at once, so only this picker sends its
		// value to the background.
		val background = isReady
		isReady = false
		dialog.colorCallback = { color: String ->
			if (background) updateBackground(color) else
			setRecentColor(color)
			dialog.dismiss()
		}
		dialog.show(supportFragmentManager, "mColorPickerDialog")
	}

	// 用户选择了一个形状画笔的回调
	override fun onPenSelected(item: PenType, position: Int) {
		val controller = shapeViewController
		// Marks the shape controller active, shows the shape panel and view in the recent color,
		// and clears the old paths before a new shape is drawn.
		controller.isActive = true
		controller.activity.setDisplayType(4)
		controller.binding.shapeView.visibility = View.VISIBLE
		val shapeView = controller.binding.shapeView
		val color = controller.activity.recentColor
		shapeView.color = color
		shapeView.shapePaint.color = Color.parseColor(color)
		shapeView.shapePath.reset()
		shapeView.toolMode = 1
		shapeView.trackPath.reset()
		shapeView.resetShape()
		// The brush is matched by name. If no ShapeBrush matches, the view keeps the brush it
		// already had.
		val brush = shapeView.brushes.firstOrNull { it.name == item.penName }
		if (brush != null && brush is ShapeBrush) {
			shapeView.shapeBrush = brush
		}
		// Curve brushes use round joins and caps, tool mode 3 and pointMode 1. Every control point
		// is parked at (−2000, −2000) before drawing starts.
		if (shapeView.shapeBrush is CurveBrush) {
			val paint = shapeView.shapePaint
			paint.strokeJoin = Paint.Join.ROUND
			paint.strokeCap = Paint.Cap.ROUND
			shapeView.toolMode = 3
			shapeView.pointMode = 1
			for (point in shapeView.points) {
				point.set(-2000f, -2000f)
			}
		}
		shapeView.refresh()
		val binding = controller.binding
		// Sticker, preview and select stay disabled while a shape is being drawn.
		binding.stickerButton.isEnabled = false
		binding.previewButton.isEnabled = false
		binding.selectButton.isEnabled = false
	}

	fun showPenTypeDialog() {
		PenPickerDialog().show(supportFragmentManager, "pen_type")
	}

	override fun onPenApplied() {
		viewBinding.shapeView.refresh()
	}

	/**显示贴图*/
	fun showStickerDialog(pageIndex: Int) {
		// onSelect handles the text typed into the dialog, and onItemClick handles the sticker and
		// move-layer entries. The entries are matched by their display names, so those strings
		// must match the menu's item names.
		val dialog = MenuDialog()
		dialog.listener = object : MenuDialog.MenuListener {
			override fun onSelect(text: String) {
				dialog.dismiss()
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(dialog.requireContext(), 2131821063, Toast.LENGTH_SHORT).show()
					return
				}
				trackMenuClick("layer_text")
				val controller = stickerViewController
				// The text color comes from colorData, which must already hold a value. onCreate
				// sets it before any menu can open.
				val paintColor = viewModel.colorData.value!!.toInt()
				controller.prepare()
				val sticker = TextSticker(controller.activity, null)
				sticker.text = text
				sticker.textPaint.color = paintColor
				sticker.typeface = FontManager.findTypeface(controller.fontName)
				sticker.updateTypeface()
				sticker.buildLayouts()
				sticker.state = 6
				controller.binding.stickerView.addSticker(sticker)
			}

			override fun onItemClick(menuItem: MenuDialog.MenuModel) {
				val title = menuItem.name
				if (title == "贴纸") {
					trackMenuClick("sticker_entrance")
					val controller = stickerViewController
					controller.stickerLauncher.launch(Intent(controller.activity, StickerActivity::class.java), null)
				} else if (title == "移动图层") {
					trackMenuClick("layer_move")
					val drawView = viewBinding.drawView
					val bitmap = drawView.activity.currentFrame?.selectedSheet?.bitmap
					if (bitmap != null) {
						// The move works on a mutable ARGB_8888 copy, so the layer's own bitmap
						// stays untouched until the move is applied.
						val resultBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true)
						val path = Path()
						path.moveTo(0f, 0f)
						path.lineTo(bitmap.width.toFloat(), 0f)
						path.lineTo(bitmap.width.toFloat(), bitmap.height.toFloat())
						path.lineTo(0f, bitmap.height.toFloat())
						path.close()
						val bounds = RectF()
						path.computeBounds(bounds, true)
						// The path is the full layer rectangle, so its bounds equal the bitmap
						// size, e.g. Rect(0, 0, 1920, 1080) for a 1920×1080 layer.
						val rect = Rect(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
						// 清除之前的选区
						drawView.activity.selectedViewController.cancelSelection()
						drawView.pushUndoState() // the layer before the move is kept for Undo, as liftSelection keeps it
						drawView.drawingPerform?.listener?.pushPath(path, drawView.selectionPaint!!, rect, 7)
						drawView.startMove(resultBmp, null)
					}
				}
				dialog.dismiss()
			}
		}
		val args = Bundle()
		args.putInt("type", pageIndex)
		dialog.arguments = args
		dialog.show(supportFragmentManager, "sticker_dialog")
	}

	override fun onStickerEdit() {
		val controller = stickerViewController
		val sticker = controller.binding.stickerView.currentSticker
		if (sticker != null) {
			// The editing flag set here is what onBackPressed checks first among the sticker
			// states, and clears.
			sticker.isEditing = true
			controller.binding.stickerView.invalidate()
		}
	}

	// 更新局部放大预览的中心点
	fun updateZoomPreview(point: PointF, rotation: Float) {
		if (!zoomEnabled) {
			return
		}
		val zoomView = viewBinding.zoomImageView
		// Builds a matrix that maps the touch point to the centre of the zoom view at 3.9× scale.
		// Example: point (110, 200) with a 300×300 view gives (10, 0) after the first shift, (39,
		// 0) after scaling and (189, 150) at the end; the point itself lands at (150, 150).
		zoomView.previewRotation = rotation
		zoomView.focusPoint.set(point.x, point.y)
		val imageMatrix = zoomView.imageMatrix
		imageMatrix.reset()
		imageMatrix.postTranslate(-point.x, -point.y)
		imageMatrix.postScale(3.9f, 3.9f)
		imageMatrix.postTranslate(zoomView.viewWidth / 2f, zoomView.height / 2f)
		zoomView.previewMatrix = imageMatrix
		zoomView.imageMatrix = imageMatrix
		zoomView.invalidate()
	}

	fun updateLeafVisibility() {
		// Only the brush named "willow_leaf_big" hides the size slider; a null brush name leaves
		// it visible.
		val brushId = BrushPresets.getInstance().drawingHelper?.currentBrush?.name
		viewBinding.sizeSeekBarLayout.visibility =
			if (brushId == "willow_leaf_big") View.GONE
			else View.VISIBLE
	}

	// 撤销摆姿势：恢复图层的姿势与变换并保存
	fun restoreLayerPose(action: PoseHistory.Action.Pose) {
		val frame = currentFrame ?: return
		// Returns when there is no frame or when the action's layer is not in this frame, so an
		// entry from another frame never changes this one.
		val layer = frame.layerConfig.layers
			.firstOrNull { it.layerId == action.layerId } ?: return
		layer.poses.clear()
		for ((key, value) in action.poses) {
			// Copies are stored so the layer never shares pose objects with the history entry.
			layer.poses[key] = value.copy()
		}
		layer.layerTransform = action.matrix?.clone()
		// Only re-renders when the selected sheet is this same layer object; the frame is redrawn
		// in any case.
		frame.selectedSheet?.takeIf { it.layer === layer }?.render()
		frame.draw("摆姿势撤销", null, null)
		viewBinding.drawView.invalidate()
		FrameManager.saveFrameConfigSync(
			project.proId, frame.frameId,
			LayerConfig(ArrayList(frame.layerConfig.layers)), "摆姿势撤销保存")
		frame.save(true)
	}

	// 更新背景图片并保存到项目参数中
	fun updateBackground(path: String) {
		// Also receives the color string chosen in showColorPicker. The config is saved before the
		// view loads the new background at project size.
		project.bg = path
		ProjectManager.asyncSaveProjectConfig(project, "更新背景")
		viewBinding.bgImageView.loadBackground(project.width, project.height, path)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		super.onActivityResult(requestCode, resultCode, intent)
		// Request 100 carries the picked photos; the first one starts a crop locked to the
		// project's aspect ratio and size, saved as PNG at quality 100. Request 203 carries the
		// crop: on RESULT_OK its file path becomes the background, result 204 shows a toast, and
		// any other result is ignored.
		if (requestCode != 100) {
			if (requestCode == 203) {
				val result = CropImage.getActivityResult(intent)
				if (resultCode != RESULT_OK) {
					if (resultCode == 204) {
						ToastUtil.show(2131820964)
					}
				} else {
					val path = result.uri.path!!
					updateBackground(path)
				}
			}
		} else {
			val resultPhotos = intent?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
			if (!(resultPhotos == null || resultPhotos.isEmpty())) {
				val photo = resultPhotos[0]
				val builder = CropImage.activity(photo.uri)
				builder.setOutputCompressFormat(Bitmap.CompressFormat.PNG)
				builder.setOutputCompressQuality(100)
				builder.setGuidelines(CropImageView.Guidelines.ON)
				builder.setAspectRatio(project.width, project.height)
				builder.setRequestedSize(project.width, project.height)
				builder.start(this)
			}
		}
	}

	override fun onBackPressed() {
		// Back undoes one layer of state at a time, in this order: a layer move, sticker text
		// editing, an open shape, sticker mode, a selection. Each returns after handling one. Only
		// when none applies does the exit confirmation appear.
		if (viewBinding.drawView.mode == 6) {
			ToastUtil.show(2131821066)
			viewBinding.drawView.cancelMove()
			return
		}

		val controller = stickerViewController
		val editing = if (controller.isEditing) {
			controller.binding.stickerView.currentSticker?.isEditing ?: false
		} else {
			false
		}
		if (editing) {
			val stickerController = stickerViewController
			val sticker = stickerController.binding.stickerView.currentSticker
			if (sticker != null) {
				sticker.isEditing = false
				stickerController.binding.stickerView.invalidate()
			}
			return
		}
		if (shapeViewController.isActive) {
			shapeViewController.close()
			return
		}
		if (stickerViewController.isEditing) {
			stickerViewController.hide()
			return
		}
		if (selectedViewController.hasSelection) {
			selectedViewController.cancelSelection()
			return
		}
		val dialog = ConfirmDialog()
		dialog.title = getString(2131820922)
		dialog.setMessage(getString(2131820921))
		dialog.cancelText = getString(R.string.text_cancel)
		dialog.confirmText = getString(R.string.text_confirm)
		dialog.callback = {
			dialog.dismiss()
			finish()
		}
		// 15dp rounded to pixels: at density 3, 45 + 0.5 truncates to 45.
		dialog.marginPx = (App.application.resources.displayMetrics.density * 15f + 0.5f).toInt()
		dialog.show(supportFragmentManager, "pickerFail")
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onBucketPoint(msg: BucketPointMsg) {
		// Sampling mode 0 fills from the selected layer only; any other mode samples the merged
		// frame. A missing bitmap is passed on as null.
		val mode = ProjectPrefs.getInstance().getSamplingMode()
		if (mode == 0) {
			viewModel.onBucketTap(msg, currentFrame?.selectedSheet?.bitmap)
		} else {
			viewModel.onBucketTap(msg, currentFrame?.mergedBitmap)
		}
	}

	// 查找绑定所需的子 View，缺失时报出资源名
	private fun <T : View> findRequired(parent: View, id: Int): T =
		ViewBindings.findChildViewById(parent, id)
			?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registered before any view exists; onDestroy unregisters it, so events posted during
		// setup are still delivered here.
		EventBus.getDefault().register(this)
		// 全面屏显示
		val window = window
		window.decorView.systemUiVisibility =
			View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		window.statusBarColor = Color.TRANSPARENT
		// Saved state wins over the intent, so a recreated activity gets the project as
		// onSaveInstanceState last wrote it. Without either one the !! throws.
		project = if (savedInstanceState?.getParcelable<ProjectBean>("params_project") != null) {
			savedInstanceState.getParcelable("params_project")!!
		} else {
			intent.getParcelableExtra("params_project")!!
		}
		val root = layoutInflater.inflate(2131492909, null, false)
		// The arguments have to follow the order of ActivityEditBinding's constructor. Each panel
		// binding is built from its own root view, and a missing id throws with its resource name.
		viewBinding = ActivityEditBinding(
			root as ConstraintLayout,
			findRequired<LinearLayout>(root, 2131296342),
			findRequired<VerticalSeekBar>(root, 2131296351),
			findRequired<VerticalSeekBarWrapper>(root, 2131296352),
			findRequired<LinearLayout>(root, 2131296396),
			findRequired<ImageView>(root, 2131296408),
			findRequired<ShadowLayout>(root, 2131296428),
			findRequired<ImageView>(root, 2131296441),
			findRequired<GeneralRoundFrameLayout>(root, 2131296447),
			findRequired<ImageView>(root, 2131296448),
			findRequired<TextView>(root, 2131296476),
			findRequired<ShadowLayout>(root, 2131296477),
			findRequired<ShadowLayout>(root, 2131296520),
			findRequired<ShadowLayout>(root, 2131296528),
			findRequired<ShadowLayout>(root, 2131296538),
			findRequired<ShadowLayout>(root, 2131296539),
			findRequired<ShadowLayout>(root, 2131296549),
			findRequired<ImageView>(root, 2131296555),
			findRequired<ShadowLayout>(root, 2131296563),
			findRequired<ShadowLayout>(root, 2131296566),
			findRequired<TextView>(root, 2131296587),
			findRequired<ShadowLayout>(root, 2131296593),
			findRequired<ShadowLayout>(root, 2131296595),
			findRequired<TextView>(root, 2131296597),
			findRequired<ShadowLayout>(root, 2131296599),
			findRequired<ImageView>(root, 2131296600),
			findRequired<ShadowLayout>(root, 2131296610),
			findRequired<View>(root, 2131296650),
			findRequired<DrawView>(root, 2131296763),
			findRequired<FrameLayout>(root, 2131296764),
			findRequired<FrameLayout>(root, 2131296853),
			findRequired<View>(root, 2131296867),
			findRequired<HorizontalScrollView>(root, 2131296884),
			findRequired<ShBgImageView>(root, 2131296903),
			findRequired<ShCompareImageView>(root, 2131296907),
			findRequired<PhotoView>(root, 2131296909),
			findRequired<FrameLayout>(root, 2131296910),
			findRequired<ImageView>(root, 2131296925),
			findRequired<ImageView>(root, 2131296949),
			findRequired<LinearLayout>(root, 2131297044),
			findRequired<LinearLayout>(root, 2131297058),
			findRequired<LinearLayout>(root, 2131297065),
			findRequired<LinearLayout>(root, 2131297067),
			findRequired<FrameLayout>(root, 2131297221),
			findRequired<RecyclerView>(root, 2131297301),
			findRequired<ShapeView>(root, 2131297363),
			findRequired<VerticalSeekBar>(root, 2131297376),
			findRequired<VerticalSeekBarWrapper>(root, 2131297377),
			findRequired<View>(root, 2131297416),
			findRequired<StickerHandleView>(root, 2131297418),
			findRequired<StickerView>(root, 2131297421),
			findRequired<SwitchButton>(root, 2131297430),
			findRequired<SwitchButton>(root, 2131297439),
			findRequired<FrameLayout>(root, 2131297511),
			findRequired<View>(root, 2131297512).let { panel ->
				LayoutBrushPanelBinding(
					panel as ConstraintLayout,
					findRequired(panel, 2131296419),
					findRequired(panel, 2131296424),
					findRequired(panel, 2131296536),
					findRequired(panel, 2131296572),
					findRequired(panel, 2131296653),
					findRequired(panel, 2131296713),
					findRequired(panel, 2131296912),
					findRequired(panel, 2131297643),
					findRequired(panel, 2131297714)
				)
			},
			findRequired<View>(root, 2131297513).let { panel ->
				LayoutStubBinding(panel as ConstraintLayout, findRequired(panel, 2131296585))
			},
			findRequired<View>(root, 2131297514).let { panel ->
				LayoutLiquifyPanelBinding(
					panel as ConstraintLayout,
					findRequired(panel, 2131296364),
					findRequired(panel, 2131296410),
					findRequired(panel, 2131296544),
					findRequired(panel, 2131296581),
					findRequired(panel, 2131296584),
					findRequired(panel, 2131296585)
				)
			},
			findRequired<View>(root, 2131297515).let { panel ->
				LayoutShapePanelBinding(
					panel as ConstraintLayout,
					findRequired(panel, 2131296585),
					findRequired(panel, 2131296586),
					findRequired(panel, 2131296905),
					findRequired(panel, 2131296944),
					findRequired(panel, 2131297442),
					2
				)
			},
			findRequired<View>(root, 2131297516).let { panel ->
				LayoutFilterPanelBinding(
					panel as ConstraintLayout,
					findRequired(panel, 2131296405),
					findRequired(panel, 2131296488),
					findRequired(panel, 2131296585),
					findRequired(panel, 2131296586),
					findRequired(panel, 2131297432),
					findRequired(panel, 2131297433),
					findRequired(panel, 2131297706)
				)
			},
			findRequired<TextView>(root, 2131297534),
			findRequired<TextView>(root, 2131297535),
			findRequired<TextView>(root, 2131297637),
			findRequired<ZoomImageView>(root, 2131297744),
			findRequired<GeneralRoundFrameLayout>(root, 2131297745)
		)
		setContentView(viewBinding.root)
		SpUtils.init(App.application)
		// Canvas rotation is on by default; updateZoomText only shows the angle when this is true.
		CanvasState.rotateEnabled = SpUtils.getBoolean("open_canvas_rotate", true)

		// 初始化项目
		val projectManager = ProjectManager
		val initProject = project
		// The shared session and manager are pointed at this project, and the selected frame is
		// cleared until the first switchFrame loads one.
		ProjectSession.project = initProject
		ProjectSession.selectedFrameId = ""
		val projectId = initProject.proId
		// Undo and redo entries from a previous editing session are dropped. Draw info is restored
		// from this project's stored JSON, or starts empty when nothing is stored.
		DrawInfoStore.undoRedoMap.clear()
		val drawInfoJson = ProjectPrefs.getInstance().getDrawInfo(projectId)
		DrawInfoStore.drawInfo = if (drawInfoJson.isNotEmpty()) {
			DrawInfoStore.gson.fromJson(drawInfoJson, object : TypeToken<DrawInfo>() {}.type)
		} else {
			DrawInfo()
		}
		ProjectManager.currentProject = initProject

		stickerViewController = StickerViewController(this, viewBinding)
		stickerViewController.hide()
		// The pose-reset button undoes this frame's last pose edit.
		viewBinding.poseResetButton.setOnClickListener {
			(PoseHistory.actions.lastOrNull { it is PoseHistory.Action.Pose && it.frameId == currentFrame?.frameId } as? PoseHistory.Action.Pose)?.let {
				// The entry is removed before the pose is restored, so updateUndoButton counts
				// only the pose edits still left for this frame.
				PoseHistory.actions.remove(it)
				restoreLayerPose(it)
				updateUndoButton()
			}
		}
		selectedViewController = SelectedViewController(this, viewBinding, viewModel)
		fillViewController = FillViewController(this, viewBinding, viewModel)
		shapeViewController = ShapeViewController(this, viewBinding)
		symmetricViewController = SymmetricViewController(this, viewBinding)
		val binding = viewBinding
		val frameProject = project
		val controller = FrameController(this, binding, frameProject)
		frameController = controller
		val recyclerView = binding.frameRecyclerView
		recyclerView.adapter = controller.adapter
		controller.itemTouchHelper.attachToRecyclerView(recyclerView)
		recyclerView.setOnTouchListener(FrameTouchListener(controller, 1))
		(recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
		recyclerView.layoutManager = CenterLayoutManager(this, 0, false)
		controller.adapter.setFrames(frameProject.frames)
		binding.addFrameButton.setOnClickListener(FrameAddListener(controller, 2))
		// A project with no frames gets one new frame. Otherwise the frames are renamed 1..n in
		// list order and the first one is loaded.
		if (frameProject.frames.isEmpty()) {
			switchFrame(projectManager.addFrame(frameProject), "初始化项目，新建帧")
		} else {
			// 按顺序给帧编号
			frameProject.frames.forEachIndexed { index, frame ->
				frame.frameName = (index + 1).toString()
			}
			controller.activity.switchFrame(controller.project.frames[0].frameId, "初始化项目，已存在，第一个")
		}

		val bgView = viewBinding.bgImageView
		SpUtils.init(App.application)
		val gridSize = SpUtils.getInt("grid_line_size", 70)
		SpUtils.init(App.application)
		val gridAlpha = SpUtils.getInt("grid_line_alpha", 10)
		SpUtils.init(App.application)
		bgView.setGridLine(gridSize, gridAlpha, SpUtils.getBoolean("show_grid_line", false))

		// Projects of type 3 hide the audio row and the preview button.
		if (project.type == 3) {
			viewBinding.audioLayout.visibility = View.GONE
			viewBinding.previewButton.visibility = View.GONE
		}

		updateBackground(project.bg)

		val layoutParams = viewBinding.statusBarView.layoutParams
		// The status bar spacer is sized from the platform's status_bar_height dimension, because
		// the layout is drawn full screen behind the status bar.
		val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
		layoutParams.height = resources.getDimensionPixelSize(identifier)

		viewBinding.brushPanel.backButton.setOnClickListener(EditToolClickListener(this, 2))

		// 初始化形状画笔视图
		val shapeView = viewBinding.shapeView
		shapeView.activity = this
		shapeView.moveBitmap = BitmapFactory.decodeResource(shapeView.resources, R.drawable.ic_move)
		shapeView.rotateBitmap = BitmapFactory.decodeResource(shapeView.resources, R.drawable.ic_sticker_rotate)
		shapeView.skewBitmap = BitmapFactory.decodeResource(shapeView.resources, R.drawable.ic_sticker_skew)
		shapeView.menuBitmap = BitmapFactory.decodeResource(shapeView.resources, R.drawable.ic_sticker_menu)
		// The shape brush list is cleared before refilling, so a recreated activity does not add
		// each brush twice.
		shapeView.brushes.clear()
		val shapeBrushes = shapeView.brushes
		shapeBrushes.addAll(BrushPresets.getInstance().getShapeBrushes(this, shapeView.resources))
		shapeView.handleSize = (App.application.resources.displayMetrics.density * 30f + 0.5f).toInt()

		// 初始化画布视图
		val drawView = viewBinding.drawView
		drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
		val drawProject = project
		// These 1920×1080 values only apply while the paints are set up; the project's size
		// replaces them below before any drawing bitmap is allocated.
		drawView.canvasWidth = 1920
		drawView.canvasHeight = 1080
		CanvasState.width = 1920
		CanvasState.height = 1080
		drawView.borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		drawView.borderPaint!!.style = Paint.Style.STROKE
		drawView.borderPaint!!.strokeWidth = 4f
		drawView.borderPaint!!.color = App.application.getColor(2131099755)
		// The canvas border is dashed: 30px drawn, 15px gap, starting 10px into the pattern.
		drawView.borderPaint!!.pathEffect = DashPathEffect(floatArrayOf(30f, 15f), 10f)
		val handleBorderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		handleBorderPaint.style = Paint.Style.STROKE
		handleBorderPaint.strokeWidth = 3f
		handleBorderPaint.color = App.application.getColor(2131099755)
		drawView.handleBorderPaint = handleBorderPaint
		val handleFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		handleFillPaint.style = Paint.Style.FILL
		handleFillPaint.color = Color.WHITE
		drawView.handleFillPaint = handleFillPaint
		val handleStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
		handleStrokePaint.style = Paint.Style.STROKE
		handleStrokePaint.strokeWidth = 2f
		handleStrokePaint.color = App.application.getColor(2131099755)
		drawView.handleStrokePaint = handleStrokePaint
		drawView.rotateBitmap = BitmapFactory.decodeResource(drawView.resources, R.drawable.ic_sticker_rotate)
		drawView.scaleBitmap = BitmapFactory.decodeResource(drawView.resources, 2131231318)
		drawView.skewBitmap = BitmapFactory.decodeResource(drawView.resources, R.drawable.ic_sticker_skew)
		drawView.selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		drawView.selectionPaint!!.style = Paint.Style.STROKE
		drawView.selectionPaint!!.strokeJoin = Paint.Join.ROUND
		drawView.selectionPaint!!.strokeCap = Paint.Cap.ROUND
		drawView.selectionPaint!!.strokeWidth = 6f
		drawView.selectionPaint!!.color = App.application.getColor(2131099783)
		drawView.invalidate()
		drawView.canvasWidth = drawProject.width
		drawView.canvasHeight = drawProject.height
		CanvasState.width = drawView.canvasWidth
		CanvasState.height = drawView.canvasHeight
		drawView.canvasRegion = Region(0, 0, drawView.canvasWidth, drawView.canvasHeight)
		CanvasState.reset()
		drawView.activity = this
		// 笔刷引擎：画布位图、图层缓冲按项目尺寸建立
		val perform = StrokePerformer(BrushPresets.getInstance())
		perform.canvasBitmap = StrokePerformer.ensureBitmap(null, drawView.canvasWidth, drawView.canvasHeight)
		perform.extraBitmap = StrokePerformer.ensureBitmap(null, drawView.canvasWidth, drawView.canvasHeight)
		perform.canvas = Canvas(perform.canvasBitmap)
		perform.viewRef = DispatchListener(drawView, 0)
		perform.bitmapSource = DrawViewBitmaps(drawView)
		drawView.drawingPerform = perform
		perform.listener = SelectedLayerSink(this)
		BrushEngine.ensureAsync(this, InitTask(drawView.canvasWidth, drawView.canvasHeight))
		updateZoomText()
		DrawView.canvasRect.set(0, 0, drawView.canvasWidth, drawView.canvasHeight)

		viewBinding.bgImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
		viewBinding.compareImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

		viewBinding.brushPanel.saveButton.setOnClickListener(EditMenuClickListener(this, 4))
		viewBinding.brushPanel.btnMore.setOnClickListener(EditToolbarClickListener(this, 4))
		viewBinding.brushPanel.colorButton.setOnClickListener(EditStickerClickListener(this, 2))

		SpUtils.init(this)
		// Falls back to the default color, and one stored value is also replaced by that default
		// before the color is applied.
		recentColor = SpUtils.getString("recent_color", "#FF313131")
		if (recentColor.equals("#FFDA3F22", ignoreCase = true)) {
			recentColor = "#FF313131"
		}
		setRecentColor(recentColor)

		viewBinding.centerButton.setOnClickListener(EditToolClickListener(this, 3))
		viewBinding.brushPanel.analysisButton.setOnClickListener(EditMenuClickListener(this, 5))
		viewBinding.selectButton.setOnClickListener(EditToolbarClickListener(this, 5))
		viewBinding.drawView.setOnSelectionChanged(SelectionChangedListener(this))
		viewBinding.lightTableButton.setOnClickListener(EditStickerClickListener(this, 3))
		viewBinding.penButton.setOnClickListener(EditMenuClickListener(this, 0))
		viewBinding.penButton.setOnLongClickListener(EditLongClickListener(this, 1))
		viewBinding.eraserButton.setOnClickListener(EditToolClickListener(this, 1))
		viewBinding.undoButton.setOnClickListener(EditMenuClickListener(this, 2))
		viewBinding.redoButton.setOnClickListener(EditToolbarClickListener(this, 2))
		viewBinding.stickerButton.setOnClickListener(EditStickerClickListener(this, 0))
		viewBinding.eraserSwitch.setOnCheckedChangeListener(EditActivityCallback(this, 3))
		viewBinding.layerButton.setOnClickListener(EditMenuClickListener(this, 3))
		viewBinding.brushPanel.penTypeButton.setOnClickListener(EditToolbarClickListener(this, 3))
		viewBinding.polygonButton.setOnClickListener(EditStickerClickListener(this, 1))
		viewBinding.bucketButton.setOnClickListener(EditToolbarClickListener(this, 0))
		viewBinding.bucketButton.setOnLongClickListener(EditLongClickListener(this, 0))
		viewBinding.liquifyButton.setOnClickListener(EditToolClickListener(this, 0))
		viewBinding.sizeSeekBar.setOnSeekBarChangeListener(SizeSeekBarListener(this))
		viewBinding.opacitySeekBar.setOnSeekBarChangeListener(AlphaSeekBarListener(this))
		viewBinding.closeCopyButton.setOnClickListener(EditMenuClickListener(this, 1))
		viewBinding.previewButton.setOnClickListener(EditToolbarClickListener(this, 1))
		viewBinding.toolbar.iconFirst.setOnClickListener(app.edit.listener.AnimationMenuClickListener(toolbarController, 0))
		viewBinding.toolbar.iconSecond.setOnClickListener(app.edit.listener.ShapeMenuClickListener(toolbarController, 0))
		viewBinding.toolbar.labelText.setOnClickListener(app.edit.listener.TextMenuClickListener(toolbarController, 1))

		SpUtils.init(App.application)
		zoomEnabled = SpUtils.getBoolean("open_zoom", true)

		// Fill results come back through FillResultListener. Each observer below follows one
		// LiveData for this activity's lifecycle only.
		viewModel.sourceProvider = FillResultListener(this)
		viewModel.toolData.observe(this, EditActivityCallback(this, 0))
		viewModel.colorData.observe(this, DrawViewObserver(this, 0))
		viewModel.previewData.observe(this, EditActivityCallback(this, 1))
		viewModel.statusText.observe(this, EditStatusObserver(this, 1))
		viewModel.invalidateEvent.observe(this, EditProgressObserver(this, 1))
		viewModel.canRedo.observe(this, EditProgressObserver(this, 0))
		viewModel.refreshEvent.observe(this, EditActivityCallback(this, 2))
		viewModel.canUndo.observe(this, EditStatusObserver(this, 0))
		viewModel.previewResult.observe(this, DrawViewObserver(this, 1))

		val colorViewModel = viewModel
		SpUtils.init(App.application)
		// Takes the first comma-separated entry as the starting paint color. With the default list
		// that is "#313131"; a single stored color is used as it is.
		val colors = SpUtils.getString("recent_color", "#313131,#000000,#088E89,#FFD98621,#8B8E08").split(",")
		colorViewModel.colorData.setValue(Color.parseColor(colors[0]))

		// 恢复上次复制的参考图
		val prefs = ProjectPrefs.getInstance()
		val currentProjectId = project.proId
		var copyImage = ""
		// The reference image is stored per project under "copy_image_" plus its id. An empty
		// value means none, and the reference panel stays hidden.
		val storedImage = prefs.mmkv.getString("copy_image_$currentProjectId", "")
		if (storedImage != null) {
			copyImage = storedImage
		}
		if (copyImage.isNotEmpty()) {
			viewBinding.copyImageLayout.visibility = View.VISIBLE
			viewBinding.copyImageView.setMaxScale(5f)
			viewBinding.copyImageView.setAnimaDuring(0)
			viewBinding.copyImageView.enable()
			Glide.with(this)
				.load(copyImage)
				.override(
					(App.application.resources.displayMetrics.density * 300f + 0.5f).toInt(),
					(App.application.resources.displayMetrics.density * 300f + 0.5f).toInt()
				)
				.into(viewBinding.copyImageView)
		}

		val typeViewModel = viewModel
		val type = project.type
		if (type == 1) {
			// Only projects of type 1 run PrepareTask, on the IO dispatcher inside the view
			// model's scope.
			typeViewModel.viewModelScope.launch(Dispatchers.IO, block = PrepareTask(typeViewModel))
		}
		val brushManager = BrushPresets.getInstance()
		if (brushManager != null) {
			val engine = brushManager.drawingHelper
			if (engine != null) {
				// Registered so onBrushChanged keeps the sliders in step; onDestroy removes it.
				engine.listeners.add(this)
				// the pen the editor starts with (getBrush's "pen") is picked, so the size and opacity bars set it
				if (engine.currentBrush == null) engine.selectBrush(this, "pen")
			}
		}
	}

	override fun onDestroy() {
		// Unregistering before super.onDestroy stops events and brush callbacks from reaching
		// views that are being torn down.
		EventBus.getDefault().unregister(this)
		val brushManager = BrushPresets.getInstance()
		if (brushManager != null) {
			val engine = brushManager.drawingHelper
			if (engine != null) {
				engine.listeners.remove(this)
			}
		}
		super.onDestroy()
	}

	@Subscribe
	fun onImageCopySelected(imageCopyBean: ImageCopyBean) {
		viewBinding.copyImageLayout.visibility = View.VISIBLE
		viewBinding.copyImageView.setMaxScale(5f)
		viewBinding.copyImageView.setAnimaDuring(0)
		viewBinding.copyImageView.enable()
		Glide.with(this)
			.load(imageCopyBean.path)
			.override(
				(App.application.resources.displayMetrics.density * 300f + 0.5f).toInt(),
				(300f * App.application.resources.displayMetrics.density + 0.5f).toInt()
			)
			.into(viewBinding.copyImageView)
	}

	// 上一帧保存完成后刷新对比图
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onOldFrameSaved(message: OldFrameSavedMessage) {
		val compareView = viewBinding.compareImageView
		val bean = project
		// The save that switchFrame started has finished. If the compare view asked to show the
		// old frame meanwhile, it is shown now.
		compareView.oldFrameSaved = true
		if (compareView.pendingShow) {
			compareView.showOldFrame(bean)
		}
	}

	override fun onPause() {
		super.onPause()
		val projectId = project.proId
		// The project id is captured before launching, and GlobalScope lets the draw-info save
		// finish even after the activity is gone.
		GlobalScope.launch(Dispatchers.IO) { saveDrawInfo(projectId) }
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onRefreshProjectMessage(message: RefreshProjectMessage) {
		var frameId = project.selectedFrameId
		val frames = message.frames
		// 当前帧已不存在时选中第一帧
		if (frames.firstOrNull { it.frameId == frameId } == null) {
			frameId = frames[0].frameId
		}
		project.frames.clear()
		project.frames.addAll(frames)
		project.selectedFrameId = frameId
		// The frame list is replaced in place, then the switch is forced, which skips both the
		// debounce and the same-id check so the layers reload from storage.
		switchFrame(frameId, "refresh_project", true)
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
	}

	override fun onResume() {
		super.onResume()
		try {
			// Analytics errors are printed and ignored.
			MobclickAgent.onEvent(App.application, "sw_editor")
		} catch (e: Exception) {
			e.printStackTrace()
		}
		val color = getColor(2131099878)
		window.navigationBarColor = color
		// 重建后重新挂上预览弹窗的回调
		val previewDialogs = supportFragmentManager.fragments.filterIsInstance<PreviewDialog>()
		for (dialog in previewDialogs) {
			dialog.indexCallback = PreviewCallback(this)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// Pairs with onCreate, which prefers this saved copy over the intent extra.
		outState.putParcelable("params_project", project)
	}

	@Subscribe
	fun onZoomStateChaged(zoomOpenMessage: ZoomStateMessage) {
		zoomEnabled = zoomOpenMessage.checked
	}

	fun updateUndoButton() {
		val layerState = currentFrame?.selectedSheet
		// The button shows only for a locked puppet (component) layer with a pose edit of this frame to undo.
		val show = layerState != null && layerState.isComponentLayer() && PoseHistory.actions.any { it is PoseHistory.Action.Pose && it.frameId == currentFrame?.frameId && it.layerId == layerState.layer.layerId }
		viewBinding.poseResetButton.visibility = if (show) View.VISIBLE else View.GONE
		viewBinding.root.findViewById<View>(R.id.poseResetWord).visibility = viewBinding.poseResetButton.visibility // its word beside it
	}

	override fun onStickerColor(color: Int) {
		val controller = stickerViewController
		val sticker = controller.binding.stickerView.currentSticker
		if (sticker != null) {
			// The view is invalidated even when no sticker is selected.
			sticker.setColor(color)
		}
		controller.binding.stickerView.invalidate()
	}

	// The layer dialog reports its layers through onLayersChanged when it is dismissed.
	override fun onClose() {
	}

	// The dialog's confirm: the in-between frames its hint counts are added (replacing the marked ones when enabled).
	override fun onInterpolationChanged(enabled: Boolean) {
		// The dialog must still be attached under this tag; the hard cast throws otherwise.
		val dialog = supportFragmentManager.findFragmentByTag("FrameInterpolationSettingFragment") as FrameInterpolationDialog
		stickerViewController.startInterpolation(enabled, dialog.paramsCount)
	}

	// 图层调整完毕
	override fun onLayersChanged(list: List<LayerInfo>) {
		// The frame is reloaded from the new layer list and redrawn, the pose button is refreshed,
		// and the config is saved asynchronously for the selected frame.
		val newConfig = LayerConfig(ArrayList(list))
		val frame = currentFrame
		if (frame != null) {
			frame.load(newConfig, frame.width, frame.height)
			frame.draw("调整图层完毕")
			viewBinding.drawView.invalidate()
			updateUndoButton()
			FrameManager.asyncSaveFrameConfig(project.proId, project.selectedFrameId, newConfig, "图层调整完毕")
		}
	}

	// 文字样式
	override fun onTextStyle() {
		val controller = stickerViewController
		val sticker = controller.binding.stickerView.currentSticker
		// Only text stickers open the style dialog, which receives the current text under
		// "params_edit_text".
		if (sticker != null && sticker is TextSticker) {
			val text = sticker.text ?: ""
			val dialog = TextStyleDialog()
			dialog.gravity = Gravity.BOTTOM
			val bundle = Bundle()
			bundle.putString("params_edit_text", text)
			dialog.arguments = bundle
			dialog.show(controller.activity.supportFragmentManager, "TextStyleDialog")
		}
	}

	// 编辑文字
	override fun onTextEdit() {
		val controller = stickerViewController
		val sticker = controller.binding.stickerView.currentSticker
		if (sticker != null && sticker is TextSticker) {
			val text = sticker.text ?: ""
			val dialog = InputTextDialog()
			dialog.width = 300
			dialog.setTitle(App.application.getString(R.string.edit_text))
			dialog.setMessage(App.application.getString(R.string.text_cancel))
			dialog.setHint2(App.application.getString(R.string.submit))
			dialog.hintResId = 2131821478
			dialog.text = text
			dialog.setListener(TextInputCallback(controller))
			// Added with commitAllowingStateLoss so it does not throw after onSaveInstanceState.
			// The controller keeps a reference to the dialog.
			controller.activity.supportFragmentManager.beginTransaction()
				.add(dialog, "input_text_dialog")
				.commitAllowingStateLoss()
			controller.inputDialog = dialog
		}
	}

	override fun onStickerLock(locked: Boolean) {
		stickerViewController.lockSticker(locked)
	}

	/**
	 * The dialog's right button needs no action here.
	 */
	override fun onRightClick(dialog: DialogFragment) {
	}
}
