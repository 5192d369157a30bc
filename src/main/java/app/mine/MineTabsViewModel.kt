/*
 * Holds two fixed tabs, whose count sizes the pager, plus the selected tab index.
 */
package app.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.elvizo.BrivovanCategory

class MineTabsViewModel : ViewModel() {

    val tabs = listOf(
        BrivovanCategory("我的作品", "mine_work"),
        BrivovanCategory("我喜欢的", "mine_like"))

    val selectedTab = MutableLiveData<Int>()
}
