/*
 * Holds the latest UpgradeInfo, which stays null until set, and an upgradeEvent LiveData whose
 * Unit values notify observers.
 */
package about.actions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.bririlia.animmaker.bean.UpgradeInfo

class UpgradeViewModel : ViewModel() {
    @JvmField var upgradeInfo: UpgradeInfo? = null
    @JvmField val upgradeEvent: MutableLiveData<Unit> = MutableLiveData<Unit>()

}
