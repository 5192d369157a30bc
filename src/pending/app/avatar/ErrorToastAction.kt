package app.avatar

import cn.bririlia.animmaker.R
import qb.m_2

object ErrorToastAction : () -> Unit {
    override fun invoke() {
        m_2.a(R.string.fail)
    }
}
