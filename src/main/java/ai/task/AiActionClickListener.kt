/*
 * Turns a button tap into one of three actions on the AI component page, picked by mode. Mode 0
 * checks that AiGroupStore holds groups and at least one selected group, then launches
 * GenerateComponentTask under a blocking progress dialog. Mode 1 lists every other group in a
 * dialog so the current group can be moved, with MoveItemListener handling the choice. Any other
 * mode builds an SVG-generation prompt from the size fields, style spinner and user text, saves it
 * on the project and shows it in a dialog whose copy button is an AiDialogClickListener in mode 0.
 */
package ai.task

import android.app.ProgressDialog
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import cn.bririlia.animmaker.R
import cn.bririlia.animmaker.page.ai.AiComponentActivity
import kotlinx.coroutines.launch
import svg.AiGroupStore

/** mode 0：用选中组生成元件；1：为当前组从其余组中选一个目标；其余：拼 SVG prompt、写入项目并弹预览对话框 */
class AiActionClickListener(val activity: AiComponentActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
        0 -> with(activity) {
            val groups = AiGroupStore.groups; val sel = groups.filter { it.selected }
            when {
                groups.isEmpty() -> { Toast.makeText(this, R.string.ai_no_groups, Toast.LENGTH_SHORT).show(); return }
                sel.isEmpty() -> { Toast.makeText(this, R.string.ai_no_selected, Toast.LENGTH_SHORT).show(); return }
            }
            // A blank name field falls back to the project name followed by "·元件".
            val name = etComponentName.text.toString().trim().ifEmpty { project.proName + "·元件" }
            // The dialog is indeterminate and not cancelable, so the user cannot dismiss it while
            // the task runs; it is handed to the task.
            val dlg = ProgressDialog.show(this, null, getString(R.string.ai_analyzing), true, false)
            // Runs in lifecycleScope, so the coroutine is cancelled when the activity is
            // destroyed.
            lifecycleScope.launch { GenerateComponentTask(dlg, this@with, name, sel).run() }
        }
        1 -> with(activity) {
            // With no current group the tap does nothing.
            val from = selectedGroup ?: return
            val groups = AiGroupStore.groups
            // Each remaining group keeps its original list index, because dialog positions stop
            // matching list indices once the current group is left out.
            val others = groups.withIndex().filter { it.index != from }
            if (others.isEmpty()) { Toast.makeText(this, R.string.ai_no_other_group, Toast.LENGTH_SHORT).show(); return }
            val names = others.map { groupName(it.value) }.toTypedArray()
            AlertDialog.Builder(this).setTitle(R.string.ai_move_to)
                .setItems(names, MoveItemListener(others, groups, from, this, names))
                .setNegativeButton(android.R.string.cancel, null).show()
        }
        else -> with(activity) {
        // Non-numeric input gives 1000 and numbers are clamped to 200..2000, e.g. "150" becomes
        // 200 and "5000" becomes 2000.
        val w = etWidth.text.toString().toIntOrNull()?.coerceIn(200, 2000) ?: 1000
        val h = etHeight.text.toString().toIntOrNull()?.coerceIn(200, 2000) ?: 1000
        // Writes the clamped values back so the fields show the size actually used in the prompt.
        etWidth.setText(w.toString()); etHeight.setText(h.toString())
        project.width = w; project.height = h
        val userPrompt = etUserPrompt.text.toString().trim()
        val styleIdx = spStyle.selectedItemPosition
        // getOrElse falls back to the first style when the spinner position has no entry, e.g. -1
        // when nothing is selected.
        val styleDesc = AiComponentActivity.STYLE_DESCRIPTIONS.getOrElse(styleIdx) { AiComponentActivity.STYLE_DESCRIPTIONS[0] }
        val style = AiComponentActivity.STYLE_NAMES.getOrElse(styleIdx) { AiComponentActivity.STYLE_NAMES[0] }
        // The style named 黑白线稿 switches rules 4 to 6 to the stroke-only set with no fills or
        // gradients.
        val bw = style == "黑白线稿"
        val prompt = StringBuilder().apply {
            append("请生成一个【手绘动画格式】的 SVG 代码，画一个可爱、饱满、有细节的角色，要求：").append('\n')
            append('\n')
            append("1.【画布】width=\"$w\" height=\"$h\" viewBox=\"0 0 $w $h\"，主体居中画大，占画布约 75%").append('\n')
            append("2.【分组】每个身体部位一个组，格式：<g id=\"部位名\" data-pivot=\"关节x,关节y\">").append('\n')
            append("   - id 用简短中文部位名，如：头、身体、左臂、右臂、左腿、右腿、尾巴、道具").append('\n')
            append("   - data-pivot 是该部位绕转的关节点坐标（画布坐标），如肩膀、脖子、胯部").append('\n')
            append("   - 先画被挡住的部位（腿、尾巴），再画上面的部位（身体、头），绘制顺序=图层上下关系").append('\n')
            append("3.【图形】组内只用 <path>、<circle>、<ellipse>、<rect>、<polygon>；渐变和 clipPath 的定义放 <defs> 里，不占组").append('\n')
            if (bw) {
                append("4.【线条】不用填充色块，全部用深色线条勾勒：主体轮廓线粗（stroke-width 8~14），五官细节线细，stroke-linecap=\"round\"").append('\n')
                append("5.【细节】五官生动：大眼睛、眉毛、表情；相邻部件边缘稍微重叠，避免转动时露缝").append('\n')
                append("6.【禁止】不要渐变、不要 text、不要 image、不要 CSS/style 属性、不要 mask/filter/use；不要背景矩形和全屏底色（元件要透明背景）").append('\n')
            } else {
                append("4.【上色】同色系深浅色块叠出体积：基础色铺大面、亮面浅一档、暗面深一档（例 #9AA05C / 亮 #C3C884 / 暗 #7D854A），深色小件和瞳仁统一深色系（如 #2B3242）").append('\n')
                append("   - 鼓励渐变增质感：<defs> 里写 <linearGradient> 或 <radialGradient>（带 id、2~3 个 <stop>），部件用 fill=\"url(#id)\" 或 stroke=\"url(#id)\" 引用").append('\n')
                append("   - 高光、纹理要限制在部件轮廓内时，用 <clipPath id=\"...\"> 裁剪，部件或 <g> 加 clip-path=\"url(#id)\"").append('\n')
                append("5.【细节】表情画可爱：大眼睛（白眼球+深色瞳仁+白色高光小点）、眉毛、腮红；线条笔画 stroke-linecap=\"round\"；相邻部件边缘稍微重叠，避免转动时露缝").append('\n')
                append("6.【禁止】不要 text、不要 image、不要 CSS/style 属性、不要 mask/filter/use；不要背景矩形和全屏底色（元件要透明背景）；渐变必须定义在 <defs> 里用 url(#id) 引用").append('\n')
            }
            append("7. 只输出一个完整的 <svg> 代码块，不要其他解释").append('\n')
            append('\n')
            append("【风格】$styleDesc").append('\n')
            // The content line is added only when the user typed something.
            if (userPrompt.isNotEmpty()) append("【内容】$userPrompt").append('\n')
        }.toString()
        // The prompt is stored and saved before the dialog opens, so it persists even if the
        // dialog is cancelled.
        project.aiPrompt = prompt; saveProjectSettings(); tvPromptState.setText(R.string.ai_prompt_ready)
        // The text is selectable, so the user can copy part of the prompt as well as use the copy
        // button.
        val msg = ScrollView(this).apply { overScrollMode = View.OVER_SCROLL_NEVER; addView(TextView(this@with).apply {
            setPadding(40, 32, 40, 32)
            textSize = 13f; setTextColor(context.getColor(R.color.text_header)); setTextIsSelectable(true); text = prompt
        }) }
        AlertDialog.Builder(this).setTitle(R.string.ai_generated_prompt).setView(msg)
            .setPositiveButton(R.string.ai_copy, AiDialogClickListener(this, prompt, 0))
            .setNegativeButton(android.R.string.cancel, null).show()
        }
        }
    }
}
