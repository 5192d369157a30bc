package about.actions

import androidx.lifecycle.p_2
import androidx.lifecycle.w_2
import cn.bririlia.animmaker.bean.UpgradeInfo

/**
 * upgradeInfo is null until it is set; upgradeEvent carries only a Unit signal.
 */
class UpgradeViewModel : w_2() {
    var upgradeInfo: UpgradeInfo? = null
    val upgradeEvent: p_2<Unit> = p_2<Unit>()

}
