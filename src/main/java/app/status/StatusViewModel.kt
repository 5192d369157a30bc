/*
 * Exposes a Unit LiveData whose updates carry only a signal.
 */
package app.status

import androidx.lifecycle.MutableLiveData
import app.basevm.BaseViewModel

class StatusViewModel : BaseViewModel() {
  val liveData = MutableLiveData<Unit>()
}
