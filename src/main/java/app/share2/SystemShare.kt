package app.share2

import cn.bririlia.animmaker.R

/**
 * The system share sheet: no package, so ShareTarget.share opens the chooser. Its order is the
 * lowest, so it sorts after the QQ and WeChat targets.
 */
class SystemShare : ShareTarget() {

    override val key: String
        get() = "system"
    override val labelRes: Int
        get() = R.string.share
    override val iconRes: Int
        get() = android.R.drawable.ic_menu_share
    override val packageName: String
        get() = ""
    override val order: Long
        get() = 0L
}
