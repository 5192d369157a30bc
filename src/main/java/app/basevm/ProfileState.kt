package app.basevm

import app.api.AnimApi
import app.api.UnsafeSslConfig
import app.brush.preset.CurveEvaluator
import app.brush10.AppSettings
import cn.bririlia.animmaker.App
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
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

    /**
     * Books a coin task on the server (`addPoints`: a negative [points] spends): the new balance
     * and the analytics event [scene] follow through PointsEventConsumer.
     */
    fun completeTask(points: Int, isGain: Boolean, scene: String) {
        UnsafeSslConfig.retrofit.create(AnimApi::class.java)
            .addPoints(points, AppSettings.getInstance(App.app).getString("token"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(PointsEventConsumer(isGain, scene, points), PointsErrorConsumer(isGain, points))
    }
}
