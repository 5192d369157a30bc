/*
 * Handles the positive or item click of the AI dialogs, picked by mode. Mode 0 copies the prompt
 * string to the clipboard. Any other mode returns the chosen SVG text to the caller of
 * AiShareImportActivity and closes it.
 */
package ai.task

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.ai.AiComponentActivity
import cn.bririlia.animmaker.page.ai.AiShareImportActivity

/** mode 0：把 prompt 复制到剪贴板；其余：把选中的 SVG 块作为结果返回并关闭页面 */
class AiDialogClickListener(val owner: AppCompatActivity, val payload: Any, val mode: Int) : DialogInterface.OnClickListener {
    /**
     * Each branch casts owner and payload to the types its mode expects, so a mismatched mode and
     * payload throws ClassCastException.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = when (mode) {
        0 -> with(owner as AiComponentActivity) { with(payload as String) {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("ai_prompt", this))
            Toast.makeText(owner, R.string.ai_prompt_ready, Toast.LENGTH_SHORT).show() } }
        else -> with(owner as AiShareImportActivity) { with(payload as List<Any?>) {
            // which indexes the payload list, so the list order must match the dialog items; the
            // chosen text is returned under "svg_text".
            setResult(Activity.RESULT_OK, Intent().putExtra("svg_text", this[which] as String)); finish() } }
    }
}
