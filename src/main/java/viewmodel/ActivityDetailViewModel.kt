package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.bririlia.animmaker.bean.ActivityDetailBean

/**
 * Holds the activity detail that ActivityDetailActivity requests; null after a failed request.
 */
class ActivityDetailViewModel : ViewModel() {
    val detail = MutableLiveData<ActivityDetailBean?>()
}
