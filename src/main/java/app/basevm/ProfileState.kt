package app.basevm

import app.brush.preset.CurveEvaluator
import cn.bririlia.animmaker.R

/**
 * Base of the screens that spend the user's coins ("shoubi"): the balance last reported by the
 * server (CurveEvaluator.balance, refreshed with each ShoubiBalanceRefreshMessage) must cover a
 * price before a purchase is sent.
 */
open class ProfileState : BaseActivity() {

    /** True when the balance covers [cost]; otherwise tells the user and returns false. */
    fun checkBalance(cost: Int): Boolean {
        if (CurveEvaluator.balance < cost) {
            showMessage(getString(R.string.reportCostException, cost))
            return false
        }
        return true
    }

    fun canAfford(cost: Int): Boolean = checkBalance(cost)
}
