/*
 * Holds LiveData for the create screen: a Unit event stream, plus text and count values wrapped in
 * UiState.
 */
package app.create.click

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.basevm.UiState

// 封装MVVM，ViewModel
class CreateActivityViewModel : ViewModel() {
    val eventLiveData = MutableLiveData<Unit>()
    /**
     * Both state fields start as UiState(1, "") and UiState(1, 0), so observers receive a value
     * before anything is posted.
     */
    @JvmField val textLiveData = MutableLiveData<UiState<String>>(UiState(1,""))
    @JvmField val countLiveData = MutableLiveData<UiState<Int>>(UiState(1,0))
}
