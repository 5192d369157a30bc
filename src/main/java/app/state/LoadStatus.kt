package app.state

import androidx.lifecycle.MutableLiveData
import app.basevm.UiState

/** Posts a load status ([UiState] of [state] and [value]) to a screen's live data, from any thread. */
object LoadStatus {

    @JvmStatic
    fun <T> post(state: Int, value: T?, liveData: MutableLiveData<UiState<T>>) {
        liveData.postValue(UiState(state, value))
    }
}
