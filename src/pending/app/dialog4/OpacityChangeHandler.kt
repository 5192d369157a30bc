/*
 * Callback that writes each new opacity value straight onto the owner dialog's brush.
 */
package app.dialog4

// 透明度变化处理类
class OpacityChangeHandler(val owner: BrushSettingsDialog2) : (Float) -> Unit {
   override operator fun invoke(p: Float) {
      owner.brush.opacity = p
   }
}
