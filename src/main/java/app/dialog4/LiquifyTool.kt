/*
 * Lists the liquify tools, each paired with the string resource that names it.
 */
package app.dialog4

import cn.bririlia.animmaker.R

enum class LiquifyTool(@JvmField val resId: Int) {
    PUSH(R.string.liquify_tool_push),
    EXPAND(R.string.liquify_tool_expand),
    PINCH(R.string.liquify_tool_pinch),
    SWIRL_RIGHT(R.string.liquify_tool_swirl_rgt),
    SWIRL_LEFT(R.string.liquify_tool_swirl_lft),
    PUSH_LEFT(R.string.liquify_tool_push_lft),
    PUSH_RIGHT(R.string.liquify_tool_push_rgt);
}
