package listeners

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model of a report: resultLiveData fires once the server accepted the report (the report
 * callbacks in app.collection.callback.CallbackDispatcher set it).
 */
class ReportViewModel : ViewModel() {
    val resultLiveData = MutableLiveData<Unit>()
}
