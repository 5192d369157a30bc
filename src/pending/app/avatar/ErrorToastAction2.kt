package app.avatar

import cn.bririlia.animmaker.R
import qb.m_2

object ErrorToastAction2 : () -> Unit {
    override fun invoke() {
        m_2.a(R.string.upload_error)
    }
}
