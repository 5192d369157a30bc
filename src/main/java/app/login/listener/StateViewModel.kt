package app.login.listener

import androidx.lifecycle.MutableLiveData
import app.basevm.BaseViewModel

/**
 * Carries no payload; each Unit set on liveData only tells observers that something happened.
 */
internal class StateViewModel : BaseViewModel() {
  val liveData = MutableLiveData<Unit>()
}
