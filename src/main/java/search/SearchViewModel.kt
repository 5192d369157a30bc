/*
 * Holds search-screen state that outlives configuration changes: a mutable record list plus
 * LiveData for the keyword and for refresh and clear signals.
 */
package search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.bririlia.animmaker.bean.db.SearchRecord

class SearchViewModel : ViewModel() {
    val records: MutableList<SearchRecord> = ArrayList()
    val refreshEvent = MutableLiveData<Unit>()
    @JvmField val keyword = MutableLiveData<String>()
    @JvmField val clearEvent = MutableLiveData<Unit>()
}
