/*
 * Takes the value a WebView script returns, which arrives as a JSON string wrapping a JSON object,
 * and pulls SVG fragments from its "code" field, or from "text" when "code" yields none. With no
 * fragment it shows a toast. With one, it returns the fragment to the caller as the "svg_text"
 * extra with RESULT_OK and finishes. With several, the user picks one from a dialog.
 */
package ai.task

import android.app.Activity
import android.content.Intent
import android.webkit.ValueCallback
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.ai.AiShareImportActivity
import org.json.JSONObject
import org.json.JSONTokener
import svg.SvgConverter

/** 解析网页脚本返回的 JSON，优先从代码块、否则从正文中剥出完整的 SVG 段 */
class AiShareImportCallback(private val activity: AiShareImportActivity) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        val r = value ?: ""
        // The evaluation result is itself a JSON string literal, so the tokener unwraps it first
        // and the inner text is parsed as the object; null, non-string or malformed input makes
        // runCatching give null.
        val obj = runCatching { JSONObject(JSONTokener(r).nextValue() as String) }.getOrNull()
        if (obj == null) {
            Toast.makeText(
                activity, R.string.hint_share_no_javascript, Toast.LENGTH_SHORT,
            ).show()
            return
        }
        val code = obj.optString("code")
        val text = obj.optString("text")
        val fromCode = SvgConverter.parse(code)
        // SVGs from the code block win; the plain text is scanned only when the code block gives
        // none.
        val svgs = if (fromCode.isNotEmpty()) fromCode else SvgConverter.parse(text)
        // Dialog rows use hint_share_svg_n with a 1-based index and the character length, so a
        // second SVG of 340 characters is labelled from (2, 340); which is the 0-based index back
        // into svgs.
        when (svgs.size) {
            0 -> Toast.makeText(
                activity, R.string.hint_share_no_javascript, Toast.LENGTH_SHORT,
            ).show()
            1 -> {
                val svg = svgs[0]
                activity.setResult(
                    Activity.RESULT_OK, Intent().putExtra("svg_text", svg),
                )
                activity.finish()
            }
            else -> AlertDialog.Builder(activity)
                .setTitle(R.string.hint_share_pick_svg)
                .setItems(
                    svgs.mapIndexed { i, svg -> activity.getString(R.string.hint_share_svg_n, i + 1, svg.length) }
                        .toTypedArray(),
                ) { _, which ->
                    val svg = svgs[which]
                    activity.setResult(
                        Activity.RESULT_OK, Intent().putExtra("svg_text", svg),
                    )
                    activity.finish()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
