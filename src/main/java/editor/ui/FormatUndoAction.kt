/*
 * Undo callback. A non-null argument must be a String, since other types throw ClassCastException,
 * and goes to switchFrame. The drawing view is redrawn in either case.
 */
package editor.ui

import cn.bririlia.animmaker.page.edit.EditActivity
import kotlin.jvm.internal.Lambda

class FormatUndoAction(val activity: EditActivity) : Lambda<Any?>(1), (Any?) -> Any? {
    override operator fun invoke(layerId: Any?): Any?{
        if (layerId != null) {
            activity.switchFrame(layerId as String,"定格撤销",true)
        }
        activity.viewBinding.drawingView.invalidate()
        return Unit
    }
}
