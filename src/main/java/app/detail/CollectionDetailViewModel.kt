package app.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.api.response.BrivovanListsResp
import app.basevm.UiState

class CollectionDetailViewModel : ViewModel() {
    val title = MutableLiveData<String>()

    @JvmField val clipsResource = MutableLiveData<UiState<List<BrivovanListsResp.Brivovan>>>()

    @JvmField val refreshRequests = MutableLiveData<Unit>()

    val exportRequests = MutableLiveData<Unit>()

    /**
     * Held in milliseconds and starts at zero until something assigns it.
     */
    var positionMs: Long = 0L
}
