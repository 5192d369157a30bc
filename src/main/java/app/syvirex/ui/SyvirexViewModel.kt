package app.syvirex.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.runtime.Dimens

class SyvirexViewModel : ViewModel() {
  enum class BrushMode {
    ERASER,
    REPAIR,
    NONE,
  }

  /**
   * The mode starts as NONE and stays there until mask setup switches it to ERASER.
   */
  @JvmField
  val modeLiveData = MutableLiveData<BrushMode>().apply { setValue(BrushMode.NONE) }

  // 取10为默认大小
  @JvmField
  var eraserSize = Dimens.dp(10f)

  // 取10为默认大小
  @JvmField
  var repairSize = Dimens.dp(10f)

  // The size seek bar runs from minSize (progress 0) to maxSize (progress 100).
  @JvmField
  var minSize = Dimens.dp(2f)
  @JvmField
  var maxSize = Dimens.dp(50f)

  var feather = Dimens.dp(1f)
  var stepSize = Dimens.dp(20f)
}
