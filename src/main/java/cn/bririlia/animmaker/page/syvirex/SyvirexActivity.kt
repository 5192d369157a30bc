/*
 * Wires each control of the layout to its listener object, passing this activity and a number, and
 * keeps brush sizes, the current mode and the image load in the shared SyvirexViewModel. The seek
 * bar writes a size only for the mode that is current when it moves. A blocking loading dialog is
 * shown before the image load starts on the IO dispatcher, and onDestroy dismisses it if it is
 * still up.
 */
package cn.bririlia.animmaker.page.syvirex

import ai.task.ClickDispatcher
import android.os.Bundle
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.create.project.ClickHandler
import app.dispatch.CallbackDispatcher
import app.editor.layer.TouchHandler
import app.syvirex.ui.SyvirexEraserUndoListener
import app.syvirex.ui.SyvirexImageLoader
import app.syvirex.ui.SyvirexRepairRedoListener
import app.syvirex.ui.SyvirexViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loading.LoadingDialog
import ui.binding.EditorBinding2

/**
 * Photo cutout tool: the photo (intent extra "uri") is shown with a mask that the eraser clears and
 * the repair brush paints back; holding the preview button shows the cutout, save writes it as a
 * PNG and opens SaveActivity.
 */
class SyvirexActivity : AppCompatActivity() {
  companion object {
    const val DEFAULT_MODE = 0
    const val DEFAULT_FLAG = 0
  }

  lateinit var mViewBinding : EditorBinding2
  val viewModel : SyvirexViewModel by viewModels()
  /**
   * Kept in a field so onDestroy can dismiss it if it is still showing.
   */
  var loadingDialog : LoadingDialog? = null

  override fun onCreate(savedInstanceState : Bundle?) {
    super.onCreate(savedInstanceState)
    mViewBinding = EditorBinding2.inflate(layoutInflater)
    setContentView(mViewBinding.root)
    mViewBinding.backButton.setOnClickListener(ClickHandler(this, 14))
    mViewBinding.saveButton.setOnClickListener(ClickDispatcher(this, 12))
    mViewBinding.eraserButton.setOnClickListener(SyvirexEraserUndoListener(this, 0))
    mViewBinding.undoButton.setOnClickListener(SyvirexEraserUndoListener(this, 1))
    mViewBinding.repairButton.setOnClickListener(SyvirexRepairRedoListener(this, 0))
    mViewBinding.redoButton.setOnClickListener(SyvirexRepairRedoListener(this, 1))
    mViewBinding.previewButton.setOnTouchListener(TouchHandler(this, 1))
    // The seek bar maps 0–100 onto minSize–maxSize of the brush of the current mode.
    mViewBinding.sizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
      override fun onProgressChanged(seekBar : SeekBar, progress : Int, fromUser : Boolean) {
        // Progress set from code is ignored, so only a user's drag writes a brush size.
        if (!fromUser) {
          return
        }
        // With minSize 10, maxSize 60 and progress 40, the size is 10 + 50 × 40 / 100 = 30.
        val size = viewModel.minSize + (viewModel.maxSize - viewModel.minSize) * progress / 100f
        // When the mode is null or neither brush, the seek bar changes no size.
        when (viewModel.modeLiveData.value) {
          SyvirexViewModel.BrushMode.ERASER -> viewModel.eraserSize = size
          SyvirexViewModel.BrushMode.REPAIR -> viewModel.repairSize = size
          else -> {}
        }
      }

      override fun onStartTrackingTouch(seekBar : SeekBar) {}

      override fun onStopTrackingTouch(seekBar : SeekBar) {}
    })
    viewModel.modeLiveData.observe(this, CallbackDispatcher(this, 4))
    loadingDialog = LoadingDialog(this).apply {
      // Not cancelable, so the user cannot dismiss it while the photo is still loading.
      setCancelable(false)
      setMessage("加载中...")
      show()
    }
    // The coroutine belongs to lifecycleScope, so it is cancelled when the activity is destroyed.
    lifecycleScope.launch(Dispatchers.IO) {
      SyvirexImageLoader(this@SyvirexActivity).load()
    }
  }

  override fun onDestroy() {
    loadingDialog?.dismiss()
    super.onDestroy()
  }
}
