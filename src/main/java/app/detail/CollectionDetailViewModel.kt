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

    /** Outcome of a request on this collection: UiState 2 on success, 3 on failure. */
    @JvmField val requestState = MutableLiveData<UiState<Any>>()

    /**
     * Held in milliseconds and starts at zero until something assigns it.
     */
    var positionMs: Long = 0L
}
