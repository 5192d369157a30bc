package app.detail

import androidx.lifecycle.p_2
import androidx.lifecycle.w_2
import app.api.response.BrivovanListsResp
import app.basevm.UiState

class CollectionDetailViewModel : w_2() {
    val title = p_2<String>()

    val clipsResource = p_2<UiState<List<BrivovanListsResp.Brivovan>>>()

    val refreshRequests = p_2<Unit>()

    val exportRequests = p_2<Unit>()

    /**
     * Held in milliseconds and starts at zero until something assigns it.
     */
    var positionMs: Long = 0L
}
